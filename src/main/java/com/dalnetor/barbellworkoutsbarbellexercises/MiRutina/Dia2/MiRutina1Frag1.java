/*
 * Builds a screen with a bottom ad banner and a one-column RecyclerView of Word entries, each made
 * from fixed string resource IDs, a GIF asset name and a set of key strings. The fragment
 * registers itself as the adapter's click listener. A row click copies that Word's fields into the
 * "spWords" shared preferences and then opens WordActivity with a plain Intent. The banner is
 * resumed, paused and destroyed from the fragment's matching lifecycle callbacks.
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

public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener {

    RecyclerAdapter7 mRecyclerAdapter;
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, because setUpBottomBanner dereferences it at once.
        setUpBottomBanner();

        // The same preferences file is written by itemClicked, one set of keys per click, each
        // click overwriting the last.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        // A new list on every onCreateView means prepareWordsList fills an empty list each time,
        // so recreating the view does not double the 35 entries.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        // The adapter receives this list instance while it is still empty; prepareWordsList fills
        // the same object after setAdapter.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);

        // This tells the RecyclerView that adapter content changes do not alter its own size, so
        // it can skip re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);

        // The fragment itself receives row clicks through itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single column, one row per entry.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
        return view;
    }

    @Override
    public void itemClicked(View view, int position) {

        // The adapter's position is used to index the fragment's own wordsList, which only picks
        // the clicked row while the adapter shows this same list in this order.
        Word word = wordsList.get(position);
        // The Integer fields are unboxed by putInt below, so a null getWord(), getPartOfSpeech()
        // or getTexto() would throw NullPointerException there.
        Integer ejEn = word.getWord();
        Integer musculoEn = word.getPartOfSpeech();
        String gifEn = word.getGif();

        Integer ejDesc = word.getTexto();
        String notas = word.getNotas();
        String video = word.getVideo();

        String reps = word.getReps();
        String series = word.getSeries();
        String peso = word.getPeso();


        // A fresh editor per click, so only this Word's values are staged.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", ejEn);
        mEditor.putInt("pos", musculoEn);
        mEditor.putString("gif", gifEn);

        mEditor.putInt("texto", ejDesc);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);

        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit() writes synchronously, so the values are stored before WordActivity starts; its
        // boolean result is not checked.
        mEditor.commit();

        // The Intent carries no extras, so the chosen Word reaches the next screen only through
        // the "spWords" preferences.
        Intent i = new Intent(getContext(), WordActivity.class);
        startActivity(i);

    }

    /**
     * Appends 35 Word entries in display order, and that order is what positions in itemClicked
     * refer to. Every entry passes R.string.musculo_1 in the same slot. The trailing strings are
     * built from a fixed prefix plus a running number.
     */
    private void prepareWordsList() {

        // In the first fourteen entries, the same resource ID fills both the second and the fifth
        // argument, and the GIF name matches that resource's name.
        Word word10 = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1, "barra_m1_1.gif",
                R.string.barra_m1_1, "D2_M1_Notas_1", "D2_M1_Reps_1", "D2_M1_Series_1", "D2_M1_Peso_1");
        wordsList.add(word10);

        Word word11 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1, "barra_m1_2.gif",
                R.string.barra_m1_2, "D2_M1_Notas_2", "D2_M1_Reps_2", "D2_M1_Series_2", "D2_M1_Peso_2");
        wordsList.add(word11);

        Word word12 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1, "barra_m1_3.gif",
                R.string.barra_m1_3, "D2_M1_Notas_3", "D2_M1_Reps_3", "D2_M1_Series_3", "D2_M1_Peso_3");
        wordsList.add(word12);

        Word word13 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1, "barra_m1_4.gif",
                R.string.barra_m1_4, "D2_M1_Notas_4", "D2_M1_Reps_4", "D2_M1_Series_4", "D2_M1_Peso_4");
        wordsList.add(word13);

        Word word14 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1, "barra_m1_5.gif",
                R.string.barra_m1_5, "D2_M1_Notas_5", "D2_M1_Reps_5", "D2_M1_Series_5", "D2_M1_Peso_5");
        wordsList.add(word14);

