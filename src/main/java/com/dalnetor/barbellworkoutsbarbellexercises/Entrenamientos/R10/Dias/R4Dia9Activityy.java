/*
 * Shows a routine screen headed by R.string.rutina10 and titled R.string.dia9, listing four Word
 * entries in one column with a banner ad below and a share menu in the toolbar. onCreate fills the
 * header, loads the ad, sets up the toolbar and attaches an AdapterRutina over wordsList that
 * calls itemClicked on a tap. itemClicked stores the tapped Word's fields in the "spWords"
 * preferences file and then launches DetailRutinasActivity without extras. The ad view follows the
 * activity through resume, pause and destroy.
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

public class R4Dia9Activityy extends AppCompatActivity implements AdapterRutina.ClickListener{
    /**
     * Passed to addTestDevice for each banner request made in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Opened in onCreate and written only in itemClicked, one entry per tap.
     */
    private SharedPreferences mSharedPreferences;
    private android.content.SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    private RecyclerView mRecyclerView;
    private Context mContext;
    AdapterRutina mRecyclerAdapter;
    /**
     * Shared with the adapter; tap positions index into it, so its order is the order shown on
     * screen.
     */
    private List<Word> wordsList;
    private Toolbar mToolBar;
    TextView t_nEjercicios;
    TextView t_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);
        t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
        // Literal count matching the four entries added in prepareWordsList; the two are not
        // linked by code.
        t_nEjercicios.setText("4");

        ImageView image;
        image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);

        // Assigned before setUpBottomBanner, which calls loadAd on this view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Relies on the toolbar having just been installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia9);

        // Private mode keeps the file to this app.
        mSharedPreferences = this.getSharedPreferences(
                "spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // The list's own size does not depend on its contents, which lets the RecyclerView skip
        // layout passes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span means one entry per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Populates the list after it is handed to the adapter; the adapter holds this same list
        // object.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // Keys and value types here must match what the detail screen reads back, since nothing
        // else carries the selection.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // The synchronous commit completes before the next activity starts, so it cannot read
        // stale values from an earlier tap.
        mEditor.commit();

        Intent intent;
        // No extras are added; DetailRutinasActivity is only told to open.
        intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Adds four entries in display order. The first two use the same video, resources and gif and
     * differ only in the final value, "5" then "4", and every entry pairs hint_reps with "15".
     */
    private void prepareWordsList() {
        Word word = new Word("CeYL8bJ9ev8", R.string.barra_m1_12,R.string.barra_m1_12, "barra_m1_12.gif",R.string.hint_reps,"15",R.string.hint_series,"5");
        wordsList.add(word);

        Word word1 = new Word("CeYL8bJ9ev8", R.string.barra_m1_12,R.string.barra_m1_12, "barra_m1_12.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word1);

        Word word2 = new Word("Pq9ggVDsro4", R.string.barra_m1_2,R.string.barra_m1_2, "barra_m1_2.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word2);

        Word word3 = new Word("0TdbrRvlJA8", R.string.barra_m1_6,R.string.barra_m1_6, "barra_m1_6.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word3);}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // A chooser lets the user pick which app receives the plain-text store link.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND );
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));
            return true;
        }

        if(id == R.id.action_versiongold){
            Intent goldIntent = new Intent(Intent.ACTION_VIEW);
            goldIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(goldIntent);}

        if(id == R.id.otrasapps){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);}

        switch (item.getItemId()) {
            // The toolbar Up arrow; finish closes this screen and returns to the one below it.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                this.finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a single request marked with DEVICE_ID, starts loading it into the bottom banner,
     * then sets a listener with empty callbacks.
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequestBanner);

        // Set an AdListener for the Banner Ad
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Banner ad is visible and ready
            }

            @Override
            public void onAdClosed() {
                //Banner Ad is closed
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the ad view's work in step with the activity lifecycle; the null checks skip a
        // banner that was never found.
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
