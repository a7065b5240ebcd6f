/*
 * Shows a fixed set of 52 Word entries in a single-column RecyclerView, with an ad banner at the
 * bottom. onCreateView inflates the layout, starts the banner load, opens the "spWords"
 * preferences, gives RecyclerAdapter7 an empty list and then fills that list with
 * prepareWordsList. When a row is tapped, the adapter calls back into itemClicked. itemClicked
 * copies that Word's fields into the preferences before it starts WordActivity, so the tapped
 * entry's data is left in "spWords" when the new screen opens. The banner's resume, pause and
 * destroy calls follow the fragment lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia6;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia6.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click target for RecyclerAdapter7. itemClicked maps a tapped position back to the
 * element at that index of wordsList, the list handed to the adapter in onCreateView.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so a device matching this id
     * is served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Opened in onCreateView under the name "spWords" in private mode. itemClicked writes the
     * tapped entry here and overwrites the same nine keys on every tap.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Filled on each onCreateView by prepareWordsList. Index order here is the position order that
     * itemClicked relies on.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Null until onCreateView runs, which is why the lifecycle methods check it before forwarding
     * calls.
     */
    private AdView mBottomBanner;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // The banner is looked up and its ad request started before the list is built. loadAd
        // returns without waiting for the network, so list setup is not held up.
        setUpBottomBanner();

        // Uses the host activity to open the file. Every call of itemClicked writes into this same
        // file, so it holds only the most recently tapped entry.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // A new list is made on each view creation, so coming back to the fragment rebuilds the 52
        // entries instead of appending to old ones.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);

        // The adapter receives the list before it has any items. prepareWordsList fills it
        // afterwards by adding to this same object.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout of itself on item updates.
        mRecyclerView.setHasFixedSize(true);
        // Registering this fragment routes row taps to itemClicked. Without it, taps reach no
        // handler in this class.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column, laid out like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter but before the view is returned and first laid out, so the entries
        // are already in the list when the RecyclerView first asks for its contents.
        prepareWordsList();


        return rootView;
    }

    /**
     * Called by RecyclerAdapter7 through the listener registered in onCreateView.
     */
    @Override
    public void itemClicked(View view, int position) {

        // position is used directly as an index into wordsList, so it must be between 0 and 51.
        // Any other value throws IndexOutOfBoundsException. For example, position 10 selects the
        // z01 entry, the one right after the ten barra_m6 entries.
        final Word word = wordsList.get(position);

        final int mWord = word.getWord();
        final int mPartOfSpeech = word.getPartOfSpeech();
        final String mGif = word.getGif();
        final int mTexto = word.getTexto();
        final String mNotas = word.getNotas();
        final String mVideo = word.getVideo();
        final String mReps = word.getReps();
        final String mSeries = word.getSeries();
        final String mPeso = word.getPeso();

        // A new Editor is taken on every click, and it replaces the one from the previous click in
        // mEditor.
        mEditor = mSharedPreferences.edit();

        // Three values (word, pos, texto) are stored as ints and the other six as strings. A
        // reader must use getInt or getString to match, since SharedPreferences throws
        // ClassCastException when the types differ.
        mEditor.putInt("word", mWord);
        mEditor.putInt("pos", mPartOfSpeech);
        mEditor.putString("gif", mGif);
        mEditor.putInt("texto", mTexto);
        mEditor.putString("notas", mNotas);
        mEditor.putString("video", mVideo);
        mEditor.putString("reps", mReps);
        mEditor.putString("series", mSeries);
        mEditor.putString("peso", mPeso);

        // commit writes synchronously and returns only when the write is done, so all nine values
        // are stored before WordActivity is started on the next lines.
        mEditor.commit();

        // The Intent carries no extras, so the tapped entry reaches the new activity only through
        // the "spWords" values written above.
        Intent startWordActivity = new Intent(getContext(), WordActivity.class);
        startActivity(startWordActivity);



    }


    /**
     * Appends 52 Word entries in a fixed order: first ten built from the barra_m6_1 to barra_m6_10
     * resources, then 42 built from the zNN resources. Each entry takes a string, two string
     * resource ids, a gif file name, a further string resource id and four strings. Those four
     * share one numeric suffix and differ only by a Notas, Reps, Series or Peso part.
     */
    private void prepareWordsList() {

        /*
        Insert items into the list
         */

        Word noun;

        /*
        DIA 6: 10 Items
         */

        noun = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6,
                "barra_m6_1.gif", R.string.barra_m6_1, "D6_M6_Notas_1",
                "D6_M6_Reps_1", "D6_M6_Series_1", "D6_M6_Peso_1");
        // Each add goes to the end of the list, so this entry lands at position 0 and each later
        // one at the next index.
        wordsList.add(noun);

        // Position 1. In the ten barra_m6 entries, the number in each key suffix equals the
        // position plus 1, here suffix 2.
        noun = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6,
                "barra_m6_2.gif", R.string.barra_m6_2, "D6_M6_Notas_2",
                "D6_M6_Reps_2", "D6_M6_Series_2", "D6_M6_Peso_2");
        wordsList.add(noun);

        noun = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6,
                "barra_m6_3.gif", R.string.barra_m6_3, "D6_M6_Notas_3",
                "D6_M6_Reps_3", "D6_M6_Series_3", "D6_M6_Peso_3");
        wordsList.add(noun);

        noun = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.musculo_6,
                "barra_m6_4.gif", R.string.barra_m6_4, "D6_M6_Notas_4",
                "D6_M6_Reps_4", "D6_M6_Series_4", "D6_M6_Peso_4");
        wordsList.add(noun);

        noun = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6,
                "barra_m6_5.gif", R.string.barra_m6_5, "D6_M6_Notas_5",
                "D6_M6_Reps_5", "D6_M6_Series_5", "D6_M6_Peso_5");
        wordsList.add(noun);

        noun = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6,
                "barra_m6_6.gif", R.string.barra_m6_6, "D6_M6_Notas_6",
                "D6_M6_Reps_6", "D6_M6_Series_6", "D6_M6_Peso_6");
        wordsList.add(noun);

        noun = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6,
                "barra_m6_7.gif", R.string.barra_m6_7, "D6_M6_Notas_7",
                "D6_M6_Reps_7", "D6_M6_Series_7", "D6_M6_Peso_7");
        wordsList.add(noun);

        noun = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6,
                "barra_m6_8.gif", R.string.barra_m6_8, "D6_M6_Notas_8",
                "D6_M6_Reps_8", "D6_M6_Series_8", "D6_M6_Peso_8");
        wordsList.add(noun);

        noun = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6,
                "barra_m6_9.gif", R.string.barra_m6_9, "D6_M6_Notas_9",
                "D6_M6_Reps_9", "D6_M6_Series_9", "D6_M6_Peso_9");
        wordsList.add(noun);

        noun = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6,
                "barra_m6_10.gif", R.string.barra_m6_10, "D6_M6_Notas_10",
                "D6_M6_Reps_10", "D6_M6_Series_10", "D6_M6_Peso_10");
        // Position 9, the last barra_m6 entry. In these ten entries the same resource id is passed
        // in both the second and the fifth argument slots.
        wordsList.add(noun);


        // From here on, the fifth argument is a separate Desc_ resource instead of a repeat of the
        // second one. The key suffixes restart at 15 for position 10, so in this block the suffix
        // equals the position plus 5.
        noun = new Word("qcRAk5ydfu0", R.string.z01, R.string.musculo_6,
                "z01.gif", R.string.Desc_z01, "D6_M6_Notas_15",
                "D6_M6_Reps_15", "D6_M6_Series_15", "D6_M6_Peso_15");
        wordsList.add(noun);

        noun = new Word("HPfyY8XATxo", R.string.z07, R.string.musculo_6,
                "z07.gif", R.string.Desc_z07, "D6_M6_Notas_16",
                "D6_M6_Reps_16", "D6_M6_Series_16", "D6_M6_Peso_16");
        wordsList.add(noun);

        noun = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_6,
                "z15.gif", R.string.Desc_z15, "D6_M6_Notas_17",
                "D6_M6_Reps_17", "D6_M6_Series_17", "D6_M6_Peso_17");
        wordsList.add(noun);

        noun = new Word("huQF5U68EGE", R.string.z19, R.string.musculo_6,
                "z19.gif", R.string.Desc_z19, "D6_M6_Notas_18",
                "D6_M6_Reps_18", "D6_M6_Series_18", "D6_M6_Peso_18");
        wordsList.add(noun);

        noun = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_6,
                "z22.gif", R.string.Desc_z22, "D6_M6_Notas_19",
                "D6_M6_Reps_19", "D6_M6_Series_19", "D6_M6_Peso_19");
        wordsList.add(noun);

        noun = new Word("PCZJbQdYpsI", R.string.z32, R.string.musculo_6,
                "z32.gif", R.string.Desc_z32, "D6_M6_Notas_20",
                "D6_M6_Reps_20", "D6_M6_Series_20", "D6_M6_Peso_20");
        wordsList.add(noun);

        noun = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_6,
                "z34.gif", R.string.Desc_z34, "D6_M6_Notas_21",
                "D6_M6_Reps_21", "D6_M6_Series_21", "D6_M6_Peso_21");
        wordsList.add(noun);

        // The same first-argument string appears again in the z60 entry at position 42, so that
        // value alone does not pick out one entry.
        noun = new Word("dfI5p6mjDFo", R.string.z41, R.string.musculo_6,
                "z41.gif", R.string.Desc_z41, "D6_M6_Notas_22",
                "D6_M6_Reps_22", "D6_M6_Series_22", "D6_M6_Peso_22");
        wordsList.add(noun);

        noun = new Word("KM56YRZ-RJ8", R.string.z42, R.string.musculo_6,
                "z42.gif", R.string.Desc_z42, "D6_M6_Notas_23",
                "D6_M6_Reps_23", "D6_M6_Series_23", "D6_M6_Peso_23");
        wordsList.add(noun);

        noun = new Word("4h8Kr1iYGqs", R.string.z43, R.string.musculo_6,
                "z43.gif", R.string.Desc_z43, "D6_M6_Notas_24",
                "D6_M6_Reps_24", "D6_M6_Series_24", "D6_M6_Peso_24");
        wordsList.add(noun);

        noun = new Word("47MsLuknI1w", R.string.z44, R.string.musculo_6,
                "z44.gif", R.string.Desc_z44, "D6_M6_Notas_25",
                "D6_M6_Reps_25", "D6_M6_Series_25", "D6_M6_Peso_25");
        wordsList.add(noun);

        noun = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_6,
                "z48.gif", R.string.Desc_z48, "D6_M6_Notas_26",
                "D6_M6_Reps_26", "D6_M6_Series_26", "D6_M6_Peso_26");
        wordsList.add(noun);

        noun = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_6,
                "z49.gif", R.string.Desc_z49, "D6_M6_Notas_27",
                "D6_M6_Reps_27", "D6_M6_Series_27", "D6_M6_Peso_27");
        wordsList.add(noun);

        noun = new Word("E0H8ps7zvb8", R.string.z52, R.string.musculo_6,
                "z52.gif", R.string.Desc_z52, "D6_M6_Notas_28",
                "D6_M6_Reps_28", "D6_M6_Series_28", "D6_M6_Peso_28");
        wordsList.add(noun);

        noun = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_6,
                "z53.gif", R.string.Desc_z53, "D6_M6_Notas_29",
                "D6_M6_Reps_29", "D6_M6_Series_29", "D6_M6_Peso_29");
        wordsList.add(noun);

        noun = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_6,
                "z54.gif", R.string.Desc_z54, "D6_M6_Notas_30",
                "D6_M6_Reps_30", "D6_M6_Series_30", "D6_M6_Peso_30");
        wordsList.add(noun);

        noun = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_6,
                "z56.gif", R.string.Desc_z56, "D6_M6_Notas_31",
                "D6_M6_Reps_31", "D6_M6_Series_31", "D6_M6_Peso_31");
        wordsList.add(noun);

        noun = new Word("MqFVcLfKbnI", R.string.z57, R.string.musculo_6,
                "z57.gif", R.string.Desc_z57, "D6_M6_Notas_32",
                "D6_M6_Reps_32", "D6_M6_Series_32", "D6_M6_Peso_32");
        wordsList.add(noun);

        noun = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_6,
                "z59.gif", R.string.Desc_z59, "D6_M6_Notas_33",
                "D6_M6_Reps_33", "D6_M6_Series_33", "D6_M6_Peso_33");
        wordsList.add(noun);

        // Position 42 gives suffix 47 by the position plus 5 rule, but this entry carries suffix
        // 34. Its key strings follow their own sequence, so look them up in this code instead of
        // deriving them from the position.
        noun = new Word("dfI5p6mjDFo", R.string.z60, R.string.musculo_6,
                "z60.gif", R.string.Desc_z60, "D6_M6_Notas_34",
                "D6_M6_Reps_34", "D6_M6_Series_34", "D6_M6_Peso_34");
        wordsList.add(noun);

        noun = new Word("KM56YRZ-RJ8", R.string.z61, R.string.musculo_6,
                "z61.gif", R.string.Desc_z61, "D6_M6_Notas_35",
                "D6_M6_Reps_35", "D6_M6_Series_35", "D6_M6_Peso_35");
        wordsList.add(noun);

        noun = new Word("W-whbDygCLM", R.string.z63, R.string.musculo_6,
                "z63.gif", R.string.Desc_z63, "D6_M6_Notas_36",
                "D6_M6_Reps_36", "D6_M6_Series_36", "D6_M6_Peso_36");
        wordsList.add(noun);

        noun = new Word("kJTcAzsC1Go", R.string.z64, R.string.musculo_6,
                "z64.gif", R.string.Desc_z64, "D6_M6_Notas_37",
                "D6_M6_Reps_37", "D6_M6_Series_37", "D6_M6_Peso_37");
        wordsList.add(noun);

        noun = new Word("CfPpScpPQVc", R.string.z73, R.string.musculo_6,
                "z73.gif", R.string.Desc_z73, "D6_M6_Notas_38",
                "D6_M6_Reps_38", "D6_M6_Series_38", "D6_M6_Peso_38");
        wordsList.add(noun);

        noun = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_6,
                "z75.gif", R.string.Desc_z75, "D6_M6_Notas_39",
                "D6_M6_Reps_39", "D6_M6_Series_39", "D6_M6_Peso_39");
        wordsList.add(noun);

        noun = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_6,
                "z79.gif", R.string.Desc_z79, "D6_M6_Notas_40",
                "D6_M6_Reps_40", "D6_M6_Series_40", "D6_M6_Peso_40");
        wordsList.add(noun);

        noun = new Word("gRpViqO-H6M", R.string.z83, R.string.musculo_6,
                "z83.gif", R.string.Desc_z83, "D6_M6_Notas_41",
                "D6_M6_Reps_41", "D6_M6_Series_41", "D6_M6_Peso_41");
        wordsList.add(noun);

        noun = new Word("-yK3pmNJ6eI", R.string.z92, R.string.musculo_6,
                "z92.gif", R.string.Desc_z92, "D6_M6_Notas_42",
                "D6_M6_Reps_42", "D6_M6_Series_42", "D6_M6_Peso_42");
        wordsList.add(noun);

        noun = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_6,
                "z93.gif", R.string.Desc_z93, "D6_M6_Notas_43",
                "D6_M6_Reps_43", "D6_M6_Series_43", "D6_M6_Peso_43");
        wordsList.add(noun);

        noun = new Word("CtCXpxIJpZs", R.string.z94, R.string.musculo_6,
                "z94.gif", R.string.Desc_z94, "D6_M6_Notas_44",
                "D6_M6_Reps_44", "D6_M6_Series_44", "D6_M6_Peso_44");
        wordsList.add(noun);

        noun = new Word("GvXwMoOGGiE", R.string.z95, R.string.musculo_6,
                "z95.gif", R.string.Desc_z95, "D6_M6_Notas_45",
                "D6_M6_Reps_45", "D6_M6_Series_45", "D6_M6_Peso_45");
        wordsList.add(noun);

        noun = new Word("R99ADR9aIxI", R.string.z96, R.string.musculo_6,
                "z96.gif", R.string.Desc_z96, "D6_M6_Notas_46",
                "D6_M6_Reps_46", "D6_M6_Series_46", "D6_M6_Peso_46");
        wordsList.add(noun);

        noun = new Word("gcFTKTqT-1Y", R.string.z97, R.string.musculo_6,
                "z97.gif", R.string.Desc_z97, "D6_M6_Notas_47",
                "D6_M6_Reps_47", "D6_M6_Series_47", "D6_M6_Peso_47");
        wordsList.add(noun);

        noun = new Word("sMMFQFeQhh8", R.string.z98, R.string.musculo_6,
                "z98.gif", R.string.Desc_z98, "D6_M6_Notas_48",
                "D6_M6_Reps_48", "D6_M6_Series_48", "D6_M6_Peso_48");
        wordsList.add(noun);

        noun = new Word("eEH107-AsGI", R.string.z99, R.string.musculo_6,
                "z99.gif", R.string.Desc_z99, "D6_M6_Notas_49",
                "D6_M6_Reps_49", "D6_M6_Series_49", "D6_M6_Peso_49");
        wordsList.add(noun);

        noun = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_6,
                "z100.gif", R.string.Desc_z100, "D6_M6_Notas_50",
                "D6_M6_Reps_50", "D6_M6_Series_50", "D6_M6_Peso_50");
        wordsList.add(noun);

        noun = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_6,
                "z101.gif", R.string.Desc_z101, "D6_M6_Notas_51",
                "D6_M6_Reps_51", "D6_M6_Series_51", "D6_M6_Peso_51");
        wordsList.add(noun);

        noun = new Word("qWGC6RQJqGk", R.string.z102, R.string.musculo_6,
                "z102.gif", R.string.Desc_z102, "D6_M6_Notas_52",
                "D6_M6_Reps_52", "D6_M6_Series_52", "D6_M6_Peso_52");
        wordsList.add(noun);

        noun = new Word("DILcloQLjns", R.string.z103, R.string.musculo_6,
                "z103.gif", R.string.Desc_z103, "D6_M6_Notas_53",
                "D6_M6_Reps_53", "D6_M6_Series_53", "D6_M6_Peso_53");
        wordsList.add(noun);

        noun = new Word("ee5gWZl_jPw", R.string.z104, R.string.musculo_6,
                "z104.gif", R.string.Desc_z104, "D6_M6_Notas_54",
                "D6_M6_Reps_54", "D6_M6_Series_54", "D6_M6_Peso_54");
        wordsList.add(noun);

        noun = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_6,
                "z105.gif", R.string.Desc_z105, "D6_M6_Notas_55",
                "D6_M6_Reps_55", "D6_M6_Series_55", "D6_M6_Peso_55");
        wordsList.add(noun);

        noun = new Word("iZVyrm-bR1Y", R.string.z106, R.string.musculo_6,
                "z106.gif", R.string.Desc_z106, "D6_M6_Notas_56",
                "D6_M6_Reps_56", "D6_M6_Series_56", "D6_M6_Peso_56");
        // Position 51, the last entry. 42 zNN entries follow the ten barra_m6 ones, which brings
        // the list size to 52.
        wordsList.add(noun);

    }

    /**
     * Builds one ad request and starts loading it into the banner found in onCreateView. It must
     * run after mBottomBanner is assigned, or loadAd would be called on null.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set only after loadAd. Both callbacks are empty, so load and close
        // events change nothing in this fragment.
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
        // The check covers a fragment whose view was never created, since mBottomBanner is only
        // assigned in onCreateView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner while the fragment is out of the foreground, and onResume resumes it.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy runs in onDestroy rather than when the view is torn down, so the banner is
        // released only when the fragment itself goes away.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
