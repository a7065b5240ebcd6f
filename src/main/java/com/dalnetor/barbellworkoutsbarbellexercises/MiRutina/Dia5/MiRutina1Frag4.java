/*
 * Builds a one-column list of 52 fixed exercise entries, each a Word, inside a RecyclerView, and
 * runs a bottom banner ad next to it. onCreateView inflates the layout, starts the ad request,
 * opens the private "spWords" preference file, connects the adapter with this fragment as its
 * click listener, and then fills the list. Tapping a row copies that entry's fields into the
 * preference file and opens WordActivity with a plain intent. The banner's resume, pause and
 * destroy calls follow the fragment's own lifecycle callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * A day-5 exercise list fragment. It implements RecyclerAdapter7.ClickListener so the adapter can
 * report row taps back to itemClicked.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener{
    /**
     * Assigned in onCreateView. itemClicked depends on it, so a tap that arrived before the view
     * was created would find it null.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * A fresh editor is taken from the preferences on every tap. It is kept in a field only
     * between that edit and the commit.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the matching device
     * receives test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    /**
     * The adapter is built with this list, and itemClicked looks entries up in it by adapter
     * position. The order in which prepareWordsList adds entries is therefore both the display
     * order and the lookup order.
     */
    private List<Word> wordsList;
    RecyclerAdapter7 mRecyclerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view two parents.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = rootView.findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner.
        setUpBottomBanner();
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached. MODE_PRIVATE keeps the "spWords" file readable only by this app.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);

        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells the RecyclerView that changes in the adapter's contents do not change its own
        // size, so it can skip re-measuring when items change.
        mRecyclerView.setHasFixedSize(true);
        // The listener is registered before the list is shown, so every tap reaches itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With a span count of 1, the grid places one item per row, which makes it a plain
        // vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Appends entries to the same ArrayList instance the adapter was built with, instead of
        // replacing the field with a new list.
        prepareWordsList();


        return rootView;
    }

    /**
     * position is an index into wordsList. A value outside 0 to 51 makes get throw
     * IndexOutOfBoundsException before anything is written.
     */
    @Override
    public void itemClicked(View view, int position) {

        Word word = wordsList.get(position);
        int wordRes = word.getWord();
        int partOfSpeech = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto =  word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();
        // Each tap writes the same nine keys and overwrites the previous tap's values, so the file
        // only ever holds the most recently tapped entry.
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
        // commit blocks until the write finishes, so all nine values are stored before the next
        // activity is started below.
        mEditor.commit();



        // The intent carries no extras. The only data this fragment hands on for the tapped entry
        // is what was just committed to the "spWords" preferences.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Adds 52 entries in a fixed order, and every entry uses R.string.musculo_6 as its third
     * argument. The string keys are numbered 1 to 10 and then continue from 15 to 56. A list
     * position p therefore maps to suffix p+1 when p is below 10, and to p+5 from 10 on. For
     * example, position 9 uses suffix _10, position 10 uses _15, and position 51 uses _56.
     */
    private void prepareWordsList() {


        // Position 0. For the first ten entries, the same barra_m6_N resource is passed twice,
        // together with a matching "barra_m6_N.gif" file name.
        Word word = new Word("sZkBV9rtU_k",R.string.barra_m6_1,R.string.musculo_6,"barra_m6_1.gif",R.string.barra_m6_1,"D5_M6_Notas_1","D5_M6_Reps_1","D5_M6_Series_1","D5_M6_Peso_1");
        wordsList.add(word);

        Word word1 = new Word("NLAkcuUknEo",R.string.barra_m6_2,R.string.musculo_6,"barra_m6_2.gif",R.string.barra_m6_2,"D5_M6_Notas_2","D5_M6_Reps_2","D5_M6_Series_2","D5_M6_Peso_2");
        wordsList.add(word1);

        Word word2 = new Word("oqsJHWUQLtI",R.string.barra_m6_3,R.string.musculo_6,"barra_m6_3.gif",R.string.barra_m6_3,"D5_M6_Notas_3","D5_M6_Reps_3","D5_M6_Series_3","D5_M6_Peso_3");
        wordsList.add(word2);

        Word word3 = new Word("gOW7JYrP3xw",R.string.barra_m6_4,R.string.musculo_6,"barra_m6_4.gif",R.string.barra_m6_4,"D5_M6_Notas_4","D5_M6_Reps_4","D5_M6_Series_4","D5_M6_Peso_4");
        wordsList.add(word3);

        Word word4 = new Word("m0ehlaZL1TM",R.string.barra_m6_5,R.string.musculo_6,"barra_m6_5.gif",R.string.barra_m6_5,"D5_M6_Notas_5","D5_M6_Reps_5","D5_M6_Series_5","D5_M6_Peso_5");
        wordsList.add(word4);

        Word word5 = new Word("k17nuDRp2l0",R.string.barra_m6_6,R.string.musculo_6,"barra_m6_6.gif",R.string.barra_m6_6,"D5_M6_Notas_6","D5_M6_Reps_6","D5_M6_Series_6","D5_M6_Peso_6");
        wordsList.add(word5);

        Word word6 = new Word("6ziWZDfg4no",R.string.barra_m6_7,R.string.musculo_6,"barra_m6_7.gif",R.string.barra_m6_7,"D5_M6_Notas_7","D5_M6_Reps_7","D5_M6_Series_7","D5_M6_Peso_7");
        wordsList.add(word6);

        Word word7 = new Word("w8tq3-9aLWc",R.string.barra_m6_8,R.string.musculo_6,"barra_m6_8.gif",R.string.barra_m6_8,"D5_M6_Notas_8","D5_M6_Reps_8","D5_M6_Series_8","D5_M6_Peso_8");
        wordsList.add(word7);

        Word word8 = new Word("GPAhm5A-am4",R.string.barra_m6_9,R.string.musculo_6,"barra_m6_9.gif",R.string.barra_m6_9,"D5_M6_Notas_9","D5_M6_Reps_9","D5_M6_Series_9","D5_M6_Peso_9");
        wordsList.add(word8);

        Word word9 = new Word("2UcTzFrPGJ0",R.string.barra_m6_10,R.string.musculo_6,"barra_m6_10.gif",R.string.barra_m6_10,"D5_M6_Notas_10","D5_M6_Reps_10","D5_M6_Series_10","D5_M6_Peso_10");
        wordsList.add(word9);

        // Position 10, where the pattern changes. From here on, the two resource arguments are a
        // zNN name and its Desc_zNN string, the file name becomes "zNN.gif", and the key suffix
        // jumps from _10 to _15.
        Word word10 = new Word("qcRAk5ydfu0",R.string.z01,R.string.musculo_6,"z01.gif",R.string.Desc_z01,"D5_M6_Notas_15","D5_M6_Reps_15","D5_M6_Series_15","D5_M6_Peso_15");
        wordsList.add(word10);

        Word word11 = new Word("HPfyY8XATxo",R.string.z07,R.string.musculo_6,"z07.gif",R.string.Desc_z07,"D5_M6_Notas_16","D5_M6_Reps_16","D5_M6_Series_16","D5_M6_Peso_16");
        wordsList.add(word11);

        Word word12 = new Word("SzlE8B9SV6U",R.string.z15,R.string.musculo_6,"z15.gif",R.string.Desc_z15,"D5_M6_Notas_17","D5_M6_Reps_17","D5_M6_Series_17","D5_M6_Peso_17");
        wordsList.add(word12);

        Word word13 = new Word("huQF5U68EGE",R.string.z19,R.string.musculo_6,"z19.gif",R.string.Desc_z19,"D5_M6_Notas_18","D5_M6_Reps_18","D5_M6_Series_18","D5_M6_Peso_18");
        wordsList.add(word13);

        Word word14 = new Word("8DfxDglAL5Y",R.string.z22,R.string.musculo_6,"z22.gif",R.string.Desc_z22,"D5_M6_Notas_19","D5_M6_Reps_19","D5_M6_Series_19","D5_M6_Peso_19");
        wordsList.add(word14);

        Word word15 = new Word("PCZJbQdYpsI",R.string.z32,R.string.musculo_6,"z32.gif",R.string.Desc_z32,"D5_M6_Notas_20","D5_M6_Reps_20","D5_M6_Series_20","D5_M6_Peso_20");
        wordsList.add(word15);

        Word word16 = new Word("3HQdnyGzHEU",R.string.z34,R.string.musculo_6,"z34.gif",R.string.Desc_z34,"D5_M6_Notas_21","D5_M6_Reps_21","D5_M6_Series_21","D5_M6_Peso_21");
        wordsList.add(word16);

        Word word17 = new Word("dfI5p6mjDFo",R.string.z41,R.string.musculo_6,"z41.gif",R.string.Desc_z41,"D5_M6_Notas_22","D5_M6_Reps_22","D5_M6_Series_22","D5_M6_Peso_22");
        wordsList.add(word17);

        Word word18 = new Word("KM56YRZ-RJ8",R.string.z42,R.string.musculo_6,"z42.gif",R.string.Desc_z42,"D5_M6_Notas_23","D5_M6_Reps_23","D5_M6_Series_23","D5_M6_Peso_23");
        wordsList.add(word18);

        Word word19 = new Word("4h8Kr1iYGqs",R.string.z43,R.string.musculo_6,"z43.gif",R.string.Desc_z43,"D5_M6_Notas_24","D5_M6_Reps_24","D5_M6_Series_24","D5_M6_Peso_24");
        wordsList.add(word19);

        Word word20 = new Word("47MsLuknI1w",R.string.z44,R.string.musculo_6,"z44.gif",R.string.Desc_z44,"D5_M6_Notas_25","D5_M6_Reps_25","D5_M6_Series_25","D5_M6_Peso_25");
        wordsList.add(word20);

        Word word21 = new Word("8BLeDR1QCwc",R.string.z48,R.string.musculo_6,"z48.gif",R.string.Desc_z48,"D5_M6_Notas_26","D5_M6_Reps_26","D5_M6_Series_26","D5_M6_Peso_26");
        wordsList.add(word21);

        Word word22 = new Word("P7nsub4t6AE",R.string.z49,R.string.musculo_6,"z49.gif",R.string.Desc_z49,"D5_M6_Notas_27","D5_M6_Reps_27","D5_M6_Series_27","D5_M6_Peso_27");
        wordsList.add(word22);

        Word word23 = new Word("E0H8ps7zvb8",R.string.z52,R.string.musculo_6,"z52.gif",R.string.Desc_z52,"D5_M6_Notas_28","D5_M6_Reps_28","D5_M6_Series_28","D5_M6_Peso_28");
        wordsList.add(word23);

        Word word24 = new Word("aKRixbyS1wE",R.string.z53,R.string.musculo_6,"z53.gif",R.string.Desc_z53,"D5_M6_Notas_29","D5_M6_Reps_29","D5_M6_Series_29","D5_M6_Peso_29");
        wordsList.add(word24);

        Word word25 = new Word("8ZT4m47m0bU",R.string.z54,R.string.musculo_6,"z54.gif",R.string.Desc_z54,"D5_M6_Notas_30","D5_M6_Reps_30","D5_M6_Series_30","D5_M6_Peso_30");
        wordsList.add(word25);

        Word word26 = new Word("PefclAK8zFk",R.string.z56,R.string.musculo_6,"z56.gif",R.string.Desc_z56,"D5_M6_Notas_31","D5_M6_Reps_31","D5_M6_Series_31","D5_M6_Peso_31");
        wordsList.add(word26);

        Word word27 = new Word("MqFVcLfKbnI",R.string.z57,R.string.musculo_6,"z57.gif",R.string.Desc_z57,"D5_M6_Notas_32","D5_M6_Reps_32","D5_M6_Series_32","D5_M6_Peso_32");
        wordsList.add(word27);

        Word word28 = new Word("diViHOkOZyg",R.string.z59,R.string.musculo_6,"z59.gif",R.string.Desc_z59,"D5_M6_Notas_33","D5_M6_Reps_33","D5_M6_Series_33","D5_M6_Peso_33");
        wordsList.add(word28);

        // Position 29. Its first argument is the same as position 17's, while its resources and
        // key suffix (_34) differ.
        Word word29 = new Word("dfI5p6mjDFo",R.string.z60,R.string.musculo_6,"z60.gif",R.string.Desc_z60,"D5_M6_Notas_34","D5_M6_Reps_34","D5_M6_Series_34","D5_M6_Peso_34");
        wordsList.add(word29);

        // Position 30. Its first argument is the same as position 18's, while its resources and
        // key suffix (_35) differ.
        Word word30 = new Word("KM56YRZ-RJ8",R.string.z61,R.string.musculo_6,"z61.gif",R.string.Desc_z61,"D5_M6_Notas_35","D5_M6_Reps_35","D5_M6_Series_35","D5_M6_Peso_35");
        wordsList.add(word30);

        Word word31 = new Word("W-whbDygCLM",R.string.z63,R.string.musculo_6,"z63.gif",R.string.Desc_z63,"D5_M6_Notas_36","D5_M6_Reps_36","D5_M6_Series_36","D5_M6_Peso_36");
        wordsList.add(word31);

        Word word32 = new Word("kJTcAzsC1Go",R.string.z64,R.string.musculo_6,"z64.gif",R.string.Desc_z64,"D5_M6_Notas_37","D5_M6_Reps_37","D5_M6_Series_37","D5_M6_Peso_37");
        wordsList.add(word32);

        Word word33 = new Word("CfPpScpPQVc",R.string.z73,R.string.musculo_6,"z73.gif",R.string.Desc_z73,"D5_M6_Notas_38","D5_M6_Reps_38","D5_M6_Series_38","D5_M6_Peso_38");
        wordsList.add(word33);

        Word word34 = new Word("sFNgGBd9M7w",R.string.z75,R.string.musculo_6,"z75.gif",R.string.Desc_z75,"D5_M6_Notas_39","D5_M6_Reps_39","D5_M6_Series_39","D5_M6_Peso_39");
        wordsList.add(word34);

        Word word35 = new Word("p4_2zLcvmLY",R.string.z79,R.string.musculo_6,"z79.gif",R.string.Desc_z79,"D5_M6_Notas_40","D5_M6_Reps_40","D5_M6_Series_40","D5_M6_Peso_40");
        wordsList.add(word35);

        Word word36 = new Word("gRpViqO-H6M",R.string.z83,R.string.musculo_6,"z83.gif",R.string.Desc_z83,"D5_M6_Notas_41","D5_M6_Reps_41","D5_M6_Series_41","D5_M6_Peso_41");
        wordsList.add(word36);

        Word word37 = new Word("-yK3pmNJ6eI",R.string.z92,R.string.musculo_6,"z92.gif",R.string.Desc_z92,"D5_M6_Notas_42","D5_M6_Reps_42","D5_M6_Series_42","D5_M6_Peso_42");
        wordsList.add(word37);

        Word word38 = new Word("Q2eWSg5oHZw",R.string.z93,R.string.musculo_6,"z93.gif",R.string.Desc_z93,"D5_M6_Notas_43","D5_M6_Reps_43","D5_M6_Series_43","D5_M6_Peso_43");
        wordsList.add(word38);

        Word word39 = new Word("CtCXpxIJpZs",R.string.z94,R.string.musculo_6,"z94.gif",R.string.Desc_z94,"D5_M6_Notas_44","D5_M6_Reps_44","D5_M6_Series_44","D5_M6_Peso_44");
        wordsList.add(word39);

        Word word40 = new Word("GvXwMoOGGiE",R.string.z95,R.string.musculo_6,"z95.gif",R.string.Desc_z95,"D5_M6_Notas_45","D5_M6_Reps_45","D5_M6_Series_45","D5_M6_Peso_45");
        wordsList.add(word40);

        Word word41 = new Word("R99ADR9aIxI",R.string.z96,R.string.musculo_6,"z96.gif",R.string.Desc_z96,"D5_M6_Notas_46","D5_M6_Reps_46","D5_M6_Series_46","D5_M6_Peso_46");
        wordsList.add(word41);

        Word word42 = new Word("gcFTKTqT-1Y",R.string.z97,R.string.musculo_6,"z97.gif",R.string.Desc_z97,"D5_M6_Notas_47","D5_M6_Reps_47","D5_M6_Series_47","D5_M6_Peso_47");
        wordsList.add(word42);

        Word word43 = new Word("sMMFQFeQhh8",R.string.z98,R.string.musculo_6,"z98.gif",R.string.Desc_z98,"D5_M6_Notas_48","D5_M6_Reps_48","D5_M6_Series_48","D5_M6_Peso_48");
        wordsList.add(word43);

        Word word44 = new Word("eEH107-AsGI",R.string.z99,R.string.musculo_6,"z99.gif",R.string.Desc_z99,"D5_M6_Notas_49","D5_M6_Reps_49","D5_M6_Series_49","D5_M6_Peso_49");
        wordsList.add(word44);

        Word word45 = new Word("v_vhmbfQRcE",R.string.z100,R.string.musculo_6,"z100.gif",R.string.Desc_z100,"D5_M6_Notas_50","D5_M6_Reps_50","D5_M6_Series_50","D5_M6_Peso_50");
        wordsList.add(word45);

        Word word46 = new Word("zZxMxLtjVgI",R.string.z101,R.string.musculo_6,"z101.gif",R.string.Desc_z101,"D5_M6_Notas_51","D5_M6_Reps_51","D5_M6_Series_51","D5_M6_Peso_51");
        wordsList.add(word46);

        Word word47 = new Word("qWGC6RQJqGk",R.string.z102,R.string.musculo_6,"z102.gif",R.string.Desc_z102,"D5_M6_Notas_52","D5_M6_Reps_52","D5_M6_Series_52","D5_M6_Peso_52");
        wordsList.add(word47);

        Word word48 = new Word("DILcloQLjns",R.string.z103,R.string.musculo_6,"z103.gif",R.string.Desc_z103,"D5_M6_Notas_53","D5_M6_Reps_53","D5_M6_Series_53","D5_M6_Peso_53");
        wordsList.add(word48);

        Word word49 = new Word("ee5gWZl_jPw",R.string.z104,R.string.musculo_6,"z104.gif",R.string.Desc_z104,"D5_M6_Notas_54","D5_M6_Reps_54","D5_M6_Series_54","D5_M6_Peso_54");
        wordsList.add(word49);

        Word word50 = new Word("Yas0kF33MVE",R.string.z105,R.string.musculo_6,"z105.gif",R.string.Desc_z105,"D5_M6_Notas_55","D5_M6_Reps_55","D5_M6_Series_55","D5_M6_Peso_55");
        wordsList.add(word50);

        Word word51 = new Word("iZVyrm-bR1Y",R.string.z106,R.string.musculo_6,"z106.gif",R.string.Desc_z106,"D5_M6_Notas_56","D5_M6_Reps_56","D5_M6_Series_56","D5_M6_Peso_56");
        // Position 51 is the last index, with key suffix _56. Any position above 51 makes
        // wordsList.get throw in itemClicked.
        wordsList.add(word51);



    }
    /**
     * Builds an ad request that registers DEVICE_ID as a test device, starts loading it into the
     * banner, and then attaches a listener. It runs from onCreateView, after mBottomBanner has
     * been found.
     */
    private void setUpBottomBanner(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both overrides only call the base AdListener methods, so loading and closing the ad add
        // no behaviour in this fragment.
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
    public void onResume() {
        super.onResume();
        // The null check covers the case where onCreateView has not assigned the banner yet, so
        // resume runs only on a banner that exists.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner alongside the fragment stops the ad view's activity while the screen
        // is not in the foreground.
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released in onDestroy, not onDestroyView, so it stays in the field until
        // the fragment itself is destroyed.
        if(mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }
}
