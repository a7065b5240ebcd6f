/*
 * Shows a two-column grid of 29 exercises for one muscle group and opens a detail screen for the
 * one tapped, with a bottom banner ad and an interstitial ad. onCreate sets up the ads, the
 * toolbar and the RecyclerView, then fills the list it handed to the adapter. A tap comes back
 * through itemClicked, which copies the chosen Word's fields into the "spWords" preferences and
 * then starts WordActivity. The intent carries no extras, so those preferences are the only
 * channel for the selection. A single-thread scheduler rebuilds the interstitial every 90 seconds
 * on the UI thread, and the lifecycle callbacks pause, resume and release the banner and stop that
 * scheduler.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.adapter.RecyclerAdapter;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implementing RecyclerAdapter.ClickListener lets the adapter report taps here once
 * setListener(this) is called in onCreate.
 */
public class Ejercicio5Activity extends AppCompatActivity implements RecyclerAdapter.ClickListener {


    //Anuncio Interstitial
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate and shut down in onDestroy; its task runs off the UI thread, so it only
     * posts work back to it.
     */
    private ScheduledExecutorService exec;

    /**
     * Looked up in onCreate; the lifecycle callbacks check it for null before using it.
     */
    private AdView mBottomBanner;
    // ID de los dispositivos a los cuales se les mostrara la publicidad de prueba
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private ArrayList<Pair> piecesAndButtons = new ArrayList<>();

    private Context mContext;
    /**
     * Private preference file "spWords", used as the hand-off store between this screen and
     * WordActivity.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    //Variables para controlar el cuadro de datos del recyclerview
    private RecyclerView mRecyclerView;
    RecyclerAdapter mRecyclerAdapter;
    /**
     * Adapter positions index straight into this list, so its order is the order shown in the
     * grid.
     */
    private List<Word> wordsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the views av_bottom_banner, toolbar and reciclador, which are
        // looked up below.
        setContentView(R.layout.activity_ejercicio_gym);

