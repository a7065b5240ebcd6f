/*
 * Shows one routine screen with a header (level label, an exercise count of "16", a picture), a
 * bottom banner ad, a toolbar with an Up arrow, and a one-column RecyclerView over wordsList.
 * onCreate wires the views and the adapter, then prepareWordsList fills the list with sixteen Word
 * entries. A tapped row reaches itemClicked through the adapter's ClickListener. itemClicked
 * copies that entry's fields into the private "spWords" preferences before opening
 * DetailRutinasActivity. The options menu handles sharing, two store pages and Up, and the
 * lifecycle overrides forward resume, pause and destroy to the banner.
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
 * along with the adapter position of the row.
 */
public class Rutina2R5Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Toolbar mToolBar;
    private Context mContext;
    private AdView mBottomBanner;

    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing data for the rows; itemClicked indexes it with the tapped position, so entry order
     * here decides which exercise each row stands for.
     */
    private List<Word> wordsList;
    TextView t_level, t_nEjercicios;

    /**
     * Opened in onCreate on the private "spWords" file; itemClicked writes the chosen exercise
     * into it.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Passed to the ad request builder so that the matching device gets test ads rather than live
     * ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

            //-------------------------------------------------------
            setContentView(R.layout.activity_rutinas_ejercicios);
            // The count below is a fixed string; it matches the sixteen entries added in
            // prepareWordsList and has to be edited by hand if that list changes.
            t_level = (TextView)findViewById(R.id.t_level);
            t_level.setText(R.string.rutina2);
            t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
            t_nEjercicios.setText("16");
            ImageView foto = (ImageView)findViewById(R.id.image);
            foto.setImageResource(R.drawable.rutina_2);

            //------------------------------
            //Puedes eliminar estas lineas si los banners
            //No te sirven para monetizar tu aplicación

            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            // The banner field must be assigned on the line above before this call, since
            // setUpBottomBanner calls loadAd on it.
            setUpBottomBanner();
            //------------------------------


            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            // getSupportActionBar returns the toolbar only after setSupportActionBar has installed
            // it; the Up arrow enabled here comes back as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.rutinas5);


            // Must be opened before any row can be tapped, because itemClicked calls edit() on it.
            mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

            //inicializar la lista de palabras
            wordsList = new ArrayList<Word>();

            //Inicializar Recycler View
            mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

            //Inicializar el recycler adapter
            mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
            // Tells the RecyclerView its own size does not depend on the adapter contents, so item
            // changes do not force a full relayout.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerAdapter.setListener(this);

            //Establecer Item animator
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A span count of 1 makes the grid a single vertical column.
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
        // position is used directly as the list index; with sixteen entries, valid values run from
        // 0 to 15, and anything else throws IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Every click writes the same eight keys, so each selection overwrites the previous one
        // and only the latest exercise is kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit() writes synchronously and returns once the values are stored, so they are in
        // place before the next screen is started on the following line.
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
                "KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3,
                "barra_m1_3.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        // The first three entries pass "18" and "4"; every later entry passes "15" and "1". After
        // the first seven exercises (m1, m2, m3, m6, m7, m8, m9), the same seven are added again,
        // then m1 and m2 a third time, for sixteen entries at indexes 0 to 15.
        wordsList.add(word);
        //------------------------------------------------------------
        Word word1 = new Word(
                //------------------------------------------------------------
                "HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3,
                "barra_m2_3.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        wordsList.add(word1);
        //------------------------------------------------------------
        Word word2 = new Word(
                //------------------------------------------------------------
                "p7xAbiCStyE", R.string.barra_m3_3, R.string.barra_m3_3,
                "barra_m3_3.gif", R.string.hint_reps, "18", R.string.hint_series, "4");

        wordsList.add(word2);
        //------------------------------------------------------------
        Word word3 = new Word(
                //------------------------------------------------------------
                "oqsJHWUQLtI", R.string.barra_m6_3, R.string.barra_m6_3,
                "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word3);
        //------------------------------------------------------------
        Word word4 = new Word(
                //------------------------------------------------------------
                "0_O8BkrS0ns", R.string.barra_m7_3, R.string.barra_m7_3,
                "barra_m7_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word4);
        //------------------------------------------------------------
        Word word5 = new Word(
                //------------------------------------------------------------
                "TuJr1qIi23A", R.string.barra_m8_3, R.string.barra_m8_3,
                "barra_m8_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word5);
        //------------------------------------------------------------
        Word word6 = new Word(
                //------------------------------------------------------------
                "Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3,
                "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word6);
        //------------------------------------------------------------
        Word word7 = new Word(
                //------------------------------------------------------------
                "KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3,
                "barra_m1_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        // Index 7 starts the second pass. Tapping it stores the same resource ids, gif name and
        // first-argument string as index 0, with "15" and "1" instead of "18" and "4".
        wordsList.add(word7);
        //------------------------------------------------------------
        Word word8 = new Word(
                //------------------------------------------------------------
                "HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3,
                "barra_m2_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word8);
        //------------------------------------------------------------
        Word word9 = new Word(
                //------------------------------------------------------------
                "p7xAbiCStyE", R.string.barra_m3_3, R.string.barra_m3_3,
                "barra_m3_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word9);
        //------------------------------------------------------------
        Word word10 = new Word(
                //------------------------------------------------------------
                "oqsJHWUQLtI", R.string.barra_m6_3, R.string.barra_m6_3,
                "barra_m6_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word10);
        //------------------------------------------------------------
        Word word11 = new Word(
                //------------------------------------------------------------
                "0_O8BkrS0ns", R.string.barra_m7_3, R.string.barra_m7_3,
                "barra_m7_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word11);
        //------------------------------------------------------------
        Word word12 = new Word(
                //------------------------------------------------------------
                "TuJr1qIi23A", R.string.barra_m8_3, R.string.barra_m8_3,
                "barra_m8_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word12);
        //------------------------------------------------------------
        Word word13 = new Word(
                //------------------------------------------------------------
                "Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3,
                "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word13);
        //------------------------------------------------------------
        Word word14 = new Word(
                //------------------------------------------------------------
                "KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3,
                "barra_m1_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        // Indexes 14 and 15 add m1 and m2 a third time and close the list at sixteen entries, the
        // number shown in the header.
        wordsList.add(word14);
        //------------------------------------------------------------
        Word word15 = new Word(
                //------------------------------------------------------------
                "HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3,
                "barra_m2_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");

        wordsList.add(word15);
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
        // Each branch below compares this id with one menu entry; only the share and home branches
        // return early.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // ACTION_SEND with type text/plain lets any sharing app take the store link as plain
            // text. createChooser asks the user to pick an app each time.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));
            return true;
        }

        //------------------------
        if (id == R.id.action_versiongold) {
            // This branch and the next start a view intent for a store page but do not return.
            // Control therefore goes on to the home check, which does not match, and then to the
            // base class.
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent1);
        }

        if (id == R.id.otrasapps) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(intent2);
        }



        // android.R.id.home is the Up arrow enabled in onCreate; finish() closes this screen and
        // returns to the one below it in the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not handled above are left to the base class.
        return super.onOptionsItemSelected(item);
    }
    //-------------------------------------------------------------------------------------

    //Puedes eliminar el setupBottombanner para quitar los banners
    //------------------------------------------------------
    private void setUpBottomBanner() {
        // The request is built once per onCreate; addTestDevice affects only the device whose id
        // equals DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect here.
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
        // Forwarding resume, pause and destroy keeps the AdView in step with this activity's
        // lifecycle; destroy releases the banner when the screen goes away.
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
