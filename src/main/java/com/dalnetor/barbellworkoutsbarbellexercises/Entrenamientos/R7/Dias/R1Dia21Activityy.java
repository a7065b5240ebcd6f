/*
 * Shows another routine day as a single-column list of nine exercises, built the same way as the
 * day-one screen. onCreate sets the header texts, image, ad banner and toolbar, attaches an
 * AdapterRutina, and then fills wordsList. A click reported by the adapter stores the chosen
 * Word's fields in the "spWords" preferences and then starts DetailRutinasActivity. Menu items
 * share or open store pages, the home arrow closes the screen, and the activity's lifecycle is
 * passed on to the AdView.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias;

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

public class R1Dia21Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {


    private AdView mBottomBanner;
    /**
     * Added to each ad request in setUpBottomBanner, so that device is treated as a test device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private SharedPreferences.Editor mEditor;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the entries in display order; itemClicked reads from it by adapter position.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private Toolbar mToolBar;
    AdapterRutina mRecyclerAdapter;
    TextView t_level, t_nEjercicios;


    /**
     * Only setContentView has to come first. Here the banner is loaded before the toolbar is set
     * up, unlike the day-one screen, and nothing below depends on that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count; keep it equal to the nine entries prepareWordsList adds, or the header
        // will disagree with the list.
        t_nEjercicios.setText("9");

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_7);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar returns the toolbar installed just above, so its up arrow and title
        // can be set here.
        getSupportActionBar().setTitle(R.string.dia21);

        // Both day screens use this file name and the same keys, so whichever exercise was clicked
        // last on either screen is the one stored.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        // Handed the list while it is still empty; the entries are added by the prepareWordsList
        // call at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // One span gives a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

    }



    /**
     * Invoked through the listener set on the adapter; position must lie in 0 to 8 for the nine
     * entries, since it goes straight into wordsList.get.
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

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // A synchronous commit, so every key is written before the next activity starts.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }



    /**
     * Nine entries, each with reps "12" and series "2" in the trailing arguments. The m2 resources
     * are added in the order 10, 11, 12 and then 3 through 8. This add order is both the display
     * order and the index order itemClicked relies on: for example, position 3 is the barra_m2_3
     * entry and position 8 is barra_m2_8.
     */
    private void prepareWordsList() {

        Word word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.barra_m2_10, "barra_m2_10.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("bDDU_LW7VSY", R.string.barra_m2_11, R.string.barra_m2_11, "barra_m2_11.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);
        word = new Word("o9Fhu6_0WL0", R.string.barra_m2_12, R.string.barra_m2_12, "barra_m2_12.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("HTWaWHZBueY", R.string.barra_m2_3, R.string.barra_m2_3, "barra_m2_3.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("lnQN-X_h2qE", R.string.barra_m2_4, R.string.barra_m2_4, "barra_m2_4.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.barra_m2_5, "barra_m2_5.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.barra_m2_6, "barra_m2_6.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("vrF4ay46-Mu", R.string.barra_m2_7, R.string.barra_m2_7, "barra_m2_7.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.barra_m2_8, "barra_m2_8.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);


    }

    // Agregamos Menu e Intent para la aplicación
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sends a plain-text store link through a system chooser and reports the item as handled.
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        if (item.getItemId() == R.id.action_versiongold) {
            Intent intent3 = new Intent(Intent.ACTION_VIEW);
            intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent3);

        }

        if (item.getItemId() == R.id.otrasapps) {
            Intent intent4 = new Intent(Intent.ACTION_VIEW);
            intent4.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent4);

        }

        // The home arrow ends this activity and returns to the one below it on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Loads one ad request into the banner; the listener's callbacks are left empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest =  new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }


    /**
     * Resumes the banner with the activity; onPause and onDestroy below pause it and release it in
     * step, each skipping a null banner.
     */
    @Override
    protected void onResume() {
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
            mBottomBanner.destroy();
        }
    }

}
