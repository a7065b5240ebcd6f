/*
 * Shows a fixed list of six Word entries in a single-column RecyclerView, under a toolbar and
 * above a bottom AdMob banner. onCreate builds the views, loads the banner, makes this activity
 * the adapter's click listener and only then fills the list. A click copies the chosen Word's
 * getter values into the "spWords" preferences and opens DetailRutinasActivity with a bare intent,
 * so the preferences are the only channel for the selection. The options menu starts share or
 * store-view intents or finishes on Up, and the lifecycle callbacks forward resume, pause and
 * destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas;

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

public class R6M5Activity extends AppCompatActivity implements AdapterRutina.ClickListener {


    /**
     * Header labels; the exercise count is written as a literal rather than taken from
     * wordsList.size(), so it must be edited together with prepareWordsList.
     */
    TextView t_level, t_nEjercicios;
    /* Ads */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Assigned in onCreate just before setUpBottomBanner runs; the lifecycle callbacks null-check
     * it before use.
     */
    private AdView mBottomBanner;
    private Context mContext;
    /* Recycler */
    private RecyclerView mRecyclerView;
    /**
     * List passed to the adapter constructor in onCreate; itemClicked indexes it with the clicked
     * position, so its order is the display order.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    /* Preferences */
    private SharedPreferences mSharedPreferences;
    /**
     * Kept as a field, but a fresh editor replaces it on every click.
     */
    private SharedPreferences.Editor mEditor;
    /* Toolbar */
    private Toolbar mToolBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_6);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Matches the six entries added in prepareWordsList.
        t_nEjercicios.setText("6");

        // Set Image
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_3);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must come after the findViewById above, because it calls loadAd on mBottomBanner without
        // a null check.
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The Up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Up botton
        getSupportActionBar().setTitle(R.string.rutinas6);


        // RECYCLER
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        // Empty at this point; entries are added only by prepareWordsList at the end of onCreate,
        // after the adapter is attached.
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter with no notify call after it; it adds to the same list object that
        // was passed to the adapter constructor.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View view, int position) {
        // The position is used directly as an index; for example position 3 is the fourth entry,
        // built with the same arguments as the first, so both clicks store identical values.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Each click writes the same eight keys, so only the most recently selected exercise stays
        // stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() writes synchronously, so the values are saved before the next activity starts;
        // the intent below carries no extras.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }


    /**
     * Adds six entries in display order; the barra_m6_9 entry appears first and fourth, so the
     * screen shows five distinct exercises.
     */
    private void prepareWordsList() {



        Word word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6, "barra_m6_10.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6, "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6, "barra_m6_5.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6, "barra_m6_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share branch uses this text.
        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

        // Share returns at once; the store-view branch below does not return, so after starting
        // its activity control goes on through the later checks and ends at
        // super.onOptionsItemSelected.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;
        }else if(id == R.id.action_versiongold){
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(viewIntent);
        }

        if (id == R.id.otrasapps) {
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(viewIntent);

        }

        //respond according to the selected menu.
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate; finish() closes this screen and returns to the
            // previous one in the back stack.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");

                finish();
                return true;

        }
        // Reached for items not handled above, including the store-view item after its activity
        // starts.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a request with DEVICE_ID registered as a test device, loads it into the banner, then
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Load ads into Banner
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

    /*
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed here and paused in onPause, so its activity follows the screen's
        // visibility.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }


    }

    /*
     * Called when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /*
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Releases the banner after the superclass teardown; no later callback touches it.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
