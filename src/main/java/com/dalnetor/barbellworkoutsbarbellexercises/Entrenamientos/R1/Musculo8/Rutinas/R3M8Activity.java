/*
 * Shows one routine as a single-column list of exercise rows under a header, a toolbar and a
 * bottom ad banner. onCreate builds the views and hands AdapterRutina the still-empty wordsList.
 * It then calls the hooks titulo() and prepareWordsList(), which subclasses override to supply the
 * title and fill the list. A tap on a row comes back through itemClicked, which writes that
 * exercise's fields to the "spWords" preferences before starting DetailRutinasActivity. The banner
 * is resumed, paused and destroyed in step with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.DetailRutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.AdapterRutina;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Routine 3 for this muscle, the same screen as its siblings (R1M8Activity ...): the exercises in
 * one column; a tap stores the exercise in "spWords" and opens DetailRutinasActivity.
 * R4M8Activity and R5M8Activity are this screen with their own title and exercises.
 */
public class R3M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Added to each banner request as a test device id; nothing else in this class reads it.
     */
    public final static String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;

    /**
     * Protected so subclasses can fill it in prepareWordsList(). It must exist before the adapter
     * is built, because the adapter keeps this very list.
     */
    protected List<Word> wordsList;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        ((TextView) findViewById(R.id.t_level)).setText(R.string.musculo_9);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.rutina_2);

        // Kept in a field because onResume, onPause and onDestroy use it without a null check, so
        // the layout must contain av_bottom_banner.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        mBottomBanner.loadAd(new AdRequest.Builder().addTestDevice(DEVICE_ID).build());

        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // titulo() is overridable, so a subclass's string resource is shown here.
        // getSupportActionBar() returns the bar only after the setSupportActionBar call above.
        getSupportActionBar().setTitle(titulo());

        // Each tap writes into this private file, overwriting the keys from the previous tap.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter stores this reference, not a copy. The rows that prepareWordsList() adds
        // below are therefore the rows it shows, with no notify call, because the list is full
        // before the first layout.
        AdapterRutina mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column of rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after the adapter is set and before the count is read, so t_nEjercicios shows the
        // filled size: 3 here and in R4M8Activity, 12 in R5M8Activity.
        prepareWordsList();
        ((TextView) findViewById(R.id.t_nEjercicios)).setText(String.valueOf(wordsList.size()));
    }

    protected int titulo() {
        return R.string.rutinas3;
    }

    protected void prepareWordsList() {
        // Reps and series each take a label resource followed by its value as text; here that is
        // 15 reps and 4 series.
        wordsList.add(new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.musculo_9, "barra_m9_8.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
        wordsList.add(new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.musculo_9, "barra_m9_9.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
        wordsList.add(new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.musculo_9, "barra_m9_10.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
    }

    @Override
    public void itemClicked(View v, int position) {
        // position comes from the tapped row and maps straight into wordsList, which the adapter
        // shows in order.
        Word word = wordsList.get(position);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", word.getTitulo());
        mEditor.putInt("cantidad", word.getCantidad());
        mEditor.putInt("series", word.getSeries());
        mEditor.putString("cantidad_a", word.getCantidad_a());
        mEditor.putString("series_a", word.getSeries_a());
        mEditor.putString("gif", word.getGif());
        mEditor.putString("video", word.getVideo());
        mEditor.putInt("texto", word.getTexto());
        // commit() writes synchronously, so all eight keys are stored before the detail screen
        // starts.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro")));
        }
        if (id == R.id.otrasapps) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021")));
        }
        // The toolbar's up arrow, enabled in onCreate, just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause() in onPause and destroy() in onDestroy, so the banner follows this
        // activity's lifecycle.
        mBottomBanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBottomBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBottomBanner.destroy();
    }
}
