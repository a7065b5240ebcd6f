/*
 * Shows a one-column scrolling list of 70 Word entries with a banner ad at the bottom, and hands
 * the tapped entry to WordActivity. onCreateView inflates the layout, starts the banner request,
 * opens the spWords preferences, connects a RecyclerAdapter7 to wordsList with this fragment as
 * its click listener, and then fills the list in a fixed order. When a row is tapped, itemClicked
 * copies that entry's nine fields into spWords and starts WordActivity without any Intent extras,
 * so the preferences file is the only channel between the two screens. The resume, pause and
 * destroy callbacks forward to the banner so its work follows the fragment's lifecycle.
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
 * Registers itself as the adapter's ClickListener, so a tap on any row calls itemClicked with the
 * adapter position of that row.
 */
public class MiRutina1Frag3 extends Fragment implements RecyclerAdapter7.ClickListener{

    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * The order in which prepareWordsList adds entries defines the positions that itemClicked
     * receives, so inserting, removing or reordering entries changes which entry a given row
     * opens.
     */
    private List<Word> wordsList;
    /**
     * Passed to the ad request builder so that requests from the device with this id get test ads.
     * It is public static, so other code can read it without an instance.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    /**
     * Opened in onCreateView before the adapter gets its listener, so it is already set by the
     * time any click reaches itemClicked.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a fresh editor from mSharedPreferences.edit() on every click; no other method
     * reads it.
     */
    private SharedPreferences.Editor mEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; attaching it here as well would add it twice.
        View v = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = (AdView) v.findViewById(R.id.av_bottom_banner);

        // Runs right after the lookup. If the layout had no view with av_bottom_banner,
        // mBottomBanner would be null and the loadAd call inside would throw.
        setUpBottomBanner();

        // MODE_PRIVATE limits the spWords file to this app. Every click rewrites the same keys in
        // it, so the file only ever holds the last selection.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // A new list on each onCreateView means that recreating the view rebuilds the 70 entries
        // instead of appending a second copy to an old list.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // changes to the items don't force it to measure itself again.
        mRecyclerView.setHasFixedSize(true);
        // The listener is set before the adapter is attached, so even the first rows that are
        // shown already report clicks.
        mRecyclerAdapter.setListener(MiRutina1Frag3.this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column, so each row shows one entry across the
        // full width.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Fills the list after the adapter is attached but before onCreateView returns, which is
        // before the RecyclerView's first layout pass runs.
        prepareWordsList();

        return v;
    }

    @Override
    public void itemClicked(View view, int position) {

        // The position must lie between 0 and 69, or get throws IndexOutOfBoundsException. For
        // example, position 0 gives the first barra_m3_1 entry and position 29 gives the z04
        // entry, the 30th one added.
        Word word = wordsList.get(position);

        // Three of the getters return int and six return String. Each value is copied unchanged
        // into the preferences below.
        int wordRes = word.getWord();
        int partOfSpeech = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        mEditor = mSharedPreferences.edit();

        // The "pos" key holds the entry's partOfSpeech value, not the list position that was
        // clicked.
        mEditor.putInt("word", wordRes);
        mEditor.putInt("pos", partOfSpeech);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit() writes the changes synchronously on the calling thread, so all nine keys of
        // this entry are stored before the next activity is started.
        mEditor.commit();

        // The Intent carries no extras, so WordActivity has to read the selection from spWords. If
        // the writes above were removed, it would read whatever the previous click had stored.
        startActivity(new Intent(getContext(), WordActivity.class));

    }

    /**
     * Adds 70 entries in a fixed order and is called once per onCreateView, on a fresh list. Each
     * entry passes R.string.musculo_12 as its third argument, and its last four arguments are
     * strings of the form D1_M3_<Notas|Reps|Series|Peso>_n, with n going from 1 to 70 in order.
     */
    private void prepareWordsList(){

        Word word;

        // In the first 29 entries, the same barra_m3_n resource appears as both the second and the
        // fifth argument, and the gif name is that resource name plus .gif. Here n is 1 in the
        // resource, the file name and all four key strings.
        word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_12, "barra_m3_1.gif", R.string.barra_m3_1, "D1_M3_Notas_1", "D1_M3_Reps_1", "D1_M3_Series_1", "D1_M3_Peso_1");
        wordsList.add(word);

