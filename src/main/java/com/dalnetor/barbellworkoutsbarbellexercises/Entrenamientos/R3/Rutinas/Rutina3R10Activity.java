/*
 * Shows one fixed barbell routine as a single-column list of twelve exercises, with a level label,
 * an exercise count, a header image, a toolbar and a bottom ad banner. onCreate builds the views,
 * makes this activity the adapter's click listener, and then fills wordsList. A tap copies the
 * chosen exercise's fields into the "spWords" preferences and starts DetailRutinasActivity. The
 * Intent carries no extras, so those preferences are what holds the selection. The menu offers
 * sharing, two store pages and back navigation, and the banner follows the activity's resume,
 * pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas;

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
 * Implements AdapterRutina.ClickListener so that row taps arrive in itemClicked along with the
 * adapter position.
 */
public class Rutina3R10Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    //Ads
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Found and loaded in onCreate; the lifecycle callbacks at the end of the class resume, pause
     * and destroy it.
     */
    private AdView mBottomBanner;

    private Toolbar mToolBar;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Handed to the adapter and indexed by itemClicked, so the order in which prepareWordsList
     * adds entries is both the row order and the click index.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    TextView t_level;
    TextView t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level =findViewById(R.id.t_level);
        t_level.setText(R.string.rutina3);

        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // This count is a literal, not read from the list. prepareWordsList adds 12 entries (word
        // through word11), so editing that list means updating this text too.
        t_nEjercicios.setText("12");

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.rutina_3);

        mBottomBanner =findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Create ToolBar
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Not null here because setSupportActionBar was just called. The up arrow enabled here
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas10);

        // The private "spWords" file is where itemClicked stores the selection, so anything that
        // reads the selection must open this same name.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<Word>();

        //Create and Populate RecyclerView
        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single column, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Adds this routine's 12 exercises in display order.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View view, int position) {
        // position indexes wordsList directly, so the list must not be reordered or shrunk after
        // the rows are bound.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Store the selected exercise in SharedPreferences
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit writes synchronously, so the values are stored before the next activity is
        // started.
        mEditor.commit();

        //Launch detail activity
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }
    //Get Lista de Rutinas
    private void prepareWordsList() {

        // add the words to the list
        Word word = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.barra_m1_2, "barra_m1_2.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        // Each entry passes one string resource twice, a gif file named after that resource, and
        // the same two hint resources with "12" and "1"; only the first string and the resource
        // vary between rows.
        wordsList.add(word);
        Word word1 = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word1);
        Word word2 = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.barra_m1_4, "barra_m1_4.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word2);
        Word word3 = new Word("m0ehlaZL1TM", R.string.barra_m6_5, R.string.barra_m6_5, "barra_m6_5.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word3);
        Word word4 = new Word("9-x4Zf7mwJk", R.string.barra_m7_6, R.string.barra_m7_6, "barra_m7_6.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word4);
        Word word5 = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word5);
        Word word6 = new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.barra_m9_12, "barra_m9_12.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word6);

        Word word7 = new Word("MqrHz96JmvU", R.string.barra_m1_13, R.string.barra_m1_13, "barra_m1_13.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word7);

        Word word8 = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.barra_m2_11, "barra_m2_11.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word8);

        Word word9 = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.barra_m2_5, "barra_m2_5.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word9);
        Word word10 = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        wordsList.add(word10);
        Word word11 = new Word("6ziWZDfg4no", R.string.barra_m6_7, R.string.barra_m6_7, "barra_m6_7.gif", R.string.hint_reps, "12", R.string.hint_series, "1");
        // word11 is the twelfth entry, which matches the "12" set on t_nEjercicios.
        wordsList.add(word11);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the shared menu_share layout; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Sends the app's store link as plain text through a chooser, so the user picks the
        // receiving app.
        if(id == R.id.action_share){
            Intent share =new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(share,"Share with"));
            return true;
        }
        // Opens the store page of the pro package in whatever app handles ACTION_VIEW for that
        // URI.
        if(id == R.id.action_versiongold){

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        // Opens the developer's store page the same way.
        if(id == R.id.otrasapps) {

            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        // The toolbar up arrow just finishes this screen, returning to whatever is below it on the
        // back stack.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Any item not returned above reaches the superclass default handling.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the banner.
     * Both listener callbacks are empty, so load and close events trigger nothing here.
     */
    private void setUpBottomBanner() {
        //Request ad
        AdRequest ar = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(ar);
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
        // The null check makes these ad calls do nothing if the banner was never assigned.
        super.onResume();
        //Resume ad
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing the banner while the screen is hidden is matched by the resume call in onResume.
        super.onPause();
        //Pause Ad
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner when the activity ends; nothing uses it after this.
        super.onDestroy();
        //Destroy Ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
