/*
 * Builds one day's exercise screen: a single-column RecyclerView of Word entries above a bottom ad
 * banner. onCreateView inflates the layout, starts the banner, creates the adapter on an empty
 * list, registers the fragment as its click listener and then fills that same list with fixed
 * entries. A row click copies the chosen entry's fields into the "spWords" SharedPreferences and
 * opens WordActivity, which is how the selection is passed on. The lifecycle overrides forward
 * resume, pause and destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

public class MiRutina1Frag1 extends Fragment implements RecyclerAdapter7.ClickListener {

    private RecyclerView mRecyclerView;
    RecyclerAdapter7 mRecyclerAdapter;
    private List<Word> wordsList;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;

    /**
     * Given to the ad request builder as a test device, so requests from the device with this id
     * count as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        // Para el banner
        mBottomBanner = (AdView) view.findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner uses it
        // without a null check.
        setUpBottomBanner();
        // Shared Preference to pass the selected word to WordActivity
        mSharedPreferences = getActivity().getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // The list starts empty; the adapter below receives this same object, prepareWordsList
        // fills it, and itemClicked indexes it by the position it gets.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
        // Declares that adapter changes don't change the RecyclerView's own size, so item updates
        // need not relayout the view itself.
        mRecyclerView.setHasFixedSize(true);
        // Registers this fragment as the receiver of row clicks; itemClicked below is the
        // callback.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a single span lays the cards out in one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter but before the view is returned and laid out, filling the list
        // object the adapter was given.
        prepareWordsList();
       return view;
    }

    @Override
    public void itemClicked(View view, int position) {
        // position is taken as an index into wordsList, so row order must match the order in which
        // prepareWordsList adds entries; for example, position 0 is the first barra_m1_1 entry and
        // position 14 is the first z-numbered one, built with "z11.gif".
        Word w = wordsList.get(position);
        int word = w.getWord();
        int pos = w.getPartOfSpeech();
        String gif = w.getGif();
        int texto = w.getTexto();
        String notas = w.getNotas();
        String video = w.getVideo();
        String reps = w.getReps();
        String series = w.getSeries();
        String peso = w.getPeso();

        // Each field goes under a fixed key in "spWords", and every click overwrites all nine
        // keys, so the file holds only the latest selection.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", word);
        mEditor.putInt("pos",pos);
        mEditor.putString("gif",gif);
        mEditor.putInt("texto",texto);
        mEditor.putString("notas", notas);
        mEditor.putString("video", video);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);

        // commit writes synchronously, so the values are stored before WordActivity is started on
        // the next line.
        mEditor.commit();
        startActivity(new Intent(getContext(), WordActivity.class));
    }

    /**
     * Adds 35 entries in display order: 14 built from the barra_m1_1 to barra_m1_14 resources,
     * which repeat the same resource in the second and fifth arguments, then 21 z-numbered ones
     * whose fifth argument is a separate Desc_ resource. Every entry passes R.string.musculo_1 in
     * the third slot, and the four trailing strings follow a D4_M1_ prefix pattern numbered 1 to
     * 14 and then from 25 on.
     */
    private void prepareWordsList() {
        Word word = new Word("0O0t3Ajkv4A",R.string.barra_m1_1,R.string.musculo_1,"barra_m1_1.gif",R.string.barra_m1_1,"D4_M1_Notas_1","D4_M1_Reps_1","D4_M1_Series_1","D4_M1_Peso_1");
        wordsList.add(word);

        word = new Word("Pq9ggVDsro4",R.string.barra_m1_2,R.string.musculo_1,"barra_m1_2.gif",R.string.barra_m1_2,"D4_M1_Notas_2","D4_M1_Reps_2","D4_M1_Series_2","D4_M1_Peso_2");
        wordsList.add(word);

        word = new Word("KI05yvHOIBk",R.string.barra_m1_3,R.string.musculo_1,"barra_m1_3.gif",R.string.barra_m1_3,"D4_M1_Notas_3","D4_M1_Reps_3","D4_M1_Series_3","D4_M1_Peso_3");
        wordsList.add(word);

        word = new Word("8MSIKTs9b24",R.string.barra_m1_4,R.string.musculo_1,"barra_m1_4.gif",R.string.barra_m1_4,"D4_M1_Notas_4","D4_M1_Reps_4","D4_M1_Series_4","D4_M1_Peso_4");
        wordsList.add(word);

        word = new Word("hkuK253k2YA",R.string.barra_m1_5,R.string.musculo_1,"barra_m1_5.gif",R.string.barra_m1_5,"D4_M1_Notas_5","D4_M1_Reps_5","D4_M1_Series_5","D4_M1_Peso_5");
        wordsList.add(word);

        word = new Word("0TdbrRvlJA8",R.string.barra_m1_6,R.string.musculo_1,"barra_m1_6.gif",R.string.barra_m1_6,"D4_M1_Notas_6","D4_M1_Reps_6","D4_M1_Series_6","D4_M1_Peso_6");
        wordsList.add(word);

        word = new Word("ECw9noQZVXE",R.string.barra_m1_7,R.string.musculo_1,"barra_m1_7.gif",R.string.barra_m1_7,"D4_M1_Notas_7","D4_M1_Reps_7","D4_M1_Series_7","D4_M1_Peso_7");
        wordsList.add(word);

        word = new Word("X7-hLipTyZY",R.string.barra_m1_8,R.string.musculo_1,"barra_m1_8.gif",R.string.barra_m1_8,"D4_M1_Notas_8","D4_M1_Reps_8","D4_M1_Series_8","D4_M1_Peso_8");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8",R.string.barra_m1_9,R.string.musculo_1,"barra_m1_9.gif",R.string.barra_m1_9,"D4_M1_Notas_9","D4_M1_Reps_9","D4_M1_Series_9","D4_M1_Peso_9");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8",R.string.barra_m1_10,R.string.musculo_1,"barra_m1_10.gif",R.string.barra_m1_10,"D4_M1_Notas_10","D4_M1_Reps_10","D4_M1_Series_10","D4_M1_Peso_10");
        wordsList.add(word);

        word = new Word("QUvr8_RHHno",R.string.barra_m1_11,R.string.musculo_1,"barra_m1_11.gif",R.string.barra_m1_11,"D4_M1_Notas_11","D4_M1_Reps_11","D4_M1_Series_11","D4_M1_Peso_11");
        wordsList.add(word);

        word = new Word("CeYL8bJ9ev8",R.string.barra_m1_12,R.string.musculo_1,"barra_m1_12.gif",R.string.barra_m1_12,"D4_M1_Notas_12","D4_M1_Reps_12","D4_M1_Series_12","D4_M1_Peso_12");
        wordsList.add(word);

        word = new Word("MqrHz96JmvU",R.string.barra_m1_13,R.string.musculo_1,"barra_m1_13.gif",R.string.barra_m1_13,"D4_M1_Notas_13","D4_M1_Reps_13","D4_M1_Series_13","D4_M1_Peso_13");
        wordsList.add(word);

        word = new Word("GunhvoHyarM",R.string.barra_m1_14,R.string.musculo_1,"barra_m1_14.gif",R.string.barra_m1_14,"D4_M1_Notas_14","D4_M1_Reps_14","D4_M1_Series_14","D4_M1_Peso_14");
        wordsList.add(word);

        // This is position 14; from here the resources switch to the z-numbered set and the
        // trailing numbering jumps from 14 to 25.
        word = new Word("FgA3zq0ygXE",R.string.z11,R.string.musculo_1,"z11.gif",R.string.Desc_z11,"D4_M1_Notas_25","D4_M1_Reps_25","D4_M1_Series_25","D4_M1_Peso_25");
        wordsList.add(word);

        word = new Word("SzlE8B9SV6U",R.string.z15,R.string.musculo_1,"z15.gif",R.string.Desc_z15,"D4_M1_Notas_26","D4_M1_Reps_26","D4_M1_Series_26","D4_M1_Peso_26");
        wordsList.add(word);

        word = new Word("mDIeogZ8SYQ",R.string.z17,R.string.musculo_1,"z17.gif",R.string.Desc_z17,"D4_M1_Notas_27","D4_M1_Reps_27","D4_M1_Series_27","D4_M1_Peso_27");
        wordsList.add(word);


        word = new Word("2lynchmmi9k",R.string.z18,R.string.musculo_1,"z18.gif",R.string.Desc_z18,"D4_M1_Notas_28","D4_M1_Reps_28","D4_M1_Series_28","D4_M1_Peso_28");
        wordsList.add(word);


        word = new Word("MXCiTkb6AOU",R.string.z21,R.string.musculo_1,"z21.gif",R.string.Desc_z21,"D4_M1_Notas_29","D4_M1_Reps_29","D4_M1_Series_29","D4_M1_Peso_29");
        wordsList.add(word);


        word = new Word("hovRGLJPQtU",R.string.z23,R.string.musculo_1,"z23.gif",R.string.Desc_z23,"D4_M1_Notas_30","D4_M1_Reps_30","D4_M1_Series_30","D4_M1_Peso_30");
        wordsList.add(word);

        word = new Word("3HQdnyGzHEU",R.string.z34,R.string.musculo_1,"z34.gif",R.string.Desc_z34,"D4_M1_Notas_31","D4_M1_Reps_31","D4_M1_Series_31","D4_M1_Peso_31");
        wordsList.add(word);

        word = new Word("rOmAC7jScvU",R.string.z37,R.string.musculo_1,"z37.gif",R.string.Desc_z37,"D4_M1_Notas_32","D4_M1_Reps_32","D4_M1_Series_32","D4_M1_Peso_32");
        wordsList.add(word);


        word = new Word("Mg-fZKe2OuA",R.string.z40,R.string.musculo_1,"z40.gif",R.string.Desc_z40,"D4_M1_Notas_33","D4_M1_Reps_33","D4_M1_Series_33","D4_M1_Peso_33");
        wordsList.add(word);


        word = new Word("ZCYXlIwMCVw",R.string.z50,R.string.musculo_1,"z50.gif",R.string.Desc_z50,"D4_M1_Notas_34","D4_M1_Reps_34","D4_M1_Series_34","D4_M1_Peso_34");
        wordsList.add(word);

        word = new Word("yadSyxuu0DA",R.string.z55,R.string.musculo_1,"z55.gif",R.string.Desc_z55,"D4_M1_Notas_35","D4_M1_Reps_35","D4_M1_Series_35","D4_M1_Peso_35");
        wordsList.add(word);

        word = new Word("PefclAK8zFk",R.string.z56,R.string.musculo_1,"z56.gif",R.string.Desc_z56,"D4_M1_Notas_36","D4_M1_Reps_36","D4_M1_Series_36","D4_M1_Peso_36");
        wordsList.add(word);

        word = new Word("diViHOkOZyg",R.string.z59,R.string.musculo_1,"z59.gif",R.string.Desc_z59,"D4_M1_Notas_37","D4_M1_Reps_37","D4_M1_Series_37","D4_M1_Peso_37");
        wordsList.add(word);

        word = new Word("sFNgGBd9M7w",R.string.z75,R.string.musculo_1,"z75.gif",R.string.Desc_z75,"D4_M1_Notas_38","D4_M1_Reps_38","D4_M1_Series_38","D4_M1_Peso_38");
        wordsList.add(word);

        word = new Word("ua4CCDebjy0",R.string.z80,R.string.musculo_1,"z80.gif",R.string.Desc_z80,"D4_M1_Notas_39","D4_M1_Reps_39","D4_M1_Series_39","D4_M1_Peso_39");
        wordsList.add(word);

        word = new Word("RGWa4Ae7KJc",R.string.z81,R.string.musculo_1,"z81.gif",R.string.Desc_z81,"D4_M1_Notas_40","D4_M1_Reps_40","D4_M1_Series_40","D4_M1_Peso_40");
        wordsList.add(word);

        word = new Word("C3TrNDt-qIY",R.string.z87,R.string.musculo_1,"z87.gif",R.string.Desc_z87,"D4_M1_Notas_41","D4_M1_Reps_41","D4_M1_Series_41","D4_M1_Peso_41");
        wordsList.add(word);

        word = new Word("rOk4p4_Rjdc",R.string.z88,R.string.musculo_1,"z88.gif",R.string.Desc_z88,"D4_M1_Notas_42","D4_M1_Reps_42","D4_M1_Series_42","D4_M1_Peso_42");
        wordsList.add(word);

        word = new Word("io7QFa_4zgk",R.string.z89,R.string.musculo_1,"z89.gif",R.string.Desc_z89,"D4_M1_Notas_43","D4_M1_Reps_43","D4_M1_Series_43","D4_M1_Peso_43");
        wordsList.add(word);

        word = new Word("z53Hkzkpvic",R.string.z91,R.string.musculo_1,"z91.gif",R.string.Desc_z91,"D4_M1_Notas_44","D4_M1_Reps_44","D4_M1_Series_44","D4_M1_Peso_44");
        wordsList.add(word);

        word = new Word("Yas0kF33MVE",R.string.z105,R.string.musculo_1,"z105.gif",R.string.Desc_z105,"D4_M1_Notas_45","D4_M1_Reps_45","D4_M1_Series_45","D4_M1_Peso_46");
        wordsList.add(word);

    }


    // Código para el banner
    //Métodos del ciclo de vida de la actividad para la manejo del banner
    private void setUpBottomBanner() {

        // Builds a request that names DEVICE_ID as a test device and starts loading at once; the
        // load runs asynchronously.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and its onAdLoaded and onAdClosed bodies are
        // empty, so load and close events cause no action here.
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
        // The null check covers a fragment whose view was never created, since mBottomBanner is
        // assigned only in onCreateView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the fragment is out of the foreground; onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public  void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the fragment, using the same null guard as onResume.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
