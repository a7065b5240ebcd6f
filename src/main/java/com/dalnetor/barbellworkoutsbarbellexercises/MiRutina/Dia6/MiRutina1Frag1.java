/*
 * Shows one exercise list for this routine day. It inflates the screen, loads a bottom banner ad,
 * fills a fixed list of Word entries and shows them in a one-column grid through RecyclerAdapter7,
 * with this fragment registered as the adapter's click listener. A tap copies the chosen entry's
 * fields into the "spWords" shared preferences and then starts WordActivity. The banner's resume,
 * pause and destroy calls follow the fragment's own lifecycle callbacks.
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

public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Passed to addTestDevice, so ad requests from the device with this ID are served test ads
     * while other devices get normal ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private AdView mBottomBanner;
    private Context mContext;
    /**
     * Assigned in onCreateView; itemClicked depends on it, so clicks can only be handled once the
     * view has been created.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned on every click and holds nothing between clicks.
     */
    private SharedPreferences.Editor mEditor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Preferences are opened before the adapter gets this fragment as its listener, so
        // mSharedPreferences is already set when any row can be tapped.
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // A new list is made each time the view is created, so building the view again doesn't
        // duplicate the entries added by prepareWordsList.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Tells the RecyclerView that changes to its content don't change its own size, so item
        // changes don't force a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The list is filled after it is handed to the adapter but before this method returns, so
        // it is complete before the RecyclerView's first layout pass.
        prepareWordsList();

        return view;

    }

    @Override
    public void itemClicked(View view, int position) {

                Word w = wordsList.get(position);
                // word, partOfSpeech and Texto are ints and are stored with putInt; the rest are
                // Strings stored with putString, each under a fixed key the reading side must use.
                int word = w.getWord();
                int partOfSpeech = w.getPartOfSpeech();
                String gif = w.getGif();
                int Texto = w.getTexto();
                String notas = w.getNotas();
                String video = w.getVideo();
                String reps = w.getReps();
                String series = w.getSeries();
                String peso = w.getPeso();

                mEditor = mSharedPreferences.edit();
                mEditor.putInt("word", word);
                mEditor.putInt("pos", partOfSpeech);
                mEditor.putString("gif", gif);

                mEditor.putInt("texto", Texto);
                mEditor.putString("notas", notas);
                mEditor.putString("video", video);
                mEditor.putString("reps", reps);
                mEditor.putString("series", series);
                mEditor.putString("peso", peso);

                // commit writes synchronously before startActivity runs, so the values are saved
                // when WordActivity starts; each click overwrites the previous entry's values
                // under the same keys.
                mEditor.commit();

                startActivity(new Intent(getContext(), WordActivity.class));
            }

    /**
     * Builds 35 entries in display order, all sharing R.string.musculo_1 and each with its own
     * string keys starting "D6_M1_". The first 14 pass a barra_m1_N id as both the second and
     * fifth argument, a GIF name matching that id, and key suffixes 1 to 14.
     */
    private void prepareWordsList() {

        Word word1 = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1, "barra_m1_1.gif", R.string.barra_m1_1, "D6_M1_Notas_1", "D6_M1_Reps_1", "D6_M1_Series_1", "D6_M1_Peso_1");
        wordsList.add(word1);
        Word word2 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1, "barra_m1_2.gif", R.string.barra_m1_2, "D6_M1_Notas_2", "D6_M1_Reps_2", "D6_M1_Series_2", "D6_M1_Peso_2");
        wordsList.add(word2);
        Word word3 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1, "barra_m1_3.gif", R.string.barra_m1_3, "D6_M1_Notas_3", "D6_M1_Reps_3", "D6_M1_Series_3", "D6_M1_Peso_3");
        wordsList.add(word3);
        Word word4 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1, "barra_m1_4.gif", R.string.barra_m1_4, "D6_M1_Notas_4", "D6_M1_Reps_4", "D6_M1_Series_4", "D6_M1_Peso_4");
        wordsList.add(word4);
        Word word5 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1, "barra_m1_5.gif", R.string.barra_m1_5, "D6_M1_Notas_5", "D6_M1_Reps_5", "D6_M1_Series_5", "D6_M1_Peso_5");
        wordsList.add(word5);
        Word word6 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1, "barra_m1_6.gif", R.string.barra_m1_6, "D6_M1_Notas_6", "D6_M1_Reps_6", "D6_M1_Series_6", "D6_M1_Peso_6");
        wordsList.add(word6);
        Word word7 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1, "barra_m1_7.gif", R.string.barra_m1_7, "D6_M1_Notas_7", "D6_M1_Reps_7", "D6_M1_Series_7", "D6_M1_Peso_7");
        wordsList.add(word7);
        Word word8 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1, "barra_m1_8.gif", R.string.barra_m1_8, "D6_M1_Notas_8", "D6_M1_Reps_8", "D6_M1_Series_8", "D6_M1_Peso_8");
        wordsList.add(word8);
        Word word9 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1, "barra_m1_9.gif", R.string.barra_m1_9, "D6_M1_Notas_9", "D6_M1_Reps_9", "D6_M1_Series_9", "D6_M1_Peso_9");
        wordsList.add(word9);
        Word word10 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1, "barra_m1_10.gif", R.string.barra_m1_10, "D6_M1_Notas_10", "D6_M1_Reps_10", "D6_M1_Series_10", "D6_M1_Peso_10");
        wordsList.add(word10);
        Word word11 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1, "barra_m1_11.gif", R.string.barra_m1_11, "D6_M1_Notas_11", "D6_M1_Reps_11", "D6_M1_Series_11", "D6_M1_Peso_11");
        wordsList.add(word11);
        Word word12 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1, "barra_m1_12.gif", R.string.barra_m1_12, "D6_M1_Notas_12", "D6_M1_Reps_12", "D6_M1_Series_12", "D6_M1_Peso_12");
        wordsList.add(word12);
        Word word13 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1, "barra_m1_13.gif", R.string.barra_m1_13, "D6_M1_Notas_13", "D6_M1_Reps_13", "D6_M1_Series_13", "D6_M1_Peso_13");
        wordsList.add(word13);
        Word word14 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1, "barra_m1_14.gif", R.string.barra_m1_14, "D6_M1_Notas_14", "D6_M1_Reps_14", "D6_M1_Series_14", "D6_M1_Peso_14");
        wordsList.add(word14);

        // From here the entries use z-prefixed ids with matching Desc_ ids, and the key suffixes
        // start at 25, so they no longer match the list position: word15 uses suffix 25 and word34
        // uses 44.
        Word word15 = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_1, "z11.gif", R.string.Desc_z11, "D6_M1_Notas_25", "D6_M1_Reps_25", "D6_M1_Series_25", "D6_M1_Peso_25");
        wordsList.add(word15);
        Word word16 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_1, "z15.gif", R.string.Desc_z15, "D6_M1_Notas_26", "D6_M1_Reps_26", "D6_M1_Series_26", "D6_M1_Peso_26");
        wordsList.add(word16);
        Word word17 = new Word("mDIeogZ8SYQ", R.string.z17, R.string.musculo_1, "z17.gif", R.string.Desc_z17, "D6_M1_Notas_27", "D6_M1_Reps_27", "D6_M1_Series_27", "D6_M1_Peso_27");
        wordsList.add(word17);
        Word word18 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_1, "z18.gif", R.string.Desc_z18, "D6_M1_Notas_28", "D6_M1_Reps_28", "D6_M1_Series_28", "D6_M1_Peso_28");
        wordsList.add(word18);
        Word word19 = new Word("MXCiTkb6AOU", R.string.z21, R.string.musculo_1, "z21.gif", R.string.Desc_z21, "D6_M1_Notas_29", "D6_M1_Reps_29", "D6_M1_Series_29", "D6_M1_Peso_29");
        wordsList.add(word19);
        Word word20 = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_1, "z23.gif", R.string.Desc_z23, "D6_M1_Notas_30", "D6_M1_Reps_30", "D6_M1_Series_30", "D6_M1_Peso_30");
        wordsList.add(word20);
        Word word21 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_1, "z34.gif", R.string.Desc_z34, "D6_M1_Notas_31", "D6_M1_Reps_31", "D6_M1_Series_31", "D6_M1_Peso_31");
        wordsList.add(word21);
        Word word22 = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_1, "z37.gif", R.string.Desc_z37, "D6_M1_Notas_32", "D6_M1_Reps_32", "D6_M1_Series_32", "D6_M1_Peso_32");
        wordsList.add(word22);
        Word word23 = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_1, "z40.gif", R.string.Desc_z40, "D6_M1_Notas_33", "D6_M1_Reps_33", "D6_M1_Series_33", "D6_M1_Peso_33");
        wordsList.add(word23);
        Word word24 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_1, "z50.gif", R.string.Desc_z50, "D6_M1_Notas_34", "D6_M1_Reps_34", "D6_M1_Series_34", "D6_M1_Peso_34");
        wordsList.add(word24);
        Word word25 = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_1, "z55.gif", R.string.Desc_z55, "D6_M1_Notas_35", "D6_M1_Reps_35", "D6_M1_Series_35", "D6_M1_Peso_35");
        wordsList.add(word25);
        Word word26 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_1, "z56.gif", R.string.Desc_z56, "D6_M1_Notas_36", "D6_M1_Reps_36", "D6_M1_Series_36", "D6_M1_Peso_36");
        wordsList.add(word26);
        Word word27 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_1, "z59.gif", R.string.Desc_z59, "D6_M1_Notas_37", "D6_M1_Reps_37", "D6_M1_Series_37", "D6_M1_Peso_37");
        wordsList.add(word27);
        Word word28 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_1, "z75.gif", R.string.Desc_z75, "D6_M1_Notas_38", "D6_M1_Reps_38", "D6_M1_Series_38", "D6_M1_Peso_38");
        wordsList.add(word28);
        Word word29 = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_1, "z80.gif", R.string.Desc_z80, "D6_M1_Notas_39", "D6_M1_Reps_39", "D6_M1_Series_39", "D6_M1_Peso_39");
        wordsList.add(word29);
        Word word30 = new Word("RGWa4Ae7KJc", R.string.z81, R.string.musculo_1, "z81.gif", R.string.Desc_z81, "D6_M1_Notas_40", "D6_M1_Reps_40", "D6_M1_Series_40", "D6_M1_Peso_40");
        wordsList.add(word30);
        Word word31 = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_1, "z87.gif", R.string.Desc_z87, "D6_M1_Notas_41", "D6_M1_Reps_41", "D6_M1_Series_41", "D6_M1_Peso_41");
        wordsList.add(word31);
        Word word32 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_1, "z88.gif", R.string.Desc_z88, "D6_M1_Notas_42", "D6_M1_Reps_42", "D6_M1_Series_42", "D6_M1_Peso_42");
        wordsList.add(word32);
        Word word33 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_1, "z89.gif", R.string.Desc_z89, "D6_M1_Notas_43", "D6_M1_Reps_43", "D6_M1_Series_43", "D6_M1_Peso_43");
        wordsList.add(word33);
        Word word34 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_1, "z91.gif", R.string.Desc_z91, "D6_M1_Notas_44", "D6_M1_Reps_44", "D6_M1_Series_44", "D6_M1_Peso_44");
        wordsList.add(word34);
        Word word35 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_1, "z105.gif", R.string.Desc_z105, "D6_M1_Notas_45", "D6_M1_Reps_45", "D6_M1_Series_45", "D6_M1_Peso_46");
        wordsList.add(word35);

    }

    private void setUpBottomBanner() {
        // Each call builds a new request and starts loading straight away; the listener is
        // attached after loadAd, and both of its callbacks are empty, so load and close events
        // trigger nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
            // The null check covers the case where onCreateView never ran, since mBottomBanner is
            // only assigned there.
            if (mBottomBanner != null) {
                mBottomBanner.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Pausing the banner together with the fragment stops its work while the fragment
            // isn't in the foreground; onResume undoes this.
            if (mBottomBanner != null) {
                mBottomBanner.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The banner is destroyed in onDestroy rather than onDestroyView, so it stays alive if
            // the view is torn down while the fragment remains.
            if (mBottomBanner != null) {
                mBottomBanner.destroy();
            }
        }



}
