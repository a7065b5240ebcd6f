/*
 * Shows one fixed list of 34 exercise entries in a single-column RecyclerView, with an AdMob
 * banner below it. When a row is tapped, the fragment copies that entry's fields into the private
 * "spWords" SharedPreferences and then opens WordActivity. onCreateView must run first because it
 * creates the banner, the preferences handle and the list. The list is filled once, in
 * prepareWordsList, and its order decides which entry each adapter position means. The fragment's
 * resume, pause and destroy callbacks pass straight through to the banner.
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
 * Registers itself as the adapter's ClickListener, so RecyclerAdapter7 reports taps through
 * itemClicked with a position that indexes into wordsList.
 */
public class MiRutina1Frag5 extends Fragment implements RecyclerAdapter7.ClickListener {
    private Context mContext;
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private List<Word> wordsList;
    //espacio para los sharedpreferences
    private SharedPreferences mSharedPreferences;
    /**
     * Created fresh from the preferences on every click, and is only used for the writes in
     * itemClicked.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Passed to AdRequest.Builder.addTestDevice, so the device with this id is registered as a
     * test device for every ad request built here.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Looked up in onCreateView, so it stays null until a view exists; the lifecycle overrides
     * check for null before using it.
     */
    private AdView mBottomBanner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //cargamos el layout para este Fragment
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        // The banner is found and its ad request is started before the list is built, so the ad
        // load begins while the rows are still being set up.
        mBottomBanner = rootView.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //inicializamos el sharedpreferences
        mSharedPreferences = getActivity().getSharedPreferences("spWords",
                Context.MODE_PRIVATE);
        // A new empty list is made on each view creation, so recreating the view does not add a
        // second copy of the 34 entries.
        wordsList = new ArrayList<>();
        mRecyclerView = rootView.findViewById(R.id.reciclador);
        // The adapter and itemClicked both rely on this same wordsList, so adapter positions and
        // list indexes must stay in step.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Allowed because the list never changes after it is filled, so content changes cannot
        // alter the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with a span count of 1 puts each entry on its own full-width row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Fills the list after the adapter is attached and adds entries without any notify call;
        // new rows would need one if they were added later.
        prepareWordsList();
        return rootView;
    }

    @Override
    public void itemClicked(View v, int position) {
        //obtenemos los datos del ejercicio y los guardamos en el sharedpreferences
        Word word = wordsList.get(position);
        int posicion = word.getWord();
        int pos = word.getPartOfSpeech();
        String nombreGif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();
        // Every click overwrites the same nine keys, so the file only ever holds the most recently
        // tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", posicion);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", nombreGif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns only when done, so the values are stored before
        // WordActivity is started on the next lines.
        mEditor.commit();
        // The Intent carries no extras; the tapped entry's data is passed on only through the keys
        // written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Add words to the list
     */
    private void prepareWordsList() {
        // Each entry is built from a string, two resource ids, a gif file name, another resource
        // id and four key-like strings. Every entry here uses R.string.musculo_7 as its third
        // argument, and list order sets each entry's position.
        Word word = new Word("mpffm4_mJKE", R.string.barra_m7_1, R.string.musculo_7, "barra_m7_1.gif", R.string.barra_m7_1, "D1_M7_Notas_1", "D1_M7_Reps_1", "D1_M7_Series_1", "D1_M7_Peso_1");
        wordsList.add(word);
        word = new Word("K7hIN0ZyAao", R.string.barra_m7_2, R.string.musculo_7, "barra_m7_2.gif", R.string.barra_m7_2, "D1_M7_Notas_2", "D1_M7_Reps_2", "D1_M7_Series_2", "D1_M7_Peso_2");
        wordsList.add(word);
        word = new Word("0_O8BkrS0ns", R.string.barra_m7_3, R.string.musculo_7, "barra_m7_3.gif", R.string.barra_m7_3, "D1_M7_Notas_3", "D1_M7_Reps_3", "D1_M7_Series_3", "D1_M7_Peso_3");
        wordsList.add(word);
        word = new Word("Cav2_2N9-d8", R.string.barra_m7_4, R.string.musculo_7, "barra_m7_4.gif", R.string.barra_m7_4, "D1_M7_Notas_4", "D1_M7_Reps_4", "D1_M7_Series_4", "D1_M7_Peso_4");
        wordsList.add(word);
        word = new Word("uzgmDpCYrDU", R.string.barra_m7_5, R.string.musculo_7, "barra_m7_5.gif", R.string.barra_m7_5, "D1_M7_Notas_5", "D1_M7_Reps_5", "D1_M7_Series_5", "D1_M7_Peso_5");
        wordsList.add(word);
        word = new Word("9-x4Zf7mwJk", R.string.barra_m7_6, R.string.musculo_7, "barra_m7_6.gif", R.string.barra_m7_6, "D1_M7_Notas_6", "D1_M7_Reps_6", "D1_M7_Series_6", "D1_M7_Peso_6");
        wordsList.add(word);
        word = new Word("0PuG0p5MXMs", R.string.barra_m7_7, R.string.musculo_7, "barra_m7_7.gif", R.string.barra_m7_7, "D1_M7_Notas_7", "D1_M7_Reps_7", "D1_M7_Series_7", "D1_M7_Peso_7");
        wordsList.add(word);
        word = new Word("I4uDAyk25nw", R.string.barra_m7_8, R.string.musculo_7, "barra_m7_8.gif", R.string.barra_m7_8, "D1_M7_Notas_8", "D1_M7_Reps_8", "D1_M7_Series_8", "D1_M7_Peso_8");
        wordsList.add(word);
        word = new Word("CpQdOYwppbw", R.string.barra_m7_9, R.string.musculo_7, "barra_m7_9.gif", R.string.barra_m7_9, "D1_M7_Notas_9", "D1_M7_Reps_9", "D1_M7_Series_9", "D1_M7_Peso_9");
        wordsList.add(word);
        word = new Word("Ai2nNHpF-VI", R.string.barra_m7_10, R.string.musculo_7, "barra_m7_10.gif", R.string.barra_m7_10, "D1_M7_Notas_10", "D1_M7_Reps_10", "D1_M7_Series_10", "D1_M7_Peso_10");
        wordsList.add(word);
        word = new Word("1UW7WB2j-50", R.string.barra_m7_11, R.string.musculo_7, "barra_m7_11.gif", R.string.barra_m7_11, "D1_M7_Notas_11", "D1_M7_Reps_11", "D1_M7_Series_11", "D1_M7_Peso_11");
        wordsList.add(word);
        word = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.barra_m7_12, "D1_M7_Notas_12", "D1_M7_Reps_12", "D1_M7_Series_12", "D1_M7_Peso_12");
        wordsList.add(word);
        word = new Word("kcvIlI96JwQ", R.string.barra_m7_13, R.string.musculo_7, "barra_m7_13.gif", R.string.barra_m7_13, "D1_M7_Notas_13", "D1_M7_Reps_13", "D1_M7_Series_13", "D1_M7_Peso_13");
        wordsList.add(word);
        word = new Word("kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.barra_m7_14, "D1_M7_Notas_14", "D1_M7_Reps_14", "D1_M7_Series_14", "D1_M7_Peso_14");
        wordsList.add(word);
        word = new Word("E_l9EiQOvlU", R.string.barra_m7_15, R.string.musculo_7, "barra_m7_15.gif", R.string.barra_m7_15, "D1_M7_Notas_15", "D1_M7_Reps_15", "D1_M7_Series_15", "D1_M7_Peso_15");
        wordsList.add(word);
        word = new Word("_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.barra_m7_16, "D1_M7_Notas_16", "D1_M7_Reps_16", "D1_M7_Series_16", "D1_M7_Peso_16");
        wordsList.add(word);
        word = new Word("2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.barra_m7_17, "D1_M7_Notas_17", "D1_M7_Reps_17", "D1_M7_Series_17", "D1_M7_Peso_17");
        wordsList.add(word);
        word = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.barra_m7_18, "D1_M7_Notas_18", "D1_M7_Reps_18", "D1_M7_Series_18", "D1_M7_Peso_18");
        wordsList.add(word);
        word = new Word("-oDea5RXQwg", R.string.barra_m7_19, R.string.musculo_7, "barra_m7_19.gif", R.string.barra_m7_19, "D1_M7_Notas_19", "D1_M7_Reps_19", "D1_M7_Series_19", "D1_M7_Peso_19");
        wordsList.add(word);
        word = new Word("xLpn1wjk_OI", R.string.barra_m7_20, R.string.musculo_7, "barra_m7_20.gif", R.string.barra_m7_20, "D1_M7_Notas_20", "D1_M7_Reps_20", "D1_M7_Series_20", "D1_M7_Peso_20");
        wordsList.add(word);
        word = new Word("-0gfNtSHQhA", R.string.barra_m7_21, R.string.musculo_7, "barra_m7_21.gif", R.string.barra_m7_21, "D1_M7_Notas_21", "D1_M7_Reps_21", "D1_M7_Series_21", "D1_M7_Peso_21");
        wordsList.add(word);
        word = new Word("G82bd1oOk1E", R.string.barra_m7_22, R.string.musculo_7, "barra_m7_22.gif", R.string.barra_m7_22, "D1_M7_Notas_22", "D1_M7_Reps_22", "D1_M7_Series_22", "D1_M7_Peso_22");
        wordsList.add(word);
        // In the last twelve entries the name and description use separate resources (zNN and
        // Desc_zNN), and their key suffixes run from 39 to 50 instead of continuing after 22, so
        // each entry still has its own distinct strings.
        word = new Word("sNKyT22Drak", R.string.z02, R.string.musculo_7, "z02.gif", R.string.Desc_z02, "D1_M7_Notas_39", "D1_M7_Reps_39", "D1_M7_Series_39", "D1_M7_Peso_39");
        wordsList.add(word);
        word = new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_7, "z03.gif", R.string.Desc_z03, "D1_M7_Notas_40", "D1_M7_Reps_40", "D1_M7_Series_40", "D1_M7_Peso_40");
        wordsList.add(word);
        word = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_7, "z08.gif", R.string.Desc_z08, "D1_M7_Notas_41", "D1_M7_Reps_41", "D1_M7_Series_41", "D1_M7_Peso_41");
        wordsList.add(word);
        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_7, "z15.gif", R.string.Desc_z15, "D1_M7_Notas_42", "D1_M7_Reps_42", "D1_M7_Series_42", "D1_M7_Peso_42");
        wordsList.add(word);
        word = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_7, "z22.gif", R.string.Desc_z22, "D1_M7_Notas_43", "D1_M7_Reps_43", "D1_M7_Series_43", "D1_M7_Peso_43");
        wordsList.add(word);
        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_7, "z34.gif", R.string.Desc_z34, "D1_M7_Notas_44", "D1_M7_Reps_44", "D1_M7_Series_44", "D1_M7_Peso_44");
        wordsList.add(word);
        word = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_7, "z88.gif", R.string.Desc_z88, "D1_M7_Notas_45", "D1_M7_Reps_45", "D1_M7_Series_45", "D1_M7_Peso_45");
        wordsList.add(word);
        word = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_7, "z89.gif", R.string.Desc_z89, "D1_M7_Notas_46", "D1_M7_Reps_46", "D1_M7_Series_46", "D1_M7_Peso_46");
        wordsList.add(word);
        word = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_7, "z91.gif", R.string.Desc_z91, "D1_M7_Notas_47", "D1_M7_Reps_47", "D1_M7_Series_47", "D1_M7_Peso_47");
        wordsList.add(word);
        word = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_7, "z93.gif", R.string.Desc_z93, "D1_M7_Notas_48", "D1_M7_Reps_48", "D1_M7_Series_48", "D1_M7_Peso_48");
        wordsList.add(word);
        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_7, "z101.gif", R.string.Desc_z101, "D1_M7_Notas_49", "D1_M7_Reps_49", "D1_M7_Series_49", "D1_M7_Peso_49");
        wordsList.add(word);
        word = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_7, "z105.gif", R.string.Desc_z105, "D1_M7_Notas_50", "D1_M7_Reps_50", "D1_M7_Series_50", "D1_M7_Peso_50");
        wordsList.add(word);

    }

    // Establecer la creación y la carga del anuncio inferior
    private void setUpBottomBanner() {
        // One request is built and loaded per onCreateView call, so each new view of this fragment
        // starts its own ad load.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Attaches a listener with empty onAdClosed and onAdLoaded callbacks, so the banner's load
        // and close events cause no action in this fragment.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { }
            @Override
            public void onAdLoaded() { }
        });
    }

    /**
     * Resumes the banner together with the fragment; the null check covers a fragment whose view
     * was never created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();}}
    /**
     * Pauses the banner while the fragment is not in the foreground, which is the counterpart of
     * the resume call above.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /**
     * The banner is destroyed in onDestroy and not in onDestroyView, so it is released only when
     * the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
