/*
 * Shows a fixed list of six exercises for one routine and passes the tapped exercise to a detail
 * screen through shared preferences. onCreate fills the header views, loads a banner ad and makes
 * the toolbar the action bar with an up arrow. It then wires a one-column RecyclerView to
 * AdapterRutina over wordsList, with this activity as click listener, and prepareWordsList fills
 * that same list last. itemClicked writes the selected Word into the "spWords" file and only then
 * starts DetailRutinasActivity, which receives no intent extras. The menu handlers share or open
 * store pages or close the screen, and the lifecycle methods forward resume, pause and destroy to
 * the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas;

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

public class R7M3Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a fresh editor on every click, so each click's values overwrite the previous
     * click's under the same keys.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    private List<Word> wordsList;
    private Context mContext;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the device with this id
     * are marked as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_12);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // The count is literal text and is not derived from wordsList, so it must be changed
        // together with the number of entries added in prepareWordsList (six here).
        t_nEjercicios.setText("6");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner calls loadAd
        // on it directly.
        setUpBottomBanner();

        /* Set the Toolbar to act as the ActionBar for this Activity window.
     The method is defined in the support v7 library thus we must use getSupportActionBar().*/
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar only returns this toolbar after setSupportActionBar, so these two
        // calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);

        // Opened before any click can arrive, because itemClicked writes through this field
        // without a null check.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter gets the still empty wordsList, and prepareWordsList later adds to this same
        // list object.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(R7M3Activity.this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The order of the add calls sets each row's position, and itemClicked maps a position
        // back to a Word through wordsList.get.
        prepareWordsList();
    }

    /**
     * The position indexes wordsList directly. For example, a tap on the third row gives 2, which
     * selects the barra_m3_7 entry. A position outside 0 to 5 throws IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {


        Word wordclic = wordsList.get(position);

        int titulo = wordclic.getTitulo();
        int cantidad = wordclic.getCantidad();
        int series = wordclic.getSeries();
        String cantidad_a = wordclic.getCantidad_a();
        String series_a = wordclic.getSeries_a();
        String gif = wordclic.getGif();
        String video = wordclic.getVideo();
        int texto = wordclic.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously and its boolean result is ignored. The values are therefore
        // stored before startActivity runs on the next line.
        mEditor.commit();

        // The intent carries no extras, so the detail screen can learn the chosen exercise only
        // from the preferences just written.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Adds six entries, each with musculo_12, hint_reps then "15" and hint_series then "2". Each
     * gif file name matches its barra_m3 string resource number.
     */
    private void prepareWordsList() {
        Word word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_12, "barra_m3_1.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_12, "barra_m3_7.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.musculo_12, "barra_m3_8.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_12, "barra_m3_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Share returns true at once. The gold case has no return, so after starting its page, control
     * continues through the later checks, matches neither, and returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // createChooser asks the user to pick a target app each time, and the plain-text
                // type limits targets to text receivers.
                startActivity(Intent.createChooser(sendIntent,
                        "Share with"));
                return true;

            case R.id.action_versiongold:
                Intent versionpro = new Intent(Intent.ACTION_VIEW);
                versionpro.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(versionpro);
        }

        // This item is handled outside the switch; after starting its page it also ends in the
        // superclass call.
        if (id == R.id.otrasapps) {
            Intent more = new Intent(Intent.ACTION_VIEW);
            more.setData(Uri
                    .parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivity(more);
        }

        // The home id is the up arrow enabled in onCreate; finish closes this screen and returns
        // to the previous one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        /* Load the Banner ads */
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both callbacks are empty, so ad load and
        // close events have no effect here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    /* Overridden methods of the Activity Life Cycle */
    @Override
    protected void onResume() {
        super.onResume();
        // The null checks here, in onPause and in onDestroy keep these calls from failing when
        // mBottomBanner was never assigned.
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
        if (mBottomBanner != null) {
            // Destroying the banner with the activity releases the ad view's resources.
            mBottomBanner.destroy();
        }
    }

}
