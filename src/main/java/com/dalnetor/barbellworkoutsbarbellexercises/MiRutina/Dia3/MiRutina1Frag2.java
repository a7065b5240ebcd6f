/*
 * Shows a one-column list of 24 fixed exercise entries under a bottom banner ad, and opens a
 * detail screen when one is tapped. onCreateView inflates the layout, starts the ad load, wires a
 * RecyclerAdapter7 to wordsList with this fragment as its click listener, then fills the list.
 * When itemClicked fires, the chosen Word's fields are written to the "spWords" preferences and
 * WordActivity is started, so the preferences are how the choice reaches that screen. The resume,
 * pause and destroy callbacks pass the fragment's lifecycle on to the banner.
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
 * Acts as the adapter's click listener, so item taps come back to itemClicked here.
 */
public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener {
    private Context mContext;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so that the device with this ID is served test ads, not live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Holds the entries in display order; itemClicked reads it at the position it is given.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Opened in onCreateView, so itemClicked relies on onCreateView having run first.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Kept as a field but replaced by a new editor on each click.
     */
    private SharedPreferences.Editor mEditor;

    public MiRutina1Frag2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = v.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // The file name and keys must match what the reading side uses; MODE_PRIVATE keeps the
        // file to this app.
        mSharedPreferences = getActivity().getSharedPreferences("spWords",Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = v.findViewById(R.id.reciclador);
        // The adapter gets the list while it is still empty; prepareWordsList fills that same list
        // object afterwards.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        // Without this the adapter has no listener and taps never reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single column, laid out like a vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.getContext(),1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Filled after setAdapter, with no change notification afterwards.
        prepareWordsList();

        return v;

    }
    @Override
    public void itemClicked(View view, int position) {
        // A position outside 0 to 23 would throw IndexOutOfBoundsException, since the list holds
        // exactly 24 entries.
        Word respectiveWord = wordsList.get(position);
        int mWord = respectiveWord.getWord();
        int mPos = respectiveWord.getPartOfSpeech();
        String mGif = respectiveWord.getGif();
        int mTexto = respectiveWord.getTexto();
        String mNotas = respectiveWord.getNotas();
        String mVideo = respectiveWord.getVideo();
        String mReps = respectiveWord.getReps();
        String mSeries = respectiveWord.getSeries();
        String mPeso = respectiveWord.getPeso();

        // Every click writes the same keys, so only the entry clicked last is stored; earlier
        // values are overwritten, not kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word",mWord);
        mEditor.putInt("pos",mPos);
        mEditor.putString("gif",mGif);
        mEditor.putInt("texto",mTexto);
        mEditor.putString("notas", mNotas);
        mEditor.putString("video", mVideo);
        mEditor.putString("reps", mReps);
        mEditor.putString("series", mSeries);
        mEditor.putString("peso", mPeso);
        // commit writes synchronously and returns only once the values are saved, so they are in
        // place before WordActivity is started on the next lines.
        mEditor.commit();
        // No extras are added; the new activity gets the choice only through the preferences
        // written above.
        Intent i = new Intent(getContext(), WordActivity.class);
        startActivity(i);
    }

    // Add Words to the list
    private void prepareWordsList(){

        // Entries 1 to 17 pass the same barra_m2 string resource as both the third and sixth
        // arguments, and their gif name and the four keys share the same index, e.g. entry 3 uses
        // barra_m2_3.gif and "D3_M2_Notas_3".
        Word w = new Word("yrEfR4WEiRk",R.string.barra_m2_1, R.string.musculo_2, "barra_m2_1.gif", R.string.barra_m2_1,"D3_M2_Notas_1","D3_M2_Reps_1","D3_M2_Series_1","D3_M2_Peso_1");
        wordsList.add(w);
        w = new Word("MEdbLbPm65E",R.string.barra_m2_2, R.string.musculo_2, "barra_m2_2.gif", R.string.barra_m2_2,"D3_M2_Notas_2","D3_M2_Reps_2","D3_M2_Series_2","D3_M2_Peso_2");
        wordsList.add(w);
        w = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.musculo_2, "barra_m2_3.gif",R.string.barra_m2_3,"D3_M2_Notas_3","D3_M2_Reps_3","D3_M2_Series_3","D3_M2_Peso_3");
        wordsList.add(w);
        w = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.musculo_2, "barra_m2_4.gif", R.string.barra_m2_4,"D3_M2_Notas_4","D3_M2_Reps_4","D3_M2_Series_4","D3_M2_Peso_4");
        wordsList.add(w);
        w = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.musculo_2, "barra_m2_5.gif", R.string.barra_m2_5,"D3_M2_Notas_5","D3_M2_Reps_5","D3_M2_Series_5","D3_M2_Peso_5");
        wordsList.add(w);
        w = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.musculo_2, "barra_m2_6.gif", R.string.barra_m2_6,"D3_M2_Notas_6","D3_M2_Reps_6","D3_M2_Series_6","D3_M2_Peso_6");
        wordsList.add(w);
        w = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.musculo_2, "barra_m2_7.gif",R.string.barra_m2_7,"D3_M2_Notas_7","D3_M2_Reps_7","D3_M2_Series_7","D3_M2_Peso_7");
        wordsList.add(w);
        w = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.musculo_2, "barra_m2_8.gif", R.string.barra_m2_8,"D3_M2_Notas_8","D3_M2_Reps_8","D3_M2_Series_8","D3_M2_Peso_8");
        wordsList.add(w);
        w = new Word("hd8D9jtXcjM", R.string.barra_m2_9, R.string.musculo_2, "barra_m2_9.gif", R.string.barra_m2_9,"D3_M2_Notas_9","D3_M2_Reps_9","D3_M2_Series_9","D3_M2_Peso_9");
        wordsList.add(w);
        w = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.musculo_2, "barra_m2_10.gif", R.string.barra_m2_10,"D3_M2_Notas_10","D3_M2_Reps_10","D3_M2_Series_10","D3_M2_Peso_10");
        wordsList.add(w);
        w = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.musculo_2, "barra_m2_11.gif",R.string.barra_m2_11,"D3_M2_Notas_11","D3_M2_Reps_11","D3_M2_Series_11","D3_M2_Peso_11");
        wordsList.add(w);
        w = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.musculo_2, "barra_m2_12.gif", R.string.barra_m2_12,"D3_M2_Notas_12","D3_M2_Reps_12","D3_M2_Series_12","D3_M2_Peso_12");
        wordsList.add(w);
        w = new Word("mfqmVqwO5Fc", R.string.barra_m2_13, R.string.musculo_2, "barra_m2_13.gif", R.string.barra_m2_13,"D3_M2_Notas_13","D3_M2_Reps_13","D3_M2_Series_13","D3_M2_Peso_13");
        wordsList.add(w);
        w = new Word("UGyjDScpfEQ", R.string.barra_m2_14, R.string.musculo_2, "barra_m2_14.gif",R.string.barra_m2_14,"D3_M2_Notas_14","D3_M2_Reps_14","D3_M2_Series_14","D3_M2_Peso_14");
        wordsList.add(w);
        w = new Word("MJ56DT34U64", R.string.barra_m2_15, R.string.musculo_2, "barra_m2_15.gif", R.string.barra_m2_15,"D3_M2_Notas_15","D3_M2_Reps_15","D3_M2_Series_15","D3_M2_Peso_15");
        wordsList.add(w);
        w = new Word("9voe7CGzD5M", R.string.barra_m2_16, R.string.musculo_2, "barra_m2_16.gif", R.string.barra_m2_16,"D3_M2_Notas_16","D3_M2_Reps_16","D3_M2_Series_16","D3_M2_Peso_16");
        wordsList.add(w);
        w = new Word("bH4BnTbBrf0", R.string.barra_m2_17, R.string.musculo_2, "barra_m2_17.gif",R.string.barra_m2_17,"D3_M2_Notas_17","D3_M2_Reps_17","D3_M2_Series_17","D3_M2_Peso_17");
        wordsList.add(w);
        // Entries 18 to 24 switch to z-named resources with a separate Desc_ string in the sixth
        // argument, while their keys go on counting from 18 to 24, so key numbers no longer match
        // the resource names.
        w = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_2, "z18.gif", R.string.Desc_z18, "D3_M2_Notas_18","D3_M2_Reps_18","D3_M2_Series_18","D3_M2_Peso_18");
        wordsList.add(w);
        w = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_2, "z34.gif", R.string.Desc_z34, "D3_M2_Notas_19","D3_M2_Reps_19","D3_M2_Series_19","D3_M2_Peso_19");
        wordsList.add(w);
        w = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_2, "z56.gif", R.string.Desc_z56, "D3_M2_Notas_20","D3_M2_Reps_20","D3_M2_Series_20","D3_M2_Peso_20");
        wordsList.add(w);
        w = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_2, "z59.gif", R.string.Desc_z59, "D3_M2_Notas_21","D3_M2_Reps_21","D3_M2_Series_21","D3_M2_Peso_21");
        wordsList.add(w);
        w = new Word("ZcEpO65_OdU", R.string.z86, R.string.musculo_2, "z86.gif", R.string.Desc_z86, "D3_M2_Notas_22","D3_M2_Reps_22","D3_M2_Series_22","D3_M2_Peso_22");
        wordsList.add(w);
        w = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_2, "z100.gif", R.string.Desc_z100, "D3_M2_Notas_23","D3_M2_Reps_23","D3_M2_Series_23","D3_M2_Peso_23");
        wordsList.add(w);
        w = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_2, "z101.gif", R.string.Desc_z101, "D3_M2_Notas_24","D3_M2_Reps_24","D3_M2_Series_24","D3_M2_Peso_24");
        wordsList.add(w);
    }

    /** Loads the bottom banner ad */
    private void setUpBottomBanner() {
        // Built again on every call; the test-device entry applies only to the device with
        // DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after loadAd is called, and both of its callbacks are empty, so
        // the load result does not change anything in this fragment.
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

    /** Called when returning to the fragment */
    @Override
    public void onResume() {
        super.onResume();
        // The banner is only set in onCreateView, so this check covers a resume that comes before
        // any view exists.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the fragment */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner while the fragment is not in view stops its work until onResume
        // resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner frees its resources; after this it must not be resumed or loaded
        // again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
