/*
 * Displays a fixed routine as a one-column list of six exercises, with a header, a bottom ad
 * banner and an action-bar menu. onCreate wires up the views, banner, toolbar and preference file,
 * creates the adapter over wordsList, and then fills the list in prepareWordsList. A tap runs
 * itemClicked, which saves that Word's fields to the private preference file "spWords" and then
 * starts DetailRutinasActivity with an Intent that has no extras. The banner follows this screen's
 * resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas;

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
import android.view.MenuInflater;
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

public class Rutina2R4Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    AdapterRutina mRecyclerAdapter;
    /**
     * Serves both as the adapter's data and as the table itemClicked indexes by the tapped
     * position.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private Toolbar mToolBar;
    private AdView mBottomBanner;
    /**
     * Bound to the "spWords" file in onCreate before any row can be clicked; itemClicked is its
     * only writer here.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // Must equal the number of entries prepareWordsList adds, which is six; the two are kept
        // in step by hand.
        t_nEjercicios.setText("6");

        ImageView id_image = findViewById(R.id.image);
        id_image.setImageResource(R.drawable.rutina_2);

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner view is looked up before setUpBottomBanner, which uses it directly.
        setUpBottomBanner();

        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Safe to call only because setSupportActionBar installed the toolbar just above; without
        // it the action bar would be null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas4);

        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = findViewById(R.id.reciclador);
        // The adapter holds the very list that prepareWordsList fills at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 gives a single column of rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills the list after setAdapter without a notify call; this happens inside onCreate,
        // before the first layout.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // The tapped position indexes wordsList directly; valid values are 0..5.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();

        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();

        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Each click creates a new editor and overwrites the same eight keys, so after the commit
        // they describe only this exercise.
        mEditor = mSharedPreferences.edit(); // Guardando valores
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);

        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);

        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // commit() blocks until the values are written, which puts them in place before the detail
        // screen is started.
        mEditor.commit();
        // No extras are attached; the chosen exercise is passed only through the preference file.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList() {

        // The order of additions sets both the on-screen order and the positions itemClicked
        // receives. Each Word takes a string key, one title resource repeated in two slots, a gif
        // file name, and two label resources, each paired with a count string, such as "15" and
        // "4" for this first row.
        Word word = new Word("Pq9ggVDsro4",R.string.barra_m1_2,R.string.barra_m1_2,"barra_m1_2.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("MEdbLbPm65E",R.string.barra_m2_2,R.string.barra_m2_2,"barra_m2_2.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("WnbtjVCKGb8",R.string.barra_m3_2,R.string.barra_m3_2,"barra_m3_2.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("ePEQpEVbALU",R.string.barra_m8_2,R.string.barra_m8_2,"barra_m8_2.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo",R.string.barra_m6_2,R.string.barra_m6_2,"barra_m6_2.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("K7hIN0ZyAao",R.string.barra_m7_2,R.string.barra_m7_2,"barra_m7_2.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
   }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_share, menu);
        // Returning true makes the menu from menu_share appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Sharing builds a plain-text ACTION_SEND, shows a chooser and returns true, which ends
        // handling.
        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent,
                    "Share with"));
            return true;
        }
        // The store-link branches start an ACTION_VIEW Intent and fall through without returning,
        // ending in the superclass call below.
        if (id == R.id.action_versiongold) {
            Intent updateApp = new Intent(Intent.ACTION_VIEW);
            updateApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(updateApp);
        }
        if (id == R.id.otrasapps) {
            Intent moreApss = new Intent(Intent.ACTION_VIEW);
            moreApss.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(moreApss);
        }

        // The home item is the up arrow enabled in onCreate; finish() closes this activity.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Anything not consumed above goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // The builder marks DEVICE_ID as a test device before the request is built and loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad loaded successfully
            }
            @Override
            public void onAdClosed() {
                // Ad closed
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guarded by a null check in case the layout has no banner view; resuming the banner here
        // mirrors the pause in onPause.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the banner while the screen is not in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the banner's resources last, after the superclass has handled destruction.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
