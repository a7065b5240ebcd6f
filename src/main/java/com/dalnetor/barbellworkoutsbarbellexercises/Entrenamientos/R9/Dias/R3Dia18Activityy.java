/*
 * Shows one day of routine 9 as a single-column list of four barbell exercises, with a bottom ad
 * banner and a share and store menu. onCreate fills the header, starts the banner request,
 * installs the toolbar, opens the "spWords" preferences and attaches the RecyclerView to wordsList
 * before filling that list. A row tap arrives in itemClicked, which copies that entry's fields
 * into "spWords" and then opens DetailRutinasActivity, so the selection travels through
 * preferences rather than intent extras. The banner's resume, pause and destroy follow the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R9.Dias;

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
 * Passed to the adapter through setListener in onCreate so that row taps come back to itemClicked.
 */
public class R3Dia18Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Context mContext;
    //CUSTOMIZAR ACTIONBAR
    private Toolbar mToolBar;

    //RECICLER
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Given to the adapter and also indexed by itemClicked, so the position the adapter reports
     * has to refer to this list's order.
     */
    private List<Word> wordsList;

    //PREFERENCES
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a fresh editor on every tap and used for a single commit.
     */
    private SharedPreferences.Editor mEditor;

    //BANNER

    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;

    //EJERCICIOS

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // A literal rather than wordsList.size(); it matches the four entries added in
        // prepareWordsList, so adding or removing an exercise means changing this text as well.
        t_nEjercicios.setText("4");

        ImageView etiqueta = (ImageView) findViewById(R.id.image);
        etiqueta.setImageResource(R.drawable.rutina_9);

        // BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called before the toolbar and list are built, so the ad load runs while the rest of
        // onCreate continues.
        setUpBottomBanner();

        //ACTIONBAR
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Relies on setSupportActionBar having installed the toolbar on the line before; the up
        // arrow enabled here is handled by the android.R.id.home branch of onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia18);

        //PREFERENCES
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //RECICLADOR COMPONENTE
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter receives the application context and the same list object that
        // prepareWordsList fills at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // A span count of 1 gives one column, so rows stack like a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        //RECICLADOR LISTA
        prepareWordsList();

    } // onCreate

    /**
     * position indexes wordsList directly; for example, tapping the third row gives position 2,
     * the barra_m1_9 entry.
     */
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

        // All eight values go to fixed keys in the shared "spWords" file, and each tap overwrites
        // the same keys, so only the latest selection is kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() writes synchronously, so the values are stored before startActivity runs.
        mEditor.commit();

        // No extras are attached; the next screen gets nothing but the preferences written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }
    // RECICLADOR : para poner el valor del objeto en la interfaz
    private void prepareWordsList() {
        // Entries are added in display order; all four pass "12" as the sixth argument, and the
        // first passes "5" as the last where the others pass "4".
        Word word = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.barra_m1_7, "barra_m1_7.gif",R.string.hint_reps, "12", R.string.hint_series,"5");
        wordsList.add(word);

        word = new Word("X7-hLipTyZY", R.string.barra_m1_8, R.string.barra_m1_8, "barra_m1_8.gif",R.string.hint_reps, "12", R.string.hint_series,"4");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif",R.string.hint_reps, "12", R.string.hint_series,"4");
        wordsList.add(word);

        word = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif",R.string.hint_reps, "12", R.string.hint_series,"4");
        wordsList.add(word);

    } // prepareWordsList


    // MENU Y SHARE + OTRAS APP
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // fill the menu
        getMenuInflater().inflate(R.menu.menu_share, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        //share-intent
        if (id == R.id.action_share) {
            String urlApp = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, urlApp);
            // The chooser makes the user pick a target app every time instead of using a saved
            // default.
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        } //FINAL BOTON SHARE

        //FULL version
        if (id == R.id.action_versiongold) {
            String urlApp = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlApp));
            // This branch and the next one do not return, so after the page opens, control reaches
            // the home check and then returns super's result.
            startActivity(intent);
        }


        //Otras apps
        if (id == R.id.otrasapps) {
            String urlApp = "http://play.google.com/store/apps/dev?id=6714107968326890021";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlApp));
            startActivity(intent);
        } // FINAL DE BOTON OTRAS APPS

        // finish() closes only this activity, so the user returns to the screen that launched it;
        // returning true marks the event handled.
        if (item.getItemId() == android.R.id.home) {
            //para que no finalice la app si no que regrese a la anterior actividad
            Log.i("ActionBar", "Atrás!");
            //get out of here and return to previuous activity
            finish(); //cierra una actividad
            return true;
        }


        return super.onOptionsItemSelected(item);
    }// final de  MENU y SHARE


    //PARA EL BANNER
    private void setUpBottomBanner(){
        // addTestDevice(DEVICE_ID) flags that one device as a test device for this request.
        AdRequest bottombanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottombanner);

        // The listener is set after loadAd and both of its callbacks are empty, so it changes
        // nothing about loading or display.
        mBottomBanner.setAdListener( new AdListener () {

            @Override
            public void onAdClosed() {

            }
            @Override
            public void onAdLoaded() {
            }
        })  ;

    }//final banner

    //PARA QUE CARGE CADA QUE ENTREMOS
    protected void onResume() {
        super.onResume();
        // mBottomBanner comes from findViewById in onCreate; this check, like those in onPause and
        // onDestroy, skips the forwarding if that lookup found no view.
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
    // destroy banner
    @Override
    protected void onDestroy(){
        // The banner is destroyed after super.onDestroy() returns, once the activity is being torn
        // down.
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }



} // public
