/*
 * Presents a barbell routine of three exercises as a one-column list, with level text, an exercise
 * count, a picture and a bottom ad banner. onCreate fills the header, starts the banner, sets the
 * toolbar, opens "spWords" and connects the RecyclerView to an adapter over wordsList, and
 * prepareWordsList then supplies the entries. Tapping a row calls itemClicked through the
 * adapter's listener. itemClicked stores the tapped Word's fields in "spWords" and then launches
 * DetailRutinasActivity, which makes the preferences the channel between the screens. The menu
 * handles sharing, store links and up navigation, and the banner's lifecycle follows the
 * activity's.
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

/**
 * Clase que muestra la lista de ejercicios de una rutina.
 *
 */

public class Rutina4R2Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Holds the rows and is also read by itemClicked, which treats the tapped position as an index
     * here, so both must share one order.
     */
    private List<Word> wordsList;

    private SharedPreferences mSharedPreferences;
    /**
     * Replaced by a new editor on each tap in itemClicked.
     */
    private SharedPreferences.Editor mEditor;

    private Toolbar mToolBar;
    TextView t_level, t_nEjercicios;

   //ADS
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Null before onCreate assigns it; onResume, onPause and onDestroy guard against that.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView)findViewById(R.id.t_level);
        t_level.setText(R.string.rutina4);

        t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
        // Hard-coded to the three entries that prepareWordsList adds; adding or removing an entry
        // requires editing this text too.
        t_nEjercicios.setText("3");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_4);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The field must be assigned before this call, since setUpBottomBanner calls loadAd on it.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar, so the
        // order of these lines matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas2);

        // The same store name is used by the other routine screens, and each of them writes into
        // it on a tap.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);

        mRecyclerView.setHasFixedSize(true);
        // Sets this activity as the click listener, so a tapped row ends up in itemClicked.
        mRecyclerAdapter.setListener(this);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);

        // Span count 1 gives a plain vertical list of full-width rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills the list that the adapter was constructed with, after the adapter has been
        // attached.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // Valid positions are 0..2 for these three entries; get throws IndexOutOfBoundsException
        // outside that range.
        Word word = wordsList.get(position);

        String cantidad = word.getCantidad_a();
        String series = word.getSeries_a();

        String video_id = word.getVideo();

        int resourceId_t =  word.getTitulo();
        int resourceId_de =  word.getCantidad();
        int resourceId_de_analytics =  word.getSeries();
        String resourceId_gif=  word.getGif();

        int resourceId_texto = word.getTexto();

        // The same eight keys are written on every tap, so earlier choices are overwritten.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", resourceId_t);
        mEditor.putInt("cantidad", resourceId_de);
        mEditor.putInt("series", resourceId_de_analytics);

        mEditor.putString("cantidad_a", cantidad);
        mEditor.putString("series_a", series);

        mEditor.putString("gif", resourceId_gif);
        mEditor.putString("video", video_id);

        mEditor.putInt("texto", resourceId_texto);

        // commit stores the values synchronously before returning, so they exist by the time
        // DetailRutinasActivity launches.
        mEditor.commit();
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList() {

    // Arguments per entry are an id string, one string resource given twice and a gif file name.
    // They end with the reps hint and "15", and then the series hint and "4".
    Word a = new Word("s9szaaMkMdY", R.string.barra_m3_8, R.string.barra_m3_8, "barra_m3_8.gif", R.string.hint_reps,"15", R.string.hint_series,"4");
    wordsList.add(a);
    Word b = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.barra_m3_9, "barra_m3_9.gif", R.string.hint_reps,"15",R.string.hint_series,"4");
    wordsList.add(b);
    Word c = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.barra_m3_10, "barra_m3_10.gif", R.string.hint_reps,"15",R.string.hint_series,"4");
    wordsList.add(c);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Shares the app's store link as plain text through a chooser and marks the item
            // handled.
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return true;
            // Opens another store page. Lacking a return, this case continues through the checks
            // below to the superclass call.
            case R.id.action_versiongold:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(intent);
        }

        // Opens the store listing of other apps and, also without a return, reaches the superclass
        // call.
        switch (item.getItemId()){

            case R.id.otrasapps:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(i);
        }

        // Triggered by the up arrow enabled in onCreate; finish ends this activity and returns to
        // the one beneath it.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ADS FUNCTION
    private void setUpBottomBanner() {

        // DEVICE_ID is registered as a test device, so ads served to that device are test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both overridden callbacks do nothing, so ad load and close events leave the screen
        // unchanged.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }

        });
    }

    /**
     * Ties the banner to the activity lifecycle, so it resumes, pauses and is destroyed together
     * with this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }
}
