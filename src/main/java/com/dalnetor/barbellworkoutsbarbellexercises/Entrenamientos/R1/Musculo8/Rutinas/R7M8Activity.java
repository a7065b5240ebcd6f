/*
 * Shows a fixed twelve-exercise routine as a single-column list of cards under a header title,
 * count label and image, with a bottom ad banner and an options menu. onCreate builds the screen,
 * attaches an adapter to an empty list and then fills it in prepareWordsList. A tap on a card
 * comes back through itemClicked, which writes the tapped entry's eight fields into the "spWords"
 * preferences file and then starts DetailRutinasActivity without extras, so that file is the only
 * data passed along. The banner is loaded once during onCreate and then follows the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.DetailRutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.AdapterRutina;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's listener in onCreate, so taps on any row arrive in itemClicked with
 * that row's position.
 */
public class R7M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {


    /**
     * Stays null until onCreate finds it; the lifecycle hooks skip the banner when it is null.
     */
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned on every tap rather than created once and reused.
     */
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;
    AdapterRutina mRecyclerAdapter;

    /**
     * Holds the entries in the order they are shown; row positions index straight into it.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Same layout as R6M8Activity, so every id looked up below must exist in
        // activity_rutinas_ejercicios.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text that must agree with the twelve entries built in prepareWordsList; nothing
        // recomputes it.
        t_nEjercicios.setText("12");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_2);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner has to be found before setUpBottomBanner runs, because that method calls
        // loadAd on the field directly.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Valid only after setSupportActionBar above has installed the toolbar as the action bar.
        getSupportActionBar().setTitle(R.string.rutinas7);


        // Uses the same "spWords" file as R6M8Activity, so both screens overwrite the same keys.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter gets the application context and the same list object that prepareWordsList
        // fills below.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // resizing itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span makes the grid layout behave as a vertical single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter but still within onCreate, before the first layout pass draws any
        // rows.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // Expects position to be in 0..11; a position outside that would throw from get().
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Each tap starts a new edit, so the values below fully replace the ones from the previous
        // tap.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto", texto);

        // The synchronous commit finishes before startActivity, so the stored values are already
        // in place when the detail screen starts.
        mEditor.commit();
        // No extras are attached; the tapped exercise reaches the next screen only through the
        // preferences written above.
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList(){

        Word word;

        // Rows appear in this order: tapping the third row gives position 2, so itemClicked reads
        // the entry built with "barra_m9_3.gif". Every entry pairs "15" and "1" with the same two
        // hint resources.
        word = new Word("BcYNMC6P5To",R.string.barra_m9_1, R.string.musculo_9,"barra_m9_1.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("47O2YtExQQg",R.string.barra_m9_2, R.string.musculo_9,"barra_m9_2.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("Hh1lqhK6txM",R.string.barra_m9_3, R.string.musculo_9,"barra_m9_3.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("qIvyeeHmMRQ",R.string.barra_m9_4, R.string.musculo_9,"barra_m9_4.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("pSS4m5o-L2o",R.string.barra_m9_5, R.string.musculo_9,"barra_m9_5.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("r8hVOsK1aas",R.string.barra_m9_6, R.string.musculo_9,"barra_m9_6.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("SMvzBHcu_UI",R.string.barra_m9_7, R.string.musculo_9,"barra_m9_7.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("ZKWJK4TNk4k",R.string.barra_m9_8, R.string.musculo_9,"barra_m9_8.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("Jg9cQ-UTT_w",R.string.barra_m9_9, R.string.musculo_9,"barra_m9_9.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("ochDgxyniyw",R.string.barra_m9_10, R.string.musculo_9,"barra_m9_10.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("QIEisJxSt9g",R.string.barra_m9_11, R.string.musculo_9,"barra_m9_11.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("UpeQDYAVK2s",R.string.barra_m9_12, R.string.musculo_9,"barra_m9_12.gif",R.string.hint_reps,"15", R.string.hint_series, "1");
        wordsList.add(word);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_share; returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Wraps a plain-text message in a chooser so the user picks which app sends it.
        if (id == R.id.action_share) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The home id comes from the up arrow enabled in onCreate; finish() closes this screen and
        // returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Ids not matched above are handed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    private void setUpBottomBanner() {

        AdRequest adRequest;
        // DEVICE_ID is registered as a test device on the builder before the request is built and
        // loaded.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        //Cargando del banner
        mBottomBanner.loadAd(adRequest);

        // Neither callback does anything, so ad closing or loading leaves the screen unchanged.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    protected void onResume() {
        //Capturando el evento resume del botón home del equipo o al cambiar de aplicacion
        super.onResume();

        //reanudando el banner de la parte inferior de la pantalla
        if (mBottomBanner != null) {
            // Resumes the banner after super.onResume, mirroring the pause in onPause.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        //Capturando el evento pause del botón home del equipo o al cambiar de aplicacion
        super.onPause();

        //pausando el banner de la parte inferior de la pantalla
        if (mBottomBanner != null) {

            // Pauses the banner whenever the activity leaves the foreground, such as on the home
            // button or an app switch.
            mBottomBanner.pause();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Frees the banner when the activity ends; skipped if the view was never found.
            mBottomBanner.destroy();

        }
    }


    /**
     * Used only by setUpBottomBanner when building the ad request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
}
