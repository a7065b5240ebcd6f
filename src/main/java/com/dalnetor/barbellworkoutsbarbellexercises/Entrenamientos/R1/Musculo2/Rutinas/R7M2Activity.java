/*
 * Shows a fixed routine of fourteen barbell exercise entries as a single-column list, with a
 * bottom banner ad and a toolbar menu for sharing and opening store pages. onCreate fills in the
 * header texts and image, loads the banner, sets up the toolbar, attaches an AdapterRutina to
 * wordsList and then adds the entries in prepareWordsList. A tap on a row comes back through
 * itemClicked, which copies that Word's fields into the private "spWords" preferences before it
 * starts DetailRutinasActivity. The activity lifecycle callbacks forward to the banner so that it
 * pauses, resumes and is destroyed along with the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo2.Rutinas;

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
 * Implements AdapterRutina.ClickListener, so the adapter calls itemClicked with the position of
 * the tapped row.
 */
public class R7M2Activity extends AppCompatActivity
        implements AdapterRutina.ClickListener {

    /**
     * Given to AdRequest.Builder.addTestDevice, so a device reporting this id is treated as a test
     * device when ads are requested.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private Toolbar mToolBar;

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * itemClicked reads this list with the adapter's position, so its index order must match the
     * rows.
     */
    private List<Word> wordsList;

    // Ad
    private AdView mBottomBanner;

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_2);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // This is a literal count that matches the fourteen entries added in prepareWordsList, so
        // it must be kept in step when entries are added or removed.
        t_nEjercicios.setText("14");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_2);

        // Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // This runs right after mBottomBanner is looked up, because setUpBottomBanner calls loadAd
        // on it without a null check.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // These calls depend on setSupportActionBar having run first; before that,
        // getSupportActionBar has no toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);

        // This must be set before any tap arrives, since itemClicked opens an editor on it.
        // "spWords" is the preferences file that the click keys go into.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        // Recycler View Data
        mRecyclerView = findViewById(R.id.reciclador);

        mRecyclerAdapter =  new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // For example, a tap on position 9 reads the tenth entry, the barra_m2_10 one, and its
        // eight values are written below.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a= word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit stores the values synchronously, so they are written before startActivity runs.
        // Every tap replaces the keys left by the previous tap.
        mEditor.commit();

        // No extras are put on this Intent, so the chosen exercise reaches the detail screen only
        // through the preference keys above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    // Metodo para cargar el array de los ejercicios
    private void prepareWordsList() {
        // Every entry in this routine passes "15" next to hint_reps and "1" next to hint_series,
        // and uses the same string resource for two of its arguments. The order of the adds fixes
        // each entry's position for itemClicked.
        Word word = new Word("lnQN-X_h2qE",R.string.barra_m2_4, R.string.barra_m2_4, "barra_m2_4.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0",R.string.barra_m2_12,  R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.barra_m2_1, "barra_m2_1.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.barra_m2_12, "barra_m2_12.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.barra_m2_6, "barra_m2_6.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.barra_m2_2, "barra_m2_2.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        // The first two exercises repeat from here. Repeated entries are separate rows at their
        // own positions, so a tap on any copy writes the same values.
        word = new Word("lnQN-X_h2qE",R.string.barra_m2_4, R.string.barra_m2_4, "barra_m2_4.gif",  R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0",R.string.barra_m2_12,  R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        // The barra_m2_10 and barra_m2_8 entries appear only at positions 9 and 10. The other
        // exercises in this list each appear more than once.
        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10,  R.string.barra_m2_10, "barra_m2_10.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.barra_m2_8, "barra_m2_8.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.barra_m2_6, "barra_m2_6.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.barra_m2_2, "barra_m2_2.gif", R.string.hint_reps,"15",R.string.hint_series, "1");
        wordsList.add(word);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action bar item clicks here.
        int id = menuItem.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Shares the app's store link as plain text, and the chooser lets the user pick which
            // app receives it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(share , "Share with"));
            return true;
        }
        // Neither this branch nor the next one returns after starting its activity, so control
        // falls through to the home check and then to super.
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        int itemId = menuItem.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate, and finish closes this screen and
        // returns to the previous one.
        if (itemId == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    // Bottom Banner
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Attached after loadAd is called. Both overrides are empty, so load and close events
        // trigger nothing in this activity.
        mBottomBanner.setAdListener(new AdListener(){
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
        // The null check keeps resume, pause and destroy from failing if the banner field was
        // never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the ad view when the activity ends, after pause and resume have kept it in
        // step with the screen's visibility.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }    }
}
