/*
 * Shows a one-column list of exercise entries of type Word, with a banner ad below. onCreateView
 * inflates the layout and starts the banner load. It then opens the "spWords" preferences, wires
 * RecyclerAdapter7 to wordsList with this fragment as the click listener, and fills the list. A
 * tap looks up the Word at the tapped position, copies its nine fields into spWords, and opens
 * WordActivity. Those preferences are the only thing carrying the chosen entry across. The banner
 * is resumed, paused and destroyed in step with the fragment's own lifecycle calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5;

import android.app.Activity;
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
 * Acts as the click listener for its own adapter, so taps on any row come back to itemClicked with
 * the row's adapter position.
 */
public class MiRutina1Frag5 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Created in onCreateView over wordsList, which is still empty at that point; prepareWordsList
     * fills it before the view is returned.
     */
    RecyclerAdapter7 mRecyclerAdapter;

    private Context mContext;

    /**
     * Its index order is the row order the adapter receives. itemClicked relies on a tapped
     * position indexing this list directly, so entries must not be reordered or removed without
     * the adapter seeing the same change.
     */
    private List<Word> wordsList;

    private RecyclerView mRecyclerView;

    /**
     * Opened once per view creation. The editor below is fetched fresh for each click rather than
     * kept between writes.
     */
    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;


    /**
     * Passed to AdRequest.Builder.addTestDevice so the device with this id gets test ads instead
     * of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Looked up from the inflated layout before any other setup, so the lifecycle overrides below
     * can act on it. They check for null in case the view was never created.
     */
    private AdView mBottomBanner;

    /**
     * Runs the setup in a fixed order. The banner is found before setUpBottomBanner uses it, and
     * preferences are opened before any click can write to them. The adapter and listener are
     * attached before prepareWordsList adds the 34 entries.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = rootView.findViewById(R.id.av_bottom_banner);
        // Starts the ad load right away; the list setup below does not wait for it.
        setUpBottomBanner();

        // MODE_PRIVATE keeps the "spWords" file readable only by this app's own processes and
        // components.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Activity.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = rootView.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid behave as a single vertical column, one Word per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

        return rootView;
    }

    @Override
    public void itemClicked(View view, int position) {
        // Position comes from the adapter, so it indexes the same entries prepareWordsList added.
        // For example, tapping the third row gives position 2, which is the entry built as word2.
        Word clickedWord = wordsList.get(position);

        int word = clickedWord.getWord();
        int pos = clickedWord.getPartOfSpeech();
        String gif = clickedWord.getGif();
        int texto = clickedWord.getTexto();
        String notas = clickedWord.getNotas();
        String video = clickedWord.getVideo();
        String reps = clickedWord.getReps();
        String series = clickedWord.getSeries();
        String peso = clickedWord.getPeso();

        //save current word details in shared preferences
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", word);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns only after the values are stored, so they are in
        // place before WordActivity starts below. Every click writes the same nine keys, so only
        // the most recently tapped entry stays in spWords.
        mEditor.commit();

        // Nothing is put in the Intent itself; the started activity gets the choice only through
        // what was just saved in spWords.
        startActivity(new Intent(getContext(), WordActivity.class));

    }

    /**
     * Adds 34 entries in a fixed order: 22 built from the barra_m7_1 to barra_m7_22 resources,
     * then 12 from the z-series resources. Every entry uses R.string.musculo_7 as its third
     * argument. Each call adds to wordsList without clearing it, so calling this twice on the same
     * list would duplicate every row.
     */
    private void prepareWordsList() {
        // In the first group, the same resource id is passed as both the second and fifth
        // argument, and the gif name is the resource name plus ".gif". The four trailing strings
        // carry the entry's running number 1 to 22.
        Word word = new Word("mpffm4_mJKE", R.string.barra_m7_1, R.string.musculo_7, "barra_m7_1.gif", R.string.barra_m7_1, "D5_M7_Notas_1", "D5_M7_Reps_1", "D5_M7_Series_1", "D5_M7_Peso_1");
        wordsList.add(word);

        Word word1 = new Word("K7hIN0ZyAao", R.string.barra_m7_2, R.string.musculo_7, "barra_m7_2.gif", R.string.barra_m7_2, "D5_M7_Notas_2", "D5_M7_Reps_2", "D5_M7_Series_2", "D5_M7_Peso_2");
        wordsList.add(word1);

        Word word2 = new Word("0_O8BkrS0ns", R.string.barra_m7_3, R.string.musculo_7, "barra_m7_3.gif", R.string.barra_m7_3, "D5_M7_Notas_3", "D5_M7_Reps_3", "D5_M7_Series_3", "D5_M7_Peso_3");
        wordsList.add(word2);

        Word word3 = new Word("Cav2_2N9-d8", R.string.barra_m7_4, R.string.musculo_7, "barra_m7_4.gif", R.string.barra_m7_4, "D5_M7_Notas_4", "D5_M7_Reps_4", "D5_M7_Series_4", "D5_M7_Peso_4");
        wordsList.add(word3);

        Word word4 = new Word("uzgmDpCYrDU", R.string.barra_m7_5, R.string.musculo_7, "barra_m7_5.gif", R.string.barra_m7_5, "D5_M7_Notas_5", "D5_M7_Reps_5", "D5_M7_Series_5", "D5_M7_Peso_5");
        wordsList.add(word4);

        Word word5 = new Word("9-x4Zf7mwJk", R.string.barra_m7_6, R.string.musculo_7, "barra_m7_6.gif", R.string.barra_m7_6, "D5_M7_Notas_6", "D5_M7_Reps_6", "D5_M7_Series_6", "D5_M7_Peso_6");
        wordsList.add(word5);

        Word word6 = new Word("0PuG0p5MXMs", R.string.barra_m7_7, R.string.musculo_7, "barra_m7_7.gif", R.string.barra_m7_7, "D5_M7_Notas_7", "D5_M7_Reps_7", "D5_M7_Series_7", "D5_M7_Peso_7");
        wordsList.add(word6);

        Word word7 = new Word("I4uDAyk25nw", R.string.barra_m7_8, R.string.musculo_7, "barra_m7_8.gif", R.string.barra_m7_8, "D5_M7_Notas_8", "D5_M7_Reps_8", "D5_M7_Series_8", "D5_M7_Peso_8");
        wordsList.add(word7);

        Word word8 = new Word("CpQdOYwppbw", R.string.barra_m7_9, R.string.musculo_7, "barra_m7_9.gif", R.string.barra_m7_9, "D5_M7_Notas_9", "D5_M7_Reps_9", "D5_M7_Series_9", "D5_M7_Peso_9");
        wordsList.add(word8);

        Word word9 = new Word("Ai2nNHpF-VI", R.string.barra_m7_10, R.string.musculo_7, "barra_m7_10.gif", R.string.barra_m7_10, "D5_M7_Notas_10", "D5_M7_Reps_10", "D5_M7_Series_10", "D5_M7_Peso_10");
        wordsList.add(word9);

        Word word10 = new Word("1UW7WB2j-50", R.string.barra_m7_11, R.string.musculo_7, "barra_m7_11.gif", R.string.barra_m7_11, "D5_M7_Notas_11", "D5_M7_Reps_11", "D5_M7_Series_11", "D5_M7_Peso_11");
        wordsList.add(word10);

        Word word11 = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.barra_m7_12, "D5_M7_Notas_12", "D5_M7_Reps_12", "D5_M7_Series_12", "D5_M7_Peso_12");
        wordsList.add(word11);

        Word word12 = new Word("kcvIlI96JwQ", R.string.barra_m7_13, R.string.musculo_7, "barra_m7_13.gif", R.string.barra_m7_13, "D5_M7_Notas_13", "D5_M7_Reps_13", "D5_M7_Series_13", "D5_M7_Peso_13");
        wordsList.add(word12);

        Word word13 = new Word("kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.barra_m7_14, "D5_M7_Notas_14", "D5_M7_Reps_14", "D5_M7_Series_14", "D5_M7_Peso_14");
        wordsList.add(word13);

        Word word14 = new Word("E_l9EiQOvlU", R.string.barra_m7_15, R.string.musculo_7, "barra_m7_15.gif", R.string.barra_m7_15, "D5_M7_Notas_15", "D5_M7_Reps_15", "D5_M7_Series_15", "D5_M7_Peso_15");
        wordsList.add(word14);

        Word word15 = new Word("_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.barra_m7_16, "D5_M7_Notas_16", "D5_M7_Reps_16", "D5_M7_Series_16", "D5_M7_Peso_16");
        wordsList.add(word15);

        Word word16 = new Word("2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.barra_m7_17, "D5_M7_Notas_17", "D5_M7_Reps_17", "D5_M7_Series_17", "D5_M7_Peso_17");
        wordsList.add(word16);

        Word word17 = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.barra_m7_18, "D5_M7_Notas_18", "D5_M7_Reps_18", "D5_M7_Series_18", "D5_M7_Peso_18");
        wordsList.add(word17);

        Word word18 = new Word("-oDea5RXQwg", R.string.barra_m7_19, R.string.musculo_7, "barra_m7_19.gif", R.string.barra_m7_19, "D5_M7_Notas_19", "D5_M7_Reps_19", "D5_M7_Series_19", "D5_M7_Peso_19");
        wordsList.add(word18);

        Word word19 = new Word("xLpn1wjk_OI", R.string.barra_m7_20, R.string.musculo_7, "barra_m7_20.gif", R.string.barra_m7_20, "D5_M7_Notas_20", "D5_M7_Reps_20", "D5_M7_Series_20", "D5_M7_Peso_20");
        wordsList.add(word19);

        Word word20 = new Word("-0gfNtSHQhA", R.string.barra_m7_21, R.string.musculo_7, "barra_m7_21.gif", R.string.barra_m7_21, "D5_M7_Notas_21", "D5_M7_Reps_21", "D5_M7_Series_21", "D5_M7_Peso_21");
        wordsList.add(word20);

        Word word21 = new Word("G82bd1oOk1E", R.string.barra_m7_22, R.string.musculo_7, "barra_m7_22.gif", R.string.barra_m7_22, "D5_M7_Notas_22", "D5_M7_Reps_22", "D5_M7_Series_22", "D5_M7_Peso_22");
        wordsList.add(word21);

        // From here on, the fifth argument switches to a separate Desc_ resource, so these entries
        // have a description distinct from their title. Their trailing strings are numbered 39 to
        // 50, while the variable names run from word38 to word49.
        Word word38 = new Word("sNKyT22Drak", R.string.z02, R.string.musculo_7, "z02.gif", R.string.Desc_z02, "D5_M7_Notas_39", "D5_M7_Reps_39", "D5_M7_Series_39", "D5_M7_Peso_39");
        wordsList.add(word38);

        Word word39 = new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_7, "z03.gif", R.string.Desc_z03, "D5_M7_Notas_40", "D5_M7_Reps_40", "D5_M7_Series_40", "D5_M7_Peso_40");
        wordsList.add(word39);

        Word word40 = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_7, "z08.gif", R.string.Desc_z08, "D5_M7_Notas_41", "D5_M7_Reps_41", "D5_M7_Series_41", "D5_M7_Peso_41");
        wordsList.add(word40);

        Word word41 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_7, "z15.gif", R.string.Desc_z15, "D5_M7_Notas_42", "D5_M7_Reps_42", "D5_M7_Series_42", "D5_M7_Peso_42");
        wordsList.add(word41);

        Word word42 = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_7, "z22.gif", R.string.Desc_z22, "D5_M7_Notas_43", "D5_M7_Reps_43", "D5_M7_Series_43", "D5_M7_Peso_43");
        wordsList.add(word42);

        Word word43 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_7, "z34.gif", R.string.Desc_z34, "D5_M7_Notas_44", "D5_M7_Reps_44", "D5_M7_Series_44", "D5_M7_Peso_44");
        wordsList.add(word43);

        Word word44 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_7, "z88.gif", R.string.Desc_z88, "D5_M7_Notas_45", "D5_M7_Reps_45", "D5_M7_Series_45", "D5_M7_Peso_45");
        wordsList.add(word44);

        Word word45 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_7, "z89.gif", R.string.Desc_z89, "D5_M7_Notas_46", "D5_M7_Reps_46", "D5_M7_Series_46", "D5_M7_Peso_46");
        wordsList.add(word45);

        Word word46 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_7, "z91.gif", R.string.Desc_z91, "D5_M7_Notas_47", "D5_M7_Reps_47", "D5_M7_Series_47", "D5_M7_Peso_47");
        wordsList.add(word46);

        Word word47 = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_7, "z93.gif", R.string.Desc_z93, "D5_M7_Notas_48", "D5_M7_Reps_48", "D5_M7_Series_48", "D5_M7_Peso_48");
        wordsList.add(word47);

        Word word48 = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_7, "z101.gif", R.string.Desc_z101, "D5_M7_Notas_49", "D5_M7_Reps_49", "D5_M7_Series_49", "D5_M7_Peso_49");
        wordsList.add(word48);

        Word word49 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_7, "z105.gif", R.string.Desc_z105, "D5_M7_Notas_50", "D5_M7_Reps_50", "D5_M7_Series_50", "D5_M7_Peso_50");
        wordsList.add(word49);


    }

    /**
     * Builds one ad request and loads it into the banner found in onCreateView, so it must run
     * after that lookup; called earlier, mBottomBanner would still be null.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called; both callbacks are empty, so load and
        // close events cause no action here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    /**
     * Lets the banner continue its ad work once the fragment is visible again; the null check
     * covers a fragment whose view was never created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the fragment is not in the foreground, mirroring onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the fragment itself is destroyed. Any later use of mBottomBanner
     * would act on a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
