/*
 * Shows a fixed routine of eight barbell exercises in a one-column RecyclerView, below a header
 * with the routine name, exercise count and image, a toolbar titled with a duration string, and a
 * bottom ad banner. onCreate builds the views, starts the banner request, then fills wordsList,
 * the list passed to AdapterRutina. A tapped row reaches itemClicked through the adapter's
 * ClickListener, which copies that Word's fields into the "spWords" preferences and then opens
 * DetailRutinasActivity. The options menu handles sharing, two external links and Up navigation,
 * and the lifecycle callbacks forward resume, pause and destroy to the banner.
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
 * Registers itself as the adapter's click listener in onCreate through setListener, so row taps
 * arrive in itemClicked.
 */
public class Rutina5R4Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so ad requests from the
     * matching device are marked as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Toolbar mToolBar;
    /**
     * Opened on the private "spWords" file in onCreate; itemClicked writes into it, so it is null
     * until onCreate has run.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView t_level;
    TextView t_nEjercicios;
    private Context mContext;
    private AdView mBottomBanner;
    AdapterRutina mRecyclerAdapter;
    /**
     * Handed to mRecyclerAdapter in onCreate; itemClicked uses the adapter position as an index
     * into this list.
     */
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level=(TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina5);
        t_nEjercicios=(TextView) findViewById(R.id.t_nEjercicios);
        // Literal count: prepareWordsList adds eight entries, so the two must be changed together.
        t_nEjercicios.setText("8");
        ImageView image=(ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_5);

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, because setUpBottomBanner calls loadAd on
        // mBottomBanner directly.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // The toolbar was installed on the line before, which is why getSupportActionBar is not
        // expected to be null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.minutos_10);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);



        wordsList = new ArrayList<Word>();

        mRecyclerView = findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 lays the grid out as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter, so rows are added to the same list object the adapter was built
        // with.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {
        // A position outside 0 to 7 makes List.get throw IndexOutOfBoundsException.
        Word word = wordsList.get(position);
        int titulo =word.getTitulo();
        int cantidad =word.getCantidad();
        int series=word.getSeries();
        String cantidad_a =word.getCantidad_a();
        String series_a =word.getSeries_a();
        String gif =word.getGif();
        String video =word.getVideo();
        int texto =word.getTexto();
            // A new editor is taken for each click; the eight puts below overwrite the previous
            // exercise's values under the same keys.
            mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously and the Intent below carries no extras, so these preference
        // keys are the only data handed over to DetailRutinasActivity here.
        mEditor.commit();
        Intent mIntent2 = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(mIntent2);
    }

    private void prepareWordsList() {
        // Each entry pairs a video string, one string resource twice, a GIF file name, the reps
        // hint with "15" and the series hint with "1"; list order here is the on-screen order.
        Word word = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10,"barra_m1_10.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.barra_m9_11,"barra_m9_11.gif", R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.barra_m8_12,"barra_m8_12.gif", R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("Ai2nNHpF-VI", R.string.barra_m7_10, R.string.barra_m7_10, "barra_m7_10.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.barra_m6_1, "barra_m6_1.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.barra_m3_12, "barra_m3_12.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.barra_m2_10, "barra_m2_10.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
        word = new Word("CeYL8bJ9ev8", R.string.barra_m1_12, R.string.barra_m1_12, "barra_m1_12.gif",R.string.hint_reps,"15", R.string.hint_series,"1" );
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true after launching the chooser, so this item goes no further.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // Opens the URL with ACTION_VIEW in whatever app handles it.
        if (id == R.id.action_versiongold) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);
        }
        if(id == R.id.otrasapps) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(i);
        }
        // The toolbar Up arrow enabled in onCreate arrives as android.R.id.home; finishing returns
        // to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        // Ids not handled above fall through to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner(){
        // Built once per onCreate; the request is sent as soon as loadAd is called.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events have no effect on this screen.
        mBottomBanner.setAdListener(new AdListener(){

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
        // Guards against the banner not having been found in the layout.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
