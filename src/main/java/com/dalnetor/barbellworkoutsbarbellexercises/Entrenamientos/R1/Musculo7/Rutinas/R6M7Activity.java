/*
 * Shows a fixed routine of two barbell exercises as a single-column list, with a bottom banner ad
 * and a share/store options menu. onCreate fills the header views and sets up the banner and
 * toolbar. It then attaches AdapterRutina to the list with this activity as the click listener,
 * and fills the list last. A row tap reaches itemClicked, which copies that Word's fields into the
 * "spWords" preferences and then opens DetailRutinasActivity. The lifecycle callbacks pass resume,
 * pause and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo7.Rutinas;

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
import android.view.MenuInflater;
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

public class R6M7Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;

    private List<Word> wordsList;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;

    // AdBanner
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice in setUpBottomBanner so that the device with this ID is served test
     * ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_8);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the two entries prepareWordsList adds, so changing the
        // list means changing this text too.
        t_nEjercicios.setText("2");

        ImageView imageViewDesc = (ImageView) findViewById(R.id.image);
        imageViewDesc.setImageResource(R.drawable.rutina_2);

        // AdBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas6);

        // Both routine activities use this same "spWords" file, so the keys itemClicked writes are
        // shared between screens, and each tap overwrites the values of the one before.
        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter receives this list reference while it is still empty; prepareWordsList fills
        // it at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);

        // Registers this activity so that row taps arrive in itemClicked with the row's position.
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View v, int position) {
        // position indexes wordsList directly, so it only picks the right exercise while the
        // adapter's rows follow the order of prepareWordsList; for example, position 1 is the
        // second entry added.
        Word mWordItem = wordsList.get(position);

        int titulo = mWordItem.getTitulo();
        int cantidad = mWordItem.getCantidad();
        int series = mWordItem.getSeries();
        String cantidad_a = mWordItem.getCantidad_a();
        String series_a = mWordItem.getSeries_a();
        String gif = mWordItem.getGif();
        String video = mWordItem.getVideo();
        int texto = mWordItem.getTexto();

        // All eight fields go under fixed keys and are committed synchronously before the detail
        // screen starts, so the write has finished by the time that activity launches.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList(){
        // Both entries share the same muscle label, 15 reps and 5 series; only the first string,
        // the name resource and the .gif file differ.
        Word mWord = new Word("TuJr1qIi23A", R.string.barra_m8_3, R.string.musculo_8, "barra_m8_3.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(mWord);

        mWord = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.musculo_8, "barra_m8_4.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(mWord);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share returns at once. The pro-version branch has no return, so after starting its
        // intent the method runs through the remaining checks and ends in the super call.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }else if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if (id == R.id.otrasapps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=1000000000000000001"));
            startActivity(intent);
        }

        // The toolbar's up arrow, enabled in onCreate, simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the request with the test-device ID and starts loading before attaching the listener;
     * both listener callbacks are empty, so load and close events change nothing here.
     */
    private void setUpBottomBanner() {
        // Add a test device here for targeted ad receiving or
        // leave blank for generic ads.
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

    // AdBanner
    @Override
    protected void onResume() {
        super.onResume();
        // findViewById yields null when the layout lacks the banner, and this check keeps the
        // lifecycle forwarding from failing in that case.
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
