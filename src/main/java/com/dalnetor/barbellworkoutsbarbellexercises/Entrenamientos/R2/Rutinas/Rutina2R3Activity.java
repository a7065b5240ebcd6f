/*
 * Displays a fixed routine as a one-column list of five exercises, with a header, a bottom ad
 * banner and an action-bar menu. onCreate sets up the layout, banner, toolbar and preference file,
 * builds the adapter over wordsList, and then fills that list in prepareWordsList. A tapped row
 * makes itemClicked copy that Word's fields into the private preference file "spWords" and open
 * DetailRutinasActivity with an Intent that has no extras, so the preferences are the only channel
 * for the selection. The lifecycle overrides pass resume, pause and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R2.Rutinas;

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

public class Rutina2R3Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Added to the ad request as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    AdapterRutina mRecyclerAdapter;
    /**
     * Backs the adapter and serves as the lookup table in itemClicked, where a row's position is
     * used as an index into this list.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private Toolbar mToolBar;
    private AdView mBottomBanner;
    /**
     * Opened in onCreate on the file "spWords"; itemClicked writes into it, so it must be set
     * before any click can arrive.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    TextView t_level;
    TextView t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios = findViewById(R.id.t_nEjercicios);
        // Hard-coded to match the five entries added in prepareWordsList; adding or removing an
        // exercise there means changing this text as well.
        t_nEjercicios.setText("5");

        ImageView id_image = findViewById(R.id.image);
        id_image.setImageResource(R.drawable.rutina_2);

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, because setUpBottomBanner uses it without a null
        // check.
        setUpBottomBanner();

        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Depends on setSupportActionBar having just installed the toolbar; otherwise
        // getSupportActionBar() returns null and this line throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas3);

        mSharedPreferences = getSharedPreferences("spWords",MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = findViewById(R.id.reciclador);
        // The adapter is given the same list object that prepareWordsList fills at the end of
        // onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Runs after setAdapter with no notify call; the entries are added during onCreate, before
        // the views are first laid out.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // position is used directly as a list index, so a value outside 0..4 would throw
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

        // A new editor on each click writes all eight keys, so after the commit they hold this
        // exercise's values.
        mEditor = mSharedPreferences.edit(); // Guardando valores
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);

        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);

        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // commit() writes synchronously, so the values are stored before startActivity launches
        // the detail screen.
        mEditor.commit();
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList() {

        // Rows appear in the order they are added here, and that order sets the position passed to
        // itemClicked. Each Word takes a string key, the same title resource in two slots, a gif
        // file name, and two label resources, each followed by a count string.
        Word word = new Word("0O0t3Ajkv4A",R.string.barra_m1_1,R.string.barra_m1_1,"barra_m1_1.gif",R.string.hint_reps,"15",R.string.hint_series,"5");
        wordsList.add(word);
        word = new Word("yrEfR4WEiRk",R.string.barra_m2_1,R.string.barra_m2_1,"barra_m2_1.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("UXKtMxFOe6M",R.string.barra_m3_1,R.string.barra_m3_1,"barra_m3_1.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("BcYNMC6P5To",R.string.barra_m9_1,R.string.barra_m9_1,"barra_m9_1.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("EM6dZSEsgFk",R.string.barra_m8_1,R.string.barra_m8_1,"barra_m8_1.gif",R.string.hint_reps,"20",R.string.hint_series,"4");
        wordsList.add(word);
   }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Share sends plain text through a system chooser and consumes the event by returning
        // true.
        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent,
                    "Share with"));
            return true;
        }
        // This branch and the next one open a store page with ACTION_VIEW but do not return, so
        // control reaches the home check and then the superclass call.
        if (id == R.id.action_versiongold) {
            Intent updateApp = new Intent(Intent.ACTION_VIEW);
            updateApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(updateApp);
        }
        if (id == R.id.otrasapps) {
            Intent moreApss = new Intent(Intent.ACTION_VIEW);
            moreApss.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(moreApss);
        }

        // The up arrow enabled in onCreate closes this screen with finish().
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }

        // Items not handled above, including the two store-link items, are passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // Registering DEVICE_ID as a test device makes the ad library serve test ads on that
        // device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both callbacks are empty, so load and close
        // events have no effect.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad loaded successfully
            }
            @Override
            public void onAdClosed() {
                // Ad closed
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check protects against a layout without the banner view; resume and pause keep
        // the banner in step with this screen.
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

        // destroy() releases the banner when the activity is torn down, so the view must not be
        // used afterwards.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
