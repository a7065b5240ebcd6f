/*
 * Shows a fixed routine of five barbell exercises as a single-column list under a header with a
 * level label, an exercise count and an image, with a banner ad at the bottom. onCreate builds the
 * views, the ad and the list, and prepareWordsList fills the list that itemClicked later indexes
 * by position. A tap copies the chosen Word's fields into the "spWords" preferences and then opens
 * DetailRutinasActivity with no extras, so those preference keys carry the whole selection. The
 * options menu offers sharing, store links and back navigation, and the lifecycle callbacks pass
 * pause, resume and destroy on to the ad view.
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

public class R5M1Activity extends AppCompatActivity implements
        AdapterRutina.ClickListener {

    /**
     * Passed to addTestDevice when each ad request is built, so the device matching this
     * identifier is served test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Context mContext;
    private AdView mBottomBanner;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Holds the routine entries in display order; itemClicked uses an adapter position directly as
     * an index into it.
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
        // The count is a literal and is not taken from wordsList, so it must be changed by hand
        // whenever prepareWordsList gains or loses entries; here it matches the five entries
        // added.
        t_nEjercicios.setText("5");


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_1);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned on the line above first, because setUpBottomBanner
        // dereferences it without a null check.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() returns the toolbar installed on the previous line, so
        // setSupportActionBar has to run before these calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas5);


        // Every tap writes the same file name and keys, so only the most recent selection is kept.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        // Registers this activity as the click callback, which is how row taps reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A single column makes the grid lay out as a plain vertical list.
        int numberOfColumns = 1;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The entries are added to the same list object that was passed to the adapter constructor
        // above.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        // position must lie within 0..size-1 of wordsList, here 0 to 4; any other value makes get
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

        // Int getters are stored with putInt and String getters with putString, so anything
        // reading these keys must use the matching type for each one.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously on the main thread, so the values are stored before the next
        // activity is started.
        mEditor.commit();

        // The Intent carries no extras; the selection travels only through the preference values
        // committed above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }


    /**
     * Adds five entries in display order, so position 0 is the barra_m1_8 exercise and position 4
     * the barra_m1_13 one. Each passes the same string resource twice and a gif file name built
     * from that name; reps text is "15" throughout, and series text is "3" for the first two
     * entries and "2" for the rest.
     */
    private void prepareWordsList(){
        Word word = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.barra_m1_8, "barra_m1_8.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);
        Word word1 = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.barra_m1_7, "barra_m1_7.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word1);
        Word word2 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.barra_m1_4, "barra_m1_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word2);
        Word word3 = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.barra_m1_2, "barra_m1_2.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word3);
        Word word5 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.barra_m1_13, "barra_m1_13.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word5);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated share menu appear.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sends the store link as plain text through a system chooser and consumes the event.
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
        // The up arrow enabled in onCreate arrives as android.R.id.home; finish returns to the
        // previous screen on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);

    }


    /**
     * Builds a request that marks DEVICE_ID as a test device, loads it into the bottom banner, and
     * then attaches a listener whose callbacks do nothing.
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
        // Passes the activity's lifecycle on to the banner; the null check skips this when no
        // banner view was assigned.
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
            // destroy releases the ad view's resources once the activity ends.
            mBottomBanner.destroy();
        }
    }

}
