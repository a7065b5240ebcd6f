/*
 * Shows a fixed list of 35 barbell exercise entries in a one-column RecyclerView with a banner ad
 * underneath, and opens a detail screen when one is tapped. onCreateView builds the views, starts
 * the ad request, wires the adapter to wordsList and then fills that list. The same wordsList is
 * handed to RecyclerAdapter7 and read by itemClicked, so a tapped adapter position is looked up
 * directly in it. On a tap, the entry's fields go into the private "spWords" preferences and are
 * committed before WordActivity starts. The lifecycle overrides forward resume, pause and destroy
 * to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1.Adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener, so RecyclerAdapter7 calls itemClicked with the
 * row position of the tapped item.
 */
public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener
{
    /**
     * Passed to addTestDevice when building the banner's ad request, so requests from the device
     * with this id are marked as test requests.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    /**
     * Opened in onCreateView and used by itemClicked; a click arriving before onCreateView has run
     * would find it null.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Re-created from mSharedPreferences on every click, so no edit is held over between taps.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    /**
     * Built empty and handed to the adapter before prepareWordsList fills it; the order of entries
     * here is the order of adapter positions.
     */
    private List<Word> wordsList;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the Fragment framework attaches the returned
        // view to the container itself.
        View v = inflater.inflate(R.layout.activity_ejercicio_mirutina,container,false);
        mBottomBanner = (AdView) v.findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner.
        setUpBottomBanner();
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.reciclador);
        // Gets the same list object that prepareWordsList fills below and that itemClicked reads
        // by position.
        mRecyclerAdapter = new RecyclerAdapter7(getContext(),wordsList);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single column, one entry per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter; the 35 entries are added to the list object the adapter already
        // holds.
        prepareWordsList();

        return v;
    }

    @Override
    public void itemClicked (View view,int position){
        Word currentWord =wordsList.get(position);
        int word = currentWord.getWord();
        int pos = currentWord.getPartOfSpeech();
        String gif = currentWord.getGif();
        int texto = currentWord.getTexto();
        String notas = currentWord.getNotas();
        String video = currentWord.getVideo();
        String reps = currentWord.getReps();
        String series = currentWord.getSeries();
        String peso = currentWord.getPeso();
        // All nine values go into one edit so they are saved together under fixed keys, replacing
        // whatever the previous tap stored under the same keys.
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
        // commit writes synchronously and returns only after the values are saved, so they are
        // already stored when startActivity runs below; apply would save in the background.
        mEditor.commit();
        // No extras are put on the intent; the tapped entry's values are passed only through the
        // "spWords" preferences written above.
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);
    }

    /**
     * Adds the 35 entries in a fixed order, so list index equals display position, for example
     * index 14 is word14. Calling it twice would append duplicates rather than replace the list.
     */
    private void prepareWordsList(){

        // Each entry is built from a video string, string resource ids, a gif file name and four
        // numbered D1_M1_ labels.
        Word word = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1 ,"barra_m1_1.gif", R.string.barra_m1_1, "D1_M1_Notas_1", "D1_M1_Reps_1", "D1_M1_Series_1", "D1_M1_Peso_1");
        wordsList.add(word);
        Word word1 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1 ,"barra_m1_2.gif", R.string.barra_m1_2, "D1_M1_Notas_2", "D1_M1_Reps_2", "D1_M1_Series_2", "D1_M1_Peso_2");
        wordsList.add(word1);
        Word word2 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1 ,"barra_m1_3.gif", R.string.barra_m1_3, "D1_M1_Notas_3", "D1_M1_Reps_3", "D1_M1_Series_3", "D1_M1_Peso_3");
        wordsList.add(word2);
        Word word3 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1, "barra_m1_4.gif", R.string.barra_m1_4, "D1_M1_Notas_4", "D1_M1_Reps_4", "D1_M1_Series_4", "D1_M1_Peso_4");
        wordsList.add(word3);
        Word word4 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1, "barra_m1_5.gif", R.string.barra_m1_5, "D1_M1_Notas_5", "D1_M1_Reps_5", "D1_M1_Series_5", "D1_M1_Peso_5");
        wordsList.add(word4);
        Word word5 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1 ,"barra_m1_6.gif", R.string.barra_m1_6, "D1_M1_Notas_6", "D1_M1_Reps_6", "D1_M1_Series_6", "D1_M1_Peso_6");
        wordsList.add(word5);
        Word word6 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1, "barra_m1_7.gif" ,R.string.barra_m1_7, "D1_M1_Notas_7", "D1_M1_Reps_7", "D1_M1_Series_7", "D1_M1_Peso_7");
        wordsList.add(word6);
        Word word7 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1 ,"barra_m1_8.gif", R.string.barra_m1_8, "D1_M1_Notas_8", "D1_M1_Reps_8", "D1_M1_Series_8", "D1_M1_Peso_8");
        wordsList.add(word7);
        Word word8 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1 ,"barra_m1_9.gif", R.string.barra_m1_9, "D1_M1_Notas_9", "D1_M1_Reps_9", "D1_M1_Series_9", "D1_M1_Peso_9");
        wordsList.add(word8);
        Word word9 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1 ,"barra_m1_10.gif", R.string.barra_m1_10, "D1_M1_Notas_10", "D1_M1_Reps_10", "D1_M1_Series_10", "D1_M1_Peso_10");
        wordsList.add(word9);
        Word word10 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1, "barra_m1_11.gif" ,R.string.barra_m1_11, "D1_M1_Notas_11", "D1_M1_Reps_11", "D1_M1_Series_11", "D1_M1_Peso_11");
        wordsList.add(word10);
        Word word11 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1, "barra_m1_12.gif", R.string.barra_m1_12, "D1_M1_Notas_12", "D1_M1_Reps_12", "D1_M1_Series_12", "D1_M1_Peso_12");
        wordsList.add(word11);
        Word word12 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1, "barra_m1_13.gif", R.string.barra_m1_13, "D1_M1_Notas_13", "D1_M1_Reps_13", "D1_M1_Series_13", "D1_M1_Peso_13");
        wordsList.add(word12);
        Word word13 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1, "barra_m1_14.gif" ,R.string.barra_m1_14, "D1_M1_Notas_14", "D1_M1_Reps_14", "D1_M1_Series_14", "D1_M1_Peso_14");
        wordsList.add(word13);
        // From here on, the entries use z-numbered string resources and a separate Desc_ resource
        // for the text argument, where the earlier entries pass the same resource twice.
        Word word14 = new Word("FgA3zq0ygXE", R.string.z11, R.string.musculo_1, "z11.gif" ,R.string.Desc_z11, "D1_M1_Notas_25", "D1_M1_Reps_25", "D1_M1_Series_25", "D1_M1_Peso_25");
        wordsList.add(word14);
        Word word15 = new Word("SzlE8B9SV6U", R.string.z15, R.string.musculo_1, "z15.gif" ,R.string.Desc_z15, "D1_M1_Notas_26", "D1_M1_Reps_26", "D1_M1_Series_26", "D1_M1_Peso_26");
        wordsList.add(word15);
        Word word16 = new Word("mDIeogZ8SYQ", R.string.z17, R.string.musculo_1, "z17.gif" ,R.string.Desc_z17, "D1_M1_Notas_27", "D1_M1_Reps_27", "D1_M1_Series_27", "D1_M1_Peso_27");
        wordsList.add(word16);
        Word word17 = new Word("2lynchmmi9k", R.string.z18, R.string.musculo_1, "z18.gif" ,R.string.Desc_z18, "D1_M1_Notas_28", "D1_M1_Reps_28", "D1_M1_Series_28", "D1_M1_Peso_28");
        wordsList.add(word17);
        Word word18 = new Word("MXCiTkb6AOU", R.string.z21, R.string.musculo_1, "z21.gif" ,R.string.Desc_z21, "D1_M1_Notas_29", "D1_M1_Reps_29", "D1_M1_Series_29", "D1_M1_Peso_29");
        wordsList.add(word18);
        Word word19 = new Word("hovRGLJPQtU", R.string.z23, R.string.musculo_1, "z23.gif" ,R.string.Desc_z23, "D1_M1_Notas_30", "D1_M1_Reps_30", "D1_M1_Series_30", "D1_M1_Peso_30");
        wordsList.add(word19);
        Word word20 = new Word("3HQdnyGzHEU", R.string.z34, R.string.musculo_1, "z34.gif" ,R.string.Desc_z34, "D1_M1_Notas_31", "D1_M1_Reps_31", "D1_M1_Series_31", "D1_M1_Peso_31");
        wordsList.add(word20);
        Word word21 = new Word("rOmAC7jScvU", R.string.z37, R.string.musculo_1, "z37.gif" ,R.string.Desc_z37, "D1_M1_Notas_32", "D1_M1_Reps_32", "D1_M1_Series_32", "D1_M1_Peso_32");
        wordsList.add(word21);
        Word word22 = new Word("Mg-fZKe2OuA", R.string.z40, R.string.musculo_1, "z40.gif" ,R.string.Desc_z40, "D1_M1_Notas_33", "D1_M1_Reps_33", "D1_M1_Series_33", "D1_M1_Peso_33");
        wordsList.add(word22);
        Word word23 = new Word("ZCYXlIwMCVw", R.string.z50, R.string.musculo_1, "z50.gif" ,R.string.Desc_z50, "D1_M1_Notas_34", "D1_M1_Reps_34", "D1_M1_Series_34", "D1_M1_Peso_34");
        wordsList.add(word23);
        Word word24 = new Word("yadSyxuu0DA", R.string.z55, R.string.musculo_1, "z55.gif" ,R.string.Desc_z55, "D1_M1_Notas_35", "D1_M1_Reps_35", "D1_M1_Series_35", "D1_M1_Peso_35");
        wordsList.add(word24);
        Word word25 = new Word("PefclAK8zFk", R.string.z56, R.string.musculo_1, "z56.gif" ,R.string.Desc_z56, "D1_M1_Notas_36", "D1_M1_Reps_36", "D1_M1_Series_36", "D1_M1_Peso_36");
        wordsList.add(word25);
        Word word26 = new Word("diViHOkOZyg", R.string.z59, R.string.musculo_1, "z59.gif" ,R.string.Desc_z59, "D1_M1_Notas_37", "D1_M1_Reps_37", "D1_M1_Series_37", "D1_M1_Peso_37");
        wordsList.add(word26);
        Word word27 = new Word("sFNgGBd9M7w", R.string.z75, R.string.musculo_1, "z75.gif" ,R.string.Desc_z75, "D1_M1_Notas_38", "D1_M1_Reps_38", "D1_M1_Series_38", "D1_M1_Peso_38");
        wordsList.add(word27);
        Word word28 = new Word("ua4CCDebjy0", R.string.z80, R.string.musculo_1, "z80.gif" ,R.string.Desc_z80, "D1_M1_Notas_39", "D1_M1_Reps_39", "D1_M1_Series_39", "D1_M1_Peso_39");
        wordsList.add(word28);
        Word word29 = new Word("RGWa4Ae7KJc", R.string.z81, R.string.musculo_1, "z81.gif" ,R.string.Desc_z81, "D1_M1_Notas_40", "D1_M1_Reps_40", "D1_M1_Series_40", "D1_M1_Peso_40");
        wordsList.add(word29);
        Word word30 = new Word("C3TrNDt-qIY", R.string.z87, R.string.musculo_1, "z87.gif" ,R.string.Desc_z87, "D1_M1_Notas_41", "D1_M1_Reps_41", "D1_M1_Series_41", "D1_M1_Peso_41");
        wordsList.add(word30);
        Word word31 = new Word("rOk4p4_Rjdc", R.string.z88, R.string.musculo_1, "z88.gif" ,R.string.Desc_z88, "D1_M1_Notas_42", "D1_M1_Reps_42", "D1_M1_Series_42", "D1_M1_Peso_42");
        wordsList.add(word31);
        Word word32 = new Word("io7QFa_4zgk", R.string.z89, R.string.musculo_1, "z89.gif" ,R.string.Desc_z89, "D1_M1_Notas_43", "D1_M1_Reps_43", "D1_M1_Series_43", "D1_M1_Peso_43");
        wordsList.add(word32);
        Word word33 = new Word("z53Hkzkpvic", R.string.z91, R.string.musculo_1, "z91.gif" ,R.string.Desc_z91, "D1_M1_Notas_44", "D1_M1_Reps_44", "D1_M1_Series_44", "D1_M1_Peso_44");
        wordsList.add(word33);
        Word word34 = new Word("Yas0kF33MVE", R.string.z105, R.string.musculo_1, "z105.gif" ,R.string.Desc_z105, "D1_M1_Notas_45", "D1_M1_Reps_45", "D1_M1_Series_45", "D1_M1_Peso_46");
        wordsList.add(word34);

    }

    /**
     * Builds one ad request and loads it into the bottom banner; it is called once per
     * onCreateView.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest1);
        // The listener is set after loadAd; both overridden callbacks have empty bodies, so load
        // and close events trigger no action here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }
    /**
     * Resumes the banner together with the fragment; the null check covers the case where
     * onCreateView has not yet assigned mBottomBanner.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }
    /**
     * Pauses the banner while the fragment is not in the foreground, mirroring onResume.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /**
     * Destroys the banner when the fragment is destroyed, releasing the AdView's resources; after
     * this the view must not be resumed or loaded again.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
