/*
 * Shows a fixed two-exercise barbell routine as a single-column RecyclerView list, with a bottom
 * banner ad and a toolbar menu for sharing and store pages. onCreate sets up the views and the ad,
 * then fills wordsList. A tap reaches itemClicked, which stores the chosen Word's fields under
 * fixed keys in the "spWords" preferences before starting DetailRutinasActivity with no extras.
 * The banner follows the activity's resume, pause and destroy.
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

public class R9M7Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
   /**
    * Registered with the ad request as a test device, so ads shown on it are test ads.
    */
   public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    /**
     * Backs the list; click positions index into it directly.
     */
    private List<Word> wordsList;
    private Context mContext;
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
        // Hard-coded and kept equal by hand to the two entries added in prepareWordsList.
        t_nEjercicios.setText("2");
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.rutina_2);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas9);

        // The same file and keys as the eleven-exercise routine, so a tap on either screen
        // replaces what the other stored.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Fills the list after the adapter is attached, within onCreate, so the rows are there
        // before the first draw.
        prepareWordsList();

    }

    /**
     * Invoked by AdapterRutina. With two entries, only positions 0 and 1 are valid indexes into
     * wordsList.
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


        // Writes all eight fields of the tapped Word, overwriting the values from any earlier tap.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", iTitulo);
        mEditor.putInt("cantidad", iCantidad);
        mEditor.putInt("series", iSeries);
        mEditor.putString("cantidad_a", iCantidad_a);
        mEditor.putString("series_a", iSeries_a);
        mEditor.putString("gif", iGif);
        mEditor.putString("video", iVideo);
        mEditor.putInt("texto", iTexto);
        // The synchronous commit guarantees the values are stored before DetailRutinasActivity is
        // started.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Both entries share the hint resources, the count "15" and the series value "5". The first
     * entry repeats the last exercise of the eleven-exercise routine.
     */
    private void prepareWordsList() {//creando una lista de objetos Word
        Word word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.musculo_8, "barra_m8_5.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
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
        // Share and Home return true. Any id not matched by a branch falls to the superclass.
        int id = item.getItemId();
        //opcion compartir
        if (id == R.id.action_share) {
            // Plain text sent through a chooser lets the user pick the receiving app.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent,"Share with"));
            return true;

        }
        if (id == R.id.action_versiongold) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);

        }
        if (id == R.id.otrasapps) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);

        }
        // The Home arrow enabled in onCreate lands here, and finish returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            //Atrás...
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // loadAd runs before the listener is set, and the listener's callbacks are empty.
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
        // Forwards the activity's resume to the banner, matching pause and destroy below.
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
            // Releases the banner when the activity goes away.
            mBottomBanner.destroy();
        }
    }
}
