/*
 * Shows a second fixed routine for the same muscle group, using the same layout, adapter,
 * preferences file and menu as R5M3Activity. onCreate fills the header, loads the banner, sets the
 * toolbar title and then adds eight entries to the list shared with AdapterRutina. A tapped row's
 * fields are written to "spWords" before DetailRutinasActivity is started. The lifecycle methods
 * pass the activity's state on to the banner ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas;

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

public class R6M3Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * t_nEjercicios shows the literal "8", which matches the eight entries added in
     * prepareWordsList only as long as both are edited together.
     */
    TextView t_level, t_nEjercicios;

    /**
     * Given to addTestDevice, so the matching device receives test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private Toolbar mToolBar;

    /**
     * mEditor is created fresh on every tap from mSharedPreferences. It is only used inside
     * itemClicked.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    /**
     * Order here is the on-screen order, and itemClicked relies on adapter positions matching list
     * indices.
     */
    private List<Word> wordsList;

    private Context mContext;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on ids that exist in activity_rutinas_ejercicios. A
        // missing id gives null, and the next call on it throws.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_12);
        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        t_nEjercicios.setText("8");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Valid only after setSupportActionBar on the previous line has installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas6);


        // The keys written in itemClicked share this file with R5M3Activity, so the last tap on
        // either screen wins.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter gets the list before it is filled. prepareWordsList adds the items later in
        // onCreate, with no notify call.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span means one entry per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // An out-of-range position would throw IndexOutOfBoundsException, so the adapter must
        // report positions within wordsList.
        Word currentWord = wordsList.get(position);

        int titulo = currentWord.getTitulo();
        int cantidad = currentWord.getCantidad();
        int series = currentWord.getSeries();
        String cantidad_a = currentWord.getCantidad_a();
        String series_a = currentWord.getSeries_a();
        String gif = currentWord.getGif();
        String video = currentWord.getVideo();

        int texto = currentWord.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // The synchronous commit() stores every value before startActivity runs.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Builds entries in display order. The last argument varies between "2" and "1" across
     * entries, while "15" stays the same for all eight.
     */
    private void prepareWordsList() {
        Word item1 = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.musculo_12, "barra_m3_10.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(item1);
        Word item2 = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_12, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(item2);
        Word item3 = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_12, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item3);
        Word item4 = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_12, "barra_m3_14.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(item4);
        Word item5 = new Word("2kt9o2PNYZ0", R.string.barra_m3_15, R.string.musculo_12, "barra_m3_15.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item5);
        Word item6 = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_12, "barra_m3_20.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(item6);
        Word item7 = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(item7);
        Word item8 = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(item8);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the inflated menu. Its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        int itemId = item.getItemId();
        // Share sends the store link as plain text through a chooser and stops further handling.
        if (itemId == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        // These two VIEW branches do not return, so the checks below and
        // super.onOptionsItemSelected still run after them.
        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }

        // The up arrow simply finishes the activity rather than navigating to a specific parent.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // loadAd starts the request before the listener below is attached.
        mBottomBanner.loadAd(adRequest);

        // The listener's overrides are empty, so ad events trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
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

        // The null check protects against a layout without the banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the banner mirrors the activity going to the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
