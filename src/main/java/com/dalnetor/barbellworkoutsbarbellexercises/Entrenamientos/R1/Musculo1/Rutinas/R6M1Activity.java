/*
 * Shows a fixed routine of fifteen barbell exercises, one set each, as a single-column list under
 * a header with a level label, an exercise count and an image, with a banner ad at the bottom.
 * onCreate sets up the header, the ad, the toolbar and the list in that order, and
 * prepareWordsList fills the list that itemClicked later indexes by adapter position. A tap writes
 * the chosen Word's fields to the "spWords" preferences with a synchronous commit and then starts
 * DetailRutinasActivity without extras, so the preferences carry the whole selection. Menu items
 * share or open store pages or close the screen, and the lifecycle callbacks keep the banner in
 * step with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo1.Rutinas;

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

public class R6M1Activity extends AppCompatActivity implements
        AdapterRutina.ClickListener {

    /**
     * Handed to addTestDevice on every ad request, so the device matching this identifier is
     * served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Context mContext;
    private AdView mBottomBanner;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Routine entries in display order; the adapter position of a tapped row is used unchanged as
     * an index here.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    private Toolbar mToolBar;
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_1);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // A literal that is not computed from wordsList; it agrees with the fifteen entries
        // prepareWordsList adds and has to be edited by hand if that count changes.
        t_nEjercicios.setText("15");


        ImageView imageView = (ImageView) findViewById(R.id.image);
        // Uses the same header image and level label as the other routines for this muscle group;
        // only the count, title and entries differ.
        imageView.setImageResource(R.drawable.rutina_1);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // setUpBottomBanner uses mBottomBanner without checking it, so this assignment must come
        // first.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Both calls act on the toolbar just installed by setSupportActionBar, so that call must
        // stay before them.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas6);


        // One private preference file and one fixed set of keys serve every tap, so each selection
        // overwrites the previous one.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        // Hooks this activity in as the adapter's click callback; without it taps would never
        // reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // With one column the grid lays out as a plain vertical list.
        int numberOfColumns = 1;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The entries go into the same list object that was passed to the adapter constructor, so
        // positions in the adapter and indexes in wordsList refer to the same order.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // Valid positions run from 0 to 14 for this routine; anything outside that range makes get
        // throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);

        final int titulo = word.getTitulo();
        final int cantidad = word.getCantidad();
        final int series = word.getSeries();
        final String cantidad_a = word.getCantidad_a();
        final String series_a = word.getSeries_a();
        final String gif = word.getGif();
        final String video = word.getVideo();
        final int texto = word.getTexto();

        // Each getter result goes under a fixed key with putInt or putString matching its type; a
        // reader of these keys must use the same types or the lookup fails.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously and blocks the main thread until the file is written, so the
        // values are already stored when the next activity is launched.
        mEditor.commit();

        // No extras are attached; the chosen exercise reaches the next screen only through the
        // preference keys committed above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }


    /**
     * Adds fifteen entries, each with series text "1" and reps text "15", so the routine is one
     * set of every exercise. Each entry passes the same string resource twice and a gif file name
     * built from that name. The barra_m1_10 entry appears at positions 4 and 14 with identical
     * values, so tapping either row stores the same preference values.
     */
    private void prepareWordsList(){
        Word word = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.barra_m1_4, "barra_m1_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
        Word word1 = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3, "barra_m1_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word1);
        Word word2 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.barra_m1_2, "barra_m1_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word2);
        Word word3 = new Word("0O0t3Ajkv4A", R.string.barra_m1_1, R.string.barra_m1_1, "barra_m1_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word3);
        Word word4 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word4);
        Word word5 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word5);
        Word word6 = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.barra_m1_8, "barra_m1_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word6);
        Word word7 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.barra_m1_7, "barra_m1_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word7);
        Word word8 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word8);
        Word word9 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.barra_m1_5, "barra_m1_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word9);
        Word word10 = new Word("GunhvoHyarM", R.string.barra_m1_14, R.string.barra_m1_14, "barra_m1_14.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word10);
        Word word11 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.barra_m1_13, "barra_m1_13.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word11);
        Word word12 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.barra_m1_12, "barra_m1_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word12);
        Word word13 = new Word("QUvr8_RHHno", R.string.barra_m1_11, R.string.barra_m1_11, "barra_m1_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word13);
        Word word14 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word14);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated share menu appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share posts the store link as plain text through a system chooser, then returns true to
        // consume the event.
        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold) {
            // Opens the store page in whichever app handles ACTION_VIEW for that URI.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if (id == R.id.otrasapps) {
            Intent i1 = new Intent(Intent.ACTION_VIEW);
            i1.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(i1);
        }
        // The up arrow enabled in onCreate is delivered as android.R.id.home; finish pops this
        // screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        // Items not handled above go to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Builds one request marked with DEVICE_ID as a test device, loads it into the banner, and
     * then sets a listener whose two callbacks are empty, so load and close events cause no
     * action.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the banner lets it restart the work that onPause stopped; the null check skips
        // this when no banner view was assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the banner while the activity is hidden stops its background work, such as
        // refreshing.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // destroy releases the ad view's resources when the activity is torn down; the banner
            // cannot be used after this.
            mBottomBanner.destroy();
        }
    }

}
