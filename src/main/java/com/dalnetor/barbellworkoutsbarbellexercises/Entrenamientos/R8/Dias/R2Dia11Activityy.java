/*
 * Lists five exercise entries for one routine day in a single-column RecyclerView, under a header
 * image, level text and count, with a bottom ad banner and an options menu. onCreate builds the
 * screen and then fills the list; a row tap in itemClicked copies the entry's fields into the
 * "spWords" preferences under fixed keys and then starts DetailRutinasActivity. The banner follows
 * the activity's resume, pause and destroy.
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
 * Registered with its own adapter as the click listener, so taps arrive in itemClicked.
 */
public class R2Dia11Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Shared with the adapter from its construction; itemClicked reads it by row position.
     */
    private List<Word> wordsList;
    TextView t_level, t_nEjercicios;
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private AdView mBottomBanner;
    private Toolbar mToolBar;
    private Context mContext;
    /**
     * Given to AdRequest.Builder.addTestDevice, marking that device to receive test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);
        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // Must match the number of entries prepareWordsList adds, currently five.
        t_nEjercicios.setText("5");
        ImageView imagenAlbum = findViewById(R.id.image);
        imagenAlbum.setImageResource(R.drawable.rutina_8);
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must follow the banner lookup on the line above, since the banner is used immediately.
        setUpBottomBanner();
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above.
        getSupportActionBar().setTitle(R.string.dia11);
        // Same preferences name that itemClicked writes to.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(R2Dia11Activityy.this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Fills the list after setAdapter, into the very list instance the adapter was built with.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // Valid positions are 0 to 4; the fourth row gives position 3, the entry built with
        // barra_m2_5 and series "4".
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();
        // A fresh editor is taken for each tap; the keys are fixed, so each tap replaces the last
        // one's values.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto", texto);
        // commit stores the values synchronously before the next screen is started.
        mEditor.commit();
        // Nothing goes in the intent; the entry reaches the next screen only through these
        // preferences.
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    private void prepareWordsList() {
        // Arguments per entry: a string, one string resource given twice, a gif file name, the
        // reps label with "15" and the series label with "4" or "3".
        Word word = new Word("hd8D9jtXcjM", R.string.barra_m2_9, R.string.barra_m2_9,
                "barra_m2_9.gif", R.string.hint_reps,"15", R.string.hint_series,"4");
        wordsList.add(word);
        Word word1 = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.barra_m2_11,
                "barra_m2_11.gif", R.string.hint_reps,"15", R.string.hint_series,"3");
        wordsList.add(word1);
        Word word2 = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3,
                "barra_m2_3.gif", R.string.hint_reps,"15", R.string.hint_series,"3");
        wordsList.add(word2);
        Word word3 = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.barra_m2_5,
                "barra_m2_5.gif", R.string.hint_reps,"15", R.string.hint_series,"4");
        wordsList.add(word3);
        Word word4 = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.barra_m2_7,
                "barra_m2_7.gif", R.string.hint_reps,"15", R.string.hint_series,"3");
        wordsList.add(word4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add action elements to the action bar
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only this branch and the home branch return true directly.
        if (id == R.id.action_share)  {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The text is sent as plain text, so any text-accepting app can receive it.
            share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            // createChooser always shows the picker rather than a saved default.
            startActivity(Intent.createChooser(share, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps) {
            Intent mercado = new Intent(Intent.ACTION_VIEW);
            mercado.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(mercado);
        }
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            // Closing the activity returns to the previous screen on the back stack.
            finish();
            return true;
        }
        // Items not returned from above fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }
    private void setUpBottomBanner() {
        // SetUp Bottom Banner
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad request starts while onCreate is still running.
        mBottomBanner.loadAd(mAdRequest);
        // The listener overrides both callbacks with empty bodies, so ad events have no effect
        // here.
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
        if (mBottomBanner != null) {
            // Skipped when the banner field was never set.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner together with the activity.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Frees the banner as the activity ends; it must not be used afterwards.
            mBottomBanner.destroy();
        }
    }
}
