/*
 * Shows one barbell routine as a single-column list of four exercises under a shared header, with
 * a bottom ad banner and a share menu. onCreate builds the header, banner, toolbar and
 * RecyclerView in that order, and prepareWordsList then fills the list the adapter was given. A
 * row tap comes back to itemClicked, which copies that Word's fields into the "spWords"
 * preferences before opening DetailRutinasActivity. The preferences carry the choice; the Intent
 * carries no extras. The banner follows the activity lifecycle through onResume, onPause and
 * onDestroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas;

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

public class Rutina2R10Activity extends AppCompatActivity implements AdapterRutina.ClickListener  {
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner; the same value appears in
     * the sibling routine activities.
     */
    public final static String DEVICE_ID ="946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Built over wordsList in onCreate with this activity as its listener, so row taps arrive in
     * itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Filled only by prepareWordsList. Insertion order defines the positions itemClicked receives,
     * so index 0 is the first entry added.
     */
    private List<Word> wordsList;
    /**
     * Opened on the private "spWords" file in onCreate. It is the only channel this class uses to
     * hand an exercise to the next screen.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    TextView  t_level, t_nEjercicios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is used by every routine activity here; each one changes only the texts,
        // image, title and list contents.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level=(TextView)findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios=(TextView)findViewById(R.id.t_nEjercicios);
        // The count is hard-coded rather than taken from wordsList. It must be kept equal to the
        // number of entries prepareWordsList adds, which is four here.
        t_nEjercicios.setText("4");

        ImageView im=(ImageView) findViewById(R.id.image);
        im.setImageResource(R.drawable.rutina_2);


        mBottomBanner =  (AdView) findViewById(R.id.av_bottom_banner);
        // The ad is requested as soon as the view is found. The lifecycle methods below forward
        // pause, resume and destroy to this same view.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar on the next lines relies on this call having installed the toolbar
        // as the action bar.
        setSupportActionBar(mToolBar);
        // Shows the up arrow. Its clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas10);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs last, after the adapter already holds the wordsList reference it will display.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // position comes from the adapter. A value outside 0..3 would make get throw
        // IndexOutOfBoundsException.
        Word selectedWord = wordsList.get(position);

        int titulo = selectedWord.getTitulo();
        int cantidad = selectedWord.getCantidad();
        int series = selectedWord.getSeries();
        String cantidadA = selectedWord.getCantidad_a();
        String seriesA = selectedWord.getSeries_a();
        String gif = selectedWord.getGif();
        String video = selectedWord.getVideo();
        int texto = selectedWord.getTexto();


        // Each tap overwrites the same eight keys, so spWords only ever holds the most recently
        // chosen exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidadA);
        mEditor.putString("series_a", seriesA);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously, so all eight values are stored before startActivity opens
        // the detail screen.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }

    private void prepareWordsList() {

        // Each entry passes its exercise string resource twice and a gif file named after that
        // resource. All four here use "15" with hint_reps and "5" with hint_series.
        Word word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9,"barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("oqsJHWUQLtI", R.string.barra_m6_3,R.string.barra_m6_3, "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("xLpn1wjk_OI", R.string.barra_m7_20,R.string.barra_m7_20, "barra_m7_20.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Sends the app's store link as plain text through a system chooser and reports the event
        // as handled.
        if (id == R.id.action_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));

            return true;
        }

        if (id == R.id.action_versiongold) {
            // ACTION_VIEW with a web URI lets the system pick a store app or browser to open the
            // listing.
            Intent versiongold = new Intent(Intent.ACTION_VIEW);
            versiongold.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versiongold);

        }
        if (id == R.id.otrasapps) {
            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);

        }

        // The up arrow finishes this activity, returning to whatever screen launched it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {

        // addTestDevice marks requests coming from the device with this ID as test requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both callbacks are empty, so load and close
        // events trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Las tareas a realizar cuando la carga del banner se ha completado deben ir aquí
            }

            @Override
            public void onAdClosed() {
                //Las tareas a realizar cuando se cierra el banner se gestionan aquí
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The null check covers a layout without the banner view, where findViewById would have
        // returned null.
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
            // Releases the ad view when the activity is torn down; super.onDestroy runs first.
            mBottomBanner.destroy();
        }
    }


}
