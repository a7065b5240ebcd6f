/*
 * Shows one workout day as a header with a level label, an exercise count and a logo, a bottom
 * banner ad, a toolbar menu and a single-column RecyclerView of sixteen Word entries built in
 * prepareWordsList. onCreate wires the views, opens the "spWords" preferences and hands wordsList
 * to AdapterRutina with this activity as the click listener. A tap reaches itemClicked, which
 * copies the tapped Word's fields into those preferences and then starts DetailRutinasActivity.
 * The banner is loaded once in onCreate, and its pause, resume and destroy calls follow the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias;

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
 * Implements AdapterRutina.ClickListener so the adapter can call itemClicked with the tapped row's
 * position.
 */
public class R2Dia30Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{

    AdapterRutina mRecyclerAdapter;
    // Banner de abajo
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Stays null until onCreate finds the view, which is why the lifecycle methods check it before
     * use.
     */
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    /**
     * The list handed to the adapter and indexed by itemClicked; the order of add calls in
     * prepareWordsList is the row order.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Opened in onCreate on the private "spWords" file; a fresh editor is taken from it on each
     * click.
     */
    private SharedPreferences  mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below; findViewById returns null for a
        // missing one, and the next call on it then throws.
        setContentView(R.layout.activity_rutinas_ejercicios);

        // Texto
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hardcoded to match the sixteen add calls in prepareWordsList, so both must change
        // together.
        t_nEjercicios.setText("16");
        // Logo
        ImageView logo = (ImageView) findViewById(R.id.image);
        logo.setImageResource(R.drawable.rutina_8);

        // Banner de abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must come after mBottomBanner is assigned, since setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null only after setSupportActionBar; the up arrow enabled
        // here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia30);

        // Opened before any click can arrive, because itemClicked writes to it without a check.
        mSharedPreferences = this.getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //Creamos el array de las palabras
        wordsList = new ArrayList<>();

        //Creamos el objeto recicler view
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        //Creamos el adaptador de recicker view
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        //Le asignamos el Listener para que sepa cuando se unde hizo el click
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        // The list is still empty here; prepareWordsList fills the same list object afterwards,
        // still inside onCreate.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        //Metodo que prepara elementos de la lista
        prepareWordsList();
    }

    //Respondemos al evento item click
    @Override
    public void itemClicked(View view, int position) {
        //Getting the clicked object from the array *wordList*
        Word wordObject = wordsList.get(position);

        //Obtenemos los datos del elemento
        int titulo = wordObject.getTitulo();
        // position comes from the adapter and indexes wordsList directly, so row 0 is the first
        // Word added in prepareWordsList.
        int cantidad = wordObject.getCantidad();
        int series = wordObject.getSeries();
        String cantidad_a = wordObject.getCantidad_a();
        String series_a = wordObject.getSeries_a();
        String gif = wordObject.getGif();
        String video = wordObject.getVideo();
        int texto = wordObject.getTexto();


        // Every click writes the same eight keys, so only the last tapped exercise stays stored;
        // commit below writes synchronously, so the values are saved before startActivity runs.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        /**Una vez mandados hacemos un commit*/
        mEditor.commit();

        //Ahora intent
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    //Metodo utilizado para crear la lista de palabras
    private void prepareWordsList() {

        //Creamos el objeto para almacenar la palabra
        Word word = new Word("0O0t3Ajkv4A",R.string.barra_m1_1,R.string.barra_m1_1, "barra_m1_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        // Each Word passes a video id, the same string resource twice, a gif file name, two hint
        // resources, and the strings "15" and "1", which every entry on this day shares.
        wordsList.add(word);

        word = new Word("MEdbLbPm65E",R.string.barra_m2_2,R.string.barra_m2_2, "barra_m2_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("p7xAbiCStyE",R.string.barra_m3_3,R.string.barra_m3_3, "barra_m3_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("k17nuDRp2l0",R.string.barra_m6_6,R.string.barra_m6_6, "barra_m6_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("0PuG0p5MXMs",R.string.barra_m7_7,R.string.barra_m7_7, "barra_m7_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("ZtCjsJIunA4",R.string.barra_m8_8,R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("Jg9cQ-UTT_w",R.string.barra_m9_9,R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("E_YTRdNN9Z8",R.string.barra_m2_10,R.string.barra_m2_10, "barra_m2_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("zaeHcX6VDFU",R.string.barra_m3_11,R.string.barra_m3_11, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("E_l9EiQOvlU",R.string.barra_m7_15,R.string.barra_m7_15, "barra_m7_15.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("oa1nVvMlWwk",R.string.barra_m8_16,R.string.barra_m8_16, "barra_m8_16.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8",R.string.barra_m1_9,R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8",R.string.barra_m1_10,R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("QUvr8_RHHno",R.string.barra_m1_11,R.string.barra_m1_11, "barra_m1_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("CeYL8bJ9ev8",R.string.barra_m1_12,R.string.barra_m1_12, "barra_m1_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8",R.string.barra_m1_10,R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        // Last of sixteen entries; adding or removing one also needs the count text in onCreate
        // changed.
        wordsList.add(word);


    }

    /**Menu superior*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks below are separate ifs rather than else-ifs, so only the share and home
        // branches stop the method early.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // create the send intent
            Intent shareIntent =
                    new Intent(android.content.Intent.ACTION_SEND);

            // set the type
            shareIntent.setType("text/plain");

            // build the body of the message to be shared
            String shareMessage = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

            // add the message
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);

            // start the chooser for sharing
            startActivity(Intent.createChooser(shareIntent, "Share with"));

            // Returning true marks the event as consumed, so super is not called.
            return true;
        }
        // This branch and the next start a view intent for a store page but do not return; control
        // falls through the home check to the super call at the end.
        if (id == R.id.action_versiongold) {
            Intent goldIntent = new Intent("android.intent.action.VIEW");
            goldIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(goldIntent);
        }
        if (id == R.id.otrasapps) {
            Intent goldIntent = new Intent("android.intent.action.VIEW");
            goldIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(goldIntent);
        }

        // Botol Activity salir
        if (item.getItemId()==android.R.id.home)
        {
            // Only logs; finish below closes this activity and returns to whatever is under it in
            // the back stack.
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not matched above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


///Spacio de publicidad en la aplicación//////////////////////////////////////////////////////////
    //Bottom Banner
    private void setUpBottomBanner() {
        // Crea una solicitud de anuncio.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Empieza a cargar el anuncio.
        mBottomBanner.loadAd(adRequest);

        // Coloca el LitenerAdListener
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so the ad loading or closing changes nothing else on
            // screen.
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /** Se le llama cuando el Activity es relanzado  */
    @Override
    protected void onResume() {
        super.onResume();

        // Guards against onResume running when the banner view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Se llama cuando el Activity es parcialmente visible  */
    @Override
    protected void onPause() {

        // The activity is paused first, then the banner.
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Se le llama antes de que el Activity sea DEStruido */
    @Override
    protected void onDestroy() {

        // The banner is destroyed after the activity's own teardown, and only if the view was
        // found.
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
