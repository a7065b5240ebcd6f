/*
 * Shows a fixed workout list of 53 exercise entries in a single-column RecyclerView, with a banner
 * ad at the bottom, and opens a detail screen for whichever entry is tapped. onCreateView inflates
 * the layout, starts the ad load, opens the "spWords" preferences, wires RecyclerAdapter7 to the
 * shared wordsList with this fragment as its click listener, and then fills the list through
 * prepareWordsList. When the adapter reports a tap, itemClicked copies that entry's fields into
 * "spWords" and launches WordActivity with a bare Intent, so the preferences file is the only
 * channel between the two screens. The lifecycle callbacks forward resume, pause and destroy to
 * the ad view.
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
 * Acts as its own item click listener for RecyclerAdapter7. wordsList, the adapter and the
 * preferences handle are all created in onCreateView, so itemClicked depends on that having run
 * first.
 */
public class MiRutina1Frag6 extends Fragment implements RecyclerAdapter7.ClickListener {
    /**
     * Passed to AdRequest.Builder.addTestDevice so that the matching device is served test ads
     * instead of live ones; other devices are not affected.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;

    /**
     * Backing list for both the adapter and itemClicked. A tap position is used as a direct index
     * into this list, so the adapter's order and this list's order must stay the same.
     */
    private List<Word> wordsList;
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    /**
     * A fresh editor is obtained on each tap in itemClicked; it is not created in onCreateView.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Opened on the hosting activity with MODE_PRIVATE under the name spWords. Every key that
     * itemClicked writes goes into this file.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Looked up from the inflated layout. The lifecycle methods check it for null before they
     * forward any calls to it.
     */
    private AdView mBottomBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here would add it twice.
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        //Bottom Banner Ad
        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned on the line above, because setUpBottomBanner
        // calls loadAd on it.
        setUpBottomBanner();

        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty; prepareWordsList fills that same
        // list object below.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so it
        // can skip relaying itself out when items change.
        mRecyclerView.setHasFixedSize(true);
        // Registers this fragment so that taps reach itemClicked along with the tapped position.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 turns the grid into a single vertical column, so each exercise takes a
        // full row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // wordsList is recreated a few lines above, so each new view gets exactly the 53 entries
        // rather than an appended duplicate set.
        prepareWordsList();
        return view;
    }

    @Override
    public void itemClicked(View view, int position) {
        // position indexes wordsList directly. With the 53 entries built in prepareWordsList, the
        // valid values are 0 to 52, and any other value throws IndexOutOfBoundsException. For
        // example, position 0 is the first barra_m8 entry and position 28 is the first entry built
        // from z02.
        Word lawyer = wordsList.get(position);
        // getWord, getPartOfSpeech and getTexto return ints and are stored with putInt. The other
        // six values are Strings stored with putString, so whatever reads these keys must use the
        // matching getInt or getString for each one, or it gets a ClassCastException.
        int word = lawyer.getWord();
        int pos = lawyer.getPartOfSpeech();
        String gif = lawyer.getGif();
        int texto = lawyer.getTexto();
        String n = lawyer.getNotas();
        String v = lawyer.getVideo();

        String r = lawyer.getReps();
        String s = lawyer.getSeries();
        String w = lawyer.getPeso();

        // All nine values go under fixed keys, so each tap overwrites the values from the previous
        // tap. The file therefore holds only the most recently tapped entry.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", word);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", n);
        mEditor.putString("video", v);

        mEditor.putString("reps", r);
        mEditor.putString("series", s);
        mEditor.putString("peso", w);
        // commit() writes to disk synchronously before it returns, so the values are stored by the
        // time startActivity runs on the next line.
        mEditor.commit();

        // The Intent carries no extras; the tapped entry reaches the next screen only through
        // spWords.
        startActivity(new Intent(getContext(), WordActivity.class));
    }

    /**
     * Builds the entries in display order from literal data. The 16 entries ej0 to ej15 use the
     * barra_m8 strings and musculo_8. The 12 entries ej16 to ej27 use barra_m9 and musculo_9. The
     * 25 entries ej28 to ej52 use z-numbered strings, their Desc_ counterparts and musculo_13.
     * Each entry also gets a video id string, a gif file name, and notes, reps, series and weight
     * strings made from a D1_M8 or D1_M9 prefix and a running suffix.
     */
    private void prepareWordsList() {
        // n, v, r, s and w are reassigned before each Word is built, so each Word takes the values
        // set just above it. Moving a block's assignments below its constructor call would pair
        // one entry with the next entry's values.
        String n;
        String v;

        String r;
        String s;
        String w;

        n = "D1_M8_Notas_1";
        v = "EM6dZSEsgFk";
        r = "D1_M8_Reps_1";
        s = "D1_M8_Series_1";
        w = "D1_M8_Peso_1";

        // For the barra entries, the same resource id goes in both the second and fifth arguments,
        // and the gif name is that id's name with a .gif suffix, here barra_m8_1 and
        // barra_m8_1.gif.
        Word ej0 = new Word(v, R.string.barra_m8_1, R.string.musculo_8, "barra_m8_1.gif", R.string.barra_m8_1, n, r, s, w);
        wordsList.add(ej0);

        n = "D1_M8_Notas_2";
        v = "ePEQpEVbALU";
        r = "D1_M8_Reps_2";
        s = "D1_M8_Series_2";
        w = "D1_M8_Peso_2";

        Word ej1 = new Word(v, R.string.barra_m8_2, R.string.musculo_8, "barra_m8_2.gif", R.string.barra_m8_2, n, r, s, w);
        wordsList.add(ej1);

        n = "D1_M8_Notas_3";
        v = "TuJr1qIi23A";
        r = "D1_M8_Reps_3";
        s = "D1_M8_Series_3";
        w = "D1_M8_Peso_3";

        Word ej2 = new Word(v, R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.barra_m8_3, n, r, s, w);
        wordsList.add(ej2);

        n = "D1_M8_Notas_4";
        v = "MN_4wRthxnE";
        r = "D1_M8_Reps_4";
        s = "D1_M8_Series_4";
        w = "D1_M8_Peso_4";

        Word ej3 = new Word(v, R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.barra_m8_4, n, r, s, w);
        wordsList.add(ej3);

        n = "D1_M8_Notas_5";
        v = "1mcKbZd7SlA";
        r = "D1_M8_Reps_5";
        s = "D1_M8_Series_5";
        w = "D1_M8_Peso_5";

        Word ej4 = new Word(v, R.string.barra_m8_5, R.string.musculo_8, "barra_m8_5.gif", R.string.barra_m8_5, n, r, s, w);
        wordsList.add(ej4);

        n = "D1_M8_Notas_6";
        v = "3x9CD2-sm40";
        r = "D1_M8_Reps_6";
        s = "D1_M8_Series_6";
        w = "D1_M8_Peso_6";

        Word ej5 = new Word(v, R.string.barra_m8_6, R.string.musculo_8, "barra_m8_6.gif", R.string.barra_m8_6, n, r, s, w);
        wordsList.add(ej5);

        n = "D1_M8_Notas_7";
        v = "ArEkpNtyN3k";
        r = "D1_M8_Reps_7";
        s = "D1_M8_Series_7";
        w = "D1_M8_Peso_7";

        Word ej6 = new Word(v, R.string.barra_m8_7, R.string.musculo_8, "barra_m8_7.gif", R.string.barra_m8_7, n, r, s, w);
        wordsList.add(ej6);

        n = "D1_M8_Notas_8";
        v = "ZtCjsJIunA4";
        r = "D1_M8_Reps_8";
        s = "D1_M8_Series_8";
        w = "D1_M8_Peso_8";

        Word ej7 = new Word(v, R.string.barra_m8_8, R.string.musculo_8, "barra_m8_8.gif", R.string.barra_m8_8, n, r, s, w);
        wordsList.add(ej7);

        n = "D1_M8_Notas_9";
        v = "psuFzZ1UwhE";
        r = "D1_M8_Reps_9";
        s = "D1_M8_Series_9";
        w = "D1_M8_Peso_9";

        Word ej8 = new Word(v, R.string.barra_m8_9, R.string.musculo_8, "barra_m8_9.gif", R.string.barra_m8_9, n, r, s, w);
        wordsList.add(ej8);

        n = "D1_M8_Notas_10";
        v = "rfYorR_LMs4";
        r = "D1_M8_Reps_10";
        s = "D1_M8_Series_10";
        w = "D1_M8_Peso_10";

        Word ej9 = new Word(v, R.string.barra_m8_10, R.string.musculo_8, "barra_m8_10.gif", R.string.barra_m8_10, n, r, s, w);
        wordsList.add(ej9);

        n = "D1_M8_Notas_11";
        v = "QW5UR6PI-d0";
        r = "D1_M8_Reps_11";
        s = "D1_M8_Series_11";
        w = "D1_M8_Peso_11";

        Word ej10 = new Word(v, R.string.barra_m8_11, R.string.musculo_8, "barra_m8_11.gif", R.string.barra_m8_11, n, r, s, w);
        wordsList.add(ej10);

        n = "D1_M8_Notas_12";
        v = "vxIsSxTHJj0";
        r = "D1_M8_Reps_12";
        s = "D1_M8_Series_12";
        w = "D1_M8_Peso_12";

        Word ej11 = new Word(v, R.string.barra_m8_12, R.string.musculo_8, "barra_m8_12.gif", R.string.barra_m8_12, n, r, s, w);
        wordsList.add(ej11);

        n = "D1_M8_Notas_13";
        v = "Y0sDPgDmFqA";
        r = "D1_M8_Reps_13";
        s = "D1_M8_Series_13";
        w = "D1_M8_Peso_13";

        Word ej12 = new Word(v, R.string.barra_m8_13, R.string.musculo_8, "barra_m8_13.gif", R.string.barra_m8_13, n, r, s, w);
        wordsList.add(ej12);

        n = "D1_M8_Notas_14";
        v = "bvY1J1KyBLQ";
        r = "D1_M8_Reps_14";
        s = "D1_M8_Series_14";
        w = "D1_M8_Peso_14";

        Word ej13 = new Word(v, R.string.barra_m8_14, R.string.musculo_8, "barra_m8_14.gif", R.string.barra_m8_14, n, r, s, w);
        wordsList.add(ej13);

        n = "D1_M8_Notas_15";
        v = "rQ8Frwc9Yb8";
        r = "D1_M8_Reps_15";
        s = "D1_M8_Series_15";
        w = "D1_M8_Peso_15";

        Word ej14 = new Word(v, R.string.barra_m8_15, R.string.musculo_8, "barra_m8_15.gif", R.string.barra_m8_15, n, r, s, w);
        wordsList.add(ej14);

        n = "D1_M8_Notas_16";
        v = "oa1nVvMlWwk";
        r = "D1_M8_Reps_16";
        s = "D1_M8_Series_16";
        w = "D1_M8_Peso_16";

        Word ej15 = new Word(v, R.string.barra_m8_16, R.string.musculo_8, "barra_m8_16.gif", R.string.barra_m8_16, n, r, s, w);
        // ej15, at index 15, is the last entry that uses musculo_8.
        wordsList.add(ej15);

        // From here the strings switch to the D1_M9 prefix, and the resource ids switch to
        // barra_m9 and musculo_9.
        n = "D1_M9_Notas_1";
        v = "BcYNMC6P5To";
        r = "D1_M9_Reps_1";
        s = "D1_M9_Series_1";
        w = "D1_M9_Peso_1";

        Word ej16 = new Word(v, R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.barra_m9_1, n, r, s, w);
        wordsList.add(ej16);

        n = "D1_M9_Notas_2";
        v = "47O2YtExQQg";
        r = "D1_M9_Reps_2";
        s = "D1_M9_Series_2";
        w = "D1_M9_Peso_2";

        Word ej17 = new Word(v, R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.barra_m9_2, n, r, s, w);
        wordsList.add(ej17);

        n = "D1_M9_Notas_3";
        v = "Hh1lqhK6txM";
        r = "D1_M9_Reps_3";
        s = "D1_M9_Series_3";
        w = "D1_M9_Peso_3";

        Word ej18 = new Word(v, R.string.barra_m9_3, R.string.musculo_9, "barra_m9_3.gif", R.string.barra_m9_3, n, r, s, w);
        wordsList.add(ej18);

        n = "D1_M9_Notas_4";
        v = "qIvyeeHmMRQ";
        r = "D1_M9_Reps_4";
        s = "D1_M9_Series_4";
        w = "D1_M9_Peso_4";

        Word ej19 = new Word(v, R.string.barra_m9_4, R.string.musculo_9, "barra_m9_4.gif", R.string.barra_m9_4, n, r, s, w);
        wordsList.add(ej19);

        n = "D1_M9_Notas_5";
        v = "pSS4m5o-L2o";
        r = "D1_M9_Reps_5";
        s = "D1_M9_Series_5";
        w = "D1_M9_Peso_5";

        Word ej20 = new Word(v, R.string.barra_m9_5, R.string.musculo_9, "barra_m9_5.gif", R.string.barra_m9_5, n, r, s, w);
        wordsList.add(ej20);

        n = "D1_M9_Notas_6";
        v = "r8hVOsK1aas";
        r = "D1_M9_Reps_6";
        s = "D1_M9_Series_6";
        w = "D1_M9_Peso_6";

        Word ej21 = new Word(v, R.string.barra_m9_6, R.string.musculo_9, "barra_m9_6.gif", R.string.barra_m9_6, n, r, s, w);
        wordsList.add(ej21);

        n = "D1_M9_Notas_7";
        v = "SMvzBHcu_UI";
        r = "D1_M9_Reps_7";
        s = "D1_M9_Series_7";
        w = "D1_M9_Peso_7";

        Word ej22 = new Word(v, R.string.barra_m9_7, R.string.musculo_9, "barra_m9_7.gif", R.string.barra_m9_7, n, r, s, w);
        wordsList.add(ej22);

        n = "D1_M9_Notas_8";
        v = "ZKWJK4TNk4k";
        r = "D1_M9_Reps_8";
        s = "D1_M9_Series_8";
        w = "D1_M9_Peso_8";

        Word ej23 = new Word(v, R.string.barra_m9_8, R.string.musculo_9, "barra_m9_8.gif", R.string.barra_m9_8, n, r, s, w);
        wordsList.add(ej23);

        n = "D1_M9_Notas_9";
        v = "Jg9cQ-UTT_w";
        r = "D1_M9_Reps_9";
        s = "D1_M9_Series_9";
        w = "D1_M9_Peso_9";

        Word ej24 = new Word(v, R.string.barra_m9_9, R.string.musculo_9, "barra_m9_9.gif", R.string.barra_m9_9, n, r, s, w);
        wordsList.add(ej24);

        n = "D1_M9_Notas_10";
        v = "ochDgxyniyw";
        r = "D1_M9_Reps_10";
        s = "D1_M9_Series_10";
        w = "D1_M9_Peso_10";

        Word ej25 = new Word(v, R.string.barra_m9_10, R.string.musculo_9, "barra_m9_10.gif", R.string.barra_m9_10, n, r, s, w);
        wordsList.add(ej25);

        n = "D1_M9_Notas_11";
        v = "QIEisJxSt9g";
        r = "D1_M9_Reps_11";
        s = "D1_M9_Series_11";
        w = "D1_M9_Peso_11";

        Word ej26 = new Word(v, R.string.barra_m9_11, R.string.musculo_9, "barra_m9_11.gif", R.string.barra_m9_11, n, r, s, w);
        wordsList.add(ej26);

        n = "D1_M9_Notas_12";
        v = "UpeQDYAVK2s";
        r = "D1_M9_Reps_12";
        s = "D1_M9_Series_12";
        w = "D1_M9_Peso_12";

        Word ej27 = new Word(v, R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.barra_m9_12, n, r, s, w);
        // ej27, at index 27, is the last barra_m9 entry.
        wordsList.add(ej27);

        // From the next entry on, the display text and the description come from two different
        // resources, such as z02 and Desc_z02, all with musculo_13. The notes, reps, series and
        // weight strings keep the D1_M9 prefix.
        n = "D1_M9_Notas_14";
        v = "sNKyT22Drak";
        r = "D1_M9_Reps_14";
        s = "D1_M9_Series_14";
        w = "D1_M9_Peso_14";

        Word ej28 = new Word(v, R.string.z02, R.string.musculo_13, "z02.gif", R.string.Desc_z02, n, r, s, w);
        wordsList.add(ej28);

        n = "D1_M9_Notas_15";
        v = "x08sjIS7Q-Y";
        r = "D1_M9_Reps_15";
        s = "D1_M9_Series_15";
        w = "D1_M9_Peso_15";

        Word ej29 = new Word(v, R.string.z03, R.string.musculo_13, "z03.gif", R.string.Desc_z03, n, r, s, w);
        wordsList.add(ej29);

        n = "D1_M9_Notas_16";
        v = "OzBfHyk3uvc";
        r = "D1_M9_Reps_16";
        s = "D1_M9_Series_16";
        w = "D1_M9_Peso_16";

        Word ej30 = new Word(v, R.string.z08, R.string.musculo_13, "z08.gif", R.string.Desc_z08, n, r, s, w);
        wordsList.add(ej30);

        n = "D1_M9_Notas_17";
        v = "FgA3zq0ygXE";
        r = "D1_M9_Reps_17";
        s = "D1_M9_Series_17";
        w = "D1_M9_Peso_17";

        Word ej31 = new Word(v, R.string.z11, R.string.musculo_13, "z11.gif", R.string.Desc_z11, n, r, s, w);
        wordsList.add(ej31);

        n = "D1_M9_Notas_18";
        v = "SzlE8B9SV6U";
        r = "D1_M9_Reps_18";
        s = "D1_M9_Series_18";
        w = "D1_M9_Peso_18";

        Word ej32 = new Word(v, R.string.z15, R.string.musculo_13, "z15.gif", R.string.Desc_z15, n, r, s, w);
        wordsList.add(ej32);

        n = "D1_M9_Notas_19";
        v = "2lynchmmi9k";
        r = "D1_M9_Reps_19";
        s = "D1_M9_Series_19";
        w = "D1_M9_Peso_19";

        Word ej33 = new Word(v, R.string.z18, R.string.musculo_13, "z18.gif", R.string.Desc_z18, n, r, s, w);
        wordsList.add(ej33);

        n = "D1_M9_Notas_20";
        v = "8DfxDglAL5Y";
        r = "D1_M9_Reps_20";
        s = "D1_M9_Series_20";
        w = "D1_M9_Peso_20";

        Word ej34 = new Word(v, R.string.z22, R.string.musculo_13, "z22.gif", R.string.Desc_z22, n, r, s, w);
        wordsList.add(ej34);

        n = "D1_M9_Notas_21";
        v = "hovRGLJPQtU";
        r = "D1_M9_Reps_21";
        s = "D1_M9_Series_21";
        w = "D1_M9_Peso_21";

        Word ej35 = new Word(v, R.string.z23, R.string.musculo_13, "z23.gif", R.string.Desc_z23, n, r, s, w);
        wordsList.add(ej35);

        n = "D1_M9_Notas_22";
        v = "RpBphrBnkzM";
        r = "D1_M9_Reps_22";
        s = "D1_M9_Series_22";
        w = "D1_M9_Peso_22";

        Word ej36 = new Word(v, R.string.z28, R.string.musculo_13, "z28.gif", R.string.Desc_z28, n, r, s, w);
        wordsList.add(ej36);

        n = "D1_M9_Notas_23";
        v = "3HQdnyGzHEU";
        r = "D1_M9_Reps_23";
        s = "D1_M9_Series_23";
        w = "D1_M9_Peso_23";

        Word ej37 = new Word(v, R.string.z34, R.string.musculo_13, "z34.gif", R.string.Desc_z34, n, r, s, w);
        wordsList.add(ej37);

        n = "D1_M9_Notas_24";
        v = "rOmAC7jScvU";
        r = "D1_M9_Reps_24";
        s = "D1_M9_Series_24";
        w = "D1_M9_Peso_24";

        Word ej38 = new Word(v, R.string.z37, R.string.musculo_13, "z37.gif", R.string.Desc_z37, n, r, s, w);
        wordsList.add(ej38);

        n = "D1_M9_Notas_25";
        v = "Mg-fZKe2OuA";
        r = "D1_M9_Reps_25";
        s = "D1_M9_Series_25";
        w = "D1_M9_Peso_25";

        Word ej39 = new Word(v, R.string.z40, R.string.musculo_13, "z40.gif", R.string.Desc_z40, n, r, s, w);
        wordsList.add(ej39);

        n = "D1_M9_Notas_26";
        v = "P7nsub4t6AE";
        r = "D1_M9_Reps_26";
        s = "D1_M9_Series_26";
        w = "D1_M9_Peso_26";

        Word ej40 = new Word(v, R.string.z49, R.string.musculo_13, "z49.gif", R.string.Desc_z49, n, r, s, w);
        wordsList.add(ej40);

        n = "D1_M9_Notas_27";
        v = "ZCYXlIwMCVw";
        r = "D1_M9_Reps_27";
        s = "D1_M9_Series_27";
        w = "D1_M9_Peso_27";

        Word ej41 = new Word(v, R.string.z50, R.string.musculo_13, "z50.gif", R.string.Desc_z50, n, r, s, w);
        wordsList.add(ej41);

        n = "D1_M9_Notas_28";
        v = "8ZT4m47m0bU";
        r = "D1_M9_Reps_28";
        s = "D1_M9_Series_28";
        w = "D1_M9_Peso_28";

        Word ej42 = new Word(v, R.string.z54, R.string.musculo_13, "z54.gif", R.string.Desc_z54, n, r, s, w);
        wordsList.add(ej42);

        n = "D1_M9_Notas_29";
        v = "yadSyxuu0DA";
        r = "D1_M9_Reps_29";
        s = "D1_M9_Series_29";
        w = "D1_M9_Peso_29";

        Word ej43 = new Word(v, R.string.z55, R.string.musculo_13, "z55.gif", R.string.Desc_z55, n, r, s, w);
        wordsList.add(ej43);

        n = "D1_M9_Notas_30";
        v = "PefclAK8zFk";
        r = "D1_M9_Reps_30";
        s = "D1_M9_Series_30";
        w = "D1_M9_Peso_30";

        Word ej44 = new Word(v, R.string.z56, R.string.musculo_13, "z56.gif", R.string.Desc_z56, n, r, s, w);
        wordsList.add(ej44);

        n = "D1_M9_Notas_31";
        v = "diViHOkOZyg";
        r = "D1_M9_Reps_31";
        s = "D1_M9_Series_31";
        w = "D1_M9_Peso_31";

        Word ej45 = new Word(v, R.string.z59, R.string.musculo_13, "z59.gif", R.string.Desc_z59, n, r, s, w);
        wordsList.add(ej45);

        n = "D1_M9_Notas_32";
        v = "sFNgGBd9M7w";
        r = "D1_M9_Reps_32";
        s = "D1_M9_Series_32";
        w = "D1_M9_Peso_32";

        Word ej46 = new Word(v, R.string.z75, R.string.musculo_13, "z75.gif", R.string.Desc_z75, n, r, s, w);
        wordsList.add(ej46);

        n = "D1_M9_Notas_33";
        v = "ua4CCDebjy0";
        r = "D1_M9_Reps_33";
        s = "D1_M9_Series_33";
        w = "D1_M9_Peso_33";

        Word ej47 = new Word(v, R.string.z80, R.string.musculo_13, "z80.gif", R.string.Desc_z80, n, r, s, w);
        wordsList.add(ej47);

        n = "D1_M9_Notas_34";
        v = "rOk4p4_Rjdc";
        r = "D1_M9_Reps_34";
        s = "D1_M9_Series_34";
        w = "D1_M9_Peso_34";

        Word ej48 = new Word(v, R.string.z88, R.string.musculo_13, "z88.gif", R.string.Desc_z88, n, r, s, w);
        wordsList.add(ej48);

        n = "D1_M9_Notas_35";
        v = "io7QFa_4zgk";
        r = "D1_M9_Reps_35";
        s = "D1_M9_Series_35";
        w = "D1_M9_Peso_35";

        Word ej49 = new Word(v, R.string.z89, R.string.musculo_13, "z89.gif", R.string.Desc_z89, n, r, s, w);
        wordsList.add(ej49);

        n = "D1_M9_Notas_36";
        v = "z53Hkzkpvic";
        r = "D1_M9_Reps_36";
        s = "D1_M9_Series_36";
        w = "D1_M9_Peso_36";

        Word ej50 = new Word(v, R.string.z91, R.string.musculo_13, "z91.gif", R.string.Desc_z91, n, r, s, w);
        wordsList.add(ej50);

        n = "D1_M9_Notas_37";
        v = "zZxMxLtjVgI";
        r = "D1_M9_Reps_37";
        s = "D1_M9_Series_37";
        w = "D1_M9_Peso_37";

        Word ej51 = new Word(v, R.string.z101, R.string.musculo_13, "z101.gif", R.string.Desc_z101, n, r, s, w);
        wordsList.add(ej51);

        n = "D1_M9_Notas_38";
        v = "Yas0kF33MVE";
        r = "D1_M9_Reps_38";
        s = "D1_M9_Series_38";
        w = "D1_M9_Peso_38";

        Word ej52 = new Word(v, R.string.z105, R.string.musculo_13, "z105.gif", R.string.Desc_z105, n, r, s, w);
        // ej52, at index 52, is the final entry, which makes 53 in all. That sets the highest
        // position itemClicked can accept.
        wordsList.add(ej52);
    }

    /**
     * Builds a request and starts loading the banner. Loading is asynchronous, so this method
     * returns before any ad is shown.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has been called. Both callbacks have empty bodies,
        // so neither a loaded ad nor a closed ad triggers any action in this fragment.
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
        // The super call comes first, as Fragment requires, so the banner resumes only after the
        // fragment itself has resumed.
        super.onResume();
        // The null check makes this a no-op when the banner field was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner's processing while the fragment is out of the foreground, until
            // onResume calls resume() again.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the fragment itself is destroyed. The AdView
            // cannot be used after this call.
            mBottomBanner.destroy();
        }
    }
}
