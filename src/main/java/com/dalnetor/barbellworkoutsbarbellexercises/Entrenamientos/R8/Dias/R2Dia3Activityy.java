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
 * Day 3 of routine 8. It shows four exercises and hands the tapped one to the detail screen
 * through the "spWords" preferences.
 */
public class R2Dia3Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{

    AdapterRutina mRecyclerAdapter;
    // Banner de abajo
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    private RecyclerView mRecyclerView;
    private List<Word> wordsList;
    private Context mContext;
    private SharedPreferences  mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);

        // Texto
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // This is the count of entries added in prepareWordsList (4 here). Change both together.
        t_nEjercicios.setText("4");
        // Logo
        ImageView logo = (ImageView) findViewById(R.id.image);
        logo.setImageResource(R.drawable.rutina_8);


        // Banner de abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // This needs mBottomBanner assigned on the line above, because the ad request is loaded
        // immediately.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // This only works after setSupportActionBar. Before that call there is no support action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia3);

        // The preferences name and keys form the contract with DetailRutinasActivity and must stay
        // identical in both places.
        mSharedPreferences = this.getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //Creamos el array de las palabras
        wordsList = new ArrayList<>();

        //Creamos el objeto recicler view
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        //Creamos el adaptador de recicker view
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // Allowed because the four items are added once in onCreate and never removed.
        mRecyclerView.setHasFixedSize(true);
        //Le asignamos el Listener para que sepa cuando se unde hizo el click
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 gives one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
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
        // Every field of the tapped Word is stored under a key with the same name, overwriting
        // whatever the previous click stored.
        int cantidad = wordObject.getCantidad();
        int series = wordObject.getSeries();
        String cantidad_a = wordObject.getCantidad_a();
        String series_a = wordObject.getSeries_a();
        String gif = wordObject.getGif();
        String video = wordObject.getVideo();
        int texto = wordObject.getTexto();


        // A new editor per click keeps each click's values as one batch.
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



        // Every day screen uses the same Word argument order. Only video id, strings and gif name
        // vary, with "15" repetitions and "4" series for each exercise on this day.
        Word word = new Word("_aokq5sk1fw",R.string.barra_m3_5,R.string.barra_m3_5, "barra_m3_5.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        // The list order sets the positions that itemClicked receives.
        wordsList.add(word);

        word = new Word("NIODZmelDQI",R.string.barra_m3_6,R.string.barra_m3_6, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("c92QRrBHM30",R.string.barra_m3_21,R.string.barra_m3_21, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("KAyAw02knWM",R.string.barra_m3_22,R.string.barra_m3_22, "barra_m3_22.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);


    }

    /**Menu superior*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the share, pro version and other-apps entries.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched ids go to the superclass at the end.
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

            return true;
        }
        // There is no return after starting the store page, so the remaining checks still run for
        // this id.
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
            // Home finishes this activity, returning to whatever screen opened it.
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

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
            // These empty overrides leave ad events without any effect on the screen.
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

        // This guards against a layout without av_bottom_banner, where the lookup gives null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Se llama cuando el Activity es parcialmente visible  */
    @Override
    protected void onPause() {

        super.onPause();

        // Pausing stops ad activity while the screen is not in front.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Se le llama antes de que el Activity sea DEStruido */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {
            // This releases the banner once the activity is being destroyed.
            mBottomBanner.destroy();
        }
    }

}
