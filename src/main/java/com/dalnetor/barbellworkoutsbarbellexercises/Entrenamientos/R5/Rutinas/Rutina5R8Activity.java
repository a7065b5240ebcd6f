/*
 * Shows one fixed workout routine as a single-column list of 14 exercises, with a header, a
 * toolbar with a menu, and a bottom ad banner. onCreate sets up the views, banner, toolbar and
 * RecyclerView, then fills the list the adapter displays. Tapping a row copies that exercise's
 * fields into the "spWords" preferences and starts DetailRutinasActivity with no intent extras, so
 * nothing else about the exercise is passed from here. The banner is resumed, paused and destroyed
 * along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas;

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

public class Rutina5R8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Filled by prepareWordsList and read by itemClicked, which indexes into it with the adapter
     * position.
     */
    private List<Word> wordsList;
    private Context mContext;
    private AdView mBottomBanner;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView t_level;
    TextView t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.rutina5);
        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // Hard-coded count shown in the header; it matches the 14 entries added by
        // prepareWordsList and must be changed together with that list.
        t_nEjercicios.setText("14");
        ImageView r_foto = findViewById(R.id.image);
        r_foto.setImageResource(R.drawable.rutina_5);
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById just above, since setUpBottomBanner dereferences
        // mBottomBanner.
        setUpBottomBanner();
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // setSupportActionBar must run first, otherwise getSupportActionBar returns null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.minutos_20);
        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.reciclador);
        // wordsList is still empty at this point; it is filled only by the prepareWordsList call
        // at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);
        // One span makes the grid a single vertical column of rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();
    }

    @Override
    public void itemClicked(View v, int position) {
        // The position is used directly as an index into wordsList, so a value outside 0..13 would
        // throw IndexOutOfBoundsException.
        Word currentWord = wordsList.get(position);
        int titulo = currentWord.getTitulo();
        int cantidad = currentWord.getCantidad();
        int series = currentWord.getSeries();
        String cantidad_a = currentWord.getCantidad_a();
        String series_a = currentWord.getSeries_a();
        String gif = currentWord.getGif();
        String video = currentWord.getVideo();
        int texto = currentWord.getTexto();
        // Every tap overwrites the same eight keys, so the preferences only ever hold the most
        // recently tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // commit writes synchronously, so the values are stored before the detail screen is
        // started below.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Appends the 14 exercises in display order. Each Word gets an id string, the same exercise
     * string resource twice, a gif file name matching that resource's name, and the reps and
     * series hint resources paired with the fixed texts "15" and "1".
     */
    private void prepareWordsList() {
        Word datos = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3, "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.barra_m8_5, "barra_m8_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("0PuG0p5MXMs", R.string.barra_m7_7, R.string.barra_m7_7, "barra_m7_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.barra_m6_9, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.barra_m3_11, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.barra_m1_14, "barra_m1_14.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.barra_m3_16, "barra_m3_16.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("p7xAbiCStyE", R.string.barra_m3_3, R.string.barra_m3_3, "barra_m3_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.barra_m9_5, "barra_m9_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("CpQdOYwppbw", R.string.barra_m7_9, R.string.barra_m7_9, "barra_m7_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.barra_m6_10, "barra_m6_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);

        datos = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.barra_m3_12, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(datos);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int idMenu = item.getItemId();
        // Sends the app's store page as plain text through a chooser and reports the click as
        // handled.
        if(idMenu == R.id.action_share){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));
            return true;
        }if (idMenu == R.id.action_versiongold) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }if (idMenu == R.id.otrasapps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(i);
        }if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Issues a single ad request; both listener callbacks are empty, so loading or closing the ad
     * triggers nothing here.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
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

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the banner; the null check skips it when no banner view was found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
