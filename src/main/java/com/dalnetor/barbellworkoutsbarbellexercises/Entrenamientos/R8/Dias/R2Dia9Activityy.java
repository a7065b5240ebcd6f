/*
 * Shows one day of a barbell routine as a single-column list of four exercises, under a header
 * with the routine name, the exercise count and an image, plus a bottom banner ad and a share
 * menu. onCreate builds the views and an adapter around wordsList, then fills that list through
 * prepareWordsList. When the adapter reports a tap, itemClicked copies the tapped Word's fields
 * into the "spWords" shared preferences and opens DetailRutinasActivity, so the selection travels
 * through that file, not through the Intent. The banner is driven by the activity lifecycle in
 * onResume, onPause and onDestroy.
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

/**
 * Registers itself as the adapter's click listener, so a tap on a row arrives in itemClicked with
 * that row's position.
 */
public class R2Dia9Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{


    private Toolbar mToolBar;


    /**
     * Assigned in onCreate just before setUpBottomBanner runs; the lifecycle methods check it for
     * null before use.
     */
    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so requests register this
     * device as a test device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";


    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to the adapter, and positions from itemClicked index into it,
     * so its order sets both what is shown and what a tap selects.
     */
    private List<Word> wordsList;

    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level, t_nEjercicios;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);


        //Introduzco el nombre del entrenamiento
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        //Especifico el numero de ejercicios
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that must be kept equal to the number of entries prepareWordsList adds,
        // which is 4 here.
        t_nEjercicios.setText("4");


        //Especifico la imagen
        ImageView iv = (ImageView)findViewById(R.id.image);
        iv.setImageResource(R.drawable.rutina_8);

        /* Add Google AdMob */
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Depends on mBottomBanner being found on the line above, and the ad request is sent here,
        // before the toolbar exists.
        setUpBottomBanner();



        // Create the Toolbar
        mToolBar = (Toolbar)findViewById(R.id.toolbar);
        // Must run before getSupportActionBar below, which would otherwise have no action bar to
        // return; the up arrow enabled next is handled as android.R.id.home in
        // onOptionsItemSelected.
        setSupportActionBar(mToolBar);




        // indico el titulo segun los strings del idioma
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia9);


        //******************Preferencias compartidas*********************
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        //Valores que deben atraerse al sel clickiar
        //********************************************************************
        wordsList = new ArrayList<>();
        // Configured below as a grid with span count 1, which lays rows out as a single column,
        // with a fixed-size hint and default item animations.
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // Creamos una instancia de nuestro adaptador
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), this.wordsList);

        //damos unas características para poder ver todo con más fluidez
        mRecyclerView.setHasFixedSize(true);
        // Routes row taps back to itemClicked on this activity.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Especificamos el administrador
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Y ponemos a nuestro recycler a que utilice nuestro adaptador con nuestro LayoutManager.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        //llamamos al array que contiene los valores especificados
        prepareWordsList();
    }



    @Override
    public void itemClicked(View view, int position) {
        // Throws IndexOutOfBoundsException if position falls outside wordsList; positions come
        // from the adapter built over this same list.
        Word currentWord = wordsList.get(position);

        int titulo = currentWord.getTitulo();
        int cantidad = currentWord.getCantidad();
        int series = currentWord.getSeries();
        String cantidad_a = currentWord.getCantidad_a();
        String series_a = currentWord.getSeries_a();
        String gif = currentWord.getGif();
        String video = currentWord.getVideo();
        int texto = currentWord.getTexto();

        // A fresh editor is taken on each tap, and the keys written below replace those left by an
        // earlier tap, so only the latest selection is stored.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a );
        mEditor.putString("series_a", series_a );
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit writes synchronously, so the values are stored before the detail activity below
        // starts; the Intent itself carries no extras.
        mEditor.commit();

        Intent intent = new Intent( getApplication(),DetailRutinasActivity.class);
        startActivity(intent);
    }
    /**
     * Appends four entries in display order, each built from a short id string, the same exercise
     * string resource given twice, a GIF file name, and the reps and series hints paired with the
     * texts "15" and "4".
     */
    private void prepareWordsList() {
        Word word;

        word = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.barra_m9_10,"barra_m9_10.gif",
                R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.barra_m9_4,"barra_m9_4.gif",
                R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.barra_m9_5,"barra_m9_5.gif",
                R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.barra_m9_6,"barra_m9_6.gif",
                R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

    }

    //******************Aplicacion de un menu*********************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated share menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id is tested in turn; the share branch returns at once, and the two store
        // entries open a page with a view intent.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {


            // Sends a plain-text store link through the system chooser, so the user picks which
            // app shares it.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));

            return true;
        }

        if (id == R.id.action_versiongold) {

            // Opens the store page of the paid edition.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(goToMarket);
        }

        if (id == R.id.otrasapps) {

            // Opens the developer's page of apps on the store.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(goToMarket);



        }

        // respond to menu item selection
        if (item.getItemId() == android.R.id.home) {

            // The up arrow enabled in onCreate arrives here; finish closes this screen and returns
            // to the one below it on the back stack.
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        } else {
            // Ids not handled above fall back to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before it is built.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        // The listener is set after loadAd, and both callbacks are empty, so load and close events
        // trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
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
        // The null checks here and in onPause and onDestroy guard the banner, while these three
        // methods forward the activity lifecycle to the AdView.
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
            // Releases the AdView as the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
