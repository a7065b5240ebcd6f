/*
 * Shows one fixed barbell routine as a single-column list of ten exercises and passes the tapped
 * exercise to a detail screen. onCreate fills the header views, starts the bottom banner ad and
 * sets up the toolbar and RecyclerView. Only after that does it call prepareWordsList to fill the
 * list the adapter was given. itemClicked reads the Word at the tapped position, writes its fields
 * into the "spWords" preferences under fixed keys and then launches DetailRutinasActivity. The
 * options menu handles sharing, store pages and back navigation, and the lifecycle callbacks
 * forward resume, pause and destroy to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R5.Rutinas;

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

public class Rutina5R6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Constructed in onCreate with the wordsList reference, and reports taps back through
     * itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    /**
     * Holds the routine in display order; itemClicked looks up the tapped row index here, so this
     * order must match the rows the adapter shows.
     */
    private List<Word> wordsList;
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    TextView t_level;
    TextView t_nEjercicios;
    private AdView mBottomBanner;
    /**
     * Given to AdRequest.Builder.addTestDevice so that requests from that device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina5);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // The count is a literal and is not derived from wordsList; prepareWordsList adds ten
        // entries, so the two must be changed together.
        t_nEjercicios.setText("10");
        ImageView t_imagen = (ImageView) findViewById(R.id.image);
        t_imagen.setImageResource(R.drawable.rutina_5);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // loadAd needs mBottomBanner, so this call must stay after the findViewById on the line
        // above.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Relies on setSupportActionBar above having installed mToolBar as the action bar; the up
        // arrow then arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.minutos_15);
        // Private preferences file that itemClicked writes the tapped exercise into before it
        // opens the detail screen.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);



        // A span count of 1 makes the grid a single vertical column, with one exercise per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        // Registers this activity so that taps in the adapter reach itemClicked with the row
        // position.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Fills wordsList after the adapter has been attached; the adapter was constructed with
        // this same list reference.
        prepareWordsList();


    }






    @Override
    public void itemClicked(View view, int position) {

        // position indexes straight into wordsList, so a value outside 0 to 9 throws
        // IndexOutOfBoundsException.
        Word wordPosition = wordsList.get(position);

        int titulo = wordPosition.getTitulo();
        int cantidad = wordPosition.getCantidad();
        int series = wordPosition.getSeries();

        String cantidad_a = wordPosition.getCantidad_a();
        String series_a = wordPosition.getSeries_a();
        String gif = wordPosition.getGif();
        String video = wordPosition.getVideo();
        int texto = wordPosition.getTexto();


        // Each tap overwrites the same eight keys, so the store only ever holds the most recently
        // tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);

        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto", texto);




        // commit writes synchronously, so the values are stored before the detail activity is
        // started.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        startActivity(intent);

    }

    /**
     * Builds the ten exercises in display order. Each Word gets a video id, the same string
     * resource twice, a gif file named after that resource, the hint_reps resource with "15" and
     * the hint_series resource with "1".
     */
    private void prepareWordsList() {


        Word word = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.barra_m1_2, "barra_m1_2.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.barra_m9_3, "barra_m9_3.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("MN_4wRthxnE", R.string.barra_m8_4, R.string.barra_m8_4, "barra_m8_4.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("uzgmDpCYrDU", R.string.barra_m7_5, R.string.barra_m7_5, "barra_m7_5.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.barra_m6_6, "barra_m6_6.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.barra_m3_7, "barra_m3_7.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.barra_m2_8, "barra_m2_8.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("QTMg2_gVyXU", R.string.barra_m3_4, R.string.barra_m3_4, "barra_m3_4.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("_aokq5sk1fw", R.string.barra_m3_5, R.string.barra_m3_5, "barra_m3_5.gif",R.string.hint_reps, "15",R.string.hint_series,"1");
        wordsList.add(word);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_share, and returning true lets the menu be shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Sends the store link as plain text through a system chooser titled "Share with",
            // then consumes the event.
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                return true;
        }

        switch (item.getItemId()) {
            case R.id.action_versiongold:
                Intent PRO = new Intent(Intent.ACTION_VIEW);
                PRO.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(PRO);
        }
        switch (item.getItemId()) {
            case R.id.otrasapps:
                Intent play = new Intent(Intent.ACTION_VIEW);
                play.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivity(play);
        }
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this activity, which returns to the screen below it
            // on the back stack.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds a test-device ad request, starts loading it into the banner and attaches a listener
     * whose callbacks do nothing.
     */
    private void setUpBottomBanner(){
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
        // The null check lets this callback run even when the banner was never found.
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
        // destroy releases the banner once the activity itself is being destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
