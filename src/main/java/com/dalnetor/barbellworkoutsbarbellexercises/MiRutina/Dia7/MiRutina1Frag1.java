/*
 * Shows a fixed list of Word entries in a one-column RecyclerView under a banner ad, and opens
 * WordActivity when a row is tapped. onCreateView first sets up the banner and opens the private
 * "spWords" preferences. It then creates an empty list, hands that same list object to
 * RecyclerAdapter7, and fills it in prepareWordsList. A tap arrives through itemClicked with the
 * row position; the fragment copies that entry's fields into "spWords" and starts WordActivity.
 * The lifecycle overrides forward resume, pause and destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's ClickListener so that onCreateView can register the fragment itself for
 * row taps.
 */
public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Opened in onCreateView and written by itemClicked, so it is set before any row can be
     * tapped.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * A fresh editor is taken on each tap and is committed within that same tap.
     */
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * The same list object the adapter reads, so a position from itemClicked indexes it directly.
     * A new list is built on every onCreateView.
     */
    private List<Word> wordsList;
    private AdView mBottomBanner;
    // Testing ads
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner view must exist in activity_ejercicio_mirutina, because setUpBottomBanner
        // calls loadAd on this reference right away.
        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // MODE_PRIVATE keeps the "spWords" file readable only by this app.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        // The adapter holds a reference to this still-empty list. Entries added later by
        // prepareWordsList show up without a notify call, because they are in place before the
        // view is first laid out.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells RecyclerView its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        // This list's row clicks come to this fragment.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single column, one row per Word.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

        return view;
    }

    @Override
    public void itemClicked(View view, int position) {
        // position is the adapter position at tap time and indexes wordsList, whose order is the
        // order prepareWordsList added the entries.
        Word word = wordsList.get(position);
        int wordToSend = word.getWord();
        // getWord, getPartOfSpeech and getTexto are stored with putInt and the other six values
        // with putString, so anything reading these keys must use the matching getter for each.
        int posToSend = word.getPartOfSpeech();
        String gif = word.getGif();
        int text = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();
        // Each tap writes all nine keys and overwrites the previous tap's values, so the file
        // holds only the last tapped entry.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordToSend);
        mEditor.putInt("pos", posToSend);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", text);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit() writes synchronously and returns once the values are stored, so they are in
        // place before WordActivity is started below.
        mEditor.commit();
        // The Intent carries no extras; the entry's data travels only through the "spWords"
        // preferences.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Appends 35 entries in display order. onCreateView makes a new wordsList before each call, so
     * recreating the view does not duplicate entries.
     */
    private void prepareWordsList() {

        // Every entry passes R.string.musculo_1 as its third argument, plus a .gif file name and
        // four string keys made of the prefix D7_M1, a field name and a numbered suffix. In the
        // first fourteen entries the same barra_m1_N resource id is passed twice.
        Word word = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1, "barra_m1_1.gif",
                R.string.barra_m1_1, "D7_M1_Notas_1", "D7_M1_Reps_1", "D7_M1_Series_1", "D7_M1_Peso_1");
        wordsList.add(word);

        word = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1, "barra_m1_2.gif",
                R.string.barra_m1_2, "D7_M1_Notas_2", "D7_M1_Reps_2", "D7_M1_Series_2", "D7_M1_Peso_2");
        wordsList.add(word);

        word = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1, "barra_m1_3.gif",
                R.string.barra_m1_3, "D7_M1_Notas_3", "D7_M1_Reps_3", "D7_M1_Series_3", "D7_M1_Peso_3");
        wordsList.add(word);

        word = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1, "barra_m1_4.gif",
                R.string.barra_m1_4, "D7_M1_Notas_4", "D7_M1_Reps_4", "D7_M1_Series_4", "D7_M1_Peso_4");
        wordsList.add(word);

        word = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1, "barra_m1_5.gif",
                R.string.barra_m1_5, "D7_M1_Notas_5", "D7_M1_Reps_5", "D7_M1_Series_5", "D7_M1_Peso_5");
        wordsList.add(word);

        word = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1, "barra_m1_6.gif",
                R.string.barra_m1_6, "D7_M1_Notas_6", "D7_M1_Reps_6", "D7_M1_Series_6", "D7_M1_Peso_6");
        wordsList.add(word);

        word = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1, "barra_m1_7.gif",
                R.string.barra_m1_7, "D7_M1_Notas_7", "D7_M1_Reps_7", "D7_M1_Series_7", "D7_M1_Peso_7");
        wordsList.add(word);

        word = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1, "barra_m1_8.gif",
                R.string.barra_m1_8, "D7_M1_Notas_8", "D7_M1_Reps_8", "D7_M1_Series_8", "D7_M1_Peso_8");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1, "barra_m1_9.gif",
                R.string.barra_m1_9, "D7_M1_Notas_9", "D7_M1_Reps_9", "D7_M1_Series_9", "D7_M1_Peso_9");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1, "barra_m1_10.gif",
                R.string.barra_m1_10, "D7_M1_Notas_10", "D7_M1_Reps_10", "D7_M1_Series_10", "D7_M1_Peso_10");
        wordsList.add(word);

        word = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1, "barra_m1_11.gif",
                R.string.barra_m1_11, "D7_M1_Notas_11", "D7_M1_Reps_11", "D7_M1_Series_11", "D7_M1_Peso_11");
        wordsList.add(word);

        word = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1, "barra_m1_12.gif",
                R.string.barra_m1_12, "D7_M1_Notas_12", "D7_M1_Reps_12", "D7_M1_Series_12", "D7_M1_Peso_12");
        wordsList.add(word);

        word = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1, "barra_m1_13.gif",
                R.string.barra_m1_13, "D7_M1_Notas_13", "D7_M1_Reps_13", "D7_M1_Series_13", "D7_M1_Peso_13");
        wordsList.add(word);

        word = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1, "barra_m1_14.gif",
                R.string.barra_m1_14, "D7_M1_Notas_14", "D7_M1_Reps_14", "D7_M1_Series_14", "D7_M1_Peso_14");
        wordsList.add(word);

        // From here on, each entry passes two different resource ids, zN and Desc_zN, and the key
        // suffixes resume at 25 rather than 15.
        word = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_1, "z11.gif",
                R.string.Desc_z11, "D7_M1_Notas_25", "D7_M1_Reps_25", "D7_M1_Series_25", "D7_M1_Peso_25");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_1, "z15.gif",
                R.string.Desc_z15, "D7_M1_Notas_26", "D7_M1_Reps_26", "D7_M1_Series_26", "D7_M1_Peso_26");
        wordsList.add(word);

        word = new Word("mDIeogZ8SYQ", R.string.z17, R.string.musculo_1, "z17.gif",
                R.string.Desc_z17, "D7_M1_Notas_27", "D7_M1_Reps_27", "D7_M1_Series_27", "D7_M1_Peso_27");
        wordsList.add(word);

        word = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_1, "z18.gif",
                R.string.Desc_z18, "D7_M1_Notas_28", "D7_M1_Reps_28", "D7_M1_Series_28", "D7_M1_Peso_28");
        wordsList.add(word);

        word = new Word("MXCiTkb6AOU", R.string.z21, R.string.musculo_1, "z21.gif",
                R.string.Desc_z21, "D7_M1_Notas_29", "D7_M1_Reps_29", "D7_M1_Series_29", "D7_M1_Peso_29");
        wordsList.add(word);

        word = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_1, "z23.gif",
                R.string.Desc_z23, "D7_M1_Notas_30", "D7_M1_Reps_30", "D7_M1_Series_30", "D7_M1_Peso_30");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_1, "z34.gif",
                R.string.Desc_z34, "D7_M1_Notas_31", "D7_M1_Reps_31", "D7_M1_Series_31", "D7_M1_Peso_31");
        wordsList.add(word);

        word = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_1, "z37.gif",
                R.string.Desc_z37, "D7_M1_Notas_32", "D7_M1_Reps_32", "D7_M1_Series_32", "D7_M1_Peso_32");
        wordsList.add(word);

        word = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_1, "z40.gif",
                R.string.Desc_z40, "D7_M1_Notas_33", "D7_M1_Reps_33", "D7_M1_Series_33", "D7_M1_Peso_33");
        wordsList.add(word);

        word = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_1, "z50.gif",
                R.string.Desc_z50, "D7_M1_Notas_34", "D7_M1_Reps_34", "D7_M1_Series_34", "D7_M1_Peso_34");
        wordsList.add(word);

        word = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_1, "z55.gif",
                R.string.Desc_z55, "D7_M1_Notas_35", "D7_M1_Reps_35", "D7_M1_Series_35", "D7_M1_Peso_35");
        wordsList.add(word);

        word = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_1, "z56.gif",
                R.string.Desc_z56, "D7_M1_Notas_36", "D7_M1_Reps_36", "D7_M1_Series_36", "D7_M1_Peso_36");
        wordsList.add(word);

        word = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_1, "z59.gif",
                R.string.Desc_z59, "D7_M1_Notas_37", "D7_M1_Reps_37", "D7_M1_Series_37", "D7_M1_Peso_37");
        wordsList.add(word);

        word = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_1, "z75.gif",
                R.string.Desc_z75, "D7_M1_Notas_38", "D7_M1_Reps_38", "D7_M1_Series_38", "D7_M1_Peso_38");
        wordsList.add(word);

        word = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_1, "z80.gif",
                R.string.Desc_z80, "D7_M1_Notas_39", "D7_M1_Reps_39", "D7_M1_Series_39", "D7_M1_Peso_39");
        wordsList.add(word);

        word = new Word("RGWa4Ae7KJc", R.string.z81, R.string.musculo_1, "z81.gif",
                R.string.Desc_z81, "D7_M1_Notas_40", "D7_M1_Reps_40", "D7_M1_Series_40", "D7_M1_Peso_40");
        wordsList.add(word);

        word = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_1, "z87.gif",
                R.string.Desc_z87, "D7_M1_Notas_41", "D7_M1_Reps_41", "D7_M1_Series_41", "D7_M1_Peso_41");
        wordsList.add(word);

        word = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_1, "z88.gif",
                R.string.Desc_z88, "D7_M1_Notas_42", "D7_M1_Reps_42", "D7_M1_Series_42", "D7_M1_Peso_42");
        wordsList.add(word);

        word = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_1, "z89.gif",
                R.string.Desc_z89, "D7_M1_Notas_43", "D7_M1_Reps_43", "D7_M1_Series_43", "D7_M1_Peso_43");
        wordsList.add(word);

        word = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_1, "z91.gif",
                R.string.Desc_z91, "D7_M1_Notas_44", "D7_M1_Reps_44", "D7_M1_Series_44", "D7_M1_Peso_44");
        wordsList.add(word);

        word = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_1, "z105.gif",
                R.string.Desc_z105, "D7_M1_Notas_45", "D7_M1_Reps_45", "D7_M1_Series_45", "D7_M1_Peso_46");
        wordsList.add(word);

    }

    /**
     * Builds one AdRequest and starts loading without waiting for the result. The listener
     * attached afterwards has empty callbacks, so a load success or a closed ad changes nothing in
     * this fragment.
     */
    private void setUpBottomBanner() {
        // Create ad request.
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading ad in background
        mBottomBanner.loadAd(adRequest);

        // Set adListener
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }

    // Lifecycle
    @Override
    public void onResume() {
        // super runs first; then the banner is resumed so it picks up again after onPause paused
        // it.
        super.onResume();

        // The null check covers a fragment whose onCreateView never ran, leaving no banner to
        // resume.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner stops its background work while the fragment is not in the
            // foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy banner ad
        if (mBottomBanner != null) {
            // Releases the banner when the fragment itself is destroyed. mBottomBanner is not
            // cleared afterwards, so it still refers to the destroyed view.
            mBottomBanner.destroy();
        }
    }
}
