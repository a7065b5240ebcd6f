/*
 * Builds a single-column list of 53 exercise entries with a banner ad beneath it. When an entry is
 * tapped, its fields are copied into the "spWords" shared preferences and WordActivity is started.
 * onCreateView inflates the layout, starts the ad request, opens the preferences, wires a
 * RecyclerAdapter7 to an empty list with this fragment as its click listener, and then fills that
 * list. The click handler uses adapter positions directly as indexes into that list, so the
 * adapter and the list must keep the same order. The resume, pause and destroy overrides pass
 * those lifecycle events on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia2.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment lists day-2 routine exercises and handles taps on them through
 * RecyclerAdapter7.ClickListener.
 */
public class MiRutina1Frag6 extends Fragment implements RecyclerAdapter7.ClickListener{
    /**
     * Created in onCreateView over wordsList; it reports taps back through itemClicked because
     * this fragment registers itself as its listener.
     */
    RecyclerAdapter7 mRecyclerAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Assigned only in onCreateView, so it stays null until a view exists; the lifecycle overrides
     * below check for that.
     */
    private AdView mBottomBanner;


    private Context mContext;
    /**
     * Replaced with a fresh editor on every tap, so no edits are carried over between taps.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Opened in onCreateView, so itemClicked depends on the view having been created first or it
     * would dereference null.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Holds the entries in display order; an adapter position maps one-to-one to an index here.
     */
    private List<Word> wordsList;

    /**
     * Passed to AdRequest.Builder.addTestDevice so that requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);

        // Must run after mBottomBanner is looked up, since setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);


        // A new list on every view creation means recreating the view rebuilds the 53 entries
        // instead of appending to an old list and doubling it.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);

        // Tells the RecyclerView that content changes do not alter its own size, so it can skip a
        // full relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with a span count of 1 lays items out one per row, like a vertical
        // list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));


        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills the same list object that was handed to the adapter above.
        prepareWordsList();

        return rootView;
    }

    @Override
    public void itemClicked(View view, int position) {

        // position indexes wordsList directly; any value outside 0 to 52 would throw
        // IndexOutOfBoundsException. For example, position 16 selects w17, the first musculo_9
        // entry.
        Word word = wordsList.get(position);
        int word2 = word.getWord();
        int pos = word.getPartOfSpeech();
        String gif = word.getGif();
        int texto = word.getTexto();
        String notas = word.getNotas();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();
        String video = word.getVideo();

//Aqui guardamos todo para mostrarlo en otro Activity

        mEditor = mSharedPreferences.edit();
        // The int values go through putInt and the String values through putString. Each key
        // overwrites the value from the previous tap, so the preferences hold only the most
        // recently tapped entry.
        mEditor.putInt("word",word2);
        mEditor.putInt("pos",pos);
        mEditor.putString("gif",gif);
        mEditor.putInt("texto",texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);

        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns only after the write, so the values are in place
        // before the next activity is started.
        mEditor.commit();


        // The intent carries no extras; WordActivity can only reach the tapped entry through the
        // "spWords" preferences written above.
        Intent i = new Intent(getContext(),WordActivity.class);
        startActivity(i);

    }


    /**
     * Adds the entries in a fixed order: 16 for musculo_8 (barra_m8_1 to barra_m8_16, positions 0
     * to 15), then 12 for musculo_9 (positions 16 to 27), then 25 for musculo_13 (positions 28 to
     * 52). Each call passes the nine constructor arguments in the same order for every entry. The
     * three int arguments are string resource ids, and the remaining ones are plain string
     * literals. Changing this order changes which entry a given tap position opens.
     */
    private void prepareWordsList() {

        /*
        int word - nombre Ejercicio
        int pos - nombre Musculo
        String gif - nombre gif
        int texto - texto resumen
        String notas - detalles ejercicio
        String vid - id vídeo
        String reps - repeticiones D2_M8_Reps_1
        String series - series
        String peso - peso
         */
        Word w1 = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.musculo_8, "barra_m8_1.gif", R.string.barra_m8_1, "D2_M8_Notas_1", "D2_M8_Reps_1", "D2_M8_Series_1", "D2_M8_Peso_1");
        // In the musculo_8 and musculo_9 entries, the same resource id is passed as both the
        // second and the fifth argument, for example R.string.barra_m8_1 twice for w1.
        wordsList.add(w1);