//--------------------------------------------------------------------------------------------------

        Word word15 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1, "barra_m1_6.gif",
                R.string.barra_m1_6, "D2_M1_Notas_6", "D2_M1_Reps_6", "D2_M1_Series_6", "D2_M1_Peso_6");
        // The list continues with the next barra_m1 resources; the string suffixes still track the
        // resource number here, from 6 to 14.
        wordsList.add(word15);

        Word word16 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1, "barra_m1_7.gif",
                R.string.barra_m1_7, "D2_M1_Notas_7", "D2_M1_Reps_7", "D2_M1_Series_7", "D2_M1_Peso_7");
        wordsList.add(word16);

        Word word17 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1, "barra_m1_8.gif",
                R.string.barra_m1_8, "D2_M1_Notas_8", "D2_M1_Reps_8", "D2_M1_Series_8", "D2_M1_Peso_8");
        wordsList.add(word17);

        Word word18 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1, "barra_m1_9.gif",
                R.string.barra_m1_9, "D2_M1_Notas_9", "D2_M1_Reps_9", "D2_M1_Series_9", "D2_M1_Peso_9");
        wordsList.add(word18);

        Word word19 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1, "barra_m1_10.gif",
                R.string.barra_m1_10, "D2_M1_Notas_10", "D2_M1_Reps_10", "D2_M1_Series_10", "D2_M1_Peso_10");
        wordsList.add(word19);

        Word word20 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1, "barra_m1_11.gif",
                R.string.barra_m1_11, "D2_M1_Notas_11", "D2_M1_Reps_11", "D2_M1_Series_11", "D2_M1_Peso_11");
        wordsList.add(word20);

        Word word21 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1, "barra_m1_12.gif",
                R.string.barra_m1_12, "D2_M1_Notas_12", "D2_M1_Reps_12", "D2_M1_Series_12", "D2_M1_Peso_12");
        wordsList.add(word21);

        Word word22 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1, "barra_m1_13.gif",
                R.string.barra_m1_13, "D2_M1_Notas_13", "D2_M1_Reps_13", "D2_M1_Series_13", "D2_M1_Peso_13");
        wordsList.add(word22);

        Word word23 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1, "barra_m1_14.gif",
                R.string.barra_m1_14, "D2_M1_Notas_14", "D2_M1_Reps_14", "D2_M1_Series_14", "D2_M1_Peso_14");
        wordsList.add(word23);

//--------------------------------------------------------------------------------------------------
//-----Entre 25 y 45
//--------------------------------------------------------------------------------------------------
        Word word24 = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_1, "z11.gif",
                R.string.Desc_z11, "D2_M1_Notas_25", "D2_M1_Reps_25", "D2_M1_Series_25", "D2_M1_Peso_25");
        // From the next entry on, the fifth argument is a separate Desc_ resource and the GIF is
        // named after the z resource. The string numbers restart at 26 and no longer follow the
        // resource suffix.
        wordsList.add(word24);

        Word word25 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_1, "z15.gif",
                R.string.Desc_z15, "D2_M1_Notas_26", "D2_M1_Reps_26", "D2_M1_Series_26", "D2_M1_Peso_26");
        wordsList.add(word25);

        Word word26 = new Word("mDIeogZ8SYQ", R.string.z17, R.string.musculo_1, "z17.gif",
                R.string.Desc_z17, "D2_M1_Notas_27", "D2_M1_Reps_27", "D2_M1_Series_27", "D2_M1_Peso_27");
        wordsList.add(word26);

        Word word27 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_1, "z18.gif",
                R.string.Desc_z18, "D2_M1_Notas_28", "D2_M1_Reps_28", "D2_M1_Series_28", "D2_M1_Peso_28");
        wordsList.add(word27);

        Word word28 = new Word("MXCiTkb6AOU", R.string.z21, R.string.musculo_1, "z21.gif",
                R.string.Desc_z21, "D2_M1_Notas_29", "D2_M1_Reps_29", "D2_M1_Series_29", "D2_M1_Peso_29");
        wordsList.add(word28);

        Word word29 = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_1, "z23.gif",
                R.string.Desc_z23, "D2_M1_Notas_30", "D2_M1_Reps_30", "D2_M1_Series_30", "D2_M1_Peso_30");
        wordsList.add(word29);

        Word word30 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_1, "z34.gif",
                R.string.Desc_z34, "D2_M1_Notas_31", "D2_M1_Reps_31", "D2_M1_Series_31", "D2_M1_Peso_31");
        wordsList.add(word30);

        Word word31 = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_1, "z37.gif",
                R.string.Desc_z37, "D2_M1_Notas_32", "D2_M1_Reps_32", "D2_M1_Series_32", "D2_M1_Peso_32");
        wordsList.add(word31);

        Word word32 = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_1, "z40.gif",
                R.string.Desc_z40, "D2_M1_Notas_33", "D2_M1_Reps_33", "D2_M1_Series_33", "D2_M1_Peso_33");
        wordsList.add(word32);

        Word word33 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_1, "z50.gif",
                R.string.Desc_z50, "D2_M1_Notas_34", "D2_M1_Reps_34", "D2_M1_Series_34", "D2_M1_Peso_34");
        wordsList.add(word33);

        Word word34 = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_1, "z55.gif",
                R.string.Desc_z55, "D2_M1_Notas_35", "D2_M1_Reps_35", "D2_M1_Series_35", "D2_M1_Peso_35");
        wordsList.add(word34);

        Word word35 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_1, "z56.gif",
                R.string.Desc_z56, "D2_M1_Notas_36", "D2_M1_Reps_36", "D2_M1_Series_36", "D2_M1_Peso_36");
        wordsList.add(word35);

