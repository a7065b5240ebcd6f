/*
 * Shows a one-column list of 24 fixed entries, with a banner ad under or over it, and opens
 * WordActivity when an entry is tapped. onCreateView inflates the layout, starts the ad request,
 * wires a RecyclerAdapter7 to the shared wordsList with this fragment as its click listener, and
 * then fills that list. itemClicked uses the tapped position to look up the same list and copies
 * that entry's fields into the "spWords" preferences before it starts the activity. The pause,
 * resume and destroy callbacks pass the fragment lifecycle on to the AdView so the ad follows the
 * fragment's state.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5;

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

public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener{

    /**
     * The "spWords" file is opened in private mode in onCreateView, so it is null until the view
     * has been created.
     */
    private android.content.SharedPreferences mSharedPreferences;
    /**
     * A new editor is created on each click rather than once, so every tap writes a fresh batch of
     * values.
     */
    private android.content.SharedPreferences.Editor mEditor;
    /**
     * Owned by this fragment and handed to the adapter by reference; list index equals the adapter
     * position passed to itemClicked.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that a device with this id is served test ads
     * instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // The banner must be found before setUpBottomBanner runs, because that method calls loadAd
        // on this field without a null check.
        mBottomBanner = (AdView) RootView.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Word Adapter
        mSharedPreferences = getActivity().getSharedPreferences("spWords",
                Context.MODE_PRIVATE);
        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) RootView.findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty; prepareWordsList fills it later
        // in this method, before the view is returned and laid out.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A span count of 1 makes the grid a single vertical column, one entry per row.
        GridLayoutManager Lman = new GridLayoutManager(getContext(),1);
        mRecyclerView.setLayoutManager(Lman);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

        return RootView;

    }


    @Override
    public void itemClicked(View view, int position) {
        // List.get throws IndexOutOfBoundsException if the adapter reports a position outside 0 to
        // 23.
        Word word = wordsList.get(position);
        int audioRes = wordsList.get(position).getWord();
        int pos = wordsList.get(position).getPartOfSpeech();
        String imageRes = wordsList.get(position).getGif();
        int defRes = wordsList.get(position).getTexto();
        String notas = wordsList.get(position).getNotas();
        String video = wordsList.get(position).getVideo();
        String reps = wordsList.get(position).getReps();
        String series = wordsList.get(position).getSeries();
        String peso = wordsList.get(position).getPeso();

        // Each key is overwritten on every tap, so the file only ever holds the most recently
        // tapped entry; for example, tapping row 0 stores the values built from "D5_M2_Notas_1"
        // and related keys.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", audioRes);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", imageRes);
        mEditor.putInt("texto", defRes);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes to storage synchronously and returns only when done, so the values are
        // saved before startActivity runs; apply would write in the background.
        mEditor.commit();

        // No extras are put on the Intent; the tapped entry is passed only through the "spWords"
        // preferences written above.
        startActivity(new Intent(getContext(), WordActivity.class));

    }


    /**
     * Builds 24 entries in display order, each with a string id, three string resource ids, a gif
     * file name and four key strings of the form "D5_M2_<field>_<n>", where n runs from 1 to 24.
     * All entries use R.string.musculo_2 as their third argument.
     */
    private void prepareWordsList() {

        // For entries 1 to 17, the same barra_m2_n resource is passed both second and fifth; from
        // entry 18 on, distinct zNN and Desc_zNN resources fill those slots.
        Word word = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.musculo_2, "barra_m2_1.gif", R.string.barra_m2_1, "D5_M2_Notas_1", "D5_M2_Reps_1", "D5_M2_Series_1", "D5_M2_Peso_1");
        wordsList.add(word);

        Word word1 = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.musculo_2, "barra_m2_2.gif", R.string.barra_m2_2, "D5_M2_Notas_2", "D5_M2_Reps_2", "D5_M2_Series_2", "D5_M2_Peso_2");
        wordsList.add(word1);

        Word word2 = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.musculo_2, "barra_m2_3.gif", R.string.barra_m2_3, "D5_M2_Notas_3", "D5_M2_Reps_3", "D5_M2_Series_3", "D5_M2_Peso_3");
        wordsList.add(word2);

        Word word3 = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.musculo_2, "barra_m2_4.gif", R.string.barra_m2_4, "D5_M2_Notas_4", "D5_M2_Reps_4", "D5_M2_Series_4", "D5_M2_Peso_4");
        wordsList.add(word3);

        Word word4 = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.musculo_2, "barra_m2_5.gif", R.string.barra_m2_5, "D5_M2_Notas_5", "D5_M2_Reps_5", "D5_M2_Series_5", "D5_M2_Peso_5");
        wordsList.add(word4);

        Word word5 = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.musculo_2, "barra_m2_6.gif", R.string.barra_m2_6, "D5_M2_Notas_6", "D5_M2_Reps_6", "D5_M2_Series_6", "D5_M2_Peso_6");
        wordsList.add(word5);

        Word word6 = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.musculo_2, "barra_m2_7.gif", R.string.barra_m2_7, "D5_M2_Notas_7", "D5_M2_Reps_7", "D5_M2_Series_7", "D5_M2_Peso_7");
        wordsList.add(word6);

        Word word7 = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.musculo_2, "barra_m2_8.gif", R.string.barra_m2_8, "D5_M2_Notas_8", "D5_M2_Reps_8", "D5_M2_Series_8", "D5_M2_Peso_8");
        wordsList.add(word7);

        Word word8 = new Word("hd8D9jtXcjM", R.string.barra_m2_9, R.string.musculo_2, "barra_m2_9.gif", R.string.barra_m2_9, "D5_M2_Notas_9", "D5_M2_Reps_9", "D5_M2_Series_9", "D5_M2_Peso_9");
        wordsList.add(word8);

        Word word9 = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.musculo_2, "barra_m2_10.gif", R.string.barra_m2_10, "D5_M2_Notas_10", "D5_M2_Reps_10", "D5_M2_Series_10", "D5_M2_Peso_10");
        wordsList.add(word9);

        Word word10 = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.musculo_2, "barra_m2_11.gif", R.string.barra_m2_11, "D5_M2_Notas_11", "D5_M2_Reps_11", "D5_M2_Series_11", "D5_M2_Peso_11");
        wordsList.add(word10);

        Word word11 = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.musculo_2, "barra_m2_12.gif", R.string.barra_m2_12, "D5_M2_Notas_12", "D5_M2_Reps_12", "D5_M2_Series_12", "D5_M2_Peso_12");
        wordsList.add(word11);

        Word word12 = new Word("mfqmVqwO5Fc", R.string.barra_m2_13, R.string.musculo_2, "barra_m2_13.gif", R.string.barra_m2_13, "D5_M2_Notas_13", "D5_M2_Reps_13", "D5_M2_Series_13", "D5_M2_Peso_13");
        wordsList.add(word12);

        Word word13 = new Word("UGyjDScpfEQ", R.string.barra_m2_14, R.string.musculo_2, "barra_m2_14.gif", R.string.barra_m2_14, "D5_M2_Notas_14", "D5_M2_Reps_14", "D5_M2_Series_14", "D5_M2_Peso_14");
        wordsList.add(word13);

        Word word14 = new Word("MJ56DT34U64", R.string.barra_m2_15, R.string.musculo_2, "barra_m2_15.gif", R.string.barra_m2_15, "D5_M2_Notas_15", "D5_M2_Reps_15", "D5_M2_Series_15", "D5_M2_Peso_15");
        wordsList.add(word14);

        Word word15 = new Word("9voe7CGzD5M", R.string.barra_m2_16, R.string.musculo_2, "barra_m2_16.gif", R.string.barra_m2_16, "D5_M2_Notas_16", "D5_M2_Reps_16", "D5_M2_Series_16", "D5_M2_Peso_16");
        wordsList.add(word15);

        Word word16 = new Word("bH4BnTbBrf0", R.string.barra_m2_17, R.string.musculo_2, "barra_m2_17.gif", R.string.barra_m2_17, "D5_M2_Notas_17", "D5_M2_Reps_17", "D5_M2_Series_17", "D5_M2_Peso_17");
        wordsList.add(word16);

        // The numbering of the key strings keeps counting from 18 here, even though the resource
        // and gif names switch to a different scheme.
        Word word17 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_2, "z18.gif", R.string.Desc_z18, "D5_M2_Notas_18", "D5_M2_Reps_18", "D5_M2_Series_18", "D5_M2_Peso_18");
        wordsList.add(word17);

        Word word18 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_2, "z34.gif", R.string.Desc_z34, "D5_M2_Notas_19", "D5_M2_Reps_19", "D5_M2_Series_19", "D5_M2_Peso_19");
        wordsList.add(word18);

        Word word19 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_2, "z56.gif", R.string.Desc_z56, "D5_M2_Notas_20", "D5_M2_Reps_20", "D5_M2_Series_20", "D5_M2_Peso_20");
        wordsList.add(word19);

        Word word20 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_2, "z59.gif", R.string.Desc_z59, "D5_M2_Notas_21", "D5_M2_Reps_21", "D5_M2_Series_21", "D5_M2_Peso_21");
        wordsList.add(word20);

        Word word21 = new Word("ZcEpO65_OdU", R.string.z86, R.string.musculo_2, "z86.gif", R.string.Desc_z86, "D5_M2_Notas_22", "D5_M2_Reps_22", "D5_M2_Series_22", "D5_M2_Peso_22");
        wordsList.add(word21);

        Word word22 = new Word("v_vhmbfQRcE", R.string.z100, R.string.musculo_2, "z100.gif", R.string.Desc_z100, "D5_M2_Notas_23", "D5_M2_Reps_23", "D5_M2_Series_23", "D5_M2_Peso_23");
        wordsList.add(word22);

        Word word23 = new Word("zZxMxLtjVgI", R.string.z101, R.string.musculo_2, "z101.gif", R.string.Desc_z101, "D5_M2_Notas_24", "D5_M2_Reps_24", "D5_M2_Series_24", "D5_M2_Peso_24");
        wordsList.add(word23);
    }
    private void setUpBottomBanner() {
        // The request is built and loaded in one step each time onCreateView runs, so recreating
        // the view sends a new ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd, so a load that finished earlier would not reach it.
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
        // The null check covers lifecycle callbacks that arrive when onCreateView never ran,
        // leaving the banner unassigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the AdView while the fragment is not in the foreground stops its refresh and
            // other background activity.
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // destroy is called in onDestroy rather than onDestroyView, so the AdView is held
            // until the fragment itself is destroyed.
            mBottomBanner.destroy();
        }
    }

}
