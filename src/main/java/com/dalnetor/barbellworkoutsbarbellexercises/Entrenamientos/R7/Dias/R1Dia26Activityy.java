/*
 * Shows one fixed day of a barbell routine as a single-column list of six exercises, with a banner
 * ad at the bottom and a share and links menu in the toolbar. onCreate fills the header, starts
 * loading the banner, installs the toolbar and wires the RecyclerView to an AdapterRutina that
 * reports taps back through itemClicked. It then fills the word list. A tap copies the tapped
 * Word's fields into the private "spWords" preferences and only then starts DetailRutinasActivity.
 * The banner's resume, pause and destroy calls follow the activity's own lifecycle callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7.Dias;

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

public class R1Dia26Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

    TextView t_level, t_nEjercicios;

    AdapterRutina mRecyclerAdapter;
    private AdView mBottomBanner;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private List<Word> wordsList;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rutinas_ejercicios);



        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Hard-coded count shown in the header; it matches the six entries that prepareWordsList
        // adds but is not computed from the list, so editing the list means editing this text too.
        t_nEjercicios.setText("6");

        ImageView back = (ImageView)findViewById(R.id.image);
        back.setImageResource(R.drawable.rutina_7);




        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run before the getSupportActionBar calls below, which use the
        // action bar backed by this toolbar; the up arrow enabled next is what
        // onOptionsItemSelected handles as android.R.id.home.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia26);
        // Opened once here and reused by every tap in itemClicked, which writes the selected
        // exercise into this file.
        mSharedPreferences = getSharedPreferences("spWords",
                Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter is built while wordsList is still empty; prepareWordsList fills that same
        // list at the end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        // Registers this activity as the adapter's ClickListener, which is how a tapped row's
        // position reaches itemClicked.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A grid with a single span lays the rows out in one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(R1Dia26Activityy.this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View v, int Position)
    {
        // Position indexes wordsList directly, so it must lie in 0 to 5 here; List.get throws
        // IndexOutOfBoundsException for anything else.
        Word word = wordsList.get(Position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gifUrl = word.getGif();
        String videoI = word.getVideo();
        int textoR = word.getTexto();

        // Every tap writes the same eight keys, so each click overwrites the previous one and only
        // the last tapped exercise stays stored.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gifUrl);
        mEditor.putString("video", videoI);
        mEditor.putInt("texto", textoR);
        // commit() writes synchronously, so the write has finished before DetailRutinasActivity is
        // started on the next lines; apply() would finish it in the background instead.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }


    /**
     * Appends the day's six exercises in display order. Each Word gets an identifier string, the
     * same exercise-name string resource twice, a gif file name, and the reps and series hint
     * resources with the texts "12" and "3". It only appends, so a second call would list every
     * exercise twice.
     */
    private void prepareWordsList()
    {

        Word word = new Word("rfYorR_LMs4", R.string.barra_m8_10, R.string.barra_m8_10, "barra_m8_10.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word);

        Word word2 = new Word("vxIsSxTHJj0", R.string.barra_m8_12, R.string.barra_m8_12, "barra_m8_12.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word2);

        Word word3 = new Word("bvY1J1KyBLQ", R.string.barra_m8_14, R.string.barra_m8_14, "barra_m8_14.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word3);

        Word word4 = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.barra_m8_2, "barra_m8_2.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word4);

        Word word5 = new Word("EM6dZSEsgFk", R.string.barra_m8_1, R.string.barra_m8_1, "barra_m8_1.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word5);

        Word word6 = new Word("3x9CD2-sm40", R.string.barra_m8_6, R.string.barra_m8_6, "barra_m8_6.gif", R.string.hint_reps, "12", R.string.hint_series, "3");
        wordsList.add(word6);

    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids are checked in turn. Share returns true after opening a chooser. The two
        // store-link items start a view intent and then fall through to the later checks. The up
        // arrow finishes the activity, and any other id goes to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            // ACTION_SEND with type text/plain carries the app's store address as EXTRA_TEXT;
            // wrapping it in a chooser makes the user pick the receiving app each time.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(intent);
        }

        if (id == R.id.otrasapps) {
            Intent k = new Intent(Intent.ACTION_VIEW);
            k.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(k);
        }

        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            // Closing this activity returns to whichever screen started it.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one ad request tagged with DEVICE_ID, loads it into the banner, and then attaches a
     * listener whose loaded and closed callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomAdRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }


            @Override public void onAdClosed()
            {
            }
        });
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // The banner is resumed after the activity itself resumes; the null check skips the call
        // if the view was never assigned.
        if (mBottomBanner != null ){ mBottomBanner.resume();}
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing the banner with the activity keeps it from running while the screen is hidden.
        if (mBottomBanner != null ){ mBottomBanner.pause();}

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the banner when the activity is destroyed; onResume and onPause use the same
        // null guard.
        if (mBottomBanner != null ){ mBottomBanner.destroy();}
    }
}
