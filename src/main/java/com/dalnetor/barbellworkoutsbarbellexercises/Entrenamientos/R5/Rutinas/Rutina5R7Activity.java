/*
 * Shows a longer barbell routine as a single-column list of fourteen exercises, and hands
 * whichever one is tapped to a detail screen. onCreate sets the header texts and image, starts the
 * bottom banner ad and configures the toolbar with its title. It then attaches an adapter over
 * wordsList, and prepareWordsList fills that list last. A tap runs itemClicked, which copies the
 * chosen Word into the "spWords" preferences under fixed keys and then starts
 * DetailRutinasActivity. The menu and lifecycle handling forward share, store, back and banner
 * resume, pause and destroy events.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas;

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

public class Rutina5R7Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Receives the wordsList reference at construction and calls itemClicked on this activity for
     * each tapped row.
     */
    AdapterRutina mRecyclerAdapter;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    /**
     * Ordered exercise list; the row index reported by the adapter is used directly as an index
     * here.
     */
    private List<Word> wordsList;
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    TextView t_level;
    TextView t_nEjercicios;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so that ad requests from that device are flagged as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina5);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hardcoded to match the fourteen entries added in prepareWordsList; adding or removing an
        // entry there needs this text updated by hand.
        t_nEjercicios.setText("14");
        ImageView t_imagen = (ImageView) findViewById(R.id.image);
        t_imagen.setImageResource(R.drawable.rutina_5);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar works here because mToolBar was installed as the action bar on the
        // line before.
        getSupportActionBar().setTitle(R.string.minutos_20);
        // Opened in private mode; itemClicked stores the chosen exercise here for the detail
        // screen.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);



        // A span count of 1 lays the items out in one vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        // Without this registration, taps in the list would not reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Populates the list after the adapter is set; the adapter was given this same list object
        // in its constructor.
        prepareWordsList();
    }


    @Override
    public void itemClicked(View view, int position) {

        // The position comes from the adapter; with fourteen entries, valid values run from 0 to
        // 13, and anything else makes get throw.
        Word wordPosition = wordsList.get(position);

        int titulo = wordPosition.getTitulo();
        int cantidad = wordPosition.getCantidad();
        int series = wordPosition.getSeries();

        String cantidad_a = wordPosition.getCantidad_a();
        String series_a = wordPosition.getSeries_a();
        String gif = wordPosition.getGif();
        String video = wordPosition.getVideo();
        int texto = wordPosition.getTexto();


        // A fresh editor per tap; the eight keys written below replace whatever the previous tap
        // stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);

        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto", texto);

        // commit blocks until the write finishes, so the stored exercise is in place before
        // startActivity runs.
        mEditor.commit();

        // The detail activity gets no extras; everything it is handed goes through the preferences
        // written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        startActivity(intent);

    }

    /**
     * Adds the fourteen exercises in display order. Each Word receives a video id, one string
     * resource twice, a gif named after that resource, hint_reps with "15" and hint_series with
     * "1". The barra_m3_14 entry is added twice, at rows 5 and 13 counting from zero.
     */
    private void prepareWordsList() {

        Word word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.barra_m9_10, "barra_m9_10.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.barra_m8_11, "barra_m8_11.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("5pr-9FUZFX0", R.string.barra_m7_12, R.string.barra_m7_12, "barra_m7_12.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.barra_m6_3, "barra_m6_3.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.barra_m3_14, "barra_m3_14.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.barra_m3_15, "barra_m3_15.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10, "barra_m8_10.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("1UW7WB2j-50", R.string.barra_m7_11, R.string.barra_m7_11, "barra_m7_11.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.barra_m6_2, "barra_m6_2.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("kKtGUw8qmQ0", R.string.barra_m3_13, R.string.barra_m3_13, "barra_m3_13.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.barra_m3_14, "barra_m3_14.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_share items to the toolbar; returning true shows them.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Builds a plain-text ACTION_SEND with the store link and lets the user pick the
            // target app through a chooser.
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
        }

        switch (item.getItemId()) {
            case R.id.action_versiongold:
                Intent PRO = new Intent(Intent.ACTION_VIEW);
                PRO.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(PRO);
        }
        switch (item.getItemId()) {
            case R.id.otrasapps:
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(play);
        }
        switch (item.getItemId()) {
            // Handles the toolbar up arrow by finishing this activity and logging the event under
            // the "ActionBar" tag.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The request carries the test-device id; the listener overrides onAdLoaded and onAdClosed
     * with empty bodies, so loading and closing trigger no extra work.
     */
    private void setUpBottomBanner(){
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
        // Forwards the activity resume to the banner, guarded in case the banner view was never
        // found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the banner together with the activity so its resources are released.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
