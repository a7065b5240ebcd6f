/*
 * Shows a fixed, single-column list of 52 exercise entries together with a banner ad, and opens a
 * detail screen when a row is tapped. onCreateView inflates the layout, starts the ad load, wires
 * a RecyclerAdapter7 to wordsList with this fragment as its click listener, and then fills the
 * list. A tap makes itemClicked copy the tapped Word's fields into the private "spWords"
 * preferences under fixed keys and then start WordActivity, so the selection reaches that screen
 * through preferences and not through Intent extras. The resume, pause and destroy callbacks are
 * forwarded to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia3;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia3.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row taps from RecyclerAdapter7 through its ClickListener interface; the fragment
 * registers itself with setListener(this) in onCreateView.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Hashed device ID passed to addTestDevice so that this one device is sent test ads in place
     * of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Null until onCreateView assigns it, which is why every lifecycle method below checks it for
     * null first.
     */
    private AdView mBottomBanner;
    /**
     * itemClicked looks up the tapped position in this list, so its order must match the order of
     * the rows shown.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private Context mContext;
    /**
     * Opened only in onCreateView; itemClicked calls edit() on it, so taps can only be handled
     * after the view has been created.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a new editor from mSharedPreferences on each tap rather than reused between
     * taps.
     */
    private SharedPreferences.Editor mEditor;

    // Required empty public constructor
    public MiRutina1Frag4() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner must be looked up before setUpBottomBanner runs, because that method calls
        // loadAd and setAdListener on this field.
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

            // A preferences file named "spWords" in private mode, so only this app can read it;
            // itemClicked writes the selected exercise into it.
            mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

            // A new list on each view creation, so coming back to the fragment rebuilds the 52
            // entries instead of appending a second copy to the old ones.
            wordsList = new ArrayList<>();
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
            mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
            // Declares that item changes do not change the RecyclerView's own size, which lets it
            // skip re-measuring itself on item updates.
            mRecyclerView.setHasFixedSize(true);
            // Without this registration the fragment would not be called back on taps, and
            // itemClicked would not run.
            mRecyclerAdapter.setListener(this);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A grid with a span count of 1 lays the rows out as a single vertical column.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            mRecyclerView.setAdapter(mRecyclerAdapter);

            // Filled after setAdapter but before the view is returned, so the list is complete
            // before the first layout pass draws any rows.
            prepareWordsList();
        return rootView;
    }

    /**
     * Callback from RecyclerAdapter7 for a tapped row. position must be within
     * 0..wordsList.size()-1, or get() throws IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {

        // Reads every field of the tapped entry into locals before any of them is written out.
        Word word = wordsList.get(position);
        int word1 = word.getWord();
        int pos = word.getPartOfSpeech();
        String ejerciciogif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // All nine values go under fixed keys, so each tap overwrites the values from the previous
        // tap and only the most recently tapped exercise is stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", word1);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", ejerciciogif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes to disk synchronously on the calling thread and returns before
        // startActivity runs, so the stored values are already in place when WordActivity starts.
        mEditor.commit();

            // The Intent carries no extras; the selected exercise travels only through the
            // preferences written above.
            Intent wordIntent = new Intent(getContext(), WordActivity.class);
            startActivity(wordIntent);
    }

    /**
     * Appends 52 entries in a fixed order that is also the row order. Every entry passes
     * R.string.musculo_6 as its third argument, a gif file name that matches its name resource,
     * and four strings of the form D3_M6_<Notas|Reps|Series|Peso>_<n> that share the same n.
     */
    private void prepareWordsList() {
        // Positions 0 to 9 use the same barra_m6_<k> string for both the second and the fifth
        // argument, and their n runs from 1 to 10, so n equals the position plus 1.
        Word word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6, "barra_m6_1.gif", R.string.barra_m6_1, "D3_M6_Notas_1", "D3_M6_Reps_1", "D3_M6_Series_1", "D3_M6_Peso_1");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6, "barra_m6_2.gif", R.string.barra_m6_2, "D3_M6_Notas_2", "D3_M6_Reps_2", "D3_M6_Series_2", "D3_M6_Peso_2");
        wordsList.add(word);
        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6, "barra_m6_3.gif", R.string.barra_m6_3, "D3_M6_Notas_3", "D3_M6_Reps_3", "D3_M6_Series_3", "D3_M6_Peso_3");
        wordsList.add(word);
        word = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.musculo_6, "barra_m6_4.gif", R.string.barra_m6_4, "D3_M6_Notas_4", "D3_M6_Reps_4", "D3_M6_Series_4", "D3_M6_Peso_4");
        wordsList.add(word);
        word = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6, "barra_m6_5.gif", R.string.barra_m6_5, "D3_M6_Notas_5", "D3_M6_Reps_5", "D3_M6_Series_5", "D3_M6_Peso_5");
        wordsList.add(word);
        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6, "barra_m6_6.gif", R.string.barra_m6_6, "D3_M6_Notas_6", "D3_M6_Reps_6", "D3_M6_Series_6", "D3_M6_Peso_6");
        wordsList.add(word);
        word = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6, "barra_m6_7.gif", R.string.barra_m6_7, "D3_M6_Notas_7", "D3_M6_Reps_7", "D3_M6_Series_7", "D3_M6_Peso_7");
        wordsList.add(word);
        word = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6, "barra_m6_8.gif", R.string.barra_m6_8, "D3_M6_Notas_8", "D3_M6_Reps_8", "D3_M6_Series_8", "D3_M6_Peso_8");
        wordsList.add(word);
        word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6, "barra_m6_9.gif", R.string.barra_m6_9, "D3_M6_Notas_9", "D3_M6_Reps_9", "D3_M6_Series_9", "D3_M6_Peso_9");
        wordsList.add(word);
        word = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6, "barra_m6_10.gif", R.string.barra_m6_10, "D3_M6_Notas_10", "D3_M6_Reps_10", "D3_M6_Series_10", "D3_M6_Peso_10");
        wordsList.add(word);

        // From position 10 on, each entry pairs a z<k> name string with its Desc_z<k> string, and
        // n restarts at 15 and rises by one per entry, so n equals the position plus 5. Example:
        // position 10 gives 15 and position 51 gives 56.
        word = new Word("qcRAk5ydfu0", R.string.z01, R.string.musculo_6, "z01.gif", R.string.Desc_z01, "D3_M6_Notas_15", "D3_M6_Reps_15", "D3_M6_Series_15", "D3_M6_Peso_15");
        wordsList.add(word);
        word = new Word("HPfyY8XATxo", R.string.z07, R.string.musculo_6, "z07.gif", R.string.Desc_z07, "D3_M6_Notas_16", "D3_M6_Reps_16", "D3_M6_Series_16", "D3_M6_Peso_16");
        wordsList.add(word);
        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_6, "z15.gif", R.string.Desc_z15, "D3_M6_Notas_17", "D3_M6_Reps_17", "D3_M6_Series_17", "D3_M6_Peso_17");
        wordsList.add(word);
        word = new Word("huQF5U68EGE", R.string.z19, R.string.musculo_6, "z19.gif", R.string.Desc_z19, "D3_M6_Notas_18", "D3_M6_Reps_18", "D3_M6_Series_18", "D3_M6_Peso_18");
        wordsList.add(word);
        word = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_6, "z22.gif", R.string.Desc_z22, "D3_M6_Notas_19", "D3_M6_Reps_19", "D3_M6_Series_19", "D3_M6_Peso_19");
        wordsList.add(word);
        word = new Word("PCZJbQdYpsI", R.string.z32, R.string.musculo_6, "z32.gif", R.string.Desc_z32, "D3_M6_Notas_20", "D3_M6_Reps_20", "D3_M6_Series_20", "D3_M6_Peso_20");
        wordsList.add(word);
        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_6, "z34.gif", R.string.Desc_z34, "D3_M6_Notas_21", "D3_M6_Reps_21", "D3_M6_Series_21", "D3_M6_Peso_21");
        wordsList.add(word);
        word = new Word("dfI5p6mjDFo", R.string.z41, R.string.musculo_6, "z41.gif", R.string.Desc_z41, "D3_M6_Notas_22", "D3_M6_Reps_22", "D3_M6_Series_22", "D3_M6_Peso_22");
        wordsList.add(word);
        word = new Word("KM56YRZ-RJ8", R.string.z42, R.string.musculo_6, "z42.gif", R.string.Desc_z42, "D3_M6_Notas_23", "D3_M6_Reps_23", "D3_M6_Series_23", "D3_M6_Peso_23");
        wordsList.add(word);
        word = new Word("4h8Kr1iYGqs", R.string.z43, R.string.musculo_6, "z43.gif", R.string.Desc_z43, "D3_M6_Notas_24", "D3_M6_Reps_24", "D3_M6_Series_24", "D3_M6_Peso_24");
        wordsList.add(word);
        word = new Word("47MsLuknI1w", R.string.z44, R.string.musculo_6, "z44.gif", R.string.Desc_z44, "D3_M6_Notas_25", "D3_M6_Reps_25", "D3_M6_Series_25", "D3_M6_Peso_25");
        wordsList.add(word);
        word = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_6, "z48.gif", R.string.Desc_z48, "D3_M6_Notas_26", "D3_M6_Reps_26", "D3_M6_Series_26", "D3_M6_Peso_26");
        wordsList.add(word);
        word = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_6, "z49.gif", R.string.Desc_z49, "D3_M6_Notas_27", "D3_M6_Reps_27", "D3_M6_Series_27", "D3_M6_Peso_27");
        wordsList.add(word);
        word = new Word("E0H8ps7zvb8", R.string.z52, R.string.musculo_6, "z52.gif", R.string.Desc_z52, "D3_M6_Notas_28", "D3_M6_Reps_28", "D3_M6_Series_28", "D3_M6_Peso_28");
        wordsList.add(word);
        word = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_6, "z53.gif", R.string.Desc_z53, "D3_M6_Notas_29", "D3_M6_Reps_29", "D3_M6_Series_29", "D3_M6_Peso_29");
        wordsList.add(word);
        word = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_6, "z54.gif", R.string.Desc_z54, "D3_M6_Notas_30", "D3_M6_Reps_30", "D3_M6_Series_30", "D3_M6_Peso_30");
        wordsList.add(word);
        word = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_6, "z56.gif", R.string.Desc_z56, "D3_M6_Notas_31", "D3_M6_Reps_31", "D3_M6_Series_31", "D3_M6_Peso_31");
        wordsList.add(word);
        word = new Word("MqFVcLfKbnI", R.string.z57, R.string.musculo_6, "z57.gif", R.string.Desc_z57, "D3_M6_Notas_32", "D3_M6_Reps_32", "D3_M6_Series_32", "D3_M6_Peso_32");
        wordsList.add(word);
        word = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_6, "z59.gif", R.string.Desc_z59, "D3_M6_Notas_33", "D3_M6_Reps_33", "D3_M6_Series_33", "D3_M6_Peso_33");
        wordsList.add(word);
        word = new Word("dfI5p6mjDFo", R.string.z60, R.string.musculo_6, "z60.gif", R.string.Desc_z60, "D3_M6_Notas_34", "D3_M6_Reps_34", "D3_M6_Series_34", "D3_M6_Peso_34");
        wordsList.add(word);
        word = new Word("KM56YRZ-RJ8", R.string.z61, R.string.musculo_6, "z61.gif", R.string.Desc_z61, "D3_M6_Notas_35", "D3_M6_Reps_35", "D3_M6_Series_35", "D3_M6_Peso_35");
        wordsList.add(word);
        word = new Word("W-whbDygCLM", R.string.z63, R.string.musculo_6, "z63.gif", R.string.Desc_z63, "D3_M6_Notas_36", "D3_M6_Reps_36", "D3_M6_Series_36", "D3_M6_Peso_36");
        wordsList.add(word);
        word = new Word("kJTcAzsC1Go", R.string.z64, R.string.musculo_6, "z64.gif", R.string.Desc_z64, "D3_M6_Notas_37", "D3_M6_Reps_37", "D3_M6_Series_37", "D3_M6_Peso_37");
        wordsList.add(word);
        word = new Word("CfPpScpPQVc", R.string.z73, R.string.musculo_6, "z73.gif", R.string.Desc_z73, "D3_M6_Notas_38", "D3_M6_Reps_38", "D3_M6_Series_38", "D3_M6_Peso_38");
        wordsList.add(word);
        word = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_6, "z75.gif", R.string.Desc_z75, "D3_M6_Notas_39", "D3_M6_Reps_39", "D3_M6_Series_39", "D3_M6_Peso_39");
        wordsList.add(word);
        word = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_6, "z79.gif", R.string.Desc_z79, "D3_M6_Notas_40", "D3_M6_Reps_40", "D3_M6_Series_40", "D3_M6_Peso_40");
        wordsList.add(word);
        word = new Word("gRpViqO-H6M", R.string.z83, R.string.musculo_6, "z83.gif", R.string.Desc_z83, "D3_M6_Notas_41", "D3_M6_Reps_41", "D3_M6_Series_41", "D3_M6_Peso_41");
        wordsList.add(word);
        word = new Word("-yK3pmNJ6eI", R.string.z92, R.string.musculo_6, "z92.gif", R.string.Desc_z92, "D3_M6_Notas_42", "D3_M6_Reps_42", "D3_M6_Series_42", "D3_M6_Peso_42");
        wordsList.add(word);
        word = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_6, "z93.gif", R.string.Desc_z93, "D3_M6_Notas_43", "D3_M6_Reps_43", "D3_M6_Series_43", "D3_M6_Peso_43");
        wordsList.add(word);
        word = new Word("CtCXpxIJpZs", R.string.z94, R.string.musculo_6, "z94.gif", R.string.Desc_z94, "D3_M6_Notas_44", "D3_M6_Reps_44", "D3_M6_Series_44", "D3_M6_Peso_44");
        wordsList.add(word);
        word = new Word("GvXwMoOGGiE", R.string.z95, R.string.musculo_6, "z95.gif", R.string.Desc_z95, "D3_M6_Notas_45", "D3_M6_Reps_45", "D3_M6_Series_45", "D3_M6_Peso_45");
        wordsList.add(word);
        word = new Word("R99ADR9aIxI", R.string.z96, R.string.musculo_6, "z96.gif", R.string.Desc_z96, "D3_M6_Notas_46", "D3_M6_Reps_46", "D3_M6_Series_46", "D3_M6_Peso_46");
        wordsList.add(word);
        word = new Word("gcFTKTqT-1Y", R.string.z97, R.string.musculo_6, "z97.gif", R.string.Desc_z97, "D3_M6_Notas_47", "D3_M6_Reps_47", "D3_M6_Series_47", "D3_M6_Peso_47");
        wordsList.add(word);
        word = new Word("sMMFQFeQhh8", R.string.z98, R.string.musculo_6, "z98.gif", R.string.Desc_z98, "D3_M6_Notas_48", "D3_M6_Reps_48", "D3_M6_Series_48", "D3_M6_Peso_48");
        wordsList.add(word);
        word = new Word("eEH107-AsGI", R.string.z99, R.string.musculo_6, "z99.gif", R.string.Desc_z99, "D3_M6_Notas_49", "D3_M6_Reps_49", "D3_M6_Series_49", "D3_M6_Peso_49");
        wordsList.add(word);
        word = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_6, "z100.gif", R.string.Desc_z100, "D3_M6_Notas_50", "D3_M6_Reps_50", "D3_M6_Series_50", "D3_M6_Peso_50");
        wordsList.add(word);
        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_6, "z101.gif", R.string.Desc_z101, "D3_M6_Notas_51", "D3_M6_Reps_51", "D3_M6_Series_51", "D3_M6_Peso_51");
        wordsList.add(word);
        word = new Word("qWGC6RQJqGk", R.string.z102, R.string.musculo_6, "z102.gif", R.string.Desc_z102, "D3_M6_Notas_52", "D3_M6_Reps_52", "D3_M6_Series_52", "D3_M6_Peso_52");
        wordsList.add(word);
        word = new Word("DILcloQLjns", R.string.z103, R.string.musculo_6, "z103.gif", R.string.Desc_z103, "D3_M6_Notas_53", "D3_M6_Reps_53", "D3_M6_Series_53", "D3_M6_Peso_53");
        wordsList.add(word);
        word = new Word("ee5gWZl_jPw", R.string.z104, R.string.musculo_6, "z104.gif", R.string.Desc_z104, "D3_M6_Notas_54", "D3_M6_Reps_54", "D3_M6_Series_54", "D3_M6_Peso_54");
        wordsList.add(word);
        word = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_6, "z105.gif", R.string.Desc_z105, "D3_M6_Notas_55", "D3_M6_Reps_55", "D3_M6_Series_55", "D3_M6_Peso_55");
        wordsList.add(word);
        // Last entry, at position 51. After it wordsList.size() is 52, so itemClicked accepts
        // positions 0 to 51.
        word = new Word("iZVyrm-bR1Y", R.string.z106, R.string.musculo_6, "z106.gif", R.string.Desc_z106, "D3_M6_Notas_56", "D3_M6_Reps_56", "D3_M6_Series_56", "D3_M6_Peso_56");
        wordsList.add(word);
    }

    /**
     * Builds a request that marks DEVICE_ID as a test device, starts the load, and then attaches a
     * listener whose onAdLoaded and onAdClosed overrides have empty bodies, so banner events
     * trigger no extra work.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events for the banner ad.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the fragment */
    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned only in onCreateView, so it is still null if the fragment resumes
        // without its view having been created.
        if (mBottomBanner != null) {
            // Resumes the banner's ad processing after an earlier pause() call from onPause.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the fragment */
    @Override
    public void onPause() {
        super.onPause();
        // Uses the same null guard as onResume, since onCreateView may not have assigned the
        // banner yet.
        if (mBottomBanner != null) {
            // Pauses the banner's ad processing while the fragment is not in the foreground.
            mBottomBanner.pause();
        }
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guard also covers a fragment that is destroyed without its view ever having
        // been created.
        if (mBottomBanner != null) {
            // Releases the banner's resources; the AdView should not be used again after this
            // call.
            mBottomBanner.destroy();
        }
    }
}
