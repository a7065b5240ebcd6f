/*
 * Shows one workout routine: a header with duration text, exercise count and picture, a bottom
 * banner ad, and a single-column list of 18 exercises filled by prepareWordsList. Tapping a row
 * copies that exercise's fields into the "spWords" preferences file and then opens
 * DetailRutinasActivity with an Intent that carries no extras, so the data travels through
 * preferences rather than through the Intent. The toolbar menu offers sharing, two external pages
 * opened with ACTION_VIEW, and back navigation. The banner follows the activity's onResume,
 * onPause and onDestroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas;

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

public class Rutina6R10Activity extends AppCompatActivity implements AdapterRutina.ClickListener  {


    /**
     * Passed to the ad request so that the matching device is served test ads instead of live
     * ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Set from the layout in onCreate; the lifecycle methods below check it for null before
     * forwarding pause, resume and destroy.
     */
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * The adapter holds this same list object, and itemClicked indexes it by adapter position, so
     * its order must match the rows on screen.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Reassigned on every click; each edit writes the same eight keys, so the file only ever holds
     * the last tapped exercise.
     */
    private SharedPreferences.Editor mEditor;

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.minutos_25);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the 18 entries added in prepareWordsList; it has to be
        // changed by hand whenever that list grows or shrinks.
        t_nEjercicios.setText("18");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_6);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns a bar here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas10);

        // Same file name and mode as in Rutina6R1Activity, so both screens overwrite the same
        // keys.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter keeps a reference to wordsList, so entries added by prepareWordsList after
        // setAdapter are still there when the first layout pass runs after onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 turns the grid into a plain single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter's click callback and must be a valid index into
        // wordsList; an out-of-range value throws IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        int titulo  = word.getTitulo();
        int cantidad  = word.getCantidad();
        int series  = word.getSeries();
        String cantidad_a  = word.getCantidad_a();
        String series_a  = word.getSeries_a();
        String gif = word.getGif();
        String video   = word.getVideo();
        int texto   = word.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes to disk synchronously on the main thread, so the values are stored before
        // the detail screen is launched.
        mEditor.commit();
        // No extras are attached; the tapped exercise reaches the next screen through the
        // preference keys written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Adds entries in display order, reusing the word variable; each one repeats a single string
     * resource id twice, pairs it with a gif file name built from that id's name, and all 18 share
     * the strings "15" and "1".
     */
    private void prepareWordsList() {
        Word word = new Word("zQdnfZpEVho",R.string.barra_m3_9, R.string.barra_m3_9,"barra_m3_9.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("E3_Kr-3FZwE",R.string.barra_m3_10, R.string.barra_m3_10,"barra_m3_10.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("zaeHcX6VDFU",R.string.barra_m3_11, R.string.barra_m3_11,"barra_m3_11.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("mIqi3sd2oDY",R.string.barra_m3_12, R.string.barra_m3_12,"barra_m3_12.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("kKtGUw8qmQ0",R.string.barra_m3_13, R.string.barra_m3_13,"barra_m3_13.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("c1yUntywnEM",R.string.barra_m3_14, R.string.barra_m3_14,"barra_m3_14.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("2kt9o2PNYZ0",R.string.barra_m3_15, R.string.barra_m3_15,"barra_m3_15.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("2uAObACxP5A",R.string.barra_m3_16, R.string.barra_m3_16,"barra_m3_16.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("Ty7tQLXEha4",R.string.barra_m3_17, R.string.barra_m3_17,"barra_m3_17.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("OG1K_3Lls78",R.string.barra_m3_18, R.string.barra_m3_18,"barra_m3_18.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("y5LfrMt0UP0",R.string.barra_m3_19, R.string.barra_m3_19,"barra_m3_19.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("1FDYUAsPMV8",R.string.barra_m3_20, R.string.barra_m3_20,"barra_m3_20.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("c92QRrBHM30",R.string.barra_m3_21, R.string.barra_m3_21,"barra_m3_21.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("KAyAw02knWM",R.string.barra_m3_22, R.string.barra_m3_22,"barra_m3_22.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("wTkCF6J3D38",R.string.barra_m3_23, R.string.barra_m3_23,"barra_m3_23.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("sUpiTq2D8og",R.string.barra_m3_24, R.string.barra_m3_24,"barra_m3_24.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        // After the run from 9 to 24, the list ends with indices 5 and 6, so the displayed order
        // is not numeric.
        word = new Word("_aokq5sk1fw",R.string.barra_m3_5, R.string.barra_m3_5,"barra_m3_5.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("NIODZmelDQI",R.string.barra_m3_6, R.string.barra_m3_6,"barra_m3_6.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Returning true below is what makes the inflated menu show in the action bar.
        inflater.inflate(R.menu.menu_share, menu);
        //agregamos menu superior
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar actions click
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);//ACCION DE ENVIAR
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");//TEXTO
                sendIntent.setType("text/plain");
                // createChooser makes the app picker appear every time instead of reusing a
                // default app for ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            case R.id.action_versiongold:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(i);
                return super.onOptionsItemSelected(item);
            case R.id.otrasapps:
                Intent o = new Intent(Intent.ACTION_VIEW);
                o.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(o);
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                Log.i("ActionBar", "Atr\u00e1s!");
                // finish closes this screen and returns to whatever is below it on the back stack,
                // without using a declared parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //METODOS BANNER
    private void setUpBottomBanner() {
        // Both listener callbacks are empty, so ad load and close events change nothing on the
        // screen.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // onCreate has already set the banner by the time onResume runs, so this check only
        // matters if the layout lacks that view.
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
        // destroy releases the banner's resources; the view must not be used after this call.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