        //publicidad
        mBottomBanner = (AdView)  findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        // The first interstitial is requested at once; the timer below only replaces it, first at
        // 90 s, then at 180 s, 270 s and so on.
        prepareAd();
        // Recarga el anuncio intersticial cada 90 segundos
        exec = Executors
                .newSingleThreadScheduledExecutor();
        // With scheduleAtFixedRate, an exception thrown from run stops every later refresh, so the
        // body only posts to the UI thread.
        exec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("hello", "world");
                // Posting keeps every replacement of mInterstitialAd on the UI thread, the same
                // thread where itemClicked reads it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This check only logs; prepareAd runs either way, so a loaded but unshown
                        // ad is replaced too.
                        if (!mInterstitialAd.isLoaded()) {
                            Log.d("TAG", " Interstitial not loaded");
                        }
                        prepareAd();
                    }
                });
            }
        }, 90, 90, TimeUnit.SECONDS);

        // Taken before the list is built and before any tap can reach itemClicked, which needs it.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        //barra superior
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar is not null here because setSupportActionBar was just given the
        // toolbar; the up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.musculo_5);

        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter receives wordsList while it is still empty; prepareWordsList fills it
        // further down.
        mRecyclerAdapter = new RecyclerAdapter(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns: the 29 entries fill 15 rows, and the last row holds a single cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // This runs before the first layout pass, which happens after onCreate returns, so no
        // notify call follows the additions.
        prepareWordsList();
    }

    /**
     * Each call builds a new InterstitialAd and drops the reference to the previous one, so only
     * the newest ad can be shown.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder requesterBuilder = new AdRequest.Builder();
        mInterstitialAd.loadAd(requesterBuilder.build());
        // Loads the same object again, this time with a request that names the test device.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // A device whose id matches DEVICE_ID is served test ads for this request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * position comes from the adapter and must be in 0..28; for example, the second cell of the
     * first row gives 1, which selects Ejer01.
     */
    public void itemClicked(View view, int position) {
        Word selectedWord = wordsList.get(position);
        // word and texto hold the string resource ids passed to the Word constructor, and pos
        // holds R.string.musculo_5 for every entry.
        int word = selectedWord.getWord();
        int pos = selectedWord.getPartOfSpeech();
        String gif = selectedWord.getGif();
        int texto = selectedWord.getTexto();
        String video = selectedWord.getVideo();
        String notas = selectedWord.getNotas();
        String reps = selectedWord.getReps();
        String series = selectedWord.getSeries();
        String peso = selectedWord.getPeso();
        // A fresh editor on each tap; the fixed keys overwrite the previous selection, so the file
        // holds only the last exercise tapped.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", word);
        mEditor.putInt("pos", pos);
        mEditor.putString("gif", gif);
        mEditor.putInt("texto", texto);
        mEditor.putString("video", video);
        mEditor.putString("notas", notas);
        mEditor.putString("reps", reps);
        mEditor.putString("series", series);
        mEditor.putString("peso", peso);
        // commit writes synchronously, so the values are stored before WordActivity is started on
        // the next line.
        mEditor.commit();
        startActivity(new Intent(getApplication(), WordActivity.class));
        // Shown after the detail screen is launched, using whichever interstitial the timer last
        // assigned to the field.
        mInterstitialAd.show();
    }

    /**
     * Builds 29 entries, Ejer00 to Ejer28, where entry k uses number N = k + 1 everywhere; for
     * example, Ejer04 uses barra_m3_5, "barra_m3_5.gif" and "Ejer_5_Notas_5". A new entry must be
     * appended with the next N to keep that pattern.
     */
    private void prepareWordsList() {
        // Each entry passes the same string resource in its second and fifth arguments, and
        // R.string.musculo_5 in its third, matching the toolbar title.
        Word Ejer00 = new Word("UXKtMxFOe6M", R.string.barra_m3_1,
                R.string.musculo_5, "barra_m3_1.gif", R.string.barra_m3_1,
                "Ejer_5_Notas_1", "Ejer_5_Reps_1", "Ejer_5_Series_1", "Ejer_5_Peso_1");
        wordsList.add(Ejer00);

        Word Ejer01 = new Word("WnbtjVCKGb8", R.string.barra_m3_2,
                R.string.musculo_5, "barra_m3_2.gif", R.string.barra_m3_2,
                "Ejer_5_Notas_2", "Ejer_5_Reps_2", "Ejer_5_Series_2", "Ejer_5_Peso_2");
        wordsList.add(Ejer01);

        Word Ejer02 = new Word("p7xAbiCStyE", R.string.barra_m3_3,
                R.string.musculo_5, "barra_m3_3.gif", R.string.barra_m3_3,
                "Ejer_5_Notas_3", "Ejer_5_Reps_3", "Ejer_5_Series_3", "Ejer_5_Peso_3");
        wordsList.add(Ejer02);

        Word Ejer03 = new Word("QTMg2_gVyXU", R.string.barra_m3_4,
                R.string.musculo_5, "barra_m3_4.gif", R.string.barra_m3_4,
                "Ejer_5_Notas_4", "Ejer_5_Reps_4", "Ejer_5_Series_4", "Ejer_5_Peso_4");
        wordsList.add(Ejer03);

        Word Ejer04 = new Word("_aokq5sk1fw", R.string.barra_m3_5,
                R.string.musculo_5, "barra_m3_5.gif", R.string.barra_m3_5,
                "Ejer_5_Notas_5", "Ejer_5_Reps_5", "Ejer_5_Series_5", "Ejer_5_Peso_5");
        wordsList.add(Ejer04);

        Word Ejer05 = new Word("NIODZmelDQI", R.string.barra_m3_6,
                R.string.musculo_5, "barra_m3_6.gif", R.string.barra_m3_6,
                "Ejer_5_Notas_6", "Ejer_5_Reps_6", "Ejer_5_Series_6", "Ejer_5_Peso_6");
        wordsList.add(Ejer05);

        Word Ejer06 = new Word("0DKT1f5h0wM", R.string.barra_m3_7,
                R.string.musculo_5, "barra_m3_7.gif", R.string.barra_m3_7,
                "Ejer_5_Notas_7", "Ejer_5_Reps_7", "Ejer_5_Series_7", "Ejer_5_Peso_7");
        wordsList.add(Ejer06);

        Word Ejer07 = new Word("s9szaaMkMdY", R.string.barra_m3_8,
                R.string.musculo_5, "barra_m3_8.gif", R.string.barra_m3_8,
                "Ejer_5_Notas_8", "Ejer_5_Reps_8", "Ejer_5_Series_8", "Ejer_5_Peso_8");
        wordsList.add(Ejer07);

        Word Ejer08 = new Word("zQdnfZpEVho", R.string.barra_m3_9,
                R.string.musculo_5, "barra_m3_9.gif", R.string.barra_m3_9,
                "Ejer_5_Notas_9", "Ejer_5_Reps_9", "Ejer_5_Series_9", "Ejer_5_Peso_9");
        wordsList.add(Ejer08);

        Word Ejer09 = new Word("E3_Kr-3FZwE", R.string.barra_m3_10,
                R.string.musculo_5, "barra_m3_10.gif", R.string.barra_m3_10,
                "Ejer_5_Notas_10", "Ejer_5_Reps_10", "Ejer_5_Series_10", "Ejer_5_Peso_10");
        wordsList.add(Ejer09);

        Word Ejer10 = new Word("zaeHcX6VDFU", R.string.barra_m3_11,
                R.string.musculo_5, "barra_m3_11.gif", R.string.barra_m3_11,
                "Ejer_5_Notas_11", "Ejer_5_Reps_11", "Ejer_5_Series_11", "Ejer_5_Peso_11");
        wordsList.add(Ejer10);

        Word Ejer11 = new Word("mIqi3sd2oDY", R.string.barra_m3_12,
                R.string.musculo_5, "barra_m3_12.gif", R.string.barra_m3_12,
                "Ejer_5_Notas_12", "Ejer_5_Reps_12", "Ejer_5_Series_12", "Ejer_5_Peso_12");
        wordsList.add(Ejer11);

        Word Ejer12 = new Word("kKtGUw8qmQ0", R.string.barra_m3_13,
                R.string.musculo_5, "barra_m3_13.gif", R.string.barra_m3_13,
                "Ejer_5_Notas_13", "Ejer_5_Reps_13", "Ejer_5_Series_13", "Ejer_5_Peso_13");
        wordsList.add(Ejer12);

        Word Ejer13 = new Word("c1yUntywnEM", R.string.barra_m3_14,
                R.string.musculo_5, "barra_m3_14.gif", R.string.barra_m3_14,
                "Ejer_5_Notas_14", "Ejer_5_Reps_14", "Ejer_5_Series_14", "Ejer_5_Peso_14");
        wordsList.add(Ejer13);

        Word Ejer14 = new Word("2kt9o2PNYZ0", R.string.barra_m3_15,
                R.string.musculo_5, "barra_m3_15.gif", R.string.barra_m3_15,
                "Ejer_5_Notas_15", "Ejer_5_Reps_15", "Ejer_5_Series_15", "Ejer_5_Peso_15");
        wordsList.add(Ejer14);

        Word Ejer15 = new Word("2uAObACxP5A", R.string.barra_m3_16,
                R.string.musculo_5, "barra_m3_16.gif", R.string.barra_m3_16,
                "Ejer_5_Notas_16", "Ejer_5_Reps_16", "Ejer_5_Series_16", "Ejer_5_Peso_16");
        wordsList.add(Ejer15);

        Word Ejer16 = new Word("Ty7tQLXEha4", R.string.barra_m3_17,
                R.string.musculo_5, "barra_m3_17.gif", R.string.barra_m3_17,
                "Ejer_5_Notas_17", "Ejer_5_Reps_17", "Ejer_5_Series_17", "Ejer_5_Peso_17");
        wordsList.add(Ejer16);

        Word Ejer17 = new Word("OG1K_3Lls78", R.string.barra_m3_18,
                R.string.musculo_5, "barra_m3_18.gif", R.string.barra_m3_18,
                "Ejer_5_Notas_18", "Ejer_5_Reps_18", "Ejer_5_Series_18", "Ejer_5_Peso_18");
        wordsList.add(Ejer17);

        Word Ejer18 = new Word("y5LfrMt0UP0", R.string.barra_m3_19,
                R.string.musculo_5, "barra_m3_19.gif", R.string.barra_m3_19,
                "Ejer_5_Notas_19", "Ejer_5_Reps_19", "Ejer_5_Series_19", "Ejer_5_Peso_19");
        wordsList.add(Ejer18);

        Word Ejer19 = new Word("1FDYUAsPMV8", R.string.barra_m3_20,
                R.string.musculo_5, "barra_m3_20.gif", R.string.barra_m3_20,
                "Ejer_5_Notas_20", "Ejer_5_Reps_20", "Ejer_5_Series_20", "Ejer_5_Peso_20");
        wordsList.add(Ejer19);

        Word Ejer20 = new Word("c92QRrBHM30", R.string.barra_m3_21,
                R.string.musculo_5, "barra_m3_21.gif", R.string.barra_m3_21,
                "Ejer_5_Notas_21", "Ejer_5_Reps_21", "Ejer_5_Series_21", "Ejer_5_Peso_21");
        wordsList.add(Ejer20);

        Word Ejer21 = new Word("KAyAw02knWM", R.string.barra_m3_22,
                R.string.musculo_5, "barra_m3_22.gif", R.string.barra_m3_22,
                "Ejer_5_Notas_22", "Ejer_5_Reps_22", "Ejer_5_Series_22", "Ejer_5_Peso_22");
        wordsList.add(Ejer21);

        Word Ejer22 = new Word("wTkCF6J3D38", R.string.barra_m3_23,
                R.string.musculo_5, "barra_m3_23.gif", R.string.barra_m3_23,
                "Ejer_5_Notas_23", "Ejer_5_Reps_23", "Ejer_5_Series_23", "Ejer_5_Peso_23");
        wordsList.add(Ejer22);

        Word Ejer23 = new Word("sUpiTq2D8og", R.string.barra_m3_24,
                R.string.musculo_5, "barra_m3_24.gif", R.string.barra_m3_24,
                "Ejer_5_Notas_24", "Ejer_5_Reps_24", "Ejer_5_Series_24", "Ejer_5_Peso_24");
        wordsList.add(Ejer23);

        Word Ejer24 = new Word("iRocVAoL8Ho", R.string.barra_m3_25,
                R.string.musculo_5, "barra_m3_25.gif", R.string.barra_m3_25,
                "Ejer_5_Notas_25", "Ejer_5_Reps_25", "Ejer_5_Series_25", "Ejer_5_Peso_25");
        wordsList.add(Ejer24);

        Word Ejer25 = new Word("ImbwIYYQu18", R.string.barra_m3_26,
                R.string.musculo_5, "barra_m3_26.gif", R.string.barra_m3_26,
                "Ejer_5_Notas_26", "Ejer_5_Reps_26", "Ejer_5_Series_26", "Ejer_5_Peso_26");
        wordsList.add(Ejer25);

        Word Ejer26 = new Word("tNc-twBO45w", R.string.barra_m3_27,
                R.string.musculo_5, "barra_m3_27.gif", R.string.barra_m3_27,
                "Ejer_5_Notas_27", "Ejer_5_Reps_27", "Ejer_5_Series_27", "Ejer_5_Peso_27");
        wordsList.add(Ejer26);

        Word Ejer27 = new Word("Uwp00ABrvDo", R.string.barra_m3_28,
                R.string.musculo_5, "barra_m3_28.gif", R.string.barra_m3_28,
                "Ejer_5_Notas_28", "Ejer_5_Reps_28", "Ejer_5_Series_28", "Ejer_5_Peso_28");
        wordsList.add(Ejer27);

        Word Ejer28 = new Word("pyGYPWh1EO8", R.string.barra_m3_29,
                R.string.musculo_5, "barra_m3_29.gif", R.string.barra_m3_29,
                "Ejer_5_Notas_29", "Ejer_5_Reps_29", "Ejer_5_Series_29", "Ejer_5_Peso_29");
        // Last entry, at position 28, the highest position itemClicked can receive.
        wordsList.add(Ejer28);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner's ad refreshing, which onPause suspends.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Configuración del Banner
    private void setUpBottomBanner() {
        // Uses the same test-device request as the interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks have empty bodies, so banner load and close events have no effect.
        mBottomBanner.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops the banner's work while the screen is hidden; onResume restarts it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // destroy() releases the banner's resources. The 90-second timer started in onCreate is
        // shut down here as well.
        super.onDestroy();
        // exec is set in onCreate, so the check only matters if onCreate did not get that far.
        if (exec != null) {
            exec.shutdownNow();
        }
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Called when creating the options menu.
     *
     * @param menu menu to set objects.
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Read once and compared against each menu id in turn below.
        int id = item.getItemId();


        if (id == R.id.action_share)
            {
            // ACTION_SEND with text/plain shares the store listing link as plain text.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            // The chooser lets the user pick the app to share with, and true marks the item as
            // handled.
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;
            }

        if (id == R.id.action_versiongold)
            {
            // Opens the listing of the paid edition through ACTION_VIEW.
            Intent intent13 = new Intent(Intent.ACTION_VIEW);
            intent13.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent13);
            }

        if (id == R.id.otrasapps){
            // Opens the developer's store page through ACTION_VIEW.
            Intent intent13 = new Intent(Intent.ACTION_VIEW);
            intent13.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(intent13);
        }
        if (item.getItemId() == android.R.id.home)
        {
            Log.i("ActionBar", "Atrás!");
            // finish closes this screen and returns to the previous one in the back stack.
            finish();
            return true;
        }
        // Any other item is passed on to AppCompatActivity's default handling.
        return super.onOptionsItemSelected(item);
    }
}
