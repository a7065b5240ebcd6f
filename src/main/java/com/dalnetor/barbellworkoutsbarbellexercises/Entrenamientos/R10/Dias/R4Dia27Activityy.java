/*
 * Shows one fixed day of a barbell workout plan as a single-column list of eight exercises, with a
 * header, a toolbar with Back and menu actions, and a banner ad at the bottom. onCreate builds the
 * views and fills the list. A tap on a row comes back through the adapter's click listener. It
 * copies that exercise's values into the "spWords" preferences and then opens the detail screen,
 * so the Intent itself carries nothing. The banner is paused, resumed and destroyed along with the
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias;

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

/**
 * Registers itself as the adapter's click listener, so row taps arrive in itemClicked with the
 * tapped position.
 */
public class R4Dia27Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    // AdMob test device
    public static final String DEVICE_ID="946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;

    /**
     * Backing list for the adapter. itemClicked indexes into it with the adapter's position, so
     * its order must match the order of the rows on screen.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    private Context mContext;
    /**
     * Opened once in onCreate. itemClicked writes into it before each launch of the detail screen.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    //AdMobBanner
    private AdView mBottomBanner;

    TextView t_level;
    TextView t_nEjercicios;

    /**
     * Order matters here: setContentView must run before any findViewById, and setSupportActionBar
     * must run before getSupportActionBar, which otherwise returns null and makes the next call
     * throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);

        t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
        // The header count is a literal and is not derived from wordsList. It must be changed by
        // hand if prepareWordsList gains or loses entries.
        t_nEjercicios.setText("8");

        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_10);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner uses it
        // without a null check.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.dia27);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView)findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column, so it behaves as a plain vertical
        // list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The rows come only from the hard-coded entries in prepareWordsList; nothing is loaded
        // from storage.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // position is used directly as an index, so a value outside 0..7 makes List.get throw
        // IndexOutOfBoundsException.
        Word object = wordsList.get(position);

        // To share values with the selected word in the following screen
        int titulo = object.getTitulo();
        int cantidad = object.getCantidad();
        int series = object.getSeries();
        String cantidad_a = object.getCantidad_a();
        String series_a = object.getSeries_a();
        String gif = object.getGif();
        String video = object.getVideo();
        int texto = object.getTexto();

        // SETIING SHARED PREFERENCES EDITOR
        mEditor = mSharedPreferences.edit();
        // Each tap overwrites the same eight keys, so the preferences hold only the exercise
        // tapped most recently.
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit writes synchronously and returns whether it succeeded. That result is ignored, so
        // a failed write still goes on to open the detail screen.
        mEditor.commit();

        // The Intent has no extras. The detail screen gets the exercise only through the "spWords"
        // values written above.
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }


    /**
     * Builds the day's eight rows in display order. Each Word gets a video id string, the same
     * string resource twice, a gif file name matching that resource's name, the reps hint with
     * "15", and the series hint with a series count. Here the series counts alternate 2, 1, 2, 1
     * down the list.
     */
    private void prepareWordsList() {

        Word w = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.barra_m9_7, "barra_m9_7.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w);

        Word w1 = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.barra_m9_8, "barra_m9_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(w1);

        Word w2 = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w2);

        Word w3 = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.barra_m9_10, "barra_m9_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(w3);


        // The second half lists exercises 1 to 4 of the same group, after exercises 7 to 10 in the
        // first half.
        Word w4 = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.barra_m9_1, "barra_m9_1.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w4);
        Word w5 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.barra_m9_2, "barra_m9_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(w5);

        Word w6 = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3, "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w6);

        Word w7 = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.barra_m9_4, "barra_m9_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(w7);

    }

    /**
     * Returning true makes the inflated share menu appear in the toolbar.
     */
    @Override
    // CREAR EL MENÚ DE COMPARTIR
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Handles three menu items plus the Up arrow. Only the share case returns directly. The other
     * two break out of the switch, fail the home check and return the superclass result. For
     * example, tapping the pro-version item opens its store page and then returns super's value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String sShareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, sShareBody);
                // createChooser shows the picker even when the user has a default app set for
                // plain text.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;

            case R.id.action_versiongold:
                Intent versionPro = new Intent(Intent.ACTION_VIEW);
                versionPro.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(versionPro);
                break;

            case R.id.otrasapps:
                Intent otrasapps = new Intent(Intent.ACTION_VIEW);
                otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(otrasapps);
                break;
        }

        // android.R.id.home is the Up arrow enabled in onCreate. Finishing goes back to the screen
        // that launched this one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, then loads it into the banner.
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
     * AdView.resume, pause and destroy are called from the matching activity callbacks, so the
     * banner stops work while the screen is hidden and frees itself when the activity ends.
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

        // After destroy the banner must not be used again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
