/*
 * Fragment for one routine list that builds a fixed catalogue of exercise entries, shows them in a
 * one-column RecyclerView and loads a bottom banner ad. onCreateView wires the adapter to the same
 * list object that prepareWordsList then fills, and registers this fragment as the adapter's click
 * listener. A click copies the chosen entry's fields into the "spWords" preferences and then
 * starts WordActivity. The ad view is paused, resumed and destroyed along with the fragment's
 * lifecycle.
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

public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener {
    /**
     * Passed to addTestDevice in setUpBottomBanner when the ad request is built.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;
    public MiRutina1Frag1() {
    }

    /**
     * Opened in onCreateView, so itemClicked relies on onCreateView having run first.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Built from wordsList and registered with this fragment as its click listener.
     */
    RecyclerAdapter7 mRecyclerAdapter;
    private RecyclerView mRecyclerView;


    /**
     * The same object is handed to the adapter, so entries added here after setAdapter are the
     * ones the adapter receives.
     */
    private List<Word> wordsList;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View v = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);
        mBottomBanner = (AdView) v.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // MODE_PRIVATE keeps the "spWords" file readable only by this app; itemClicked writes the
        // selected entry into it.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.reciclador);
        // The adapter is created before the list is filled; the entries are added by
        // prepareWordsList below, before this method returns the view.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // resizing on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single column, so the grid behaves like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Called after setAdapter but still inside onCreateView, so the list is full before the
        // first layout pass.
        prepareWordsList();
        return v;

    }



    @Override
    public void itemClicked(View view, int position) {
        // The position is looked up in this fragment's list, so it only matches the row tapped
        // while the adapter shows this same list in this order.
        Word model = wordsList.get(position);
        int word = model.getWord();
        int pos = model.getPartOfSpeech();
        String gif = model.getGif();
        int texto = model.getTexto();
        String notas = model.getNotas();
        String video = model.getVideo();
        String reps = model.getReps();
        String series = model.getSeries();
        String peso = model.getPeso();
        // A fresh editor for each click; each selected field is written under a fixed key,
        // replacing any value from a previous click.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word",word);
        mEditor.putInt("pos",pos);
        mEditor.putString("gif",gif);
        mEditor.putInt("texto",texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously, so the values are on disk before the next activity is
        // started.
        mEditor.commit();
        // No extras are put on the intent; the selection is carried only through the preferences
        // written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);

    }

    /**
     * Appends a fixed set of entries in display order: fourteen built from the barra_m1 resources,
     * then twenty-one from the z resources, 35 in all.
     */
    private void prepareWordsList() {
        // Each entry pairs string resource ids with a gif asset file name and a set of
        // per-exercise key strings; the gif name must match an asset, because the adapter opens it
        // by that path.
        Word word = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1, "barra_m1_1.gif",  R.string.barra_m1_1, "D3_M1_Notas_1", "D3_M1_Reps_1", "D3_M1_Series_1", "D3_M1_Peso_1");
        wordsList.add(word);
        Word book = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1, "barra_m1_2.gif",  R.string.barra_m1_2, "D3_M1_Notas_2", "D3_M1_Reps_2", "D3_M1_Series_2", "D3_M1_Peso_2");
        wordsList.add(book);
        Word word1 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1, "barra_m1_3.gif",  R.string.barra_m1_3, "D3_M1_Notas_3", "D3_M1_Reps_3", "D3_M1_Series_3", "D3_M1_Peso_3");
        wordsList.add(word1);
        Word word2 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1, "barra_m1_4.gif",  R.string.barra_m1_4, "D3_M1_Notas_4", "D3_M1_Reps_4", "D3_M1_Series_4", "D3_M1_Peso_4");
        wordsList.add(word2);
        Word word3 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1, "barra_m1_5.gif",  R.string.barra_m1_5, "D3_M1_Notas_5", "D3_M1_Reps_5", "D3_M1_Series_5", "D3_M1_Peso_5");
        wordsList.add(word3);
        Word word4 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1, "barra_m1_6.gif",  R.string.barra_m1_6, "D3_M1_Notas_6", "D3_M1_Reps_6", "D3_M1_Series_6", "D3_M1_Peso_6");
        wordsList.add(word4);
        Word word5 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1, "barra_m1_7.gif",  R.string.barra_m1_7, "D3_M1_Notas_7", "D3_M1_Reps_7", "D3_M1_Series_7", "D3_M1_Peso_7");
        wordsList.add(word5);
        Word word6 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1, "barra_m1_8.gif",  R.string.barra_m1_8, "D3_M1_Notas_8", "D3_M1_Reps_8", "D3_M1_Series_8", "D3_M1_Peso_8");
        wordsList.add(word6);
        Word word7 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1, "barra_m1_9.gif",  R.string.barra_m1_9, "D3_M1_Notas_9", "D3_M1_Reps_9", "D3_M1_Series_9", "D3_M1_Peso_9");
        wordsList.add(word7);
        Word word8 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1, "barra_m1_10.gif",  R.string.barra_m1_10, "D3_M1_Notas_10", "D3_M1_Reps_10", "D3_M1_Series_10", "D3_M1_Peso_10");
        wordsList.add(word8);
        Word word9 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1, "barra_m1_11.gif",  R.string.barra_m1_11, "D3_M1_Notas_11", "D3_M1_Reps_11", "D3_M1_Series_11", "D3_M1_Peso_11");
        wordsList.add(word9);
        Word word10 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1, "barra_m1_12.gif",  R.string.barra_m1_12, "D3_M1_Notas_12", "D3_M1_Reps_12", "D3_M1_Series_12", "D3_M1_Peso_12");
        wordsList.add(word10);
        Word word11 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1, "barra_m1_13.gif",  R.string.barra_m1_13, "D3_M1_Notas_13", "D3_M1_Reps_13", "D3_M1_Series_13", "D3_M1_Peso_13");
        wordsList.add(word11);
        Word word12 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1, "barra_m1_14.gif",  R.string.barra_m1_14, "D3_M1_Notas_14", "D3_M1_Reps_14", "D3_M1_Series_14", "D3_M1_Peso_14");
        wordsList.add(word12);

        // The per-entry key strings continue from 25 here instead of 15, so keys in this second
        // group do not reuse any key from the first group.
        Word word24 = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_1, "z11.gif",  R.string.Desc_z11, "D3_M1_Notas_25", "D3_M1_Reps_25", "D3_M1_Series_25", "D3_M1_Peso_25");
        wordsList.add(word24);
        Word word25 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_1, "z15.gif",  R.string.Desc_z15, "D3_M1_Notas_26", "D3_M1_Reps_26", "D3_M1_Series_26", "D3_M1_Peso_26");
        wordsList.add(word25);
        Word word26 = new Word("mDIeogZ8SYQ", R.string.z17, R.string.musculo_1, "z17.gif",  R.string.Desc_z17, "D3_M1_Notas_27", "D3_M1_Reps_27", "D3_M1_Series_27", "D3_M1_Peso_27");
        wordsList.add(word26);
        Word word27 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_1, "z18.gif",  R.string.Desc_z18, "D3_M1_Notas_28", "D3_M1_Reps_28", "D3_M1_Series_28", "D3_M1_Peso_28");
        wordsList.add(word27);
        Word word28 = new Word("MXCiTkb6AOU", R.string.z21, R.string.musculo_1, "z21.gif",  R.string.Desc_z21, "D3_M1_Notas_29", "D3_M1_Reps_29", "D3_M1_Series_29", "D3_M1_Peso_29");
        wordsList.add(word28);
        Word word29 = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_1, "z23.gif",  R.string.Desc_z23, "D3_M1_Notas_30", "D3_M1_Reps_30", "D3_M1_Series_30", "D3_M1_Peso_30");
        wordsList.add(word29);
        Word word30 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_1, "z34.gif",  R.string.Desc_z34, "D3_M1_Notas_31", "D3_M1_Reps_31", "D3_M1_Series_31", "D3_M1_Peso_31");
        wordsList.add(word30);
        Word word31 = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_1, "z37.gif",  R.string.Desc_z37, "D3_M1_Notas_32", "D3_M1_Reps_32", "D3_M1_Series_32", "D3_M1_Peso_32");
        wordsList.add(word31);
        Word word32 = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_1, "z40.gif",  R.string.Desc_z40, "D3_M1_Notas_33", "D3_M1_Reps_33", "D3_M1_Series_33", "D3_M1_Peso_33");
        wordsList.add(word32);
        Word word33 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_1, "z50.gif",  R.string.Desc_z50, "D3_M1_Notas_34", "D3_M1_Reps_34", "D3_M1_Series_34", "D3_M1_Peso_34");
        wordsList.add(word33);
        Word word34 = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_1, "z55.gif",  R.string.Desc_z55, "D3_M1_Notas_35", "D3_M1_Reps_35", "D3_M1_Series_35", "D3_M1_Peso_35");
        wordsList.add(word34);
        Word word35 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_1, "z56.gif",  R.string.Desc_z56, "D3_M1_Notas_36", "D3_M1_Reps_36", "D3_M1_Series_36", "D3_M1_Peso_36");
        wordsList.add(word35);
        Word word36 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_1, "z59.gif",  R.string.Desc_z59, "D3_M1_Notas_37", "D3_M1_Reps_37", "D3_M1_Series_37", "D3_M1_Peso_37");
        wordsList.add(word36);
        Word word37 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_1, "z75.gif",  R.string.Desc_z75, "D3_M1_Notas_38", "D3_M1_Reps_38", "D3_M1_Series_38", "D3_M1_Peso_38");
        wordsList.add(word37);
        Word word38 = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_1, "z80.gif",  R.string.Desc_z80, "D3_M1_Notas_39", "D3_M1_Reps_39", "D3_M1_Series_39", "D3_M1_Peso_39");
        wordsList.add(word38);
        Word word39 = new Word("RGWa4Ae7KJc", R.string.z81, R.string.musculo_1, "z81.gif",  R.string.Desc_z81, "D3_M1_Notas_40", "D3_M1_Reps_40", "D3_M1_Series_40", "D3_M1_Peso_40");
        wordsList.add(word39);
        Word word40 = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_1, "z87.gif",  R.string.Desc_z87, "D3_M1_Notas_41", "D3_M1_Reps_41", "D3_M1_Series_41", "D3_M1_Peso_41");
        wordsList.add(word40);
        Word word41 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_1, "z88.gif",  R.string.Desc_z88, "D3_M1_Notas_42", "D3_M1_Reps_42", "D3_M1_Series_42", "D3_M1_Peso_42");
        wordsList.add(word41);
        Word word42 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_1, "z89.gif",  R.string.Desc_z89, "D3_M1_Notas_43", "D3_M1_Reps_43", "D3_M1_Series_43", "D3_M1_Peso_43");
        wordsList.add(word42);
        Word word43 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_1, "z91.gif",  R.string.Desc_z91, "D3_M1_Notas_44", "D3_M1_Reps_44", "D3_M1_Series_44", "D3_M1_Peso_44");
        wordsList.add(word43);
        Word word44 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_1, "z105.gif",  R.string.Desc_z105, "D3_M1_Notas_45", "D3_M1_Reps_45", "D3_M1_Series_45", "D3_M1_Peso_46");
        wordsList.add(word44);
    }
    /**
     * Builds one ad request for the banner found in onCreateView and starts loading it.
     */
    private void setUpBottomBanner() {
        // The builder marks the listed device as a test device for this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        // Loading starts here, while onCreateView is still running.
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
        // The null check covers calls made when onCreateView never assigned the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner when the fragment pauses matches the resume call in onResume.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is released when the fragment itself is destroyed, after the pause in onPause
        // has already run.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
