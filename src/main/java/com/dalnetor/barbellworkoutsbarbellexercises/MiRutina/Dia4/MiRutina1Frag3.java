/*
 * Shows a single-column list of 70 fixed exercise entries with a banner ad, and hands the tapped
 * entry to WordActivity. onCreateView inflates the layout and starts the ad request. It then wires
 * a RecyclerAdapter7 to the empty wordsList, with this Fragment as the click listener, and only
 * then fills the list through prepareWordsList. A tap comes back through itemClicked, which reads
 * the Word at that position, writes its fields into the "spWords" preferences and starts
 * WordActivity, so the data travels through shared storage rather than Intent extras. The resume,
 * pause and destroy callbacks pass the Fragment lifecycle on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercise list Fragment. Method highlights include...
 * Populates the Data to the RecyclerView
 * Implements onItemClick of user click.
 * Initializes the Bottom Banner ad.
 */

public class MiRutina1Frag3 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Passed to addTestDevice each time the banner request is built, so the device with this id is
     * served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    // References to the View elements.
    private RecyclerView mRecyclerView;
    /**
     * Assigned only in onCreateView and read by setUpBottomBanner and the lifecycle overrides; it
     * stays null until the view is inflated, which is why those overrides check it.
     */
    private AdView mBottomBanner;

    /**
     * Package-private; built in onCreateView over wordsList, with this Fragment registered as its
     * click listener so taps reach itemClicked.
     */
    RecyclerAdapter7 mRecyclerAdapter;

    /**
     * Opened in onCreateView on the "spWords" file in private mode; itemClicked writes the
     * selected entry into it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a new editor from mSharedPreferences.edit() on every click; each editor holds
     * one batch of puts until commit.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Filled once per view by prepareWordsList. itemClicked finds the tapped row by indexing this
     * list, so its order has to match the order the rows are shown in.
     */
    private List<Word> wordsList;
    private Context mContext;


    /**
     * Builds the whole screen in one pass, and the order matters in two places. setUpBottomBanner
     * needs mBottomBanner found first. The adapter is also attached before prepareWordsList adds
     * the entries, though that still happens before the view is returned. Each call creates a new
     * ArrayList and a new adapter, so a recreated view starts from a fresh list of 70 entries
     * rather than appending to the old one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment manager adds the returned view to container
        // itself; passing container still lets its layout params apply to the root.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // Looked up before setUpBottomBanner runs, since that method calls loadAd and
        // setAdListener on this field.
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // Runs before the list is built, so the ad request is already under way while the
        // RecyclerView is being set up.
        setUpBottomBanner();

        // Initialize shared preferences
        mSharedPreferences = getActivity().getSharedPreferences("spWords",
                Context.MODE_PRIVATE);

        // Create an empty ArrayList
        wordsList = new ArrayList<>();

        // Find reference to the {@link RecyclerView} in rootview
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);

        // Initialize mRecyclerAdapter to contain the ArrayList wordsList
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);

        // Optimize mRecyclerView for performance
        mRecyclerView.setHasFixedSize(true);

        // Add the ClickListener() to the mRecyclerView
        mRecyclerAdapter.setListener(this);

        // Create a default item Animator for mRecyclerView
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set the number of columns in the Recycler view
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        // A grid with a span count of 1 places one item per row, so the list behaves like a
        // vertical single-column list.
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // Set the mRecyclerView to the mRecyclerAdapter
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Populate the ArrayList with Word object data
        prepareWordsList();


        // By this point wordsList already holds all 70 entries, so the RecyclerView sees the full
        // list when it is first laid out.
        return rootView;
    }

    /**
     * Called by RecyclerAdapter7 through ClickListener with the tapped row's position. It copies
     * the nine fields of the matching Word into shared preferences under fixed keys, then starts
     * WordActivity. The Intent carries no extras; the stored values are the only data this method
     * hands over. A position outside 0 to 69 makes wordsList.get throw IndexOutOfBoundsException
     * before anything is written.
     */
    @Override
    public void itemClicked(View view, int position) {
        // For example, position 0 gives the entry built first in prepareWordsList, the one whose
        // keys end in _1.
        Word mWord = wordsList.get(position);
        // getWord, getPartOfSpeech and getTexto return ints and the other six getters return
        // Strings, which decides putInt versus putString below.
        int rawId = mWord.getWord();
        int pos = mWord.getPartOfSpeech();
        String gif = mWord.getGif();
        int texto = mWord.getTexto();
        String Notas = mWord.getNotas();
        String video = mWord.getVideo();
        String reps = mWord.getReps();
        String series = mWord.getSeries();
        String peso = mWord.getPeso();

        // Store the selected word's details in shared prefs for WordActivity
        mEditor = mSharedPreferences.edit();
        // The key names are fixed, so each click overwrites the same nine entries in "spWords";
        // they only ever hold the most recent tap.
        mEditor.putInt("word", rawId);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", Notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit writes synchronously and returns only after the values are stored, so they are in
        // place before startActivity runs below; its boolean result is ignored.
        mEditor.commit();

        // Launch WordActivity once the details are saved
        Intent mWordActivityIntent = new Intent(getContext(), WordActivity.class);
        // Started from this Fragment with no flags, so the new activity goes on top of the host
        // activity and Back returns to this list.
        startActivity(mWordActivityIntent);

    }

    /**
     * The method to populate the ArrayList of Word Objects with each
     * exercise's video id, resources, gif and preference keys.
     */
    private void prepareWordsList() {

        // Each Word takes a video id string, three string resource ids, a gif file name, a fifth
        // resource id and four key strings. In entries 1 to 29 the second and fifth arguments are
        // the same barra_m3_N id, and the gif name is that resource name plus .gif. The third
        // argument is R.string.musculo_12 in every one of the 70 entries.
        Word mWord = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_12, "barra_m3_1.gif", R.string.barra_m3_1, "D4_M3_Notas_1", "D4_M3_Reps_1", "D4_M3_Series_1", "D4_M3_Peso_1");
        // Entries are added in display order. The suffix N in the D4_M3_Notas_N, Reps, Series and
        // Peso keys equals the entry's list index plus one: here index 0, suffix 1.
        wordsList.add(mWord);

        Word mWord1 = new Word("WnbtjVCKGb8", R.string.barra_m3_2, R.string.musculo_12, "barra_m3_2.gif", R.string.barra_m3_2, "D4_M3_Notas_2", "D4_M3_Reps_2", "D4_M3_Series_2", "D4_M3_Peso_2");
        wordsList.add(mWord1);

        Word mWord2 = new Word("p7xAbiCStyE", R.string.barra_m3_3, R.string.musculo_12, "barra_m3_3.gif", R.string.barra_m3_3, "D4_M3_Notas_3", "D4_M3_Reps_3", "D4_M3_Series_3", "D4_M3_Peso_3");
        wordsList.add(mWord2);

        Word mWord3 = new Word("QTMg2_gVyXU", R.string.barra_m3_4, R.string.musculo_12, "barra_m3_4.gif", R.string.barra_m3_4, "D4_M3_Notas_4", "D4_M3_Reps_4", "D4_M3_Series_4", "D4_M3_Peso_4");
        wordsList.add(mWord3);

        Word mWord4 = new Word("_aokq5sk1fw", R.string.barra_m3_5, R.string.musculo_12, "barra_m3_5.gif", R.string.barra_m3_5, "D4_M3_Notas_5", "D4_M3_Reps_5", "D4_M3_Series_5", "D4_M3_Peso_5");
        wordsList.add(mWord4);

        Word mWord5 = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.barra_m3_6, "D4_M3_Notas_6", "D4_M3_Reps_6", "D4_M3_Series_6", "D4_M3_Peso_6");
        wordsList.add(mWord5);

        Word mWord6 = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_12, "barra_m3_7.gif", R.string.barra_m3_7, "D4_M3_Notas_7", "D4_M3_Reps_7", "D4_M3_Series_7", "D4_M3_Peso_7");
        wordsList.add(mWord6);

        Word mWord7 = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.musculo_12, "barra_m3_8.gif", R.string.barra_m3_8, "D4_M3_Notas_8", "D4_M3_Reps_8", "D4_M3_Series_8", "D4_M3_Peso_8");
        wordsList.add(mWord7);

        Word mWord8 = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_12, "barra_m3_9.gif", R.string.barra_m3_9, "D4_M3_Notas_9", "D4_M3_Reps_9", "D4_M3_Series_9", "D4_M3_Peso_9");
        wordsList.add(mWord8);

        Word mWord9 = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.barra_m3_10, "D4_M3_Notas_10", "D4_M3_Reps_10", "D4_M3_Series_10", "D4_M3_Peso_10");
        // mWord9 is the tenth entry, at index 9, and its resource, gif and key suffixes are all
        // 10, so the one-based numbering holds across the change to two digits.
        wordsList.add(mWord9);

        Word mWord10 = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_12, "barra_m3_11.gif", R.string.barra_m3_11, "D4_M3_Notas_11", "D4_M3_Reps_11", "D4_M3_Series_11", "D4_M3_Peso_11");
        wordsList.add(mWord10);

        Word mWord11 = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_12, "barra_m3_12.gif", R.string.barra_m3_12, "D4_M3_Notas_12", "D4_M3_Reps_12", "D4_M3_Series_12", "D4_M3_Peso_12");
        wordsList.add(mWord11);

        Word mWord12 = new Word("kKtGUw8qmQ0", R.string.barra_m3_13, R.string.musculo_12, "barra_m3_13.gif", R.string.barra_m3_13, "D4_M3_Notas_13", "D4_M3_Reps_13", "D4_M3_Series_13", "D4_M3_Peso_13");
        wordsList.add(mWord12);

        Word mWord13 = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_12, "barra_m3_14.gif", R.string.barra_m3_14, "D4_M3_Notas_14", "D4_M3_Reps_14", "D4_M3_Series_14", "D4_M3_Peso_14");
        wordsList.add(mWord13);

        Word mWord14 = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.musculo_12, "barra_m3_15.gif", R.string.barra_m3_15, "D4_M3_Notas_15", "D4_M3_Reps_15", "D4_M3_Series_15", "D4_M3_Peso_15");
        wordsList.add(mWord14);

        Word mWord15 = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.musculo_12, "barra_m3_16.gif", R.string.barra_m3_16, "D4_M3_Notas_16", "D4_M3_Reps_16", "D4_M3_Series_16", "D4_M3_Peso_16");
        wordsList.add(mWord15);

        Word mWord16 = new Word("Ty7tQLXEha4", R.string.barra_m3_17, R.string.musculo_12, "barra_m3_17.gif", R.string.barra_m3_17, "D4_M3_Notas_17", "D4_M3_Reps_17", "D4_M3_Series_17", "D4_M3_Peso_17");
        wordsList.add(mWord16);

        Word mWord17 = new Word("OG1K_3Lls78", R.string.barra_m3_18, R.string.musculo_12, "barra_m3_18.gif", R.string.barra_m3_18, "D4_M3_Notas_18", "D4_M3_Reps_18", "D4_M3_Series_18", "D4_M3_Peso_18");
        wordsList.add(mWord17);

        Word mWord18 = new Word("y5LfrMt0UP0", R.string.barra_m3_19, R.string.musculo_12, "barra_m3_19.gif", R.string.barra_m3_19, "D4_M3_Notas_19", "D4_M3_Reps_19", "D4_M3_Series_19", "D4_M3_Peso_19");
        wordsList.add(mWord18);

        Word mWord19 = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_12, "barra_m3_20.gif", R.string.barra_m3_20, "D4_M3_Notas_20", "D4_M3_Reps_20", "D4_M3_Series_20", "D4_M3_Peso_20");
        wordsList.add(mWord19);

        Word mWord20 = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.barra_m3_21, "D4_M3_Notas_21", "D4_M3_Reps_21", "D4_M3_Series_21", "D4_M3_Peso_21");
        wordsList.add(mWord20);

        Word mWord21 = new Word("KAyAw02knWM", R.string.barra_m3_22, R.string.musculo_12, "barra_m3_22.gif", R.string.barra_m3_22, "D4_M3_Notas_22", "D4_M3_Reps_22", "D4_M3_Series_22", "D4_M3_Peso_22");
        wordsList.add(mWord21);

        Word mWord22 = new Word("wTkCF6J3D38", R.string.barra_m3_23, R.string.musculo_12, "barra_m3_23.gif", R.string.barra_m3_23, "D4_M3_Notas_23", "D4_M3_Reps_23", "D4_M3_Series_23", "D4_M3_Peso_23");
        wordsList.add(mWord22);

        Word mWord23 = new Word("sUpiTq2D8og", R.string.barra_m3_24, R.string.musculo_12, "barra_m3_24.gif", R.string.barra_m3_24, "D4_M3_Notas_24", "D4_M3_Reps_24", "D4_M3_Series_24", "D4_M3_Peso_24");
        wordsList.add(mWord23);

        Word mWord24 = new Word("iRocVAoL8Ho", R.string.barra_m3_25, R.string.musculo_12, "barra_m3_25.gif", R.string.barra_m3_25, "D4_M3_Notas_25", "D4_M3_Reps_25", "D4_M3_Series_25", "D4_M3_Peso_25");
        wordsList.add(mWord24);

        Word mWord25 = new Word("ImbwIYYQu18", R.string.barra_m3_26, R.string.musculo_12, "barra_m3_26.gif", R.string.barra_m3_26, "D4_M3_Notas_26", "D4_M3_Reps_26", "D4_M3_Series_26", "D4_M3_Peso_26");
        wordsList.add(mWord25);

        Word mWord26 = new Word("tNc-twBO45w", R.string.barra_m3_27, R.string.musculo_12, "barra_m3_27.gif", R.string.barra_m3_27, "D4_M3_Notas_27", "D4_M3_Reps_27", "D4_M3_Series_27", "D4_M3_Peso_27");
        wordsList.add(mWord26);

        Word mWord27 = new Word("Uwp00ABrvDo", R.string.barra_m3_28, R.string.musculo_12, "barra_m3_28.gif", R.string.barra_m3_28, "D4_M3_Notas_28", "D4_M3_Reps_28", "D4_M3_Series_28", "D4_M3_Peso_28");
        wordsList.add(mWord27);

        Word mWord28 = new Word("pyGYPWh1EO8", R.string.barra_m3_29, R.string.musculo_12, "barra_m3_29.gif", R.string.barra_m3_29, "D4_M3_Notas_29", "D4_M3_Reps_29", "D4_M3_Series_29", "D4_M3_Peso_29");
        wordsList.add(mWord28);

        // From here on the entries use the z-prefixed string and gif names instead of barra_m3_N.
        Word mWord29 = new Word("Y7G1Vp_f314", R.string.z04, R.string.musculo_12, "z04.gif", R.string.Desc_z04, "D4_M3_Notas_30", "D4_M3_Reps_30", "D4_M3_Series_30", "D4_M3_Peso_30");
        // The key suffix keeps counting by list position, not by the z number: z04 is the 30th
        // entry and gets suffix _30, while z90 at the end gets _70. The fifth argument also
        // changes here to a separate Desc_zNN resource instead of repeating the second.
        wordsList.add(mWord29);

        Word mWord30 = new Word("nRtDrd__ibI", R.string.z05, R.string.musculo_12, "z05.gif", R.string.Desc_z05, "D4_M3_Notas_31", "D4_M3_Reps_31", "D4_M3_Series_31", "D4_M3_Peso_31");
        wordsList.add(mWord30);

        Word mWord31 = new Word("setxD5B4_Sk", R.string.z06, R.string.musculo_12, "z06.gif", R.string.Desc_z06, "D4_M3_Notas_32", "D4_M3_Reps_32", "D4_M3_Series_32", "D4_M3_Peso_32");
        wordsList.add(mWord31);

        Word mWord32 = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_12, "z08.gif", R.string.Desc_z08, "D4_M3_Notas_33", "D4_M3_Reps_33", "D4_M3_Series_33", "D4_M3_Peso_33");
        wordsList.add(mWord32);

        Word mWord33 = new Word("L-LGD9r77wg", R.string.z09, R.string.musculo_12, "z09.gif", R.string.Desc_z09, "D4_M3_Notas_34", "D4_M3_Reps_34", "D4_M3_Series_34", "D4_M3_Peso_34");
        wordsList.add(mWord33);

        Word mWord34 = new Word("dCf5YExPDwE", R.string.z10, R.string.musculo_12, "z10.gif", R.string.Desc_z10, "D4_M3_Notas_35", "D4_M3_Reps_35", "D4_M3_Series_35", "D4_M3_Peso_35");
        wordsList.add(mWord34);

        Word mWord35 = new Word("voRLqCVuFsA", R.string.z12, R.string.musculo_12, "z12.gif", R.string.Desc_z12, "D4_M3_Notas_36", "D4_M3_Reps_36", "D4_M3_Series_36", "D4_M3_Peso_36");
        wordsList.add(mWord35);

        Word mWord36 = new Word("GdptS7IsEnQ", R.string.z13, R.string.musculo_12, "z13.gif", R.string.Desc_z13, "D4_M3_Notas_37", "D4_M3_Reps_37", "D4_M3_Series_37", "D4_M3_Peso_37");
        wordsList.add(mWord36);

        Word mWord37 = new Word("mb20Un3wPSY", R.string.z14, R.string.musculo_12, "z14.gif", R.string.Desc_z14, "D4_M3_Notas_38", "D4_M3_Reps_38", "D4_M3_Series_38", "D4_M3_Peso_38");
        wordsList.add(mWord37);

        Word mWord38 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_12, "z15.gif", R.string.Desc_z15, "D4_M3_Notas_39", "D4_M3_Reps_39", "D4_M3_Series_39", "D4_M3_Peso_39");
        wordsList.add(mWord38);

        Word mWord39 = new Word("Nevs3w-r_bs", R.string.z16, R.string.musculo_12, "z16.gif", R.string.Desc_z16, "D4_M3_Notas_40", "D4_M3_Reps_40", "D4_M3_Series_40", "D4_M3_Peso_40");
        wordsList.add(mWord39);

        Word mWord40 = new Word("cGd6TOb4q1I", R.string.z20, R.string.musculo_12, "z20.gif", R.string.Desc_z20, "D4_M3_Notas_41", "D4_M3_Reps_41", "D4_M3_Series_41", "D4_M3_Peso_41");
        wordsList.add(mWord40);

        Word mWord41 = new Word("R4repvKqAmw", R.string.z33, R.string.musculo_12, "z33.gif", R.string.Desc_z33, "D4_M3_Notas_42", "D4_M3_Reps_42", "D4_M3_Series_42", "D4_M3_Peso_42");
        wordsList.add(mWord41);

        Word mWord42 = new Word("GzjEFH4ioqY", R.string.z39, R.string.musculo_12, "z39.gif", R.string.Desc_z39, "D4_M3_Notas_43", "D4_M3_Reps_43", "D4_M3_Series_43", "D4_M3_Peso_43");
        wordsList.add(mWord42);

        Word mWord43 = new Word("Gd_n6VHpwJQ", R.string.z45, R.string.musculo_12, "z45.gif", R.string.Desc_z45, "D4_M3_Notas_44", "D4_M3_Reps_44", "D4_M3_Series_44", "D4_M3_Peso_44");
        wordsList.add(mWord43);

        Word mWord44 = new Word("udBYUk9Hyro", R.string.z46, R.string.musculo_12, "z46.gif", R.string.Desc_z46, "D4_M3_Notas_45", "D4_M3_Reps_45", "D4_M3_Series_45", "D4_M3_Peso_45");
        wordsList.add(mWord44);

        Word mWord45 = new Word("D7rwphgy1kY", R.string.z47, R.string.musculo_12, "z47.gif", R.string.Desc_z47, "D4_M3_Notas_46", "D4_M3_Reps_46", "D4_M3_Series_46", "D4_M3_Peso_46");
        wordsList.add(mWord45);

        Word mWord46 = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_12, "z48.gif", R.string.Desc_z48, "D4_M3_Notas_47", "D4_M3_Reps_47", "D4_M3_Series_47", "D4_M3_Peso_47");
        wordsList.add(mWord46);

        Word mWord47 = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_12, "z49.gif", R.string.Desc_z49, "D4_M3_Notas_48", "D4_M3_Reps_48", "D4_M3_Series_48", "D4_M3_Peso_48");
        wordsList.add(mWord47);

        Word mWord48 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_12, "z50.gif", R.string.Desc_z50, "D4_M3_Notas_49", "D4_M3_Reps_49", "D4_M3_Series_49", "D4_M3_Peso_49");
        wordsList.add(mWord48);

        Word mWord49 = new Word("_GCwqq-gKc4", R.string.z51, R.string.musculo_12, "z51.gif", R.string.Desc_z51, "D4_M3_Notas_50", "D4_M3_Reps_50", "D4_M3_Series_50", "D4_M3_Peso_50");
        wordsList.add(mWord49);

        Word mWord50 = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_12, "z53.gif", R.string.Desc_z53, "D4_M3_Notas_51", "D4_M3_Reps_51", "D4_M3_Series_51", "D4_M3_Peso_51");
        wordsList.add(mWord50);

        Word mWord51 = new Word("8bOE-awwvdc", R.string.z62, R.string.musculo_12, "z62.gif", R.string.Desc_z62, "D4_M3_Notas_52", "D4_M3_Reps_52", "D4_M3_Series_52", "D4_M3_Peso_52");
        wordsList.add(mWord51);

        Word mWord52 = new Word("BCW8kgr8D9c", R.string.z65, R.string.musculo_12, "z65.gif", R.string.Desc_z65, "D4_M3_Notas_53", "D4_M3_Reps_53", "D4_M3_Series_53", "D4_M3_Peso_53");
        wordsList.add(mWord52);

        Word mWord53 = new Word("DAgKBDxyKpc", R.string.z66, R.string.musculo_12, "z66.gif", R.string.Desc_z66, "D4_M3_Notas_54", "D4_M3_Reps_54", "D4_M3_Series_54", "D4_M3_Peso_54");
        wordsList.add(mWord53);

        Word mWord54 = new Word("mW9Pqq1JOgg", R.string.z67, R.string.musculo_12, "z67.gif", R.string.Desc_z67, "D4_M3_Notas_55", "D4_M3_Reps_55", "D4_M3_Series_55", "D4_M3_Peso_55");
        wordsList.add(mWord54);

        Word mWord55 = new Word("ZOJA0dN1yUw", R.string.z68, R.string.musculo_12, "z68.gif", R.string.Desc_z68, "D4_M3_Notas_56", "D4_M3_Reps_56", "D4_M3_Series_56", "D4_M3_Peso_56");
        wordsList.add(mWord55);

        Word mWord56 = new Word("KgbXYG50FC0", R.string.z69, R.string.musculo_12, "z69.gif", R.string.Desc_z69, "D4_M3_Notas_57", "D4_M3_Reps_57", "D4_M3_Series_57", "D4_M3_Peso_57");
        wordsList.add(mWord56);

        Word mWord57 = new Word("loYlX3awwt0", R.string.z70, R.string.musculo_12, "z70.gif", R.string.Desc_z70, "D4_M3_Notas_58", "D4_M3_Reps_58", "D4_M3_Series_58", "D4_M3_Peso_58");
        wordsList.add(mWord57);

        Word mWord58 = new Word("oJr-W97tVWc", R.string.z71, R.string.musculo_12, "z71.gif", R.string.Desc_z71, "D4_M3_Notas_59", "D4_M3_Reps_59", "D4_M3_Series_59", "D4_M3_Peso_59");
        wordsList.add(mWord58);

        Word mWord59 = new Word("WG-n88Uwyls", R.string.z72, R.string.musculo_12, "z72.gif", R.string.Desc_z72, "D4_M3_Notas_60", "D4_M3_Reps_60", "D4_M3_Series_60", "D4_M3_Peso_60");
        wordsList.add(mWord59);

        Word mWord60 = new Word("RbeZLKiAk50", R.string.z74, R.string.musculo_12, "z74.gif", R.string.Desc_z74, "D4_M3_Notas_61", "D4_M3_Reps_61", "D4_M3_Series_61", "D4_M3_Peso_61");
        wordsList.add(mWord60);

        Word mWord61 = new Word("5P_54Ds7-D4", R.string.z76, R.string.musculo_12, "z76.gif", R.string.Desc_z76, "D4_M3_Notas_62", "D4_M3_Reps_62", "D4_M3_Series_62", "D4_M3_Peso_62");
        wordsList.add(mWord61);

        Word mWord62 = new Word("1uZfCPPS5Hk", R.string.z77, R.string.musculo_12, "z77.gif", R.string.Desc_z77, "D4_M3_Notas_63", "D4_M3_Reps_63", "D4_M3_Series_63", "D4_M3_Peso_63");
        wordsList.add(mWord62);

        Word mWord63 = new Word("P4JLDGwpY1w", R.string.z78, R.string.musculo_12, "z78.gif", R.string.Desc_z78, "D4_M3_Notas_64", "D4_M3_Reps_64", "D4_M3_Series_64", "D4_M3_Peso_64");
        wordsList.add(mWord63);

        Word mWord64 = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_12, "z79.gif", R.string.Desc_z79, "D4_M3_Notas_65", "D4_M3_Reps_65", "D4_M3_Series_65", "D4_M3_Peso_65");
        wordsList.add(mWord64);

        Word mWord65 = new Word("4uAg63GuC1I", R.string.z82, R.string.musculo_12, "z82.gif", R.string.Desc_z82, "D4_M3_Notas_66", "D4_M3_Reps_66", "D4_M3_Series_66", "D4_M3_Peso_66");
        wordsList.add(mWord65);

        Word mWord66 = new Word("e84sxfF4Uv0", R.string.z84, R.string.musculo_12, "z84.gif", R.string.Desc_z84, "D4_M3_Notas_67", "D4_M3_Reps_67", "D4_M3_Series_67", "D4_M3_Peso_67");
        wordsList.add(mWord66);

        Word mWord67 = new Word("zVGzY3E61rs", R.string.z85, R.string.musculo_12, "z85.gif", R.string.Desc_z85, "D4_M3_Notas_68", "D4_M3_Reps_68", "D4_M3_Series_68", "D4_M3_Peso_68");
        wordsList.add(mWord67);

        Word mWord68 = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_12, "z87.gif", R.string.Desc_z87, "D4_M3_Notas_69", "D4_M3_Reps_69", "D4_M3_Series_69", "D4_M3_Peso_69");
        wordsList.add(mWord68);

        Word mWord69 = new Word("1N6IO0p89mQ", R.string.z90, R.string.musculo_12, "z90.gif", R.string.Desc_z90, "D4_M3_Notas_70", "D4_M3_Reps_70", "D4_M3_Series_70", "D4_M3_Peso_70");
        // Last of the 70 entries, index 69 with suffix _70. Inserting or removing an entry above
        // shifts which Word each tap position resolves to; each entry's keys stay with that Word,
        // because they are written into the Word here.
        wordsList.add(mWord69);


    }

    /**
     * Method to set up and request the bottom banner ad.
     */
    private void setUpBottomBanner() {
        // Only the test-device id is set on the builder before build, so nothing else is added to
        // the request; a new request is built on every call.
        AdRequest kBotReq = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // loadAd starts an asynchronous load and returns at once; the banner is filled later when
        // the ad arrives.
        mBottomBanner.loadAd(kBotReq);
        // Both overridden callbacks are empty, so a loaded or closed ad triggers nothing in this
        // Fragment; the other AdListener events keep their default behaviour.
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
     * Just a few more overrides in regards to the AdView.
     */
    @Override
    public void onResume() {
        // mBottomBanner is assigned only in onCreateView; the null check keeps this and the two
        // overrides below from failing when it was never set.
        super.onResume();
        if (mBottomBanner != null) {
            // Lets the AdView resume the work that the pause call in onPause stopped.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Runs whenever the Fragment leaves the foreground, paired with the resume call above, so
        // the banner does no work while hidden.
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing stops the banner's own activity until onResume calls resume again.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Only the lifecycle overrides touch the banner after creation, so nothing in this class
        // uses it after destroy.
        super.onDestroy();
        if (mBottomBanner != null) {
            // destroy releases the AdView's resources; calling pause or resume on it afterwards is
            // not expected, and onDestroy is the last of these callbacks.
            mBottomBanner.destroy();
        }
    }

}
