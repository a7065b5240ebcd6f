/*
 * Shows a single-column scrolling list of 34 fixed exercise entries alongside an ad banner, and
 * opens a detail screen for the entry that is tapped. onCreateView inflates the layout, starts the
 * banner load, wires the RecyclerView to RecyclerAdapter7 with this fragment as click listener,
 * then fills wordsList. On a tap, itemClicked reads the Word at that position, writes its fields
 * to the "spWords" preferences file, and only then starts WordActivity. The lifecycle overrides
 * forward resume, pause and destroy to the banner.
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
 * Registers itself with the adapter through setListener, so row taps arrive in itemClicked as
 * adapter positions.
 */
public class MiRutina1Frag5 extends Fragment implements RecyclerAdapter7.ClickListener{


    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner and used as given.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Holds the rows in display order; itemClicked indexes it with the adapter position, so its
     * order must match the rows on screen.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Opened in onCreateView and used by itemClicked, so it stays null until the view has been
     * created.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Obtained afresh by edit() on every click, so the field carries no state from one click to
     * the next.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, for
     * example after a configuration change.
     */
    public MiRutina1Frag5() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // MODE_PRIVATE limits the file to this app; itemClicked writes its keys here.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        // A new list each time the view is created, so recreating the view does not duplicate the
        // rows added by prepareWordsList.
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty; prepareWordsList fills that same
        // list object later in this method.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);

        // A span count of 1 makes the grid a single column, one exercise per row.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getContext(), 1);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        // Without this call the adapter has no listener and taps never reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

