/*
 * Shows a one-column list of 52 fixed exercise entries and loads a banner ad into the same layout.
 * onCreateView inflates the layout, starts the ad request, connects the RecyclerView to a
 * RecyclerAdapter7 that reports taps back to this fragment, and then fills the list. A tap reaches
 * itemClicked, which copies the tapped Word's fields into the "spWords" SharedPreferences file and
 * starts WordActivity with a bare Intent, so the selection travels through preferences rather than
 * Intent extras. The resume, pause and destroy overrides pass those lifecycle events on to the
 * AdView.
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
 * Implements RecyclerAdapter7.ClickListener so the fragment itself can be handed to the adapter's
 * setListener and receive row taps in itemClicked.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener{

    /**
     * Identifier passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;
    /**
     * Rows in display order. itemClicked looks up an entry here by the position it is given, so
     * the order built by prepareWordsList must match the order the adapter shows.
     */
    private List<Word> wordsList;
    RecyclerAdapter7 mRecyclerAdapter;
    private Context mContext;
    /**
     * Opened in onCreateView. itemClicked relies on onCreateView having run first, because calling
     * edit() on a null field would throw.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a fresh Editor on every click. No edits are left pending between clicks,
     * because each click ends with commit().
     */
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina,container, false);
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // Must come after the findViewById above, since setUpBottomBanner calls loadAd on
        // mBottomBanner.
        setUpBottomBanner();

        // getActivity() must be non-null here, which holds during onCreateView. Any code that
        // opens "spWords" in MODE_PRIVATE reads and writes the same file.
        mSharedPreferences=this.getActivity().getSharedPreferences("spWords",Context.MODE_PRIVATE);
        // A new list is created each time the view is created, so rebuilding the view repopulates
        // 52 rows instead of appending duplicates to an older list.
        wordsList=new ArrayList<Word>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty. prepareWordsList later adds the
        // entries to this same list object.
        mRecyclerAdapter = new RecyclerAdapter7(this.getContext(), wordsList);
        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size, so it can skip a full relayout on item changes.
        mRecyclerView.setHasFixedSize(true);
        // Routes taps back to itemClicked on this fragment.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Runs after setAdapter, so the rows are added once the adapter is already attached.
        prepareWordsList();

        return rootView;

    }

    // Stores the selected exercise in preferences and opens it in WordActivity.
    @Override
    public void itemClicked(View view, int position) {

        // Example: tapping the third row gives position 2, which selects the entry whose
        // preference key names end in _3. A position outside 0–51 would make get() throw
        // IndexOutOfBoundsException.
        Word word=wordsList.get(position);
        int wordTranslation=word.getWord();
        int wordDefinition=word.getPartOfSpeech();
        String wordImage=word.getGif();
        int wordEditable=word.getTexto();
        String wordNotas=word.getNotas();
        String wordVideo=word.getVideo();
        String wordReps=word.getReps();
        String wordSeries=word.getSeries();
        String wordPeso=word.getPeso();

        // Each value is written under a fixed key: "word", "pos", "gif", "texto", "notas",
        // "video", "reps", "series" and "peso". Any reader must use exactly these keys and types,
        // ints for the first, second and fourth values and strings for the rest.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordTranslation);
        mEditor.putInt("pos",wordDefinition);
        mEditor.putString("gif",wordImage);
        mEditor.putInt("texto",wordEditable);
        mEditor.putString("notas",wordNotas);
        mEditor.putString("video",wordVideo);
        mEditor.putString("reps",wordReps);
        mEditor.putString("series",wordSeries);
        mEditor.putString("peso",wordPeso);


        // commit() writes synchronously, so the values are stored before startActivity on the next
        // line runs. apply() would write in the background instead.
        mEditor.commit();

        // The Intent carries no extras. Whatever the next screen needs about the selection comes
        // from the preferences written above.
        startActivity(new Intent(getContext(),WordActivity.class));

    }

    /**
     * Appends 52 entries in a fixed order, so positions run from 0 to 51. Every entry uses
     * R.string.musculo_6 as its third argument. The first ten use R.string.barra_m6_N for both
     * string-resource arguments. The remaining 42 pair R.string.zNN with R.string.Desc_zNN. In
     * every entry the GIF file name repeats the name of the first string resource. The last four
     * arguments are key names of the form D1_M6_<Field>_<n>, where n runs 1–10 and then 15–56.
     */
    private void prepareWordsList() {
        // Arguments are positional: a video string, two string-resource ids, a GIF asset name,
        // another string-resource id, then four key-name strings. Which getter each one feeds is
        // set by Word's constructor, so a new entry must keep this order.
        Word bottomBanner1 = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6,"barra_m6_1.gif", R.string.barra_m6_1, "D1_M6_Notas_1", "D1_M6_Reps_1", "D1_M6_Series_1", "D1_M6_Peso_1");
        wordsList.add(bottomBanner1);

        Word bottomBanner11 = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6,"barra_m6_2.gif", R.string.barra_m6_2, "D1_M6_Notas_2", "D1_M6_Reps_2", "D1_M6_Series_2", "D1_M6_Peso_2");
        wordsList.add(bottomBanner11);

        Word bottomBanner12 = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6,"barra_m6_3.gif", R.string.barra_m6_3, "D1_M6_Notas_3", "D1_M6_Reps_3", "D1_M6_Series_3", "D1_M6_Peso_3");
        wordsList.add(bottomBanner12);

        Word bottomBanner13 = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.musculo_6,"barra_m6_4.gif", R.string.barra_m6_4, "D1_M6_Notas_4", "D1_M6_Reps_4", "D1_M6_Series_4", "D1_M6_Peso_4");
        wordsList.add(bottomBanner13);

        Word bottomBanner14 = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6,"barra_m6_5.gif", R.string.barra_m6_5, "D1_M6_Notas_5", "D1_M6_Reps_5", "D1_M6_Series_5", "D1_M6_Peso_5");
        wordsList.add(bottomBanner14);

        Word bottomBanner15 = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6,"barra_m6_6.gif", R.string.barra_m6_6, "D1_M6_Notas_6", "D1_M6_Reps_6", "D1_M6_Series_6", "D1_M6_Peso_6");
        wordsList.add(bottomBanner15);

        Word bottomBanner16 = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6,"barra_m6_7.gif", R.string.barra_m6_7, "D1_M6_Notas_7", "D1_M6_Reps_7", "D1_M6_Series_7", "D1_M6_Peso_7");
        wordsList.add(bottomBanner16);

        Word bottomBanner17 = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6,"barra_m6_8.gif", R.string.barra_m6_8, "D1_M6_Notas_8", "D1_M6_Reps_8", "D1_M6_Series_8", "D1_M6_Peso_8");
        wordsList.add(bottomBanner17);

        Word bottomBanner18 = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6,"barra_m6_9.gif", R.string.barra_m6_9, "D1_M6_Notas_9", "D1_M6_Reps_9", "D1_M6_Series_9", "D1_M6_Peso_9");
        wordsList.add(bottomBanner18);

        Word bottomBanner19 = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6,"barra_m6_10.gif", R.string.barra_m6_10, "D1_M6_Notas_10", "D1_M6_Reps_10", "D1_M6_Series_10", "D1_M6_Peso_10");
        wordsList.add(bottomBanner19);

        // From here on, the title and description come from separate resources (zNN and Desc_zNN),
        // and the key suffix jumps from 10 to 15.
        Word bottomBanner20 = new Word("qcRAk5ydfu0", R.string.z01, R.string.musculo_6,"z01.gif", R.string.Desc_z01, "D1_M6_Notas_15", "D1_M6_Reps_15", "D1_M6_Series_15", "D1_M6_Peso_15");
        wordsList.add(bottomBanner20);

        Word bottomBanner21 = new Word("HPfyY8XATxo", R.string.z07, R.string.musculo_6,"z07.gif", R.string.Desc_z07, "D1_M6_Notas_16", "D1_M6_Reps_16", "D1_M6_Series_16", "D1_M6_Peso_16");
        wordsList.add(bottomBanner21);

        Word bottomBanner22 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_6,"z15.gif", R.string.Desc_z15, "D1_M6_Notas_17", "D1_M6_Reps_17", "D1_M6_Series_17", "D1_M6_Peso_17");
        wordsList.add(bottomBanner22);

        Word bottomBanner23 = new Word("huQF5U68EGE", R.string.z19, R.string.musculo_6,"z19.gif", R.string.Desc_z19, "D1_M6_Notas_18", "D1_M6_Reps_18", "D1_M6_Series_18", "D1_M6_Peso_18");
        wordsList.add(bottomBanner23);

        Word bottomBanner24 = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_6,"z22.gif", R.string.Desc_z22, "D1_M6_Notas_19", "D1_M6_Reps_19", "D1_M6_Series_19", "D1_M6_Peso_19");
        wordsList.add(bottomBanner24);

        Word bottomBanner25 = new Word("PCZJbQdYpsI", R.string.z32, R.string.musculo_6,"z32.gif", R.string.Desc_z32, "D1_M6_Notas_20", "D1_M6_Reps_20", "D1_M6_Series_20", "D1_M6_Peso_20");
        wordsList.add(bottomBanner25);

        Word bottomBanner26 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_6,"z34.gif", R.string.Desc_z34, "D1_M6_Notas_21", "D1_M6_Reps_21", "D1_M6_Series_21", "D1_M6_Peso_21");
        wordsList.add(bottomBanner26);

        Word bottomBanner27 = new Word("dfI5p6mjDFo", R.string.z41, R.string.musculo_6,"z41.gif", R.string.Desc_z41, "D1_M6_Notas_22", "D1_M6_Reps_22", "D1_M6_Series_22", "D1_M6_Peso_22");
        wordsList.add(bottomBanner27);

        Word bottomBanner28 = new Word("KM56YRZ-RJ8", R.string.z42, R.string.musculo_6,"z42.gif", R.string.Desc_z42, "D1_M6_Notas_23", "D1_M6_Reps_23", "D1_M6_Series_23", "D1_M6_Peso_23");
        wordsList.add(bottomBanner28);

        Word bottomBanner29 = new Word("4h8Kr1iYGqs", R.string.z43, R.string.musculo_6,"z43.gif", R.string.Desc_z43, "D1_M6_Notas_24", "D1_M6_Reps_24", "D1_M6_Series_24", "D1_M6_Peso_24");
        wordsList.add(bottomBanner29);

        Word bottomBanner30 = new Word("47MsLuknI1w", R.string.z44, R.string.musculo_6,"z44.gif", R.string.Desc_z44, "D1_M6_Notas_25", "D1_M6_Reps_25", "D1_M6_Series_25", "D1_M6_Peso_25");
        wordsList.add(bottomBanner30);

        Word bottomBanner31 = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_6,"z48.gif", R.string.Desc_z48, "D1_M6_Notas_26", "D1_M6_Reps_26", "D1_M6_Series_26", "D1_M6_Peso_26");
        wordsList.add(bottomBanner31);

        Word bottomBanner32 = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_6,"z49.gif", R.string.Desc_z49, "D1_M6_Notas_27", "D1_M6_Reps_27", "D1_M6_Series_27", "D1_M6_Peso_27");
        wordsList.add(bottomBanner32);

        Word bottomBanner33 = new Word("E0H8ps7zvb8", R.string.z52, R.string.musculo_6,"z52.gif", R.string.Desc_z52, "D1_M6_Notas_28", "D1_M6_Reps_28", "D1_M6_Series_28", "D1_M6_Peso_28");
        wordsList.add(bottomBanner33);

        Word bottomBanner34 = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_6,"z53.gif", R.string.Desc_z53, "D1_M6_Notas_29", "D1_M6_Reps_29", "D1_M6_Series_29", "D1_M6_Peso_29");
        wordsList.add(bottomBanner34);

        Word bottomBanner35 = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_6,"z54.gif", R.string.Desc_z54, "D1_M6_Notas_30", "D1_M6_Reps_30", "D1_M6_Series_30", "D1_M6_Peso_30");
        wordsList.add(bottomBanner35);

        Word bottomBanner36 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_6,"z56.gif", R.string.Desc_z56, "D1_M6_Notas_31", "D1_M6_Reps_31", "D1_M6_Series_31", "D1_M6_Peso_31");
        wordsList.add(bottomBanner36);

        Word bottomBanner37 = new Word("MqFVcLfKbnI", R.string.z57, R.string.musculo_6,"z57.gif", R.string.Desc_z57, "D1_M6_Notas_32", "D1_M6_Reps_32", "D1_M6_Series_32", "D1_M6_Peso_32");
        wordsList.add(bottomBanner37);

        Word bottomBanner38 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_6,"z59.gif", R.string.Desc_z59, "D1_M6_Notas_33", "D1_M6_Reps_33", "D1_M6_Series_33", "D1_M6_Peso_33");
        wordsList.add(bottomBanner38);

        Word bottomBanner39 = new Word("dfI5p6mjDFo", R.string.z60, R.string.musculo_6,"z60.gif", R.string.Desc_z60, "D1_M6_Notas_34", "D1_M6_Reps_34", "D1_M6_Series_34", "D1_M6_Peso_34");
        wordsList.add(bottomBanner39);

        Word bottomBanner40 = new Word("KM56YRZ-RJ8", R.string.z61, R.string.musculo_6,"z61.gif", R.string.Desc_z61, "D1_M6_Notas_35", "D1_M6_Reps_35", "D1_M6_Series_35", "D1_M6_Peso_35");
        wordsList.add(bottomBanner40);

        Word bottomBanner41 = new Word("W-whbDygCLM", R.string.z63, R.string.musculo_6,"z63.gif", R.string.Desc_z63, "D1_M6_Notas_36", "D1_M6_Reps_36", "D1_M6_Series_36", "D1_M6_Peso_36");
        wordsList.add(bottomBanner41);

        Word bottomBanner42 = new Word("kJTcAzsC1Go", R.string.z64, R.string.musculo_6,"z64.gif", R.string.Desc_z64, "D1_M6_Notas_37", "D1_M6_Reps_37", "D1_M6_Series_37", "D1_M6_Peso_37");
        wordsList.add(bottomBanner42);

        Word bottomBanner43 = new Word("CfPpScpPQVc", R.string.z73, R.string.musculo_6,"z73.gif", R.string.Desc_z73, "D1_M6_Notas_38", "D1_M6_Reps_38", "D1_M6_Series_38", "D1_M6_Peso_38");
        wordsList.add(bottomBanner43);

        Word bottomBanner44 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_6,"z75.gif", R.string.Desc_z75, "D1_M6_Notas_39", "D1_M6_Reps_39", "D1_M6_Series_39", "D1_M6_Peso_39");
        wordsList.add(bottomBanner44);

        Word bottomBanner45 = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_6,"z79.gif", R.string.Desc_z79, "D1_M6_Notas_40", "D1_M6_Reps_40", "D1_M6_Series_40", "D1_M6_Peso_40");
        wordsList.add(bottomBanner45);

        Word bottomBanner46 = new Word("gRpViqO-H6M", R.string.z83, R.string.musculo_6,"z83.gif", R.string.Desc_z83, "D1_M6_Notas_41", "D1_M6_Reps_41", "D1_M6_Series_41", "D1_M6_Peso_41");
        wordsList.add(bottomBanner46);

        Word bottomBanner47 = new Word("-yK3pmNJ6eI", R.string.z92, R.string.musculo_6,"z92.gif", R.string.Desc_z92, "D1_M6_Notas_42", "D1_M6_Reps_42", "D1_M6_Series_42", "D1_M6_Peso_42");
        wordsList.add(bottomBanner47);

        Word bottomBanner48 = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_6,"z93.gif", R.string.Desc_z93, "D1_M6_Notas_43", "D1_M6_Reps_43", "D1_M6_Series_43", "D1_M6_Peso_43");
        wordsList.add(bottomBanner48);

        Word bottomBanner49 = new Word("CtCXpxIJpZs", R.string.z94, R.string.musculo_6,"z94.gif", R.string.Desc_z94, "D1_M6_Notas_44", "D1_M6_Reps_44", "D1_M6_Series_44", "D1_M6_Peso_44");
        wordsList.add(bottomBanner49);

        Word bottomBanner50 = new Word("GvXwMoOGGiE", R.string.z95, R.string.musculo_6,"z95.gif", R.string.Desc_z95, "D1_M6_Notas_45", "D1_M6_Reps_45", "D1_M6_Series_45", "D1_M6_Peso_45");
        wordsList.add(bottomBanner50);

        Word bottomBanner51 = new Word("R99ADR9aIxI", R.string.z96, R.string.musculo_6,"z96.gif", R.string.Desc_z96, "D1_M6_Notas_46", "D1_M6_Reps_46", "D1_M6_Series_46", "D1_M6_Peso_46");
        wordsList.add(bottomBanner51);

        Word bottomBanner52 = new Word("gcFTKTqT-1Y", R.string.z97, R.string.musculo_6,"z97.gif", R.string.Desc_z97, "D1_M6_Notas_47", "D1_M6_Reps_47", "D1_M6_Series_47", "D1_M6_Peso_47");
        wordsList.add(bottomBanner52);

        Word bottomBanner53 = new Word("sMMFQFeQhh8", R.string.z98, R.string.musculo_6,"z98.gif", R.string.Desc_z98, "D1_M6_Notas_48", "D1_M6_Reps_48", "D1_M6_Series_48", "D1_M6_Peso_48");
        wordsList.add(bottomBanner53);

        Word bottomBanner54 = new Word("eEH107-AsGI", R.string.z99, R.string.musculo_6,"z99.gif", R.string.Desc_z99, "D1_M6_Notas_49", "D1_M6_Reps_49", "D1_M6_Series_49", "D1_M6_Peso_49");
        wordsList.add(bottomBanner54);

        Word bottomBanner55 = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_6,"z100.gif", R.string.Desc_z100, "D1_M6_Notas_50", "D1_M6_Reps_50", "D1_M6_Series_50", "D1_M6_Peso_50");
        wordsList.add(bottomBanner55);

        Word bottomBanner56 = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_6,"z101.gif", R.string.Desc_z101, "D1_M6_Notas_51", "D1_M6_Reps_51", "D1_M6_Series_51", "D1_M6_Peso_51");
        wordsList.add(bottomBanner56);

        Word bottomBanner57 = new Word("qWGC6RQJqGk", R.string.z102, R.string.musculo_6,"z102.gif", R.string.Desc_z102, "D1_M6_Notas_52", "D1_M6_Reps_52", "D1_M6_Series_52", "D1_M6_Peso_52");
        wordsList.add(bottomBanner57);

        Word bottomBanner58 = new Word("DILcloQLjns", R.string.z103, R.string.musculo_6,"z103.gif", R.string.Desc_z103, "D1_M6_Notas_53", "D1_M6_Reps_53", "D1_M6_Series_53", "D1_M6_Peso_53");
        wordsList.add(bottomBanner58);

        Word bottomBanner59 = new Word("ee5gWZl_jPw", R.string.z104, R.string.musculo_6,"z104.gif", R.string.Desc_z104, "D1_M6_Notas_54", "D1_M6_Reps_54", "D1_M6_Series_54", "D1_M6_Peso_54");
        wordsList.add(bottomBanner59);

        Word bottomBanner60 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_6,"z105.gif", R.string.Desc_z105, "D1_M6_Notas_55", "D1_M6_Reps_55", "D1_M6_Series_55", "D1_M6_Peso_55");
        wordsList.add(bottomBanner60);

        // Last entry in the list. The variable name's number does not follow the sequence, but
        // only the order of add() calls determines its position, 51.
        Word bottomBanner162 = new Word("iZVyrm-bR1Y", R.string.z106, R.string.musculo_6,"z106.gif", R.string.Desc_z106, "D1_M6_Notas_56", "D1_M6_Reps_56", "D1_M6_Series_56", "D1_M6_Peso_56");
        wordsList.add(bottomBanner162);

    }

    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device with this identifier as test requests. The
        // built request is then passed to loadAd below.
        final AdRequest request = new AdRequest.Builder().addTestDevice(
                DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so nothing in this fragment reacts when an ad loads or closes.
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
        // The null check covers the case where the field was never assigned because onCreateView
        // has not run. resume() restarts the AdView's activity that pause() suspended.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView whenever the fragment pauses keeps ad activity in step with the
        // fragment being in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy() releases the AdView's resources when the fragment itself is destroyed. The
        // null check has the same purpose as in onResume and onPause.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
