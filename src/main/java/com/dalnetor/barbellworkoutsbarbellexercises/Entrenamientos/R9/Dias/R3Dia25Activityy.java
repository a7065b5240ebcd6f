/*
 * Shows one training day as a single-column list of six exercises under a fixed header, with a
 * bottom ad banner and a toolbar menu. onCreate binds the header, starts the banner, installs the
 * toolbar and connects a RecyclerView to an AdapterRutina over wordsList, filling that list last
 * through prepareWordsList. Taps reach itemClicked through the adapter's ClickListener.
 * itemClicked copies the chosen Word's fields into the "spWords" preferences and then starts
 * DetailRutinasActivity with an intent that has no extras. The banner's pause, resume and destroy
 * follow the activity lifecycle.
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

public class R3Dia25Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to the AdRequest builder in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    AdapterRutina mRecyclerAdapter;
    private AdView mBottomBanner;
    private Toolbar mToolBar;
    /**
     * Shared with the adapter and read by itemClicked by position; it is empty until
     * prepareWordsList runs as the last step of onCreate.
     */
    private List<Word> wordsList;
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded to match the six entries added in prepareWordsList; it is not computed from
        // the list, so edit both together.
        t_nEjercicios.setText("6");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_9);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Has to come before the getSupportActionBar calls below, which configure the bar this
        // toolbar now backs.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia25);

        // MODE_PRIVATE preferences file that itemClicked writes the selected exercise into.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The RecyclerView's size does not depend on its contents, so item changes need no full
        // relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int pos) {
        // pos comes from the adapter; anything outside 0..5 for these six entries makes get throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(pos);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();
        // A fresh editor per tap; the same keys are overwritten, so only the last tapped entry is
        // kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit is synchronous, so the values are already stored when startActivity runs on the
        // next lines.
        mEditor.commit();
        Intent i = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(i);
    }

    /**
     * Adds six entries in display order, each with a video id, two string resources, a gif
     * filename and two hints paired with text values. The first and last share video, resources
     * and gif and differ only in the final value, two versus three, so they still show as two
     * rows. The first two carry two in that slot and the other four three.
     */
    private void prepareWordsList() {
        Word word = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        Word word1 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.barra_m1_11, "barra_m1_11.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word1);

        Word word2 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.barra_m1_12, "barra_m1_12.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word2);

        Word word3 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.barra_m1_8, "barra_m1_8.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word3);

        Word word4 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word4);

        Word word5 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word5);

    }

    // Metodo on create Opciones
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    // Control Opciones Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // El identificador del item
        int id = item.getItemId();
        // Returns true right after showing the chooser; the two branches that follow do not return
        // and continue into the home check.
        if (id == R.id.action_share) {
            // Compartir via web
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));

            return true;
        }
        // Starts ACTION_VIEW on a store page, then falls through to the home check and super
        // because there is no return.
        if (id == R.id.action_versiongold) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if (id == R.id.otrasapps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"));
            startActivity(i);
        }

        // The up arrow set up in onCreate arrives with this id; finish returns to the previous
        // activity.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Banner Publicidad
    private void setUpBottomBanner() {
        // Banner:
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so ad loads and closes cause no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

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
        // Pausing with the activity stops banner activity while the screen is hidden; onResume
        // resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the banner when the activity is destroyed; no later code touches it.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
