/*
 * Shows a two-column grid of sixteen exercise entries for one muscle group, along with a banner ad
 * and an interstitial ad. onCreate builds the list and attaches it to a RecyclerAdapter, with this
 * activity as the click listener. It also starts a single-thread scheduler that rebuilds the
 * interstitial every 90 seconds. A tap copies the chosen entry's fields into the "spWords"
 * preferences under fixed keys, then starts WordActivity and shows the interstitial. The lifecycle
 * callbacks pause, resume and destroy the banner, and onDestroy stops the scheduler.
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

public class Ejercicio8Activity extends AppCompatActivity implements RecyclerAdapter.ClickListener {

    /**
     * Built in onCreate over the same wordsList instance; this activity registers itself as its
     * click listener so taps arrive in itemClicked.
     */
    RecyclerAdapter mRecyclerAdapter;
    /**
     * itemClicked indexes this list by the clicked position, so its order must match the order the
     * grid shows.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;
    private AdView mBottomBanner;
    private Context mContext;
    /**
     * Replaced by a new instance on every prepareAd call, so itemClicked always shows the most
     * recently created interstitial.
     */
    private InterstitialAd mInterstitialAd;
    private ArrayList<Pair> piecesAndButtons = new ArrayList<Pair>();
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Passed to addTestDevice in both the banner request and the second interstitial request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejercicio_gym);
        // Must be looked up before setUpBottomBanner, which calls loadAd and setAdListener on it.
        mBottomBanner=(AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Runs before the scheduler starts, so mInterstitialAd is already set when the first
        // scheduled run comes 90 seconds later or a tap comes sooner.
        prepareAd();
        // The executor is kept in a field and shut down in onDestroy() so the repeating task stops
        // with the activity.
        scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();

// This schedule a runnable task every 90 seconds
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            // Runs on the executor's background thread; it only logs and posts the real work to
            // the UI thread.
            public void run() {
                Log.i("hello", "world");
                // The ad object was created with this activity and is used from UI callbacks, so
                // rebuilding it is posted back to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the log line depends on this check; prepareAd below runs on every
                        // tick whether or not the current ad has loaded.
                        if (!mInterstitialAd.isLoaded())
                            Log.d("TAG", " Interstitial not loaded");
                        prepareAd();
                    }
                });
            }
        }, 90, 90, TimeUnit.SECONDS);




        // Same private file that itemClicked writes each tapped entry into.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        mToolBar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Enables the Up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected
        // and finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.musculo_8);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The list is still empty at this point; prepareWordsList fills it at the end of onCreate,
        // before the first layout pass.
        mRecyclerAdapter = new RecyclerAdapter(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Two columns, so the sixteen entries form eight rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();


    }
    /**
     * Creates a fresh interstitial and loads a plain request. It then calls
     * requestNewInterstitial, which issues a second load on the same instance with the test-device
     * request.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();

// Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        requestNewInterstitial();
    }

    // Request for Interstitial Ad
    private void requestNewInterstitial() {

        // Unlike the plain request in prepareAd, this one marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }



    @Override
    public void itemClicked(View view, int position) {

        // position comes from the adapter; a value outside 0 to 15 would make get throw
        // IndexOutOfBoundsException.
        Word w = wordsList.get(position);
        //récupérer les données
        int word = w.getWord();
        int pos = w.getPartOfSpeech();
        String gif = w.getGif();
        int texto = w.getTexto();
        String video = w.getVideo();
        String notas = w.getNotas();
        String reps = w.getReps();
        String series = w.getSeries();
        String peso =w.getPeso();
        // Every field is written under the same fixed keys on each tap, so the file only ever
        // holds the most recently tapped entry.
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
        // commit writes synchronously, so the values are persisted before WordActivity is started
        // on the next lines.
        mEditor.commit();
        //llamar a la otra actividad con el nuevo contenido
        Intent intent = new Intent(getApplication(), WordActivity.class);
        startActivity(intent);
        // Showing Interstitial ads

        mInterstitialAd.show();

    }

    /**
     * Builds the sixteen entries in display order. Entry n lands at index n minus 1, so word1 is
     * position 0 and word16 is position 15. Each entry's resource and key strings carry the same
     * suffix n, for example barra_m8_3 and Ejer_8_Notas_3 for word3.
     */
    private void prepareWordsList() {
        // creates words and puts them into a list
        Word word1 = new Word("EM6dZSEsgFk",R.string.barra_m8_1, R.string.musculo_8, "barra_m8_1.gif", R.string.barra_m8_1,  "Ejer_8_Notas_1","Ejer_8_Reps_1","Ejer_8_Series_1","Ejer_8_Peso_1");
        wordsList.add(word1);
        Word word2 = new Word("ePEQpEVbALU",R.string.barra_m8_2, R.string.musculo_8,"barra_m8_2.gif", R.string.barra_m8_2,  "Ejer_8_Notas_2","Ejer_8_Reps_2","Ejer_8_Series_2","Ejer_8_Peso_2");
        wordsList.add(word2);
        Word word3 = new Word("TuJr1qIi23A",R.string.barra_m8_3 , R.string.musculo_8, "barra_m8_3.gif",R.string.barra_m8_3,  "Ejer_8_Notas_3","Ejer_8_Reps_3","Ejer_8_Series_3","Ejer_8_Peso_3");
        wordsList.add(word3);
        Word word4 = new Word("MN_4wRthxnE",R.string.barra_m8_4 , R.string.musculo_8, "barra_m8_4.gif",R.string.barra_m8_4,  "Ejer_8_Notas_4","Ejer_8_Reps_4","Ejer_8_Series_4","Ejer_8_Peso_4");
        wordsList.add(word4);
        Word word5 = new Word("1mcKbZd7SlA",R.string.barra_m8_5 , R.string.musculo_8, "barra_m8_5.gif",R.string.barra_m8_5,  "Ejer_8_Notas_5","Ejer_8_Reps_5","Ejer_8_Series_5","Ejer_8_Peso_5");
        wordsList.add(word5);
        Word word6 = new Word("3x9CD2-sm40",R.string.barra_m8_6 , R.string.musculo_8, "barra_m8_6.gif",R.string.barra_m8_6,  "Ejer_8_Notas_6","Ejer_8_Reps_6","Ejer_8_Series_6","Ejer_8_Peso_6");
        wordsList.add(word6);
        Word word7 = new Word("ArEkpNtyN3k",R.string.barra_m8_7 , R.string.musculo_8, "barra_m8_7.gif",R.string.barra_m8_7,  "Ejer_8_Notas_7","Ejer_8_Reps_7","Ejer_8_Series_7","Ejer_8_Peso_7");
        wordsList.add(word7);
        Word word8 = new Word("ZtCjsJIunA4",R.string.barra_m8_8 , R.string.musculo_8, "barra_m8_8.gif",R.string.barra_m8_8,  "Ejer_8_Notas_8","Ejer_8_Reps_8","Ejer_8_Series_8","Ejer_8_Peso_8");
        wordsList.add(word8);
        Word word9 = new Word("psuFzZ1UwhE",R.string.barra_m8_9 , R.string.musculo_8, "barra_m8_9.gif",R.string.barra_m8_9,  "Ejer_8_Notas_9","Ejer_8_Reps_9","Ejer_8_Series_9","Ejer_8_Peso_9");
        wordsList.add(word9);
        Word word10 = new Word("rfYorR_LMs4",R.string.barra_m8_10 , R.string.musculo_8, "barra_m8_10.gif",R.string.barra_m8_10,"Ejer_8_Notas_10","Ejer_8_Reps_10","Ejer_8_Series_10","Ejer_8_Peso_10");
        wordsList.add(word10);
        Word word11 = new Word("QW5UR6PI-d0",R.string.barra_m8_11 , R.string.musculo_8, "barra_m8_11.gif",R.string.barra_m8_11,  "Ejer_8_Notas_11","Ejer_8_Reps_11","Ejer_8_Series_11","Ejer_8_Peso_11");
        wordsList.add(word11);
        Word word12 = new Word("vxIsSxTHJj0",R.string.barra_m8_12 , R.string.musculo_8, "barra_m8_12.gif",R.string.barra_m8_12,  "Ejer_8_Notas_12","Ejer_8_Reps_12","Ejer_8_Series_12","Ejer_8_Peso_12");
        wordsList.add(word12);
        Word word13 = new Word("Y0sDPgDmFqA",R.string.barra_m8_13 , R.string.musculo_8, "barra_m8_13.gif",R.string.barra_m8_13,  "Ejer_8_Notas_13","Ejer_8_Reps_13","Ejer_8_Series_13","Ejer_8_Peso_13");
        wordsList.add(word13);
        Word word14 = new Word("bvY1J1KyBLQ",R.string.barra_m8_14 , R.string.musculo_8, "barra_m8_14.gif",R.string.barra_m8_14,  "Ejer_8_Notas_14","Ejer_8_Reps_14","Ejer_8_Series_14","Ejer_8_Peso_14");
        wordsList.add(word14);
        Word word15 = new Word("rQ8Frwc9Yb8",R.string.barra_m8_15 , R.string.musculo_8, "barra_m8_15.gif",R.string.barra_m8_15,  "Ejer_8_Notas_15","Ejer_8_Reps_15","Ejer_8_Series_15","Ejer_8_Peso_15");
        wordsList.add(word15);

        Word word16 = new Word("oa1nVvMlWwk",R.string.barra_m8_16 , R.string.musculo_8, "barra_m8_16.gif",R.string.barra_m8_16,  "Ejer_8_Notas_16","Ejer_8_Reps_16","Ejer_8_Series_16","Ejer_8_Peso_16");
        wordsList.add(word16);

    }

    /**
     * Resumes the banner that onPause paused; the null check guards against the view not having
     * been found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }
    /**
     * Loads the banner with the test-device request and attaches an AdListener whose load and
     * close callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
    /**
     * Pauses banner ad work while the activity is not in the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }

    }
    /**
     * shutdownNow cancels the repeating 90-second task, so it stops posting prepareAd to this
     * activity once it is destroyed. The banner is then released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduleTaskExecutor != null){
            // Without this the executor thread would keep running and keep calling back into the
            // destroyed activity.
            scheduleTaskExecutor.shutdownNow();
        }
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu whose share, upgrade, other-apps and Up items are handled
        // in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Sends a plain-text store link through a chooser and reports the item as handled by
            // returning true.
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            // This case and the next end with break rather than return, so after starting the
            // viewer they fall through to the super call at the end.
            case R.id.action_versiongold:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(i);
                break;
            case R.id.otrasapps:
                Intent irGooglePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"));
                startActivity(irGooglePlay);
                break;
            // The Up arrow closes this activity and returns true, so the super call is skipped.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                this.finish();

                return true;
        }
        // Reached by unknown item ids and by the two cases that break out of the switch.
        return super.onOptionsItemSelected(item);
    }
}
