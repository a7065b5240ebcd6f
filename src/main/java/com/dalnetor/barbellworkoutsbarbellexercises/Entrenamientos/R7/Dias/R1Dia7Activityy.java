/*
 * Shows one day of a barbell routine as a single-column list of twelve exercises, with a header, a
 * toolbar and a bottom ad banner. onCreate finds the views, builds an AdapterRutina over
 * wordsList, registers this activity as the adapter's click listener and then fills the list. A
 * tap looks up the tapped Word by its adapter position, writes its fields into the "spWords"
 * preferences and opens DetailRutinasActivity. The intent carries no extras, so the preferences
 * are how the chosen exercise reaches that screen. The options menu shares or opens store links,
 * and the lifecycle methods pass resume, pause and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias;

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

public class R1Dia7Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the device with this id
     * is served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Found in onCreate before setUpBottomBanner runs; the lifecycle methods below null-check it
     * before using it.
     */
    private AdView mBottomBanner;

    AdapterRutina mRecyclerAdapter;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Opened in onCreate on the app-private "spWords" file; itemClicked is the only method here
     * that writes to it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced on every click by a fresh mSharedPreferences.edit(), so it keeps no state between
     * clicks.
     */
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    /**
     * Backing list for the adapter: row i on screen is index i here, which itemClicked relies on
     * when it turns a position into a Word.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text that has to be kept equal to the number of entries prepareWordsList adds,
        // twelve here.
        t_nEjercicios.setText("12");
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Runs before the toolbar setup and needs only mBottomBanner, which must already be found
        // or loadAd would be called on null.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come first, or the getSupportActionBar calls below would have
        // no toolbar to return.
        setSupportActionBar(mToolBar);
        // Shows the up arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia7);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // A span count of 1 gives one column, so the grid lays rows out like a vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);

        mRecyclerView.setHasFixedSize(true);
        // Row taps come back to itemClicked below.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // The position comes from the adapter built on this same list, so it indexes wordsList
        // directly; anything outside 0 to 11 would throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String fileSpanishGif = word.getGif();
        String fileSpanishVideo = word.getVideo();
        int texto = word.getTexto();

        // Every key is overwritten on each tap, so the file only ever holds the most recently
        // tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", fileSpanishGif);
        mEditor.putString("video",fileSpanishVideo);
        mEditor.putInt("texto", texto);
        // commit writes synchronously and returns after the write, so the values are stored before
        // startActivity below runs.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Adds twelve entries in display order; each passes the same string resource twice, a gif file
     * name, and the hint resources with "12" and "1".
     */
    private void prepareWordsList() {

        Word foo = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.barra_m8_1, "barra_m8_1.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.barra_m8_2, "barra_m8_2.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.barra_m8_3, "barra_m8_3.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4, "barra_m8_4.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.barra_m8_5, "barra_m8_5.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.barra_m8_6, "barra_m8_6.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);


        foo = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.barra_m8_9, "barra_m8_9.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10, "barra_m8_10.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.barra_m8_11, "barra_m8_11.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.barra_m8_12, "barra_m8_12.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Usar el MenuInflater para inflar el menú.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true; // Devolvemos verdadero, para mostrar el menú.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sends the store link as plain text through the system chooser; returning true marks the
        // item as handled.
        if (id == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        // This branch and the next one do not return, so after starting the store page control
        // goes on to the home check and then to the superclass handler.
        if (id == R.id.action_versiongold) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if (id == R.id.otrasapps){

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(i);

        }
        // The up arrow enabled in onCreate; finish closes this screen and goes back to whatever
        // started it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        // Items not matched above get the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a request that registers DEVICE_ID as a test device, starts the load, and then sets a
     * listener whose two callbacks are empty, so load and close events change nothing here.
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
        // This check and the ones in onPause and onDestroy keep the calls from failing if the
        // layout had no av_bottom_banner view.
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
        // Releases the banner's resources when the activity goes away; the AdView is not used
        // after this.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
