/*
 * Shows one day's exercise list as a single-column RecyclerView under a bottom banner ad, and
 * opens a detail screen for whichever row is tapped. onCreateView builds the views, loads the ad,
 * opens the private "spWords" preferences and fills wordsList with 24 Word entries. The adapter
 * reports taps back through itemClicked, which looks the row up by position in the same wordsList.
 * It copies that entry's fields into "spWords" and then starts WordActivity. The lifecycle
 * overrides pass resume, pause and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's ClickListener and registers itself with setListener, so the adapter
 * calls itemClicked with the tapped row's position.
 */
public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Opened in onCreateView, so itemClicked only works after the view has been created.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Handed to addTestDevice so that the device with this ID is served test ads rather than live
     * ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";


    private AdView mBottomBanner;

    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * Shared by the adapter and itemClicked, so an adapter position indexes straight into this
     * list.
     */
    private List<Word> wordsList;
    RecyclerAdapter7 mRecyclerAdapter;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public MiRutina1Frag2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);


        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);

        // Must follow the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner and would fail on null.
        setUpBottomBanner();

        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as one column, so each exercise takes a full-width
        // row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Fills the list after the adapter has been given it, so rows appear once the RecyclerView
        // lays out.
        prepareWordsList();

        return rootView;
    }


    public void itemClicked(View view, int position) {
        // The position must lie in 0 to 23 for the 24 entries. For example, tapping the third row
        // gives position 2, the entry with "barra_m2_3.gif" and the keys ending in _3.
        final Word word = wordsList.get(position);
        final int wordTextId = word.getWord();
        final int wordDescId = word.getPartOfSpeech();
        final String wordImageId = word.getGif();
        final int wordSentenceId = word.getTexto();
        final String wordSonidoId = word.getNotas();

        final String wordReps = word.getReps();
        final String wordSeries = word.getSeries();
        final String wordVideo = word.getVideo();
        final String wordVideo2 = word.getPeso();

        // Pass the selected exercise to WordActivity through shared preferences
        mEditor = mSharedPreferences.edit();

        // Key names are not all the getter names: "pos" receives getPartOfSpeech, and "peso"
        // receives getPeso through the local wordVideo2.
        mEditor.putInt("word", wordTextId);
        mEditor.putInt("pos", wordDescId);
        mEditor.putString("gif", wordImageId);
        mEditor.putInt("texto", wordSentenceId);
        mEditor.putString("notas", wordSonidoId);
        mEditor.putString("video", wordVideo);

        mEditor.putString("reps", wordReps);
        mEditor.putString("series", wordSeries);
        mEditor.putString("peso", wordVideo2);

        // commit writes synchronously, so the values are stored before the next line starts
        // WordActivity, which is opened without extras.
        mEditor.commit();

        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }


    private void prepareWordsList() {

        // Every entry below gets this same string resource in its third argument, so all rows
        // share one value there.
        final int GO_POSITION = R.string.musculo_2;

        // Entries 1 to 17 pass the same barra_m2_n resource twice and a gif named after it. Their
        // string keys follow D4_M2_<field>_<n>, with n matching the row number.
        Word word = new Word("yrEfR4WEiRk", R.string.barra_m2_1, GO_POSITION, "barra_m2_1.gif", R.string.barra_m2_1, "D4_M2_Notas_1", "D4_M2_Reps_1", "D4_M2_Series_1", "D4_M2_Peso_1");
        wordsList.add(word);


        word = new Word("MEdbLbPm65E", R.string.barra_m2_2, GO_POSITION, "barra_m2_2.gif", R.string.barra_m2_2, "D4_M2_Notas_2", "D4_M2_Reps_2", "D4_M2_Series_2", "D4_M2_Peso_2");
        wordsList.add(word);

        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, GO_POSITION, "barra_m2_3.gif", R.string.barra_m2_3, "D4_M2_Notas_3", "D4_M2_Reps_3", "D4_M2_Series_3", "D4_M2_Peso_3");
        wordsList.add(word);

        word = new Word("lnQN-X_h2qE", R.string.barra_m2_4, GO_POSITION, "barra_m2_4.gif", R.string.barra_m2_4, "D4_M2_Notas_4", "D4_M2_Reps_4", "D4_M2_Series_4", "D4_M2_Peso_4");
        wordsList.add(word);

        word = new Word("2e77cHGVTAk", R.string.barra_m2_5, GO_POSITION, "barra_m2_5.gif", R.string.barra_m2_5, "D4_M2_Notas_5", "D4_M2_Reps_5", "D4_M2_Series_5", "D4_M2_Peso_5");
        wordsList.add(word);

        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, GO_POSITION, "barra_m2_6.gif", R.string.barra_m2_6, "D4_M2_Notas_6", "D4_M2_Reps_6", "D4_M2_Series_6", "D4_M2_Peso_6");
        wordsList.add(word);

        word = new Word("vrF4ay46-Mu", R.string.barra_m2_7, GO_POSITION, "barra_m2_7.gif", R.string.barra_m2_7, "D4_M2_Notas_7", "D4_M2_Reps_7", "D4_M2_Series_7", "D4_M2_Peso_7");
        wordsList.add(word);

        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, GO_POSITION, "barra_m2_8.gif", R.string.barra_m2_8, "D4_M2_Notas_8", "D4_M2_Reps_8", "D4_M2_Series_8", "D4_M2_Peso_8");
        wordsList.add(word);

        word = new Word("hd8D9jtXcjM", R.string.barra_m2_9, GO_POSITION, "barra_m2_9.gif", R.string.barra_m2_9, "D4_M2_Notas_9", "D4_M2_Reps_9", "D4_M2_Series_9", "D4_M2_Peso_9");
        wordsList.add(word);

        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, GO_POSITION, "barra_m2_10.gif", R.string.barra_m2_10, "D4_M2_Notas_10", "D4_M2_Reps_10", "D4_M2_Series_10", "D4_M2_Peso_10");
        wordsList.add(word);

        word = new Word("bDDU_LW7VSY", R.string.barra_m2_11, GO_POSITION, "barra_m2_11.gif", R.string.barra_m2_11, "D4_M2_Notas_11", "D4_M2_Reps_11", "D4_M2_Series_11", "D4_M2_Peso_11");
        wordsList.add(word);

        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, GO_POSITION, "barra_m2_12.gif", R.string.barra_m2_12, "D4_M2_Notas_12", "D4_M2_Reps_12", "D4_M2_Series_12", "D4_M2_Peso_12");
        wordsList.add(word);

        word = new Word("mfqmVqwO5Fc", R.string.barra_m2_13, GO_POSITION, "barra_m2_13.gif", R.string.barra_m2_13, "D4_M2_Notas_13", "D4_M2_Reps_13", "D4_M2_Series_13", "D4_M2_Peso_13");
        wordsList.add(word);

        word = new Word("UGyjDScpfEQ", R.string.barra_m2_14, GO_POSITION, "barra_m2_14.gif", R.string.barra_m2_14, "D4_M2_Notas_14", "D4_M2_Reps_14", "D4_M2_Series_14", "D4_M2_Peso_14");
        wordsList.add(word);

        word = new Word("MJ56DT34U64", R.string.barra_m2_15, GO_POSITION, "barra_m2_15.gif", R.string.barra_m2_15, "D4_M2_Notas_15", "D4_M2_Reps_15", "D4_M2_Series_15", "D4_M2_Peso_15");
        wordsList.add(word);

        word = new Word("9voe7CGzD5M", R.string.barra_m2_16, GO_POSITION, "barra_m2_16.gif", R.string.barra_m2_16, "D4_M2_Notas_16", "D4_M2_Reps_16", "D4_M2_Series_16", "D4_M2_Peso_16");
        wordsList.add(word);

        word = new Word("bH4BnTbBrf0", R.string.barra_m2_17, GO_POSITION, "barra_m2_17.gif", R.string.barra_m2_17, "D4_M2_Notas_17", "D4_M2_Reps_17", "D4_M2_Series_17", "D4_M2_Peso_17");
        wordsList.add(word);

        // From entry 18 on, the two resources become a zN name and its Desc_zN partner, while the
        // keys carry on numbering as _18 to _24.
        word = new Word("2lynchmmi9k", R.string.z18, GO_POSITION, "z18.gif", R.string.Desc_z18, "D4_M2_Notas_18", "D4_M2_Reps_18", "D4_M2_Series_18", "D4_M2_Peso_18");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU", R.string.z34, GO_POSITION, "z34.gif", R.string.Desc_z34, "D4_M2_Notas_19", "D4_M2_Reps_19", "D4_M2_Series_19", "D4_M2_Peso_19");
        wordsList.add(word);

        word = new Word("PefclAK8zFk", R.string.z56, GO_POSITION, "z56.gif", R.string.Desc_z56, "D4_M2_Notas_20", "D4_M2_Reps_20", "D4_M2_Series_20", "D4_M2_Peso_20");
        wordsList.add(word);

        word = new Word("diViHOkOZyg", R.string.z59, GO_POSITION, "z59.gif", R.string.Desc_z59, "D4_M2_Notas_21", "D4_M2_Reps_21", "D4_M2_Series_21", "D4_M2_Peso_21");
        wordsList.add(word);

        word = new Word("ZcEpO65_OdU", R.string.z86, GO_POSITION, "z86.gif", R.string.Desc_z86, "D4_M2_Notas_22", "D4_M2_Reps_22", "D4_M2_Series_22", "D4_M2_Peso_22");
        wordsList.add(word);

        word = new Word("v_vhmbfQRcE", R.string.z100, GO_POSITION, "z100.gif", R.string.Desc_z100, "D4_M2_Notas_23", "D4_M2_Reps_23", "D4_M2_Series_23", "D4_M2_Peso_23");
        wordsList.add(word);

        word = new Word("zZxMxLtjVgI", R.string.z101, GO_POSITION, "z101.gif", R.string.Desc_z101, "D4_M2_Notas_24", "D4_M2_Reps_24", "D4_M2_Series_24", "D4_M2_Peso_24");
        wordsList.add(word);
    }


    private void setUpBottomBanner() {
        // Built with the test device registered, so loadAd below requests a test ad on that
        // device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd and both callbacks are empty, so load and close
        // events have no effect here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls before onCreateView has assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView with the fragment stops its ad work while the fragment is not in the
        // foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Runs in onDestroy rather than onDestroyView, so the banner is released only when the
            // fragment itself is destroyed.
            mBottomBanner.destroy();
        }
    }


}