        return rootView;
    }

    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter; a value outside 0..size-1 throws
        // IndexOutOfBoundsException. Example: tapping the third row gives position 2, the Word
        // built from the "barra_m7_3.gif" entry.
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

        // Every key below is overwritten on each tap, so the file only ever holds the most
        // recently tapped exercise.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("word", wordId);
        mEditor.putInt("pos", partOfSpeech);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously and returns before startActivity runs, so the values are
        // stored before the new activity launches; apply would return before the disk write
        // finished.
        mEditor.commit();


        // No extras are attached; the selection is passed only through the spWords file.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Appends 34 Words in a fixed order, indexes 0 through 33. The first 22 use barra_m7_1 to
     * barra_m7_22 resources and strings suffixed _1 to _22; the last 12 use z resources with
     * separate Desc_ text ids and suffixes _39 to _50. Each call appends again, so calling it
     * twice on the same list would show every row twice.
     */
    private void prepareWordsList() {

        // In the barra entries the same resource id is passed in both the second and the fifth
        // argument, while the z entries pass a separate Desc_ id in the fifth.
        Word word = new Word("mpffm4_mJKE",R.string.barra_m7_1, R.string.musculo_7, "barra_m7_1.gif", R.string.barra_m7_1,"D7_M7_Notas_1", "D7_M7_Reps_1", "D7_M7_Series_1", "D7_M7_Peso_1");
        wordsList.add(word);

        word = new Word("K7hIN0ZyAao",R.string.barra_m7_2, R.string.musculo_7, "barra_m7_2.gif", R.string.barra_m7_2,"D7_M7_Notas_2", "D7_M7_Reps_2", "D7_M7_Series_2", "D7_M7_Peso_2");
        wordsList.add(word);

        word = new Word("0_O8BkrS0ns",R.string.barra_m7_3, R.string.musculo_7, "barra_m7_3.gif", R.string.barra_m7_3,"D7_M7_Notas_3", "D7_M7_Reps_3", "D7_M7_Series_3", "D7_M7_Peso_3");
        wordsList.add(word);

        word = new Word("Cav2_2N9-d8",R.string.barra_m7_4, R.string.musculo_7, "barra_m7_4.gif", R.string.barra_m7_4,"D7_M7_Notas_4", "D7_M7_Reps_4", "D7_M7_Series_4", "D7_M7_Peso_4");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU",R.string.barra_m7_5, R.string.musculo_7, "barra_m7_5.gif", R.string.barra_m7_5,"D7_M7_Notas_5", "D7_M7_Reps_5", "D7_M7_Series_5", "D7_M7_Peso_5");
        wordsList.add(word);

        word = new Word("9-x4Zf7mwJk",R.string.barra_m7_6, R.string.musculo_7, "barra_m7_6.gif", R.string.barra_m7_6,"D7_M7_Notas_6", "D7_M7_Reps_6", "D7_M7_Series_6", "D7_M7_Peso_6");
        wordsList.add(word);

        word = new Word("0PuG0p5MXMs",R.string.barra_m7_7, R.string.musculo_7, "barra_m7_7.gif", R.string.barra_m7_7,"D7_M7_Notas_7", "D7_M7_Reps_7", "D7_M7_Series_7", "D7_M7_Peso_7");
        wordsList.add(word);

        word = new Word("I4uDAyk25nw",R.string.barra_m7_8, R.string.musculo_7, "barra_m7_8.gif", R.string.barra_m7_8,"D7_M7_Notas_8", "D7_M7_Reps_8", "D7_M7_Series_8", "D7_M7_Peso_8");
        wordsList.add(word);

        word = new Word("CpQdOYwppbw",R.string.barra_m7_9, R.string.musculo_7, "barra_m7_9.gif", R.string.barra_m7_9,"D7_M7_Notas_9", "D7_M7_Reps_9", "D7_M7_Series_9", "D7_M7_Peso_9");
        wordsList.add(word);

        word = new Word("Ai2nNHpF-VI",R.string.barra_m7_10, R.string.musculo_7, "barra_m7_10.gif", R.string.barra_m7_10,"D7_M7_Notas_10", "D7_M7_Reps_10", "D7_M7_Series_10", "D7_M7_Peso_10");
        wordsList.add(word);

        word = new Word("1UW7WB2j-50",R.string.barra_m7_11, R.string.musculo_7, "barra_m7_11.gif", R.string.barra_m7_11,"D7_M7_Notas_11", "D7_M7_Reps_11", "D7_M7_Series_11", "D7_M7_Peso_11");
        wordsList.add(word);

        word = new Word("5pr-9FUZFX0",R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.barra_m7_12,"D7_M7_Notas_12", "D7_M7_Reps_12", "D7_M7_Series_12", "D7_M7_Peso_12");
        wordsList.add(word);

        word = new Word("kcvIlI96JwQ",R.string.barra_m7_13, R.string.musculo_7, "barra_m7_13.gif", R.string.barra_m7_13,"D7_M7_Notas_13", "D7_M7_Reps_13", "D7_M7_Series_13", "D7_M7_Peso_13");
        wordsList.add(word);

        word = new Word("kP3lsV51r_w",R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.barra_m7_14,"D7_M7_Notas_14", "D7_M7_Reps_14", "D7_M7_Series_14", "D7_M7_Peso_14");
        wordsList.add(word);

        word = new Word("E_l9EiQOvlU",R.string.barra_m7_15, R.string.musculo_7, "barra_m7_15.gif", R.string.barra_m7_15,"D7_M7_Notas_15", "D7_M7_Reps_15", "D7_M7_Series_15", "D7_M7_Peso_15");
        wordsList.add(word);

        word = new Word("_tMmqWRR9jo",R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.barra_m7_16,"D7_M7_Notas_16", "D7_M7_Reps_16", "D7_M7_Series_16", "D7_M7_Peso_16");
        wordsList.add(word);

        word = new Word("2U73BepNO-I",R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.barra_m7_17,"D7_M7_Notas_17", "D7_M7_Reps_17", "D7_M7_Series_17", "D7_M7_Peso_17");
        wordsList.add(word);

        word = new Word("HM6dOVRtag4",R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.barra_m7_18,"D7_M7_Notas_18", "D7_M7_Reps_18", "D7_M7_Series_18", "D7_M7_Peso_18");
        wordsList.add(word);

        word = new Word("-oDea5RXQwg",R.string.barra_m7_19, R.string.musculo_7, "barra_m7_19.gif", R.string.barra_m7_19,"D7_M7_Notas_19", "D7_M7_Reps_19", "D7_M7_Series_19", "D7_M7_Peso_19");
        wordsList.add(word);

        word = new Word("xLpn1wjk_OI",R.string.barra_m7_20, R.string.musculo_7, "barra_m7_20.gif", R.string.barra_m7_20,"D7_M7_Notas_20", "D7_M7_Reps_20", "D7_M7_Series_20", "D7_M7_Peso_20");
        wordsList.add(word);

        word = new Word("-0gfNtSHQhA",R.string.barra_m7_21, R.string.musculo_7, "barra_m7_21.gif", R.string.barra_m7_21,"D7_M7_Notas_21", "D7_M7_Reps_21", "D7_M7_Series_21", "D7_M7_Peso_21");
        wordsList.add(word);

        word = new Word("G82bd1oOk1E",R.string.barra_m7_22, R.string.musculo_7, "barra_m7_22.gif", R.string.barra_m7_22,"D7_M7_Notas_22", "D7_M7_Reps_22", "D7_M7_Series_22", "D7_M7_Peso_22");
        wordsList.add(word);

        // From this entry on, the numeric suffix of the four trailing strings continues at 39
        // rather than 23.
        word = new Word("sNKyT22Drak",R.string.z02, R.string.musculo_7, "z02.gif", R.string.Desc_z02,"D7_M7_Notas_39", "D7_M7_Reps_39", "D7_M7_Series_39", "D7_M7_Peso_39");
        wordsList.add(word);

        word = new Word("x08sjIS7Q-Y",R.string.z03, R.string.musculo_7, "z03.gif", R.string.Desc_z03,"D7_M7_Notas_40", "D7_M7_Reps_40", "D7_M7_Series_40", "D7_M7_Peso_40");
        wordsList.add(word);

        word = new Word("OzBfHyk3uvc",R.string.z08, R.string.musculo_7, "z08.gif", R.string.Desc_z08,"D7_M7_Notas_41", "D7_M7_Reps_41", "D7_M7_Series_41", "D7_M7_Peso_41");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U",R.string.z15, R.string.musculo_7, "z15.gif", R.string.Desc_z15,"D7_M7_Notas_42", "D7_M7_Reps_42", "D7_M7_Series_42", "D7_M7_Peso_42");
        wordsList.add(word);

        word = new Word("8DfxDglAL5Y",R.string.z22, R.string.musculo_7, "z22.gif", R.string.Desc_z22,"D7_M7_Notas_43", "D7_M7_Reps_43", "D7_M7_Series_43", "D7_M7_Peso_43");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU",R.string.z34, R.string.musculo_7, "z34.gif", R.string.Desc_z34,"D7_M7_Notas_44", "D7_M7_Reps_44", "D7_M7_Series_44", "D7_M7_Peso_44");
        wordsList.add(word);

        word = new Word("rOk4p4_Rjdc",R.string.z88, R.string.musculo_7, "z88.gif", R.string.Desc_z88,"D7_M7_Notas_45", "D7_M7_Reps_45", "D7_M7_Series_45", "D7_M7_Peso_45");
        wordsList.add(word);

        word = new Word("io7QFa_4zgk",R.string.z89, R.string.musculo_7, "z89.gif", R.string.Desc_z89, "D7_M7_Notas_46", "D7_M7_Reps_46", "D7_M7_Series_46", "D7_M7_Peso_46");
        wordsList.add(word);

        word = new Word("z53Hkzkpvic",R.string.z91, R.string.musculo_7, "z91.gif", R.string.Desc_z91,"D7_M7_Notas_47", "D7_M7_Reps_47", "D7_M7_Series_47", "D7_M7_Peso_47");
        wordsList.add(word);

        word = new Word("Q2eWSg5oHZw",R.string.z93, R.string.musculo_7, "z93.gif", R.string.Desc_z93,"D7_M7_Notas_48", "D7_M7_Reps_48", "D7_M7_Series_48", "D7_M7_Peso_48");
        wordsList.add(word);

        word = new Word("zZxMxLtjVgI",R.string.z101, R.string.musculo_7, "z101.gif", R.string.Desc_z101,"D7_M7_Notas_49", "D7_M7_Reps_49", "D7_M7_Series_49", "D7_M7_Peso_49");
        wordsList.add(word);

        // Last entry, at index 33.
        word = new Word("Yas0kF33MVE",R.string.z105, R.string.musculo_7, "z105.gif", R.string.Desc_z105,"D7_M7_Notas_50", "D7_M7_Reps_50", "D7_M7_Series_50", "D7_M7_Peso_50");
        wordsList.add(word);

    }

    /**
     * The request marks DEVICE_ID as a test device; both listener overrides are empty, so load and
     * close events trigger no action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
        // The null check covers the case where onCreateView never ran, since the banner is only
        // assigned there.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the banner while the fragment is not in the foreground, matching the resume call
        // in onResume.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the fragment itself is destroyed; the null check again guards
        // against a view that was never created.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
