/*
 * Shows the day 30 exercise list for a barbell routine as sixteen Word rows, each set to a single
 * series. onCreate sets the header texts, image, toolbar and ad banner, wires an AdapterRutina to
 * a one-column RecyclerView with this activity as click listener, and fills wordsList last. A tap
 * runs itemClicked, which stores the chosen Word's fields under fixed keys in the "spWords"
 * preferences and then starts DetailRutinasActivity. The detail screen therefore receives the
 * selection through that file rather than through the Intent. Menu handling and the banner's
 * pause, resume and destroy forwarding complete the screen.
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

public class R4Dia30Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Toolbar mToolBar;
    /**
     * The same list object is given to the adapter and later indexed by itemClicked, so the row
     * order and the list order have to stay identical.
     */
    private List<Word> wordsList;
    /**
     * Bound to the "spWords" file in onCreate; itemClicked is its only writer here.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    TextView t_level;
    TextView t_nEjercicios;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        // Both this day screen and the day 2 screen show the rutina10 label and image; only the
        // title and the list differ.
        t_level.setText(R.string.rutina10);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the sixteen entries built in prepareWordsList. Adding or
        // removing a row without changing this text leaves the header wrong.
        t_nEjercicios.setText("16");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_10);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // setUpBottomBanner calls loadAd on mBottomBanner, so the field must be assigned on the
        // line before.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Valid only after setSupportActionBar; the up arrow shown here is handled by the
        // android.R.id.home branch further down.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia30);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter gets the application context, while the layout manager below gets the
        // activity.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 turns the grid into a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Filled after setAdapter, and before any click can reach itemClicked.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // Position comes straight from the adapter; any value outside 0 to 15 throws
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad  = word.getCantidad();
        int series  = word.getSeries();
        String cantidad_a  = word.getCantidad_a();
        String series_a  = word.getSeries_a();
        String gif  = word.getGif();
        String video  = word.getVideo();
        int texto  = word.getTexto();

        // A new editor is taken for each click, and the eight keys are overwritten every time, so
        // earlier selections are not kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit blocks until the write is done, so the values are stored before startActivity
        // runs.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Adds sixteen rows in display order. Each call passes a clip identifier, the same string
     * resource twice, a matching GIF name, and hint resources with the texts "15" and "1". How
     * these map to the getters read in itemClicked is decided by Word's constructor.
     */
    private void prepareWordsList() {
        // Unlike day 2, where the last text varies between 3 and 4, every entry here passes "1".
        Word word = new Word("0O0t3Ajkv4A",R.string.barra_m1_1, R.string.barra_m1_1, "barra_m1_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("MEdbLbPm65E",R.string.barra_m2_2, R.string.barra_m2_2, "barra_m2_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("p7xAbiCStyE",R.string.barra_m3_3, R.string.barra_m3_3, "barra_m3_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("k17nuDRp2l0",R.string.barra_m6_6, R.string.barra_m6_6, "barra_m6_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("0PuG0p5MXMs",R.string.barra_m7_7, R.string.barra_m7_7, "barra_m7_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("ZtCjsJIunA4",R.string.barra_m8_8, R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("Jg9cQ-UTT_w",R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8",R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("bDDU_LW7VSY",R.string.barra_m2_11, R.string.barra_m2_11, "barra_m2_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("mIqi3sd2oDY",R.string.barra_m3_12, R.string.barra_m3_12, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("_tMmqWRR9jo",R.string.barra_m7_16, R.string.barra_m7_16, "barra_m7_16.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("ArEkpNtyN3k",R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8",R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("c92QRrBHM30",R.string.barra_m3_21, R.string.barra_m3_21, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU",R.string.barra_m7_5, R.string.barra_m7_5, "barra_m7_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("3x9CD2-sm40",R.string.barra_m8_6, R.string.barra_m8_6, "barra_m8_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

    }

    /**
     * Returning true displays the menu_share items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Builds a plain-text ACTION_SEND with the store link and lets the user choose the target
        // app.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        // Neither this branch nor the next returns, so after starting the browser intent control
        // falls through to the home check and then to super.onOptionsItemSelected.
        if (id == R.id.action_versiongold) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(browserIntent);
        }

        if (id == R.id.otrasapps) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(browserIntent);
        }

        // Compares against the framework's up-button id and closes the activity with finish.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // One test device is registered. The listener set below overrides onAdLoaded and
        // onAdClosed with empty bodies, so neither event has any effect.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

        // findViewById can return null, so each lifecycle hook checks the banner before forwarding
        // to it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            // Pausing here and resuming in onResume keeps the banner's ad work tied to whether the
            // activity is in the foreground.
            mBottomBanner.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner when the activity ends; no later code touches it.
            mBottomBanner.destroy();
        }
    }
}
