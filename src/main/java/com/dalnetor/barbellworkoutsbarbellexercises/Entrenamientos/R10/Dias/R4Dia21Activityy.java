/*
 * Shows one workout day as a single-column list of six barbell exercises, with a header, a toolbar
 * menu and a bottom ad banner. onCreate builds the views, attaches this activity as the adapter's
 * click listener and then fills wordsList through prepareWordsList. A tap in itemClicked copies
 * the chosen exercise's fields into the spWords preferences and then opens DetailRutinasActivity,
 * so the preferences are the only channel between the two screens. The lifecycle callbacks forward
 * resume, pause and destroy to the banner.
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

public class R4Dia21Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {
    //RecyclerView
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Rows in display order; itemClicked looks up the adapter's position here, so a valid position
     * is 0 to 5 once prepareWordsList has run.
     */
    private List<Word> wordsList;
    private Context mContext;

    private Toolbar mToolBar;
    private AdView mBottomBanner;
    /**
     * Store named spWords used as a hand-off: every tap overwrites the same eight keys, so only
     * the most recently tapped exercise is kept.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView t_level, t_nEjercicios;

    //DeviceID para los AdId
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, since all the views come from this layout.
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);

        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // The count is a fixed string, not wordsList.size(); it matches the six entries added in
        // prepareWordsList, so change both together.
        t_nEjercicios.setText("6");

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called right after the lookup because setUpBottomBanner dereferences mBottomBanner
        // directly.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // setSupportActionBar must come first or getSupportActionBar returns null here; enabling
        // home-as-up is what lets android.R.id.home reach onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia21);


        // Opened before any click can arrive, because itemClicked writes through this reference
        // without a null check.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);


        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid lay out one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after the adapter is attached but still inside onCreate, before the first layout
        // pass asks for rows.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {
        // Throws IndexOutOfBoundsException if position is outside 0 to 5, for example a stale
        // position from a removed row.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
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
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously, so the values are stored before startActivity below
        // launches the next screen.
        mEditor.commit();

        // The intent carries no extras; the selected exercise travels only through the preferences
        // written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Appends six fixed entries in display order; each passes the same string resource twice, a
     * gif name built from that resource's name, and the strings "15" and "2" beside the hint_reps
     * and hint_series resources.
     */
    private void prepareWordsList() {
        Word words = new Word("yrEfR4WEiRk", R.string.barra_m2_1, R.string.barra_m2_1, "barra_m2_1.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words);

        Word words1 = new Word("MEdbLbPm65E", R.string.barra_m2_2, R.string.barra_m2_2, "barra_m2_2.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words1);

        Word words2 = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words2);

        Word words3 = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.barra_m2_4, "barra_m2_4.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words3);

        Word words4 = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.barra_m2_5, "barra_m2_5.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words4);

        Word words5 = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.barra_m2_6, "barra_m2_6.gif",
                R.string.hint_reps, "15",
                R.string.hint_series, "2");
        wordsList.add(words5);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_share:

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the sharing app each time instead of using a
                // default.
                startActivity(Intent.createChooser(share, "Share with"));

                return true;

            case R.id.action_versiongold:
                Intent intentversiongold = new Intent(Intent.ACTION_VIEW);
                intentversiongold.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(intentversiongold);
                // break rather than return, so the result comes from super.onOptionsItemSelected.
                break;

            case R.id.otrasapps:
                Intent intents = new Intent(Intent.ACTION_VIEW);
                intents.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(intents);
                break;


            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                // Closing this activity returns to whatever screen is below it in the back stack.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one ad request with the test device id and loads it into the banner; called once from
     * onCreate.
     */
    private void setUpBottomBanner() {

        AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomBannerRequest);
        // Both callbacks are empty, so whether the ad loads or closes has no effect on the screen.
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
        // Forwards lifecycle state to the banner so it pauses and resumes with the activity.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
