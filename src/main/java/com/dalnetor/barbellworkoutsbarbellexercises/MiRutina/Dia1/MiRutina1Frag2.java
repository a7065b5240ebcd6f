/*
 * Shows a one-column list of 24 fixed exercise entries with a banner ad below. onCreateView
 * inflates the layout, starts the ad load, opens the "spWords" preferences, attaches an adapter to
 * an empty list and then fills that list with prepareWordsList. A tap reaches itemClicked through
 * the adapter's listener. itemClicked copies the tapped entry's fields into "spWords" and then
 * starts WordActivity with no extras, so those preferences are the only data handed over. The
 * banner is paused, resumed and destroyed together with the fragment.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1.Adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener in onCreateView, so the position given to
 * itemClicked indexes the same list the adapter displays.
 */
public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice each time a banner request is built, which marks a device with this
     * ID to receive test ads.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    /**
     * The adapter is given this same list object, so entries added after construction are the ones
     * it shows, and indexes in itemClicked line up with rows.
     */
    private List<Word> wordsList;
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // Banner Ad
        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be found in the layout before this call, because setUpBottomBanner
        // calls loadAd on it without a null check.
        setUpBottomBanner();

        // itemClicked writes through this field, so it has to be set here before any row can be
        // tapped.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        // The adapter is created over the still-empty list; prepareWordsList below adds the
        // entries to that same list.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 puts one item in each row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Entries are added after setAdapter without a notify call; no layout pass runs before
        // onCreateView returns, so the first pass already sees all 24.
        prepareWordsList();

        return view;
    }

    /**
     * The position is used directly as an index into wordsList, so tapping the top row gives
     * position 0, the entry built from R.string.barra_m2_1. A position outside 0 to 23 would make
     * get throw IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {


            Word mEjercicio = wordsList.get(position);
            int word = mEjercicio.getWord();
            int partOfSpeech = mEjercicio.getPartOfSpeech();
            String gif = mEjercicio.getGif();
            int texto = mEjercicio.getTexto();
            String notas = mEjercicio.getNotas();
            String video = mEjercicio.getVideo();
            String reps = mEjercicio.getReps();
            String series = mEjercicio.getSeries();
            String peso = mEjercicio.getPeso();


            // Every click overwrites the same nine keys, so the file holds only the most recently
            // tapped entry.
            mEditor = mSharedPreferences.edit();
            mEditor.putInt("word", word);
            mEditor.putInt("pos", partOfSpeech);
            mEditor.putString("gif", gif);
            mEditor.putInt("texto", texto);
            mEditor.putString("notas", notas);
            mEditor.putString("video", video);
            mEditor.putString("reps", reps);
            mEditor.putString("series", series);
            mEditor.putString("peso", peso);
            // commit writes to storage before it returns, so the values are saved before the next
            // activity is launched.
            mEditor.commit();

            // The Intent carries no extras; the selected entry's data is held only in "spWords".
            startActivity(new Intent(getContext(), WordActivity.class));

    }

    /**
     * Builds the 24 entries in display order. Entries 1 to 17 pass the same barra_m2 string
     * resource as both the second and fifth arguments. Entries 18 to 24 pass a separate Desc_
     * resource as the fifth. Each entry passes R.string.musculo_2 as the third argument. The list
     * is never cleared, so a second call would append 24 duplicates.
     */
    private void prepareWordsList() {

        Word word = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.musculo_2, "barra_m2_1.gif", R.string.barra_m2_1, "D1_M2_Notas_1", "D1_M2_Reps_1", "D1_M2_Series_1",  "D1_M2_Peso_1");
        wordsList.add(word);
        word = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.musculo_2, "barra_m2_2.gif", R.string.barra_m2_2, "D1_M2_Notas_2","D1_M2_Reps_2", "D1_M2_Series_2", "D1_M2_Peso_2");
        wordsList.add(word);
        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.musculo_2, "barra_m2_3.gif", R.string.barra_m2_3, "D1_M2_Notas_3","D1_M2_Reps_3", "D1_M2_Series_3", "D1_M2_Peso_3");
        wordsList.add(word);
        word = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.musculo_2, "barra_m2_4.gif", R.string.barra_m2_4, "D1_M2_Notas_4","D1_M2_Reps_4", "D1_M2_Series_4", "D1_M2_Peso_4");
        wordsList.add(word);
        word = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.musculo_2, "barra_m2_5.gif", R.string.barra_m2_5, "D1_M2_Notas_5","D1_M2_Reps_5", "D1_M2_Series_5", "D1_M2_Peso_5");
        wordsList.add(word);
        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.musculo_2, "barra_m2_6.gif", R.string.barra_m2_6, "D1_M2_Notas_6","D1_M2_Reps_6", "D1_M2_Series_6", "D1_M2_Peso_6");
        wordsList.add(word);
        word = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.musculo_2, "barra_m2_7.gif", R.string.barra_m2_7, "D1_M2_Notas_7","D1_M2_Reps_7", "D1_M2_Series_7", "D1_M2_Peso_7");
        wordsList.add(word);
        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.musculo_2, "barra_m2_8.gif", R.string.barra_m2_8, "D1_M2_Notas_8","D1_M2_Reps_8", "D1_M2_Series_8", "D1_M2_Peso_8");
        wordsList.add(word);
        word = new Word("hd8D9jtXcjM", R.string.barra_m2_9, R.string.musculo_2, "barra_m2_9.gif", R.string.barra_m2_9, "D1_M2_Notas_9","D1_M2_Reps_9", "D1_M2_Series_9", "D1_M2_Peso_9");
        wordsList.add(word);
        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.musculo_2, "barra_m2_10.gif", R.string.barra_m2_10, "D1_M2_Notas_10","D1_M2_Reps_10", "D1_M2_Series_10", "D1_M2_Peso_10");
        wordsList.add(word);
        word = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.musculo_2, "barra_m2_11.gif", R.string.barra_m2_11, "D1_M2_Notas_11","D1_M2_Reps_11", "D1_M2_Series_11", "D1_M2_Peso_11");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.musculo_2, "barra_m2_12.gif", R.string.barra_m2_12, "D1_M2_Notas_12","D1_M2_Reps_12", "D1_M2_Series_12", "D1_M2_Peso_12");
        wordsList.add(word);
        word = new Word("mfqmVqwO5Fc", R.string.barra_m2_13, R.string.musculo_2, "barra_m2_13.gif", R.string.barra_m2_13, "D1_M2_Notas_13","D1_M2_Reps_13", "D1_M2_Series_13", "D1_M2_Peso_13");
        wordsList.add(word);
        word = new Word("UGyjDScpfEQ", R.string.barra_m2_14, R.string.musculo_2, "barra_m2_14.gif", R.string.barra_m2_14, "D1_M2_Notas_14","D1_M2_Reps_14", "D1_M2_Series_14", "D1_M2_Peso_14");
        wordsList.add(word);
        word = new Word("MJ56DT34U64", R.string.barra_m2_15, R.string.musculo_2, "barra_m2_15.gif", R.string.barra_m2_15, "D1_M2_Notas_15","D1_M2_Reps_15", "D1_M2_Series_15", "D1_M2_Peso_15");
        wordsList.add(word);
        word = new Word("9voe7CGzD5M", R.string.barra_m2_16, R.string.musculo_2, "barra_m2_16.gif", R.string.barra_m2_16, "D1_M2_Notas_16","D1_M2_Reps_16", "D1_M2_Series_16", "D1_M2_Peso_16");
        wordsList.add(word);
        word = new Word("bH4BnTbBrf0", R.string.barra_m2_17, R.string.musculo_2, "barra_m2_17.gif", R.string.barra_m2_17, "D1_M2_Notas_17","D1_M2_Reps_17", "D1_M2_Series_17", "D1_M2_Peso_17");
        wordsList.add(word);



        // The numeric suffix of the last four string arguments keeps counting from 18 to 24, but
        // the GIF names and resources switch to the z-numbered ones.
        word = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_2, "z18.gif", R.string.Desc_z18, "D1_M2_Notas_18","D1_M2_Reps_18", "D1_M2_Series_18", "D1_M2_Peso_18");
        wordsList.add(word);
        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_2, "z34.gif", R.string.Desc_z34, "D1_M2_Notas_19","D1_M2_Reps_19", "D1_M2_Series_19", "D1_M2_Peso_19");
        wordsList.add(word);
        word = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_2, "z56.gif", R.string.Desc_z56, "D1_M2_Notas_20","D1_M2_Reps_20", "D1_M2_Series_20", "D1_M2_Peso_20");
        wordsList.add(word);
        word = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_2, "z59.gif", R.string.Desc_z59, "D1_M2_Notas_21","D1_M2_Reps_21", "D1_M2_Series_21", "D1_M2_Peso_21");
        wordsList.add(word);
        word = new Word("ZcEpO65_OdU", R.string.z86, R.string.musculo_2, "z86.gif", R.string.Desc_z86, "D1_M2_Notas_22","D1_M2_Reps_22", "D1_M2_Series_22", "D1_M2_Peso_22");
        wordsList.add(word);
        word = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_2, "z100.gif", R.string.Desc_z100, "D1_M2_Notas_23","D1_M2_Reps_23", "D1_M2_Series_23", "D1_M2_Peso_23");
        wordsList.add(word);
        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_2, "z101.gif", R.string.Desc_z101, "D1_M2_Notas_24","D1_M2_Reps_24", "D1_M2_Series_24", "D1_M2_Peso_24");
        wordsList.add(word);
    }


    // Sets up bottom banner
    private void setUpBottomBanner() {
        // A fresh request is built on each setup call; it is created only in onCreateView.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // mBottomBanner is assigned only in onCreateView, so these checks cover lifecycle calls
        // that arrive while it is still null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // The banner is released only when the fragment itself is destroyed; the pause and
            // resume calls above follow the fragment going into and out of the background.
            mBottomBanner.destroy();
        }
    }
}
