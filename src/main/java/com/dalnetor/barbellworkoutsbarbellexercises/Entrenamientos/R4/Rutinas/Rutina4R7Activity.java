/*
 * Shows one fixed workout routine as a single-column list of seven exercises, under a header and
 * toolbar, with an ad banner at the bottom. onCreate binds the header, starts the banner and
 * installs the toolbar. It then attaches an adapter to wordsList and fills that list. A tap
 * reported by the adapter reaches itemClicked, which writes the chosen Word's fields into the
 * "spWords" preferences file and starts DetailRutinasActivity with no extras. The menu offers
 * sharing and store links, and the lifecycle callbacks forward pause, resume and destroy to the
 * banner.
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

public class Rutina4R7Activity  extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to addTestDevice when the banner's ad request is built; Rutina4R8Activity and
     * Rutina4R9Activity declare the same literal.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * The adapter is given this same list object, so row i on screen is element i here, which
     * itemClicked relies on.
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
        // The count is a literal rather than wordsList.size(); it matches the seven entries added
        // in prepareWordsList and must be edited by hand if that list changes.
        t_nEjercicios .setText("7");

        ImageView i = (ImageView) findViewById(R.id.image);
        i.setImageResource(R.drawable.rutina_4);



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // Valid only after setSupportActionBar; the up arrow enabled here comes back as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);


        // MODE_PRIVATE keeps the file to this app; the other routine screens open the same file
        // name, so each tap overwrites the same keys whichever screen it came from.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);


        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A span count of 1 gives one column, so the grid lays its rows out as a plain vertical
        // list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Items are added after setAdapter but still inside onCreate, before the first layout
        // pass, and no notify call follows the adds.
        prepareWordsList();

    }

    /**
     * Looks up the tapped row by its adapter position, so a position outside 0 to 6 throws
     * IndexOutOfBoundsException; a fresh editor is taken on each tap and all eight keys are
     * overwritten.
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


        // commit() writes synchronously, so the values are stored before the detail activity is
        // started; its boolean result is ignored.
        mEditor.commit();
        Intent intent = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent);


    }

    /**
     * Appends entries in display order; each passes one exercise string resource in two slots, the
     * shared hint_reps and hint_series resources, and the literals "15" and "2". The list is never
     * cleared, so a second call would append duplicates.
     */
    private void prepareWordsList() {
        Word word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.barra_m3_1,
                "barra_m3_1.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("WnbtjVCKGb8", R.string.barra_m3_2, R.string.barra_m3_2,
                "barra_m3_2.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("p7xAbiCStyE", R.string.barra_m3_3, R.string.barra_m3_3,
                "barra_m3_3.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("QTMg2_gVyXU", R.string.barra_m3_4, R.string.barra_m3_4,
                "barra_m3_4.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.barra_m3_9,
                "barra_m3_9.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.barra_m3_10,
                "barra_m3_10.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.barra_m3_11,
                "barra_m3_11.gif",R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Share and home return true at once; the two store-link branches start their activity without
     * returning, so control falls through to the home test and then to the superclass call.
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

        // finish() closes this screen and returns to the activity below it on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a single request, starts loading it, then attaches a listener whose two overrides do
     * nothing.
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
     * The banner is told of pause, resume and destroy along with the activity; each call checks
     * the field for null first.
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
