/*
 * Shows a fixed list of 53 exercise entries in a one-column RecyclerView with a banner ad below
 * it, and passes a tapped entry to WordActivity through shared preferences. onCreateView inflates
 * the layout, starts the ad load, builds the adapter over wordsList, registers this fragment as
 * its click listener and then fills the list. When a row is tapped, itemClicked reads the Word at
 * that position, writes its fields under fixed keys into the "spWords" preferences file, and only
 * then starts WordActivity. The lifecycle overrides forward resume, pause and destroy to the
 * banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback, so taps arrive in itemClicked along with the tapped
 * row's position.
 */
public class MiRutina1Frag6 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Built again on each onCreateView over wordsList, and setListener(this) sends its taps back
     * to this fragment.
     */
    RecyclerAdapter7 mRecyclerAdapter;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Holds the row data in display order. itemClicked indexes this list directly with the
     * adapter's position, so the adapter's rows must stay in the same order as this list.
     */
    private List<Word> wordsList;
    /**
     * Opened on the "spWords" file in onCreateView. The editor below is created again on every
     * click.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built in
     * setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner must be found before setUpBottomBanner runs, since that method calls loadAd
        // and setAdListener on it without a null check.
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // MODE_PRIVATE limits the file to this app. getActivity() is non-null here because
        // onCreateView runs only while the fragment is attached.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);


        // A new list is made on every view creation, so coming back to the fragment rebuilds the
        // 53 entries instead of appending them to an earlier list.
        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        // The adapter receives this list object while it is still empty. prepareWordsList fills it
        // further down, after setAdapter.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // improve recyclerview performance by setting hasfixedsize to true
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single column, with one entry per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter without a notify call, while the view has not been laid out yet.
        prepareWordsList();

        return rootView;

    }

    @Override
    public void itemClicked(View view, int position) {


        // position comes straight from the adapter. Any value outside 0 to 52 throws
        // IndexOutOfBoundsException here.
        Word word = wordsList.get(position);
        int wordRes = word.getWord();
        int partOfSpeech = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // Each click overwrites the same nine keys, so the file holds only the most recently
        // tapped entry. For example, tapping position 16 stores the fields of the first
        // R.string.barra_m9_1 entry, because positions 0 to 15 hold the sixteen barra_m8 entries.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordRes);
        mEditor.putInt("pos", partOfSpeech);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously before it returns, so the values are already persisted when
        // startActivity runs below.
        mEditor.commit();

        // The intent carries no extras, so the tapped entry reaches WordActivity only through the
        // preferences written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);

    }

    /**
     * Appends a fixed set of entries in display order: 16 built with R.string.barra_m8_1 to 16 and
     * R.string.musculo_8, then 12 with barra_m9_1 to 12 and musculo_9, then 25 z-named entries
     * with musculo_13, for 53 in all. The barra entries pass the same resource id as their second
     * and fifth arguments, while the z entries pass R.string.zNN and a separate R.string.Desc_zNN.
     * In each call, the four trailing strings share one prefix and end with the same index.
     */
    private void prepareWordsList() {

        // The gif file name repeats the string resource name: R.string.barra_m8_1 goes with
        // "barra_m8_1.gif", and the same pairing holds for every entry below.
        Word word = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.musculo_8, "barra_m8_1.gif", R.string.barra_m8_1, "D5_M8_Notas_1", "D5_M8_Reps_1", "D5_M8_Series_1", "D5_M8_Peso_1");
        wordsList.add(word);
        word = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.musculo_8, "barra_m8_2.gif", R.string.barra_m8_2, "D5_M8_Notas_2", "D5_M8_Reps_2", "D5_M8_Series_2", "D5_M8_Peso_2");
        wordsList.add(word);
        word = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.barra_m8_3, "D5_M8_Notas_3", "D5_M8_Reps_3", "D5_M8_Series_3", "D5_M8_Peso_3");
        wordsList.add(word);
        word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.barra_m8_4, "D5_M8_Notas_4", "D5_M8_Reps_4", "D5_M8_Series_4", "D5_M8_Peso_4");
        wordsList.add(word);
        word = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.musculo_8, "barra_m8_5.gif", R.string.barra_m8_5, "D5_M8_Notas_5", "D5_M8_Reps_5", "D5_M8_Series_5", "D5_M8_Peso_5");
        wordsList.add(word);
        word = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.musculo_8, "barra_m8_6.gif", R.string.barra_m8_6, "D5_M8_Notas_6", "D5_M8_Reps_6", "D5_M8_Series_6", "D5_M8_Peso_6");
        wordsList.add(word);
        word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.musculo_8, "barra_m8_7.gif", R.string.barra_m8_7, "D5_M8_Notas_7", "D5_M8_Reps_7", "D5_M8_Series_7", "D5_M8_Peso_7");
        wordsList.add(word);
        word = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.musculo_8, "barra_m8_8.gif", R.string.barra_m8_8, "D5_M8_Notas_8", "D5_M8_Reps_8", "D5_M8_Series_8", "D5_M8_Peso_8");
        wordsList.add(word);
        word = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.musculo_8, "barra_m8_9.gif", R.string.barra_m8_9, "D5_M8_Notas_9", "D5_M8_Reps_9", "D5_M8_Series_9", "D5_M8_Peso_9");
        wordsList.add(word);
        word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.musculo_8, "barra_m8_10.gif", R.string.barra_m8_10, "D5_M8_Notas_10", "D5_M8_Reps_10", "D5_M8_Series_10", "D5_M8_Peso_10");
        wordsList.add(word);
        word = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.musculo_8, "barra_m8_11.gif", R.string.barra_m8_11, "D5_M8_Notas_11", "D5_M8_Reps_11", "D5_M8_Series_11", "D5_M8_Peso_11");
        wordsList.add(word);
        word = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.musculo_8, "barra_m8_12.gif", R.string.barra_m8_12, "D5_M8_Notas_12", "D5_M8_Reps_12", "D5_M8_Series_12", "D5_M8_Peso_12");
        wordsList.add(word);
        word = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.musculo_8, "barra_m8_13.gif", R.string.barra_m8_13, "D5_M8_Notas_13", "D5_M8_Reps_13", "D5_M8_Series_13", "D5_M8_Peso_13");
        wordsList.add(word);
        word = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.musculo_8, "barra_m8_14.gif", R.string.barra_m8_14, "D5_M8_Notas_14","D5_M8_Reps_14", "D5_M8_Series_14", "D5_M8_Peso_14");
        wordsList.add(word);
        word = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.musculo_8, "barra_m8_15.gif", R.string.barra_m8_15, "D5_M8_Notas_15", "D5_M8_Reps_15", "D5_M8_Series_15", "D5_M8_Peso_15");
        wordsList.add(word);
        word = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.musculo_8, "barra_m8_16.gif", R.string.barra_m8_16, "D5_M8_Notas_16", "D5_M8_Reps_16", "D5_M8_Series_16", "D5_M8_Peso_16");
        wordsList.add(word);
        // Starts the musculo_9 group, whose first entry sits at position 16 in the finished list.
        word = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.barra_m9_1, "D5_M9_Notas_1", "D5_M9_Reps_1", "D5_M9_Series_1", "D5_M9_Peso_1");
        wordsList.add(word);
        word = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.barra_m9_2, "D5_M9_Notas_2", "D5_M9_Reps_2", "D5_M9_Series_2", "D5_M9_Peso_2");
        wordsList.add(word);
        word = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.musculo_9, "barra_m9_3.gif", R.string.barra_m9_3, "D5_M9_Notas_3", "D5_M9_Reps_3", "D5_M9_Series_3", "D5_M9_Peso_3");
        wordsList.add(word);
        word = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.musculo_9, "barra_m9_4.gif", R.string.barra_m9_4, "D5_M9_Notas_4", "D5_M9_Reps_4", "D5_M9_Series_4", "D5_M9_Peso_4");
        wordsList.add(word);
        word = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.musculo_9, "barra_m9_5.gif", R.string.barra_m9_5, "D5_M9_Notas_5", "D5_M9_Reps_5", "D5_M9_Series_5", "D5_M9_Peso_5");
        wordsList.add(word);
        word = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.musculo_9, "barra_m9_6.gif", R.string.barra_m9_6, "D5_M9_Notas_6", "D5_M9_Reps_6", "D5_M9_Series_6", "D5_M9_Peso_6");
        wordsList.add(word);
        word = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.musculo_9, "barra_m9_7.gif", R.string.barra_m9_7, "D5_M9_Notas_7", "D5_M9_Reps_7", "D5_M9_Series_7", "D5_M9_Peso_7");
        wordsList.add(word);
        word = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.musculo_9, "barra_m9_8.gif", R.string.barra_m9_8, "D5_M9_Notas_8", "D5_M9_Reps_8", "D5_M9_Series_8", "D5_M9_Peso_8");
        wordsList.add(word);
        word = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.musculo_9, "barra_m9_9.gif", R.string.barra_m9_9, "D5_M9_Notas_9", "D5_M9_Reps_9", "D5_M9_Series_9", "D5_M9_Peso_9");
        wordsList.add(word);
        word = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.musculo_9, "barra_m9_10.gif", R.string.barra_m9_10, "D5_M9_Notas_10", "D5_M9_Reps_10", "D5_M9_Series_10", "D5_M9_Peso_10");
        wordsList.add(word);
        word = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.musculo_9, "barra_m9_11.gif", R.string.barra_m9_11, "D5_M9_Notas_11", "D5_M9_Reps_11", "D5_M9_Series_11", "D5_M9_Peso_11");
        wordsList.add(word);
        word = new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.barra_m9_12, "D5_M9_Notas_12", "D5_M9_Reps_12", "D5_M9_Series_12", "D5_M9_Peso_12");
        wordsList.add(word);
        // The z entries keep the D5_M9 prefix for their trailing strings and number them from 14
        // to 38. They fill positions 28 to 52.
        word = new Word("sNKyT22Drak", R.string.z02, R.string.musculo_13, "z02.gif", R.string.Desc_z02, "D5_M9_Notas_14", "D5_M9_Reps_14", "D5_M9_Series_14", "D5_M9_Peso_14");
        wordsList.add(word);
        word = new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_13, "z03.gif", R.string.Desc_z03, "D5_M9_Notas_15", "D5_M9_Reps_15", "D5_M9_Series_15", "D5_M9_Peso_15");
        wordsList.add(word);
        word = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_13, "z08.gif", R.string.Desc_z08, "D5_M9_Notas_16", "D5_M9_Reps_16", "D5_M9_Series_16", "D5_M9_Peso_16");
        wordsList.add(word);
        word = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_13, "z11.gif", R.string.Desc_z11, "D5_M9_Notas_17", "D5_M9_Reps_17", "D5_M9_Series_17", "D5_M9_Peso_17");
        wordsList.add(word);
        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_13, "z15.gif", R.string.Desc_z15, "D5_M9_Notas_18", "D5_M9_Reps_18", "D5_M9_Series_18", "D5_M9_Peso_18");
        wordsList.add(word);
        word = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_13, "z18.gif", R.string.Desc_z18, "D5_M9_Notas_19", "D5_M9_Reps_19", "D5_M9_Series_19", "D5_M9_Peso_19");
        wordsList.add(word);
        word = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_13, "z22.gif", R.string.Desc_z22, "D5_M9_Notas_20", "D5_M9_Reps_20", "D5_M9_Series_20", "D5_M9_Peso_20");
        wordsList.add(word);
        word = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_13, "z23.gif", R.string.Desc_z23, "D5_M9_Notas_21", "D5_M9_Reps_21", "D5_M9_Series_21", "D5_M9_Peso_21");
        wordsList.add(word);
        word = new Word("RpBphrBnkzM", R.string.z28, R.string.musculo_13, "z28.gif", R.string.Desc_z28, "D5_M9_Notas_22", "D5_M9_Reps_22", "D5_M9_Series_22", "D5_M9_Peso_22");
        wordsList.add(word);
        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_13, "z34.gif", R.string.Desc_z34, "D5_M9_Notas_23", "D5_M9_Reps_23", "D5_M9_Series_23", "D5_M9_Peso_23");
        wordsList.add(word);
        word = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_13, "z37.gif", R.string.Desc_z37, "D5_M9_Notas_24", "D5_M9_Reps_24", "D5_M9_Series_24", "D5_M9_Peso_24");
        wordsList.add(word);
        word = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_13, "z40.gif", R.string.Desc_z40, "D5_M9_Notas_25", "D5_M9_Reps_25", "D5_M9_Series_25", "D5_M9_Peso_25");
        wordsList.add(word);
        word = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_13, "z49.gif", R.string.Desc_z49, "D5_M9_Notas_26", "D5_M9_Reps_26", "D5_M9_Series_26", "D5_M9_Peso_26");
        wordsList.add(word);
        word = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_13, "z50.gif", R.string.Desc_z50, "D5_M9_Notas_27", "D5_M9_Reps_27", "D5_M9_Series_27", "D5_M9_Peso_27");
        wordsList.add(word);
        word = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_13, "z54.gif", R.string.Desc_z54, "D5_M9_Notas_28", "D5_M9_Reps_28", "D5_M9_Series_28", "D5_M9_Peso_28");
        wordsList.add(word);
        word = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_13, "z55.gif", R.string.Desc_z55, "D5_M9_Notas_29", "D5_M9_Reps_29", "D5_M9_Series_29", "D5_M9_Peso_29");
        wordsList.add(word);
        word = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_13, "z56.gif", R.string.Desc_z56, "D5_M9_Notas_30", "D5_M9_Reps_30", "D5_M9_Series_30", "D5_M9_Peso_30");
        wordsList.add(word);
        word = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_13, "z59.gif", R.string.Desc_z59, "D5_M9_Notas_31", "D5_M9_Reps_31", "D5_M9_Series_31", "D5_M9_Peso_31");
        wordsList.add(word);
        word = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_13, "z75.gif", R.string.Desc_z75, "D5_M9_Notas_32", "D5_M9_Reps_32", "D5_M9_Series_32", "D5_M9_Peso_32");
        wordsList.add(word);
        word = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_13, "z80.gif", R.string.Desc_z80, "D5_M9_Notas_33", "D5_M9_Reps_33", "D5_M9_Series_33", "D5_M9_Peso_33");
        wordsList.add(word);
        word = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_13, "z88.gif", R.string.Desc_z88, "D5_M9_Notas_34", "D5_M9_Reps_34", "D5_M9_Series_34", "D5_M9_Peso_34");
        wordsList.add(word);
        word = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_13, "z89.gif", R.string.Desc_z89, "D5_M9_Notas_35", "D5_M9_Reps_35", "D5_M9_Series_35", "D5_M9_Peso_35");
        wordsList.add(word);
        word = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_13, "z91.gif", R.string.Desc_z91, "D5_M9_Notas_36", "D5_M9_Reps_36", "D5_M9_Series_36", "D5_M9_Peso_36");
        wordsList.add(word);
        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_13, "z101.gif", R.string.Desc_z101, "D5_M9_Notas_37", "D5_M9_Reps_37", "D5_M9_Series_37", "D5_M9_Peso_37");
        wordsList.add(word);
        word = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_13, "z105.gif", R.string.Desc_z105, "D5_M9_Notas_38", "D5_M9_Reps_38", "D5_M9_Series_38", "D5_M9_Peso_38");
        wordsList.add(word);

    }

    /**
     * Builds the request with DEVICE_ID registered as a test device, starts loading, then attaches
     * a listener. loadAd returns before the ad has loaded, so the listener is in place on the same
     * main thread before any load callback is delivered.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Resume and pause forward the fragment's state to the banner. The null check covers calls
     * where onCreateView never ran, so the field was never assigned.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the banner whenever the fragment pauses, matching the resume call in onResume so
        // the two stay paired across each pause and resume cycle.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner when the fragment itself is destroyed, not when only its view is. The
     * field keeps its reference after the view is gone, so this call still reaches the banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
