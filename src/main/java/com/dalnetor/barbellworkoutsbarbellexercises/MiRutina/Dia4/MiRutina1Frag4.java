/*
 * Builds a fixed list of 52 exercise entries, shows them in a single-column RecyclerView, and
 * loads a banner ad below them. onCreateView inflates the layout, starts the ad request, opens the
 * "spWords" preferences, wires RecyclerAdapter7 to a fresh wordsList with this fragment as its
 * click listener, and then fills that list. A tap arrives in itemClicked as a position that
 * indexes the same wordsList. The chosen entry's nine fields are written under fixed keys into
 * "spWords" and WordActivity is started, so the selection travels through preferences rather than
 * Intent extras. The lifecycle overrides pass resume, pause and destroy on to the banner.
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
 * Acts as its own click listener: onCreateView registers it with the adapter through setListener,
 * so the adapter's clicks land in itemClicked below.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener  {

    /**
     * Passed to addTestDevice when the banner's AdRequest is built, so the ads library treats a
     * device matching this id as a test device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;
    /**
     * Opened in onCreateView and used in itemClicked, so a click handled before onCreateView has
     * run would find this still null.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a new editor on every click, so it carries no state from one click to the next.
     */
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;
    /**
     * Package-private; created in onCreateView around wordsList, with this fragment set as its
     * listener.
     */
    RecyclerAdapter7 mRecyclerAdapter;

    /**
     * Shared by the adapter, prepareWordsList and itemClicked; itemClicked treats a clicked
     * position as an index into this list, so the adapter's positions must follow the list's
     * order.
     */
    private List<Word> wordsList;

    /**
     * Assigned only in onCreateView; the lifecycle overrides null-check it before calling into it.
     */
    private AdView mBottomBanner;

    /**
     * The framework recreates fragments through this no-argument constructor, for example after a
     * configuration change, so it must stay public and take no arguments; setup belongs in
     * onCreateView.
     */
    public MiRutina1Frag4() {
        // Required empty public constructor
    }

    /**
     * Runs setup in a fixed order: the ad first, then the preferences, then the adapter wiring,
     * then filling the list. Passing false for attachToRoot uses the container only for layout
     * parameters and leaves attaching the view to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner has to be looked up before setUpBottomBanner runs, because that method calls
        // loadAd on this field; swapping the two lines would dereference null.
        mBottomBanner = (AdView) v.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // MODE_PRIVATE keeps the file to this app; "spWords" is the file the click handler writes
        // the chosen entry into before starting WordActivity.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // A new list on each onCreateView call, so recreating the view rebuilds the 52 entries
        // instead of appending a second copy to an old list.
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.reciclador);
        // The adapter gets this list while it is still empty; prepareWordsList fills it afterwards
        // with no notify call, which works as long as the adapter reads from this same list object
        // when the view is first laid out.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives one column, so the grid behaves like a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter but still inside onCreateView, so all 52 entries exist before the
        // view is returned and drawn.
        prepareWordsList();

        return v;
    }

    /**
     * Copies the tapped entry into shared preferences and opens WordActivity. A position outside 0
     * to 51 makes wordsList.get throw IndexOutOfBoundsException. Example: position 0 is the entry
     * labelled D4_M6_1, and position 10 is the one labelled D4_M6_15, because the labels jump from
     * 10 to 15.
     */
    @Override
    public void itemClicked(View view, int position) {

        Word word = wordsList.get(position);

        // Three of the nine fields are ints and six are Strings; each must be stored with the
        // matching typed put, because calling getInt on a key stored with putString throws
        // ClassCastException.
        int mWordId = word.getWord();
        int mPartOfSpeechId = word.getPartOfSpeech();
        String mImagen = word.getGif();
        int mDefinition = word.getTexto();
        String mExtraNotes = word.getNotas();
        String mVideo = word.getVideo();
        String mReps = word.getReps();
        String mSeries = word.getSeries();
        String mPeso = word.getPeso();

        // Each click overwrites the same nine keys, so the file holds only the most recently
        // tapped entry. A null String passed to putString removes that key instead of storing a
        // value.
        mEditor = mSharedPreferences.edit();
        // Key "pos" holds getPartOfSpeech(), not the clicked list position.
        mEditor.putInt("word", mWordId);
        mEditor.putInt("pos", mPartOfSpeechId);
        mEditor.putString("gif", mImagen);
        mEditor.putInt("texto", mDefinition);
        mEditor.putString("notas", mExtraNotes);
        mEditor.putString("video", mVideo);
        mEditor.putString("reps", mReps);
        mEditor.putString("series", mSeries);
        mEditor.putString("peso", mPeso);

        // Commit the edits!
        mEditor.commit();

        // The commit just above writes synchronously and returns before this line, so the stored
        // values are in place when WordActivity starts; the Intent itself carries no extras.
        startActivity(new Intent(getContext(), WordActivity.class));
    }

    /**
     * Appends 52 entries in display order. Each is built from a short string, a name resource,
     * R.string.musculo_6, a gif file name, a description resource and four label strings. The
     * first ten pass barra_m6_N as both the name and the description argument; the rest pair zNN
     * with Desc_zNN. Called once per onCreateView on a fresh list, so it never meets earlier
     * entries.
     */
    private void prepareWordsList() {
        // D4_M6_1
        Word mClavecilla = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6,
                "barra_m6_1.gif", R.string.barra_m6_1,
                "D4_M6_Notas_1",
                "D4_M6_Reps_1",
                "D4_M6_Series_1",
                "D4_M6_Peso_1");
        // Index 0. Each add fixes an entry's index, so inserting, removing or reordering entries
        // here shifts the entry that itemClicked resolves for a given position.
        wordsList.add(mClavecilla);

        // D4_M6_2
        Word mButterfly = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6,
                "barra_m6_2.gif", R.string.barra_m6_2,
                "D4_M6_Notas_2",
                "D4_M6_Reps_2",
                "D4_M6_Series_2",
                "D4_M6_Peso_2");
        wordsList.add(mButterfly);

        // D4_M6_3
        Word mButterflyInv = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6,
                "barra_m6_3.gif", R.string.barra_m6_3,
                "D4_M6_Notas_3",
                "D4_M6_Reps_3",
                "D4_M6_Series_3",
                "D4_M6_Peso_3");
        wordsList.add(mButterflyInv);

        // D4_M6_4
        Word mPolea = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.musculo_6,
                "barra_m6_4.gif", R.string.barra_m6_4,
                "D4_M6_Notas_4",
                "D4_M6_Reps_4",
                "D4_M6_Series_4",
                "D4_M6_Peso_4");
        wordsList.add(mPolea);

        // D4_M6_5
        Word mVian = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6,
                "barra_m6_5.gif", R.string.barra_m6_5,
                "D4_M6_Notas_5",
                "D4_M6_Reps_5",
                "D4_M6_Series_5",
                "D4_M6_Peso_5");
        wordsList.add(mVian);

        // D4_M6_6
        Word mVianInv = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6,
                "barra_m6_6.gif", R.string.barra_m6_6,
                "D4_M6_Notas_6",
                "D4_M6_Reps_6",
                "D4_M6_Series_6",
                "D4_M6_Peso_6");
        wordsList.add(mVianInv);

        // D4_M6_7
        Word mManzanero = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6,
                "barra_m6_7.gif", R.string.barra_m6_7,
                "D4_M6_Notas_7",
                "D4_M6_Reps_7",
                "D4_M6_Series_7",
                "D4_M6_Peso_7");
        wordsList.add(mManzanero);

        // D4_M6_8
        Word mManzaneroInv = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6,
                "barra_m6_8.gif", R.string.barra_m6_8,
                "D4_M6_Notas_8",
                "D4_M6_Reps_8",
                "D4_M6_Series_8",
                "D4_M6_Peso_8");
        wordsList.add(mManzaneroInv);

        // D4_M6_9
        Word mAdClavecilla = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6,
                "barra_m6_9.gif", R.string.barra_m6_9,
                "D4_M6_Notas_9",
                "D4_M6_Reps_9",
                "D4_M6_Series_9",
                "D4_M6_Peso_9");
        wordsList.add(mAdClavecilla);

        // D4_M6_10
        Word mAdClavecillaInv = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6,
                "barra_m6_10.gif", R.string.barra_m6_10,
                "D4_M6_Notas_10",
                "D4_M6_Reps_10",
                "D4_M6_Series_10",
                "D4_M6_Peso_10");
        // Index 9, the last entry whose name and description arguments are the same barra_m6
        // resource; from the next entry on, they differ.
        wordsList.add(mAdClavecillaInv);

        // D4_M6_15
        Word mBoxeando = new Word("qcRAk5ydfu0", R.string.z01, R.string.musculo_6,
                "z01.gif", R.string.Desc_z01,
                "D4_M6_Notas_15",
                "D4_M6_Reps_15",
                "D4_M6_Series_15",
                "D4_M6_Peso_15");
        // Index 10, though labelled D4_M6_15. The labels jump from 10 to 15, so only the first ten
        // entries sit at their label number minus one; from here on the index is the label number
        // minus five, for example 15 − 5 = 10.
        wordsList.add(mBoxeando);

        // D4_M6_16
        Word mMancuernasPinza = new Word("HPfyY8XATxo", R.string.z07, R.string.musculo_6,
                "z07.gif", R.string.Desc_z07,
                "D4_M6_Notas_16",
                "D4_M6_Reps_16",
                "D4_M6_Series_16",
                "D4_M6_Peso_16");
        wordsList.add(mMancuernasPinza);

        // D4_M6_17
        Word mElevadorTorso = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_6,
                "z15.gif", R.string.Desc_z15,
                "D4_M6_Notas_17",
                "D4_M6_Reps_17",
                "D4_M6_Series_17",
                "D4_M6_Peso_17");
        wordsList.add(mElevadorTorso);

        // D4_M6_18
        Word mSiglo = new Word("huQF5U68EGE", R.string.z19, R.string.musculo_6,
                "z19.gif", R.string.Desc_z19,
                "D4_M6_Notas_18",
                "D4_M6_Reps_18",
                "D4_M6_Series_18",
                "D4_M6_Peso_18");
        wordsList.add(mSiglo);

        // D4_M6_19
        Word mFlexOrigami = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_6,
                "z22.gif", R.string.Desc_z22,
                "D4_M6_Notas_19",
                "D4_M6_Reps_19",
                "D4_M6_Series_19",
                "D4_M6_Peso_19");
        wordsList.add(mFlexOrigami);

        // D4_M6_20
        Word mTrioMancuernas = new Word("PCZJbQdYpsI", R.string.z32, R.string.musculo_6,
                "z32.gif", R.string.Desc_z32,
                "D4_M6_Notas_20",
                "D4_M6_Reps_20",
                "D4_M6_Series_20",
                "D4_M6_Peso_20");
        wordsList.add(mTrioMancuernas);

        // D4_M6_21
        Word mCallejonMayas = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_6,
                "z34.gif", R.string.Desc_z34,
                "D4_M6_Notas_21",
                "D4_M6_Reps_21",
                "D4_M6_Series_21",
                "D4_M6_Peso_21");
        wordsList.add(mCallejonMayas);

        // D4_M6_22
        Word mMartillo = new Word("dfI5p6mjDFo", R.string.z41, R.string.musculo_6,
                "z41.gif", R.string.Desc_z41,
                "D4_M6_Notas_22",
                "D4_M6_Reps_22",
                "D4_M6_Series_22",
                "D4_M6_Peso_22");
        wordsList.add(mMartillo);

        // D4_M6_23
        Word mMartilloMix = new Word("KM56YRZ-RJ8", R.string.z42, R.string.musculo_6,
                "z42.gif", R.string.Desc_z42,
                "D4_M6_Notas_23",
                "D4_M6_Reps_23",
                "D4_M6_Series_23",
                "D4_M6_Peso_23");
        wordsList.add(mMartilloMix);

        // D4_M6_24
        Word mMartilloBarra = new Word("4h8Kr1iYGqs", R.string.z43, R.string.musculo_6,
                "z43.gif", R.string.Desc_z43,
                "D4_M6_Notas_24",
                "D4_M6_Reps_24",
                "D4_M6_Series_24",
                "D4_M6_Peso_24");
        wordsList.add(mMartilloBarra);

        // D4_M6_25
        Word mTriElefante = new Word("47MsLuknI1w", R.string.z44, R.string.musculo_6,
                "z44.gif", R.string.Desc_z44,
                "D4_M6_Notas_25",
                "D4_M6_Reps_25",
                "D4_M6_Series_25",
                "D4_M6_Peso_25");
        wordsList.add(mTriElefante);

        // D4_M6_26
        Word mKLibrebici = new Word("8BLeDR1QCwc", R.string.z48, R.string.musculo_6,
                "z48.gif", R.string.Desc_z48,
                "D4_M6_Notas_26",
                "D4_M6_Reps_26",
                "D4_M6_Series_26",
                "D4_M6_Peso_26");
        wordsList.add(mKLibrebici);

        // D4_M6_27
        Word mKLpollitos = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_6,
                "z49.gif", R.string.Desc_z49,
                "D4_M6_Notas_27",
                "D4_M6_Reps_27",
                "D4_M6_Series_27",
                "D4_M6_Peso_27");
        wordsList.add(mKLpollitos);

        // D4_M6_28
        Word mKLgemelitas = new Word("E0H8ps7zvb8", R.string.z52, R.string.musculo_6,
                "z52.gif", R.string.Desc_z52,
                "D4_M6_Notas_28",
                "D4_M6_Reps_28",
                "D4_M6_Series_28",
                "D4_M6_Peso_28");
        wordsList.add(mKLgemelitas);

        // D4_M6_29
        Word mKLelefante = new Word("aKRixbyS1wE", R.string.z53, R.string.musculo_6,
                "z53.gif", R.string.Desc_z53,
                "D4_M6_Notas_29",
                "D4_M6_Reps_29",
                "D4_M6_Series_29",
                "D4_M6_Peso_29");
        wordsList.add(mKLelefante);

        // D4_M6_30
        Word mKLcacasneo = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_6,
                "z54.gif", R.string.Desc_z54,
                "D4_M6_Notas_30",
                "D4_M6_Reps_30",
                "D4_M6_Series_30",
                "D4_M6_Peso_30");
        wordsList.add(mKLcacasneo);

        // D4_M6_31
        Word mKLaracana = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_6,
                "z56.gif", R.string.Desc_z56,
                "D4_M6_Notas_31",
                "D4_M6_Reps_31",
                "D4_M6_Series_31",
                "D4_M6_Peso_31");
        wordsList.add(mKLaracana);

        // D4_M6_32
        Word mKLjirafa = new Word("MqFVcLfKbnI", R.string.z57, R.string.musculo_6,
                "z57.gif", R.string.Desc_z57,
                "D4_M6_Notas_32",
                "D4_M6_Reps_32",
                "D4_M6_Series_32",
                "D4_M6_Peso_32");
        wordsList.add(mKLjirafa);

        // D4_M6_33
        Word mKLelefanteDbl = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_6,
                "z59.gif", R.string.Desc_z59,
                "D4_M6_Notas_33",
                "D4_M6_Reps_33",
                "D4_M6_Series_33",
                "D4_M6_Peso_33");
        wordsList.add(mKLelefanteDbl);

        // D4_M6_34
        Word mKLpharrell = new Word("dfI5p6mjDFo", R.string.z60, R.string.musculo_6,
                "z60.gif", R.string.Desc_z60,
                "D4_M6_Notas_34",
                "D4_M6_Reps_34",
                "D4_M6_Series_34",
                "D4_M6_Peso_34");
        wordsList.add(mKLpharrell);

        // D4_M6_35
        Word mKLpharrellInv = new Word("KM56YRZ-RJ8", R.string.z61, R.string.musculo_6,
                "z61.gif", R.string.Desc_z61,
                "D4_M6_Notas_35",
                "D4_M6_Reps_35",
                "D4_M6_Series_35",
                "D4_M6_Peso_35");
        wordsList.add(mKLpharrellInv);

        // D4_M6_36
        Word mCurlG = new Word("W-whbDygCLM", R.string.z63, R.string.musculo_6,
                "z63.gif", R.string.Desc_z63,
                "D4_M6_Notas_36",
                "D4_M6_Reps_36",
                "D4_M6_Series_36",
                "D4_M6_Peso_36");
        wordsList.add(mCurlG);

        // D4_M6_37
        Word mNotWhack = new Word("kJTcAzsC1Go", R.string.z64, R.string.musculo_6,
                "z64.gif", R.string.Desc_z64,
                "D4_M6_Notas_37",
                "D4_M6_Reps_37",
                "D4_M6_Series_37",
                "D4_M6_Peso_37");
        wordsList.add(mNotWhack);

        // D4_M6_38
        Word mRioGrande = new Word("CfPpScpPQVc", R.string.z73, R.string.musculo_6,
                "z73.gif", R.string.Desc_z73,
                "D4_M6_Notas_38",
                "D4_M6_Reps_38",
                "D4_M6_Series_38",
                "D4_M6_Peso_38");
        wordsList.add(mRioGrande);

        // D4_M6_39
        Word mCristoRios = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_6,
                "z75.gif", R.string.Desc_z75,
                "D4_M6_Notas_39",
                "D4_M6_Reps_39",
                "D4_M6_Series_39",
                "D4_M6_Peso_39");
        wordsList.add(mCristoRios);

        // D4_M6_40
        Word mFlexores = new Word("p4_2zLcvmLY", R.string.z79, R.string.musculo_6,
                "z79.gif", R.string.Desc_z79,
                "D4_M6_Notas_40",
                "D4_M6_Reps_40",
                "D4_M6_Series_40",
                "D4_M6_Peso_40");
        wordsList.add(mFlexores);

        // D4_M6_41
        Word mStandingHold = new Word("gRpViqO-H6M", R.string.z83, R.string.musculo_6,
                "z83.gif", R.string.Desc_z83,
                "D4_M6_Notas_41",
                "D4_M6_Reps_41",
                "D4_M6_Series_41",
                "D4_M6_Peso_41");
        wordsList.add(mStandingHold);

        // D4_M6_42
        Word mQuadruplicator = new Word("-yK3pmNJ6eI", R.string.z92, R.string.musculo_6,
                "z92.gif", R.string.Desc_z92,
                "D4_M6_Notas_42",
                "D4_M6_Reps_42",
                "D4_M6_Series_42",
                "D4_M6_Peso_42");
        wordsList.add(mQuadruplicator);

        // D4_M6_43
        Word mDober = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_6,
                "z93.gif", R.string.Desc_z93,
                "D4_M6_Notas_43",
                "D4_M6_Reps_43",
                "D4_M6_Series_43",
                "D4_M6_Peso_43");
        wordsList.add(mDober);

        // D4_M6_44
        Word mBiplano = new Word("CtCXpxIJpZs", R.string.z94, R.string.musculo_6,
                "z94.gif", R.string.Desc_z94,
                "D4_M6_Notas_44",
                "D4_M6_Reps_44",
                "D4_M6_Series_44",
                "D4_M6_Peso_44");
        wordsList.add(mBiplano);

        // D4_M6_45
        Word mDebano = new Word("GvXwMoOGGiE", R.string.z95, R.string.musculo_6,
                "z95.gif", R.string.Desc_z95,
                "D4_M6_Notas_45",
                "D4_M6_Reps_45",
                "D4_M6_Series_45",
                "D4_M6_Peso_45");
        wordsList.add(mDebano);

        // D4_M6_46
        Word mNeo = new Word("R99ADR9aIxI", R.string.z96, R.string.musculo_6,
                "z96.gif", R.string.Desc_z96,
                "D4_M6_Notas_46",
                "D4_M6_Reps_46",
                "D4_M6_Series_46",
                "D4_M6_Peso_46");
        wordsList.add(mNeo);

        // D4_M6_47
        Word mSpartaLito = new Word("gcFTKTqT-1Y", R.string.z97, R.string.musculo_6,
                "z97.gif", R.string.Desc_z97,
                "D4_M6_Notas_47",
                "D4_M6_Reps_47",
                "D4_M6_Series_47",
                "D4_M6_Peso_47");
        wordsList.add(mSpartaLito);

        // D4_M6_48
        Word mCaminanteC = new Word("sMMFQFeQhh8", R.string.z98, R.string.musculo_6,
                "z98.gif", R.string.Desc_z98,
                "D4_M6_Notas_48",
                "D4_M6_Reps_48",
                "D4_M6_Series_48",
                "D4_M6_Peso_48");
        wordsList.add(mCaminanteC);

        // D4_M6_49
        Word mCaminanteCBkWa = new Word("eEH107-AsGI", R.string.z99, R.string.musculo_6,
                "z99.gif", R.string.Desc_z99,
                "D4_M6_Notas_49",
                "D4_M6_Reps_49",
                "D4_M6_Series_49",
                "D4_M6_Peso_49");
        wordsList.add(mCaminanteCBkWa);

        // D4_M6_50
        Word mLargadoSoga = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_6,
                "z100.gif", R.string.Desc_z100,
                "D4_M6_Notas_50",
                "D4_M6_Reps_50",
                "D4_M6_Series_50",
                "D4_M6_Peso_50");
        wordsList.add(mLargadoSoga);

        // D4_M6_51
        Word mLaminadora = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_6,
                "z101.gif", R.string.Desc_z101,
                "D4_M6_Notas_51",
                "D4_M6_Reps_51",
                "D4_M6_Series_51",
                "D4_M6_Peso_51");
        wordsList.add(mLaminadora);

        // D4_M6_52
        Word mZancadas = new Word("qWGC6RQJqGk", R.string.z102, R.string.musculo_6,
                "z102.gif", R.string.Desc_z102,
                "D4_M6_Notas_52",
                "D4_M6_Reps_52",
                "D4_M6_Series_52",
                "D4_M6_Peso_52");
        wordsList.add(mZancadas);

        // D4_M6_53
        Word mTijerasMango = new Word("DILcloQLjns", R.string.z103, R.string.musculo_6,
                "z103.gif", R.string.Desc_z103,
                "D4_M6_Notas_53",
                "D4_M6_Reps_53",
                "D4_M6_Series_53",
                "D4_M6_Peso_53");
        wordsList.add(mTijerasMango);

        // D4_M6_54
        Word mCarretilla = new Word("ee5gWZl_jPw", R.string.z104, R.string.musculo_6,
                "z104.gif", R.string.Desc_z104,
                "D4_M6_Notas_54",
                "D4_M6_Reps_54",
                "D4_M6_Series_54",
                "D4_M6_Peso_54");
        wordsList.add(mCarretilla);

        // D4_M6_55
        Word mTelaSilla = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_6,
                "z105.gif", R.string.Desc_z105,
                "D4_M6_Notas_55",
                "D4_M6_Reps_55",
                "D4_M6_Series_55",
                "D4_M6_Peso_55");
        wordsList.add(mTelaSilla);

        // D4_M6_56
        Word mSiliconaPanza = new Word("iZVyrm-bR1Y", R.string.z106, R.string.musculo_6,
                "z106.gif", R.string.Desc_z106,
                "D4_M6_Notas_56",
                "D4_M6_Reps_56",
                "D4_M6_Series_56",
                "D4_M6_Peso_56");
        // Index 51 (label 56 − 5), the last entry, which makes 52 in all; any clicked position
        // must stay below this count.
        wordsList.add(mSiliconaPanza);

    }

    /**
     * Builds and loads the banner request. It needs mBottomBanner to be set already, which
     * onCreateView does just before calling this method.
     */
    private void setUpBottomBanner(){
        // Apart from the test-device mark, the builder adds nothing, so the request carries no
        // other options.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // loadAd returns at once and the ad arrives later, so the rest of onCreateView does not
        // wait for it.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing an ad trigger nothing in this fragment.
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
        // super runs first, and the banner is resumed after it; the null check skips the call when
        // onCreateView has not assigned the field.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the fragment */
    @Override
    public void onPause() {
        // Pauses the banner's processing while the fragment is not in the foreground, paired with
        // the resume call above; it has the same null check.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        // destroy releases the banner's resources after the fragment's own teardown; a later
        // onCreateView on a new instance looks up and loads a new banner rather than reusing this
        // one.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