        Word w2 = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.musculo_8, "barra_m8_2.gif", R.string.barra_m8_2, "D2_M8_Notas_2", "D2_M8_Reps_2", "D2_M8_Series_2", "D2_M8_Peso_2");
        wordsList.add(w2);

        Word w3 = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.barra_m8_3, "D2_M8_Notas_3", "D2_M8_Reps_3", "D2_M8_Series_3", "D2_M8_Peso_3");
        wordsList.add(w3);

        Word w4 = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.barra_m8_4, "D2_M8_Notas_4", "D2_M8_Reps_4", "D2_M8_Series_4", "D2_M8_Peso_4");
        wordsList.add(w4);

        Word w5 = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.musculo_8, "barra_m8_5.gif", R.string.barra_m8_5, "D2_M8_Notas_5", "D2_M8_Reps_5", "D2_M8_Series_5", "D2_M8_Peso_5");
        wordsList.add(w5);

        Word w6 = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.musculo_8, "barra_m8_6.gif", R.string.barra_m8_6, "D2_M8_Notas_6", "D2_M8_Reps_6", "D2_M8_Series_6", "D2_M8_Peso_6");
        wordsList.add(w6);

        Word w7 = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.musculo_8, "barra_m8_7.gif", R.string.barra_m8_7, "D2_M8_Notas_7", "D2_M8_Reps_7", "D2_M8_Series_7", "D2_M8_Peso_7");
        wordsList.add(w7);

        Word w8 = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.musculo_8, "barra_m8_8.gif", R.string.barra_m8_8, "D2_M8_Notas_8", "D2_M8_Reps_8", "D2_M8_Series_8", "D2_M8_Peso_8");
        wordsList.add(w8);

        Word w9 = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.musculo_8, "barra_m8_9.gif", R.string.barra_m8_9, "D2_M8_Notas_9", "D2_M8_Reps_9", "D2_M8_Series_9", "D2_M8_Peso_9");
        wordsList.add(w9);

        Word w10 = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.musculo_8, "barra_m8_10.gif", R.string.barra_m8_10, "D2_M8_Notas_10", "D2_M8_Reps_10", "D2_M8_Series_10", "D2_M8_Peso_10");
        wordsList.add(w10);

        Word w11 = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.musculo_8, "barra_m8_11.gif", R.string.barra_m8_11, "D2_M8_Notas_11", "D2_M8_Reps_11", "D2_M8_Series_11", "D2_M8_Peso_11");
        wordsList.add(w11);

        Word w12 = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.musculo_8, "barra_m8_12.gif", R.string.barra_m8_12, "D2_M8_Notas_12", "D2_M8_Reps_12", "D2_M8_Series_12", "D2_M8_Peso_12");
        wordsList.add(w12);

        Word w13 = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.musculo_8, "barra_m8_13.gif", R.string.barra_m8_13, "D2_M8_Notas_13", "D2_M8_Reps_13", "D2_M8_Series_13", "D2_M8_Peso_13");
        wordsList.add(w13);

        Word w14 = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.musculo_8, "barra_m8_14.gif", R.string.barra_m8_14, "D2_M8_Notas_14", "D2_M8_Reps_14", "D2_M8_Series_14", "D2_M8_Peso_14");
        wordsList.add(w14);

        Word w15 = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.musculo_8, "barra_m8_15.gif", R.string.barra_m8_15, "D2_M8_Notas_15", "D2_M8_Reps_15", "D2_M8_Series_15", "D2_M8_Peso_15");
        wordsList.add(w15);

        Word w16 = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.musculo_8, "barra_m8_16.gif", R.string.barra_m8_16, "D2_M8_Notas_16", "D2_M8_Reps_16", "D2_M8_Series_16", "D2_M8_Peso_16");
        wordsList.add(w16);

        //Musculo 9
        Word w17 = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.barra_m9_1, "D2_M9_Notas_1", "D2_M9_Reps_1", "D2_M9_Series_1", "D2_M9_Peso_1");
        // First musculo_9 entry; it lands at position 16 because sixteen musculo_8 entries precede
        // it.
        wordsList.add(w17);

        Word w18 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.barra_m9_2, "D2_M9_Notas_2", "D2_M9_Reps_2", "D2_M9_Series_2", "D2_M9_Peso_2");
        wordsList.add(w18);

        Word w19= new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.musculo_9, "barra_m9_3.gif", R.string.barra_m9_3, "D2_M9_Notas_3", "D2_M9_Reps_3", "D2_M9_Series_3", "D2_M9_Peso_3");
        wordsList.add(w19);

        Word w20 = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.musculo_9, "barra_m9_4.gif", R.string.barra_m9_4, "D2_M9_Notas_4", "D2_M9_Reps_4", "D2_M9_Series_4", "D2_M9_Peso_4");
        wordsList.add(w20);

        Word w21= new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.musculo_9, "barra_m9_5.gif", R.string.barra_m9_5, "D2_M9_Notas_5", "D2_M9_Reps_5", "D2_M9_Series_5", "D2_M9_Peso_5");
        wordsList.add(w21);

        Word w22 = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.musculo_9, "barra_m9_6.gif", R.string.barra_m9_6, "D2_M9_Notas_6", "D2_M9_Reps_6", "D2_M9_Series_6", "D2_M9_Peso_6");
        wordsList.add(w22);

        Word w23= new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.musculo_9, "barra_m9_7.gif", R.string.barra_m9_7, "D2_M9_Notas_7", "D2_M9_Reps_7", "D2_M9_Series_7", "D2_M9_Peso_7");
        wordsList.add(w23);

        Word w24 = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.musculo_9, "barra_m9_8.gif", R.string.barra_m9_8, "D2_M9_Notas_8", "D2_M9_Reps_8", "D2_M9_Series_8", "D2_M9_Peso_8");
        wordsList.add(w24);

        Word w25= new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.musculo_9, "barra_m9_9.gif", R.string.barra_m9_9, "D2_M9_Notas_9", "D2_M9_Reps_9", "D2_M9_Series_9", "D2_M9_Peso_9");
        wordsList.add(w25);

        Word w26= new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.musculo_9, "barra_m9_10.gif", R.string.barra_m9_10, "D2_M9_Notas_10", "D2_M9_Reps_10", "D2_M9_Series_10", "D2_M9_Peso_10");
        wordsList.add(w26);

        Word w27 = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.musculo_9, "barra_m9_11.gif", R.string.barra_m9_11, "D2_M9_Notas_11", "D2_M9_Reps_11", "D2_M9_Series_11", "D2_M9_Peso_11");
        wordsList.add(w27);

        Word w28= new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.barra_m9_12, "D2_M9_Notas_12", "D2_M9_Reps_12", "D2_M9_Series_12", "D2_M9_Peso_12");
        wordsList.add(w28);

        //Musculo 13
        Word w29= new Word("sNKyT22Drak", R.string.z02, R.string.musculo_13, "z02.gif", R.string.Desc_z02, "D2_M9_Notas_14", "D2_M9_Reps_14", "D2_M9_Series_14", "D2_M9_Peso_14");
        // w29 begins the musculo_13 group at position 28. The entries from here on use z-numbered
        // string and gif names and pass a separate Desc_ resource as the fifth argument, unlike
        // the earlier groups.
        wordsList.add(w29);

        

        Word w30= new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_13, "z03.gif", R.string.Desc_z03, "D2_M9_Notas_15", "D2_M9_Reps_15", "D2_M9_Series_15", "D2_M9_Peso_15");
        wordsList.add(w30);

      
        Word w31= new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_13, "z08.gif", R.string.Desc_z08,"D2_M9_Notas_16", "D2_M9_Reps_16", "D2_M9_Series_16", "D2_M9_Peso_16");
        wordsList.add(w31);
        
        Word w32= new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_13, "z11.gif", R.string.Desc_z11,"D2_M9_Notas_17", "D2_M9_Reps_17", "D2_M9_Series_17", "D2_M9_Peso_17");
        wordsList.add(w32);
        

        Word w33 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_13, "z15.gif", R.string.Desc_z15,"D2_M9_Notas_18", "D2_M9_Reps_18", "D2_M9_Series_18", "D2_M9_Peso_18");
        wordsList.add(w33);

        Word w34= new Word("2lynchmmi9k", R.string.z18, R.string.musculo_13, "z18.gif", R.string.Desc_z18,"D2_M9_Notas_19", "D2_M9_Reps_19", "D2_M9_Series_19", "D2_M9_Peso_19");
        wordsList.add(w34);

        Word w35= new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_13, "z22.gif", R.string.Desc_z22,"D2_M9_Notas_20", "D2_M9_Reps_20", "D2_M9_Series_20", "D2_M9_Peso_20");
        wordsList.add(w35);

        Word w36= new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_13, "z23.gif", R.string.Desc_z23,"D2_M9_Notas_21", "D2_M9_Reps_21", "D2_M9_Series_21", "D2_M9_Peso_21");
        wordsList.add(w36);

        Word w37= new Word("RpBphrBnkzM", R.string.z28, R.string.musculo_13, "z28.gif", R.string.Desc_z28,"D2_M9_Notas_22", "D2_M9_Reps_22", "D2_M9_Series_22", "D2_M9_Peso_22");
        wordsList.add(w37);

        Word w38= new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_13, "z34.gif", R.string.Desc_z34,"D2_M9_Notas_23", "D2_M9_Reps_23", "D2_M9_Series_23", "D2_M9_Peso_23");
        wordsList.add(w38);

        Word w39= new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_13, "z37.gif", R.string.Desc_z37,"D2_M9_Notas_24", "D2_M9_Reps_24", "D2_M9_Series_24", "D2_M9_Peso_24");
        wordsList.add(w39);

        Word w40= new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_13, "z40.gif", R.string.Desc_z40,"D2_M9_Notas_25", "D2_M9_Reps_25", "D2_M9_Series_25", "D2_M9_Peso_25");
        wordsList.add(w40);

        Word w41= new Word("P7nsub4t6AE", R.string.z49, R.string.musculo_13, "z49.gif", R.string.Desc_z49,"D2_M9_Notas_26", "D2_M9_Reps_26", "D2_M9_Series_26", "D2_M9_Peso_26");
        wordsList.add(w41);

        Word w42= new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_13, "z50.gif", R.string.Desc_z50,"D2_M9_Notas_27", "D2_M9_Reps_27", "D2_M9_Series_27", "D2_M9_Peso_27");
        // The z-numbers in this group are not consecutive (z02, z03, z08, and so on), so an
        // entry's position in the list cannot be worked out from its z-number.
        wordsList.add(w42);

        Word w43= new Word("8ZT4m47m0bU", R.string.z54, R.string.musculo_13, "z54.gif", R.string.Desc_z54,"D2_M9_Notas_28", "D2_M9_Reps_28", "D2_M9_Series_28", "D2_M9_Peso_28");
        wordsList.add(w43);

        Word w44= new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_13, "z55.gif", R.string.Desc_z55,"D2_M9_Notas_29", "D2_M9_Reps_29", "D2_M9_Series_29", "D2_M9_Peso_29");
        wordsList.add(w44);

        Word w45= new Word("PefclAK8zFk", R.string.z56, R.string.musculo_13, "z56.gif", R.string.Desc_z56,"D2_M9_Notas_30", "D2_M9_Reps_30", "D2_M9_Series_30", "D2_M9_Peso_30");
        wordsList.add(w45);

        Word w46= new Word("diViHOkOZyg", R.string.z59, R.string.musculo_13, "z59.gif", R.string.Desc_z59,"D2_M9_Notas_31", "D2_M9_Reps_31", "D2_M9_Series_31", "D2_M9_Peso_31");
        wordsList.add(w46);

        Word w47= new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_13, "z75.gif", R.string.Desc_z75,"D2_M9_Notas_32", "D2_M9_Reps_32", "D2_M9_Series_32", "D2_M9_Peso_32");
        wordsList.add(w47);

        Word w48= new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_13, "z80.gif", R.string.Desc_z80,"D2_M9_Notas_33", "D2_M9_Reps_33", "D2_M9_Series_33", "D2_M9_Peso_33");
        wordsList.add(w48);

        Word w49= new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_13, "z88.gif", R.string.Desc_z88,"D2_M9_Notas_34", "D2_M9_Reps_34", "D2_M9_Series_34", "D2_M9_Peso_34");
        wordsList.add(w49);

        Word w50= new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_13, "z89.gif", R.string.Desc_z89,"D2_M9_Notas_35", "D2_M9_Reps_35", "D2_M9_Series_35", "D2_M9_Peso_35");
        wordsList.add(w50);

        Word w51= new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_13, "z91.gif", R.string.Desc_z91,"D2_M9_Notas_36", "D2_M9_Reps_36", "D2_M9_Series_36", "D2_M9_Peso_36");
        wordsList.add(w51);

        Word w52= new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_13, "z101.gif", R.string.Desc_z101,"D2_M9_Notas_37", "D2_M9_Reps_37", "D2_M9_Series_37", "D2_M9_Peso_37");
        wordsList.add(w52);

        Word w53= new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_13, "z105.gif", R.string.Desc_z105,"D2_M9_Notas_38", "D2_M9_Reps_38", "D2_M9_Series_38", "D2_M9_Peso_38");
        // The last entry, w53, sits at position 52, so the list ends with 53 items.
        wordsList.add(w53);

    }

    /**
     * Loads the ad before attaching the listener; both listener callbacks are empty, so loading or
     * closing an ad does not change this fragment's state.
     */
    private void setUpBottomBanner() {
        // The builder adds DEVICE_ID as a test device before building the request passed to
        // loadAd.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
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
        // The superclass call comes first so the fragment is fully resumed before the banner
        // resumes.
        super.onResume();
        // This skips the call when onCreateView never ran and mBottomBanner is still null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // The fragment's own pause runs first, and then the banner is paused while the fragment is
        // not in the foreground.
        super.onPause();
        // The same null check as in onResume, for a fragment whose view was never created.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The banner's destroy is called only after the fragment's own teardown, and only if a
        // banner was found in the inflated layout.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
