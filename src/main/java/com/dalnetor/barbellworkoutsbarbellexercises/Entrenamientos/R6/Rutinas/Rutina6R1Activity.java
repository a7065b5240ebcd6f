/*
 * Shows a short workout routine of three exercises, with the same header, banner ad, list and menu
 * structure as Rutina6R10Activity. onCreate fills the header and list, itemClicked writes the
 * tapped exercise into the "spWords" preferences file before starting DetailRutinasActivity, and
 * the lifecycle methods pause, resume and destroy the banner in step with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R6.Rutinas;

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
import android.view.MenuInflater;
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

public class Rutina6R1Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Marks the matching device for test ads in the request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Shared by reference with the adapter, so it must stay in the same order as the rows that
     * itemClicked is told about.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Recreated on each click; it is not kept between clicks.
     */
    private SharedPreferences.Editor mEditor;

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.minutos_8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Written by hand to match the three entries added in prepareWordsList.
        t_nEjercicios.setText("3");

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_6);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Needs setSupportActionBar to have run first, or getSupportActionBar would have no bar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas1);

        // This file and these keys are also written by Rutina6R10Activity, so whichever screen was
        // tapped last decides what is stored.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span means one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();
    }
    @Override
    public void itemClicked(View view, int position) {
        // An index outside the three entries would throw IndexOutOfBoundsException before anything
        // is written.
        Word word = wordsList.get(position);

        int titulo  = word.getTitulo();
        int cantidad  = word.getCantidad();
        int series  = word.getSeries();
        String cantidad_a  = word.getCantidad_a();
        String series_a  = word.getSeries_a();
        String gif = word.getGif();
        String video   = word.getVideo();
        int texto   = word.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // Blocks until the write finishes, so the detail screen starts after all eight values are
        // stored.
        mEditor.commit();
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * The three exercises are the same ones that end the list in Rutina6R10Activity, but here the
     * last string argument counts down: "3", "2", then "1".
     */
    private void prepareWordsList() {
        Word word = new Word("sUpiTq2D8og",R.string.barra_m3_24, R.string.barra_m3_24,"barra_m3_24.gif", R.string.hint_reps,"15", R.string.hint_series,"3");
        wordsList.add(word);
        word = new Word("_aokq5sk1fw",R.string.barra_m3_5, R.string.barra_m3_5,"barra_m3_5.gif", R.string.hint_reps,"15", R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("NIODZmelDQI",R.string.barra_m3_6, R.string.barra_m3_6,"barra_m3_6.gif", R.string.hint_reps,"15", R.string.hint_series,"1");
        wordsList.add(word);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Returning true below lets the inflated items appear.
        inflater.inflate(R.menu.menu_share, menu);
        //agregamos menu superior
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar actions click
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);//ACCION DE ENVIAR
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");//TEXTO
                sendIntent.setType("text/plain");
                // The chooser makes the user pick a target app for the plain-text share on every
                // tap.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
            case R.id.action_versiongold:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(i);
                return super.onOptionsItemSelected(item);
            case R.id.otrasapps:
                Intent o = new Intent(Intent.ACTION_VIEW);
                o.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(o);
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                Log.i("ActionBar", "Atr\u00e1s!");
                // Ends this activity instead of navigating up to a declared parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //METODOS BANNER
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad request is sent first and the listener is attached just after; both callbacks do
        // nothing.
        mBottomBanner.loadAd(request);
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
        // The banner is assigned in onCreate, which always runs before onResume.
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
        // After destroy the banner must not be loaded or resumed again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
