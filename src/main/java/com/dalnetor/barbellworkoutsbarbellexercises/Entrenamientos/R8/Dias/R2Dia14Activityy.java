/*
 * Shows one day of a workout routine as a single-column list of five exercises, under a fixed
 * header, a toolbar title and a bottom ad banner. onCreate wires the layout, banner, toolbar and
 * RecyclerView, then fills wordsList, the list object already given to AdapterRutina. When the
 * adapter reports a tap through itemClicked, the tapped Word's fields are written under fixed keys
 * to the "spWords" preferences, and DetailRutinasActivity is started with no extras. The options
 * menu offers sharing, two store pages and back, and the lifecycle callbacks forward pause, resume
 * and destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias;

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

public class R2Dia14Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Set once in onCreate; the lifecycle methods test it for null because findViewById yields
     * null when the layout has no such view.
     */
    private AdView mBottomBanner;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Rows are shown and looked up from this one list: itemClicked treats the adapter position as
     * an index into it.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;

    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below searches it.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the five entries added in prepareWordsList, so it has to
        // change with them.
        t_nEjercicios.setText("5");

        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.rutina_8);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // setUpBottomBanner dereferences mBottomBanner, so the assignment above must come first.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // the up arrow it enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia14);

        // Opened before any row can be tapped, because itemClicked writes to it; MODE_PRIVATE
        // limits the file to this app.
        mSharedPreferences = getSharedPreferences("spWords",Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter and fills the same list object that was passed to the adapter
        // constructor.
        prepareWordsList();
    }


    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter; a value outside 0 to size-1 makes get throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Each tap writes the same eight keys, replacing whatever an earlier tap left in
        // "spWords".
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto );

        // commit writes synchronously, so the values are stored before the next screen starts; its
        // boolean result is not checked.
        mEditor.commit();

        // The intent carries no extras; the chosen exercise is handed on only as the preferences
        // written above.
        Intent launchIntent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(launchIntent);

    }

    /**
     * Insertion order is display order, so position 0 in itemClicked is the first entry. Each
     * entry repeats one string id and pairs it with the gif of the same name, and the last
     * argument runs "3", "4", "3", "4", "3".
     */
    private void prepareWordsList() {
        // preparing words to be added to list
        Word word = new Word("NLAkcuUknEo",R.string.barra_m6_2, R.string.barra_m6_2, "barra_m6_2.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("gOW7JYrP3xw",R.string.barra_m6_4, R.string.barra_m6_4, "barra_m6_4.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("k17nuDRp2l0",R.string.barra_m6_6, R.string.barra_m6_6, "barra_m6_6.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("w8tq3-9aLWc",R.string.barra_m6_8, R.string.barra_m6_8, "barra_m6_8.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("2UcTzFrPGJ0",R.string.barra_m6_10, R.string.barra_m6_10, "barra_m6_10.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);
    }

    /**
     * This method inflate the menu; this adds items to the action bar if it is present.
     * @param menu {android.view.Menu}
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * This method handles the selected item of the Activity's option menu
     * @param item {android.view.MenuItem}
     * @return true if the item was handled here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // This branch and the next open a store page without returning, so control runs through
        // the later checks to the super call.
        if (item.getItemId() == R.id.action_versiongold){
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(launchIntent);
        }

        if (item.getItemId() == R.id.otrasapps){
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(launchIntent);
        }

        // The up arrow enabled in onCreate; finish closes this screen and returns to the one
        // beneath it.
        if (item.getItemId()==android.R.id.home) {
            Log.i("ActionBar", "Atr\u00e1s!");
            finish();
            return true;
        }

        // Ids not matched above, including the two store links, get the base class result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method setup the ad bottom banner
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so loading or closing the ad changes nothing on this
            // screen.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /*
     * These lifecycle methods forward the activity lifecycle to the ad banner
     */

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guard for a layout without the banner view; destroy releases the banner once the
        // activity is gone.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /** Called when returning to the activity. */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity. */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
}
