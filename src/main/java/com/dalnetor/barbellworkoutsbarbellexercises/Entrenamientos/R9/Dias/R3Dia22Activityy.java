/*
 * Lists six exercises for one routine day in a single column, under a header image, a toolbar and
 * a bottom banner ad. onCreate sets up the header and banner, then the toolbar, then the
 * RecyclerView with AdapterRutina over wordsList, and finally fills the list. Selecting a row
 * saves that Word's fields to the "spWords" preferences and starts DetailRutinasActivity with a
 * bare Intent. The menu offers sharing, store pages and Up navigation. The banner's pause, resume
 * and destroy calls follow the activity lifecycle.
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

public class R3Dia22Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to addTestDevice, so the device with this ID gets test ads instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    //DECLARACION DE BANNER ADS
    private AdView mBottomBanner;
    /**
     * Shared with AdapterRutina. Its order sets both the row order and the index itemClicked
     * receives.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    /**
     * Replaced on every click with a new editor from edit().
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    private Toolbar mToolBar;
    TextView t_level;
    TextView t_nEjercicios;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before the findViewById lookups below, which all search this layout.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina9);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Literal count matching the six entries built in prepareWordsList. It is not computed, so
        // it has to be kept in step by hand.
        t_nEjercicios.setText("6");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_9);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the lookup above, because setUpBottomBanner calls loadAd on mBottomBanner.
        setUpBottomBanner();
        //BARRA DE TITULO
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        //UP BUTTON BACK
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Works only after setSupportActionBar has installed the toolbar. Otherwise
        // getSupportActionBar could be null.
        getSupportActionBar().setTitle(R.string.dia22);

        // Private preferences file opened by the name "spWords". Each click writes the chosen
        // exercise to it.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);


        //RECICLADOR
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 lays out one row per exercise.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

    }

    //ON CLICK
    @Override
    public void itemClicked(View view, int position) {
        // With six entries, valid positions are 0 to 5. Any other value makes get throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // The same eight keys are written on each click, so an earlier selection is overwritten.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit returns only after the write completes, so the values exist before the next
        // activity starts. No extras go in the Intent.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Six entries in display order, drawn from the barra_m8 resources in the order 14, 15, 16, 4,
     * 5, 6. Each passes "12" and "2" beside the hint_reps and hint_series resources.
     */
    private void prepareWordsList() {

        Word word;

        word = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.barra_m8_14, "barra_m8_14.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.barra_m8_15, "barra_m8_15.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);



        word = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.barra_m8_16, "barra_m8_16.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4, "barra_m8_4.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);
        word = new Word("1mcKbZd7SlA", R.string.barra_m8_5, R.string.barra_m8_5, "barra_m8_5.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);


        word = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.barra_m8_6, "barra_m8_6.gif", R.string.hint_reps, "12",R.string.hint_series,"2");
        wordsList.add(word);


    }

    //INFLATE MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu appear.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    //ITEM SELECTED MENU
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Tested against each menu item in turn. Only share and home return directly, and the rest
        // end at the superclass call.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // ACTION_SEND with text/plain shown through createChooser, so the user picks the
            // sharing app each time.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            share.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(share, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            // ACTION_VIEW on a web URI opens the store page in any app that handles the link.
            Intent navigate = new Intent(Intent.ACTION_VIEW);
            navigate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(navigate);
        }

        if (id == R.id.otrasapps) {
            Intent navigate = new Intent(Intent.ACTION_VIEW);
            navigate.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(navigate);
        }

        //UP BUTTON BACK
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow enabled in onCreate. finish closes this screen and returns to the
            // previous one.
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //BANNER
    private void setUpBottomBanner() {
        // The test-device setting applies only when the running device's ID equals DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Empty callbacks attached after loadAd, so loaded and closed events are ignored.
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
        super.onResume();
        // Restarts banner work that was stopped in onPause.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops banner work while the activity is not visible.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources at the end of the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