        word = new Word("WnbtjVCKGb8", R.string.barra_m3_2, R.string.musculo_12, "barra_m3_2.gif", R.string.barra_m3_2, "D1_M3_Notas_2", "D1_M3_Reps_2", "D1_M3_Series_2", "D1_M3_Peso_2");
        wordsList.add(word);

        word = new Word("p7xAbiCStyE", R.string.barra_m3_3, R.string.musculo_12, "barra_m3_3.gif", R.string.barra_m3_3, "D1_M3_Notas_3", "D1_M3_Reps_3", "D1_M3_Series_3", "D1_M3_Peso_3");
        wordsList.add(word);

        word = new Word("QTMg2_gVyXU", R.string.barra_m3_4, R.string.musculo_12, "barra_m3_4.gif", R.string.barra_m3_4, "D1_M3_Notas_4", "D1_M3_Reps_4", "D1_M3_Series_4", "D1_M3_Peso_4");
        wordsList.add(word);

        word = new Word("_aokq5sk1fw", R.string.barra_m3_5, R.string.musculo_12, "barra_m3_5.gif", R.string.barra_m3_5, "D1_M3_Notas_5", "D1_M3_Reps_5", "D1_M3_Series_5", "D1_M3_Peso_5");
        wordsList.add(word);

        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.barra_m3_6, "D1_M3_Notas_6", "D1_M3_Reps_6", "D1_M3_Series_6", "D1_M3_Peso_6");
        wordsList.add(word);

        word = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_12, "barra_m3_7.gif", R.string.barra_m3_7, "D1_M3_Notas_7", "D1_M3_Reps_7", "D1_M3_Series_7", "D1_M3_Peso_7");
        wordsList.add(word);

        word = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.musculo_12, "barra_m3_8.gif", R.string.barra_m3_8, "D1_M3_Notas_8", "D1_M3_Reps_8", "D1_M3_Series_8", "D1_M3_Peso_8");
        wordsList.add(word);

        word = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_12, "barra_m3_9.gif", R.string.barra_m3_9, "D1_M3_Notas_9", "D1_M3_Reps_9", "D1_M3_Series_9", "D1_M3_Peso_9");
        wordsList.add(word);

        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.barra_m3_10, "D1_M3_Notas_10", "D1_M3_Reps_10", "D1_M3_Series_10", "D1_M3_Peso_10");
        wordsList.add(word);

        word = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_12, "barra_m3_11.gif", R.string.barra_m3_11, "D1_M3_Notas_11", "D1_M3_Reps_11", "D1_M3_Series_11", "D1_M3_Peso_11");
        wordsList.add(word);

        word = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_12, "barra_m3_12.gif", R.string.barra_m3_12, "D1_M3_Notas_12", "D1_M3_Reps_12", "D1_M3_Series_12", "D1_M3_Peso_12");
        wordsList.add(word);

        word = new Word("kKtGUw8qmQ0", R.string.barra_m3_13, R.string.musculo_12, "barra_m3_13.gif", R.string.barra_m3_13, "D1_M3_Notas_13", "D1_M3_Reps_13", "D1_M3_Series_13", "D1_M3_Peso_13");
        wordsList.add(word);

        word = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_12, "barra_m3_14.gif", R.string.barra_m3_14, "D1_M3_Notas_14", "D1_M3_Reps_14", "D1_M3_Series_14", "D1_M3_Peso_14");
        wordsList.add(word);

        word = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.musculo_12, "barra_m3_15.gif", R.string.barra_m3_15, "D1_M3_Notas_15", "D1_M3_Reps_15", "D1_M3_Series_15", "D1_M3_Peso_15");
        wordsList.add(word);

        word = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.musculo_12, "barra_m3_16.gif", R.string.barra_m3_16, "D1_M3_Notas_16", "D1_M3_Reps_16", "D1_M3_Series_16", "D1_M3_Peso_16");
        wordsList.add(word);

        word = new Word("Ty7tQLXEha4", R.string.barra_m3_17, R.string.musculo_12, "barra_m3_17.gif", R.string.barra_m3_17, "D1_M3_Notas_17", "D1_M3_Reps_17", "D1_M3_Series_17", "D1_M3_Peso_17");
        wordsList.add(word);

        word = new Word("OG1K_3Lls78", R.string.barra_m3_18, R.string.musculo_12, "barra_m3_18.gif", R.string.barra_m3_18, "D1_M3_Notas_18", "D1_M3_Reps_18", "D1_M3_Series_18", "D1_M3_Peso_18");
        wordsList.add(word);

        word = new Word("y5LfrMt0UP0", R.string.barra_m3_19, R.string.musculo_12, "barra_m3_19.gif", R.string.barra_m3_19, "D1_M3_Notas_19", "D1_M3_Reps_19", "D1_M3_Series_19", "D1_M3_Peso_19");
        wordsList.add(word);

        word = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_12, "barra_m3_20.gif", R.string.barra_m3_20, "D1_M3_Notas_20", "D1_M3_Reps_20", "D1_M3_Series_20", "D1_M3_Peso_20");
        wordsList.add(word);

        word = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.barra_m3_21, "D1_M3_Notas_21", "D1_M3_Reps_21", "D1_M3_Series_21", "D1_M3_Peso_21");
        wordsList.add(word);

        word = new Word("KAyAw02knWM", R.string.barra_m3_22, R.string.musculo_12, "barra_m3_22.gif", R.string.barra_m3_22, "D1_M3_Notas_22", "D1_M3_Reps_22", "D1_M3_Series_22", "D1_M3_Peso_22");
        wordsList.add(word);

        word = new Word("wTkCF6J3D38", R.string.barra_m3_23, R.string.musculo_12, "barra_m3_23.gif", R.string.barra_m3_23, "D1_M3_Notas_23", "D1_M3_Reps_23", "D1_M3_Series_23", "D1_M3_Peso_23");
        wordsList.add(word);

        word = new Word("sUpiTq2D8og", R.string.barra_m3_24, R.string.musculo_12, "barra_m3_24.gif", R.string.barra_m3_24, "D1_M3_Notas_24", "D1_M3_Reps_24", "D1_M3_Series_24", "D1_M3_Peso_24");
        wordsList.add(word);

        word = new Word("iRocVAoL8Ho", R.string.barra_m3_25, R.string.musculo_12, "barra_m3_25.gif", R.string.barra_m3_25, "D1_M3_Notas_25", "D1_M3_Reps_25", "D1_M3_Series_25", "D1_M3_Peso_25");
        wordsList.add(word);

        word = new Word("ImbwIYYQu18", R.string.barra_m3_26, R.string.musculo_12, "barra_m3_26.gif", R.string.barra_m3_26, "D1_M3_Notas_26", "D1_M3_Reps_26", "D1_M3_Series_26", "D1_M3_Peso_26");
        wordsList.add(word);

        word = new Word("tNc-twBO45w", R.string.barra_m3_27, R.string.musculo_12, "barra_m3_27.gif", R.string.barra_m3_27, "D1_M3_Notas_27", "D1_M3_Reps_27", "D1_M3_Series_27", "D1_M3_Peso_27");
        wordsList.add(word);

        word = new Word("Uwp00ABrvDo", R.string.barra_m3_28, R.string.musculo_12, "barra_m3_28.gif", R.string.barra_m3_28, "D1_M3_Notas_28", "D1_M3_Reps_28", "D1_M3_Series_28", "D1_M3_Peso_28");
        wordsList.add(word);

        word = new Word("pyGYPWh1EO8", R.string.barra_m3_29, R.string.musculo_12, "barra_m3_29.gif", R.string.barra_m3_29, "D1_M3_Notas_29", "D1_M3_Reps_29", "D1_M3_Series_29", "D1_M3_Peso_29");
        // Last entry of the barra_m3 group, with n = 29. The next entry switches to z-series
        // resources but keeps counting n from 30.
        wordsList.add(word);

        // From here on, the entries use a separate z-series title with its Desc_ text.
        word = new Word("Y7G1Vp_f314", R.string.z04, R.string.musculo_12, "z04.gif", R.string.Desc_z04, "D1_M3_Notas_30", "D1_M3_Reps_30", "D1_M3_Series_30", "D1_M3_Peso_30");
        wordsList.add(word);

        // The z numbers skip values (z04, z05, z06, then z08), but the key suffix still goes up by
        // exactly one per entry. So z04 gets 30, z05 gets 31 and z06 gets 32, up to z90 with 70.
        // The gif name follows the z resource name, not the suffix.
        word = new Word("nRtDrd__ibI", R.string.z05, R.string.musculo_12, "z05.gif", R.string.Desc_z05, "D1_M3_Notas_31", "D1_M3_Reps_31", "D1_M3_Series_31", "D1_M3_Peso_31");
        wordsList.add(word);

        word = new Word("setxD5B4_Sk", R.string.z06, R.string.musculo_12, "z06.gif", R.string.Desc_z06, "D1_M3_Notas_32", "D1_M3_Reps_32", "D1_M3_Series_32", "D1_M3_Peso_32");
        wordsList.add(word);

        word = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_12, "z08.gif", R.string.Desc_z08, "D1_M3_Notas_33", "D1_M3_Reps_33", "D1_M3_Series_33", "D1_M3_Peso_33");
        wordsList.add(word);

        word = new Word("L-LGD9r77wg", R.string.z09, R.string.musculo_12, "z09.gif", R.string.Desc_z09, "D1_M3_Notas_34", "D1_M3_Reps_34", "D1_M3_Series_34", "D1_M3_Peso_34");
        wordsList.add(word);

        word = new Word("dCf5YExPDwE", R.string.z10, R.string.musculo_12, "z10.gif", R.string.Desc_z10, "D1_M3_Notas_35", "D1_M3_Reps_35", "D1_M3_Series_35", "D1_M3_Peso_35");
        wordsList.add(word);

        word = new Word("voRLqCVuFsA", R.string.z12, R.string.musculo_12, "z12.gif", R.string.Desc_z12, "D1_M3_Notas_36", "D1_M3_Reps_36", "D1_M3_Series_36", "D1_M3_Peso_36");
        wordsList.add(word);

        word = new Word("GdptS7IsEnQ", R.string.z13, R.string.musculo_12, "z13.gif", R.string.Desc_z13, "D1_M3_Notas_37", "D1_M3_Reps_37", "D1_M3_Series_37", "D1_M3_Peso_37");
        wordsList.add(word);

        word = new Word("mb20Un3wPSY", R.string.z14, R.string.musculo_12, "z14.gif", R.string.Desc_z14, "D1_M3_Notas_38", "D1_M3_Reps_38", "D1_M3_Series_38", "D1_M3_Peso_38");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_12, "z15.gif", R.string.Desc_z15, "D1_M3_Notas_39", "D1_M3_Reps_39", "D1_M3_Series_39", "D1_M3_Peso_39");
        wordsList.add(word);

        word = new Word("Nevs3w-r_bs", R.string.z16, R.string.musculo_12, "z16.gif", R.string.Desc_z16, "D1_M3_Notas_40", "D1_M3_Reps_40", "D1_M3_Series_40", "D1_M3_Peso_40");
        wordsList.add(word);

        // From here the z numbers jump further (z20, z33, z39, z45), while the suffixes keep
        // counting 41, 42, 43, 44. So an entry's suffix cannot be worked out from its z number.
        word = new Word("cGd6TOb4q1I", R.string.z20, R.string.musculo_12, "z20.gif", R.string.Desc_z20, "D1_M3_Notas_41", "D1_M3_Reps_41", "D1_M3_Series_41", "D1_M3_Peso_41");
        wordsList.add(word);

        word = new Word("R4repvKqAmw", R.string.z33, R.string.musculo_12, "z33.gif", R.string.Desc_z33, "D1_M3_Notas_42", "D1_M3_Reps_42", "D1_M3_Series_42", "D1_M3_Peso_42");
        wordsList.add(word);

        word = new Word("GzjEFH4ioqY", R.string.z39, R.string.musculo_12, "z39.gif", R.string.Desc_z39, "D1_M3_Notas_43", "D1_M3_Reps_43", "D1_M3_Series_43", "D1_M3_Peso_43");
        wordsList.add(word);

        word = new Word("Gd_n6VHpwJQ", R.string.z45, R.string.musculo_12, "z45.gif", R.string.Desc_z45, "D1_M3_Notas_44", "D1_M3_Reps_44", "D1_M3_Series_44", "D1_M3_Peso_44");
        wordsList.add(word);

        word = new Word("udBYUk9Hyro", R.string.z46, R.string.musculo_12, "z46.gif", R.string.Desc_z46, "D1_M3_Notas_45", "D1_M3_Reps_45", "D1_M3_Series_45", "D1_M3_Peso_45");
        wordsList.add(word);

        word = new Word("D7rwphgy1kY", R.string.z47, R.string.musculo_12, "z47.gif", R.string.Desc_z47, "D1_M3_Notas_46", "D1_M3_Reps_46", "D1_M3_Series_46", "D1_M3_Peso_46");
        wordsList.add(word);

        word = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_12, "z48.gif", R.string.Desc_z48, "D1_M3_Notas_47", "D1_M3_Reps_47", "D1_M3_Series_47", "D1_M3_Peso_47");
        wordsList.add(word);

        word = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_12, "z49.gif", R.string.Desc_z49, "D1_M3_Notas_48", "D1_M3_Reps_48", "D1_M3_Series_48", "D1_M3_Peso_48");
        wordsList.add(word);

        word = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_12, "z50.gif", R.string.Desc_z50, "D1_M3_Notas_49", "D1_M3_Reps_49", "D1_M3_Series_49", "D1_M3_Peso_49");
        wordsList.add(word);

        word = new Word("_GCwqq-gKc4", R.string.z51, R.string.musculo_12, "z51.gif", R.string.Desc_z51, "D1_M3_Notas_50", "D1_M3_Reps_50", "D1_M3_Series_50", "D1_M3_Peso_50");
        wordsList.add(word);

        word = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_12, "z53.gif", R.string.Desc_z53, "D1_M3_Notas_51", "D1_M3_Reps_51", "D1_M3_Series_51", "D1_M3_Peso_51");
        wordsList.add(word);

        word = new Word("8bOE-awwvdc", R.string.z62, R.string.musculo_12, "z62.gif", R.string.Desc_z62, "D1_M3_Notas_52", "D1_M3_Reps_52", "D1_M3_Series_52", "D1_M3_Peso_52");
        wordsList.add(word);

        word = new Word("BCW8kgr8D9c", R.string.z65, R.string.musculo_12, "z65.gif", R.string.Desc_z65, "D1_M3_Notas_53", "D1_M3_Reps_53", "D1_M3_Series_53", "D1_M3_Peso_53");
        wordsList.add(word);

        word = new Word("DAgKBDxyKpc", R.string.z66, R.string.musculo_12, "z66.gif", R.string.Desc_z66, "D1_M3_Notas_54", "D1_M3_Reps_54", "D1_M3_Series_54", "D1_M3_Peso_54");
        wordsList.add(word);

        word = new Word("mW9Pqq1JOgg", R.string.z67, R.string.musculo_12, "z67.gif", R.string.Desc_z67, "D1_M3_Notas_55", "D1_M3_Reps_55", "D1_M3_Series_55", "D1_M3_Peso_55");
        wordsList.add(word);

        word = new Word("ZOJA0dN1yUw", R.string.z68, R.string.musculo_12, "z68.gif", R.string.Desc_z68, "D1_M3_Notas_56", "D1_M3_Reps_56", "D1_M3_Series_56", "D1_M3_Peso_56");
        wordsList.add(word);

        word = new Word("KgbXYG50FC0", R.string.z69, R.string.musculo_12, "z69.gif", R.string.Desc_z69, "D1_M3_Notas_57", "D1_M3_Reps_57", "D1_M3_Series_57", "D1_M3_Peso_57");
        wordsList.add(word);

        word = new Word("loYlX3awwt0", R.string.z70, R.string.musculo_12, "z70.gif", R.string.Desc_z70, "D1_M3_Notas_58", "D1_M3_Reps_58", "D1_M3_Series_58", "D1_M3_Peso_58");
        wordsList.add(word);

        word = new Word("oJr-W97tVWc", R.string.z71, R.string.musculo_12, "z71.gif", R.string.Desc_z71, "D1_M3_Notas_59", "D1_M3_Reps_59", "D1_M3_Series_59", "D1_M3_Peso_59");
        wordsList.add(word);

        word = new Word("WG-n88Uwyls", R.string.z72, R.string.musculo_12, "z72.gif", R.string.Desc_z72, "D1_M3_Notas_60", "D1_M3_Reps_60", "D1_M3_Series_60", "D1_M3_Peso_60");
        wordsList.add(word);

        word = new Word("RbeZLKiAk50", R.string.z74, R.string.musculo_12, "z74.gif", R.string.Desc_z74, "D1_M3_Notas_61", "D1_M3_Reps_61", "D1_M3_Series_61", "D1_M3_Peso_61");
        wordsList.add(word);

        word = new Word("5P_54Ds7-D4", R.string.z76, R.string.musculo_12, "z76.gif", R.string.Desc_z76, "D1_M3_Notas_62", "D1_M3_Reps_62", "D1_M3_Series_62", "D1_M3_Peso_62");
        wordsList.add(word);

        word = new Word("1uZfCPPS5Hk", R.string.z77, R.string.musculo_12, "z77.gif", R.string.Desc_z77, "D1_M3_Notas_63", "D1_M3_Reps_63", "D1_M3_Series_63", "D1_M3_Peso_63");
        wordsList.add(word);

        word = new Word("P4JLDGwpY1w", R.string.z78, R.string.musculo_12, "z78.gif", R.string.Desc_z78, "D1_M3_Notas_64", "D1_M3_Reps_64", "D1_M3_Series_64", "D1_M3_Peso_64");
        wordsList.add(word);

        word = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_12, "z79.gif", R.string.Desc_z79, "D1_M3_Notas_65", "D1_M3_Reps_65", "D1_M3_Series_65", "D1_M3_Peso_65");
        wordsList.add(word);

        word = new Word("4uAg63GuC1I", R.string.z82, R.string.musculo_12, "z82.gif", R.string.Desc_z82, "D1_M3_Notas_66", "D1_M3_Reps_66", "D1_M3_Series_66", "D1_M3_Peso_66");
        wordsList.add(word);

        word = new Word("e84sxfF4Uv0", R.string.z84, R.string.musculo_12, "z84.gif", R.string.Desc_z84, "D1_M3_Notas_67", "D1_M3_Reps_67", "D1_M3_Series_67", "D1_M3_Peso_67");
        wordsList.add(word);

        word = new Word("zVGzY3E61rs", R.string.z85, R.string.musculo_12, "z85.gif", R.string.Desc_z85, "D1_M3_Notas_68", "D1_M3_Reps_68", "D1_M3_Series_68", "D1_M3_Peso_68");
        wordsList.add(word);

        word = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_12, "z87.gif", R.string.Desc_z87, "D1_M3_Notas_69", "D1_M3_Reps_69", "D1_M3_Series_69", "D1_M3_Peso_69");
        wordsList.add(word);

        // Last entry; its suffix of 70 matches the list size, so 69 is the highest position
        // itemClicked can be given.
        word = new Word("1N6IO0p89mQ", R.string.z90, R.string.musculo_12, "z90.gif", R.string.Desc_z90, "D1_M3_Notas_70", "D1_M3_Reps_70", "D1_M3_Series_70", "D1_M3_Peso_70");
        wordsList.add(word);

    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, starts loading it into the
     * banner, and then attaches a listener. It is called from onCreateView only, once per created
     * view.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        // Both callbacks are empty, so neither a finished load nor a closed ad changes anything in
        // this fragment.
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
        // mBottomBanner is assigned only in onCreateView; the null check skips the forward if no
        // view has been created yet.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner's work while the fragment is not resumed; onResume starts it again
        // through the matching resume call.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the fragment itself is destroyed. The field is not set to null
        // afterwards, so it still refers to the destroyed banner.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
