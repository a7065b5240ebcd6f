/*
 * Displays a short fixed routine of three exercises as a single-column list, titled with rutinas9,
 * with the same header, toolbar and bottom banner as the sibling routine screens. onCreate fills
 * in the header, starts the banner, sets up the toolbar, then attaches the adapter to wordsList
 * and adds the entries. itemClicked stores the tapped Word's fields in the "spWords" preferences
 * file and starts DetailRutinasActivity without extras. The options menu and the banner's pause,
 * resume and destroy forwarding are the same as in the siblings.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R4.Rutinas;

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

public class Rutina4R9Activity  extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Test-device id given to AdRequest.Builder in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * The adapter holds this very list, so the position passed to itemClicked is an index into it.
     */
    private List<Word> wordsList;
    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    AdapterRutina mRecyclerAdapter;

    private RecyclerView mRecyclerView;
    private AdView mBottomBanner;
    private Toolbar mToolBar;


    TextView t_level;
    TextView t_nEjercicios;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView)  findViewById(R.id.t_level);
        t_level .setText(R.string.rutina4);

        t_nEjercicios = (TextView)  findViewById(R.id.t_nEjercicios);
        // A literal, not wordsList.size(); "3" matches the three entries in prepareWordsList and
        // has to change by hand with them.
        t_nEjercicios .setText("3");

        ImageView i = (ImageView) findViewById(R.id.image);
        i.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // Relies on setSupportActionBar having run first; the enabled up arrow arrives as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas9);


        // The file name is shared with the other routine screens, so every tap, from whichever
        // screen, overwrites the same keys.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);


        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // With a span count of 1 the grid is a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Entries are added after setAdapter, still before the first layout, and no notify call is
        // made.
        prepareWordsList();

    }

    /**
     * Reads wordsList at the given position, so only 0 to 2 are valid; anything else throws
     * IndexOutOfBoundsException. All eight keys are rewritten through a fresh editor.
     */
    @Override
    public void itemClicked(View view, int position) {

        Word c = wordsList.get(position);

        int get_titulo = c.getTitulo();
        int get_cantidad = c.getCantidad();
        int get_series = c.getSeries();
        String cantidad_a = c.getCantidad_a();
        String series_a = c.getSeries_a();
        String gif = c.getGif();
        String video = c.getVideo();
        int texto = c.getTexto();

        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", get_titulo);
        mEditor.putInt("cantidad", get_cantidad);
        mEditor.putInt("series", get_series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);


        // commit() blocks until written, so the detail activity starts after the values are
        // stored; the result is ignored.
        mEditor.commit();
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent);


    }

    /**
     * Adds three entries in display order, each repeating one exercise resource in two slots, with
     * the shared hint resources and the literals "15" and "4". The list is not cleared, so
     * repeated calls would duplicate rows.
     */
    private void prepareWordsList() {
        Word word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.barra_m3_10,
                "barra_m3_10.gif",R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.barra_m3_21,
                "barra_m3_21.gif",R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.barra_m3_6,
                "barra_m3_6.gif",R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Share and home end with return true; the two store-link branches do not return, so after
     * starting their activity they pass through the home check to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();


        Intent i;
        if (id == R.id.action_share) {
            i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));
            return true;
        }


        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // finish() drops this screen and returns to the previous activity on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads a single ad request into the banner, then sets a listener whose overrides are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Forwards resume, pause and destroy to the banner in step with the activity, each behind a
     * null check.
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
