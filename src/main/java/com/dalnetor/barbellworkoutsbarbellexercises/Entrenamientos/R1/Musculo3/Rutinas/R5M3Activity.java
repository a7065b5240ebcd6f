/*
 * Shows one fixed routine as a single-column list of exercise entries, with a bottom banner ad and
 * a toolbar menu. onCreate fills the header views, loads the banner, sets up the toolbar, and then
 * builds the list that AdapterRutina renders. When a row is tapped, itemClicked copies that
 * entry's fields into the "spWords" preferences and then opens DetailRutinasActivity, so the
 * preferences file is the hand-off between the two screens. The lifecycle callbacks pass resume,
 * pause and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas;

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

public class R5M3Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Header labels. t_nEjercicios gets a hard-coded count rather than the list size, so it must
     * be edited by hand when entries are added or removed (here "13" for the 13 entries built in
     * prepareWordsList).
     */
    TextView t_level, t_nEjercicios;

    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;

    /**
     * Opened in onCreate on the "spWords" file. itemClicked writes the tapped entry here before it
     * launches the detail screen.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    /**
     * Backing list for the adapter and the lookup source in itemClicked, so an adapter position
     * indexes straight into it.
     */
    private List<Word> wordsList;

    private Context mContext;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain t_level, t_nEjercicios, image, av_bottom_banner, toolbar and
        // reciclador. findViewById returns null for any id it cannot find, and the calls that
        // follow would then throw.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_12);
        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        t_nEjercicios.setText("13");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar was called
        // on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas5);


        // R6M3Activity uses the same file name and keys, so each tap on either screen overwrites
        // whatever entry was stored last.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter is given the same list object that prepareWordsList fills at the end of
        // onCreate. The list is filled before the activity is first drawn, and no notify call
        // follows.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // position comes from the adapter and is used without a bounds check, so it must lie
        // within 0..size-1 of wordsList.
        Word currentWord = wordsList.get(position);

        int titulo = currentWord.getTitulo();
        int cantidad = currentWord.getCantidad();
        int series = currentWord.getSeries();
        String cantidad_a = currentWord.getCantidad_a();
        String series_a = currentWord.getSeries_a();
        String gif = currentWord.getGif();
        String video = currentWord.getVideo();

        int texto = currentWord.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() writes synchronously, so the values are stored before the detail activity
        // starts. The price is a short block on the main thread.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the entries in display order. Each Word takes positional arguments whose order must
     * match the Word constructor. Every entry here passes "15" and "1" as its two text values.
     */
    private void prepareWordsList() {
        Word item1 = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_12, "barra_m3_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item1);
        Word item2 = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item2);
        Word item3 = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_12, "barra_m3_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item3);
        Word item4 = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.musculo_12, "barra_m3_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item4);
        Word item5 = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_12, "barra_m3_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item5);
        Word item6 = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item6);
        Word item7 = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_12, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item7);
        Word item8 = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_12, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item8);
        Word item9 = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_12, "barra_m3_14.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item9);
        Word item10 = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.musculo_12, "barra_m3_15.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item10);
        Word item11 = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_12, "barra_m3_20.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item11);
        Word item12 = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item12);
        Word item13 = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item13);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items in menu_share are handled in onOptionsItemSelected. Returning true makes the menu
        // visible.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        int itemId = item.getItemId();
        // Share sends a plain-text store link through the system chooser and consumes the event.
        if (itemId == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        // The store-page and developer-page branches start a VIEW intent but do not return.
        // Control therefore goes on to the home check and then to super.
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The toolbar's up arrow finishes this activity, which returns the user to the previous
        // screen on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty overrides, so load and close events change nothing on this
        // screen.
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

        // The null check covers a layout without av_bottom_banner. Resuming keeps the banner's
        // work in step with the visible activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing stops the banner's work while the activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner when the activity is torn down. It runs after super.onDestroy, and
        // the field is not cleared afterwards.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
