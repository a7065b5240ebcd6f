/*
 * Shows a one-column list of 24 fixed exercise entries together with a banner ad, and opens
 * WordActivity for the entry the user taps. onCreateView has to run first, because it inflates the
 * layout, starts the ad load, opens the "spWords" preferences, builds the list and registers this
 * fragment as the adapter's click listener. On a tap, itemClicked copies that entry's fields into
 * the preferences and then starts WordActivity with a bare intent, so the preferences file is the
 * only thing passed along. The later lifecycle callbacks hand resume, pause and destroy on to the
 * banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia2.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener{

    /**
     * Added as a test device to the single ad request that setUpBottomBanner builds; nothing else
     * in this class reads it.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Shared by the adapter and the click handler: the position passed to itemClicked is used
     * directly as an index into this list.
     */
    private List<Word> wordsList;

    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    private AdView mBottomBanner;
    private Context mContext;

    /**
     * Opened in onCreateView; itemClicked writes the selected entry into this file.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned with a fresh editor on every click, so no edit carries over from one click to the
     * next.
     */
    private SharedPreferences.Editor mEditor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        //initialize ad
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // The ad request goes out before the list is built, so a slow ad load does not hold up the
        // list setup that follows.
        setUpBottomBanner();

        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents,
        // which lets it skip re-measuring when items change.
        mRecyclerView.setHasFixedSize(true);
        // Registered before the adapter is attached, so every row click reaches itemClicked below.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid behave as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Filling the list fills the same list object that was passed to the adapter above.
        prepareWordsList();

        return rootView;
    }

    @Override
    public void itemClicked(View view, int position) {
        Word currentWord;

        // The position must lie in 0..23, the range of prepareWordsList's entries; a value outside
        // it makes get throw IndexOutOfBoundsException.
        currentWord = wordsList.get(position);

        int localWord = currentWord.getWord();
        int pronunciation = currentWord.getPartOfSpeech();
        String video = currentWord.getGif();
        int desc = currentWord.getTexto();
        String notas = currentWord.getNotas();
        String ejercicio = currentWord.getVideo();
        String reps = currentWord.getReps();
        String series = currentWord.getSeries();
        String peso = currentWord.getPeso();


        // hand the selected exercise over to WordActivity via shared preferences
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", localWord);
        mEditor.putInt("pos", pronunciation);
        mEditor.putString("gif", video);
        mEditor.putInt("texto", desc);
        mEditor.putString("notas", notas);
        mEditor.putString("video", ejercicio);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously, so the values are stored before the activity below is
        // launched.
        mEditor.commit();

        //next, switch to new activity
        Intent wordActivity = new Intent(getContext(), WordActivity.class);
        // The intent carries no extras; everything about the selection goes through the
        // preferences written above.
        startActivity(wordActivity);

    }

    /**
     * Appends the 24 entries in display order, which fixes the position each one has in the list.
     * Every entry passes R.string.musculo_2 as its third argument and four strings ending in its
     * 1-based index, for example "_5" for the fifth entry. Each entry's gif name matches the
     * string resource given second, so entry 20 uses R.string.z56 and "z56.gif" while its strings
     * end in "_20".
     */
    private void prepareWordsList(){

        // listado
        Word word = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.musculo_2, "barra_m2_1.gif", R.string.barra_m2_1, "D2_M2_Notas_1", "D2_M2_Reps_1", "D2_M2_Series_1", "D2_M2_Peso_1");
        wordsList.add(word);
        word = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.musculo_2, "barra_m2_2.gif", R.string.barra_m2_2, "D2_M2_Notas_2", "D2_M2_Reps_2", "D2_M2_Series_2", "D2_M2_Peso_2");
        wordsList.add(word);
        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.musculo_2, "barra_m2_3.gif", R.string.barra_m2_3, "D2_M2_Notas_3", "D2_M2_Reps_3", "D2_M2_Series_3", "D2_M2_Peso_3");
        wordsList.add(word);
        word = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.musculo_2, "barra_m2_4.gif", R.string.barra_m2_4, "D2_M2_Notas_4", "D2_M2_Reps_4", "D2_M2_Series_4", "D2_M2_Peso_4");
        wordsList.add(word);
        word = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.musculo_2, "barra_m2_5.gif", R.string.barra_m2_5, "D2_M2_Notas_5", "D2_M2_Reps_5", "D2_M2_Series_5", "D2_M2_Peso_5");
        wordsList.add(word);
        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.musculo_2, "barra_m2_6.gif", R.string.barra_m2_6, "D2_M2_Notas_6", "D2_M2_Reps_6", "D2_M2_Series_6", "D2_M2_Peso_6");
        wordsList.add(word);
        word = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.musculo_2, "barra_m2_7.gif", R.string.barra_m2_7, "D2_M2_Notas_7", "D2_M2_Reps_7", "D2_M2_Series_7", "D2_M2_Peso_7");
        wordsList.add(word);
        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.musculo_2, "barra_m2_8.gif", R.string.barra_m2_8, "D2_M2_Notas_8", "D2_M2_Reps_8", "D2_M2_Series_8", "D2_M2_Peso_8");
        wordsList.add(word);
        word = new Word("hd8D9jtXcjM", R.string.barra_m2_9, R.string.musculo_2, "barra_m2_9.gif", R.string.barra_m2_9, "D2_M2_Notas_9", "D2_M2_Reps_9", "D2_M2_Series_9", "D2_M2_Peso_9");
        wordsList.add(word);
        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.musculo_2, "barra_m2_10.gif", R.string.barra_m2_10, "D2_M2_Notas_10", "D2_M2_Reps_10", "D2_M2_Series_10", "D2_M2_Peso_10");
        wordsList.add(word);
        word = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.musculo_2, "barra_m2_11.gif", R.string.barra_m2_11, "D2_M2_Notas_11", "D2_M2_Reps_11", "D2_M2_Series_11", "D2_M2_Peso_11");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.musculo_2, "barra_m2_12.gif", R.string.barra_m2_12, "D2_M2_Notas_12", "D2_M2_Reps_12", "D2_M2_Series_12", "D2_M2_Peso_12");
        wordsList.add(word);
        word = new Word("mfqmVqwO5Fc", R.string.barra_m2_13, R.string.musculo_2, "barra_m2_13.gif", R.string.barra_m2_13, "D2_M2_Notas_13", "D2_M2_Reps_13", "D2_M2_Series_13", "D2_M2_Peso_13");
        wordsList.add(word);
        word = new Word("UGyjDScpfEQ", R.string.barra_m2_14, R.string.musculo_2, "barra_m2_14.gif", R.string.barra_m2_14, "D2_M2_Notas_14", "D2_M2_Reps_14", "D2_M2_Series_14", "D2_M2_Peso_14");
        wordsList.add(word);
        word = new Word("MJ56DT34U64", R.string.barra_m2_15, R.string.musculo_2, "barra_m2_15.gif", R.string.barra_m2_15, "D2_M2_Notas_15", "D2_M2_Reps_15", "D2_M2_Series_15", "D2_M2_Peso_15");
        wordsList.add(word);
        word = new Word("9voe7CGzD5M", R.string.barra_m2_16, R.string.musculo_2, "barra_m2_16.gif", R.string.barra_m2_16, "D2_M2_Notas_16", "D2_M2_Reps_16", "D2_M2_Series_16", "D2_M2_Peso_16");
        wordsList.add(word);
        word = new Word("bH4BnTbBrf0", R.string.barra_m2_17, R.string.musculo_2, "barra_m2_17.gif", R.string.barra_m2_17, "D2_M2_Notas_17", "D2_M2_Reps_17", "D2_M2_Series_17", "D2_M2_Peso_17");
        wordsList.add(word);
        // From entry 18 onward, the fifth argument is a separate Desc_ resource instead of
        // repeating the second.
        word = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_2, "z18.gif", R.string.Desc_z18, "D2_M2_Notas_18", "D2_M2_Reps_18", "D2_M2_Series_18", "D2_M2_Peso_18");
        wordsList.add(word);
        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_2, "z34.gif", R.string.Desc_z34, "D2_M2_Notas_19", "D2_M2_Reps_19", "D2_M2_Series_19", "D2_M2_Peso_19");
        wordsList.add(word);
        word = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_2, "z56.gif", R.string.Desc_z56, "D2_M2_Notas_20", "D2_M2_Reps_20", "D2_M2_Series_20", "D2_M2_Peso_20");
        wordsList.add(word);
        word = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_2, "z59.gif", R.string.Desc_z59, "D2_M2_Notas_21", "D2_M2_Reps_21", "D2_M2_Series_21", "D2_M2_Peso_21");
        wordsList.add(word);
        word = new Word("ZcEpO65_OdU", R.string.z86, R.string.musculo_2, "z86.gif", R.string.Desc_z86, "D2_M2_Notas_22", "D2_M2_Reps_22", "D2_M2_Series_22", "D2_M2_Peso_22");
        wordsList.add(word);
        word = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_2, "z100.gif", R.string.Desc_z100, "D2_M2_Notas_23", "D2_M2_Reps_23", "D2_M2_Series_23", "D2_M2_Peso_23");
        wordsList.add(word);
        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_2, "z101.gif", R.string.Desc_z101, "D2_M2_Notas_24", "D2_M2_Reps_24", "D2_M2_Series_24", "D2_M2_Peso_24");
        wordsList.add(word);
    }

    /**
     * Builds one request with the test device added, starts loading it, and then attaches a
     * listener.
     */
    private void setUpBottomBanner(){
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so load and close events have no effect in this fragment.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner field is only set in onCreateView, so this check guards against a lifecycle
        // call arriving while it is still null.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner while the fragment is paused stops its activity in the background;
        // onResume restarts it.
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner releases its resources; it is not reused after this point, and a
        // new banner would come from a fresh onCreateView.
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
