/*
 * Shows one workout day as a one-column list of six exercise cards, and hands the tapped card to a
 * detail screen. onCreate fills the header labels and image, starts the bottom ad banner, sets up
 * the toolbar, and opens the "spWords" preferences. It then binds an AdapterRutina to wordsList,
 * which prepareWordsList fills last. A tap reaches itemClicked, which copies that card's fields
 * into "spWords" and then starts DetailRutinasActivity, so the detail screen gets its data from
 * those preferences and not from the intent. The banner is paused, resumed and destroyed along
 * with the activity.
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

public class R2Dia25Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{

    /**
     * Built over wordsList before prepareWordsList adds any entries to it.
     */
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private Toolbar mToolBar;
    private AdView mBottomBanner;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * A new editor is taken on each tap in itemClicked; this field only keeps the latest one.
     */
    private SharedPreferences.Editor mEditor;
    private List<Word> wordsList;
    /**
     * Registered as a test device on every banner request built in setUpBottomBanner.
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
        // Fixed text that matches the six entries added by prepareWordsList, so the two must
        // change together.
        t_nEjercicios.setText("6");

        ImageView imagePrincipal = (ImageView) findViewById(R.id.image);
        imagePrincipal.setImageResource(R.drawable.rutina_8);

        //Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // mBottomBanner is read from the layout here; onResume, onPause and onDestroy null-check
        // it before use.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia25);

        // The detail screen reads what itemClicked writes under this file name and these keys.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList=new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Declares that changes to the item content do not change the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 lays the cards out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Must run after wordsList is created on the lines above, or each add would throw a
        // NullPointerException.
        prepareWordsList();
    }

    //SharedPreferences y comenzar la nueva activity
    @Override
    public void itemClicked(View view, int position) {
        //Obtener los datos de la tarjeta seleccionada
        Word word = wordsList.get(position);
        // position is used directly as an index into wordsList, so a value outside 0 to 5 would
        // already have thrown IndexOutOfBoundsException.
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
        // Int fields go through putInt and String fields through putString; a reader calling the
        // wrong getter type on a key gets a ClassCastException.
        mEditor.putInt("titulo", idtitulo);
        mEditor.putInt("cantidad", idcantidad);
        mEditor.putInt("series", idseries);
        mEditor.putString("cantidad_a", idcantidad_a);
        mEditor.putString("series_a", idseries_a);
        mEditor.putString("gif", idrutinagif);
        mEditor.putString("video", idrutinavideo);
        mEditor.putInt("texto", idrutinatexto);
        // commit blocks until the write finishes, and its boolean result is ignored, so the values
        // are stored before the detail screen starts.
        mEditor.commit();

        //Lanzar la activity info del ejercicio
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);

        // The intent carries no extras, so DetailRutinasActivity depends entirely on the
        // preferences written above.
        startActivity(intent);
    }

    private void prepareWordsList() {
        // Every card here has the same "15" and "3" values next to the reps and series hints; only
        // the id string, name resource and gif file name differ.
        Word word = new Word("0_O8BkrS0ns", R.string.barra_m7_3,R.string.barra_m7_3, "barra_m7_3.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU", R.string.barra_m7_5,R.string.barra_m7_5, "barra_m7_5.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("Ai2nNHpF-VI", R.string.barra_m7_10,R.string.barra_m7_10, "barra_m7_10.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("E_l9EiQOvlU", R.string.barra_m7_15,R.string.barra_m7_15, "barra_m7_15.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        // The fifth and sixth cards repeat the first two, which brings the list to the six entries
        // shown in t_nEjercicios.
        word = new Word("0_O8BkrS0ns", R.string.barra_m7_3,R.string.barra_m7_3, "barra_m7_3.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU", R.string.barra_m7_5,R.string.barra_m7_5, "barra_m7_5.gif", R.string.hint_reps, "15",
                R.string.hint_series, "3");
        wordsList.add(word);
    }

    //Metodo para crear las opciones del toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_share provides the item ids checked in onOptionsItemSelected.
        getMenuInflater ().inflate (R.menu.menu_share, menu);
        return true;
    }

    //Metodo para escoger la opcion del toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId ();
        // Sends plain text through a chooser, so the user picks the app that receives it.
        if (id == R.id.action_share) {
            Intent intent = new Intent (Intent.ACTION_SEND);
            intent.setType ("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity (Intent.createChooser (intent, "Share with"));
            return true;
        }
        if (id == R.id.action_versiongold){
            // Uses ACTION_VIEW, so whichever app handles this URI opens it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps){
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing the
        // activity returns to the previous screen.
        if (item.getItemId () == android.R.id.home) {
            Log.i ("ActionBar", "Atrás!");
            finish ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    //Bottom Banner
    private void setUpBottomBanner(){
        // Requests from the registered test device receive test ads.
        AdRequest adRequest= new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing events have no effect here.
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
        // Guards against a layout without the banner view, where findViewById would have returned
        // null.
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
            // Releases the banner after super.onDestroy, and the view is not used again
            // afterwards.
            mBottomBanner.destroy();
        }
    }
}
