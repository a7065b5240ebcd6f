/*
 * Shows another day of the same routine as a one-column list of ten exercises, with a header,
 * toolbar and bottom ad banner. onCreate sets up the header and banner, attaches an AdapterRutina
 * built on wordsList with this activity as click listener, and fills the list last. Tapping a row
 * copies that Word's fields into the "spWords" preferences and opens DetailRutinasActivity with an
 * intent that has no extras, so the preferences carry the selection. Menu items share or open
 * store links, and lifecycle callbacks are passed on to the banner.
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

public class R1Dia9Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Registered through addTestDevice in setUpBottomBanner so that this device receives test ads
     * rather than live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Looked up in onCreate just before setUpBottomBanner uses it; onResume, onPause and onDestroy
     * check it for null first.
     */
    private AdView mBottomBanner;

    AdapterRutina mRecyclerAdapter;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Points at the app-private "spWords" file once onCreate has run; only itemClicked writes to
     * it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned from mSharedPreferences.edit() on each click rather than kept between clicks.
     */
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    /**
     * Holds the rows in screen order, so an adapter position is also an index into this list.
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
        // Literal count that must match the ten entries prepareWordsList adds.
        t_nEjercicios.setText("10");
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Depends only on mBottomBanner being found on the line above, so it can run before the
        // toolbar is set.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Must precede getSupportActionBar, which would otherwise have no toolbar to hand back.
        setSupportActionBar(mToolBar);
        // Makes the up arrow visible; its taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia9);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // With one span the grid shows a single column, like a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);

        mRecyclerView.setHasFixedSize(true);
        // Sends row taps back to itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // The adapter shares this list's order, so the position maps straight to a Word; a value
        // outside 0 to 9 would throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String fileSpanishGif = word.getGif();
        String fileSpanishVideo = word.getVideo();
        int texto = word.getTexto();

        // All eight keys are rewritten on each tap, leaving only the last tapped exercise stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", fileSpanishGif);
        mEditor.putString("video",fileSpanishVideo);
        mEditor.putInt("texto", texto);
        // commit blocks until the write is done, so the values are stored before
        // DetailRutinasActivity is started below.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Adds ten entries in the order they appear; each passes one string resource twice, a gif file
     * name, and the hint resources with "12" and "1".
     */
    private void prepareWordsList() {

        Word foo = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.barra_m9_10, "barra_m9_10.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.barra_m9_11, "barra_m9_11.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.barra_m9_12, "barra_m9_12.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.barra_m9_10, "barra_m9_10.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.barra_m9_4, "barra_m9_4.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.barra_m9_5, "barra_m9_5.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.barra_m9_6, "barra_m9_6.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.barra_m9_7, "barra_m9_7.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
        wordsList.add(foo);

        foo = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.barra_m9_8, "barra_m9_8.gif", R.string.hint_reps, "12", R.string.hint_series,"1");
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

        // Shares the store link as plain text through the chooser and returns true to mark the
        // item handled.
        if (id == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        // Neither this branch nor the next one returns, so control continues to the home check and
        // then to super.onOptionsItemSelected.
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
        // Tap on the up arrow: finish closes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        // Anything not matched above falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads an ad with DEVICE_ID registered as a test device and sets a listener with empty
     * onAdLoaded and onAdClosed, so those events do nothing here.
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
        // The null checks here and in the next two methods guard against a layout without the
        // av_bottom_banner view.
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
        // Releases the banner when the activity is destroyed; nothing here touches it afterwards.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
