/*
 * Shows one day of a barbell routine as a one-column list of three exercises, under the routine
 * label, an exercise count and a header image, with a banner ad at the bottom. onCreate builds the
 * toolbar, the "spWords" preferences and the RecyclerView, then adds the entries to wordsList
 * last. Tapping a row runs itemClicked, which writes that Word's fields into "spWords" and opens
 * DetailRutinasActivity, so the preferences file is how the selection reaches the next screen. The
 * options menu handles sharing, two store links and Up navigation, and the AdView follows the
 * activity's resume, pause and destroy.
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
 * Set as the adapter's listener in onCreate, so row taps are handled in itemClicked.
 */
public class R1Dia19Activityy extends AppCompatActivity
        implements AdapterRutina.ClickListener {

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Holds the rows in display order; itemClicked uses the adapter position as an index here.
     */
    private List<Word> wordsList;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * A new editor is taken for each tap.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    /**
     * Used in setUpBottomBanner's addTestDevice call so this device gets test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded to agree with the three entries in prepareWordsList; keep the two in step.
        t_nEjercicios.setText("3");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the AdView lookup above, since loadAd is called on mBottomBanner.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Works only because setSupportActionBar has just installed the toolbar; moved earlier,
        // getSupportActionBar would have no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia19);

        // Shared file name across the day screens; each tap overwrites what the previous selection
        // stored.
        mSharedPreferences = getSharedPreferences("spWords",
                Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Adds the entries after the adapter and the listener are attached.
        prepareWordsList();
    }
    // =================================================================================================
    // CONECTAR CON LA SIGUIENTE ACTIVIDAD
    @Override
    public void itemClicked(View view, int position) {
        // With three entries, a position outside 0 to 2 would throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // All eight keys are replaced on each tap, so the detail screen reads one exercise's
        // fields only.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit stores the values synchronously, ahead of the startActivity call below.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }
    // ============================================================================================
    private void prepareWordsList() {
        Word word;

        // Each entry passes one string resource twice and a gif named after it, with "12" after
        // hint_reps and "5" after hint_series.
        word = new Word("CeYL8bJ9ev8",             R.string.barra_m1_12,  R.string.barra_m1_12,  "barra_m1_12.gif",  R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("yeTtpNDL0k8",             R.string.barra_m1_10,  R.string.barra_m1_10,  "barra_m1_10.gif",  R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("Pq9ggVDsro4",             R.string.barra_m1_2,  R.string.barra_m1_2,  "barra_m1_2.gif",  R.string.hint_reps, "12",  R.string.hint_series, "5");
        wordsList.add(word);
    }
    // =================================================================================================
    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.action_share)
        {
            // Shares the store link as plain text through a chooser titled "Share with", then
            // returns true.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));

            return true;

        }
        // This branch and the next don't return, so control passes the failing home check and ends
        // in the superclass call.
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

        // The Up arrow enabled in onCreate closes this screen through finish.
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

        // Loads straight away; the listener attached after it has empty callbacks.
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
        // Each lifecycle call is passed to the banner only when it was found.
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
