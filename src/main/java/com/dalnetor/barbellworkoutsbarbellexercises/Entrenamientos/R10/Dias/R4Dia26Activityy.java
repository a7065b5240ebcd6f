/*
 * Shows day 26 of the same routine as a one-column list of eight exercises, barra_m8_9 to
 * barra_m8_16, under a bottom ad banner. onCreate sets the header, banner, toolbar, preferences
 * and adapter, then fills the list the adapter holds. itemClicked stores the tapped exercise in
 * the shared "spWords" preferences and then opens DetailRutinasActivity. The options menu offers
 * share, store and back actions, and the lifecycle methods keep the banner in step with the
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

public class R4Dia26Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Identifier registered as a test device in setUpBottomBanner, so ads requested on it are test
     * ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    AdapterRutina mRecyclerAdapter;
    TextView t_level;
    TextView t_nEjercicios;
    /**
     * Backing list handed to AdapterRutina; positions reported by the adapter index straight into
     * it.
     */
    private List<Word> wordsList;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Opened with MODE_PRIVATE under the name "spWords", the same file name the day 25 screen
     * writes to.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    private Toolbar mToolBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina10);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed text that equals the eight entries added in prepareWordsList and must be kept in
        // step with them by hand.
        t_nEjercicios.setText("8");
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_10);



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner starts loading before the toolbar and list are set up, and it needs
        // mBottomBanner assigned on the line above.
        setUpBottomBanner();


        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //enables app bar icon to go back to parent activity
        // The day 26 title string replaces the default activity label in the toolbar.
        getSupportActionBar().setTitle(R.string.dia26);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        // Setting a fixed size means changes to the adapter's contents do not force the
        // RecyclerView to remeasure itself.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span per row, so every exercise takes the full width.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Fills the list after the adapter is set; since this still happens inside onCreate, no
        // notify call is made.
        prepareWordsList();

    }

    @Override
    public void itemClicked(View view, int position) {
        // The index comes straight from the adapter, so it only stays valid while wordsList and
        // the displayed rows match.
        Word  word = wordsList.get(position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int texto = word.getTexto();

        // A new editor is taken on each tap, and all eight keys are rewritten, so earlier
        // selections are replaced.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo",titulo);
        mEditor.putInt("cantidad",cantidad);
        mEditor.putInt("series",series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // The synchronous commit completes before startActivity runs, so the stored values are in
        // place when the detail screen starts.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }

    private void prepareWordsList() {

        Word word;

        // Rows in display order, barra_m8_9 to barra_m8_16. Each has "15" beside the reps hint and
        // a series value that alternates "2", "1" from the first row.
        word =  new Word("psuFzZ1UwhE", R.string.barra_m8_9,R.string.barra_m8_9, "barra_m8_9.gif", R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10, "barra_m8_10.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("QW5UR6PI-d0", R.string.barra_m8_11, R.string.barra_m8_11, "barra_m8_11.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.barra_m8_12, "barra_m8_12.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("Y0sDPgDmFqA", R.string.barra_m8_13, R.string.barra_m8_13, "barra_m8_13.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.barra_m8_14, "barra_m8_14.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);

        word = new Word("rQ8Frwc9Yb8", R.string.barra_m8_15, R.string.barra_m8_15, "barra_m8_15.gif",  R.string.hint_reps,"15",R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("oa1nVvMlWwk", R.string.barra_m8_16, R.string.barra_m8_16, "barra_m8_16.gif",  R.string.hint_reps,"15",R.string.hint_series,"1");
        wordsList.add(word);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // true keeps the menu_share items visible.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            // A chooser lets the user pick which app receives the plain-text message.
            startActivity(Intent.createChooser(share, "Share with"));
            return true;
        }
        // Like the branch after it, this one does not return true. After the intent starts, the
        // later checks run and the superclass result is returned.
        if (item.getItemId() == R.id.action_versiongold) {

            Intent versionpro = new Intent(Intent.ACTION_VIEW);
            versionpro.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versionpro);
        }
        if (item.getItemId() == R.id.otrasapps) {
            Intent otrasapps = new Intent(Intent.ACTION_VIEW);
            otrasapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            // Ends this activity so the user goes back to the previous screen in the task.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers the test device, builds the request and loads it into the banner. The listener
     * attached afterwards has empty callbacks.
     */
    private void setUpBottomBanner() {
        // Publicidad abajo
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
        // Passes resume to the banner only when it was found in the layout.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the banner follows the superclass pause, as onPause requires.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner after the activity's own teardown, when it will not be shown again.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }



}
