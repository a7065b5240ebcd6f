/*
 * Shows a fixed list of seventy exercise entries in a one-column RecyclerView under an AdMob
 * banner, and hands the tapped entry to WordActivity. onCreateView inflates the layout, starts the
 * banner request, opens the "spWords" preferences file, wires the adapter with this fragment as
 * its click listener, and then fills wordsList. On a click, itemClicked copies that entry's nine
 * fields into "spWords" under fixed keys and then starts WordActivity. No Intent extras are
 * attached, so the selection leaves this fragment only through that file. The lifecycle overrides
 * pass resume, pause and destroy on to the banner.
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
 * Implements RecyclerAdapter7.ClickListener so that onCreateView can register this fragment with
 * the adapter. The itemClicked callback then uses the position it receives as an index into
 * wordsList.
 */
public class MiRutina1Frag3 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner. Requests from the matching
     * device are served test ads, and requests from other devices are unaffected.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Assigned only in onCreateView. It is null before the view is created, which is why each
     * lifecycle override checks it before forwarding a call.
     */
    private AdView mBottomBanner;

    // Application context
    private Context mContext;

    // RecyclerAdapter and RecyclerView
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Looked up from R.id.reciclador in the inflated layout. It is configured entirely within
     * onCreateView.
     */
    private RecyclerView mRecyclerView;

    // List of Words
    private List<Word> wordsList;

    /**
     * Opened in onCreateView on the "spWords" file in MODE_PRIVATE. itemClicked is the only method
     * here that writes to it.
     */
    private SharedPreferences mSharedPreferences;

    // Editor to edit shared preferences
    private SharedPreferences.Editor mEditor;

    /**
     * Runs each time the fragment's view is built. wordsList is replaced by a new ArrayList on
     * every call, so re-creating the view does not append a second copy of the seventy entries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here as well would give the view a parent twice. Passing container
        // still lets the root's layout parameters be resolved.
        View layout = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner is found in the inflated layout, not through the activity, because this view
        // is not attached yet. setUpBottomBanner dereferences mBottomBanner, so this lookup must
        // come first.
        mBottomBanner = (AdView) layout.findViewById(R.id.av_bottom_banner);
        // Starts the ad request while the rest of the view is still being set up. The load
        // finishes in the background.
        setUpBottomBanner();

        // Fetching the stored data from the SharedPreference manager, passing in our shared pref file name
        mSharedPreferences = this.getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        // Initializing list of Words
        wordsList = new ArrayList<>();
        // Getting the recyclerview from xml
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.reciclador);
        // The adapter receives the wordsList object while it is still empty. prepareWordsList
        // appends the entries further down, and itemClicked later reads from this same field.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size. This lets it skip a full layout pass when items change.
        mRecyclerView.setHasFixedSize(true);
        // Registers this fragment through the adapter's setListener, which is the hook through
        // which the ClickListener callback itemClicked is reached.
        mRecyclerAdapter.setListener(this);
        // Defining animator and Layout Manager for RecyclerView
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single-column grid that lays out like a vertical list. A
        // larger count would place that many entries side by side in each row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter goes on after the layout manager and animator, so the RecyclerView already
        // has everything it needs to lay out items once data is present.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Adding items to RecyclerView
        prepareWordsList();

        // Returned unattached, because the fragment manager inserts it into the container.
        return layout;

    }

    // This method will be called when a list item is clicked
    @Override
    public void itemClicked(View view, int position) {
        // position must lie between 0 and 69 and follows the order in which prepareWordsList added
        // the entries. ArrayList.get throws IndexOutOfBoundsException for anything outside that
        // range. For example, position 0 is the first entry, whose key strings end in _1.
        Word word = wordsList.get(position);
        // Read the word which clicked
        int word_s = word.getWord();
        // All nine values are read from the clicked entry before the editor opens. Each one is
        // paired with exactly one put call below, under a key named after its local variable.
        int pos = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // A fresh editor is taken on every click. The field only ever holds the one from the most
        // recent click.
        mEditor = mSharedPreferences.edit();
        // The keys are constants and all nine are written on every click. Each click therefore
        // fully replaces the previous selection in "spWords" rather than merging with it.
        mEditor.putInt("word", word_s);
        mEditor.putInt("pos", pos);
        // Four of the values are ints and the rest are Strings. Any reader must use getInt and
        // getString on the matching keys, because a type mismatch throws ClassCastException.
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit writes synchronously and returns a success flag, which is not checked here.
        // Because it completes before the next line runs, the write is finished before the
        // activity is started.
        mEditor.commit();

        // The Intent carries no extras. The started activity can learn which entry was tapped only
        // from what was just committed to "spWords".
        startActivity(new Intent(getContext(), WordActivity.class));
    }

    // Adding some words to list
    private void prepareWordsList() {
        // Appends seventy entries in fixed order, so an entry's list index is its number minus
        // one, and every per-item key string ends in that number. For example, word10 sits at
        // index 9 and carries "D5_M3_Notas_10" and "D5_M3_Peso_10". Every entry passes
        // R.string.musculo_12 as its third argument. Entries 1 to 29 use barra_m3_N for both the
        // second and fifth arguments, plus a gif named barra_m3_N.gif.
        Word word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, (R.string.musculo_12), "barra_m3_1.gif", (R.string.barra_m3_1), "D5_M3_Notas_1", "D5_M3_Reps_1", "D5_M3_Series_1", "D5_M3_Peso_1");
        wordsList.add(word);

        Word word2 = new Word("WnbtjVCKGb8", R.string.barra_m3_2, (R.string.musculo_12), "barra_m3_2.gif", (R.string.barra_m3_2), "D5_M3_Notas_2", "D5_M3_Reps_2", "D5_M3_Series_2", "D5_M3_Peso_2");
        wordsList.add(word2);

        Word word3 = new Word("p7xAbiCStyE", R.string.barra_m3_3, (R.string.musculo_12), "barra_m3_3.gif", (R.string.barra_m3_3), "D5_M3_Notas_3", "D5_M3_Reps_3", "D5_M3_Series_3", "D5_M3_Peso_3");
        wordsList.add(word3);

        Word word4 = new Word("QTMg2_gVyXU", R.string.barra_m3_4, (R.string.musculo_12), "barra_m3_4.gif", (R.string.barra_m3_4), "D5_M3_Notas_4", "D5_M3_Reps_4", "D5_M3_Series_4", "D5_M3_Peso_4");
        wordsList.add(word4);

        Word word5 = new Word("_aokq5sk1fw", R.string.barra_m3_5, (R.string.musculo_12), "barra_m3_5.gif", (R.string.barra_m3_5), "D5_M3_Notas_5", "D5_M3_Reps_5", "D5_M3_Series_5", "D5_M3_Peso_5");
        wordsList.add(word5);

        Word word6 = new Word("NIODZmelDQI", R.string.barra_m3_6, (R.string.musculo_12), "barra_m3_6.gif", (R.string.barra_m3_6), "D5_M3_Notas_6", "D5_M3_Reps_6", "D5_M3_Series_6", "D5_M3_Peso_6");
        wordsList.add(word6);

        Word word7 = new Word("0DKT1f5h0wM", R.string.barra_m3_7, (R.string.musculo_12), "barra_m3_7.gif", (R.string.barra_m3_7), "D5_M3_Notas_7", "D5_M3_Reps_7", "D5_M3_Series_7", "D5_M3_Peso_7");
        wordsList.add(word7);

        Word word8 = new Word("s9szaaMkMdY", R.string.barra_m3_8, (R.string.musculo_12), "barra_m3_8.gif", (R.string.barra_m3_8), "D5_M3_Notas_8", "D5_M3_Reps_8", "D5_M3_Series_8", "D5_M3_Peso_8");
        wordsList.add(word8);

        Word word9 = new Word("zQdnfZpEVho", R.string.barra_m3_9, (R.string.musculo_12), "barra_m3_9.gif", (R.string.barra_m3_9), "D5_M3_Notas_9", "D5_M3_Reps_9", "D5_M3_Series_9", "D5_M3_Peso_9");
        wordsList.add(word9);

        Word word10 = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, (R.string.musculo_12), "barra_m3_10.gif", (R.string.barra_m3_10), "D5_M3_Notas_10", "D5_M3_Reps_10", "D5_M3_Series_10", "D5_M3_Peso_10");
        wordsList.add(word10);

        Word word11 = new Word("zaeHcX6VDFU", R.string.barra_m3_11, (R.string.musculo_12), "barra_m3_11.gif", (R.string.barra_m3_11), "D5_M3_Notas_11", "D5_M3_Reps_11", "D5_M3_Series_11", "D5_M3_Peso_11");
        wordsList.add(word11);

        Word word12 = new Word("mIqi3sd2oDY", R.string.barra_m3_12, (R.string.musculo_12), "barra_m3_12.gif", (R.string.barra_m3_12), "D5_M3_Notas_12", "D5_M3_Reps_12", "D5_M3_Series_12", "D5_M3_Peso_12");
        wordsList.add(word12);

        Word word13 = new Word("kKtGUw8qmQ0", R.string.barra_m3_13, (R.string.musculo_12), "barra_m3_13.gif", (R.string.barra_m3_13), "D5_M3_Notas_13", "D5_M3_Reps_13", "D5_M3_Series_13", "D5_M3_Peso_13");
        wordsList.add(word13);

        Word word14 = new Word("c1yUntywnEM", R.string.barra_m3_14, (R.string.musculo_12), "barra_m3_14.gif", (R.string.barra_m3_14), "D5_M3_Notas_14", "D5_M3_Reps_14", "D5_M3_Series_14", "D5_M3_Peso_14");
        wordsList.add(word14);

        Word word15 = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, (R.string.musculo_12), "barra_m3_15.gif", (R.string.barra_m3_15), "D5_M3_Notas_15", "D5_M3_Reps_15", "D5_M3_Series_15", "D5_M3_Peso_15");
        wordsList.add(word15);

        Word word16 = new Word("2uAObACxP5A", R.string.barra_m3_16, (R.string.musculo_12), "barra_m3_16.gif", (R.string.barra_m3_16), "D5_M3_Notas_16", "D5_M3_Reps_16", "D5_M3_Series_16", "D5_M3_Peso_16");
        wordsList.add(word16);

        Word word17 = new Word("Ty7tQLXEha4", R.string.barra_m3_17, (R.string.musculo_12), "barra_m3_17.gif", (R.string.barra_m3_17), "D5_M3_Notas_17", "D5_M3_Reps_17", "D5_M3_Series_17", "D5_M3_Peso_17");
        wordsList.add(word17);

        Word word18 = new Word("OG1K_3Lls78", R.string.barra_m3_18, (R.string.musculo_12), "barra_m3_18.gif", (R.string.barra_m3_18), "D5_M3_Notas_18", "D5_M3_Reps_18", "D5_M3_Series_18", "D5_M3_Peso_18");
        wordsList.add(word18);

        Word word19 = new Word("y5LfrMt0UP0", R.string.barra_m3_19, (R.string.musculo_12), "barra_m3_19.gif", (R.string.barra_m3_19), "D5_M3_Notas_19", "D5_M3_Reps_19", "D5_M3_Series_19", "D5_M3_Peso_19");
        wordsList.add(word19);

        Word word20 = new Word("1FDYUAsPMV8", R.string.barra_m3_20, (R.string.musculo_12), "barra_m3_20.gif", (R.string.barra_m3_20), "D5_M3_Notas_20", "D5_M3_Reps_20", "D5_M3_Series_20", "D5_M3_Peso_20");
        wordsList.add(word20);

        Word word21 = new Word("c92QRrBHM30", R.string.barra_m3_21, (R.string.musculo_12), "barra_m3_21.gif", (R.string.barra_m3_21), "D5_M3_Notas_21", "D5_M3_Reps_21", "D5_M3_Series_21", "D5_M3_Peso_21");
        wordsList.add(word21);

        Word word22 = new Word("KAyAw02knWM", R.string.barra_m3_22, (R.string.musculo_12), "barra_m3_22.gif", (R.string.barra_m3_22), "D5_M3_Notas_22", "D5_M3_Reps_22", "D5_M3_Series_22", "D5_M3_Peso_22");
        wordsList.add(word22);

        Word word23 = new Word("wTkCF6J3D38", R.string.barra_m3_23, (R.string.musculo_12), "barra_m3_23.gif", (R.string.barra_m3_23), "D5_M3_Notas_23", "D5_M3_Reps_23", "D5_M3_Series_23", "D5_M3_Peso_23");
        wordsList.add(word23);

        Word word24 = new Word("sUpiTq2D8og", R.string.barra_m3_24, (R.string.musculo_12), "barra_m3_24.gif", (R.string.barra_m3_24), "D5_M3_Notas_24", "D5_M3_Reps_24", "D5_M3_Series_24", "D5_M3_Peso_24");
        wordsList.add(word24);

        Word word25 = new Word("iRocVAoL8Ho", R.string.barra_m3_25, (R.string.musculo_12), "barra_m3_25.gif", (R.string.barra_m3_25), "D5_M3_Notas_25", "D5_M3_Reps_25", "D5_M3_Series_25", "D5_M3_Peso_25");
        wordsList.add(word25);

        Word word26 = new Word("ImbwIYYQu18", R.string.barra_m3_26, (R.string.musculo_12), "barra_m3_26.gif", (R.string.barra_m3_26), "D5_M3_Notas_26", "D5_M3_Reps_26", "D5_M3_Series_26", "D5_M3_Peso_26");
        wordsList.add(word26);

        Word word27 = new Word("tNc-twBO45w", R.string.barra_m3_27, (R.string.musculo_12), "barra_m3_27.gif", (R.string.barra_m3_27), "D5_M3_Notas_27", "D5_M3_Reps_27", "D5_M3_Series_27", "D5_M3_Peso_27");
        wordsList.add(word27);

        Word word28 = new Word("Uwp00ABrvDo", R.string.barra_m3_28, (R.string.musculo_12), "barra_m3_28.gif", (R.string.barra_m3_28), "D5_M3_Notas_28", "D5_M3_Reps_28", "D5_M3_Series_28", "D5_M3_Peso_28");
        wordsList.add(word28);

        Word word29 = new Word("pyGYPWh1EO8", R.string.barra_m3_29, (R.string.musculo_12), "barra_m3_29.gif", (R.string.barra_m3_29), "D5_M3_Notas_29", "D5_M3_Reps_29", "D5_M3_Series_29", "D5_M3_Peso_29");
        wordsList.add(word29);

        // From here through word70, the second argument is a z-series string, the fifth is its
        // Desc_ counterpart, and the gif is named after the z-series resource. The key numbers
        // continue from 30 independently of the z number: word30 pairs z04 with "D5_M3_Notas_30",
        // and word41 pairs z20 with suffix 41.
        Word word30 = new Word("Y7G1Vp_f314", R.string.z04, (R.string.musculo_12), "z04.gif", (R.string.Desc_z04), "D5_M3_Notas_30", "D5_M3_Reps_30", "D5_M3_Series_30", "D5_M3_Peso_30");
        wordsList.add(word30);

        Word word31 = new Word("nRtDrd__ibI", R.string.z05, (R.string.musculo_12), "z05.gif", (R.string.Desc_z05), "D5_M3_Notas_31", "D5_M3_Reps_31", "D5_M3_Series_31", "D5_M3_Peso_31");
        wordsList.add(word31);

        Word word32 = new Word("setxD5B4_Sk", R.string.z06, (R.string.musculo_12), "z06.gif", (R.string.Desc_z06), "D5_M3_Notas_32", "D5_M3_Reps_32", "D5_M3_Series_32", "D5_M3_Peso_32");
        wordsList.add(word32);

        Word word33 = new Word("OzBfHyk3uvc", R.string.z08, (R.string.musculo_12), "z08.gif", (R.string.Desc_z08), "D5_M3_Notas_33", "D5_M3_Reps_33", "D5_M3_Series_33", "D5_M3_Peso_33");
        wordsList.add(word33);

        Word word34 = new Word("L-LGD9r77wg", R.string.z09, (R.string.musculo_12), "z09.gif", (R.string.Desc_z09), "D5_M3_Notas_34", "D5_M3_Reps_34", "D5_M3_Series_34", "D5_M3_Peso_34");
        wordsList.add(word34);

        Word word35 = new Word("dCf5YExPDwE", R.string.z10, (R.string.musculo_12), "z10.gif", (R.string.Desc_z10), "D5_M3_Notas_35", "D5_M3_Reps_35", "D5_M3_Series_35", "D5_M3_Peso_35");
        wordsList.add(word35);

        Word word36 = new Word("voRLqCVuFsA", R.string.z12, (R.string.musculo_12), "z12.gif", (R.string.Desc_z12), "D5_M3_Notas_36", "D5_M3_Reps_36", "D5_M3_Series_36", "D5_M3_Peso_36");
        wordsList.add(word36);

        Word word37 = new Word("GdptS7IsEnQ", R.string.z13, (R.string.musculo_12), "z13.gif", (R.string.Desc_z13), "D5_M3_Notas_37", "D5_M3_Reps_37", "D5_M3_Series_37", "D5_M3_Peso_37");
        wordsList.add(word37);

        Word word38 = new Word("mb20Un3wPSY", R.string.z14, (R.string.musculo_12), "z14.gif", (R.string.Desc_z14), "D5_M3_Notas_38", "D5_M3_Reps_38", "D5_M3_Series_38", "D5_M3_Peso_38");
        wordsList.add(word38);

        Word word39 = new Word("SzlE8B9SV6U", R.string.z15, (R.string.musculo_12), "z15.gif", (R.string.Desc_z15), "D5_M3_Notas_39", "D5_M3_Reps_39", "D5_M3_Series_39", "D5_M3_Peso_39");
        wordsList.add(word39);

        Word word40 = new Word("Nevs3w-r_bs", R.string.z16, (R.string.musculo_12), "z16.gif", (R.string.Desc_z16), "D5_M3_Notas_40", "D5_M3_Reps_40", "D5_M3_Series_40", "D5_M3_Peso_40");
        wordsList.add(word40);

        Word word41 = new Word("cGd6TOb4q1I", R.string.z20, (R.string.musculo_12), "z20.gif", (R.string.Desc_z20), "D5_M3_Notas_41", "D5_M3_Reps_41", "D5_M3_Series_41", "D5_M3_Peso_41");
        wordsList.add(word41);

        Word word42 = new Word("R4repvKqAmw", R.string.z33, (R.string.musculo_12), "z33.gif", (R.string.Desc_z33), "D5_M3_Notas_42", "D5_M3_Reps_42", "D5_M3_Series_42", "D5_M3_Peso_42");
        wordsList.add(word42);

        Word word43 = new Word("GzjEFH4ioqY", R.string.z39, (R.string.musculo_12), "z39.gif", (R.string.Desc_z39), "D5_M3_Notas_43", "D5_M3_Reps_43", "D5_M3_Series_43", "D5_M3_Peso_43");
        wordsList.add(word43);

        Word word44 = new Word("Gd_n6VHpwJQ", R.string.z45, (R.string.musculo_12), "z45.gif", (R.string.Desc_z45), "D5_M3_Notas_44", "D5_M3_Reps_44", "D5_M3_Series_44", "D5_M3_Peso_44");
        wordsList.add(word44);

        Word word45 = new Word("udBYUk9Hyro", R.string.z46, (R.string.musculo_12), "z46.gif", (R.string.Desc_z46), "D5_M3_Notas_45", "D5_M3_Reps_45", "D5_M3_Series_45", "D5_M3_Peso_45");
        wordsList.add(word45);

        Word word46 = new Word("D7rwphgy1kY", R.string.z47, (R.string.musculo_12), "z47.gif", (R.string.Desc_z47), "D5_M3_Notas_46", "D5_M3_Reps_46", "D5_M3_Series_46", "D5_M3_Peso_46");
        wordsList.add(word46);

        Word word47 = new Word("8BLeDR1QCwc", R.string.z48, (R.string.musculo_12), "z48.gif", (R.string.Desc_z48), "D5_M3_Notas_47", "D5_M3_Reps_47", "D5_M3_Series_47", "D5_M3_Peso_47");
        wordsList.add(word47);

        Word word48 = new Word("P7nsub4t6AE", R.string.z49, (R.string.musculo_12), "z49.gif", (R.string.Desc_z49), "D5_M3_Notas_48", "D5_M3_Reps_48", "D5_M3_Series_48", "D5_M3_Peso_48");
        wordsList.add(word48);

        Word word49 = new Word("ZCYXlIwMCVw", R.string.z50, (R.string.musculo_12), "z50.gif", (R.string.Desc_z50), "D5_M3_Notas_49", "D5_M3_Reps_49", "D5_M3_Series_49", "D5_M3_Peso_49");
        wordsList.add(word49);

        Word word50 = new Word("_GCwqq-gKc4", R.string.z51, (R.string.musculo_12), "z51.gif", (R.string.Desc_z51), "D5_M3_Notas_50", "D5_M3_Reps_50", "D5_M3_Series_50", "D5_M3_Peso_50");
        wordsList.add(word50);

        Word word51 = new Word("aKRixbyS1wE", R.string.z53, (R.string.musculo_12), "z53.gif", (R.string.Desc_z53), "D5_M3_Notas_51", "D5_M3_Reps_51", "D5_M3_Series_51", "D5_M3_Peso_51");
        wordsList.add(word51);

        Word word52 = new Word("8bOE-awwvdc", R.string.z62, (R.string.musculo_12), "z62.gif", (R.string.Desc_z62), "D5_M3_Notas_52", "D5_M3_Reps_52", "D5_M3_Series_52", "D5_M3_Peso_52");
        wordsList.add(word52);

        Word word53 = new Word("BCW8kgr8D9c", R.string.z65, (R.string.musculo_12), "z65.gif", (R.string.Desc_z65), "D5_M3_Notas_53", "D5_M3_Reps_53", "D5_M3_Series_53", "D5_M3_Peso_53");
        wordsList.add(word53);

        Word word54 = new Word("DAgKBDxyKpc", R.string.z66, (R.string.musculo_12), "z66.gif", (R.string.Desc_z66), "D5_M3_Notas_54", "D5_M3_Reps_54", "D5_M3_Series_54", "D5_M3_Peso_54");
        wordsList.add(word54);

        Word word55 = new Word("mW9Pqq1JOgg", R.string.z67, (R.string.musculo_12), "z67.gif", (R.string.Desc_z67), "D5_M3_Notas_55", "D5_M3_Reps_55", "D5_M3_Series_55", "D5_M3_Peso_55");
        wordsList.add(word55);

        Word word56 = new Word("ZOJA0dN1yUw", R.string.z68, (R.string.musculo_12), "z68.gif", (R.string.Desc_z68), "D5_M3_Notas_56", "D5_M3_Reps_56", "D5_M3_Series_56", "D5_M3_Peso_56");
        wordsList.add(word56);

        Word word57 = new Word("KgbXYG50FC0", R.string.z69, (R.string.musculo_12), "z69.gif", (R.string.Desc_z69), "D5_M3_Notas_57", "D5_M3_Reps_57", "D5_M3_Series_57", "D5_M3_Peso_57");
        wordsList.add(word57);

        Word word58 = new Word("loYlX3awwt0", R.string.z70, (R.string.musculo_12), "z70.gif", (R.string.Desc_z70), "D5_M3_Notas_58", "D5_M3_Reps_58", "D5_M3_Series_58", "D5_M3_Peso_58");
        wordsList.add(word58);

        Word word59 = new Word("oJr-W97tVWc", R.string.z71, (R.string.musculo_12), "z71.gif", (R.string.Desc_z71), "D5_M3_Notas_59", "D5_M3_Reps_59", "D5_M3_Series_59", "D5_M3_Peso_59");
        wordsList.add(word59);

        Word word60 = new Word("WG-n88Uwyls", R.string.z72, (R.string.musculo_12), "z72.gif", (R.string.Desc_z72), "D5_M3_Notas_60", "D5_M3_Reps_60", "D5_M3_Series_60", "D5_M3_Peso_60");
        wordsList.add(word60);

        Word word61 = new Word("RbeZLKiAk50", R.string.z74, (R.string.musculo_12), "z74.gif", (R.string.Desc_z74), "D5_M3_Notas_61", "D5_M3_Reps_61", "D5_M3_Series_61", "D5_M3_Peso_61");
        wordsList.add(word61);

        Word word62 = new Word("5P_54Ds7-D4", R.string.z76, (R.string.musculo_12), "z76.gif", (R.string.Desc_z76), "D5_M3_Notas_62", "D5_M3_Reps_62", "D5_M3_Series_62", "D5_M3_Peso_62");
        wordsList.add(word62);

        Word word63 = new Word("1uZfCPPS5Hk", R.string.z77, (R.string.musculo_12), "z77.gif", (R.string.Desc_z77), "D5_M3_Notas_63", "D5_M3_Reps_63", "D5_M3_Series_63", "D5_M3_Peso_63");
        wordsList.add(word63);

        Word word64 = new Word("P4JLDGwpY1w", R.string.z78, (R.string.musculo_12), "z78.gif", (R.string.Desc_z78), "D5_M3_Notas_64", "D5_M3_Reps_64", "D5_M3_Series_64", "D5_M3_Peso_64");
        wordsList.add(word64);

        Word word65 = new Word("p4_2zLcvmLY", R.string.z79, (R.string.musculo_12), "z79.gif", (R.string.Desc_z79), "D5_M3_Notas_65", "D5_M3_Reps_65", "D5_M3_Series_65", "D5_M3_Peso_65");
        wordsList.add(word65);

        Word word66 = new Word("4uAg63GuC1I", R.string.z82, (R.string.musculo_12), "z82.gif", (R.string.Desc_z82), "D5_M3_Notas_66", "D5_M3_Reps_66", "D5_M3_Series_66", "D5_M3_Peso_66");
        wordsList.add(word66);

        Word word67 = new Word("e84sxfF4Uv0", R.string.z84, (R.string.musculo_12), "z84.gif", (R.string.Desc_z84), "D5_M3_Notas_67", "D5_M3_Reps_67", "D5_M3_Series_67", "D5_M3_Peso_67");
        wordsList.add(word67);

        Word word68 = new Word("zVGzY3E61rs", R.string.z85, (R.string.musculo_12), "z85.gif", (R.string.Desc_z85), "D5_M3_Notas_68", "D5_M3_Reps_68", "D5_M3_Series_68", "D5_M3_Peso_68");
        wordsList.add(word68);

        Word word69 = new Word("C3TrNDt-qIY", R.string.z87, (R.string.musculo_12), "z87.gif", (R.string.Desc_z87), "D5_M3_Notas_69", "D5_M3_Reps_69", "D5_M3_Series_69", "D5_M3_Peso_69");
        wordsList.add(word69);

        // Last entry, at index 69. An entry appended after it would take suffix 71 to keep each
        // key number aligned with list position plus one.
        Word word70 = new Word("1N6IO0p89mQ", R.string.z90, (R.string.musculo_12), "z90.gif", (R.string.Desc_z90), "D5_M3_Notas_70", "D5_M3_Reps_70", "D5_M3_Series_70", "D5_M3_Peso_70");
        wordsList.add(word70);
    }

    /**
     * Builds one request flagged with DEVICE_ID, starts loading it into mBottomBanner, and then
     * attaches a listener. Because it needs mBottomBanner, it must only run after onCreateView has
     * found the banner.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // loadAd returns immediately and the ad arrives asynchronously. The listener attached just
        // below is set after the request has already started.
        mBottomBanner.loadAd(adRequest);

        // Attach event listener
        mBottomBanner.setAdListener(new AdListener() {
            // Empty override, so the banner closing has no effect on this fragment.
            @Override
            public void onAdClosed() {
            }

            // Empty override, so a successful load triggers nothing beyond the banner showing its
            // own ad.
            @Override
            public void onAdLoaded() {
            }
        });
    }



    /**
     * Keeps the banner in step with the fragment's visibility. Ads are resumed only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        // super.onResume runs first, so the fragment's own resume work completes before the banner
        // is resumed.
        super.onResume();
        // The check skips forwarding in any case where onCreateView never assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Mirrors onResume. The banner is paused whenever the fragment leaves the resumed state, which
     * is the point where Android lifecycle guidance has ad views suspend their activity.
     */
    @Override
    public void onPause() {
        // The fragment's own pause handling runs before the banner is paused.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the fragment itself is destroyed. By that point the fragment's view
     * has already been torn down, since onDestroyView precedes onDestroy.
     */
    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the banner is destroyed.
        super.onDestroy();
        // Only forwards when a banner was bound. mBottomBanner is not cleared afterwards, so the
        // field still points to the destroyed view.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
