/*
 * Shows day 11 of a barbell routine as a single-column list of eight exercises, under a header
 * with the routine name, the exercise count and an image, plus a bottom banner ad and a share
 * menu. onCreate sets up the header, banner, toolbar and an adapter over wordsList, and only then
 * fills that list with prepareWordsList. When a row is tapped, the adapter calls itemClicked,
 * which stores the chosen Word's fields in the "spWords" shared preferences and starts
 * DetailRutinasActivity with an Intent that carries no extras. The banner is paused, resumed and
 * destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias;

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
 * Serves as the adapter's ClickListener, so taps on rows are delivered to itemClicked with the row
 * position.
 */
public class R3Dia11Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{


    private Toolbar mToolBar;


    /**
     * Set in onCreate immediately before setUpBottomBanner reads it; the lifecycle methods test it
     * for null before calling it.
     */
    private AdView mBottomBanner;

    /**
     * Handed to addTestDevice in setUpBottomBanner, so ad requests register this device as a test
     * device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";


    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is given this same object, and itemClicked indexes it by row position, so the
     * list order decides both what is displayed and what a tap picks.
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
        t_level.setText(R.string.rutina9);

        //Especifico el numero de ejercicios
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that has to match the entries added by prepareWordsList, which is 8
        // here.
        t_nEjercicios.setText("8");


        //Especifico la imagen
        ImageView iv = (ImageView)findViewById(R.id.image);
        iv.setImageResource(R.drawable.rutina_9);

        /* Add Google AdMob */
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Uses the banner found on the line above and sends the ad request before the toolbar is
        // created.
        setUpBottomBanner();



        // Create the Toolbar
        mToolBar = (Toolbar)findViewById(R.id.toolbar);
        // Needed before getSupportActionBar below, which returns the bar installed here; the up
        // arrow enabled next is handled as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(mToolBar);




        // indico el titulo segun los strings del idioma
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia11);


        //******************Preferencias compartidas*********************
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        //Valores que deben atraerse al sel clickiar
        //********************************************************************
        wordsList = new ArrayList<>();
        // Configured below as a grid of span 1, giving a single column, with a fixed-size hint and
        // default item animations.
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // Creamos una instancia de nuestro adaptador
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), this.wordsList);

        //damos unas características para poder ver todo con más fluidez
        mRecyclerView.setHasFixedSize(true);
        // Directs row taps to itemClicked on this activity.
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
        // Throws IndexOutOfBoundsException for a position outside wordsList; positions come from
        // the adapter built over this list.
        Word currentWord = wordsList.get(position);

        int titulo = currentWord.getTitulo();
        int cantidad = currentWord.getCantidad();
        int series = currentWord.getSeries();
        String cantidad_a = currentWord.getCantidad_a();
        String series_a = currentWord.getSeries_a();
        String gif = currentWord.getGif();
        String video = currentWord.getVideo();
        int texto = currentWord.getTexto();

        // A new editor per tap; the keys below overwrite any earlier tap's values, so only the
        // latest selection is kept in the file.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a );
        mEditor.putString("series_a", series_a );
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit writes synchronously, so every value is saved before the detail activity is
        // launched just below.
        mEditor.commit();

        Intent intent = new Intent( getApplication(),DetailRutinasActivity.class);
        startActivity(intent);
    }
    /**
     * Appends eight entries in display order: the barra_m8 exercises 7 to 10 first, then 1 to 4.
     * Each has a short id string, the same string resource twice, a GIF name, and the reps and
     * series hints with the texts "12" and "2".
     */
    private void prepareWordsList() {
        Word word;

        word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7,"barra_m8_7.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.barra_m8_8,"barra_m8_8.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.barra_m8_9,"barra_m8_9.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10,"barra_m8_10.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.barra_m8_1,"barra_m8_1.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.barra_m8_2,"barra_m8_2.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.barra_m8_3,"barra_m8_3.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4,"barra_m8_4.gif",
                R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

    }

    //******************Aplicacion de un menu*********************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true lets the inflated share menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is checked against each entry in turn; share returns at once, and the two store
        // entries open a page with a view intent.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {


            // Shares a plain-text store link through the system chooser so the user picks the
            // receiving app.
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

            // The up arrow enabled in onCreate lands here; finish closes this screen and returns
            // to the previous screen on the back stack.
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        } else {
            // Other ids are left to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before being built.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        // Set after loadAd with both callbacks empty, so loading and closing the ad trigger
        // nothing here.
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
        // The null checks here and in onPause and onDestroy guard the banner, and the three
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
            // Releases the AdView along with the activity.
            mBottomBanner.destroy();
        }
    }
}
