/*
 * Lists a fixed routine of ten barbell exercises in a single-column RecyclerView, with a header
 * giving the routine name, the exercise count and an image, a toolbar titled with a duration
 * string, and an ad banner at the bottom. onCreate sets up the header, starts the banner request,
 * configures the toolbar and list, and only then fills wordsList, which the AdapterRutina instance
 * was built with. Tapping a row makes the adapter call itemClicked, which stores that Word's
 * fields in the "spWords" preferences before starting DetailRutinasActivity. Menu items share a
 * text link, open two external links or finish the screen, and onResume, onPause and onDestroy
 * pass the matching state change on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas;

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
 * Implements AdapterRutina.ClickListener and hands itself to the adapter in onCreate, which is how
 * taps reach itemClicked.
 */
public class Rutina5R5Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Used only by setUpBottomBanner, where addTestDevice marks requests from the device with this
     * id as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Toolbar mToolBar;
    /**
     * Bound to the private "spWords" preferences in onCreate and written in itemClicked; it stays
     * null if a click could come before onCreate.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView t_level;
    TextView t_nEjercicios;
    private Context mContext;
    private AdView mBottomBanner;
    AdapterRutina mRecyclerAdapter;
    /**
     * Given to mRecyclerAdapter at construction; itemClicked reads it by adapter position, so its
     * order must match the rows shown.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level=(TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina5);
        t_nEjercicios=(TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the ten entries added in prepareWordsList; changing one
        // without the other makes the header wrong.
        t_nEjercicios.setText("10");
        ImageView image=(ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_5);

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Relies on mBottomBanner being assigned on the previous line, since setUpBottomBanner
        // dereferences it without a check.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // Safe to call only after setSupportActionBar above has installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.minutos_15);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);



        wordsList = new ArrayList<Word>();

        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 gives one item per row, so the grid behaves like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The list is filled after the adapter is attached, into the same list object passed to
        // the adapter constructor.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // Valid positions are 0 to 9; any other value makes List.get throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo =word.getTitulo();
        int cantidad =word.getCantidad();
        int series=word.getSeries();
        String cantidad_a =word.getCantidad_a();
        String series_a =word.getSeries_a();
        String gif =word.getGif();
        String video =word.getVideo();
        int texto =word.getTexto();
            // Each click takes a fresh editor, and the fixed keys below replace whatever the
            // previous click stored.
            mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit completes the write before startActivity, and the Intent carries no extras, so
        // the tapped exercise is handed to the detail screen only through these keys.
        mEditor.commit();

        Intent mIntent2 = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(mIntent2);
    }

    private void prepareWordsList() {
        // Every entry uses the reps hint with "15" and the series hint with "1"; the remaining
        // arguments are a video string, the same string resource twice and a GIF file name.
        Word word = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.barra_m1_5, "barra_m1_5.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.barra_m9_6, "barra_m9_6.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7,"barra_m8_7.gif", R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("E_l9EiQOvlU", R.string.barra_m7_15, R.string.barra_m7_15, "barra_m7_15.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.barra_m6_6, "barra_m6_6.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("Ty7tQLXEha4", R.string.barra_m3_17, R.string.barra_m3_17, "barra_m3_17.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("2e77cHGVTAk", R.string.barra_m2_5, R.string.barra_m2_5, "barra_m2_5.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("ECw9noQZVXE", R.string.barra_m1_7, R.string.barra_m1_7, "barra_m1_7.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.barra_m3_15, "barra_m3_15.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("2uAObACxP5A", R.string.barra_m3_16, R.string.barra_m3_16, "barra_m3_16.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After the share chooser starts, returning true stops further handling of the item.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // ACTION_VIEW with a parsed Uri lets the system choose an app to open the link.
        if (id == R.id.action_versiongold) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if(id == R.id.otrasapps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(i);
        }
        // android.R.id.home is the Up arrow enabled in onCreate; finish closes this screen and
        // returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        // Any other item id goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner(){
        // The request is built fresh on each onCreate and sent right away by loadAd.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // The listener overrides onAdLoaded and onAdClosed with empty bodies, so neither event
        // changes anything here.
        mBottomBanner.setAdListener(new AdListener(){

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
        // Skips the call if the banner view was not found in the layout.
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
            // Lets the banner free its resources once the activity is being destroyed.
            mBottomBanner.destroy();
        }
    }
}
