/*
 * Shows a fixed routine of twelve barbell exercises for one muscle label, using the same screen
 * flow as the two-exercise routine above. onCreate sets the header count and image, loads the
 * banner ad, enables the toolbar's up arrow, and binds AdapterRutina to a single-column list that
 * prepareWordsList fills afterwards. Tapping a row calls itemClicked. It stores the chosen Word's
 * eight fields in the shared "spWords" preferences, then starts DetailRutinasActivity. The menu
 * offers sharing, store links and back navigation, and the banner follows the activity's resume,
 * pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas;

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

public class R7M7Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    private List<Word> wordsList;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;

    // AdBanner
    private AdView mBottomBanner;

    /**
     * Registered through addTestDevice when the ad request is built, so that this device receives
     * test ads rather than live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_8);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Must agree with the twelve Word entries that prepareWordsList adds; the label is not
        // derived from the list size.
        t_nEjercicios.setText("12");

        ImageView imageViewDesc = (ImageView) findViewById(R.id.image);
        imageViewDesc.setImageResource(R.drawable.rutina_2);

        // AdBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);

        // This file is also written by the other routine activity, so whichever exercise was
        // tapped last decides the stored values.
        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter is built over wordsList before any entries exist; prepareWordsList runs as
        // the last step of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);

        // Without this registration, taps on rows would never reach itemClicked.
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a plain vertical list, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View v, int position) {
        // The tapped position is used as a list index, so it assumes the rows are in
        // prepareWordsList order, from 0 for the first entry to 11 for the twelfth; any other
        // position throws IndexOutOfBoundsException.
        Word mWordItem = wordsList.get(position);

        int titulo = mWordItem.getTitulo();
        int cantidad = mWordItem.getCantidad();
        int series = mWordItem.getSeries();
        String cantidad_a = mWordItem.getCantidad_a();
        String series_a = mWordItem.getSeries_a();
        String gif = mWordItem.getGif();
        String video = mWordItem.getVideo();
        int texto = mWordItem.getTexto();

        // commit writes synchronously, unlike apply, so all eight keys are saved before
        // startActivity runs; values missing from this Word would still overwrite the previous
        // tap's keys.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        mEditor.commit();

        // Carries no extras; the selection travels only through the "spWords" preferences written
        // just above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList(){
        // Every entry here uses the same muscle label, 15 reps and 1 series. The twelve entries
        // differ in the first string, the name resource and the numbered .gif file, in ascending
        // order from 1 to 12.
        Word mWord = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.musculo_8, "barra_m8_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.musculo_8, "barra_m8_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.musculo_8, "barra_m8_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.musculo_8, "barra_m8_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.musculo_8, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.musculo_8, "barra_m8_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.musculo_8, "barra_m8_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.musculo_8, "barra_m8_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.musculo_8, "barra_m8_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);

        mWord = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.musculo_8, "barra_m8_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(mWord);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share branch and the home branch return true. The pro-version and other-apps
        // branches start their view intents and fall through to the super call.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }else if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=1000000000000000001"));
            startActivity(intent);
        }

        // Back arrow: the item ID comes from the platform's android.R, not from the app's own
        // menu, and finishing here returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * The request is built and loading starts before the listener is set; neither override does
     * anything, so ad events have no visible effect.
     */
    private void setUpBottomBanner() {
        // Add a test device here for targeted ad receiving or
        // leave blank for generic ads.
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

    // AdBanner
    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the banner together with the activity lets ad refresh continue; the null check
        // covers a layout without the banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops banner activity while the screen is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources once the activity is destroyed; after this the banner
        // must not be used again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
