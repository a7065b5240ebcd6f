/*
 * Presents a three-exercise routine as a one-column list under a header, with a banner ad and a
 * share menu. onCreate builds the header and banner, installs the toolbar, connects a RecyclerView
 * to an AdapterRutina, and calls prepareWordsList last to add the exercises. The adapter reports
 * taps through itemClicked. That method writes the tapped Word's fields into the "spWords"
 * preferences and opens DetailRutinasActivity. The ad view is paused, resumed and destroyed along
 * with the activity.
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

public class R2M4Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Given to addTestDevice when setUpBottomBanner builds the ad request.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    TextView t_level;
    /**
     * Set to literal text in onCreate; nothing updates it from the list.
     */
    TextView t_nEjercicios;
    //RecyclerView
    private RecyclerView mRecyclerView;
    /**
     * onCreate registers this activity as its listener, which sends row taps to itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    /**
     * Holds the exercises in display order. itemClicked uses the adapter position as an index, so
     * the two orders must agree.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Refers to the "spWords" file, which the other routine activities here share, so all of them
     * write one set of keys.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private Toolbar mToolBar;


    /**
     * The lifecycle methods check it for null before forwarding calls to it.
     */
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout. Otherwise findViewById returns
        // null and the following call throws NullPointerException.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) this.findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_5);

        t_nEjercicios = (TextView) this.findViewById(R.id.t_nEjercicios);
        // Three is the number of entries prepareWordsList adds; change both together.
        t_nEjercicios.setText("3");

        ImageView imgV = (ImageView) this.findViewById(R.id.image);
        imgV.setImageResource(R.drawable.rutina_7);

//External Advertisement begins
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Set the AdListener.
        setUpBottomBanner();
//External Advertisement ends

//ToolBar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Calling this first makes getSupportActionBar return the bar backed by mToolBar.
        setSupportActionBar(mToolBar);
        // A tap on the Up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.rutinas2);


        mSharedPreferences = getSharedPreferences
                ("spWords",
                        Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The list is handed over empty; prepareWordsList adds the entries at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        mRecyclerView.setHasFixedSize(true);
        // This registration is what delivers row taps to itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span per row, so the exercises stack in a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();


    }

    /**
     * Stores the tapped exercise and opens the detail screen. Positions outside 0 to 2 make
     * wordsList.get throw IndexOutOfBoundsException.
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

        // The same eight keys are rewritten on each click, so only the last tapped exercise
        // remains.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit finishes the write synchronously before the detail activity below is started; its
        // result is ignored.
        mEditor.commit();

        //Directo A una Nueva Activity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        // No extras are attached; the data reaches the next screen only through the stored
        // preferences.
        startActivity(intent);


    }


    // Fills the list with the exercises of this routine.
    private void prepareWordsList() {

        // Each of the three entries passes "15" after hint_reps and "1" after hint_series.
        Word youtube = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_5, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.musculo_5, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_5, "barra_m3_14.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

    }

    //MENUS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true displays the items inflated from menu_share.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only share and home return true from their branches. The two store-link branches go on
        // to the home check and then to super.onOptionsItemSelected.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Sends plain text through a chooser, so the user picks the receiving app each time.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            // Opens a store listing URI in whatever app handles ACTION_VIEW.
            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(launchNewIntent);
        }

        if (id == R.id.otrasapps) {
            // Uses the same ACTION_VIEW pattern as the branch above, with another URI.
            Intent misApps = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(misApps);
        }

        // finish closes this screen and returns to the previous activity on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();

            return true;
        }

        // Handles unmatched items and the two store-link items that fell through.
        return super.onOptionsItemSelected(item);
    }


    //Métodos Para el Banner de AdMob

    private void setUpBottomBanner() {
        // Builds a test ad request for the device matching DEVICE_ID.
        AdRequest adRequestBottom = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottom);
        // The attached listener's callbacks are empty, so ad events cause no action.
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
        // Restarts the banner that onPause paused.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not visible.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner as the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
