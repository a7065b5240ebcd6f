/*
 * Shows a fixed list of two exercise entries for a routine and passes the tapped one to a detail
 * screen through shared preferences. onCreate prepares the header, banner ad and toolbar. It then
 * attaches AdapterRutina over wordsList to a one-column RecyclerView, with this activity as
 * listener, and fills the list last. itemClicked stores the chosen Word's fields in the "spWords"
 * file and then opens DetailRutinasActivity, which gets no extras. Menu and lifecycle handling
 * match the app's share, store-page, back and banner steps.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo3.Rutinas;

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

public class R9M3Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    /**
     * A new editor is taken on each click; the same keys are overwritten each time.
     */
    private SharedPreferences.Editor mEditor;
    private AdView mBottomBanner;
    private List<Word> wordsList;
    private Context mContext;
    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    /**
     * Given to addTestDevice so requests from that device count as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    TextView t_level, t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_12);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Literal count matching the two entries in prepareWordsList; it is not computed from the
        // list.
        t_nEjercicios.setText("2");

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_4);

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Depends on the assignment above, since setUpBottomBanner calls loadAd on the field.
        setUpBottomBanner();

        /* Set the Toolbar to act as the ActionBar for this Activity window.
     The method is defined in the support v7 library thus we must use getSupportActionBar().*/
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns this toolbar only once setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas9);

        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter holds the list that prepareWordsList fills later in onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerAdapter.setListener(R9M3Activity.this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    /**
     * Position 0 selects the barra_m3_21 entry and position 1 the barra_m3_6 entry; any other
     * position throws IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {


        Word wordclic = wordsList.get(position);

        int titulo = wordclic.getTitulo();
        int cantidad = wordclic.getCantidad();
        int series = wordclic.getSeries();
        String cantidad_a = wordclic.getCantidad_a();
        String series_a = wordclic.getSeries_a();
        String gif = wordclic.getGif();
        String video = wordclic.getVideo();
        int texto = wordclic.getTexto();

        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit finishes writing before the detail activity is started; its result is ignored.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the other routines' lists, the entries differ in the last argument: "5" for the first
     * and "4" for the second, after hint_series. Both keep hint_reps then "15".
     */
    private void prepareWordsList() {

        Word word = new Word("c92QRrBHM30", R.string.barra_m3_21, R.string.musculo_12, "barra_m3_21.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
        wordsList.add(word);
        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_12, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // true makes the menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,
                        "Share with"));
                return true;

            case R.id.action_versiongold:
                Intent versionpro = new Intent(Intent.ACTION_VIEW);
                versionpro.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                startActivity(versionpro);
        }

        if (id == R.id.otrasapps) {
            Intent more = new Intent(Intent.ACTION_VIEW);
            more.setData(Uri
                    .parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivity(more);
        }

        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // Marks the request for the test device, loads the banner, then adds a listener whose two
        // callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        /* Load the Banner ads */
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

    /* Overridden methods of the Activity Life Cycle */
    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a banner that was never assigned; onPause and onDestroy repeat the check.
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
            // Frees the banner together with the activity.
            mBottomBanner.destroy();
        }
    }

}
