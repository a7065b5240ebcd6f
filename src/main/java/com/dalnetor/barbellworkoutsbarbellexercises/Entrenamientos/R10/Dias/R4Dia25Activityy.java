/*
 * Shows one day of a workout routine as a single-column list of eight exercises, with an ad banner
 * at the bottom and a toolbar menu. onCreate fills the header views, starts the banner and sets up
 * the toolbar. It then opens the "spWords" preferences and attaches an adapter to a list that
 * prepareWordsList fills afterwards. A tap on a row reaches itemClicked, which copies that
 * exercise's fields into the preferences and then opens DetailRutinasActivity. The lifecycle
 * overrides pass resume, pause and destroy on to the banner.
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

public class R4Dia25Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Device identifier given to the ad request builder so that this device is served test ads
     * instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    AdapterRutina mRecyclerAdapter;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * The same list object is passed to the adapter, and an adapter position is used directly as
     * an index into it.
     */
    private List<Word> wordsList;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Private preferences file "spWords", written under fixed keys on each tap just before the
     * detail screen is started.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    private Toolbar mToolBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count that matches the eight entries added in prepareWordsList; it is not
        // derived from the list, so adding or removing an entry means changing this text too.
        t_nEjercicios.setText("8");
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // setUpBottomBanner dereferences mBottomBanner, so this call must stay after the
        // findViewById lookup above.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //enables app bar icon to go back to parent activity
        getSupportActionBar().setTitle(R.string.dia25);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes need not trigger a full relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 turns the grid into a single full-width column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter with no notify call; the entries are added before onCreate
        // returns, ahead of the first layout pass.
        prepareWordsList();




    }

    @Override
    public void itemClicked(View view, int position) {
        // position comes from the adapter and indexes wordsList directly; a value outside 0 to 7
        // would throw IndexOutOfBoundsException.
        Word  word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Every tap overwrites the same eight keys, so the file only ever holds the most recently
        // tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // commit writes synchronously, so the values are stored before the detail activity is
        // started below.
        mEditor.commit();

        // No extras are attached, so the selected exercise travels only through the preferences
        // written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }
    private void prepareWordsList() {

        Word word;

        // Entries are added in display order, barra_m7_1 to barra_m7_8. Each has "15" after the
        // reps hint and a series value after the series hint that alternates "2", "1", starting
        // with "2" on the first row.
        word =  new Word("mpffm4_mJKE", R.string.barra_m7_1,R.string.barra_m7_1, "barra_m7_1.gif", R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("K7hIN0ZyAao", R.string.barra_m7_2, R.string.barra_m7_2, "barra_m7_2.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("0_O8BkrS0ns", R.string.barra_m7_3, R.string.barra_m7_3, "barra_m7_3.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("Cav2_2N9-d8", R.string.barra_m7_4, R.string.barra_m7_4, "barra_m7_4.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU", R.string.barra_m7_5, R.string.barra_m7_5, "barra_m7_5.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("9-x4Zf7mwJk", R.string.barra_m7_6, R.string.barra_m7_6, "barra_m7_6.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("0PuG0p5MXMs", R.string.barra_m7_7, R.string.barra_m7_7, "barra_m7_7.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("I4uDAyk25nw", R.string.barra_m7_8, R.string.barra_m7_8, "barra_m7_8.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true lets the inflated menu be shown.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            // The send intent is wrapped in a chooser titled "Share with", so the user picks the
            // receiving app each time.
            startActivity(Intent.createChooser(share, "Share with"));
            return true;
        }
        // This branch and the next start a view intent without returning. Control then falls
        // through to the remaining checks and ends with the superclass handler's result.
        if (item.getItemId() == R.id.action_versiongold) {

            Intent versionpro = new Intent(Intent.ACTION_VIEW);
            versionpro.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versionpro);
        }
        if (item.getItemId() == R.id.otrasapps) {
            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            // finish closes this screen and returns to whichever activity lies below it in the
            // task.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a request with the test device registered and starts loading it into the banner. It
     * then attaches a listener whose loaded and closed callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Publicidad abajo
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


    @Override
    protected void onResume() {
        super.onResume();
        // Here and in onPause and onDestroy, the null check skips the banner call only when no
        // banner was bound.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is destroyed after the superclass teardown, and it is not used again once
        // this activity is gone.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }



}
