/*
 * Builds a fixed list of 70 Word entries, shows them in a one-column RecyclerView, and loads a
 * banner ad into the same inflated layout. onCreateView inflates the layout, starts the ad
 * request, opens the "spWords" preferences, wires the adapter with this fragment as its click
 * listener, and then fills the list. When a row is tapped, itemClicked copies that entry's fields
 * into the preferences under fixed keys and starts WordActivity with an Intent that carries no
 * extras. The onResume, onPause and onDestroy overrides pass the fragment's lifecycle on to the
 * AdView.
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
 * Implementing RecyclerAdapter7.ClickListener lets the adapter call itemClicked on this fragment
 * once onCreateView has registered it through setListener.
 */
public class MiRutina1Frag3 extends Fragment implements RecyclerAdapter7.ClickListener{
    private RecyclerView mRecyclerView;
    /**
     * Package-private, unlike the other fields, and created anew on every onCreateView around the
     * list built in that same call.
     */
    RecyclerAdapter7 mRecyclerAdapter;

    /**
     * Holds the entries in display order, so a click position from the adapter is used directly as
     * an index here; onCreateView replaces it with a new ArrayList each time, so recreating the
     * view does not add the 70 entries twice.
     */
    private List<Word> wordsList;

    private Context mContext;

    /**
     * Stays null until onCreateView has run, which is why each lifecycle override checks it before
     * forwarding calls.
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice, so a device reporting this id gets test ads
     * instead of live ones; other devices are not affected.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Opened in onCreateView and written only by itemClicked; a click before onCreateView would
     * find it null.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Kept as a field but replaced with a fresh editor from mSharedPreferences on every click.
     */
    private SharedPreferences.Editor mEditor;




    /**
     * Android re-creates fragments through a public no-argument constructor, for example after a
     * configuration change, so no state is passed in here; everything is set up in onCreateView.
     */
    public MiRutina1Frag3() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // The ad request starts as soon as the banner is found, before the list is built, so ad
        // loading does not wait on list setup.
        setUpBottomBanner();

        // getActivity() is non-null here because onCreateView runs while the fragment is attached;
        // MODE_PRIVATE keeps the "spWords" file readable only by this app.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // The adapter receives this list object before it holds any entries; prepareWordsList
        // fills it further down.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full relayout of itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with a span count of 1 puts every item in its own row, so the grid
        // behaves as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter but before the view is returned, so the list is complete before
        // the RecyclerView's first layout pass.
        prepareWordsList();