//--------------------------------------------------------------------------------------------------

        Word word36 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_1, "z59.gif",
                R.string.Desc_z59, "D2_M1_Notas_37", "D2_M1_Reps_37", "D2_M1_Series_37", "D2_M1_Peso_37");
        // These entries follow the same z and Desc_ pattern, with string numbers continuing from
        // 37.
        wordsList.add(word36);

        Word word37 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_1, "z75.gif",
                R.string.Desc_z75, "D2_M1_Notas_38", "D2_M1_Reps_38", "D2_M1_Series_38", "D2_M1_Peso_38");
        wordsList.add(word37);

        Word word38 = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_1, "z80.gif",
                R.string.Desc_z80, "D2_M1_Notas_39", "D2_M1_Reps_39", "D2_M1_Series_39", "D2_M1_Peso_39");
        wordsList.add(word38);

        Word word39 = new Word("RGWa4Ae7KJc", R.string.z81, R.string.musculo_1, "z81.gif",
                R.string.Desc_z81, "D2_M1_Notas_40", "D2_M1_Reps_40", "D2_M1_Series_40", "D2_M1_Peso_40");
        wordsList.add(word39);

        Word word40 = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_1, "z87.gif",
                R.string.Desc_z87, "D2_M1_Notas_41", "D2_M1_Reps_41", "D2_M1_Series_41", "D2_M1_Peso_41");
        wordsList.add(word40);

        Word word41 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_1, "z88.gif",
                R.string.Desc_z88, "D2_M1_Notas_42", "D2_M1_Reps_42", "D2_M1_Series_42", "D2_M1_Peso_42");
        wordsList.add(word41);

        Word word42 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_1, "z89.gif",
                R.string.Desc_z89, "D2_M1_Notas_43", "D2_M1_Reps_43", "D2_M1_Series_43", "D2_M1_Peso_43");
        wordsList.add(word42);

        Word word43 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_1, "z91.gif",
                R.string.Desc_z91, "D2_M1_Notas_44", "D2_M1_Reps_44", "D2_M1_Series_44", "D2_M1_Peso_44");
        wordsList.add(word43);

        // Last entry, so position 34 in the list; its fourth key string ends in 46 while the
        // others end in 45.
        Word word44 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_1, "z105.gif",
                R.string.Desc_z105, "D2_M1_Notas_45", "D2_M1_Reps_45", "D2_M1_Series_45", "D2_M1_Peso_46");
        wordsList.add(word44);
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd was called, and both overrides are empty, so ad
        // load and close events change nothing on this screen.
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
        // mBottomBanner is assigned only in onCreateView, so these null checks cover lifecycle
        // calls that come before a view has been created.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the fragment is destroyed
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Destroying the banner in onDestroy releases its resources. The same null guard applies
        // in case no view was ever created.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
