/*
 * Screen that shows a fixed list of seven barbell exercises and passes the tapped one on to a
 * detail screen. onCreate sets the header texts and image, starts the bottom banner ad, installs
 * the toolbar with an up arrow, opens the "spWords" preferences, attaches the adapter to the
 * RecyclerView, and then fills wordsList. A row tap comes back through itemClicked, which copies
 * the Word's fields into "spWords" and starts DetailRutinasActivity; the intent has no extras, so
 * the preferences file is how the choice is handed over. The menu offers sharing, two store pages
 * and going back, and the lifecycle callbacks are passed on to the banner.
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
 * Implements the adapter's ClickListener; the adapter calls itemClicked with the position of the
 * tapped row.
 */
public class Rutina3R5Activity extends AppCompatActivity
        implements AdapterRutina.ClickListener {
    //Variables para recyclerview
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Holds the rows in display order; position n in itemClicked reads element n.
     */
    private List<Word> wordsList;


    /*variables shared preferences*/
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced with a new editor on each tap.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    /*Variable ToolBar*/
    private Toolbar mToolBar;

    /*TextView*/
    TextView t_level,t_nEjercicios;

    /*AdMob*/
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        //TextView
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina3);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Literal count that has to match the seven Words added in prepareWordsList; nothing ties
        // the two together.
        t_nEjercicios.setText("7");

        //ImageView
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_3);

        //AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner is assigned on the line above and is the only state setUpBottomBanner
        // uses, so the call can come this early.
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Relies on setSupportActionBar above having installed the toolbar as the action bar; the
        // up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas5);

        //Preferencias
        mSharedPreferences = getSharedPreferences("spWords",Context.MODE_PRIVATE);

        //Recyclerview
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes the grid behave as a one-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Filled after setAdapter and without notifying the adapter; the rows show only if the
        // adapter keeps and reads this same list when it first lays out.
        prepareWordsList();
    }

    //Grabar datos del ejercicio en las preferencias
    @Override
    public void itemClicked(View view, int position) {
        // An out-of-range position throws IndexOutOfBoundsException. For example, position 4 is
        // the fifth row, built from barra_m7_6 with "20 - 15" reps and "2" series.
        Word dataWord = wordsList.get(position);
        int titulo = dataWord.getTitulo();
        int cantidad = dataWord.getCantidad();
        int series = dataWord.getSeries();
        String cantidad_a = dataWord.getCantidad_a();
        String series_a = dataWord.getSeries_a();
        String gif = dataWord.getGif();
        String video = dataWord.getVideo();
        int texto = dataWord.getTexto();

        // Keys are fixed, so each tap overwrites the previous exercise's values rather than adding
        // to them.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);

        // commit writes synchronously, so the stored values are complete before startActivity
        // runs.
        mEditor.commit();

        //cargar siguiente actividad
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    //Metodo para cargar datos en la clase WORD mediante una lista de WORDS
    private void prepareWordsList() {
        // Argument order per entry: video id, a string resource passed twice, a gif named after
        // that resource, reps hint and reps text, series hint and series text. Here the entries
        // alternate: the first, third, fifth and seventh use "20 - 15" reps over "2" series, and
        // the second, fourth and sixth use "12" reps over "1" series.
        Word word = new Word("GunhvoHyarM",R.string.barra_m1_14,R.string.barra_m1_14,"barra_m1_14.gif",R.string.hint_reps,"20 - 15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("MEdbLbPm65E",R.string.barra_m2_2,R.string.barra_m2_2,"barra_m2_2.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("8MSIKTs9b24",R.string.barra_m1_4,R.string.barra_m1_4,"barra_m1_4.gif",R.string.hint_reps,"20 - 15",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("NLAkcuUknEo",R.string.barra_m6_2,R.string.barra_m6_2,"barra_m6_2.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("9-x4Zf7mwJk",R.string.barra_m7_6,R.string.barra_m7_6,"barra_m7_6.gif",R.string.hint_reps,"20 - 15",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("vxIsSxTHJj0",R.string.barra_m8_12,R.string.barra_m8_12,"barra_m8_12.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(word);
        word = new Word("Hh1lqhK6txM",R.string.barra_m9_3,R.string.barra_m9_3,"barra_m9_3.gif",R.string.hint_reps,"20 - 15",R.string.hint_series,"2");
        wordsList.add(word);
    }

    /*item menu Action Bar*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true is what makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        /*Boton 1*/
        if (id == R.id.action_share) {
            // Sends the store link as plain text through a system chooser titled "Share with".
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        /*Boton 2*/
        if (id == R.id.action_versiongold) {
            // This branch and the next have no return, so after starting the store page the method
            // carries on to the home check and then the superclass call.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);

        }
        /*Boton 3*/
        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "http://play.google.com/store/apps/dev?id=6714107968326890021";
            intent.setData(Uri.parse(url));
            startActivity(intent);

        }
        // Triggered by the up arrow enabled in onCreate; finish returns the user to the previous
        // screen.
        if (item.getItemId() == android.R.id.home)
        {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        // Items not matched above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    //AdMob
    public static final String DEVICE_ID = "944CB6AB03D5515C6957F77DA377C749";
    private void setUpBottomBanner() {
        // Requests from the listed test device are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("944CB6AB03D5515C6957F77DA377C749")
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's two callbacks do nothing, so ad load and close events have no effect on
        // this screen.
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
        // Pause, resume and destroy are each forwarded to the banner after the superclass call,
        // when the banner is present.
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
        // Destroying the banner when the screen is torn down releases its resources.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
