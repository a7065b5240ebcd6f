/*
 * Shows one routine screen as a single-column list of exercise items, with a banner ad at the
 * bottom. onCreateView inflates the layout and starts the ad load. It then opens the "spWords"
 * preferences, attaches an adapter over wordsList with this fragment as its click listener, and
 * fills wordsList with a fixed set of 24 items. Tapping an item makes itemClicked copy that item's
 * fields into "spWords" before opening WordActivity. The banner is resumed, paused and destroyed
 * along with the fragment's own lifecycle callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

public class MiRutina1Frag2  extends Fragment implements RecyclerAdapter7.ClickListener {
    /**
     * Order of items here is the adapter's position order, because itemClicked looks items up by
     * the position the adapter reports.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Re-obtained from mSharedPreferences on every tap, so it only ever holds the editor of the
     * most recent click.
     */
    private SharedPreferences.Editor mEditor;

    //AdMob
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Assigned in onCreateView and null before that, which is why the lifecycle methods below
     * check it before use.
     */
    private AdView mBottomBanner;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate( R.layout.activity_ejercicio_mirutina, container, false );

        //AdMob
        mBottomBanner=(AdView) root.findViewById(R.id.av_bottom_banner);
        // Must run after the banner view is looked up, since setUpBottomBanner calls loadAd on
        // mBottomBanner directly.
        setUpBottomBanner();

        //shared pref
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);


        // Created before the adapter so that the same reference handed to RecyclerAdapter7 is the
        // one prepareWordsList fills and itemClicked reads.
        wordsList = new ArrayList<>(  );


        //cardviews
        mRecyclerView = (RecyclerView) root.findViewById( R.id.reciclador );
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);
        // Tells the RecyclerView its own size does not change when adapter content changes, so it
        // can skip relayout of itself on item updates.
        mRecyclerView.setHasFixedSize( true );
        //escuchador

        mRecyclerAdapter.setListener( this );

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator( itemAnimator );
        // A span count of 1 gives one column, so the grid lays items out like a plain vertical
        // list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        mRecyclerView.setLayoutManager( layoutManager );
        mRecyclerView.setAdapter( mRecyclerAdapter );
        //llamada al metodo
        prepareWordsList();

        return root;
    }



    @Override
    public void itemClicked(View view, int position) {
        // position must be a valid index into wordsList; with 24 items that is 0 to 23, where 0 is
        // the first entry added in prepareWordsList.
        Word word = wordsList.get(position);

        int idWord = word.getWord();
        int idPos = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();



        // Every key below is written on each tap, so the preferences end up describing only the
        // last item tapped, with earlier values overwritten.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", idWord);
        mEditor.putInt("pos", idPos);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);


        // commit writes to storage synchronously before returning, so the nine values are already
        // stored when WordActivity is started on the next line.
        mEditor.commit();
        //start activity
        startActivity( new Intent( getContext(), WordActivity.class ) );


    }




    private void prepareWordsList() {

        // For items 1 to 17 the same string resource is passed as both the second and fifth
        // arguments, and all 24 items share R.string.musculo_2 as the third.
        Word word = new Word("yrEfR4WEiRk",R.string.barra_m2_1,R.string.musculo_2,"barra_m2_1.gif",R.string.barra_m2_1 ,"D7_M2_Notas_1","D7_M2_Reps_1","D7_M2_Series_1","D7_M2_Peso_1");
        wordsList.add(word);

        word = new Word("MEdbLbPm65E",R.string.barra_m2_2,R.string.musculo_2,"barra_m2_2.gif",R.string.barra_m2_2 , "D7_M2_Notas_2","D7_M2_Reps_2","D7_M2_Series_2","D7_M2_Peso_2");
        wordsList.add(word);


        word = new Word("HTWaWHZBueY",R.string.barra_m2_3,R.string.musculo_2,"barra_m2_3.gif",R.string.barra_m2_3 , "D7_M2_Notas_3","D7_M2_Reps_3","D7_M2_Series_3","D7_M2_Peso_3");
        wordsList.add(word);

        word = new Word("lnQN-X_h2qE",R.string.barra_m2_4,R.string.musculo_2,"barra_m2_4.gif",R.string.barra_m2_4, "D7_M2_Notas_4","D7_M2_Reps_4","D7_M2_Series_4","D7_M2_Peso_4");
        wordsList.add(word);

        word = new Word("2e77cHGVTAk",R.string.barra_m2_5,R.string.musculo_2,"barra_m2_5.gif",R.string.barra_m2_5 ,"D7_M2_Notas_5","D7_M2_Reps_5","D7_M2_Series_5","D7_M2_Peso_5");
        wordsList.add(word);

        word = new Word("5HB0bc4sGpQ",R.string.barra_m2_6,R.string.musculo_2,"barra_m2_6.gif",R.string.barra_m2_6 ,"D7_M2_Notas_6","D7_M2_Reps_6","D7_M2_Series_6","D7_M2_Peso_6");
        wordsList.add(word);

        word = new Word("vrF4ay46-Mu",R.string.barra_m2_7,R.string.musculo_2,"barra_m2_7.gif",R.string.barra_m2_7 ,"D7_M2_Notas_7","D7_M2_Reps_7","D7_M2_Series_7","D7_M2_Peso_7");
        wordsList.add(word);


        word = new Word("4O2HCJJOR-8",R.string.barra_m2_8,R.string.musculo_2,"barra_m2_8.gif",R.string.barra_m2_8 ,"D7_M2_Notas_8","D7_M2_Reps_8","D7_M2_Series_8","D7_M2_Peso_8");
        wordsList.add(word);

        word = new Word("hd8D9jtXcjM",R.string.barra_m2_9,R.string.musculo_2,"barra_m2_9.gif",R.string.barra_m2_9 ,"D7_M2_Notas_9","D7_M2_Reps_9","D7_M2_Series_9","D7_M2_Peso_9");
        wordsList.add(word);


        word = new Word("E_YTRdNN9Z8",R.string.barra_m2_10,R.string.musculo_2,"barra_m2_10.gif",R.string.barra_m2_10 ,"D7_M2_Notas_10","D7_M2_Reps_10","D7_M2_Series_10","D7_M2_Peso_10");
        wordsList.add(word);


        word = new Word("bDDU_LW7VSY",R.string.barra_m2_11,R.string.musculo_2,"barra_m2_11.gif",R.string.barra_m2_11 ,"D7_M2_Notas_11","D7_M2_Reps_11","D7_M2_Series_11","D7_M2_Peso_11");
        wordsList.add(word);


        word = new Word("o9Fhu6_0WL0",R.string.barra_m2_12,R.string.musculo_2,"barra_m2_12.gif",R.string.barra_m2_12 ,"D7_M2_Notas_12","D7_M2_Reps_12","D7_M2_Series_12","D7_M2_Peso_12");
        wordsList.add(word);

        word = new Word("mfqmVqwO5Fc",R.string.barra_m2_13,R.string.musculo_2,"barra_m2_13.gif",R.string.barra_m2_13 ,"D7_M2_Notas_13","D7_M2_Reps_13","D7_M2_Series_13","D7_M2_Peso_13");
        wordsList.add(word);

        word = new Word("UGyjDScpfEQ",R.string.barra_m2_14,R.string.musculo_2,"barra_m2_14.gif",R.string.barra_m2_14 ,"D7_M2_Notas_14","D7_M2_Reps_14","D7_M2_Series_14","D7_M2_Peso_14");
        wordsList.add(word);

        word = new Word("MJ56DT34U64",R.string.barra_m2_15,R.string.musculo_2,"barra_m2_15.gif",R.string.barra_m2_15 ,"D7_M2_Notas_15","D7_M2_Reps_15","D7_M2_Series_15","D7_M2_Peso_15");
        wordsList.add(word);

        word = new Word("9voe7CGzD5M",R.string.barra_m2_16,R.string.musculo_2,"barra_m2_16.gif",R.string.barra_m2_16 ,"D7_M2_Notas_16","D7_M2_Reps_16","D7_M2_Series_16","D7_M2_Peso_16");
        wordsList.add(word);

        word = new Word("bH4BnTbBrf0",R.string.barra_m2_17,R.string.musculo_2,"barra_m2_17.gif",R.string.barra_m2_17 ,"D7_M2_Notas_17","D7_M2_Reps_17","D7_M2_Series_17","D7_M2_Peso_17");
        wordsList.add(word);

        // From item 18 on, the second argument and the gif name use different resources, and the
        // fifth argument is a separate Desc_ resource. The trailing four strings keep the running
        // count, with item 18 using suffix _18 and item 24 using _24.
        word = new Word("2lynchmmi9k",R.string.z18,R.string.musculo_2,"z18.gif",R.string.Desc_z18 ,"D7_M2_Notas_18","D7_M2_Reps_18","D7_M2_Series_18","D7_M2_Peso_18");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU",R.string.z34,R.string.musculo_2,"z34.gif",R.string.Desc_z34 ,"D7_M2_Notas_19","D7_M2_Reps_19","D7_M2_Series_19","D7_M2_Peso_19");
        wordsList.add(word);

        word = new Word("PefclAK8zFk",R.string.z56,R.string.musculo_2,"z56.gif",R.string.Desc_z56 ,"D7_M2_Notas_20","D7_M2_Reps_20","D7_M2_Series_20","D7_M2_Peso_20");
        wordsList.add(word);

        word = new Word("diViHOkOZyg",R.string.z59,R.string.musculo_2,"z59.gif",R.string.Desc_z59 ,"D7_M2_Notas_21","D7_M2_Reps_21","D7_M2_Series_21","D7_M2_Peso_21");
        wordsList.add(word);

        word = new Word("ZcEpO65_OdU",R.string.z86,R.string.musculo_2,"z86.gif",R.string.Desc_z86 ,"D7_M2_Notas_22","D7_M2_Reps_22","D7_M2_Series_22","D7_M2_Peso_22");
        wordsList.add(word);

        word = new Word("v_vhmbfQRcE",R.string.z100,R.string.musculo_2,"z100.gif",R.string.Desc_z100 ,"D7_M2_Notas_23","D7_M2_Reps_23","D7_M2_Series_23","D7_M2_Peso_23");
        wordsList.add(word);

        word = new Word("zZxMxLtjVgI",R.string.z101,R.string.musculo_2,"z101.gif",R.string.Desc_z101 ,"D7_M2_Notas_24","D7_M2_Reps_24","D7_M2_Series_24","D7_M2_Peso_24");
        wordsList.add(word);




    }

    //Google Mobile ads
    private void setUpBottomBanner() {
        //AdMob
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request registers DEVICE_ID as a test device before loading into the banner that
        // onCreateView found.
        mBottomBanner.loadAd(adRequest);


        // Both overrides only call the AdListener base methods, so loading and closing add no
        // extra behaviour here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Guards against the fragment resuming without a created view, where mBottomBanner would
        // still be null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }



    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the banner while the fragment is not in the foreground; same null guard as
        // onResume.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the banner when the fragment is destroyed; the null check covers a fragment
        // whose view was never created.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
