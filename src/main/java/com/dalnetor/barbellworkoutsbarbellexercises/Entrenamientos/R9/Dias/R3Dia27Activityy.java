/*
 * Shows one day of a barbell routine as a single-column list of six exercises, under a fixed level
 * label, image and title, with an ad banner at the bottom. onCreate binds the views, loads the
 * banner, opens the "spWords" preferences and fills wordsList, which is the list the adapter was
 * built with. When a row is tapped, itemClicked copies that exercise's fields into the preferences
 * and only then opens the detail screen, so the preferences carry the selection between the two
 * screens. The toolbar menu opens a share chooser or store pages, and the lifecycle callbacks
 * forward resume, pause and destroy to the banner.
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

public class R3Dia27Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner request; that is its only
     * use in this class.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;

    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * itemClicked looks up the tapped row by position in this list, so it has to be the same list
     * object handed to the adapter's constructor.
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
        // Hard-coded count shown to the user. It matches the six entries that prepareWordsList
        // adds and has to be changed by hand if that list changes.
        t_nEjercicios.setText("6");

        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.rutina_9);

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar() returns the toolbar installed on the line above, so it is non-null
        // here. Enabling the home arrow makes a tap on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia27);




        //Obtener referencia al SharedPreferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        //nueva lista
        wordsList = new ArrayList<>();


        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        //Adaptador
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so it
        // can skip a full layout pass when items change.
        mRecyclerView.setHasFixedSize(true);


        // Item clicks are handled in itemClicked
        mRecyclerAdapter.setListener(this);


        //Setear los datos
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter and appends the entries to the wordsList instance that was passed
        // to the adapter's constructor.
        prepareWordsList();


    }

    @Override
    public void itemClicked(View v, int position) {

        // position comes from the adapter. A value outside 0 to size minus 1 would make get throw
        // IndexOutOfBoundsException; with six entries, position 5 is the last exercise.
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
        // commit writes synchronously and returns only once the values are stored, so the detail
        // activity started next reads this exercise and not an earlier selection.
        mEditor.commit();

        // The intent carries no extras; everything the detail screen needs was placed in the
        // preferences above.
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        startActivity(intent);

    }


    /**
     * Appends the day's exercises in display order. Each Word gets a video string, the same string
     * resource twice, the matching gif file name, then the reps hint resource with "12" and the
     * series hint resource with a set count.
     */
    private void prepareWordsList() {


            // Set counts alternate 3, 2, 3, 2, 3, 2 down the list, and every entry uses 12
            // repetitions.
            Word word = new Word("zaeHcX6VDFU",R.string.barra_m3_11,R.string.barra_m3_11,"barra_m3_11.gif",R.string.hint_reps,"12",R.string.hint_series,"3");
        wordsList.add(word);

             word = new Word("mIqi3sd2oDY",R.string.barra_m3_12,R.string.barra_m3_12,"barra_m3_12.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

             word = new Word("kKtGUw8qmQ0",R.string.barra_m3_13,R.string.barra_m3_13,"barra_m3_13.gif",R.string.hint_reps,"12",R.string.hint_series,"3");
        wordsList.add(word);

             word = new Word("c1yUntywnEM",R.string.barra_m3_14,R.string.barra_m3_14,"barra_m3_14.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

             word = new Word("2kt9o2PNYZ0",R.string.barra_m3_15,R.string.barra_m3_15,"barra_m3_15.gif",R.string.hint_reps,"12",R.string.hint_series,"3");
        wordsList.add(word);

             word = new Word("2uAObACxP5A",R.string.barra_m3_16,R.string.barra_m3_16,"barra_m3_16.gif",R.string.hint_reps,"12",R.string.hint_series,"2");
        wordsList.add(word);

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
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Builds an ACTION_SEND plain-text intent and wraps it in a chooser, so the user picks
            // which app shares the store link. Returning true marks the tap as handled.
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
            // This branch and the next one do not return. After starting the store page, control
            // still passes the home check and ends by returning the superclass result.
            startActivity(sendIntent);

        }

        if(id == R.id.otrasapps){
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));

            startActivity(sendIntent);
        }

        // Handles the toolbar arrow enabled in onCreate by finishing this activity, which returns
        // to the screen beneath it.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }




    /**
     * Builds an ad request that registers DEVICE_ID as a test device and starts loading it into
     * the bottom banner. It then attaches a listener whose two callbacks are empty, so load and
     * close events have no effect here.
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
        // The null check covers a banner view missing from the layout. Resume, pause and destroy
        // are forwarded so the ad follows the activity's lifecycle.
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
            // Releases the banner's resources once the activity is destroyed; the view is not used
            // after this.
            mBottomBanner.destroy();
        }
    }




}
