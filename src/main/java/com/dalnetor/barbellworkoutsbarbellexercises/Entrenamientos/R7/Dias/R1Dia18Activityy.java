/*
 * Shows one day of a barbell routine as a one-column list of nine exercise entries, with the
 * routine label, the exercise count, a header image and a bottom banner ad. onCreate sets up the
 * toolbar, the "spWords" preferences and the RecyclerView, then fills wordsList as its last step.
 * When the adapter reports a tap through itemClicked, the selected Word's fields are written into
 * "spWords" and DetailRutinasActivity is started, so the preferences file is what carries the
 * exercise across. Menu handling offers a share chooser, two store links and Up navigation, and
 * onResume, onPause and onDestroy are passed on to the AdView.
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
 * Acts as the adapter's click listener, set in onCreate, so row taps come back to itemClicked.
 */
public class R1Dia18Activityy extends AppCompatActivity
        implements AdapterRutina.ClickListener {

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Backs the list shown on screen; itemClicked looks up rows here by adapter position, so
     * insertion order is display order.
     */
    private List<Word> wordsList;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * Created anew on every tap rather than kept between taps.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    /**
     * Given to addTestDevice when the banner request is built, so this device receives test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded to match the nine entries added in prepareWordsList; adding or removing an
        // entry needs this text changed too.
        t_nEjercicios.setText("9");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Only needs the AdView found just above; calling it before that lookup would make loadAd
        // throw on null.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the order of
        // these lines matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia18);

        // Same private file name as the other day screens, so whichever screen was tapped last
        // decides what the detail screen reads.
        mSharedPreferences = getSharedPreferences("spWords",
                Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span makes the grid a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The list is filled only after the adapter, listener and layout manager are in place.
        prepareWordsList();
    }
// =================================================================================================
    // CONECTAR CON LA SIGUIENTE ACTIVIDAD
    @Override
    public void itemClicked(View view, int position) {
        // Positions come from the adapter; with nine entries, a value outside 0 to 8 would throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Writes all eight keys on every tap, so no field from an earlier selection is left
        // behind.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit is synchronous, so the values are on disk before the detail screen is started on
        // the next line.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }
    // ============================================================================================
    private void prepareWordsList() {
        Word word;

        // Every entry repeats one string resource twice, names a gif after it, and passes "12"
        // after hint_reps and "2" after hint_series.
        word = new Word("pSS4m5o-L2o",             R.string.barra_m9_5,  R.string.barra_m9_5,  "barra_m9_5.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("r8hVOsK1aas",             R.string.barra_m9_6,  R.string.barra_m9_6,  "barra_m9_6.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("SMvzBHcu_UI",             R.string.barra_m9_7,  R.string.barra_m9_7,  "barra_m9_7.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("ZKWJK4TNk4k",             R.string.barra_m9_8,  R.string.barra_m9_8,  "barra_m9_8.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("Jg9cQ-UTT_w",             R.string.barra_m9_9,  R.string.barra_m9_9,  "barra_m9_9.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("ochDgxyniyw",             R.string.barra_m9_10,  R.string.barra_m9_10,  "barra_m9_10.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("QIEisJxSt9g",             R.string.barra_m9_11,  R.string.barra_m9_11,  "barra_m9_11.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("UpeQDYAVK2s",             R.string.barra_m9_12,  R.string.barra_m9_12,  "barra_m9_12.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("ochDgxyniyw",             R.string.barra_m9_10,  R.string.barra_m9_10,  "barra_m9_10.gif",  R.string.hint_reps, "12",  R.string.hint_series, "2");
        wordsList.add(word);
    }
// =================================================================================================
    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.action_share)
        {
            // Shares the store listing link as plain text through a chooser titled "Share with",
            // and returns true so no further handling runs.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));

            return true;

        }
        // This branch and the next one open a store page but don't return, so control falls
        // through to the home check, which fails for these ids, and then to the superclass call.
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

        // Handles the Up arrow enabled in onCreate; finish closes this screen and goes back to the
        // caller.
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

        // Loading starts right away; the listener is set after loadAd, and its two callbacks do
        // nothing.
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
        // Passes the activity lifecycle on to the banner; each call is skipped if the banner was
        // not found.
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
