/*
 * Shows a second workout day as a one-column list of six exercise cards, and hands the tapped card
 * to a detail screen. onCreate sets the header labels and image, loads the bottom ad banner,
 * configures the toolbar with the day title, and opens the "spWords" preferences. It then attaches
 * an AdapterRutina over wordsList before prepareWordsList fills it. itemClicked writes the chosen
 * card's fields to "spWords" and starts DetailRutinasActivity, which gets the data from those
 * preferences. The banner follows the activity's resume, pause and destroy calls.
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

public class R2Dia26Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{

    /**
     * Created over wordsList while the list is still empty.
     */
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Toolbar mToolBar;
    private AdView mBottomBanner;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a new editor on every tap in itemClicked.
     */
    private SharedPreferences.Editor mEditor;
    private List<Word> wordsList;
    /**
     * Used by setUpBottomBanner as the registered test device for ad requests.
     */
    public static final String DEVICE_ID="946BFE33D8DB70B5DC913567BC2473F3";
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text that must stay in step with the six entries added by prepareWordsList.
        t_nEjercicios.setText("6");

        ImageView imagePrincipal = (ImageView) findViewById(R.id.image);
        imagePrincipal.setImageResource(R.drawable.rutina_8);

        //Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Runs before the toolbar is set up; the lifecycle methods null-check mBottomBanner before
        // using it.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia26);

        // Shared with the detail screen, which reads the keys that itemClicked writes here.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList=new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Declares that item content changes do not resize the RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 gives one card per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Must follow the creation of wordsList, or each add would throw a NullPointerException.
        prepareWordsList();
    }

    //SharedPreferences y comenzar la nueva activity
    @Override
    public void itemClicked(View view, int position) {
        //Obtener los datos de la tarjeta seleccionada
        Word word = wordsList.get(position);
        // position indexes wordsList directly, so it has to fall in 0 to 5, or the get above
        // throws.
        int idtitulo = word.getTitulo();
        int idcantidad = word.getCantidad();
        int idseries = word.getSeries();
        String idcantidad_a = word.getCantidad_a();
        String idseries_a = word.getSeries_a();
        String idrutinagif = word.getGif();
        String idrutinavideo = word.getVideo();
        int idrutinatexto = word.getTexto();

        //Config de Shared Preferences
        mEditor = mSharedPreferences.edit();
        // Key types matter: the ints are stored with putInt and the Strings with putString, and
        // the wrong getter on read throws ClassCastException.
        mEditor.putInt("titulo", idtitulo);
        mEditor.putInt("cantidad", idcantidad);
        mEditor.putInt("series", idseries);
        mEditor.putString("cantidad_a", idcantidad_a);
        mEditor.putString("series_a", idseries_a);
        mEditor.putString("gif", idrutinagif);
        mEditor.putString("video", idrutinavideo);
        mEditor.putInt("texto", idrutinatexto);
        // commit is synchronous and its result is ignored, so the values are written before
        // startActivity runs.
        mEditor.commit();

        //Lanzar la activity info del ejercicio
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);

        // No extras are attached, so the detail screen gets everything from "spWords".
        startActivity(intent);
    }

    private void prepareWordsList() {

        // All six cards share "15" and "3" next to the reps and series hints, and each has its own
        // id string, name resource and gif file name.
        Word word = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.barra_m8_2, "barra_m8_2.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4, "barra_m8_4.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("ZtCjsJIunA4", R.string.barra_m8_8, R.string.barra_m8_8, "barra_m8_8.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.barra_m8_12, "barra_m8_12.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.barra_m8_16, "barra_m8_16.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10, "barra_m8_10.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);
    }

    //Metodo para crear las opciones del toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the item ids handled in onOptionsItemSelected.
        getMenuInflater ().inflate (R.menu.menu_share, menu);
        return true;
    }

    //Metodo para escoger la opcion del toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId ();
        // Shares plain text through a system chooser.
        if (id == R.id.action_share) {
            Intent intent = new Intent (Intent.ACTION_SEND);
            intent.setType ("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity (Intent.createChooser (intent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold){
            // Opens the URI in whichever app handles ACTION_VIEW for it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps){
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The up arrow enabled in onCreate comes in as android.R.id.home, and finish returns to
        // the previous screen.
        if (item.getItemId () == android.R.id.home) {
            Log.i ("ActionBar", "Atrás!");
            finish ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    //Bottom Banner
    private void setUpBottomBanner(){
        // The registered test device receives test ads for this request.
        AdRequest adRequest= new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so banner events trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the call when the layout had no banner view.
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
            // Releases the banner once the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
