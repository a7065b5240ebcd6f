/*
 * Shows one fixed day of a barbell workout plan as an eight-row exercise list under a header and
 * toolbar, with a banner ad below. onCreate sets up the views, the toolbar and the adapter, then
 * fills the list. When a row is tapped, the adapter calls itemClicked, which stores that
 * exercise's fields under fixed keys in the "spWords" preferences and starts the detail screen.
 * The detail screen receives no Intent extras. Banner lifecycle calls mirror the activity's own.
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
 * Acts as the adapter's click listener, so taps on rows are delivered to itemClicked with their
 * list position.
 */
public class R4Dia29Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    // AdMob test device
    public static final String DEVICE_ID="946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;

    /**
     * Source of the rows shown. itemClicked looks up entries here by adapter position, so the list
     * order is the on-screen order.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    private Context mContext;
    /**
     * Obtained in onCreate. Each row tap writes the selected exercise into it.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    //AdMobBanner
    private AdView mBottomBanner;

    TextView t_level;
    TextView t_nEjercicios;

    /**
     * setContentView has to come before findViewById, and setSupportActionBar before
     * getSupportActionBar, or that call returns null and the following line throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);

        t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
        // A fixed literal, not wordsList.size(). It needs a manual update whenever
        // prepareWordsList changes its entry count.
        t_nEjercicios.setText("8");

        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_10);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Depends on mBottomBanner being set on the line above, since setUpBottomBanner
        // dereferences it directly.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.dia29);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView)findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span gives a single column, so the grid lays rows out like a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Row data is hard-coded in prepareWordsList and not read from any store.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // The position is used as a list index as is. Anything outside 0..7 causes List.get to
        // throw IndexOutOfBoundsException.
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
        // These keys are rewritten on every tap, so only the last selected exercise remains
        // stored.
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit blocks until the write finishes and returns a success flag. The flag is not
        // checked, so the detail screen opens even if the write failed.
        mEditor.commit();

        // No extras are attached. The detail screen gets the exercise solely from the preference
        // values just written.
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }


    /**
     * Creates the eight rows in the order shown. Each Word takes a video id string, one string
     * resource passed twice, a gif file name matching that resource's name, the reps hint with
     * "15", and the series hint with a count. On this day every row uses "2".
     */
    private void prepareWordsList() {

//BARBELL M 1

        Word w = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w);

        Word w1 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.barra_m1_12, "barra_m1_12.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w1);

        Word w2 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.barra_m1_13, "barra_m1_13.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w2);

        Word w3 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.barra_m1_14, "barra_m1_14.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w3);


        // The second group of four continues with exercises 6, 8, 9 and 10 from the same group.
        Word w4 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w4);
        Word w5 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.barra_m1_8, "barra_m1_8.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w5);

        Word w6 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w6);

        Word w7 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(w7);

    }

    /**
     * Returning true makes the share menu inflated here visible in the toolbar.
     */
    @Override
    // CREAR EL MENÚ DE COMPARTIR
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Covers three menu items and the Up arrow. Only sharing returns inside the switch. The two
     * store items break out, miss the home check and end with the superclass result. For example,
     * the other-apps item opens its store page and then returns super's value.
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
                // createChooser always shows the app picker, even if a default handler for plain
                // text exists.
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

        // android.R.id.home is the Up arrow enabled in onCreate. finish closes this screen and
        // returns to whichever one opened it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Creates an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner.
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
     * The banner is resumed, paused and destroyed from the matching activity callbacks, so it
     * stops working while the activity is hidden and releases itself when the activity ends.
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

        // Once destroyed, the banner should not be touched again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
