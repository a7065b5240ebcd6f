/*
 * A fragment inflates a layout holding a banner ad and a one-column list, fills the list with 24
 * fixed Word entries, and opens WordActivity when an entry is tapped. The list, its adapter and
 * the click callback share wordsList. Entries are added in a fixed order, and itemClicked uses the
 * clicked position as the index into that list. Before starting WordActivity, the tapped entry's
 * fields are written into the "spWords" SharedPreferences file, and the intent carries nothing
 * else. The banner follows the fragment lifecycle: it is loaded when the view is created, then
 * paused, resumed and destroyed in the matching callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class MiRutina1Frag2 extends Fragment implements RecyclerAdapter7.ClickListener{


    /**
     * Assigned only in onCreateView, so it is still null if a lifecycle callback runs before the
     * view exists; the null checks below guard that case.
     */
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice, so ad requests from the device with this identifier are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Only prepareWordsList fills this list, and itemClicked reads it by position, so the order of
     * the adds decides which row maps to which entry.
     */
    private List<Word> wordsList;

    /**
     * Opened in onCreateView; the editor below is obtained fresh on every click and is not kept
     * between clicks.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView)view.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // Opens the private preferences file that itemClicked writes to.
        mSharedPreferences=getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView)view.findViewById(R.id.reciclador);
        // The adapter is built over wordsList while the list is still empty; prepareWordsList
        // fills it at the end of this method, after the adapter is attached.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);

        // Tells the RecyclerView that content changes won't alter its own size, so it can skip
        // re-measuring on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();

        return view;
    }

    @Override
    public void itemClicked(View view, int position) {
        // The position is used directly as a list index. A value outside 0 to 23 throws
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int w = word.getWord();
        int p = word.getPartOfSpeech();
        String url = word.getGif();
        int txt = word.getTexto();

        String notas = word.getNotas();
        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();
        String video = word.getVideo();

        // Every click overwrites the same nine keys, so the file holds only the most recently
        // tapped entry.
        mEditor=mSharedPreferences.edit();
        mEditor.putInt("word",w);
        mEditor.putInt("pos",p);
        mEditor.putString("gif",url);
        mEditor.putInt("texto",txt);
        mEditor.putString("notas",notas);
        mEditor.putString("video",video);

        mEditor.putString("reps",reps);
        mEditor.putString("series",series);
        mEditor.putString("peso",peso);

        // commit finishes the write before startActivity runs, and its boolean result is not
        // checked.
        mEditor.commit();
        // The intent has no extras; the selected entry reaches the next screen only through the
        // preferences written above.
        Intent intent=new Intent(getContext(),WordActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the 24 entries in display order. In each entry, the last four strings follow the
     * pattern D6_M2_<field>_<n>, where n is the list index plus one: word9, at index 9, gets
     * suffix 10. All entries pass R.string.musculo_2 as the third argument.
     */
    private void prepareWordsList(){

        // The first seventeen entries pass the same barra_m2_N resource as both the second and
        // fifth arguments, and pair it with the file name barra_m2_N.gif.
        Word word =new Word("yrEfR4WEiRk",R.string.barra_m2_1, R.string.musculo_2,"barra_m2_1.gif",R.string.barra_m2_1,
                "D6_M2_Notas_1","D6_M2_Reps_1","D6_M2_Series_1","D6_M2_Peso_1");
        wordsList.add(word);

        Word word1 =new Word("MEdbLbPm65E",R.string.barra_m2_2, R.string.musculo_2,"barra_m2_2.gif",R.string.barra_m2_2,
                "D6_M2_Notas_2","D6_M2_Reps_2","D6_M2_Series_2","D6_M2_Peso_2");
        wordsList.add(word1);

        Word word2 =new Word("HTWaWHZBueY",R.string.barra_m2_3, R.string.musculo_2,"barra_m2_3.gif",R.string.barra_m2_3,
                "D6_M2_Notas_3","D6_M2_Reps_3","D6_M2_Series_3","D6_M2_Peso_3");
        wordsList.add(word2);

        Word word3 =new Word("lnQN-X_h2qE",R.string.barra_m2_4, R.string.musculo_2,"barra_m2_4.gif",R.string.barra_m2_4,
                "D6_M2_Notas_4","D6_M2_Reps_4","D6_M2_Series_4","D6_M2_Peso_4");
        wordsList.add(word3);

        Word word4 =new Word("2e77cHGVTAk",R.string.barra_m2_5, R.string.musculo_2,"barra_m2_5.gif",R.string.barra_m2_5,
                "D6_M2_Notas_5","D6_M2_Reps_5","D6_M2_Series_5","D6_M2_Peso_5");
        wordsList.add(word4);

        Word word5 =new Word("5HB0bc4sGpQ",R.string.barra_m2_6, R.string.musculo_2,"barra_m2_6.gif",R.string.barra_m2_6,
                "D6_M2_Notas_6","D6_M2_Reps_6","D6_M2_Series_6","D6_M2_Peso_6");
        wordsList.add(word5);

        Word word6 =new Word("vrF4ay46-Mu",R.string.barra_m2_7, R.string.musculo_2,"barra_m2_7.gif",R.string.barra_m2_7,
                "D6_M2_Notas_7","D6_M2_Reps_7","D6_M2_Series_7","D6_M2_Peso_7");
        wordsList.add(word6);

        Word word7 =new Word("4O2HCJJOR-8",R.string.barra_m2_8, R.string.musculo_2,"barra_m2_8.gif",R.string.barra_m2_8,
                "D6_M2_Notas_8","D6_M2_Reps_8","D6_M2_Series_8","D6_M2_Peso_8");
        wordsList.add(word7);

        Word word8 =new Word("hd8D9jtXcjM",R.string.barra_m2_9, R.string.musculo_2,"barra_m2_9.gif",R.string.barra_m2_9,
                "D6_M2_Notas_9","D6_M2_Reps_9","D6_M2_Series_9","D6_M2_Peso_9");
        wordsList.add(word8);

        Word word9 =new Word("E_YTRdNN9Z8",R.string.barra_m2_10, R.string.musculo_2,"barra_m2_10.gif",R.string.barra_m2_10,
                "D6_M2_Notas_10","D6_M2_Reps_10","D6_M2_Series_10","D6_M2_Peso_10");
        wordsList.add(word9);

        Word word10 =new Word("bDDU_LW7VSY",R.string.barra_m2_11, R.string.musculo_2,"barra_m2_11.gif",R.string.barra_m2_11,
                "D6_M2_Notas_11","D6_M2_Reps_11","D6_M2_Series_11","D6_M2_Peso_11");
        wordsList.add(word10);

        Word word11 =new Word("o9Fhu6_0WL0",R.string.barra_m2_12, R.string.musculo_2,"barra_m2_12.gif",R.string.barra_m2_12,
                "D6_M2_Notas_12","D6_M2_Reps_12","D6_M2_Series_12","D6_M2_Peso_12");
        wordsList.add(word11);

        Word word12 =new Word("mfqmVqwO5Fc",R.string.barra_m2_13, R.string.musculo_2,"barra_m2_13.gif",R.string.barra_m2_13,
                "D6_M2_Notas_13","D6_M2_Reps_13","D6_M2_Series_13","D6_M2_Peso_13");
        wordsList.add(word12);

        Word word13 =new Word("UGyjDScpfEQ",R.string.barra_m2_14, R.string.musculo_2,"barra_m2_14.gif",R.string.barra_m2_14,
                "D6_M2_Notas_14","D6_M2_Reps_14","D6_M2_Series_14","D6_M2_Peso_14");
        wordsList.add(word13);

        Word word14 =new Word("MJ56DT34U64",R.string.barra_m2_15, R.string.musculo_2,"barra_m2_15.gif",R.string.barra_m2_15,
                "D6_M2_Notas_15","D6_M2_Reps_15","D6_M2_Series_15","D6_M2_Peso_15");
        wordsList.add(word14);

        Word word15 =new Word("9voe7CGzD5M",R.string.barra_m2_16, R.string.musculo_2,"barra_m2_16.gif",R.string.barra_m2_16,
                "D6_M2_Notas_16","D6_M2_Reps_16","D6_M2_Series_16","D6_M2_Peso_16");
        wordsList.add(word15);

        Word word16 =new Word("bH4BnTbBrf0",R.string.barra_m2_17, R.string.musculo_2,"barra_m2_17.gif",R.string.barra_m2_17,
                "D6_M2_Notas_17","D6_M2_Reps_17","D6_M2_Series_17","D6_M2_Peso_17");
        wordsList.add(word16);

        // From here the pattern changes: the second argument is a zNN resource, the fifth is its
        // separate Desc_zNN resource, and the suffix continues at 18 while the gif name keeps the
        // zNN number.
        Word word17 =new Word("2lynchmmi9k",R.string.z18, R.string.musculo_2,"z18.gif",R.string.Desc_z18,"D6_M2_Notas_18","D6_M2_Reps_18"
                ,"D6_M2_Series_18","D6_M2_Peso_18");
        wordsList.add(word17);

        Word word18 =new Word("3HQdnyGzHEU",R.string.z34, R.string.musculo_2,"z34.gif",R.string.Desc_z34,"D6_M2_Notas_19","D6_M2_Reps_19",
                "D6_M2_Series_19","D6_M2_Peso_19");
        wordsList.add(word18);

        Word word19 =new Word("PefclAK8zFk",R.string.z56, R.string.musculo_2,"z56.gif",R.string.Desc_z56,"D6_M2_Notas_20","D6_M2_Reps_20"
                ,"D6_M2_Series_20","D6_M2_Peso_20");
        wordsList.add(word19);

        Word word20 =new Word("diViHOkOZyg",R.string.z59, R.string.musculo_2,"z59.gif",R.string.Desc_z59,"D6_M2_Notas_21","D6_M2_Reps_21",
                "D6_M2_Series_21","D6_M2_Peso_21");
        wordsList.add(word20);

        Word word21 =new Word("ZcEpO65_OdU",R.string.z86, R.string.musculo_2,"z86.gif",R.string.Desc_z86,"D6_M2_Notas_22","D6_M2_Reps_22",
                "D6_M2_Series_22","D6_M2_Peso_22");
        wordsList.add(word21);

        Word word22 =new Word("v_vhmbfQRcE",R.string.z100, R.string.musculo_2,"z100.gif",R.string.Desc_z100,"D6_M2_Notas_23","D6_M2_Reps_23",
                "D6_M2_Series_23","D6_M2_Peso_23");
        wordsList.add(word22);

        Word word23 =new Word("zZxMxLtjVgI",R.string.z101, R.string.musculo_2,"z101.gif",R.string.Desc_z101,"D6_M2_Notas_24","D6_M2_Reps_24",
                "D6_M2_Series_24","D6_M2_Peso_24");
        // This is the last entry, at index 23 with suffix 24, so list positions run from 0 to 23.
        wordsList.add(word23);




    }

    private void setUpBottomBanner(){
        // The request is built once per call, so each view creation sends a new ad request.
        AdRequest adRequest =new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both overridden callbacks have
        // empty bodies.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the ad view alongside the fragment lets the banner continue after a pause.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops banner work while the fragment is not in the foreground.
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner!=null){
            // The banner is destroyed in onDestroy, not in onDestroyView, so it is released when
            // the fragment itself goes away.
            mBottomBanner.destroy();
        }
    }
}
