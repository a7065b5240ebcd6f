/*
 * Presents another fixed routine of seven exercises as a one-column list under the same header,
 * toolbar and bottom banner layout, titled with rutinas8. onCreate sets the header texts and
 * image, loads the banner, makes the toolbar the action bar, then wires an adapter to wordsList
 * before filling it. When a row is tapped, itemClicked copies that Word's fields into the
 * "spWords" preferences file and opens DetailRutinasActivity, whose intent carries nothing else.
 * Menu handling and banner lifecycle forwarding match the sibling routine screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas;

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

public class Rutina4R8Activity  extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Used only in setUpBottomBanner as the test-device id for the ad request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Handed to the adapter as the same object, so a tapped position maps straight to an index
     * here.
     */
    private List<Word> wordsList;
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    AdapterRutina mRecyclerAdapter;

    private RecyclerView mRecyclerView;
    private AdView mBottomBanner;
    private Toolbar mToolBar;


    TextView t_level;
    TextView t_nEjercicios;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView)  findViewById(R.id.t_level);
        t_level .setText(R.string.rutina4);

        t_nEjercicios = (TextView)  findViewById(R.id.t_nEjercicios);
        // Written by hand, not from wordsList.size(); it agrees with the seven entries in
        // prepareWordsList only as long as both are kept in step.
        t_nEjercicios .setText("7");

        ImageView i = (ImageView) findViewById(R.id.image);
        i.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // getSupportActionBar is non-null here because setSupportActionBar ran just before; the up
        // arrow it enables is handled as android.R.id.home below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas8);


        // Same private file name as the other routine screens, so the last tap on any of them
        // decides the stored values.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);


        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Span count 1 means a single column, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The list is filled after the adapter is attached, within onCreate and before layout,
        // with no notify call afterwards.
        prepareWordsList();

    }

    /**
     * position indexes wordsList directly; anything outside 0 to 6 throws
     * IndexOutOfBoundsException. Each tap gets a new editor and overwrites all eight keys.
     */
    @Override
    public void itemClicked(View view, int position) {

        Word c = wordsList.get(position);

        int get_titulo = c.getTitulo();
        int get_cantidad = c.getCantidad();
        int get_series = c.getSeries();
        String cantidad_a = c.getCantidad_a();
        String series_a = c.getSeries_a();
        String gif = c.getGif();
        String video = c.getVideo();
        int texto = c.getTexto();

        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", get_titulo);
        mEditor.putInt("cantidad", get_cantidad);
        mEditor.putInt("series", get_series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);


        // Synchronous commit(), so the preferences hold the new values before startActivity runs;
        // the returned boolean is not checked.
        mEditor.commit();
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent);


    }

    /**
     * Adds seven entries in display order, each with one exercise resource passed twice, the
     * shared hint resources, and the literals "15" and "2". Nothing clears the list first, so
     * calling this again duplicates every row.
     */
    private void prepareWordsList() {
        Word word = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.barra_m3_7,
                "barra_m3_7.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.barra_m3_8,
                "barra_m3_8.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.barra_m3_10,
                "barra_m3_10.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.barra_m3_12,
                "barra_m3_12.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.barra_m3_15,
                "barra_m3_15.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.barra_m3_20,
                "barra_m3_20.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.barra_m3_6,
                "barra_m3_6.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Only share and home return true directly; the two store-link branches launch a view intent
     * and then continue into the home check and the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();


        Intent i;
        if (id == R.id.action_share) {
            i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));
            return true;
        }


        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // Closes this activity, going back to the previous one on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One request is built and loaded into the banner, then a listener with empty callbacks is
     * attached.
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

    /**
     * Keeps the banner in step with the activity lifecycle; each forward call is guarded by a null
     * check on the field.
     */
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
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
