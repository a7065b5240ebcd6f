/*
 * Shows one fixed barbell routine of eleven exercises as a single-column RecyclerView list, with a
 * banner ad at the bottom and a toolbar menu for sharing and opening store pages. onCreate builds
 * the views, loads the ad and fills wordsList through prepareWordsList. Tapping a row reaches
 * itemClicked through AdapterRutina.ClickListener, which copies that Word's fields into the
 * "spWords" preferences and then opens DetailRutinasActivity. The Intent carries no extras, so
 * those preference keys are the only data handed to the next screen. The banner's resume, pause
 * and destroy follow this activity's own lifecycle.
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

public class R8M7Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
   /**
    * Passed to the ad request builder as a test device identifier, so that device is served test
    * ads.
    */
   public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    /**
     * Rows behind the list, indexed by the position the click listener reports; filled once during
     * onCreate.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Opened in onCreate before any row can be tapped, and reused by every later click.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private com.google.android.gms.ads.AdView mBottomBanner;
    TextView t_level, t_nEjercicios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_8);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count shown to the user; it matches the eleven entries added in
        // prepareWordsList and has to be changed by hand whenever that list changes.
        t_nEjercicios.setText("11");
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.rutina_2);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas8);

        // Each tap writes the same fixed keys into this one file, so only the most recently tapped
        // exercise is kept there.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter gets the same list object that prepareWordsList fills at the end of this
        // method.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after the adapter is attached but still inside onCreate, so the rows are added
        // before the screen is first drawn.
        prepareWordsList();

    }

    /**
     * Called by AdapterRutina with the tapped row's position, which indexes wordsList directly;
     * with eleven entries, the valid positions are 0 to 10.
     */
    @Override
    public void itemClicked(View view, int position) {
        Word item = wordsList.get(position);

        int iTitulo = item.getTitulo();
        int iCantidad = item.getCantidad();
        int iSeries = item.getSeries();
        String iCantidad_a = item.getCantidad_a();
        String iSeries_a = item.getSeries_a();
        String iGif = item.getGif();
        String iVideo = item.getVideo();
        int iTexto = item.getTexto();


        // A fresh editor per tap writes every field of the chosen Word, replacing whatever a
        // previous tap stored under the same keys.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", iTitulo);
        mEditor.putInt("cantidad", iCantidad);
        mEditor.putInt("series", iSeries);
        mEditor.putString("cantidad_a", iCantidad_a);
        mEditor.putString("series_a", iSeries_a);
        mEditor.putString("gif", iGif);
        mEditor.putString("video", iVideo);
        mEditor.putInt("texto", iTexto);
        // commit writes synchronously, so the values are stored before the next line starts
        // DetailRutinasActivity.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Adds the eleven rows in display order. Every entry passes R.string.musculo_8, the two hint
     * resources, "15" and "1", and they differ only in the first string, the first resource id and
     * the gif file name.
     */
    private void prepareWordsList() {//creando una lista de objetos Word
        Word word = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.musculo_8, "barra_m8_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.musculo_8, "barra_m8_13.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.musculo_8, "barra_m8_14.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.musculo_8, "barra_m8_15.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.musculo_8, "barra_m8_16.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.musculo_8, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.musculo_8, "barra_m8_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("psuFzZ1UwhE", R.string.barra_m8_9, R.string.musculo_8, "barra_m8_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.musculo_8, "barra_m8_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);
         word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

    }
    //Menus
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        //va a crear las opciones en la ActionBar
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item){
        // Each branch compares the selected id. Share and Home return true to mark the event
        // handled, and ids that no branch matches go to the superclass.
        int id = item.getItemId();
        //opcion compartir
        if (id == R.id.action_share) {
            // ACTION_SEND with plain text, wrapped in a chooser, lets the user pick any app that
            // accepts shared text.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent,"Share with"));
            return true;

        }
        if (id == R.id.action_versiongold) {
            // ACTION_VIEW on a store web address opens it in whichever installed app handles that
            // link.
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);

        }
        if (id == R.id.otrasapps) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);

        }
        // The Home arrow enabled in onCreate arrives as android.R.id.home. finish closes this
        // screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            //Atrás...
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // Built once per onCreate. loadAd starts the request before the listener is attached, and
        // both listener callbacks are empty.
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
        // The banner's resume mirrors the activity's. It pairs with pause in onPause and destroy
        // in onDestroy.
        super.onResume();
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
            // Releases the ad view together with the activity. Nothing uses the banner after this
            // point.
            mBottomBanner.destroy();
        }
    }
}
