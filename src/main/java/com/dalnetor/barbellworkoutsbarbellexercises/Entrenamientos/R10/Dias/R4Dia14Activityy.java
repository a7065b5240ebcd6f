/*
 * Shows a fixed list of five exercise entries in a single-column RecyclerView, under a header, a
 * toolbar menu and a bottom ad banner. onCreate builds the views, attaches the adapter and then
 * fills wordsList through prepareWordsList. The adapter reports taps back through itemClicked. A
 * tap writes the chosen Word's eight fields into the "spWords" preferences and then opens
 * DetailRutinasActivity with an Intent that has no extras. The banner's resume, pause and destroy
 * calls follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R10.Dias;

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
 * Registered with the adapter as its click listener, so taps on a row arrive in itemClicked with
 * that row's position.
 */
public class R4Dia14Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {


    AdapterRutina mRecyclerAdapter;
    /**
     * Holds the rows in display order; a click position is used directly as an index into this
     * list.
     */
    private List<Word> wordsList;

    private Toolbar mToolBar;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    /**
     * Created fresh on every click in itemClicked, so each selection is written and committed as
     * one batch.
     */
    private SharedPreferences.Editor mEditor;

    private AdView mBottomBanner;
    TextView t_level;
    TextView t_nEjercicios;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded to match the five Words added in prepareWordsList; it is not derived from
        // wordsList.size(), so changing the list means changing this text too.
        t_nEjercicios.setText("5");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner must be looked up before setUpBottomBanner runs, because that method calls
        // loadAd on it straight away.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above, so this
        // call and setTitle must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.dia14);

        // Same preferences file and keys as the other day screens, so each click overwrites the
        // previous selection and only the last one remains.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);


        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the rows out as one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));


        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {


        // position must be between 0 and wordsList.size() - 1 (0 to 4 here); anything else throws
        // IndexOutOfBoundsException.
        Word clickedWord = wordsList.get(position);

        int titulo = clickedWord.getTitulo();
        int cantidad = clickedWord.getCantidad();
        int series = clickedWord.getSeries();
        String cantidad_a = clickedWord.getCantidad_a();
        String series_a = clickedWord.getSeries_a();
        String gif = clickedWord.getGif();
        String video = clickedWord.getVideo();
        int texto = clickedWord.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit() writes synchronously and returns before startActivity below, so the values are
        // stored before the next screen is launched.
        mEditor.commit();


        // The Intent carries no extras; the selection is left only in the preference entries
        // written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);


    }



    /**
     * Order of the add calls is the order shown on screen and the order click positions refer to,
     * e.g. position 3 is word3.
     */
    private void prepareWordsList() {


        // Each entry passes the same string resource twice, a gif file name built from that
        // resource's name, and the counts "15" and "4" beside the hint_reps and hint_series
        // resources.
        Word word = new Word("0O0t3Ajkv4A", R.string.barra_m1_1,R.string.barra_m1_1, "barra_m1_1.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        Word word1 = new Word("0TdbrRvlJA8", R.string.barra_m1_6,R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word1);

        Word word2 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12,R.string.barra_m1_12, "barra_m1_12.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word2);

        Word word3 = new Word("aQBhCmanBe8", R.string.barra_m1_9,R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word3);

        Word word4 = new Word("Pq9ggVDsro4", R.string.barra_m1_2,R.string.barra_m1_2, "barra_m1_2.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word4);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if (id == R.id.action_share) {

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;

        }

        // This branch and the next do not return, so after starting the view Intent control falls
        // through to the home check and then to super.onOptionsItemSelected.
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
        // The toolbar's up arrow, enabled in onCreate, closes this screen instead of navigating to
        // a parent.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {

        // Create an ad request.
        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequestBanner);


        // Both callbacks are empty, so load and close events have no effect here.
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
        // Forwarding the lifecycle call lets the banner resume its work while the screen is
        // visible; onPause and onDestroy below do the matching pause and release.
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
