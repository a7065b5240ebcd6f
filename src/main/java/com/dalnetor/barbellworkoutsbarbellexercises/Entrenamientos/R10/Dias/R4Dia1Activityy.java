/*
 * Shows the first day of a routine as a single-column list of five barbell exercises, with header
 * text, an image, a bottom ad banner and a share and store menu. onCreate sets up the banner and
 * toolbar, attaches an adapter over wordsList and fills it through prepareWordsList. itemClicked
 * receives taps from the adapter, writes the tapped Word into the "spWords" preference file and
 * opens DetailRutinasActivity. The banner is resumed, paused and destroyed together with the
 * activity.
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

public class R4Dia1Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Given to addTestDevice when the banner's ad request is built, marking the device with this
     * identifier as a test device.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;
    private Context mContext;
    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private List<Word> wordsList;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    TextView t_level,t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Set to "5" by hand to match the five entries prepareWordsList adds, unlike the sibling
        // days that show "6"; it must be kept in step with that method.
        t_nEjercicios.setText("5");
        // The banner is found and its ad requested before the image and toolbar are set up;
        // setUpBottomBanner needs this field already assigned.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imagen = (ImageView) findViewById(R.id.image);

        imagen.setImageResource(R.drawable.rutina_10);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // setSupportActionBar above makes the toolbar the action bar returned here, so these calls
        // depend on that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia1);
        // Every tap writes into this one private file, replacing the previous exercise's values
        // under the same keys.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // The view's own size does not depend on adapter content, so RecyclerView can avoid full
        // relayouts.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span per row turns the grid into a simple vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // Indexes wordsList by adapter position, valid 0 to 4 here; tapping position 3 stores the
        // barra_m2_7 entry, whose series count string is "4".
        Word word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video= word.getVideo();
        int texto = word.getTexto();

        // Stores the Word's four int and four string fields under fixed keys read back by no code
        // in this class.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit blocks until the write finishes, so the values are stored before the next screen
        // is launched; the intent carries no extras.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    private void prepareWordsList() {

        // Five entries on odd-numbered exercises barra_m2_1 to barra_m2_9, each with reps "15" and
        // series "4" or "3" in the pattern 4, 3, 3, 4, 3.
        Word word = new Word("yrEfR4WEiRk",
                R.string.barra_m2_1,
                R.string.barra_m2_1,"barra_m2_1.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);

        word = new Word("HTWaWHZBueY",
                R.string.barra_m2_3,
                R.string.barra_m2_3,"barra_m2_3.gif",R.string.hint_reps,"15",R.string.hint_series,"3");
        wordsList.add(word);

        word = new Word("2e77cHGVTAk",
                R.string.barra_m2_5,
                R.string.barra_m2_5,"barra_m2_5.gif",R.string.hint_reps,"15",R.string.hint_series,"3");
        wordsList.add(word);

        word = new Word("vrF4ay46-Mu",
                R.string.barra_m2_7,
                R.string.barra_m2_7,"barra_m2_7.gif",R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);

        word = new Word("hd8D9jtXcjM",
                R.string.barra_m2_9,
                R.string.barra_m2_9,"barra_m2_9.gif",R.string.hint_reps,"15",R.string.hint_series,"3");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates menu_share into the options menu; true makes the menu visible.
        inflater.inflate(R.menu.menu_share, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int idOption = item.getItemId();

        // Share and home return true; the two store-link branches start their intent and then
        // return the superclass result.
        if (idOption == R.id.action_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        if (idOption == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }
        if(idOption == R.id.otrasapps){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(intent);
        }
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) { //Botón/Flecha "Hacia atrás" para toolbar
            Log.i("ActionBar", "Atrás!");
            // Ends this activity so the screen below it reappears; true reports the home press as
            // handled.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void setUpBottomBanner() {
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Requests the banner ad; the listener set afterwards has empty callbacks, so it reacts to
        // no events.
        mBottomBanner.loadAd(mAdRequest);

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
        // Passes resume and pause to the banner so it follows the screen's visibility; null checks
        // guard an unassigned banner.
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
            // Destroys the banner after the superclass has run its own teardown.
            mBottomBanner.destroy();
        }
    }
}
