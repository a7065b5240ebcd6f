/*
 * Shows one day's routine as a single-column scrolling list of 53 fixed exercise entries, with a
 * banner ad at the bottom. onCreateView inflates the layout, starts the ad load, wires the
 * RecyclerView to RecyclerAdapter7, and then fills wordsList, the list that both the adapter and
 * the click handler use. When a row is tapped, itemClicked copies every field of the chosen Word
 * into the "spWords" preferences file and then opens WordActivity with an Intent that carries no
 * extras. The resume, pause and destroy overrides pass the fragment's lifecycle on to the AdView.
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
 * Registers itself as the adapter's ClickListener, so a tapped row reaches itemClicked with the
 * adapter position, which is then used as an index into wordsList.
 */
public class MiRutina1Frag6 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Package-private, unlike the other fields, so classes in the same package can reach the
     * adapter.
     */
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Each Word's position here is the position itemClicked receives, so entries must stay in
     * display order.
     */
    private List<Word> wordsList;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a fresh editor on every click; nothing else in the class writes to the
     * preferences.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Assigned only in onCreateView; the lifecycle overrides below check it for null before use.
     */
    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner; it is public and static, so
     * other classes can read it as well.
     */
    public static final String DEVICE_ID  = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing container with attachToRoot false gives the root view the parent's layout params
        // without adding it; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // Find the Bottom Banner Ad Container in the layout
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);

        // Set up the Bottom Banner ad
        setUpBottomBanner();

        // MODE_PRIVATE keeps the file to this app, and any reader of the values written in
        // itemClicked must open the same "spWords" name.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // A new list is made each time the view is created, so when prepareWordsList runs again
        // after the fragment's view is rebuilt, it fills an empty list rather than appending a
        // second copy of all 53 entries.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // A span count of 1 makes the grid a single column, so rows stack vertically like a plain
        // list.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip a full relayout when items change.
        mRecyclerView.setHasFixedSize(true);
        // This fragment receives item clicks through RecyclerAdapter7.ClickListener; itemClicked
        // below is the only handler.
        mRecyclerAdapter.setListener(this);
        // The default animator only affects how inserted, removed or moved rows animate; the item
        // list itself is unchanged by it.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter and is not followed by a notify call; the entries are added before
        // this method returns the view, so before the first layout pass.
        prepareWordsList();

        return rootView;
    }

    @Override
    public void itemClicked(View view, int position) {
        // The position comes straight from the adapter callback; any value outside 0 to 52 makes
        // get throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int wordName = word.getWord();
        int partOfSpeech = word.getPartOfSpeech();
        String wordImage = word.getGif();
        int wordDef = word.getTexto();
        String descripcion = word.getNotas();
        String wordVideo = word.getVideo();
        String descripcionreps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();

        // Each field is written under a fixed key ("word", "pos", "gif", "texto", "notas",
        // "video", "reps", "series", "peso"); the int getters map to putInt and the String getters
        // to putString, so a reader must use the matching getter type for each key.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordName);
        mEditor.putInt("pos", partOfSpeech);
        mEditor.putString("gif", wordImage);
        mEditor.putInt("texto", wordDef);
        mEditor.putString("notas", descripcion);
        mEditor.putString("video", wordVideo);
        mEditor.putString("reps", descripcionreps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit writes synchronously, so the file already holds the new values when WordActivity
        // is started on the next line; apply would write in the background instead.
        mEditor.commit();

        // The Intent has no extras, so the selected exercise is available to the next screen only
        // through the "spWords" preferences written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Builds 53 entries in a fixed order: 16 using the barra_m8 strings, 12 using barra_m9, and 25
     * using z strings, so valid click positions run from 0 to 52. Each call adds one Word, and the
     * order of the add calls is the order of the rows.
     */
    private void prepareWordsList() {
        // In the first 28 entries the second and fifth arguments are the same string resource, the
        // gif file name follows that resource's name, and the last four strings share one
        // "D6_M8_…_n" or "D6_M9_…_n" suffix.
        Word word = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.musculo_8,"barra_m8_1.gif", R.string.barra_m8_1,"D6_M8_Notas_1", "D6_M8_Reps_1", "D6_M8_Series_1", "D6_M8_Peso_1");
        wordsList.add(word);
        Word word1 = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.musculo_8,"barra_m8_2.gif", R.string.barra_m8_2,"D6_M8_Notas_2", "D6_M8_Reps_2", "D6_M8_Series_2", "D6_M8_Peso_2");
        wordsList.add(word1);
        Word word2 = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8,"barra_m8_3.gif", R.string.barra_m8_3,"D6_M8_Notas_3", "D6_M8_Reps_3", "D6_M8_Series_3", "D6_M8_Peso_3");
        wordsList.add(word2);
        Word word3 = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8,"barra_m8_4.gif", R.string.barra_m8_4, "D6_M8_Notas_4", "D6_M8_Reps_4", "D6_M8_Series_4", "D6_M8_Peso_4");
        wordsList.add(word3);
        Word word4 = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.musculo_8,"barra_m8_5.gif", R.string.barra_m8_5, "D6_M8_Notas_5", "D6_M8_Reps_5", "D6_M8_Series_5", "D6_M8_Peso_5");
        wordsList.add(word4);
        Word word5 = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.musculo_8,"barra_m8_6.gif", R.string.barra_m8_6, "D6_M8_Notas_6", "D6_M8_Reps_6", "D6_M8_Series_6", "D6_M8_Peso_6");
        wordsList.add(word5);
        Word word6 = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.musculo_8,"barra_m8_7.gif", R.string.barra_m8_7, "D6_M8_Notas_7", "D6_M8_Reps_7", "D6_M8_Series_7", "D6_M8_Peso_7");
        wordsList.add(word6);
        Word word7 = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.musculo_8,"barra_m8_8.gif", R.string.barra_m8_8, "D6_M8_Notas_8", "D6_M8_Reps_8", "D6_M8_Series_8", "D6_M8_Peso_8");
        wordsList.add(word7);
        Word word8 = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.musculo_8,"barra_m8_9.gif", R.string.barra_m8_9, "D6_M8_Notas_9", "D6_M8_Reps_9", "D6_M8_Series_9", "D6_M8_Peso_9");
        wordsList.add(word8);
        Word word9 = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.musculo_8,"barra_m8_10.gif", R.string.barra_m8_10, "D6_M8_Notas_10", "D6_M8_Reps_10", "D6_M8_Series_10", "D6_M8_Peso_10");
        wordsList.add(word9);
        Word word10 = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.musculo_8,"barra_m8_11.gif", R.string.barra_m8_11, "D6_M8_Notas_11", "D6_M8_Reps_11", "D6_M8_Series_11", "D6_M8_Peso_11");
        wordsList.add(word10);
        Word word11 = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.musculo_8,"barra_m8_12.gif", R.string.barra_m8_12, "D6_M8_Notas_12", "D6_M8_Reps_12", "D6_M8_Series_12", "D6_M8_Peso_12");
        wordsList.add(word11);
        Word word12 = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.musculo_8,"barra_m8_13.gif", R.string.barra_m8_13, "D6_M8_Notas_13", "D6_M8_Reps_13", "D6_M8_Series_13", "D6_M8_Peso_13");
        wordsList.add(word12);
        Word word13 = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.musculo_8,"barra_m8_14.gif", R.string.barra_m8_14, "D6_M8_Notas_14", "D6_M8_Reps_14", "D6_M8_Series_14", "D6_M8_Peso_14");
        wordsList.add(word13);
        Word word14 = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.musculo_8,"barra_m8_15.gif", R.string.barra_m8_15, "D6_M8_Notas_15", "D6_M8_Reps_15", "D6_M8_Series_15", "D6_M8_Peso_15");
        wordsList.add(word14);
        Word word15 = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.musculo_8,"barra_m8_16.gif", R.string.barra_m8_16, "D6_M8_Notas_16", "D6_M8_Reps_16", "D6_M8_Series_16", "D6_M8_Peso_16");
        wordsList.add(word15);
        // From here the entries switch to the barra_m9 resources and musculo_9, and the string
        // keys switch to the "D6_M9_" prefix.
        Word word16 = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9,"barra_m9_1.gif", R.string.barra_m9_1, "D6_M9_Notas_1", "D6_M9_Reps_1", "D6_M9_Series_1", "D6_M9_Peso_1");
        wordsList.add(word16);
        Word word17 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9,"barra_m9_2.gif", R.string.barra_m9_2, "D6_M9_Notas_2", "D6_M9_Reps_2", "D6_M9_Series_2", "D6_M9_Peso_2");
        wordsList.add(word17);
        Word word18 = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.musculo_9,"barra_m9_3.gif", R.string.barra_m9_3, "D6_M9_Notas_3", "D6_M9_Reps_3", "D6_M9_Series_3", "D6_M9_Peso_3");
        wordsList.add(word18);
        Word word19 = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.musculo_9,"barra_m9_4.gif", R.string.barra_m9_4, "D6_M9_Notas_4", "D6_M9_Reps_4", "D6_M9_Series_4", "D6_M9_Peso_4");
        wordsList.add(word19);
        Word word20 = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.musculo_9,"barra_m9_5.gif", R.string.barra_m9_5, "D6_M9_Notas_5", "D6_M9_Reps_5", "D6_M9_Series_5", "D6_M9_Peso_5");
        wordsList.add(word20);
        Word word21 = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.musculo_9,"barra_m9_6.gif", R.string.barra_m9_6, "D6_M9_Notas_6", "D6_M9_Reps_6", "D6_M9_Series_6", "D6_M9_Peso_6");
        wordsList.add(word21);
        Word word22 = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.musculo_9,"barra_m9_7.gif", R.string.barra_m9_7, "D6_M9_Notas_7", "D6_M9_Reps_7", "D6_M9_Series_7", "D6_M9_Peso_7");
        wordsList.add(word22);
        Word word23 = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.musculo_9,"barra_m9_8.gif", R.string.barra_m9_8, "D6_M9_Notas_8", "D6_M9_Reps_8", "D6_M9_Series_8", "D6_M9_Peso_8");
        wordsList.add(word23);
        Word word24 = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.musculo_9,"barra_m9_9.gif", R.string.barra_m9_9, "D6_M9_Notas_9", "D6_M9_Reps_9", "D6_M9_Series_9", "D6_M9_Peso_9");
        wordsList.add(word24);
        Word word25 = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.musculo_9,"barra_m9_10.gif", R.string.barra_m9_10, "D6_M9_Notas_10", "D6_M9_Reps_10", "D6_M9_Series_10", "D6_M9_Peso_10");
        wordsList.add(word25);
        Word word26 = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.musculo_9,"barra_m9_11.gif", R.string.barra_m9_11, "D6_M9_Notas_11", "D6_M9_Reps_11", "D6_M9_Series_11", "D6_M9_Peso_11");
        wordsList.add(word26);
        Word word27 = new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9,"barra_m9_12.gif", R.string.barra_m9_12, "D6_M9_Notas_12", "D6_M9_Reps_12", "D6_M9_Series_12", "D6_M9_Peso_12");
        wordsList.add(word27);
        // From here the entries use z resources with musculo_13; unlike the earlier groups, the
        // fifth argument is a separate Desc_ resource rather than a repeat of the second.
        Word word28 = new Word("sNKyT22Drak", R.string.z02, R.string.musculo_13,"z02.gif", R.string.Desc_z02, "D6_M9_Notas_14", "D6_M9_Reps_14", "D6_M9_Series_14", "D6_M9_Peso_14");
        wordsList.add(word28);
        Word word29 = new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_13,"z03.gif", R.string.Desc_z03, "D6_M9_Notas_15", "D6_M9_Reps_15", "D6_M9_Series_15", "D6_M9_Peso_15");
        wordsList.add(word29);
        Word word30 = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_13,"z08.gif", R.string.Desc_z08, "D6_M9_Notas_16", "D6_M9_Reps_16", "D6_M9_Series_16", "D6_M9_Peso_16");
        wordsList.add(word30);
        Word word31 = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_13,"z11.gif", R.string.Desc_z11, "D6_M9_Notas_17", "D6_M9_Reps_17", "D6_M9_Series_17", "D6_M9_Peso_17");
        wordsList.add(word31);
        Word word32 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_13,"z15.gif", R.string.Desc_z15, "D6_M9_Notas_18", "D6_M9_Reps_18", "D6_M9_Series_18", "D6_M9_Peso_18");
        wordsList.add(word32);
        Word word33 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_13,"z18.gif", R.string.Desc_z18, "D6_M9_Notas_19", "D6_M9_Reps_19", "D6_M9_Series_19", "D6_M9_Peso_19");
        wordsList.add(word33);
        Word word34 = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_13,"z22.gif", R.string.Desc_z22, "D6_M9_Notas_20", "D6_M9_Reps_20", "D6_M9_Series_20", "D6_M9_Peso_20");
        wordsList.add(word34);
        Word word35 = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_13,"z23.gif", R.string.Desc_z23, "D6_M9_Notas_21", "D6_M9_Reps_21", "D6_M9_Series_21", "D6_M9_Peso_21");
        wordsList.add(word35);
        Word word36 = new Word("RpBphrBnkzM", R.string.z28, R.string.musculo_13,"z28.gif", R.string.Desc_z28, "D6_M9_Notas_22", "D6_M9_Reps_22", "D6_M9_Series_22", "D6_M9_Peso_22");
        wordsList.add(word36);
        Word word37 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_13,"z34.gif", R.string.Desc_z34, "D6_M9_Notas_23", "D6_M9_Reps_23", "D6_M9_Series_23", "D6_M9_Peso_23");
        wordsList.add(word37);
        Word word38 = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_13,"z37.gif", R.string.Desc_z37, "D6_M9_Notas_24", "D6_M9_Reps_24", "D6_M9_Series_24", "D6_M9_Peso_24");
        wordsList.add(word38);
        Word word39 = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_13,"z40.gif", R.string.Desc_z40, "D6_M9_Notas_25", "D6_M9_Reps_25", "D6_M9_Series_25", "D6_M9_Peso_25");
        wordsList.add(word39);
        Word word40 = new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_13,"z49.gif", R.string.Desc_z49, "D6_M9_Notas_26", "D6_M9_Reps_26", "D6_M9_Series_26", "D6_M9_Peso_26");
        wordsList.add(word40);
        Word word41 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_13,"z50.gif", R.string.Desc_z50, "D6_M9_Notas_27", "D6_M9_Reps_27", "D6_M9_Series_27", "D6_M9_Peso_27");
        wordsList.add(word41);
        Word word42 = new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_13,"z54.gif", R.string.Desc_z54, "D6_M9_Notas_28", "D6_M9_Reps_28", "D6_M9_Series_28", "D6_M9_Peso_28");
        wordsList.add(word42);
        Word word43 = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_13,"z55.gif", R.string.Desc_z55, "D6_M9_Notas_29", "D6_M9_Reps_29", "D6_M9_Series_29", "D6_M9_Peso_29");
        wordsList.add(word43);
        Word word44 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_13,"z56.gif", R.string.Desc_z56, "D6_M9_Notas_30", "D6_M9_Reps_30", "D6_M9_Series_30", "D6_M9_Peso_30");
        wordsList.add(word44);
        Word word45 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_13,"z59.gif", R.string.Desc_z59, "D6_M9_Notas_31", "D6_M9_Reps_31", "D6_M9_Series_31", "D6_M9_Peso_31");
        wordsList.add(word45);
        Word word46 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_13,"z75.gif", R.string.Desc_z75, "D6_M9_Notas_32", "D6_M9_Reps_32", "D6_M9_Series_32", "D6_M9_Peso_32");
        wordsList.add(word46);
        Word word47 = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_13,"z80.gif", R.string.Desc_z80, "D6_M9_Notas_33", "D6_M9_Reps_33", "D6_M9_Series_33", "D6_M9_Peso_33");
        wordsList.add(word47);
        Word word48 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_13,"z88.gif", R.string.Desc_z88, "D6_M9_Notas_34", "D6_M9_Reps_34", "D6_M9_Series_34", "D6_M9_Peso_34");
        wordsList.add(word48);
        Word word49 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_13,"z89.gif", R.string.Desc_z89, "D6_M9_Notas_35", "D6_M9_Reps_35", "D6_M9_Series_35", "D6_M9_Peso_35");
        wordsList.add(word49);
        Word word50 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_13,"z91.gif", R.string.Desc_z91, "D6_M9_Notas_36", "D6_M9_Reps_36", "D6_M9_Series_36", "D6_M9_Peso_36");
        wordsList.add(word50);
        Word word51 = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_13,"z101.gif", R.string.Desc_z101, "D6_M9_Notas_37", "D6_M9_Reps_37", "D6_M9_Series_37", "D6_M9_Peso_37");
        wordsList.add(word51);
        Word word52 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_13,"z105.gif", R.string.Desc_z105, "D6_M9_Notas_38", "D6_M9_Reps_38", "D6_M9_Series_38", "D6_M9_Peso_38");
        // Last entry, at index 52; adding or removing a line here shifts the click positions of
        // the rows that follow it.
        wordsList.add(word52);
    }

// :===:
// ADMOB
// :===:

    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd has started, and both callbacks are empty, so load and
        // close events do nothing in this class.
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
     * The overrides call super first and then forward the lifecycle event to the banner ad view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a layout that has no view with the av_bottom_banner id, in which
        // case findViewById returned null and the AdView was never set up.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView while the fragment is not in the foreground stops it from doing
        // banner work until onResume calls resume again.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed in onDestroy, so its resources are released only when the
        // fragment itself is destroyed, not when only its view is torn down.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
