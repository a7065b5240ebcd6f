/*
 * Shows a fixed two-exercise barbell routine as a one-column list, using the same layout, banner
 * ad and menu as the other routine screens. onCreate sets up the header, toolbar, preferences and
 * adapter, then fills wordsList. A tap stores the chosen entry's fields in the "spWords"
 * preferences and opens DetailRutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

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
 * Receives row taps through AdapterRutina.ClickListener after onCreate registers this activity
 * with setListener.
 */
public class R9M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener{
    AdapterRutina mRecyclerAdapter;
    TextView t_level, t_nEjercicios;
    private RecyclerView mRecyclerView;

    private List<Word> wordsList;

    private AdView mBottomBanner;
    /**
     * Used only in setUpBottomBanner, where requests from this device are marked as test-ad
     * requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the Layout
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView)
                findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_9);


        t_nEjercicios = (TextView)
                findViewById(R.id.t_nEjercicios);
        // This number is hard-coded to match the two entries that prepareWordsList adds. Adding or
        // removing an entry means changing it by hand.
        t_nEjercicios.setText("2");


        ImageView image =
                (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_2);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner reference must be set first, because setUpBottomBanner calls loadAd on it
        // immediately.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas9);


        // Must be ready before the list can be tapped, because itemClicked uses it without
        // checking for null.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);


        wordsList = new ArrayList<>();

        // RecyclerView setup
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);

        mRecyclerView.setHasFixedSize(true);
        // Without this registration, taps on the adapter's rows would never reach itemClicked.
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills the list that the adapter was given two steps earlier. This happens inside
        // onCreate, before the user can tap anything.
        prepareWordsList();
    }

    public void itemClicked (View view,int position)
    {
        // The adapter position indexes wordsList directly, so only 0 and 1 are valid here. For
        // example, a tap on the second row reads the barra_m9_5 entry.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();

        int texto = word.getTexto();

        // Each tap starts a new edit and overwrites the same eight keys that any earlier tap
        // wrote.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);

        mEditor.putInt("texto", texto);

        // commit() saves everything to storage before it returns, so the values are written before
        // the detail screen is launched.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Adds the entries in the order they appear. Both use "15" with the reps hint and "5" with the
     * series hint.
     */
    private void prepareWordsList() {

        Word word = new Word(
                "qIvyeeHmMRQ",
                R.string.barra_m9_4,
                R.string.musculo_9,
                "barra_m9_4.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "5"
        );
        wordsList.add(word);


        word = new Word(
                "pSS4m5o-L2o",
                R.string.barra_m9_5,
                R.string.musculo_9,
                "barra_m9_5.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "5"
        );
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true tells the framework to display the menu_share items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            // Only the share branch and the home branch return true themselves. The two store-page
            // branches below fall through to the later checks and then to the super call.
            return true;
        }

        if (id == R.id.action_versiongold) {

            Intent versiongold = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versiongold);
        }

        if (id == R.id.otrasapps) {

            Intent otrasapps = new Intent(Intent.ACTION_VIEW , Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar",            "Atr\u00e1s!");
            // Closes this screen when the up arrow enabled in onCreate is tapped.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // Set up the Bottom banner Ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Loading starts before the listener is attached. The listener's two callbacks are empty
        // and react to nothing.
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
        if (mBottomBanner != null) {
            // Resumes the banner along with the activity.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroys the banner so it releases its resources along with the activity.
            mBottomBanner.destroy();
        }
    }
}
