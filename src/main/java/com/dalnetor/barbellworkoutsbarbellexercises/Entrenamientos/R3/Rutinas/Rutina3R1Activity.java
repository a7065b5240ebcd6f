/*
 * Shows a fixed fifteen-exercise barbell routine as a one-column list, along with its level,
 * exercise count, header image, toolbar and bottom ad banner. onCreate wires the adapter to this
 * activity and then fills wordsList. A tapped row's exercise fields are written to the "spWords"
 * preferences before DetailRutinasActivity is started with a bare Intent, so the preferences carry
 * the selection across. Menu items share the app, open store pages or go back, and the banner is
 * paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas;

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
 * Implements AdapterRutina.ClickListener, so row taps come back through itemClicked with the
 * tapped position.
 */
public class Rutina3R1Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    //Ads
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Loaded in onCreate through setUpBottomBanner, and driven afterwards by onResume, onPause and
     * onDestroy.
     */
    private AdView mBottomBanner;

    private Toolbar mToolBar;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Handed to the adapter and read by itemClicked; list index equals row position, following the
     * order prepareWordsList adds entries.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    TextView t_level;
    TextView t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level =findViewById(R.id.t_level);
        t_level.setText(R.string.rutina3);

        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // Hard-coded rather than derived. prepareWordsList adds 15 entries (word through word14),
        // and the two must be kept equal by hand.
        t_nEjercicios.setText("15");

        mBottomBanner =findViewById(R.id.av_bottom_banner);
        // Runs before the toolbar and list are set up; the ad load does not depend on them.
        setUpBottomBanner();

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.rutina_3);

        //Create ToolBar
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // setSupportActionBar just ran, so this is non-null. The enabled up arrow is delivered as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas1);

        // The private "spWords" file receives the selection in itemClicked, and a reader of that
        // selection has to open the same name.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<Word>();

        //Create and Populate RecyclerView
        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With one span, the GridLayoutManager lays rows out as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills wordsList with the routine's 15 exercises in the order they are shown.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View view, int position) {
        // The adapter position is used as a direct index, so wordsList has to keep the order it
        // had when the rows were shown.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Store the selected exercise in SharedPreferences
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit blocks until the write finishes, so the stored selection is in place before
        // startActivity runs.
        mEditor.commit();

        //Launch detail activity
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }
    //Get Lista de Rutinas
    private void prepareWordsList() {

        // add the words to the list
        Word word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        // Every entry repeats its string resource in two arguments, names a gif after it, and
        // passes the same hint resources with "12" and "1"; only the first string and the resource
        // change from row to row.
        wordsList.add(word);
        Word word1 = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word1);
        Word word2 = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.barra_m1_1, "barra_m1_1.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word2);
        Word word3 = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.barra_m6_3, "barra_m6_3.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word3);
        Word word4 = new Word("kcvIlI96JwQ", R.string.barra_m7_13, R.string.barra_m7_13, "barra_m7_13.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word4);
        Word word5 = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word5);

        Word word6 = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.barra_m9_11, "barra_m9_11.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word6);

        // This entry, and the barra_m2_3 one after it, are also used in Rutina3R10Activity.
        Word word7 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word7);

        Word word8 = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word8);

        Word word9 = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.barra_m6_10, "barra_m6_10.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word9);

        Word word10 = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.barra_m2_1, "barra_m2_1.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word10);
        Word word11 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.barra_m1_7, "barra_m1_7.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word11);

        Word word12 = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.barra_m6_1, "barra_m6_1.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word12);


        Word word13 = new Word("0_O8BkrS0ns", R.string.barra_m7_3, R.string.barra_m7_3, "barra_m7_3.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word13);

        Word word14 = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.barra_m8_13, "barra_m8_13.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        // word14 is the fifteenth entry, the number shown in t_nEjercicios.
        wordsList.add(word14);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_share; returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Shares the app's store link as plain text, letting the user choose the target app from a
        // chooser.
        if(id == R.id.action_share){
            Intent share =new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(share,"Share with"));
            return true;
        }
        // Opens the pro package's store page in any app that handles ACTION_VIEW for that URI.
        if(id == R.id.action_versiongold){

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        // Opens the developer's page in the store the same way.
        if(id == R.id.otrasapps) {

            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        // The up arrow closes this activity with finish, leaving the previous screen on top.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not returned above are passed on to the superclass.
        return super.onOptionsItemSelected(item);

    }



    /**
     * Requests an ad with DEVICE_ID registered as a test device and loads it. The listener
     * overrides are empty, so loaded and closed events cause no action.
     */
    private void setUpBottomBanner() {
        //Request ad
        AdRequest ar = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(ar);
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
        // The null check guards all three lifecycle ad calls against a banner that was never
        // assigned.
        super.onResume();
        //Resume ad
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing here pairs with the resume in onResume whenever the screen comes back.
        super.onPause();
        //Pause Ad
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    protected void onDestroy() {
        // Frees the banner when the activity is torn down; it is not touched again.
        super.onDestroy();
        //Destroy Ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
