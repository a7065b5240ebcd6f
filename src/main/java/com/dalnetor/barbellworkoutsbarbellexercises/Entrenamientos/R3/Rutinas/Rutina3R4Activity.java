/*
 * Screen that lists a fixed set of seven barbell exercises and hands the one the user taps to a
 * detail screen. onCreate fills the header views, starts the bottom banner ad, sets up the toolbar
 * with an up arrow, opens the "spWords" preferences, wires the RecyclerView to the adapter, and
 * finally fills wordsList. When the adapter reports a tap through itemClicked, the tapped Word's
 * fields are written into "spWords" and DetailRutinasActivity is started with an intent that
 * carries no extras, so the data travels only through the preferences file. The options menu
 * offers sharing, two store pages and back navigation, and the lifecycle callbacks pass pause,
 * resume and destroy on to the banner.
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
 * Implements the adapter's ClickListener so that row taps come back to itemClicked with the row
 * position.
 */
public class Rutina3R4Activity extends AppCompatActivity
        implements AdapterRutina.ClickListener {
    //Variables para recyclerview
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Backing data for the adapter; a list position maps straight to the Word shown at that row.
     */
    private List<Word> wordsList;


    /*variables shared preferences*/
    private SharedPreferences mSharedPreferences;
    /**
     * Created fresh by each itemClicked call.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    /*Variable ToolBar*/
    private Toolbar mToolBar;

    /*TextView*/
    TextView t_level,t_nEjercicios;

    /*AdMob*/
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        //TextView
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina3);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Set as a literal, so it must be kept equal by hand to the seven entries added in
        // prepareWordsList.
        t_nEjercicios.setText("7");

        //ImageView
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_3);

        //AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Runs before the toolbar and list are set up; setUpBottomBanner needs only mBottomBanner,
        // which is assigned just above.
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() returns the toolbar installed by the line above; calling it before
        // setSupportActionBar would give no bar. The up arrow is handled as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas4);

        //Preferencias
        mSharedPreferences = getSharedPreferences("spWords",Context.MODE_PRIVATE);

        //Recyclerview
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The list is filled after the adapter is attached, with no change notification; the rows
        // appear only if the adapter reads this same list instance when it lays out.
        prepareWordsList();
    }

    //Grabar datos del ejercicio en las preferencias
    @Override
    public void itemClicked(View view, int position) {
        // Throws IndexOutOfBoundsException if the position is outside 0..6. For example, tapping
        // the third row gives position 2, the entry built from barra_m1_12.
        Word dataWord = wordsList.get(position);
        int titulo = dataWord.getTitulo();
        int cantidad = dataWord.getCantidad();
        int series = dataWord.getSeries();
        String cantidad_a = dataWord.getCantidad_a();
        String series_a = dataWord.getSeries_a();
        String gif = dataWord.getGif();
        String video = dataWord.getVideo();
        int texto = dataWord.getTexto();

        // The same fixed keys are written on every tap, so "spWords" only ever holds the most
        // recently tapped exercise; earlier values are overwritten.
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

        //cargar siguiente actividad
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    //Metodo para cargar datos en la clase WORD mediante una lista de WORDS
    private void prepareWordsList() {
        // Each entry passes a video id, the same string resource twice, a gif file name matching
        // that resource's name, the reps hint with its value and the series hint with its value.
        // In this routine every entry uses "12" reps, and the series value is "2" except for the
        // third and fourth entries, which use "1".
        Word word = new Word("Pq9ggVDsro4",R.string.barra_m1_2,R.string.barra_m1_2,"barra_m1_2.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("5HB0bc4sGpQ",R.string.barra_m2_6,R.string.barra_m2_6,"barra_m2_6.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("CeYL8bJ9ev8",R.string.barra_m1_12,R.string.barra_m1_12,"barra_m1_12.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("oqsJHWUQLtI",R.string.barra_m6_3,R.string.barra_m6_3,"barra_m6_3.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("kP3lsV51r_w",R.string.barra_m7_14,R.string.barra_m7_14,"barra_m7_14.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("ZtCjsJIunA4",R.string.barra_m8_8,R.string.barra_m8_8,"barra_m8_8.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("Jg9cQ-UTT_w",R.string.barra_m9_9,R.string.barra_m9_9,"barra_m9_9.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);
    }

    /*item menu Action Bar*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        /*Boton 1*/
        if (id == R.id.action_share) {
            // Sends the store link as plain text through a system chooser titled "Share with".
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        /*Boton 2*/
        if (id == R.id.action_versiongold) {
            // Unlike the share and home branches, this branch and the next do not return true, so
            // control goes on to the later checks and ends in the superclass call.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);

        }
        /*Boton 3*/
        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "http://play.google.com/store/apps/dev?id=6714107968326890021";
            intent.setData(Uri.parse(url));
            startActivity(intent);

        }
        // The up arrow set up in onCreate arrives with this id; finish closes the screen and
        // returns to the one that started it.
        if (item.getItemId() == android.R.id.home)
        {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        // Lets the superclass handle any item not matched above.
        return super.onOptionsItemSelected(item);
    }
    //AdMob
    public static final String DEVICE_ID = "944CB6AB03D5515C6957F77DA377C749";
    private void setUpBottomBanner() {
        // addTestDevice marks requests from the listed device as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("944CB6AB03D5515C6957F77DA377C749")
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading and closing the ad trigger no extra work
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
        // Each lifecycle callback passes the matching event on to the banner after the superclass
        // call, when the banner is present.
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
        // Destroying the banner releases its resources when the screen is torn down.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
