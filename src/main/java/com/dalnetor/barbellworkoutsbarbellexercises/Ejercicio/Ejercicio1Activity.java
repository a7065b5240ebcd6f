/*
 * Shows one muscle group's barbell exercises as a two-column grid. The grid is built from a fixed
 * list of Word entries. Tapping an entry copies its fields into the "spWords" shared preferences,
 * opens WordActivity with an intent that carries no extras, and then shows an interstitial ad. A
 * bottom banner follows the activity's resume, pause and destroy calls. A single-thread scheduler
 * creates and loads a fresh interstitial every 90 seconds until onDestroy shuts the scheduler
 * down.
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
 * Implements the adapter's click callback, so the adapter reports taps to itemClicked along with
 * the tapped item's position in wordsList.
 */
public class Ejercicio1Activity extends AppCompatActivity implements RecyclerAdapter.ClickListener {


    /**
     * Marks requestNewInterstitial's ad requests as coming from a test device; setUpBottomBanner
     * repeats the same literal instead of using this constant.
     */
    public static final String DEVICE_ID = "944CB6AB03D5515C6957F77DA377C749";
    private     Context              mContext;
    private AdView mBottomBanner;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    private SharedPreferences mSharedPreferences;
    RecyclerAdapter mRecyclerAdapter;
    private List<Word> wordsList;
    private ArrayList<Pair> piecesAndButtons = new ArrayList<>();
private RecyclerView mRecyclerView;
    /**
     * Created in onCreate and stopped in onDestroy; its one repeating task is what keeps replacing
     * mInterstitialAd.
     */
    private ScheduledExecutorService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejercicio_gym);
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();
        prepareAd();
        // Reload the interstitial every 90 seconds
        service = Executors.newSingleThreadScheduledExecutor();
        // The first run comes 90 seconds after onCreate and later runs every 90 seconds. The task
        // itself runs on the scheduler's background thread, so it posts its work to the UI thread,
        // where the ad objects are created and loaded.
        service.scheduleAtFixedRate(new Runnable()
        {
            public void run() {
                Log.i("hello", "world");
                Ejercicio1Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd.isLoaded()) {
                        } else {
                            Log.d("TAG", " Interstitial not loaded");
                        }
                        // Each tick builds a new InterstitialAd object, so a later tap shows
                        // whichever instance was created last.
                        Ejercicio1Activity.this.prepareAd();
                    }
                });
            }
        }, 90, 90, TimeUnit.SECONDS);

        // The same preferences file that itemClicked writes into. Each tap overwrites every key,
        // so only the last tapped exercise is kept.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolBar);
        // Enabling the up arrow makes the toolbar send android.R.id.home, which
        // onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.musculo_1);



        // itemClicked reads this list by the adapter's position. Grid positions therefore match
        // the order in which prepareWordsList adds entries.
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new RecyclerAdapter(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 2 lays the 14 entries out in seven rows of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();


    }

    /**
     * Assigned by every prepareAd call, from onCreate and from the timer task. Read by the timer
     * task and by itemClicked.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Replaces the current interstitial with a new one bound to this activity and sets its ad unit
     * id. It then loads that same instance twice: first with a plain request, then through
     * requestNewInterstitial with a test-device request.
     */
    public void prepareAd() {
        mInterstitialAd = new InterstitialAd(this);


        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()

                .build();


        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
        requestNewInterstitial();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)

                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Copies all nine fields of the tapped Word into preferences. Three are stored as ints (word,
     * pos, texto) and six as strings, under fixed keys.
     */
    @Override public void itemClicked(View view, int position) {



        Word word = wordsList.get(position);


        int wordText = word.getWord();

        int wordPos = word.getPartOfSpeech();
        String wordGif = word.getGif();
        int wordTexts = word.getTexto();
        String wordVideo = word.getVideo();
        String wordNotas = word.getNotas();
        String wordReps = word.getReps();
        String wordSeries= word.getSeries();
        String wordPeso = word.getPeso();


        mEditor = mSharedPreferences.edit();
        mEditor.putInt("word", wordText);
        mEditor.putInt("pos", wordPos);
        mEditor.putString("gif", wordGif);
        mEditor.putInt("texto", wordTexts);
        mEditor.putString("video", wordVideo);
        mEditor.putString("notas", wordNotas);

        mEditor.putString("reps", wordReps);
        mEditor.putString("series", wordSeries);
        mEditor.putString("peso", wordPeso);

        // commit writes synchronously, so the values are stored before WordActivity is started on
        // the next lines.
        mEditor.commit();


        // The intent carries no extras; the tapped exercise reaches the next screen only through
        // the "spWords" preferences.
        Intent intent = new Intent(this.getApplication(), WordActivity.class);

        startActivity(intent);
        // Called right after startActivity, on the most recent instance built by prepareAd.
        mInterstitialAd.show();

    }
    /**
     * Adds fourteen entries in fixed order, so exercise1 sits at position 0 and exercise14 at
     * position 13. Each entry passes the same barra_m1_n resource twice, musculo_1 as the group, a
     * matching gif filename, and four strings that follow the pattern Ejer_1_<field>_<n>.
     */
    private void prepareWordsList() {


        Word exercise1 = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.musculo_1,
                "barra_m1_1.gif", R.string.barra_m1_1,"Ejer_1_Notas_1","Ejer_1_Reps_1","Ejer_1_Series_1", "Ejer_1_Peso_1");
        wordsList.add(exercise1);

        Word exercise2 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.musculo_1,
                "barra_m1_2.gif", R.string.barra_m1_2,"Ejer_1_Notas_2","Ejer_1_Reps_2","Ejer_1_Series_2", "Ejer_1_Peso_2");
        wordsList.add(exercise2);

        Word exercise3 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.musculo_1,
                "barra_m1_3.gif", R.string.barra_m1_3,"Ejer_1_Notas_3","Ejer_1_Reps_3","Ejer_1_Series_3", "Ejer_1_Peso_3");
        wordsList.add(exercise3);

        Word exercise4 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.musculo_1,
                "barra_m1_4.gif", R.string.barra_m1_4,"Ejer_1_Notas_4","Ejer_1_Reps_4","Ejer_1_Series_4", "Ejer_1_Peso_4");
        wordsList.add(exercise4);

        Word exercise5 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.musculo_1,
                "barra_m1_5.gif", R.string.barra_m1_5,"Ejer_1_Notas_5","Ejer_1_Reps_5","Ejer_1_Series_5", "Ejer_1_Peso_5");
        wordsList.add(exercise5);

        Word exercise6 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.musculo_1,
                "barra_m1_6.gif", R.string.barra_m1_6,"Ejer_1_Notas_6","Ejer_1_Reps_6","Ejer_1_Series_6", "Ejer_1_Peso_6");
        wordsList.add(exercise6);

        Word exercise7 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.musculo_1,
                "barra_m1_7.gif", R.string.barra_m1_7,"Ejer_1_Notas_7","Ejer_1_Reps_7","Ejer_1_Series_7", "Ejer_1_Peso_7");
        wordsList.add(exercise7);

        Word exercise8 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.musculo_1,
                "barra_m1_8.gif", R.string.barra_m1_8,"Ejer_1_Notas_8","Ejer_1_Reps_8","Ejer_1_Series_8", "Ejer_1_Peso_8");
        wordsList.add(exercise8);

        Word exercise9 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.musculo_1,
                "barra_m1_9.gif", R.string.barra_m1_9,"Ejer_1_Notas_9","Ejer_1_Reps_9","Ejer_1_Series_9", "Ejer_1_Peso_9");
        wordsList.add(exercise9);

        Word exercise10 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.musculo_1,
                "barra_m1_10.gif", R.string.barra_m1_10,"Ejer_1_Notas_10","Ejer_1_Reps_10","Ejer_1_Series_10", "Ejer_1_Peso_10");
        wordsList.add(exercise10);

        Word exercise11 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.musculo_1,
                "barra_m1_11.gif", R.string.barra_m1_11,"Ejer_1_Notas_11","Ejer_1_Reps_11","Ejer_1_Series_11", "Ejer_1_Peso_11");
        wordsList.add(exercise11);

        Word exercise12 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.musculo_1,
                "barra_m1_12.gif", R.string.barra_m1_12,"Ejer_1_Notas_12","Ejer_1_Reps_12","Ejer_1_Series_12", "Ejer_1_Peso_12");
        wordsList.add(exercise12);

        Word exercise13 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.musculo_1,
                "barra_m1_13.gif", R.string.barra_m1_13,"Ejer_1_Notas_13","Ejer_1_Reps_13","Ejer_1_Series_13", "Ejer_1_Peso_13");
        wordsList.add(exercise13);

        Word exercise14 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.musculo_1,
                "barra_m1_14.gif", R.string.barra_m1_14,"Ejer_1_Notas_14","Ejer_1_Reps_14","Ejer_1_Series_14", "Ejer_1_Peso_14");
        wordsList.add(exercise14);





    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check guards against a layout that has no view with id av_bottom_banner.
        if(mBottomBanner!=null)
            mBottomBanner.resume();
    }






    /**
     * Loads the banner with a test-device request. The listener overrides onAdClosed and
     * onAdLoaded with empty bodies, so neither event triggers any action.
     */
    private void setUpBottomBanner(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("944CB6AB03D5515C6957F77DA377C749")
                .build();

        mBottomBanner.loadAd(adRequest);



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
    public void onPause(){
        super.onPause();
        if(mBottomBanner!=null)
            mBottomBanner.pause();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // shutdownNow cancels the repeating task, so no later tick calls prepareAd after the
        // activity is destroyed.
        if (service != null)
            service.shutdownNow();
        if(mBottomBanner!=null)
            mBottomBanner.destroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates R.menu.main, which supplies the share, versiongold and otrasapps items handled
        // below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true; //si es true ,muestra el menu

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Share returns at once. The versiongold and otrasapps cases break out of the switch, fail
        // the home check below, and so reach the superclass call.
        switch (item.getItemId())
       {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends the app's store link as plain text through a chooser, letting the user
                // pick the target app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+"com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;



                case R.id.action_versiongold:
              Intent intent = new Intent(Intent.ACTION_VIEW);
          // Opens the store page of a separate package, the package name with a "pro" suffix,
          // through any app that handles ACTION_VIEW.
          intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                break;

            case R.id.otrasapps:
                Intent a = new Intent(Intent.ACTION_VIEW);
                a.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(a);
                break;

            default:
                break;
        }


        // Checked after the switch; an id that falls through to the default case lands here, and
        // the up arrow's id finishes the activity.
        if (item.getItemId() == android.R.id.home) {

            Log.i("ActionBar", "Atrás!");


            finish();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
