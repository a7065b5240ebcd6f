/*
 * Shows one workout routine as a single-column list of exercises with a banner ad below, and opens
 * a detail screen when an exercise is tapped. onCreate fills the header, loads the ad, installs
 * the toolbar and builds the list, then fills it in prepareWordsList. A tap reaches itemClicked
 * with the row position, which picks the matching Word from wordsList; its fields are copied into
 * the "spWords" preferences before the detail activity starts. The toolbar menu offers sharing,
 * two external store links and up navigation, and the resume, pause and destroy callbacks are
 * passed on to the ad view.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas;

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

public class R5M6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Context mContext;
    private AdView mBottomBanner;
    private RecyclerView mRecyclerView;
    /**
     * Receives wordsList at construction and reports taps back to this activity through
     * setListener.
     */
    AdapterRutina mRecyclerAdapter;
    /**
     * Holds the exercises in display order; itemClicked indexes it directly by row position, so it
     * must match what the adapter shows.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * Recreated from mSharedPreferences on every tap in itemClicked.
     */
    private SharedPreferences.Editor mEditor;
    TextView t_level, t_nEjercicios;
    /**
     * Passed to addTestDevice in setUpBottomBanner so requests from that device are served as test
     * ads.
     */
    public final static String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_7);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Typed by hand; it matches the 15 entries added in prepareWordsList and must be changed
        // together with them.
        t_nEjercicios.setText("15");
        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.rutina_5);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must come after the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar installs the toolbar as the action bar that the next two calls
        // configure; the up arrow enabled here arrives as android.R.id.home in
        // onOptionsItemSelected.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas5);

        // MODE_PRIVATE keeps the file to this app; itemClicked writes into this same file.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // With a fixed size, changes to the items do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }
    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter and is used as an index into wordsList, so both must
        // hold the same entries in the same order; a value outside 0 to 14 would throw
        // IndexOutOfBoundsException.
        Word palabra = wordsList.get(position);
        int titulo = palabra.getTitulo();
        int cantidad = palabra.getCantidad();
        int series = palabra.getSeries();
        String cantidad_a = palabra.getCantidad_a();
        String series_a = palabra.getSeries_a();
        String gif = palabra.getGif();
        String video = palabra.getVideo();
        int texto = palabra.getTexto();

        // All eight values go under fixed keys, so each tap overwrites the previous exercise's
        // values and only the last tapped one stays stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() writes synchronously and returns only after the save, so the values are in
        // place before the detail activity is started below.
        mEditor.commit();

        // No extras are attached; the exercise data travels only through the preferences written
        // above.
        Intent detailIntent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(detailIntent);
    }
    private void prepareWordsList() {
        // Fifteen entries in total: the same five exercises, in the same order, are added three
        // times, and every entry carries the text values "18" and "1".
        Word palabra = new Word("_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("_tMmqWRR9jo", R.string.barra_m7_16, R.string.musculo_7, "barra_m7_16.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("2U73BepNO-I", R.string.barra_m7_17, R.string.musculo_7, "barra_m7_17.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.musculo_7, "barra_m7_18.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.musculo_7, "barra_m7_12.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
        palabra = new Word("kP3lsV51r_w", R.string.barra_m7_14, R.string.musculo_7, "barra_m7_14.gif", R.string.hint_reps, "18", R.string.hint_series, "1");
        wordsList.add(palabra);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Hands a plain-text store link to a chooser and returns true to mark the item handled.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // This branch and the next open a store page through ACTION_VIEW but do not return, so
        // control goes on through the remaining checks and ends in super.onOptionsItemSelected.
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

        // The toolbar's up arrow arrives with this id; finish() closes this screen so the one
        // beneath it on the back stack shows again.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once from onCreate after mBottomBanner has been found; the listener is attached only
     * after loadAd has been called.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecycle events for the ad.
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are left empty, so loading or closing an ad triggers nothing in this
            // screen.
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips forwarding when the ad view lookup found nothing; resume() restarts
        // what onPause paused.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the screen is hidden, pairing with resume() in onResume.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() releases the banner's resources as the activity ends; nothing uses the AdView
        // afterward.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
