/*
 * Shows a fixed three-exercise barbell routine as a one-column list and forwards the tapped
 * exercise to a detail screen. onCreate fills in the header, banner and toolbar, then attaches
 * AdapterRutina to wordsList before prepareWordsList adds the entries. itemClicked, called through
 * the adapter's ClickListener, writes the selected Word into the shared "spWords" preferences with
 * commit() and then opens DetailRutinasActivity. The menu offers share, two store links and Up,
 * and the banner's lifecycle follows the activity's resume, pause and destroy.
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

public class R9M6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Given to addTestDevice so the device reporting this id is served test ads.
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
     * Replaced by a new editor on each tap.
     */
    private SharedPreferences.Editor mEditor;

    // AdView (bottom)
    private AdView mBottomBanner;

    // Toolbar
    private Toolbar mToolBar;

    /**
     * Header labels for the muscle name and the number of exercises.
     */
    TextView  t_level,  t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_7); //el nombre del musculo

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text that has to agree by hand with the three entries in prepareWordsList.
        t_nEjercicios.setText("3"); //cantidad de ejercicios que tiene esta rutina

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_5);


        // Bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must come after mBottomBanner is assigned, because setUpBottomBanner uses it without a
        // null check.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Relies on setSupportActionBar having run just before; otherwise getSupportActionBar() is
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas9);

        // Shared Preferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // Words List
        wordsList = new ArrayList<>();

        // RecyclerView
        mRecyclerView = findViewById(R.id.reciclador);
        // The adapter holds the same list object that is filled below.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span gives one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Called after setAdapter with no change notification, still within onCreate.
        prepareWordsList();
    }

    /**
     * position indexes wordsList directly; valid values are 0 to 2, and anything else throws
     * IndexOutOfBoundsException.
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
        // Each tap overwrites these eight keys.
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // Synchronous write, finished before startActivity is called.
        mEditor.commit();

        // To DetailActivity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    };


    /**
     * Adds barra_m7_16, 17 and 18 in that order, which is the reverse of their order in
     * R8M6Activity. Each Word gets a video identifier, name and muscle string resources, the GIF
     * file name, then the repetitions hint and text and the series hint and text.
     */
    private void prepareWordsList() {
        Word word = new Word(
                "_tMmqWRR9jo",
                R.string.barra_m7_16,
                R.string.musculo_7,
                "barra_m7_16.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "4"


        );
        // "15" repetitions over "4" series; all three entries here use these values.
        wordsList.add(word);


        word = new Word(

                "2U73BepNO-I",
                R.string.barra_m7_17,
                R.string.musculo_7,
                "barra_m7_17.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "4");
        wordsList.add(word);
        word = new Word(
                "HM6dOVRtag4",
                R.string.barra_m7_18,
                R.string.musculo_7,
                "barra_m7_18.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "4");
        // Third and last entry, matching the "3" in the header.
        wordsList.add(word);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the app bar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // true shows the inflated menu.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sends the store link as plain text through a chooser and consumes the event.
        if(id==R.id.action_share){
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // Starts ACTION_VIEW for the store page without returning, so control continues through
        // the home check to super.onOptionsItemSelected.
        if(id==R.id.action_versiongold){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(browserIntent);
        }

        if(id==R.id.otrasapps){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(browserIntent);
        }

        // The Up arrow enabled in onCreate; finish() goes back to the caller.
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
        // Loads before the listener is attached, and the listener's callbacks are empty, so ad
        // events trigger nothing here.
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
        // Lets the banner pause and resume its ad activity along with the screen.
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
        if (mBottomBanner != null) {
            // Frees the banner's resources on teardown.
            mBottomBanner.destroy();
        }
    }
}
