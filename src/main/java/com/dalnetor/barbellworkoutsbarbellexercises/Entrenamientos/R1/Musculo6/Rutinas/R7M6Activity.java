/*
 * Shows a fixed two-exercise barbell routine as a single-column list and hands the tapped exercise
 * to a detail screen. onCreate fills in the header, starts the bottom banner and sets up the
 * toolbar. It then opens the "spWords" preferences and attaches AdapterRutina to wordsList, and
 * only after that does prepareWordsList fill the list. A tap reaches itemClicked through the
 * adapter's ClickListener; it copies the chosen Word's fields into the preferences and then starts
 * DetailRutinasActivity. The options menu offers sharing, two store links and Up navigation, and
 * the banner follows the activity's resume, pause and destroy callbacks.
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

public class R7M6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so a device reporting this id is served test
     * ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    // RecyclerView
    private Context mContext;
    private RecyclerView mRecyclerView;

    // Adapter
    AdapterRutina mRecyclerAdapter;

    // List
    private List<Word> wordsList;

    // Shared Preferences
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned from mSharedPreferences.edit() on every tap, so it carries no state from one
     * click to the next.
     */
    private SharedPreferences.Editor mEditor;

    // AdView (bottom)
    private AdView mBottomBanner;

    // Toolbar
    private Toolbar mToolBar;

    /**
     * Header labels: t_level shows the muscle name and t_nEjercicios the number of exercises.
     */
    TextView  t_level,  t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_7); //el nombre del musculo

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // The count is hardcoded rather than taken from wordsList.size(), so it must be changed by
        // hand whenever entries are added to or removed from prepareWordsList (two at present).
        t_nEjercicios.setText("2"); //cantidad de ejercicios que tiene esta rutina

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_5);


        // Bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after the AdView lookup above, since setUpBottomBanner uses mBottomBanner
        // without a null check.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran first;
        // swapping these two lines would give a NullPointerException here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);

        // Shared Preferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // Words List
        wordsList = new ArrayList<>();

        // RecyclerView
        mRecyclerView = findViewById(R.id.reciclador);
        // The adapter receives the same list instance that prepareWordsList fills below, and that
        // list is what it displays.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid show one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Runs after setAdapter with no change notification, but it still finishes inside
        // onCreate.
        prepareWordsList();
    }

    /**
     * position is used directly as an index into wordsList, so it must follow this list's order;
     * an out-of-range value throws IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {
        // Se creas 9 variables para almacenar los datos
        Word mWord = wordsList.get(position);

        int titulo = mWord.getTitulo();
        int cantidad = mWord.getCantidad();
        int series = mWord.getSeries();
        String cantidad_a = mWord.getCantidad_a();
        String series_a = mWord.getSeries_a();
        String gif = mWord.getGif();
        String video = mWord.getVideo();
        int texto = mWord.getTexto();



        // Data to Shared Preferences
        mEditor = mSharedPreferences.edit();
        // The same eight keys are overwritten on every tap, so only the last selected exercise is
        // kept.
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit() blocks until the write finishes and so completes before startActivity below is
        // called.
        mEditor.commit();

        // To DetailActivity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    };


    /**
     * Entries are added in display order, so list index equals the position later given to
     * itemClicked. Each Word takes a video identifier, the exercise-name string resource, the
     * muscle string resource, the GIF file name, then a hint resource with the repetitions text
     * and a hint resource with the series text.
     */
    private void prepareWordsList() {
        Word word = new Word(
                "5pr-9FUZFX0",
                R.string.barra_m7_12,
                R.string.musculo_7,
                "barra_m7_12.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "6"



        );
        // First exercise: "15" repetitions over "6" series.
        wordsList.add(word);


        word = new Word(
                "kcvIlI96JwQ",
                R.string.barra_m7_13,
                R.string.musculo_7,
                "barra_m7_13.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "5");
        // Second and last exercise: "15" repetitions over "5" series, giving the two entries
        // announced in the header.
        wordsList.add(word);



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the app bar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu show in the app bar.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share puts the store link into a plain-text ACTION_SEND intent, opens it through a
        // system chooser and consumes the event.
        if(id==R.id.action_share){
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // This branch starts an ACTION_VIEW intent for the store page but does not return, so
        // control passes through the later checks and reaches super.onOptionsItemSelected.
        if(id==R.id.action_versiongold){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(browserIntent);
        }

        if(id==R.id.otrasapps){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(browserIntent);
        }

        // android.R.id.home is the Up arrow enabled in onCreate; finish() closes this screen and
        // goes back to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    private void setUpBottomBanner() {

        // Banner settings
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request is sent before the listener is attached, and both callbacks are empty, so
        // load and close events change nothing here.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Passing resume and pause on to the banner lets its ad activity follow the screen's
        // visibility.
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

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() frees the banner's resources once the activity is torn down.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
