/*
 * A fragment that shows a fixed catalogue of 34 exercise entries in a one-column RecyclerView,
 * with a banner ad in the same layout. onCreateView inflates the layout and starts the ad request.
 * It then opens the "spWords" preferences, hands an empty list to RecyclerAdapter7 and registers
 * itself as the click listener, and only then fills the list. When a row is tapped, the matching
 * Word's fields are written under fixed keys and WordActivity is started. The fragment's resume,
 * pause and destroy callbacks are passed on to the AdView.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia3;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia3.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing RecyclerAdapter7.ClickListener lets the adapter report taps back here as a row
 * position, once setListener(this) has run in onCreateView.
 */
public class MiRutina1Frag5 extends Fragment implements RecyclerAdapter7.ClickListener{

    /**
     * Passed to AdRequest.Builder.addTestDevice, so the device matching this identifier gets test
     * ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    /**
     * Row positions from the adapter index straight into this list, so its order is the on-screen
     * order; it is rebuilt from scratch on every onCreateView.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private Context mContext;

    // Preference  Shared
    private SharedPreferences mSharedPreferences;
    /**
     * Obtained fresh from mSharedPreferences on each click rather than once, and only used inside
     * itemClicked.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Android re-creates fragments through a public no-argument constructor, for example after a
     * configuration change, so this constructor must stay.
     */
    public MiRutina1Frag5() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // The banner is looked up and its request started before the list is built, so ad loading
        // runs while the rows are set up.
        setUpBottomBanner();
        // Opened in onCreateView, when the fragment is attached and getActivity() is non-null; the
        // same private "spWords" file is written on every click.
        mSharedPreferences=getActivity().getSharedPreferences("spWords",Context.MODE_PRIVATE);


        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty; prepareWordsList fills that same
        // list object further down.
        mRecyclerAdapter= new RecyclerAdapter7(getContext(),wordsList);
        // Declares that content changes never resize the RecyclerView, so it can skip a full
        // relayout when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 puts every item in its own full-width row, so it behaves
        // like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter, so the adapter and listener are in place before any entry exists.
        prepareWordsList();
        return view;
    }

    // The selected exercise is handed to WordActivity through shared preferences
    @Override
    public void itemClicked(View view, int position) {
        // The position must lie between 0 and 33; for example, position 0 gives the barra_m7_1
        // entry and position 22 gives the z02 entry. A position outside that range makes get
        // throw.
        Word word= wordsList.get(position);
        int mword=word.getWord();
        int mpos=word.getPartOfSpeech();
        String mgif=word.getGif();
        int mtexto=word.getTexto();
        String mnotas=word.getNotas();
        String mvideo=word.getVideo();
        String mreps=word.getReps();
        String mseries=word.getSeries();
        String mpeso=word.getPeso();

        // Each put overwrites the value stored for that key, so the file only ever holds the most
        // recently tapped entry.
        mEditor=mSharedPreferences.edit();
        mEditor.putInt("word",mword);
        mEditor.putInt("pos",mpos);
        mEditor.putString("gif",mgif);
        mEditor.putInt("texto",mtexto);
        mEditor.putString("notas",mnotas);
        mEditor.putString("video",mvideo);
        mEditor.putString("reps",mreps);
        mEditor.putString("series",mseries);
        mEditor.putString("peso",mpeso);

        // commit writes to storage synchronously and returns only when done, so the values are
        // stored before the next activity is started.
        mEditor.commit();

       // No extras are put on the Intent; the only data written for the entry are the preference
       // values committed above.
       startActivity(new Intent(getContext(), WordActivity.class));
    }


    /**
     * Builds 34 Word objects in display order. Each entry gets R.string.musculo_7 as its third
     * argument and its own set of Notas, Reps, Series and Peso key strings for Dia 3 and M7.
     * Appending to the field keeps the adapter's list and this one the same object.
     */
    private void prepareWordsList(){
        Word word;

        // In the first 22 entries, the same barra_m7_N resource is passed both as the second and
        // the fifth argument, and the key suffix equals N.
        word = new Word( "mpffm4_mJKE", R.string.barra_m7_1, R.string.musculo_7, "barra_m7_1.gif",R.string.barra_m7_1, "D3_M7_Notas_1", "D3_M7_Reps_1", "D3_M7_Series_1", "D3_M7_Peso_1");
        wordsList.add(word);

        word = new Word( "K7hIN0ZyAao", R.string.barra_m7_2, R.string.musculo_7, "barra_m7_2.gif",R.string.barra_m7_2, "D3_M7_Notas_2", "D3_M7_Reps_2", "D3_M7_Series_2", "D3_M7_Peso_2");
        wordsList.add(word);

        word = new Word( "0_O8BkrS0ns", R.string.barra_m7_3, R.string.musculo_7, "barra_m7_3.gif",R.string.barra_m7_3, "D3_M7_Notas_3", "D3_M7_Reps_3", "D3_M7_Series_3", "D3_M7_Peso_3");
        wordsList.add(word);

        word = new Word( "Cav2_2N9-d8", R.string.barra_m7_4, R.string.musculo_7, "barra_m7_4.gif",R.string.barra_m7_4, "D3_M7_Notas_4", "D3_M7_Reps_4", "D3_M7_Series_4", "D3_M7_Peso_4");
        wordsList.add(word);

        word = new Word( "uzgmDpCYrDU", R.string.barra_m7_5, R.string.musculo_7, "barra_m7_5.gif",R.string.barra_m7_5, "D3_M7_Notas_5", "D3_M7_Reps_5", "D3_M7_Series_5", "D3_M7_Peso_5");
        wordsList.add(word);

        word = new Word( "9-x4Zf7mwJk", R.string.barra_m7_6, R.string.musculo_7, "barra_m7_6.gif",R.string.barra_m7_6, "D3_M7_Notas_6", "D3_M7_Reps_6", "D3_M7_Series_6", "D3_M7_Peso_6");
        wordsList.add(word);

        word = new Word( "0PuG0p5MXMs", R.string.barra_m7_7, R.string.musculo_7, "barra_m7_7.gif",R.string.barra_m7_7, "D3_M7_Notas_7", "D3_M7_Reps_7", "D3_M7_Series_7", "D3_M7_Peso_7");
        wordsList.add(word);

        word = new Word( "I4uDAyk25nw", R.string.barra_m7_8, R.string.musculo_7, "barra_m7_8.gif",R.string.barra_m7_8, "D3_M7_Notas_8", "D3_M7_Reps_8", "D3_M7_Series_8", "D3_M7_Peso_8");
        wordsList.add(word);

        word = new Word( "CpQdOYwppbw", R.string.barra_m7_9, R.string.musculo_7, "barra_m7_9.gif",R.string.barra_m7_9, "D3_M7_Notas_9", "D3_M7_Reps_9", "D3_M7_Series_9", "D3_M7_Peso_9");
        wordsList.add(word);

        word = new Word( "Ai2nNHpF-VI", R.string.barra_m7_10, R.string.musculo_7, "barra_m7_10.gif",R.string.barra_m7_10, "D3_M7_Notas_10", "D3_M7_Reps_10", "D3_M7_Series_10", "D3_M7_Peso_10");
        wordsList.add(word);

        word = new Word( "1UW7WB2j-50", R.string.barra_m7_11, R.string.musculo_7, "barra_m7_11.gif",R.string.barra_m7_11, "D3_M7_Notas_11", "D3_M7_Reps_11", "D3_M7_Series_11", "D3_M7_Peso_11");
        wordsList.add(word);

        word = new Word( "5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif",R.string.barra_m7_12, "D3_M7_Notas_12", "D3_M7_Reps_12", "D3_M7_Series_12", "D3_M7_Peso_12");
        wordsList.add(word);

        word = new Word( "kcvIlI96JwQ", R.string.barra_m7_13, R.string.musculo_7, "barra_m7_13.gif",R.string.barra_m7_13, "D3_M7_Notas_13", "D3_M7_Reps_13", "D3_M7_Series_13", "D3_M7_Peso_13");
        wordsList.add(word);

        word = new Word( "kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif",R.string.barra_m7_14, "D3_M7_Notas_14", "D3_M7_Reps_14", "D3_M7_Series_14", "D3_M7_Peso_14");
        wordsList.add(word);

        word = new Word( "E_l9EiQOvlU", R.string.barra_m7_15, R.string.musculo_7, "barra_m7_15.gif",R.string.barra_m7_15, "D3_M7_Notas_15", "D3_M7_Reps_15", "D3_M7_Series_15", "D3_M7_Peso_15");
        wordsList.add(word);

        word = new Word( "_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif",R.string.barra_m7_16, "D3_M7_Notas_16", "D3_M7_Reps_16", "D3_M7_Series_16", "D3_M7_Peso_16");
        wordsList.add(word);

        word = new Word( "2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif",R.string.barra_m7_17, "D3_M7_Notas_17", "D3_M7_Reps_17", "D3_M7_Series_17", "D3_M7_Peso_17");
        wordsList.add(word);

        word = new Word( "HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif",R.string.barra_m7_18, "D3_M7_Notas_18", "D3_M7_Reps_18", "D3_M7_Series_18", "D3_M7_Peso_18");
        wordsList.add(word);

        word = new Word( "-oDea5RXQwg", R.string.barra_m7_19, R.string.musculo_7, "barra_m7_19.gif",R.string.barra_m7_19, "D3_M7_Notas_19", "D3_M7_Reps_19", "D3_M7_Series_19", "D3_M7_Peso_19");
        wordsList.add(word);

        word = new Word( "xLpn1wjk_OI", R.string.barra_m7_20, R.string.musculo_7, "barra_m7_20.gif",R.string.barra_m7_20, "D3_M7_Notas_20", "D3_M7_Reps_20", "D3_M7_Series_20", "D3_M7_Peso_20");
        wordsList.add(word);

        word = new Word( "-0gfNtSHQhA", R.string.barra_m7_21, R.string.musculo_7, "barra_m7_21.gif",R.string.barra_m7_21, "D3_M7_Notas_21", "D3_M7_Reps_21", "D3_M7_Series_21", "D3_M7_Peso_21");
        wordsList.add(word);

        word = new Word( "G82bd1oOk1E", R.string.barra_m7_22, R.string.musculo_7, "barra_m7_22.gif",R.string.barra_m7_22, "D3_M7_Notas_22", "D3_M7_Reps_22", "D3_M7_Series_22", "D3_M7_Peso_22");
        wordsList.add(word);

        // From here on, the fifth argument is a separate Desc_ resource and the key suffixes run
        // from 39 to 50 instead of continuing from 22. For example, position 22 uses the keys
        // ending in _39 and position 33 uses the keys ending in _50.
        word = new Word("sNKyT22Drak", R.string.z02, R.string.musculo_7, "z02.gif",R.string.Desc_z02, "D3_M7_Notas_39", "D3_M7_Reps_39", "D3_M7_Series_39", "D3_M7_Peso_39");
        wordsList.add(word);

        word = new Word("x08sjIS7Q-Y", R.string.z03, R.string.musculo_7, "z03.gif",R.string.Desc_z03, "D3_M7_Notas_40", "D3_M7_Reps_40", "D3_M7_Series_40", "D3_M7_Peso_40");
        wordsList.add(word);

        word = new Word("OzBfHyk3uvc", R.string.z08, R.string.musculo_7, "z08.gif",R.string.Desc_z08, "D3_M7_Notas_41", "D3_M7_Reps_41", "D3_M7_Series_41", "D3_M7_Peso_41");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_7, "z15.gif",R.string.Desc_z15, "D3_M7_Notas_42", "D3_M7_Reps_42", "D3_M7_Series_42", "D3_M7_Peso_42");
        wordsList.add(word);

        word = new Word("8DfxDglAL5Y", R.string.z22, R.string.musculo_7, "z22.gif",R.string.Desc_z22, "D3_M7_Notas_43", "D3_M7_Reps_43", "D3_M7_Series_43", "D3_M7_Peso_43");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_7, "z34.gif",R.string.Desc_z34, "D3_M7_Notas_44", "D3_M7_Reps_44", "D3_M7_Series_44", "D3_M7_Peso_44");
        wordsList.add(word);

        word = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_7, "z88.gif",R.string.Desc_z88, "D3_M7_Notas_45", "D3_M7_Reps_45", "D3_M7_Series_45", "D3_M7_Peso_45");
        wordsList.add(word);

        word = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_7, "z89.gif",R.string.Desc_z89, "D3_M7_Notas_46", "D3_M7_Reps_46", "D3_M7_Series_46", "D3_M7_Peso_46");
        wordsList.add(word);

        word = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_7, "z91.gif",R.string.Desc_z91, "D3_M7_Notas_47", "D3_M7_Reps_47", "D3_M7_Series_47", "D3_M7_Peso_47");
        wordsList.add(word);

        word = new Word("Q2eWSg5oHZw", R.string.z93, R.string.musculo_7, "z93.gif",R.string.Desc_z93, "D3_M7_Notas_48", "D3_M7_Reps_48", "D3_M7_Series_48", "D3_M7_Peso_48");
        wordsList.add(word);

        word = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_7, "z101.gif",R.string.Desc_z101, "D3_M7_Notas_49", "D3_M7_Reps_49", "D3_M7_Series_49", "D3_M7_Peso_49");
        wordsList.add(word);

        word = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_7, "z105.gif",R.string.Desc_z105, "D3_M7_Notas_50", "D3_M7_Reps_50", "D3_M7_Series_50", "D3_M7_Peso_50");
        wordsList.add(word);

    }

    private void setUpBottomBanner() {

        // The request carries no targeting apart from the test-device mark.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both overrides only call the base implementation, so load and close events add no
        // behaviour here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field stays null if onCreateView never ran, so the check avoids a
        // NullPointerException in that case.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the AdView while the fragment is in the background stops its ad work until
        // onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Runs in onDestroy rather than onDestroyView, so the AdView is released only when the
            // whole fragment goes away; after this it must not be used again.
            mBottomBanner.destroy();
        }
    }
}
