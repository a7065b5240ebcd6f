/*
 * Lists the four barbell exercises of one routine day in a single column, below a fixed level
 * label, header image and day title, with an ad banner at the bottom. onCreate wires up the views
 * and banner, opens the "spWords" preferences and then fills wordsList, the same list the adapter
 * was created with. Selecting a row makes itemClicked write that exercise's data to the
 * preferences and then start the detail screen, which depends on those values being stored first.
 * The options menu shares or opens store pages, and the lifecycle methods pass resume, pause and
 * destroy on to the banner.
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

public class R3Dia2Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * setUpBottomBanner hands this value to addTestDevice; nothing else reads it.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * itemClicked indexes into this list with the adapter position, which only lines up because
     * the adapter was built from this same list.
     */
    private List<Word> wordsList;
    TextView t_level;
    TextView t_nEjercicios;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    //Toolbar
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina9);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Entered by hand as the number of exercises. It matches the four entries in
        // prepareWordsList and has to be updated with them.
        t_nEjercicios.setText("4");

        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.rutina_9);

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Safe to dereference because the toolbar was just made the support action bar. The up
        // arrow enabled here is caught as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia2);




        //Obtener referencia al SharedPreferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //nueva lista
        wordsList = new ArrayList<>();


        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        //Adaptador
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // The RecyclerView's size is fixed regardless of its adapter contents, which lets it skip
        // re-measuring when items change.
        mRecyclerView.setHasFixedSize(true);


        // Item clicks are handled in itemClicked
        mRecyclerAdapter.setListener(this);


        //Setear los datos
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span means a single column of rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Appends the exercises to the list object already given to the adapter, after the adapter
        // has been set.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View v, int position) {

        // An out-of-range position throws IndexOutOfBoundsException. Here the four entries give
        // valid positions 0 to 3.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();


        // The detail screen reads the selected exercise from these preferences
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit blocks until the values are saved, so by the time the detail activity starts it
        // finds this exercise in the preferences.
        mEditor.commit();

        // Sent without extras, since the selection travels through the preferences written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        startActivity(intent);

    }


    /**
     * Builds the day's four exercises in display order. Each Word takes a video string, the same
     * string resource twice, its gif file name, the reps hint resource with "12", and the series
     * hint resource with a set count.
     */
    private void prepareWordsList() {


            // Unlike an alternating pattern, every entry here uses 4 sets of 12 repetitions.
            Word word = new Word("EM6dZSEsgFk",R.string.barra_m8_1,R.string.barra_m8_1,"barra_m8_1.gif",R.string.hint_reps,"12",R.string.hint_series,"4");
        wordsList.add(word);

             word = new Word("TuJr1qIi23A",R.string.barra_m8_3,R.string.barra_m8_3,"barra_m8_3.gif",R.string.hint_reps,"12",R.string.hint_series,"4");
        wordsList.add(word);

             word = new Word("1mcKbZd7SlA",R.string.barra_m8_5,R.string.barra_m8_5,"barra_m8_5.gif",R.string.hint_reps,"12",R.string.hint_series,"4");
        wordsList.add(word);

             word = new Word("ArEkpNtyN3k",R.string.barra_m8_7,R.string.barra_m8_7,"barra_m8_7.gif",R.string.hint_reps,"12",R.string.hint_series,"4");
        wordsList.add(word);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true shows the menu inflated from menu_share.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Wraps a plain-text ACTION_SEND in a chooser so the user picks the app that shares
            // the store link; returning true ends handling.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            // Neither this branch nor the following one returns. Control goes on past the home
            // check and returns the superclass result.
            startActivity(sendIntent);

        }

        if(id == R.id.otrasapps){
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));

            startActivity(sendIntent);
        }

        // The toolbar's back arrow ends this activity and reveals the screen that launched it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }




    /**
     * Creates an ad request that lists DEVICE_ID as a test device and loads it into the banner.
     * The listener set afterwards has empty onAdClosed and onAdLoaded bodies, so these events
     * change nothing on this screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // Guards against the banner being absent from the layout. Together with onPause and
        // onDestroy, this keeps the ad in step with the activity's lifecycle.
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
            // Releases the banner's resources at the end of the activity's life.
            mBottomBanner.destroy();
        }
    }




}
