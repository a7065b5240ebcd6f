/*
 * Shows a one-column scrolling list of 52 Word entries next to a banner ad, inside a
 * support-library fragment. onCreateView inflates the layout, starts the ad load, opens the
 * "spWords" preferences file, connects a RecyclerAdapter7 to wordsList, and then fills that list
 * in a fixed order. When the adapter reports a tap, itemClicked reads nine values from the Word at
 * that position, writes them into "spWords" under fixed keys, and opens WordActivity. Those
 * preferences are therefore the hand-off point between this screen and the next. The lifecycle
 * callbacks at the end pass resume, pause and destroy on to the AdView.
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

/**
 * Taps arrive through RecyclerAdapter7.ClickListener, because onCreateView hands this fragment to
 * the adapter with setListener.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener {


    /**
     * Points at the private "spWords" file and is assigned in onCreateView. itemClicked
     * dereferences it without a check, so taps can only be handled after the view has been
     * created.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * A new editor is taken from mSharedPreferences on every tap, so this field only ever holds
     * the editor from the most recent click.
     */
    private SharedPreferences.Editor mEditor;
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter. Its order fixes which entry each position maps to in
     * itemClicked, so inserting or reordering entries in prepareWordsList changes which entry each
     * row opens.
     */
    private List<Word> wordsList;
    /**
     * Banner found in the inflated layout. It stays null until onCreateView runs, which is why the
     * lifecycle methods check it before use.
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice, so a device that matches this ID receives test
     * ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself. Attaching it here as well would give the view a parent twice, and
        // that throws.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // The ad request starts before the list is built, so loading goes on while the rest of the
        // view is set up.
        setUpBottomBanner();
        // getActivity is non-null here because onCreateView only runs while the fragment is
        // attached. MODE_PRIVATE limits the file to this app, and asking for the same name again
        // returns the same shared instance within the process.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);


        // A fresh list is created on every onCreateView. If the view is destroyed and recreated,
        // all 52 entries are rebuilt rather than appended to the old ones.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells RecyclerView that changes in the adapter's content do not change the size of the
        // RecyclerView itself, which lets it skip resizing work when items change.
        mRecyclerView.setHasFixedSize(true);
        // The fragment is registered as the tap target before the adapter is attached to the
        // RecyclerView below.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a grid with a single column, so rows are laid out one under
        // another like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Prepare the words list.
        prepareWordsList();

        // The returned view becomes the fragment's view. The fields set above belong to the
        // fragment instance and outlive this method.
        return rootView;


    }

    @Override
    public void itemClicked(View view, int position) {

        // position comes from the adapter. Any value outside 0 to 51 makes get throw
        // IndexOutOfBoundsException, so the adapter's positions must line up with wordsList.
        Word word = wordsList.get(position);
        int wordRes = word.getWord();
        int partofspeech = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // All nine keys are overwritten on every tap, so "spWords" only ever holds the entry
        // tapped last and keeps no per-entry history.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordRes);
        mEditor.putInt("pos", partofspeech);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns only once the data is stored, unlike apply, so
        // the values are saved before startActivity runs below. Its boolean result is ignored, so
        // WordActivity opens even if the write did not succeed.
        mEditor.commit();

        // The Intent carries no extras; the entry's values travel only through the preferences
        // written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);


    }


    /**
     * Builds 52 entries in display order. The first ten use the barra_m6_1 to barra_m6_10
     * resources in both resource slots. The next 42 pair each zNN resource with its Desc_zNN
     * resource. Every entry shares R.string.musculo_6 and gets its own four "D2_M6_" strings,
     * numbered 1 to 10 in the first group and 15 to 56 in the second.
     */
    private void prepareWordsList() {


        //Entrenamiento M6


        Word word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6, "barra_m6_1.gif", R.string.barra_m6_1,
                "D2_M6_Notas_1", "D2_M6_Reps_1", "D2_M6_Series_1", "D2_M6_Peso_1");
        // Added first, so this entry sits at index 0, and a tap on the top row passes position 0
        // to itemClicked.
        wordsList.add(word);

        // Each add call appends, so the index of an entry equals the count of entries added before
        // it; this one lands at index 1.
        Word word1 = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6, "barra_m6_2.gif", R.string.barra_m6_2,
                "D2_M6_Notas_2", "D2_M6_Reps_2", "D2_M6_Series_2", "D2_M6_Peso_2");
        wordsList.add(word1);

        Word word2 = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6, "barra_m6_3.gif", R.string.barra_m6_3,
                "D2_M6_Notas_3", "D2_M6_Reps_3", "D2_M6_Series_3", "D2_M6_Peso_3");
        wordsList.add(word2);

        Word word3 = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.musculo_6, "barra_m6_4.gif", R.string.barra_m6_4,
                "D2_M6_Notas_4", "D2_M6_Reps_4", "D2_M6_Series_4", "D2_M6_Peso_4");
        wordsList.add(word3);

        Word word4 = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6, "barra_m6_5.gif", R.string.barra_m6_5,
                "D2_M6_Notas_5", "D2_M6_Reps_5", "D2_M6_Series_5", "D2_M6_Peso_5");
        wordsList.add(word4);

        Word word5 = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6, "barra_m6_6.gif", R.string.barra_m6_6,
                "D2_M6_Notas_6", "D2_M6_Reps_6", "D2_M6_Series_6", "D2_M6_Peso_6");
        wordsList.add(word5);

        Word word6 = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6, "barra_m6_7.gif", R.string.barra_m6_7,
                "D2_M6_Notas_7", "D2_M6_Reps_7", "D2_M6_Series_7", "D2_M6_Peso_7");
        wordsList.add(word6);

        Word word7 = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6, "barra_m6_8.gif", R.string.barra_m6_8,
                "D2_M6_Notas_8", "D2_M6_Reps_8", "D2_M6_Series_8", "D2_M6_Peso_8");
        wordsList.add(word7);

        Word word8 = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6, "barra_m6_9.gif", R.string.barra_m6_9,
                "D2_M6_Notas_9", "D2_M6_Reps_9", "D2_M6_Series_9", "D2_M6_Peso_9");
        wordsList.add(word8);

        Word word9 = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6, "barra_m6_10.gif", R.string.barra_m6_10,
                "D2_M6_Notas_10", "D2_M6_Reps_10", "D2_M6_Series_10", "D2_M6_Peso_10");
        // Last entry of the first group, at index 9. Its strings carry the number 10.
        wordsList.add(word9);

        //zfitness M6

        Word word10 = new Word("qcRAk5ydfu0",R.string.z01, R.string.musculo_6,"z01.gif", R.string.Desc_z01,
                "D2_M6_Notas_15", "D2_M6_Reps_15", "D2_M6_Series_15", "D2_M6_Peso_15");
        // Index 10 is the first entry of the second group. A tap reported with position 10 reads
        // this entry, with "z01.gif" and the "D2_M6_Notas_15" string, because numbering jumps from
        // 10 to 15 here.
        wordsList.add(word10);

        Word word11 = new Word("HPfyY8XATxo", R.string.z07, R.string.musculo_6, "z07.gif", R.string.Desc_z07,
                "D2_M6_Notas_16", "D2_M6_Reps_16", "D2_M6_Series_16", "D2_M6_Peso_16");
        wordsList.add(word11);

        Word word12 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_6, "z15.gif", R.string.Desc_z15,
                "D2_M6_Notas_17", "D2_M6_Reps_17", "D2_M6_Series_17", "D2_M6_Peso_17");
        wordsList.add(word12);

        Word word13 = new Word("huQF5U68EGE", R.string.z19, R.string.musculo_6, "z19.gif", R.string.Desc_z19,
                "D2_M6_Notas_18", "D2_M6_Reps_18", "D2_M6_Series_18", "D2_M6_Peso_18");
        wordsList.add(word13);

        Word word14 = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_6, "z22.gif", R.string.Desc_z22,
                "D2_M6_Notas_19", "D2_M6_Reps_19", "D2_M6_Series_19", "D2_M6_Peso_19");
        wordsList.add(word14);

        Word word15 = new Word("PCZJbQdYpsI", R.string.z32, R.string.musculo_6, "z32.gif", R.string.Desc_z32,
                "D2_M6_Notas_20", "D2_M6_Reps_20", "D2_M6_Series_20", "D2_M6_Peso_20");
        wordsList.add(word15);

        Word word16 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_6, "z34.gif", R.string.Desc_z34,
                "D2_M6_Notas_21", "D2_M6_Reps_21", "D2_M6_Series_21", "D2_M6_Peso_21");
        wordsList.add(word16);

        Word word17 = new Word("dfI5p6mjDFo", R.string.z41, R.string.musculo_6, "z41.gif", R.string.Desc_z41,
                "D2_M6_Notas_22", "D2_M6_Reps_22", "D2_M6_Series_22", "D2_M6_Peso_22");
        wordsList.add(word17);

        Word word18 = new Word("KM56YRZ-RJ8", R.string.z42, R.string.musculo_6, "z42.gif", R.string.Desc_z42,
                "D2_M6_Notas_23", "D2_M6_Reps_23", "D2_M6_Series_23", "D2_M6_Peso_23");
        wordsList.add(word18);

        Word word19 = new Word("4h8Kr1iYGqs", R.string.z43, R.string.musculo_6, "z43.gif", R.string.Desc_z43,
                "D2_M6_Notas_24", "D2_M6_Reps_24", "D2_M6_Series_24", "D2_M6_Peso_24");
        wordsList.add(word19);

        Word word20 = new Word("47MsLuknI1w", R.string.z44, R.string.musculo_6, "z44.gif", R.string.Desc_z44,
                "D2_M6_Notas_25", "D2_M6_Reps_25", "D2_M6_Series_25", "D2_M6_Peso_25");
        // Entry at index 20, whose strings are numbered 25; across the second group the number is
        // always the index plus 5.
        wordsList.add(word20);

        Word word21 = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_6, "z48.gif", R.string.Desc_z48,
                "D2_M6_Notas_26", "D2_M6_Reps_26", "D2_M6_Series_26", "D2_M6_Peso_26");
        wordsList.add(word21);

        Word word22 = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_6, "z49.gif", R.string.Desc_z49,
                "D2_M6_Notas_27", "D2_M6_Reps_27", "D2_M6_Series_27", "D2_M6_Peso_27");
        wordsList.add(word22);

        Word word23 = new Word("E0H8ps7zvb8", R.string.z52, R.string.musculo_6, "z52.gif", R.string.Desc_z52,
                "D2_M6_Notas_28", "D2_M6_Reps_28", "D2_M6_Series_28", "D2_M6_Peso_28");
        wordsList.add(word23);

        Word word24 = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_6, "z53.gif", R.string.Desc_z53,
                "D2_M6_Notas_29", "D2_M6_Reps_29", "D2_M6_Series_29", "D2_M6_Peso_29");
        wordsList.add(word24);

        Word word25 = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_6, "z54.gif", R.string.Desc_z54,
                "D2_M6_Notas_30", "D2_M6_Reps_30", "D2_M6_Series_30", "D2_M6_Peso_30");
        wordsList.add(word25);

        Word word26 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_6, "z56.gif", R.string.Desc_z56,
                "D2_M6_Notas_31", "D2_M6_Reps_31", "D2_M6_Series_31", "D2_M6_Peso_31");
        wordsList.add(word26);

        Word word27 = new Word("MqFVcLfKbnI", R.string.z57, R.string.musculo_6, "z57.gif", R.string.Desc_z57,
                "D2_M6_Notas_32", "D2_M6_Reps_32", "D2_M6_Series_32", "D2_M6_Peso_32");
        wordsList.add(word27);

        Word word28 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_6, "z59.gif", R.string.Desc_z59,
                "D2_M6_Notas_33", "D2_M6_Reps_33", "D2_M6_Series_33", "D2_M6_Peso_33");
        wordsList.add(word28);

        Word word29 = new Word("dfI5p6mjDFo", R.string.z60, R.string.musculo_6, "z60.gif", R.string.Desc_z60,
                "D2_M6_Notas_34", "D2_M6_Reps_34", "D2_M6_Series_34", "D2_M6_Peso_34");
        wordsList.add(word29);

        Word word30 = new Word("KM56YRZ-RJ8", R.string.z61, R.string.musculo_6, "z61.gif", R.string.Desc_z61,
                "D2_M6_Notas_35", "D2_M6_Reps_35", "D2_M6_Series_35", "D2_M6_Peso_35");
        wordsList.add(word30);

        Word word31 = new Word("W-whbDygCLM", R.string.z63, R.string.musculo_6, "z63.gif", R.string.Desc_z63,
                "D2_M6_Notas_36", "D2_M6_Reps_36", "D2_M6_Series_36", "D2_M6_Peso_36");
        wordsList.add(word31);

        Word word32 = new Word("kJTcAzsC1Go", R.string.z64, R.string.musculo_6, "z64.gif", R.string.Desc_z64,
                "D2_M6_Notas_37", "D2_M6_Reps_37", "D2_M6_Series_37", "D2_M6_Peso_37");
        wordsList.add(word32);

        Word word33 = new Word("CfPpScpPQVc", R.string.z73, R.string.musculo_6, "z73.gif", R.string.Desc_z73,
                "D2_M6_Notas_38", "D2_M6_Reps_38", "D2_M6_Series_38", "D2_M6_Peso_38");
        wordsList.add(word33);

        Word word34 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_6, "z75.gif", R.string.Desc_z75,
                "D2_M6_Notas_39", "D2_M6_Reps_39", "D2_M6_Series_39", "D2_M6_Peso_39");
        wordsList.add(word34);

        Word word35 = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_6, "z79.gif", R.string.Desc_z79,
                "D2_M6_Notas_40", "D2_M6_Reps_40", "D2_M6_Series_40", "D2_M6_Peso_40");
        wordsList.add(word35);

        Word word36 = new Word("gRpViqO-H6M", R.string.z83, R.string.musculo_6, "z83.gif", R.string.Desc_z83,
                "D2_M6_Notas_41", "D2_M6_Reps_41", "D2_M6_Series_41", "D2_M6_Peso_41");
        // Entry at index 36, numbered 41, following the same index plus 5 rule.
        wordsList.add(word36);

        Word word37 = new Word("-yK3pmNJ6eI", R.string.z92, R.string.musculo_6, "z92.gif", R.string.Desc_z92,
                "D2_M6_Notas_42", "D2_M6_Reps_42", "D2_M6_Series_42", "D2_M6_Peso_42");
        wordsList.add(word37);

        Word word38 = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_6, "z93.gif", R.string.Desc_z93,
                "D2_M6_Notas_43", "D2_M6_Reps_43", "D2_M6_Series_43", "D2_M6_Peso_43");
        wordsList.add(word38);

        Word word39 = new Word("CtCXpxIJpZs", R.string.z94, R.string.musculo_6, "z94.gif", R.string.Desc_z94,
                "D2_M6_Notas_44", "D2_M6_Reps_44", "D2_M6_Series_44", "D2_M6_Peso_44");
        wordsList.add(word39);

        Word word40 = new Word("GvXwMoOGGiE", R.string.z95, R.string.musculo_6, "z95.gif", R.string.Desc_z95,
                "D2_M6_Notas_45", "D2_M6_Reps_45", "D2_M6_Series_45", "D2_M6_Peso_45");
        wordsList.add(word40);

        Word word41 = new Word("R99ADR9aIxI", R.string.z96, R.string.musculo_6, "z96.gif", R.string.Desc_z96,
                "D2_M6_Notas_46", "D2_M6_Reps_46", "D2_M6_Series_46", "D2_M6_Peso_46");
        wordsList.add(word41);

        Word word42 = new Word("gcFTKTqT-1Y", R.string.z97, R.string.musculo_6, "z97.gif", R.string.Desc_z97,
                "D2_M6_Notas_47", "D2_M6_Reps_47", "D2_M6_Series_47", "D2_M6_Peso_47");
        wordsList.add(word42);

        Word word43 = new Word("sMMFQFeQhh8", R.string.z98, R.string.musculo_6, "z98.gif", R.string.Desc_z98,
                "D2_M6_Notas_48", "D2_M6_Reps_48", "D2_M6_Series_48", "D2_M6_Peso_48");
        wordsList.add(word43);

        Word word44 = new Word("eEH107-AsGI", R.string.z99, R.string.musculo_6, "z99.gif", R.string.Desc_z99,
                "D2_M6_Notas_49", "D2_M6_Reps_49", "D2_M6_Series_49", "D2_M6_Peso_49");
        wordsList.add(word44);

        Word word45 = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_6, "z100.gif", R.string.Desc_z100,
                "D2_M6_Notas_50", "D2_M6_Reps_50", "D2_M6_Series_50", "D2_M6_Peso_50");
        wordsList.add(word45);

        Word word46 = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_6, "z101.gif", R.string.Desc_z101,
                "D2_M6_Notas_51", "D2_M6_Reps_51", "D2_M6_Series_51", "D2_M6_Peso_51");
        wordsList.add(word46);

        Word word47 = new Word("qWGC6RQJqGk", R.string.z102, R.string.musculo_6, "z102.gif", R.string.Desc_z102,
                "D2_M6_Notas_52", "D2_M6_Reps_52", "D2_M6_Series_52", "D2_M6_Peso_52");
        wordsList.add(word47);

        Word word48 = new Word("DILcloQLjns", R.string.z103, R.string.musculo_6, "z103.gif", R.string.Desc_z103,
                "D2_M6_Notas_53", "D2_M6_Reps_53", "D2_M6_Series_53", "D2_M6_Peso_53");
        wordsList.add(word48);

        Word word49 = new Word("ee5gWZl_jPw", R.string.z104, R.string.musculo_6, "z104.gif", R.string.Desc_z104,
                "D2_M6_Notas_54", "D2_M6_Reps_54", "D2_M6_Series_54", "D2_M6_Peso_54");
        wordsList.add(word49);

        Word word50 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_6, "z105.gif", R.string.Desc_z105,
                "D2_M6_Notas_55", "D2_M6_Reps_55", "D2_M6_Series_55", "D2_M6_Peso_55");
        wordsList.add(word50);

        Word word51 = new Word("iZVyrm-bR1Y", R.string.z106, R.string.musculo_6, "z106.gif", R.string.Desc_z106,
                "D2_M6_Notas_56", "D2_M6_Reps_56", "D2_M6_Series_56", "D2_M6_Peso_56");
        // Final add. wordsList now holds 52 entries at indices 0 to 51, which is the range
        // itemClicked can read.
        wordsList.add(word51);





    }

    /**
     * Builds a request marked for the test device, then starts the load. loadAd returns at once
     * and the ad arrives later.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Setup AdListener for bottom banner
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks have empty bodies, so ad load and close events leave the
            // fragment's state unchanged.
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
        // The superclass runs first, then the banner is resumed, matching the pause done in
        // onPause.
        super.onResume();
        // The null check covers a fragment that is resumed without its view having been created,
        // when mBottomBanner was never assigned.
        if (mBottomBanner != null) mBottomBanner.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView while the fragment is not in the foreground stops its extra
        // processing until onResume resumes it again.
        if (mBottomBanner != null) mBottomBanner.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the AdView's resources, and the view must not be used again afterwards.
        // The null check covers a fragment that is destroyed without ever creating its view.
        if (mBottomBanner != null) mBottomBanner.destroy();

    }
}
