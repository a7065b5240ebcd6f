/*
 * Shows one day of a barbell routine as a one-column list of three exercises, with the routine
 * label, the exercise count, a header image and a bottom banner ad. onCreate builds the views,
 * opens the "spWords" preferences and fills wordsList as its last step, and the adapter reports
 * row taps back through itemClicked. A tap copies the chosen Word's fields into "spWords" and then
 * starts DetailRutinasActivity, so the data reaches that screen through the preferences file
 * rather than through Intent extras. The options menu offers sharing, two store links and Up
 * navigation, and the lifecycle callbacks are passed on to the AdView.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias;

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
 * Registers itself as the adapter's click listener in onCreate, so taps on list rows arrive in
 * itemClicked.
 */
public class R1Dia17Activityy extends AppCompatActivity
        implements AdapterRutina.ClickListener {

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Rows in display order; itemClicked reads this list by the adapter position, so entries must
     * be added in the order the list shows them.
     */
    private List<Word> wordsList;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a fresh editor on every tap in itemClicked.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so that this device is sent test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded to match the three entries added in prepareWordsList, so the two must be
        // changed together.
        t_nEjercicios.setText("3");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Runs before the toolbar setup and only needs mBottomBanner, which has to be looked up
        // first or loadAd would throw on null.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // two calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia17);

        // Private preferences file that itemClicked fills with the tapped exercise; the other day
        // screens use the same name, so each tap overwrites the values left by the previous one.
        mSharedPreferences = getSharedPreferences("spWords",
                                                    Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a plain single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills wordsList last, after the adapter and the click listener are attached.
        prepareWordsList();
    }
// =================================================================================================
    // CONECTAR CON LA SIGUIENTE ACTIVIDAD
    @Override
    public void itemClicked(View view, int position) {
        // The position comes from the adapter; with three entries, any value outside 0 to 2 would
        // throw IndexOutOfBoundsException here.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // All eight keys are rewritten on each tap, so the detail screen never sees fields from
        // two different exercises mixed together.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously, so the values are stored before startActivity below runs
        // and the detail screen can read them at once.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }
    // ============================================================================================
    private void prepareWordsList() {
        Word word;

        // All three entries follow the same pattern: one string resource passed twice, a gif named
        // after it, "12" after hint_reps and "5" after hint_series.
        word = new Word("Y0sDPgDmFqA",  R.string.barra_m8_13,  R.string.barra_m8_13, "barra_m8_13.gif", R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);

        word = new Word("bvY1J1KyBLQ",   R.string.barra_m8_14, R.string.barra_m8_14, "barra_m8_14.gif", R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);

        word = new Word("rQ8Frwc9Yb8",  R.string.barra_m8_15, R.string.barra_m8_15, "barra_m8_15.gif", R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);
    }
// =================================================================================================
    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.action_share)
        {
            // Sends the store listing link as plain text through a chooser titled "Share with";
            // returning true marks the item handled.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));

            return true;

        }
        // Unlike the share branch, this branch and the next one don't return, so control goes on
        // to the home check, which fails for these ids, and ends in the superclass call.
        if(id == R.id.action_versiongold){

            Intent goldversion = new Intent(Intent.ACTION_VIEW);
            goldversion.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(goldversion);
        }
        if(id == R.id.otrasapps){

            Intent otrasapss = new Intent(Intent.ACTION_VIEW);
            otrasapss.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapss);
        }

        // The Up arrow enabled in onCreate; finish closes this screen and returns to the one that
        // launched it.
        if (item.getItemId() == android.R.id.home) //ID of the home button
        {
            Log.i("ActionBar", "Atrás!");
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
// =================================================================================================
    //AdMob
    private void setUpBottomBanner() {

        // The ad starts loading at once; the listener is attached after loadAd, and both of its
        // callbacks do nothing.
        AdRequest adRequest0 = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest0);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                return;
            }

            @Override
            public void onAdClosed() {
                return;
            }

        });
    }
    //ciclo de vida AdMob
    @Override
    protected void onResume(){
        super.onResume();
        // Passes the activity's lifecycle on to the banner; the null checks skip the call if the
        // banner was never found.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }
}
