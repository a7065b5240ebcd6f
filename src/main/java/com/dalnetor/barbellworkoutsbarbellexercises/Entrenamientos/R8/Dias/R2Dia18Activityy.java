/*
 * Shows one day of a workout routine as a one-column list of exercises, with a header, an image, a
 * toolbar and an ad banner at the bottom. onCreate wires the views, builds an empty list, hands it
 * to AdapterRutina and then fills it through prepareWordsList. When the adapter reports a tap
 * through itemClicked, that exercise's fields are written to the "spWords" preferences and
 * DetailRutinasActivity is started. The options menu offers sharing, store links and up
 * navigation, and the lifecycle callbacks pause, resume and destroy the banner along with the
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias;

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

public class R2Dia18Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    TextView t_level;
    TextView t_nEjercicios;

    private Context mContext;
    private Toolbar mToolBar;

    /**
     * Backing list shared with the adapter; itemClicked indexes it by adapter position, so its
     * order is the order shown on screen.
     */
    private List<Word> wordsList;

    //*********    Intent
    private SharedPreferences mSharedPreferences;
    /**
     * A new editor is taken on each tap rather than kept open between clicks.
     */
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    //***********    AdMob
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Looked up in onCreate; the null checks in the lifecycle methods guard each later call on it.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the six entries prepareWordsList adds; change both
        // together.
        t_nEjercicios.setText("6");

        //*****************    Imagen
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.rutina_8);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner calls loadAd on this field.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required; the up arrow it shows is handled as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia18);

        // Opened before any tap can reach itemClicked, which writes into it; MODE_PRIVATE limits
        // the file to this app.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //******************** RecyclerView ---------------------------------------------------------------------
        wordsList = new ArrayList<Word>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter receives the list while it is still empty; it is filled at the end of
        // onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter but still inside onCreate, before the RecyclerView's first layout
        // pass; no change notification is sent afterwards.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter and must be in 0 to 5 for the six entries; an
        // out-of-range index throws IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // All eight values go under fixed keys and overwrite what the previous tap stored, so the
        // preferences hold only the last exercise chosen.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously and returns only after saving, so the values are in place
        // before the next activity starts below.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Adds the day's six exercises in display order; each Word gets a string id, the same resource
     * id twice, a gif file name, R.string.hint_reps with "15" and R.string.hint_series with a
     * count.
     */
    private void prepareWordsList (){
        Word word = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.barra_m9_1, "barra_m9_1.gif", R.string.hint_reps,
                "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.barra_m9_2, "barra_m9_2.gif", R.string.hint_reps,
                "15", R.string.hint_series, "3");
        wordsList.add(word);

        // Third entry: "15" with a series count of "2", while four of the six entries here use
        // "3".
        word = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3, "barra_m9_3.gif", R.string.hint_reps,
                "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.barra_m9_4, "barra_m9_4.gif", R.string.hint_reps,
                "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.barra_m9_5, "barra_m9_5.gif", R.string.hint_reps,
                "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.barra_m9_6, "barra_m9_6.gif", R.string.hint_reps,
                "15", R.string.hint_series, "3");
        wordsList.add(word);
    }

    //****************************** Menu ****************************************************************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Checks each menu id in turn; share and home return true, while the two store links fall
     * through to the final super call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Sends the store link as plain text through the system chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));

            return true;
        }

        // No return here: after the link opens, the later checks still run and
        // super.onOptionsItemSelected decides the result.
        if (id == R.id.action_versiongold) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(in);
        }

        if (id == R.id.otrasapps) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(in);
        }

        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device and loads it into the banner.
     */
    private void setUpBottomBanner() {
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load an ad into the AdMob banner view.
        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd; both callbacks are empty, so load and close events
        // cause no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // Called when leaving the activity
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the banner while the activity is out of the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    protected void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    protected void onDestroy() {
        // Releases the banner's resources as the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
