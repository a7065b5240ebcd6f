/*
 * Shows a routine of twelve Word entries in a one-column RecyclerView with a toolbar and a bottom
 * AdMob banner, using the same layout and flow as the six-entry screen. onCreate sets the header
 * texts and image, starts the banner load, sets up the Up arrow and title, attaches the adapter
 * with this activity as click listener, and fills the list last. Tapping an entry saves its fields
 * under fixed keys in the "spWords" preferences and opens DetailRutinasActivity without extras.
 * Menu items share a store link, open store pages or close the screen, and lifecycle callbacks
 * drive the banner's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas;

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

public class R7M5Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Header labels filled once in onCreate; nothing updates them later.
     */
    TextView t_level,t_nEjercicios;
    /* Ads */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Looked up in onCreate; setUpBottomBanner uses it right away, and the lifecycle methods check
     * it for null.
     */
    private AdView mBottomBanner;
    private Context mContext;
    /* Recycler */
    private RecyclerView mRecyclerView;
    /**
     * Display order of the routine; a click position is an index into this list.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    /* Preferences */
    private SharedPreferences mSharedPreferences;
    /**
     * Recreated from mSharedPreferences on every click, so no edits carry over between clicks.
     */
    private SharedPreferences.Editor mEditor;
    /* Toolbar */
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_6);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // A literal, not wordsList.size(); it equals the twelve entries that prepareWordsList
        // adds, and both must change together.
        t_nEjercicios.setText("12");

        // Set Image
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_3);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Relies on mBottomBanner being assigned on the line above, since loadAd is called on it
        // directly.
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Up botton
        // Replaces the toolbar title with the routine's name string.
        getSupportActionBar().setTitle(R.string.rutinas7);

        // RECYCLER
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        // Starts empty; it receives its twelve entries only when prepareWordsList runs after
        // setAdapter.
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // Takes the application context and the still-empty list that prepareWordsList fills
        // later.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 gives a single column, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Called last, after the adapter is set; no notifyDataSetChanged follows, and the entries
        // go into the list object the adapter received.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // Position comes from the adapter; for example tapping position 6 reads the seventh entry,
        // which repeats the arguments of the first, so it stores the same values as tapping
        // position 0.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Each click overwrites the same eight keys, so the preferences hold only the latest
        // choice.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() is synchronous, so the values are written before DetailRutinasActivity is
        // started; the intent below carries no extras.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }

    /**
     * Builds twelve entries in two groups of six; some exercises repeat (barra_m6_3 at positions 0
     * and 6, barra_m6_2 at 1 and 8, barra_m6_1 at 7 and 9), so nine distinct exercises appear.
     */
    private void prepareWordsList() {
        Word word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6, "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6, "barra_m6_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.musculo_6, "barra_m6_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.musculo_6, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("w8tq3-9aLWc", R.string.barra_m6_8, R.string.musculo_6, "barra_m6_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.musculo_6, "barra_m6_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);


        // The second group of six starts here and continues the same list, at indices 6 to 11.
        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3, R.string.musculo_6, "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6, "barra_m6_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo", R.string.barra_m6_2, R.string.musculo_6, "barra_m6_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.musculo_6, "barra_m6_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.musculo_6, "barra_m6_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.musculo_6, "barra_m6_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu_share items appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Text placed in EXTRA_TEXT; the other branches do not use it.
        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

        // Share is the only branch that returns on its own; after the store-view branch starts its
        // activity, control falls through to the later checks.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;
        }else if(id == R.id.action_versiongold){
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(viewIntent);
        }

        // Checked separately from the chain above, so it runs whenever the earlier branches do not
        // return.
        if (id == R.id.otrasapps) {
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(viewIntent);

        }

        //respond according to the selected menu.
        switch (item.getItemId()) {
            // Item sent by the Up arrow enabled in onCreate; finish() closes this activity and
            // returns to the previous screen.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");

                finish();
                return true;

        }
        // Reached for any item not returned above, including the store-view item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers DEVICE_ID as a test device on the request, starts loading it, then sets a listener
     * whose two callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Load ads into Banner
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

    /*
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause in onPause, so the banner runs only while the screen is in the
        // foreground.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }


    }

    /*
     * Called when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The superclass call comes first, then the banner is paused.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /*
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {
            // Final release of the banner's resources; it is not used after this.
            mBottomBanner.destroy();
        }

    }
}