        return view;
    }

    @Override
    public void itemClicked(View view, int position) {
        // Position must lie in 0..wordsList.size()-1, which is 0..69 after prepareWordsList; any
        // other value makes List.get throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int wordId = word.getWord();
        int partOfSpeech = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // Each click starts a new edit, and the keys below are the same on every click, so only
        // the most recent selection is kept in "spWords".
        mEditor = mSharedPreferences.edit();
        // Three values go in as ints and six as strings; anything reading them back must use the
        // matching getInt or getString for each key.
        mEditor.putInt("word", wordId);
        mEditor.putInt("pos", partOfSpeech);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns only after the values are stored, so they are
        // already in place when WordActivity is started on the next lines.
        mEditor.commit();


        // The Intent names only the target class; the selected entry's data is put in the
        // preferences above, not added as extras.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Appends 70 entries in a fixed order, so a row's position equals the entry's index here. The
     * numeric suffix in the four key strings of each entry is position + 1. For example, the 29
     * barra entries fill positions 0..28, so position 29 is the first z entry, z04.gif, whose
     * strings end in _30, and the last position, 69, ends in _70.
     */
    private void prepareWordsList() {

        // For the barra entries the same string resource goes in as both the second and the fifth
        // argument, and every entry in the list passes R.string.musculo_12 as its third.
        Word word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_12, "barra_m3_1.gif", R.string.barra_m3_1, "D3_M3_Notas_1", "D3_M3_Reps_1", "D3_M3_Series_1", "D3_M3_Peso_1");
        wordsList.add(word);

        word = new Word("WnbtjVCKGb8", R.string.barra_m3_2, R.string.musculo_12, "barra_m3_2.gif", R.string.barra_m3_2,"D3_M3_Notas_2", "D3_M3_Reps_2", "D3_M3_Series_2", "D3_M3_Peso_2" );
        wordsList.add(word);

        word = new Word("p7xAbiCStyE", R.string.barra_m3_3, R.string.musculo_12, "barra_m3_3.gif", R.string.barra_m3_3,"D3_M3_Notas_3", "D3_M3_Reps_3", "D3_M3_Series_3", "D3_M3_Peso_3");
        wordsList.add(word);

        word = new Word("QTMg2_gVyXU", R.string.barra_m3_4, R.string.musculo_12, "barra_m3_4.gif", R.string.barra_m3_4,"D3_M3_Notas_4", "D3_M3_Reps_4", "D3_M3_Series_4", "D3_M3_Peso_4");
        wordsList.add(word);

        word = new Word("_aokq5sk1fw", R.string.barra_m3_5, R.string.musculo_12, "barra_m3_5.gif", R.string.barra_m3_5,"D3_M3_Notas_5", "D3_M3_Reps_5", "D3_M3_Series_5", "D3_M3_Peso_5");
        wordsList.add(word);

        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.barra_m3_6,"D3_M3_Notas_6", "D3_M3_Reps_6", "D3_M3_Series_6", "D3_M3_Peso_6");
        wordsList.add(word);

        word = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_12, "barra_m3_7.gif", R.string.barra_m3_7,"D3_M3_Notas_7", "D3_M3_Reps_7", "D3_M3_Series_7", "D3_M3_Peso_7");
        wordsList.add(word);

        word = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.musculo_12, "barra_m3_8.gif", R.string.barra_m3_8,"D3_M3_Notas_8", "D3_M3_Reps_8", "D3_M3_Series_8", "D3_M3_Peso_8");
        wordsList.add(word);

        word = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_12, "barra_m3_9.gif", R.string.barra_m3_9,"D3_M3_Notas_9", "D3_M3_Reps_9", "D3_M3_Series_9", "D3_M3_Peso_9");
        wordsList.add(word);

        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.barra_m3_10,"D3_M3_Notas_10", "D3_M3_Reps_10", "D3_M3_Series_10", "D3_M3_Peso_10");
        wordsList.add(word);

        word = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_12, "barra_m3_11.gif", R.string.barra_m3_11,"D3_M3_Notas_11", "D3_M3_Reps_11", "D3_M3_Series_11", "D3_M3_Peso_11");
        wordsList.add(word);

        word = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_12, "barra_m3_12.gif", R.string.barra_m3_12,"D3_M3_Notas_12", "D3_M3_Reps_12", "D3_M3_Series_12", "D3_M3_Peso_12");
        wordsList.add(word);

        word = new Word("kKtGUw8qmQ0", R.string.barra_m3_13, R.string.musculo_12, "barra_m3_13.gif", R.string.barra_m3_13,"D3_M3_Notas_13", "D3_M3_Reps_13", "D3_M3_Series_13", "D3_M3_Peso_13");
        wordsList.add(word);

        word = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_12, "barra_m3_14.gif", R.string.barra_m3_14,"D3_M3_Notas_14", "D3_M3_Reps_14", "D3_M3_Series_14", "D3_M3_Peso_14");
        wordsList.add(word);

        word = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.musculo_12, "barra_m3_15.gif", R.string.barra_m3_15,"D3_M3_Notas_15", "D3_M3_Reps_15", "D3_M3_Series_15", "D3_M3_Peso_15");
        wordsList.add(word);

        word = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.musculo_12, "barra_m3_16.gif", R.string.barra_m3_16,"D3_M3_Notas_16", "D3_M3_Reps_16", "D3_M3_Series_16", "D3_M3_Peso_16");
        wordsList.add(word);

        word = new Word("Ty7tQLXEha4", R.string.barra_m3_17, R.string.musculo_12, "barra_m3_17.gif", R.string.barra_m3_17,"D3_M3_Notas_17", "D3_M3_Reps_17", "D3_M3_Series_17", "D3_M3_Peso_17");
        wordsList.add(word);

        word = new Word("OG1K_3Lls78", R.string.barra_m3_18, R.string.musculo_12, "barra_m3_18.gif", R.string.barra_m3_18,"D3_M3_Notas_18", "D3_M3_Reps_18", "D3_M3_Series_18", "D3_M3_Peso_18");
        wordsList.add(word);

        word = new Word("y5LfrMt0UP0", R.string.barra_m3_19, R.string.musculo_12, "barra_m3_19.gif", R.string.barra_m3_19,"D3_M3_Notas_19", "D3_M3_Reps_19", "D3_M3_Series_19", "D3_M3_Peso_19");
        wordsList.add(word);

        word = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_12, "barra_m3_20.gif", R.string.barra_m3_20,"D3_M3_Notas_20", "D3_M3_Reps_20", "D3_M3_Series_20", "D3_M3_Peso_20");
        wordsList.add(word);

        word = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.barra_m3_21,"D3_M3_Notas_21", "D3_M3_Reps_21", "D3_M3_Series_21", "D3_M3_Peso_21");
        wordsList.add(word);

        word = new Word("KAyAw02knWM", R.string.barra_m3_22, R.string.musculo_12, "barra_m3_22.gif", R.string.barra_m3_22,"D3_M3_Notas_22", "D3_M3_Reps_22", "D3_M3_Series_22", "D3_M3_Peso_22");
        wordsList.add(word);

        word = new Word("wTkCF6J3D38", R.string.barra_m3_23, R.string.musculo_12, "barra_m3_23.gif", R.string.barra_m3_23,"D3_M3_Notas_23", "D3_M3_Reps_23", "D3_M3_Series_23", "D3_M3_Peso_23");
        wordsList.add(word);

        word = new Word("sUpiTq2D8og", R.string.barra_m3_24, R.string.musculo_12, "barra_m3_24.gif", R.string.barra_m3_24,"D3_M3_Notas_24", "D3_M3_Reps_24", "D3_M3_Series_24", "D3_M3_Peso_24");
        wordsList.add(word);

        word = new Word("iRocVAoL8Ho", R.string.barra_m3_25, R.string.musculo_12, "barra_m3_25.gif", R.string.barra_m3_25,"D3_M3_Notas_25", "D3_M3_Reps_25", "D3_M3_Series_25", "D3_M3_Peso_25");
        wordsList.add(word);

        word = new Word("ImbwIYYQu18", R.string.barra_m3_26, R.string.musculo_12, "barra_m3_26.gif", R.string.barra_m3_26,"D3_M3_Notas_26", "D3_M3_Reps_26", "D3_M3_Series_26", "D3_M3_Peso_26");
        wordsList.add(word);

        word = new Word("tNc-twBO45w", R.string.barra_m3_27, R.string.musculo_12, "barra_m3_27.gif", R.string.barra_m3_27,"D3_M3_Notas_27", "D3_M3_Reps_27", "D3_M3_Series_27", "D3_M3_Peso_27");
        wordsList.add(word);

        word = new Word("Uwp00ABrvDo", R.string.barra_m3_28, R.string.musculo_12, "barra_m3_28.gif", R.string.barra_m3_28,"D3_M3_Notas_28", "D3_M3_Reps_28", "D3_M3_Series_28", "D3_M3_Peso_28");
        wordsList.add(word);

        word = new Word("pyGYPWh1EO8", R.string.barra_m3_29, R.string.musculo_12, "barra_m3_29.gif", R.string.barra_m3_29,"D3_M3_Notas_29", "D3_M3_Reps_29", "D3_M3_Series_29", "D3_M3_Peso_29");
        wordsList.add(word);

        // From here on, entries use the z-series resources, with a separate description resource
        // in place of reusing the title resource.
        word = new Word("Y7G1Vp_f314", R.string.z04, R.string.musculo_12, "z04.gif", R.string.Desc_z04,"D3_M3_Notas_30", "D3_M3_Reps_30", "D3_M3_Series_30", "D3_M3_Peso_30");
        wordsList.add(word);

        word = new Word("nRtDrd__ibI", R.string.z05, R.string.musculo_12, "z05.gif", R.string.Desc_z05,"D3_M3_Notas_31", "D3_M3_Reps_31", "D3_M3_Series_31", "D3_M3_Peso_31");
        wordsList.add(word);

        word = new Word("setxD5B4_Sk", R.string.z06, R.string.musculo_12, "z06.gif", R.string.Desc_z06,"D3_M3_Notas_32", "D3_M3_Reps_32", "D3_M3_Series_32", "D3_M3_Peso_32");
        wordsList.add(word);

        // The z numbers skip values, going from z06 straight to z08, while the key suffixes stay
        // consecutive, so a z number cannot be used to work out a key or a position.
        word = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_12, "z08.gif", R.string.Desc_z08,"D3_M3_Notas_33", "D3_M3_Reps_33", "D3_M3_Series_33", "D3_M3_Peso_33");
        wordsList.add(word);

        word = new Word("L-LGD9r77wg", R.string.z09, R.string.musculo_12, "z09.gif", R.string.Desc_z09,"D3_M3_Notas_34", "D3_M3_Reps_34", "D3_M3_Series_34", "D3_M3_Peso_34");
        wordsList.add(word);

        word = new Word("dCf5YExPDwE", R.string.z10, R.string.musculo_12, "z10.gif", R.string.Desc_z10,"D3_M3_Notas_35", "D3_M3_Reps_35", "D3_M3_Series_35", "D3_M3_Peso_35");
        wordsList.add(word);

        word = new Word("voRLqCVuFsA", R.string.z12, R.string.musculo_12, "z12.gif", R.string.Desc_z12,"D3_M3_Notas_36", "D3_M3_Reps_36", "D3_M3_Series_36", "D3_M3_Peso_36");
        wordsList.add(word);

        word = new Word("GdptS7IsEnQ", R.string.z13, R.string.musculo_12, "z13.gif", R.string.Desc_z13,"D3_M3_Notas_37", "D3_M3_Reps_37", "D3_M3_Series_37", "D3_M3_Peso_37");
        wordsList.add(word);

        word = new Word("mb20Un3wPSY", R.string.z14, R.string.musculo_12, "z14.gif", R.string.Desc_z14,"D3_M3_Notas_38", "D3_M3_Reps_38", "D3_M3_Series_38", "D3_M3_Peso_38");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_12, "z15.gif", R.string.Desc_z15,"D3_M3_Notas_39", "D3_M3_Reps_39", "D3_M3_Series_39", "D3_M3_Peso_39");
        wordsList.add(word);

        word = new Word("Nevs3w-r_bs", R.string.z16, R.string.musculo_12, "z16.gif", R.string.Desc_z16,"D3_M3_Notas_40", "D3_M3_Reps_40", "D3_M3_Series_40", "D3_M3_Peso_40");
        wordsList.add(word);

        word = new Word("cGd6TOb4q1I", R.string.z20, R.string.musculo_12, "z20.gif", R.string.Desc_z20,"D3_M3_Notas_41", "D3_M3_Reps_41", "D3_M3_Series_41", "D3_M3_Peso_41");
        wordsList.add(word);

        word = new Word("R4repvKqAmw", R.string.z33, R.string.musculo_12, "z33.gif", R.string.Desc_z33,"D3_M3_Notas_42", "D3_M3_Reps_42", "D3_M3_Series_42", "D3_M3_Peso_42");
        wordsList.add(word);

        word = new Word("GzjEFH4ioqY", R.string.z39, R.string.musculo_12, "z39.gif", R.string.Desc_z39,"D3_M3_Notas_43", "D3_M3_Reps_43", "D3_M3_Series_43", "D3_M3_Peso_43");
        wordsList.add(word);

        word = new Word("Gd_n6VHpwJQ", R.string.z45, R.string.musculo_12, "z45.gif", R.string.Desc_z45,"D3_M3_Notas_44", "D3_M3_Reps_44", "D3_M3_Series_44", "D3_M3_Peso_44");
        wordsList.add(word);

        word = new Word("udBYUk9Hyro", R.string.z46, R.string.musculo_12, "z46.gif", R.string.Desc_z46,"D3_M3_Notas_45", "D3_M3_Reps_45", "D3_M3_Series_45", "D3_M3_Peso_45");
        wordsList.add(word);

        word = new Word("D7rwphgy1kY", R.string.z47, R.string.musculo_12, "z47.gif", R.string.Desc_z47,"D3_M3_Notas_46", "D3_M3_Reps_46", "D3_M3_Series_46", "D3_M3_Peso_46");
        wordsList.add(word);

        word = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_12, "z48.gif", R.string.Desc_z48,"D3_M3_Notas_47", "D3_M3_Reps_47", "D3_M3_Series_47", "D3_M3_Peso_47");
        wordsList.add(word);

        word = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_12, "z49.gif", R.string.Desc_z49,"D3_M3_Notas_48", "D3_M3_Reps_48", "D3_M3_Series_48", "D3_M3_Peso_48");
        wordsList.add(word);

        word = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_12, "z50.gif", R.string.Desc_z50,"D3_M3_Notas_49", "D3_M3_Reps_49", "D3_M3_Series_49", "D3_M3_Peso_49");
        wordsList.add(word);

        word = new Word("_GCwqq-gKc4", R.string.z51, R.string.musculo_12, "z51.gif", R.string.Desc_z51,"D3_M3_Notas_50", "D3_M3_Reps_50", "D3_M3_Series_50", "D3_M3_Peso_50");
        wordsList.add(word);

        word = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_12, "z53.gif", R.string.Desc_z53,"D3_M3_Notas_51", "D3_M3_Reps_51", "D3_M3_Series_51", "D3_M3_Peso_51");
        wordsList.add(word);

        word = new Word("8bOE-awwvdc", R.string.z62, R.string.musculo_12, "z62.gif", R.string.Desc_z62,"D3_M3_Notas_52", "D3_M3_Reps_52", "D3_M3_Series_52", "D3_M3_Peso_52");
        wordsList.add(word);

        word = new Word("BCW8kgr8D9c", R.string.z65, R.string.musculo_12, "z65.gif", R.string.Desc_z65,"D3_M3_Notas_53", "D3_M3_Reps_53", "D3_M3_Series_53", "D3_M3_Peso_53");
        wordsList.add(word);

        word = new Word("DAgKBDxyKpc", R.string.z66, R.string.musculo_12, "z66.gif", R.string.Desc_z66,"D3_M3_Notas_54", "D3_M3_Reps_54", "D3_M3_Series_54", "D3_M3_Peso_54");
        wordsList.add(word);

        word = new Word("mW9Pqq1JOgg", R.string.z67, R.string.musculo_12, "z67.gif", R.string.Desc_z67,"D3_M3_Notas_55", "D3_M3_Reps_55", "D3_M3_Series_55", "D3_M3_Peso_55");
        wordsList.add(word);

        word = new Word("ZOJA0dN1yUw", R.string.z68, R.string.musculo_12, "z68.gif", R.string.Desc_z68,"D3_M3_Notas_56", "D3_M3_Reps_56", "D3_M3_Series_56", "D3_M3_Peso_56");
        wordsList.add(word);

        word = new Word("KgbXYG50FC0", R.string.z69, R.string.musculo_12, "z69.gif", R.string.Desc_z69,"D3_M3_Notas_57", "D3_M3_Reps_57", "D3_M3_Series_57", "D3_M3_Peso_57");
        wordsList.add(word);

        word = new Word("loYlX3awwt0", R.string.z70, R.string.musculo_12, "z70.gif", R.string.Desc_z70,"D3_M3_Notas_58", "D3_M3_Reps_58", "D3_M3_Series_58", "D3_M3_Peso_58");
        wordsList.add(word);

        word = new Word("oJr-W97tVWc", R.string.z71, R.string.musculo_12, "z71.gif", R.string.Desc_z71,"D3_M3_Notas_59", "D3_M3_Reps_59", "D3_M3_Series_59", "D3_M3_Peso_59");
        wordsList.add(word);

        word = new Word("WG-n88Uwyls", R.string.z72, R.string.musculo_12, "z72.gif", R.string.Desc_z72, "D3_M3_Notas_60", "D3_M3_Reps_60", "D3_M3_Series_60", "D3_M3_Peso_60");
        wordsList.add(word);

        word = new Word("RbeZLKiAk50", R.string.z74, R.string.musculo_12, "z74.gif", R.string.Desc_z74, "D3_M3_Notas_61", "D3_M3_Reps_61", "D3_M3_Series_61", "D3_M3_Peso_61");
        wordsList.add(word);

        word = new Word("5P_54Ds7-D4", R.string.z76, R.string.musculo_12, "z76.gif", R.string.Desc_z76, "D3_M3_Notas_62", "D3_M3_Reps_62", "D3_M3_Series_62", "D3_M3_Peso_62");
        wordsList.add(word);

        word = new Word("1uZfCPPS5Hk", R.string.z77, R.string.musculo_12, "z77.gif", R.string.Desc_z77, "D3_M3_Notas_63", "D3_M3_Reps_63", "D3_M3_Series_63", "D3_M3_Peso_63");
        wordsList.add(word);

        word = new Word("P4JLDGwpY1w", R.string.z78, R.string.musculo_12, "z78.gif", R.string.Desc_z78, "D3_M3_Notas_64", "D3_M3_Reps_64", "D3_M3_Series_64", "D3_M3_Peso_64");
        wordsList.add(word);

        word = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_12, "z79.gif", R.string.Desc_z79, "D3_M3_Notas_65", "D3_M3_Reps_65", "D3_M3_Series_65", "D3_M3_Peso_65");
        wordsList.add(word);

        word = new Word("4uAg63GuC1I", R.string.z82, R.string.musculo_12, "z82.gif", R.string.Desc_z82, "D3_M3_Notas_66", "D3_M3_Reps_66", "D3_M3_Series_66", "D3_M3_Peso_66");
        wordsList.add(word);

        word = new Word("e84sxfF4Uv0", R.string.z84, R.string.musculo_12, "z84.gif", R.string.Desc_z84, "D3_M3_Notas_67", "D3_M3_Reps_67", "D3_M3_Series_67", "D3_M3_Peso_67");
        wordsList.add(word);

        word = new Word("zVGzY3E61rs", R.string.z85, R.string.musculo_12, "z85.gif", R.string.Desc_z85, "D3_M3_Notas_68", "D3_M3_Reps_68", "D3_M3_Series_68", "D3_M3_Peso_68");
        wordsList.add(word);

        word = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_12, "z87.gif", R.string.Desc_z87, "D3_M3_Notas_69", "D3_M3_Reps_69", "D3_M3_Series_69", "D3_M3_Peso_69");
        wordsList.add(word);

        // Last entry added: position 69, suffix _70, leaving wordsList at size 70, which is the
        // bound itemClicked relies on.
        word = new Word("1N6IO0p89mQ", R.string.z90, R.string.musculo_12, "z90.gif", R.string.Desc_z90, "D3_M3_Notas_70", "D3_M3_Reps_70", "D3_M3_Series_70", "D3_M3_Peso_70");
        wordsList.add(word);
    }


    /**
     * Called once from onCreateView with mBottomBanner already set, so no null check is needed
     * here.
     */
    private void setUpBottomBanner() {
        // The builder adds only the test-device id and no other targeting before build().
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The request is issued before the listener is attached on the next line, so the listener
        // applies to callbacks that arrive after it is set.
        mBottomBanner.loadAd(adRequest);
        // Both overrides are empty, so the load and close events have no effect on this fragment.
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
        // super.onResume() runs first, and the banner resumes only after the fragment itself has
        // resumed.
        super.onResume();
        // onResume can run without onCreateView having set the banner, for example if view
        // creation failed, so the null check avoids a NullPointerException.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner when the fragment leaves the foreground; onResume calls resume() on it
        // again.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy() releases the AdView for good, and it is not resumed after this; a later
        // onCreateView would look up a new AdView from a freshly inflated layout.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
