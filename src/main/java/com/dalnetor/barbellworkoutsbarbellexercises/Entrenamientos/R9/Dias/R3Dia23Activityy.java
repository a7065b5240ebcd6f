/*
 * Shows one training day as a single-column list of six exercises under a fixed header, with a
 * bottom ad banner and a toolbar menu. onCreate binds the header, starts the banner, installs the
 * toolbar and wires a RecyclerView to an AdapterRutina over wordsList, and only then does
 * prepareWordsList fill that list. A tap comes back through the adapter's ClickListener into
 * itemClicked. itemClicked writes the tapped Word's fields to the "spWords" preferences and opens
 * DetailRutinasActivity with an intent that carries no extras. The banner is paused, resumed and
 * destroyed along with the activity.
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

public class R3Dia23Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Registered as a test device with each AdRequest built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    AdapterRutina mRecyclerAdapter;
    private AdView mBottomBanner;
    private Toolbar mToolBar;
    /**
     * Backs the adapter and is indexed by itemClicked, so its order is the on-screen order; it
     * stays empty until prepareWordsList runs at the end of onCreate.
     */
    private List<Word> wordsList;
    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text, not derived from wordsList; it matches the six entries prepareWordsList
        // adds, so both must change together.
        t_nEjercicios.setText("6");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_9);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run first, because the getSupportActionBar calls below set the
        // up arrow and title on the bar this toolbar now provides.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia23);

        // Same preferences file whose keys itemClicked overwrites; MODE_PRIVATE limits it to this
        // app.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int pos) {
        // pos is the adapter position; with six entries a value outside 0..5 would make get throw
        // IndexOutOfBoundsException.
        Word word = wordsList.get(pos);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();
        // Each tap overwrites the same keys, so the preferences hold only the most recent
        // selection.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously, so the values are stored before startActivity below
        // launches the detail screen.
        mEditor.commit();
        Intent i = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(i);
    }

    /**
     * Adds the day's six entries in display order; each Word gets a video id, two string
     * resources, a gif filename and two hint resources, each hint paired with a text value, here
     * twelve and two for every entry.
     */
    private void prepareWordsList() {
        Word word = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.barra_m9_7, "barra_m9_7.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word);

        Word word2 = new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.barra_m9_8, "barra_m9_8.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word2);

        Word word3 = new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.barra_m9_9, "barra_m9_9.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word3);

        Word word4 = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.barra_m9_1, "barra_m9_1.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word4);

        Word word5 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.barra_m9_2, "barra_m9_2.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word5);

        Word word6 = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3, "barra_m9_3.gif", R.string.hint_reps, "12", R.string.hint_series, "2");
        wordsList.add(word6);

    }

    // Metodo on create Opciones
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    // Control Opciones Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // El identificador del item
        int id = item.getItemId();
        // Only this branch and the home branch return true directly; the store and other-apps
        // branches below start their activity and then fall through to the later checks.
        if (id == R.id.action_share) {
            // Compartir via web
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(i, "Share with"));

            return true;
        }
        // Opens a store page with ACTION_VIEW; there is no return, so control goes on to the home
        // check and then to super.
        if (id == R.id.action_versiongold) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if (id == R.id.otrasapps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"));
            startActivity(i);
        }

        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
        // whichever activity started this one.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Banner Publicidad
    private void setUpBottomBanner() {
        // Banner:
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events trigger nothing here.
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
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the activity is hidden; onResume undoes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources once the activity is going away; nothing uses it
        // afterward.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
