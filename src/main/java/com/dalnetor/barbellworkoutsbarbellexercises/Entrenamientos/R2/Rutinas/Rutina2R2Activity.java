/*
 * Displays a routine with eight exercises in one column below a header, plus a bottom ad banner
 * and a share and store menu. onCreate wires the header texts and image, requests the banner,
 * installs the toolbar and attaches the adapter, and prepareWordsList then adds the entries. When
 * a row is tapped, itemClicked reads that Word, writes its eight fields to the "spWords"
 * preferences, commits them and starts DetailRutinasActivity. That activity gets no extras, so the
 * preferences are the only link to the choice. Lifecycle callbacks forward resume, pause and
 * destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas;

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

public class Rutina2R2Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Given to addTestDevice in setUpBottomBanner; every routine activity declares the same value.
     */
    public final static String DEVICE_ID ="946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Registered with this activity as listener in onCreate, so each tap on a row calls
     * itemClicked with that row's position.
     */
    AdapterRutina mRecyclerAdapter;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Populated by prepareWordsList with eight entries. Their insertion order is the row order and
     * the index range itemClicked expects.
     */
    private List<Word> wordsList;
    /**
     * Bound to "spWords" in onCreate and written once per tap through a newly created editor.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    TextView  t_level, t_nEjercicios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared by all routine screens; the ids used below come from it.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level=(TextView)findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios=(TextView)findViewById(R.id.t_nEjercicios);
        // Fixed header text that must agree with the eight entries prepareWordsList adds, since
        // nothing computes it from the list.
        t_nEjercicios.setText("8");

        ImageView im=(ImageView) findViewById(R.id.image);
        im.setImageResource(R.drawable.rutina_2);

        mBottomBanner =  (AdView) findViewById(R.id.av_bottom_banner);
        // Starts the ad load right away. The same AdView later receives the lifecycle calls in
        // onResume, onPause and onDestroy.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar below depends on this call having made the toolbar the action bar.
        setSupportActionBar(mToolBar);
        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas2);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A GridLayoutManager with one span gives one item per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Called last, once the adapter already holds the list it fills.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // Valid positions are 0..7; anything else makes get throw IndexOutOfBoundsException.
        Word selectedWord = wordsList.get(position);

        int titulo = selectedWord.getTitulo();
        int cantidad = selectedWord.getCantidad();
        int series = selectedWord.getSeries();
        String cantidadA = selectedWord.getCantidad_a();
        String seriesA = selectedWord.getSeries_a();
        String gif = selectedWord.getGif();
        String video = selectedWord.getVideo();
        int texto = selectedWord.getTexto();


        // Writing the same keys every time leaves only the latest selection in spWords.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidadA);
        mEditor.putString("series_a", seriesA);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // The synchronous commit finishes before startActivity, so the saved values exist when the
        // detail screen opens.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }

    private void prepareWordsList() {

        // Each entry repeats its exercise string resource and names a gif after it. Entries one to
        // five pair "15" with hint_reps, the third with "3" series and the rest with "2"; the last
        // three use "18" and "4".
        Word word = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3,"barra_m1_3.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("yrEfR4WEiRk", R.string.barra_m2_1,R.string.barra_m2_1, "barra_m2_1.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.barra_m3_16, "barra_m3_16.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.barra_m6_2, "barra_m6_2.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("HM6dOVRtag4", R.string.barra_m7_18, R.string.barra_m7_18, "barra_m7_18.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
        wordsList.add(word);
        word = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
        wordsList.add(word);
        word = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
        wordsList.add(word);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Shares the app's store link as plain text through a chooser and returns true to mark the
        // click consumed.
        if (id == R.id.action_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));

            return true;
        }

        if (id == R.id.action_versiongold) {
            // ACTION_VIEW with a parsed web URI; the system chooses the app that shows the
            // listing.
            Intent versiongold = new Intent(Intent.ACTION_VIEW);
            versiongold.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versiongold);

        }
        if (id == R.id.otrasapps) {
            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);

        }

        // The up arrow closes this screen with finish and reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {

        // The request marks the device with this ID as a test device; loadAd begins fetching
        // immediately after.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener's two callbacks are empty, so load and close events cause no further work.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Las tareas a realizar cuando la carga del banner se ha completado deben ir aquí
            }

            @Override
            public void onAdClosed() {
                //Las tareas a realizar cuando se cierra el banner se gestionan aquí
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The null check covers the case where the layout had no banner view and findViewById
        // returned null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (mBottomBanner != null) {
            // Runs after super.onPause so the ad view pauses together with the activity.
            mBottomBanner.pause();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
