/*
 * Shows a fixed twelve-exercise barbell routine in a single column and passes the tapped exercise
 * on to a detail screen. onCreate fills in the header, starts the bottom banner and sets up the
 * toolbar. It then binds AdapterRutina to wordsList and fills the list in prepareWordsList.
 * itemClicked turns a tapped position back into its Word, commits that Word's fields to the shared
 * "spWords" preferences and then launches DetailRutinasActivity. The menu handles sharing, two
 * store pages and Up, and the banner is paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo6.Rutinas;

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

public class R8M6Activity extends AppCompatActivity implements AdapterRutina.ClickListener {

    /**
     * Registered as a test device in setUpBottomBanner, so that device is served test ads.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    // RecyclerView
    private Context mContext;
    private RecyclerView mRecyclerView;

    // Adapter
    AdapterRutina mRecyclerAdapter;

    // List
    private List<Word> wordsList;

    // Shared Preferences
    private SharedPreferences mSharedPreferences;
    /**
     * A fresh editor is taken on every tap; the field holds nothing between clicks.
     */
    private SharedPreferences.Editor mEditor;

    // AdView (bottom)
    private AdView mBottomBanner;

    // Toolbar
    private Toolbar mToolBar;

    /**
     * t_level gets the muscle name and t_nEjercicios the exercise count.
     */
    TextView  t_level,  t_nEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_7); //el nombre del musculo

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hardcoded; it matches the twelve entries in prepareWordsList only as long as both are
        // edited together, since nothing links the text to wordsList.size().
        t_nEjercicios.setText("12"); //cantidad de ejercicios que tiene esta rutina

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.rutina_5);

        // Bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // setUpBottomBanner dereferences mBottomBanner, so it has to follow the findViewById
        // above.
        setUpBottomBanner();

        // Toolbar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Valid only after setSupportActionBar; before it, getSupportActionBar() would return
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas8);//nombre de la rutina

        // Shared Preferences
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // Words List
        wordsList = new ArrayList<>();

        // RecyclerView
        mRecyclerView = findViewById(R.id.reciclador);
        // Built on the very list that prepareWordsList fills below.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(),wordsList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Span count 1: one exercise per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,1));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        // Fills the list after setAdapter without notifying the adapter; this completes within
        // onCreate.
        prepareWordsList();
    }

    /**
     * The tapped position indexes wordsList directly, so it must follow the insertion order of
     * prepareWordsList; a position outside 0 to 11 throws IndexOutOfBoundsException.
     */
    @Override
    public void itemClicked(View view, int position) {
        // Se creas 9 variables para almacenar los datos
        Word mWord = wordsList.get(position);

        int titulo = mWord.getTitulo();
        int cantidad = mWord.getCantidad();
        int series = mWord.getSeries();
        String cantidad_a = mWord.getCantidad_a();
        String series_a = mWord.getSeries_a();
        String gif = mWord.getGif();
        String video = mWord.getVideo();
        int texto = mWord.getTexto();



        // Data to Shared Preferences
        mEditor = mSharedPreferences.edit();
        // Overwrites the same eight keys on every tap.
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);

        // commit() is synchronous, so the write completes before the detail activity is started.
        mEditor.commit();

        // To DetailActivity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    };


    /**
     * Entries go in as barra_m7_11, 10, 19, 18, 17, 16, 15, 14, 13, 22, 21, 20, and the list shows
     * them in exactly this order. Constructor arguments are a video identifier, the name string
     * resource, the muscle string resource, the GIF file name, the repetitions hint and text, then
     * the series hint and text.
     */
    private void prepareWordsList() {
        Word word = new Word(
                "1UW7WB2j-50",
                R.string.barra_m7_11,
                R.string.musculo_7,
                "barra_m7_11.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1"

        );
        // Every entry in this routine uses "15" repetitions and "1" series.
        wordsList.add(word);


        word = new Word(
                "Ai2nNHpF-VI",
                R.string.barra_m7_10,
                R.string.musculo_7,
                "barra_m7_10.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "-oDea5RXQwg",
                R.string.barra_m7_19,
                R.string.musculo_7,
                "barra_m7_19.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        // Index 2: barra_m7_19, placed between 10 and 18 rather than in numeric order.
        wordsList.add(word);
        word = new Word(
                "HM6dOVRtag4",
                R.string.barra_m7_18,
                R.string.musculo_7,
                "barra_m7_18.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "2U73BepNO-I",
                R.string.barra_m7_17,
                R.string.musculo_7,
                "barra_m7_17.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(

                "_tMmqWRR9jo",
                R.string.barra_m7_16,
                R.string.musculo_7,
                "barra_m7_16.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        // barra_m7_16 with this video identifier is also the first entry of R9M6Activity, where it
        // has "4" series; each screen builds its own Word objects.
        wordsList.add(word);
        word = new Word(
                "E_l9EiQOvlU",
                R.string.barra_m7_15,
                R.string.musculo_7,
                "barra_m7_15.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "kP3lsV51r_w",
                R.string.barra_m7_14,
                R.string.musculo_7,
                "barra_m7_14.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "kcvIlI96JwQ",
                R.string.barra_m7_13,
                R.string.musculo_7,
                "barra_m7_13.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        // barra_m7_13 also appears in R7M6Activity, there with "5" series.
        wordsList.add(word);
        word = new Word(
                "G82bd1oOk1E",
                R.string.barra_m7_22,
                R.string.musculo_7,
                "barra_m7_22.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "-0gfNtSHQhA",
                R.string.barra_m7_21,
                R.string.musculo_7,
                "barra_m7_21.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        wordsList.add(word);
        word = new Word(
                "xLpn1wjk_OI",
                R.string.barra_m7_20,
                R.string.musculo_7,
                "barra_m7_20.gif",
                R.string.hint_reps,
                "15",
                R.string.hint_series,
                "1");
        // Twelfth and last entry (index 11), matching the "12" shown in the header.
        wordsList.add(word);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the app bar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // true lets the inflated menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share sends the store link as plain text through a system chooser and returns true to
        // consume the event.
        if(id==R.id.action_share){
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }
        // Opens the store page with ACTION_VIEW; with no return here, control goes on to the home
        // check and then to super.onOptionsItemSelected.
        if(id==R.id.action_versiongold){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(browserIntent);
        }

        if(id==R.id.otrasapps){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(browserIntent);
        }

        // The Up arrow enabled in onCreate; finish() returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    private void setUpBottomBanner() {

        // Banner settings
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad is requested before the listener is set, and both callbacks are empty, so load
        // and close events have no effect.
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
        // Keeps the banner's ad activity in step with the screen being shown or hidden.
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

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
