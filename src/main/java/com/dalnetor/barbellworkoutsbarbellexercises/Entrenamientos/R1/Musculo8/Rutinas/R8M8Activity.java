/*
 * Shows a fixed routine of eleven barbell exercises for one muscle group as a one-column list,
 * with a header, a bottom banner ad and an action bar menu. onCreate builds the views, opens the
 * "spWords" preferences and attaches an adapter to wordsList, then prepareWordsList fills that
 * list. Tapping a row calls itemClicked, which copies that exercise's fields into the preferences
 * and then opens DetailRutinasActivity. The banner is loaded in onCreate, and the later lifecycle
 * callbacks pause, resume and destroy it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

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
 * Implements AdapterRutina.ClickListener so the adapter can report row taps back through
 * itemClicked once setListener(this) has been called.
 */
public class R8M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener{
    AdapterRutina mRecyclerAdapter;
    TextView t_level, t_nEjercicios;
    private RecyclerView mRecyclerView;

    private List<Word> wordsList;

    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice, so the device with this ID gets test ads instead
     * of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private Context mContext;

    /**
     * Opened in onCreate and written on each tap in itemClicked. The editor field is replaced with
     * a new edit() on every tap.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the Layout
        setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView)
                findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_9);


        t_nEjercicios = (TextView)
                findViewById(R.id.t_nEjercicios);
        // The count is typed in by hand and is not worked out from the list, so it must match the
        // number of entries added in prepareWordsList, which is currently 11.
        t_nEjercicios.setText("11");


        ImageView image =
                (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_2);


        // The banner view must be assigned before setUpBottomBanner runs, because that method
        // calls loadAd on it right away.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Shows the up arrow. Tapping it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas8);


        // This must be opened before any row can be tapped, because itemClicked calls edit() on it
        // without a null check.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);


        wordsList = new ArrayList<>();

        // RecyclerView setup
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);

        // The RecyclerView's own size does not depend on how many items the adapter has, so
        // changes to the adapter's content do not force a new layout pass.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a span count of 1 puts every row in one full-width column, so it behaves
        // like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The list is filled after the adapter and listener are attached. It is filled here in
        // onCreate, so it happens before the user can tap anything.
        prepareWordsList();
    }

    public void itemClicked (View view,int position)
    {
        // The position comes from the adapter and is used directly as an index into wordsList, so
        // it must fall between 0 and size()-1. For example, tapping the first row gives index 0,
        // which is the barra_m9_12 entry.
        Word word = wordsList.get(position);

        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();

        int texto = word.getTexto();

        // A fresh editor is taken on each tap. The eight keys it writes overwrite the values from
        // any earlier tap.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);

        mEditor.putInt("texto", texto);

        // commit() writes to storage before it returns, so every value is saved before the detail
        // screen is started on the next line.
        mEditor.commit();

        startActivity(new Intent(getApplication(), DetailRutinasActivity.class));
    }

    /**
     * Appends the entries in display order. Each Word gets a video ID, the exercise title and
     * muscle string resources, a gif file name, and two hint resources, each paired with a quoted
     * number ("15" and "1").
     */
    private void prepareWordsList() {

        Word word = new Word(
                "UpeQDYAVK2s",
                R.string.barra_m9_12,
                R.string.musculo_9,
                "barra_m9_12.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        word = new Word(
                "Hh1lqhK6txM",
                R.string.barra_m9_3,
                R.string.musculo_9,
                "barra_m9_3.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        word = new Word(
                "qIvyeeHmMRQ",
                R.string.barra_m9_4,
                R.string.musculo_9,
                "barra_m9_4.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        word = new Word(
                "pSS4m5o-L2o",
                R.string.barra_m9_5,
                R.string.musculo_9,
                "barra_m9_5.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        word = new Word(
                "r8hVOsK1aas",
                R.string.barra_m9_6,
                R.string.musculo_9,
                "barra_m9_6.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);


        word = new Word(
                "SMvzBHcu_UI",
                R.string.barra_m9_7,
                R.string.musculo_9,
                "barra_m9_7.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);


        word = new Word(
                "ZKWJK4TNk4k",
                R.string.barra_m9_8,
                R.string.musculo_9,
                "barra_m9_8.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);


        word = new Word(
                "Jg9cQ-UTT_w",
                R.string.barra_m9_9,
                R.string.musculo_9,
                "barra_m9_9.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);


        word = new Word(
                "47O2YtExQQg",
                R.string.barra_m9_2,
                R.string.musculo_9,
                "barra_m9_2.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        // This has the same arguments as the second entry, and the next entry repeats the third.
        // So rows 2 and 10, and rows 3 and 11, show the same exercise, and the header count of 11
        // includes both copies of each.
        word = new Word(
                "Hh1lqhK6txM",
                R.string.barra_m9_3,
                R.string.musculo_9,
                "barra_m9_3.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);

        word = new Word(
                "qIvyeeHmMRQ",
                R.string.barra_m9_4,
                R.string.musculo_9,
                "barra_m9_4.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"
        );
        wordsList.add(word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated menu_share items appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            // Sends the store link as plain text through the system chooser, titled "Share with".
            // This branch returns true, so the tap is treated as handled.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            return true;
        }

        // The next two branches open store pages with ACTION_VIEW. They have no return statement,
        // so after starting the activity the method goes on to the home check and the super call.
        if (id == R.id.action_versiongold) {

            Intent versiongold = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(versiongold);
        }

        if (id == R.id.otrasapps) {

            Intent otrasapps = new Intent(Intent.ACTION_VIEW , Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasapps);
        }

        // Handles the up arrow enabled in onCreate. finish() closes this screen and leaves the one
        // below it on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar",            "Atr\u00e1s!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpBottomBanner() {
        // Set up the Bottom banner Ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request is built and loading starts before the listener is set. Both listener
        // callbacks are empty, so load and close events have no effect.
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
        if (mBottomBanner != null) {
            // Forwards the activity's resume to the banner so its ad activity restarts.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner along with the activity stops its ad work while the screen is not
            // in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources once the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
