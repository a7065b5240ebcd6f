/*
 * Shows one routine screen with a header (level label, an exercise count of "11", a picture), a
 * bottom banner ad, a toolbar with an Up arrow, and a one-column RecyclerView over wordsList.
 * onCreate wires the views and the adapter, then prepareWordsList fills the list with eleven Word
 * entries. A tapped row reaches itemClicked, which stores that entry's fields in the private
 * "spWords" preferences before opening DetailRutinasActivity. The options menu handles sharing,
 * two store pages and Up, and the lifecycle overrides forward resume, pause and destroy to the
 * banner.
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

/**
 * Registered with the adapter as its ClickListener in onCreate, so row taps arrive in itemClicked
 * with the adapter position.
 */
public class Rutina2R6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Toolbar mToolBar;
    private Context mContext;
    private AdView mBottomBanner;

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing data for the rows; itemClicked indexes it with the tapped position, so entry order
     * decides which exercise each row stands for.
     */
    private List<Word> wordsList;
    TextView t_level, t_nEjercicios;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Passed to the ad request builder so the matching device receives test ads instead of live
     * ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

            //-------------------------------------------------------
            setContentView(R.layout.activity_rutinas_ejercicios);
            t_level = (TextView)findViewById(R.id.t_level);
            t_level.setText(R.string.rutina2);
            t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
            // A fixed string that matches the eleven entries added in prepareWordsList; it has to
            // be changed by hand if the list grows or shrinks.
            t_nEjercicios.setText("11");
            ImageView foto = (ImageView)findViewById(R.id.image);
            foto.setImageResource(R.drawable.rutina_2);

            //------------------------------
            //Puedes eliminar estas lineas si los banners
            //No te sirven para monetizar tu aplicación

            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            // Needs the banner field assigned on the line above, since setUpBottomBanner calls
            // loadAd on it.
            setUpBottomBanner();
            //------------------------------


            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            // getSupportActionBar returns the toolbar only after setSupportActionBar has installed
            // it; the Up arrow enabled here is handled as android.R.id.home below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.rutinas6);



            // Opened before any tap can happen, because itemClicked calls edit() on it.
            mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

            //inicializar la lista de palabras
            wordsList = new ArrayList<Word>();

            //Inicializar Recycler View
            mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

            //Inicializar el recycler adapter
            mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
            // The RecyclerView's own size does not depend on adapter contents, so item changes
            // skip a full relayout.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerAdapter.setListener(this);

            //Establecer Item animator
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A span count of 1 gives a single vertical column.
            mRecyclerView.setLayoutManager(
                    new GridLayoutManager(this, 1));
            mRecyclerView.setAdapter(mRecyclerAdapter);

            //Ingresar datos
            prepareWordsList();
        //-------------------------------------------------------
    }

    //Guardar los datos del ejercicio elegido y abrir el detalle
    //----------------------------------------------------------------
    @Override
    public void itemClicked(View view, int position) {
        // position is used directly as the index; with eleven entries, valid values are 0 to 10.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // The same eight keys are written on every click, so each selection replaces the previous
        // one.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit() is synchronous, so the stored values are in place before the next screen
        // starts.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }
    //----------------------------------------------------------------


    //----------------------------------------------------------------
    private void prepareWordsList() {

        //ENTRENAMIENTO

        //----------------------------------------------------------------
        Word word = new Word(
                //------------------------------------------------------------
                "8MSIKTs9b24", R.string.barra_m1_4, R.string.barra_m1_4,
                "barra_m1_4.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        // Indexes 0 to 2 (m1, m2, m3) pass "18" and "4"; all later entries pass "15" with a last
        // value of "2" or "1".
        wordsList.add(word);
        //------------------------------------------------------------
        Word word1 = new Word(
                //------------------------------------------------------------
                "lnQN-X_h2qE", R.string.barra_m2_4, R.string.barra_m2_4,
                "barra_m2_4.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        wordsList.add(word1);
        //------------------------------------------------------------
        Word word2 = new Word(
                //------------------------------------------------------------
                "QTMg2_gVyXU", R.string.barra_m3_4, R.string.barra_m3_4,
                "barra_m3_4.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        wordsList.add(word2);
        //------------------------------------------------------------
        Word word3 = new Word(
                //------------------------------------------------------------
                "gOW7JYrP3xw", R.string.barra_m6_4, R.string.barra_m6_4,
                "barra_m6_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");

        // From here, the last value alternates per entry: m6 "2", m7 "2", m8 "1", m9 "2", then m2
        // "1", m3 "2", m6 "1", m7 "2".
        wordsList.add(word3);
        //------------------------------------------------------------
        Word word4 = new Word(
                //------------------------------------------------------------
                "Cav2_2N9-d8", R.string.barra_m7_4, R.string.barra_m7_4,
                "barra_m7_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");

        wordsList.add(word4);
        //------------------------------------------------------------
        Word word5 = new Word(
                //------------------------------------------------------------
                "MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4,
                "barra_m8_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word5);
        //------------------------------------------------------------
        Word word6 = new Word(
                //------------------------------------------------------------
                "qIvyeeHmMRQ", R.string.barra_m9_4, R.string.barra_m9_4,
                "barra_m9_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");

        wordsList.add(word6);
        //------------------------------------------------------------
        Word word7 = new Word(
                //------------------------------------------------------------
                "lnQN-X_h2qE", R.string.barra_m2_4, R.string.barra_m2_4,
                "barra_m2_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        // Index 7 reuses m2 from index 1 with the same resource ids, gif and first-argument
        // string, but "15" and "1" instead of "18" and "4". The list ends at index 10, eleven
        // entries in all.
        wordsList.add(word7);
        //------------------------------------------------------------
        Word word8 = new Word(
                //------------------------------------------------------------
                "QTMg2_gVyXU", R.string.barra_m3_4, R.string.barra_m3_4,
                "barra_m3_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");

        wordsList.add(word8);
        //------------------------------------------------------------
        Word word9 = new Word(
                //------------------------------------------------------------
                "gOW7JYrP3xw", R.string.barra_m6_4, R.string.barra_m6_4,
                "barra_m6_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word9);
        //------------------------------------------------------------
        Word word10 = new Word(
                //------------------------------------------------------------
                "Cav2_2N9-d8", R.string.barra_m7_4, R.string.barra_m7_4,
                "barra_m7_4.gif", R.string.hint_reps, "15", R.string.hint_series, "2");

        wordsList.add(word10);
        //------------------------------------------------------------
    }
    //----------------------------------------------------------------


    //BOTONES, Share, Compartir Aplicación.

    //-------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch below compares this id with one menu entry; only share and home return
        // early.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // ACTION_SEND with text/plain hands the store link to a sharing app the user picks in
            // the chooser.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));
            return true;
        }

        //------------------------
        if (id == R.id.action_versiongold) {
            // This branch and the next open a store page but do not return, so control also passes
            // the home check and reaches the base class.
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent1);
        }

        if (id == R.id.otrasapps) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(intent2);
        }



        // android.R.id.home is the Up arrow; finish() closes this screen and returns to the one
        // below it in the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }
    //-------------------------------------------------------------------------------------

    //Puedes eliminar el setupBottombanner para quitar los banners
    //------------------------------------------------------
    private void setUpBottomBanner() {
        // addTestDevice affects only the device whose id equals DEVICE_ID; the request is built
        // once per onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events change nothing here.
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
        // Forwarding resume, pause and destroy keeps the AdView in step with this activity;
        // destroy releases it when the screen goes away.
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
            mBottomBanner.destroy();
        }
    }
}
