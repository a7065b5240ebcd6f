/*
 * Presents one routine day as a single-column list of four barbell exercises, with a fixed level
 * label, header image, day title and a bottom ad banner. During onCreate the views are bound, the
 * banner starts loading, the "spWords" preferences are opened and wordsList is filled after being
 * given to the adapter. A tap on a row routes through itemClicked, which stores that exercise's
 * fields in the preferences before launching the detail screen that reads them. Menu items share a
 * store link or open store pages, and lifecycle callbacks keep the banner paused, resumed and
 * destroyed together with the activity.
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

public class R3Dia29Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Only used by setUpBottomBanner, which passes it to addTestDevice on the request builder.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Rows are looked up here by adapter position in itemClicked, so this must stay the list
     * object given to the adapter.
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
        // Shown as the exercise count. It agrees with the four entries added in prepareWordsList
        // only because both are written by hand.
        t_nEjercicios.setText("4");

        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.rutina_9);

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The action bar is the toolbar set just above, so this call cannot return null. The home
        // arrow it enables is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia29);




        //Obtener referencia al SharedPreferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //nueva lista
        wordsList = new ArrayList<>();


        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        //Adaptador
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // The RecyclerView's own dimensions do not depend on how many items it holds, which lets
        // it avoid re-measuring itself when the data changes.
        mRecyclerView.setHasFixedSize(true);


        // Item clicks are handled in itemClicked
        mRecyclerAdapter.setListener(this);


        //Setear los datos
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1 gives one column, one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Populates the very list the adapter was constructed with, after the adapter has been
        // attached.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View v, int position) {

        // get throws IndexOutOfBoundsException for a position outside 0 to size minus 1. With four
        // entries, valid positions are 0 through 3.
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
        // The synchronous commit finishes storing the values before startActivity runs, so the
        // detail screen sees the exercise just tapped.
        mEditor.commit();

        // No extras are attached; the detail screen gets the selection only through the
        // preferences written above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        startActivity(intent);

    }


    /**
     * Adds four exercises in the order they appear. Each Word is built from a video string, one
     * string resource repeated twice, its gif file name, the reps hint resource with "12", and the
     * series hint resource with a set count.
     */
    private void prepareWordsList() {


            // The sets follow 3, 2, 3, 2 down the list, always at 12 repetitions.
            Word word = new Word("m0ehlaZL1TM",R.string.barra_m6_5,R.string.barra_m6_5,"barra_m6_5.gif",R.string.hint_reps,"12",R.string.hint_series,"3");
        wordsList.add(word);

             word = new Word("6ziWZDfg4no",R.string.barra_m6_7,R.string.barra_m6_7,"barra_m6_7.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

             word = new Word("w8tq3-9aLWc",R.string.barra_m6_8,R.string.barra_m6_8,"barra_m6_8.gif",R.string.hint_reps,"12",R.string.hint_series,"3");
        wordsList.add(word);

             word = new Word("GPAhm5A-am4",R.string.barra_m6_9,R.string.barra_m6_9,"barra_m6_9.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true lets the menu inflated from menu_share be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // An ACTION_SEND text intent is wrapped in a chooser so the user selects the sharing
            // app; returning true consumes the event.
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
            // There is no return here or in the next branch. Control continues through the home
            // check and finally returns whatever the superclass gives.
            startActivity(sendIntent);

        }

        if(id == R.id.otrasapps){
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));

            startActivity(sendIntent);
        }

        // The back arrow finishes the activity, so the previous screen in the task comes back.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }




    /**
     * Requests an ad with DEVICE_ID marked as a test device and loads it into the banner. The
     * attached listener overrides onAdClosed and onAdLoaded with empty bodies, so neither event
     * triggers anything.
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
        // Skipped when the banner view was not found. Otherwise the ad is resumed together with
        // the activity, as onPause and onDestroy below mirror for pausing and release.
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
            // Frees the banner when the activity goes away; nothing touches it afterwards.
            mBottomBanner.destroy();
        }
    }




}
