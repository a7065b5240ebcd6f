/*
 * Shows one fixed workout routine as a single-column list of exercise cards, with a header title,
 * an exercise-count label, a header image, a bottom ad banner and an options menu. onCreate wires
 * the views, attaches the adapter to an empty list and then fills that list with two hard-coded
 * entries. When a card is tapped, itemClicked copies that entry's fields into the "spWords"
 * preferences file and opens DetailRutinasActivity with an intent that carries no extras. The
 * banner is loaded once in onCreate and is then resumed, paused and destroyed along with the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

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

public class R6M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {


    /**
     * Null until onCreate looks it up, which is why each lifecycle hook checks it before use.
     */
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;
    AdapterRutina mRecyclerAdapter;

    /**
     * Entries in display order; the position handed to itemClicked is used directly as an index
     * into this list.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded rather than taken from wordsList.size(); it matches the two entries added in
        // prepareWordsList and must be changed by hand if they change.
        t_nEjercicios.setText("2");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_2);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas6);


        // Every write in itemClicked goes to this one file; MODE_PRIVATE limits it to this app.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 turns the grid into a plain single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Entries are added after the adapter is attached but still inside onCreate, before the
        // list is first drawn.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {

        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // A fresh editor per tap; the eight keys below replace whatever the previous tap stored,
        // so the file always describes only the last tapped entry.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto", texto);

        // commit() writes synchronously, so the values are stored before the detail screen is
        // started.
        mEditor.commit();
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList(){

        Word word;

        // Word arguments are positional and must follow the constructor's order; each of the
        // values "15" and "5" is paired with the hint resource just before it.
        word = new Word("Hh1lqhK6txM",R.string.barra_m9_3, R.string.musculo_9,"barra_m9_3.gif",R.string.hint_reps,"15", R.string.hint_series, "5");
        wordsList.add(word);

        word = new Word("qIvyeeHmMRQ",R.string.barra_m9_4, R.string.musculo_9,"barra_m9_4.gif",R.string.hint_reps,"15", R.string.hint_series, "5");
        wordsList.add(word);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_share) {

            // ACTION_SEND with a chooser lets the user pick which app receives the plain-text
            // message.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The up arrow enabled in onCreate arrives as android.R.id.home; finish() returns to the
        // screen that launched this one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void setUpBottomBanner() {

        AdRequest adRequest;
        // The builder marks DEVICE_ID as a test device, and the built request is used for the
        // banner's only load.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        //Cargando del banner
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    protected void onResume() {
        //Capturando el evento resume del botón home del equipo o al cambiar de aplicacion
        super.onResume();

        //reanudando el banner de la parte inferior de la pantalla
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        //Capturando el evento pause del botón home del equipo o al cambiar de aplicacion
        super.onPause();

        //pausando el banner de la parte inferior de la pantalla
        if (mBottomBanner != null) {

            mBottomBanner.pause();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner's resources once the activity is being destroyed, only if the
            // view was found.
            mBottomBanner.destroy();

        }
    }


    /**
     * Read only by setUpBottomBanner when it builds the ad request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
}
