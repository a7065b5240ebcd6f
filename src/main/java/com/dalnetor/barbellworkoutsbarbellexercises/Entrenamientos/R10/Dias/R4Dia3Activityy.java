/*
 * Shows one fixed day's exercise list for a routine: onCreate fills the header, starts a bottom ad
 * banner, sets up the toolbar and binds a single-column RecyclerView to wordsList, which
 * prepareWordsList then fills with five Word entries. A tap goes through itemClicked, which copies
 * the chosen Word into the "spWords" preferences and opens DetailRutinasActivity with no intent
 * extras, so preferences are the only hand-off. The options menu offers sharing, two store pages
 * and back navigation, and the lifecycle callbacks forward resume, pause and destroy to the
 * banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias;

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

public class R4Dia3Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {
    private Toolbar mToolBar;
    /**
     * Opened in onCreate and written on every click; the other day screens use the same file name
     * and keys, so they all overwrite one shared set of values.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    AdapterRutina mRecyclerAdapter;
    TextView t_level, t_nEjercicios;
    /**
     * A click position is used directly as an index into this list, so entries must be added in
     * the order the rows are meant to appear.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private Context mContext;


    /**
     * Used only by setUpBottomBanner, where addTestDevice marks this device for test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level =  findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);
        t_nEjercicios =  findViewById(R.id.t_nEjercicios);
        // The count is a literal rather than wordsList.size(); prepareWordsList adds five entries,
        // so changing the list means changing this text too.
        t_nEjercicios.setText("5");

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);

        // Must be assigned before setUpBottomBanner, which calls loadAd on this field.
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        mToolBar = (Toolbar) this.findViewById(R.id.toolbar);
        // setSupportActionBar must come first, since it installs the toolbar that
        // getSupportActionBar returns for the up arrow and the day title.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia3);


        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);
        wordsList = new ArrayList<>();
        // Lookup the recyclerview in activity layout
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Characteristics of the recycler
        mRecyclerView.setHasFixedSize(true);
        //Set item lister
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single vertical column.
        mRecyclerView.setLayoutManager(new
                GridLayoutManager (this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();

    }

    /**
     * Called by AdapterRutina with the tapped row's position; reads all eight fields of that Word
     * and stores them under fixed keys, replacing whatever the previous click stored.
     */
    @Override
    public void itemClicked(View view, int position) {
        Word word = wordsList.get(position);
        int wTitulo = word.getTitulo();
        int wCantidad = word.getCantidad();
        int wSeries = word.getSeries();
        String wCantidad_a = word.getCantidad_a();
        String wSeries_a = word.getSeries_a();
        String wGif = word.getGif();
        String wVideo = word.getVideo();
        int wTexto = word.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", wTitulo);
        mEditor.putInt("cantidad", wCantidad);
        mEditor.putInt("series", wSeries);
        mEditor.putString("cantidad_a", wCantidad_a);
        mEditor.putString("series_a", wSeries_a);
        mEditor.putString("gif", wGif);
        mEditor.putString("video", wVideo);
        mEditor.putInt("texto", wTexto);
        // commit() writes synchronously, so the values are stored before the detail screen is
        // started below.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }
    /**
     * Each entry repeats one R.string id as its second and third arguments, names a gif after it,
     * and carries "15" after R.string.hint_reps and its own value after R.string.hint_series; the
     * first pairs "15" with "4".
     */
    private void prepareWordsList() {


        Word word = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.barra_m6_7, "barra_m6_7.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.barra_m6_9, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.barra_m6_1, "barra_m6_1.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.barra_m6_3, "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.barra_m6_5, "barra_m6_5.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);


        return true;
    }

    /**
     * Share and home return true; the two store-page items start a view intent and then return the
     * superclass result; unknown ids go straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent iS = new Intent(android.content.Intent.ACTION_SEND);
                iS.setType("text/plain");
                iS.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(iS, "Share with"));
                return true;
            case R.id.action_versiongold:
                Intent iC = new Intent(Intent.ACTION_VIEW);
                iC.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(iC);
                return super.onOptionsItemSelected(item);
            case R.id.otrasapps:
                Intent iA = new Intent(Intent.ACTION_VIEW);
                iA.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(iA);
                return super.onOptionsItemSelected(item);
            // Arrives from the up arrow enabled in onCreate; finish() closes this screen.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Log.i("ActionBar", "Atrás!");
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The listener is attached after loadAd and both callbacks are empty, so ad events cause no
     * action here.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(R4Dia3Activityy.DEVICE_ID)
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
     * onResume, onPause and onDestroy each call the superclass first, then forward the same step
     * to the banner behind a null check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
