/*
 * Shows a short exercise routine of three entries in a one-column list, with a header, a bottom
 * banner ad and a share menu. onCreate sets up the header, the banner and the toolbar, wires the
 * RecyclerView to an AdapterRutina, and then fills wordsList through prepareWordsList. A tapped
 * row comes back through itemClicked. That method copies the chosen Word into the shared "spWords"
 * preferences and then starts DetailRutinasActivity. The banner ad is paused, resumed and
 * destroyed together with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo4.Rutinas;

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

public class R1M4Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Used only in setUpBottomBanner, as the test-device id for the ad request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    TextView t_level;
    /**
     * Receives a literal count in onCreate instead of a value taken from wordsList.
     */
    TextView t_nEjercicios;
    private RecyclerView mRecyclerView;
    /**
     * onCreate registers this activity on it, which routes row taps to itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    /**
     * Filled in display order by prepareWordsList. itemClicked looks up entries by adapter
     * position, so both must keep the same order.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Points at the "spWords" file, which the other routine activities in this package also open,
     * so each overwrites the same keys.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;
    /**
     * Stays null until onCreate looks it up; the lifecycle methods check it before use.
     */
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each findViewById below depends on this layout containing that id. A missing id gives
        // null, and the next call on that view throws NullPointerException.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) this.findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_5);

        t_nEjercicios = (TextView) this.findViewById(R.id.t_nEjercicios);
        // Three matches the three entries prepareWordsList adds. The two must be changed together.
        t_nEjercicios.setText("3");

//External Advertisement begins
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Set the AdListener.
        setUpBottomBanner();
//External Advertisement ends

        ImageView imgV = (ImageView) this.findViewById(R.id.image);
        imgV.setImageResource(R.drawable.rutina_7);

//ToolBar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, so that the returned bar is the one backed by
        // mToolBar.
        setSupportActionBar(mToolBar);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.rutinas1);


        mSharedPreferences = getSharedPreferences
                ("spWords",
                        Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // wordsList is still empty at this point; prepareWordsList fills it at the end of
        // onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        mRecyclerView.setHasFixedSize(true);
        // Without this call, row taps would not reach itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 makes a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();


    }

    /**
     * Valid positions here are 0 to 2; anything else makes wordsList.get throw
     * IndexOutOfBoundsException. The Word at that position is written to the preferences, and then
     * the detail screen opens.
     */
    @Override
    public void itemClicked(View view, int position) {

        Word mWord = wordsList.get(position);
        int titulo = mWord.getTitulo();
        int cantidad = mWord.getCantidad();
        int series = mWord.getSeries();
        String cantidad_a = mWord.getCantidad_a();
        String series_a = mWord.getSeries_a();
        String gif = mWord.getGif();
        String video = mWord.getVideo();
        int texto = mWord.getTexto();

        // A new editor per click. The eight keys are overwritten each time, so only the last
        // tapped exercise remains stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit blocks until the write finishes, so the values are stored before the activity
        // below is started.
        mEditor.commit();

        //Directo A una Nueva Activity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        // The intent has no extras; the preferences are the only channel for the exercise data.
        startActivity(intent);


    }


    // Fills the list with the exercises of this routine.
    private void prepareWordsList() {

        // All three entries pass "15" after hint_reps and "1" after hint_series.
        Word youtube = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_5, "barra_m3_20.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_5, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_5, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

    }

    //MENUS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu_share items.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Wraps a plain-text ACTION_SEND intent in a chooser, so a target app is picked on
            // each share.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            // Hands the store listing URI to whichever app handles ACTION_VIEW.
            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(launchNewIntent);
        }

        if (id == R.id.otrasapps) {
            // Uses the same ACTION_VIEW pattern as the branch above, with a different URI.
            Intent misApps = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(misApps);
        }

        // Closes this screen and returns to the activity below it on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();

            return true;
        }

        // This line also handles the two store-link items, which fell through the checks above.
        return super.onOptionsItemSelected(item);
    }

    //Métodos Para el Banner de AdMob

    private void setUpBottomBanner() {
        // The request is built as a test request for the device matching DEVICE_ID.
        AdRequest adRequestBottom = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottom);
        // Both listener callbacks are empty, so ad events cause no action here.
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
        if (mBottomBanner != null) {
            // Resumes the banner after onPause stopped it.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is in the background.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Frees the banner once the activity ends.
            mBottomBanner.destroy();
        }
    }


}
