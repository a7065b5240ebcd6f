/*
 * Shows one day of a barbell routine as a single-column list of four exercises, plus a banner ad
 * and a share/store menu. onCreate builds the views, the ad, the toolbar and the adapter, then
 * adds the entries to wordsList. A row tap writes that entry's fields to the "spWords" preferences
 * before starting DetailRutinasActivity with no extras, so the stored keys are how the next screen
 * learns which exercise was picked. Banner resume, pause and destroy track the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias;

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

public class R2Dia2Activityy extends AppCompatActivity implements
        AdapterRutina.ClickListener {

    /**
     * Marked as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    private AdView mBottomBanner;

    AdapterRutina mRecyclerAdapter;
    private RecyclerView  mRecyclerView;
    private Context mContext;
    /**
     * Receives the tapped exercise's fields in itemClicked for the detail screen to use.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * List behind the adapter; a row's position is its index here.
     */
    private List<Word> wordsList;

    TextView t_level,t_nEjercicios;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina8);
        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Literal that matches the four entries in prepareWordsList; nothing keeps the two in step
        // automatically.
        t_nEjercicios.setText("4");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_8);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Depends on the banner lookup just above, since loading starts at once.
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia2);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        // Row clicks from the adapter arrive in itemClicked.
        mRecyclerAdapter.setListener(R2Dia2Activityy.this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Single span, so the grid behaves as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Runs after setAdapter but still within onCreate, so the four entries are in the list
        // before the first layout.
        prepareWordsList();

    }
    @Override
    public void itemClicked(View view, int position) {
        // Positions 0..3 are valid; others throw from ArrayList.get. Position 3 selects the last
        // row, the barra_m2_10 entry.
        Word mFavoriteWord = wordsList.get(position);
        int titulo = mFavoriteWord.getTitulo();
        int cantidad = mFavoriteWord.getCantidad();
        int series = mFavoriteWord.getSeries();
        String cantidad_a = mFavoriteWord.getCantidad_a();
        String series_a = mFavoriteWord.getSeries_a();
        String gif = mFavoriteWord.getGif();
        String video = mFavoriteWord.getVideo();
        int texto = mFavoriteWord.getTexto();

        // A fresh editor on each tap; all eight keys are overwritten every time.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a",cantidad_a);
        mEditor.putString("series_a",series_a);
        mEditor.putString("gif",gif);
        mEditor.putString("video",video);
        mEditor.putInt("texto",texto);
        // commit blocks until written, so the detail activity started below is launched after the
        // keys are saved.
        mEditor.commit();

        Intent intent = new Intent(getApplication(),
                DetailRutinasActivity.class);
        startActivity(intent);

    }
    /**
     * Each entry takes a video id, a string resource repeated twice, a gif of the same name, the
     * reps hint with "15" and the series hint with "4"; all four entries use the same counts.
     */
    private void prepareWordsList() {

        Word word = new Word("HTWaWHZBueY",R.string.barra_m2_3,R.string.barra_m2_3,"barra_m2_3.gif"
                ,R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("lnQN-X_h2qE",R.string.barra_m2_4,R.string.barra_m2_4,"barra_m2_4.gif"
                ,R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("bDDU_LW7VSY",R.string.barra_m2_11,R.string.barra_m2_11,"barra_m2_11.gif"
                ,R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
        word = new Word("E_YTRdNN9Z8",R.string.barra_m2_10,R.string.barra_m2_10,"barra_m2_10.gif"
                ,R.string.hint_reps,"15",R.string.hint_series,"4");
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Share returns true; the store-page cases break into the second switch, match nothing there
     * and return super's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share: {
                // Plain-text share shown through an app chooser.
                Intent btnshare = new Intent(Intent.ACTION_SEND);
                btnshare.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                btnshare.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(btnshare, "Share with"));
                return true;
            }

            case R.id.action_versiongold: {
                // Store link opened with ACTION_VIEW.
                Intent btnGold = new Intent(Intent.ACTION_VIEW);
                btnGold.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(btnGold);
                break;
            }
            case R.id.otrasapps: {
                Intent btnapps = new Intent(Intent.ACTION_VIEW);
                btnapps.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
                startActivity(btnapps);
                break;
            }
        }
        switch (item.getItemId()) {
            // Up arrow: finish returns to the previous activity.
            case android.R.id.home:
                Log.i("ActionBar", "Atrás!");
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }
    /**
     * Loads the ad before attaching a listener that ignores load and close events.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Attach an AdListener to the AdView
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Resumes the banner if the view exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();

        }
    }

    /**
     * Pauses the banner when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Destroys the banner when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
