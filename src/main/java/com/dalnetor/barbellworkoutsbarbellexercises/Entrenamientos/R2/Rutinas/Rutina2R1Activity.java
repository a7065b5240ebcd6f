/*
 * Presents the first routine screen of this group: a header, a five-exercise single-column list, a
 * bottom ad banner and a share menu. onCreate sets up the views, starts the ad request, installs
 * the toolbar and attaches the adapter before prepareWordsList adds the entries. Choosing a row
 * makes itemClicked store the selected Word's eight fields in the shared "spWords" preferences. It
 * then starts DetailRutinasActivity with no extras, so the stored keys are the hand-off. The
 * banner view receives the activity's resume, pause and destroy calls.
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

public class Rutina2R1Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Handed to addTestDevice when the banner request is built; the value matches the other
     * routine activities.
     */
    public final static String DEVICE_ID ="946BFE33D8DB70B5DC913567BC2473F3";
    /**
     * Gets this activity as its ClickListener in onCreate, which routes row taps to itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Holds the five entries in display order; the adapter's row position indexes straight into
     * it.
     */
    private List<Word> wordsList;
    /**
     * Points at the "spWords" file, written on every tap; the editor field is replaced by a new
     * one each time.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    TextView  t_level, t_nEjercicios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All routine screens share this layout, so every id looked up below must exist in it.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level=(TextView)findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios=(TextView)findViewById(R.id.t_nEjercicios);
        // The header count is fixed text, not derived from the list, and must match the five
        // entries prepareWordsList adds.
        t_nEjercicios.setText("5");

        mBottomBanner =  (AdView) findViewById(R.id.av_bottom_banner);
        // Unlike the sibling screens, the banner is requested here before the image is set; the
        // two steps do not depend on each other.
        setUpBottomBanner();
        ImageView im=(ImageView) findViewById(R.id.image);
        im.setImageResource(R.drawable.rutina_2);

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Must precede getSupportActionBar, which the next two lines depend on.
        setSupportActionBar(mToolBar);
        // Enables the up arrow, handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas1);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span per row, so the grid behaves as a simple vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Fills wordsList after the adapter was attached to the view.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // Indexes with the adapter's position. Positions 0..4 are valid; anything else throws
        // IndexOutOfBoundsException.
        Word selectedWord = wordsList.get(position);

        int titulo = selectedWord.getTitulo();
        int cantidad = selectedWord.getCantidad();
        int series = selectedWord.getSeries();
        String cantidadA = selectedWord.getCantidad_a();
        String seriesA = selectedWord.getSeries_a();
        String gif = selectedWord.getGif();
        String video = selectedWord.getVideo();
        int texto = selectedWord.getTexto();


        // The same keys are rewritten on each tap, so earlier selections are overwritten, never
        // accumulated.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidadA);
        mEditor.putString("series_a", seriesA);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit blocks until the write finishes, so the next screen is started only after the
        // values are saved.
        mEditor.commit();
        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));

    }

    private void prepareWordsList() {

        // The exercise string resource is passed twice, with a gif file named after it. The first
        // two entries pair "15" with hint_reps and "6" with hint_series; the last three use "18"
        // and "4".
        Word word = new Word("KI05yvHOIBk", R.string.barra_m1_3, R.string.barra_m1_3,"barra_m1_3.gif", R.string.hint_reps, "15", R.string.hint_series, "6");
        wordsList.add(word);
        word = new Word("bDDU_LW7VSY", R.string.barra_m2_11,R.string.barra_m2_11, "barra_m2_11.gif", R.string.hint_reps, "15", R.string.hint_series, "6");
        wordsList.add(word);
        word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.barra_m3_1, "barra_m3_1.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
        wordsList.add(word);
        word = new Word("k17nuDRp2l0", R.string.barra_m6_6, R.string.barra_m6_6, "barra_m6_6.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
        wordsList.add(word);
        word = new Word("0PuG0p5MXMs", R.string.barra_m7_7, R.string.barra_m7_7, "barra_m7_7.gif", R.string.hint_reps, "18", R.string.hint_series, "4");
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
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The share action puts the app's store link in EXTRA_TEXT as text/plain and shows a
        // chooser titled "Share with".
        if (id == R.id.action_share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));

            return true;
        }

        if (id == R.id.action_versiongold) {
            // ACTION_VIEW on a web URI; the system resolves which app opens it.
            Intent versiongold = new Intent(Intent.ACTION_VIEW);
            versiongold.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versiongold);

        }
        if (id == R.id.otrasapps) {
            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);

        }

        // This check compares the id again rather than reusing id; the result is the same. The up
        // arrow ends the activity with finish.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /*************************************
     * BANNER
     ****************************************/
    private void setUpBottomBanner() {
        // addTestDevice flags requests from the device with this ID as test requests; loadAd then
        // starts fetching the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both overridden callbacks are empty, so the listener currently changes no behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Las tareas a realizar cuando la carga del banner se ha completado deben ir aquí
            }

            @Override
            public void onAdClosed() {
                //Las tareas a realizar cuando se cierra el banner se gestionan aquí
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Guarded because findViewById yields null when the layout lacks the banner id.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (mBottomBanner != null) {
            // Pauses the ad view along with the activity, after super.onPause.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {
            // Frees the ad view once the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
