/*
 * Shows one fixed day of a barbell routine as a one-column list of four exercises, with a bottom
 * banner ad and a toolbar menu for sharing and store links. onCreate prepares the header, starts
 * the banner's ad request, sets the toolbar and attaches an AdapterRutina that calls itemClicked
 * for taps. The exercise list is filled last. A tap saves the chosen Word's fields to the private
 * "spWords" preferences and then launches DetailRutinasActivity. The banner is resumed, paused and
 * destroyed alongside the activity.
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

public class R1Dia29Activityy extends AppCompatActivity implements AdapterRutina.ClickListener {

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
     * Used only by setUpBottomBanner, where addTestDevice marks ad requests from that device as
     * tests.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rutinas_ejercicios);


        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina7);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // Header count written by hand; it equals the four Words from prepareWordsList only as
        // long as both are changed together.
        t_nEjercicios.setText("4");

        ImageView back = (ImageView)findViewById(R.id.image);
        back.setImageResource(R.drawable.rutina_7);


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar depends on this toolbar being set first; the up arrow enabled next
        // is handled as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dia29);
        // Kept in a field so each tap in itemClicked can open an editor on it.
        mSharedPreferences = getSharedPreferences("spWords",
                Context.MODE_PRIVATE);
        wordsList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter starts with the empty wordsList, which prepareWordsList fills at the end of
        // onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

        mRecyclerView.setHasFixedSize(true);
        // Makes this activity the adapter's ClickListener, so row taps arrive in itemClicked with
        // their position.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // One span per row gives a vertical single-column layout.
        mRecyclerView.setLayoutManager(new GridLayoutManager(R1Dia29Activityy.this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();
    }

    @Override
    public void itemClicked(View v, int Position)
    {
        // Position must be between 0 and 3 for this day's four entries; List.get throws
        // IndexOutOfBoundsException otherwise.
        Word word = wordsList.get(Position);
        int titulo = word.getTitulo();
        int cantidad = word.getCantidad();
        int series = word.getSeries();
        String cantidad_a = word.getCantidad_a();
        String series_a = word.getSeries_a();
        String gifUrl = word.getGif();
        String videoI = word.getVideo();
        int textoR = word.getTexto();

        // All taps share the same eight keys, so the stored values always describe the most recent
        // tap.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gifUrl);
        mEditor.putString("video", videoI);
        mEditor.putInt("texto", textoR);
        // Because commit() is synchronous, the values are saved before the detail activity starts
        // on the following lines.
        mEditor.commit();

        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
        startActivity(intent);

    }


    /**
     * Appends four exercises in display order, each with an identifier string, the same name
     * resource twice, a gif file name, and the reps and series hints with "12" and "4". The list
     * is never cleared here, so a repeated call would show each exercise twice.
     */
    private void prepareWordsList()
    {

        Word word = new Word("8MSIKTs9b24", R.string.barra_m1_4, R.string.barra_m1_4, "barra_m1_4.gif", R.string.hint_reps, "12", R.string.hint_series, "4");
        wordsList.add(word);

        Word word2 = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.barra_m1_5, "barra_m1_5.gif", R.string.hint_reps, "12", R.string.hint_series, "4");
        wordsList.add(word2);

        Word word3 = new Word("aQBhCmanBe8", R.string.barra_m1_9, R.string.barra_m1_9, "barra_m1_9.gif", R.string.hint_reps, "12", R.string.hint_series, "4");
        wordsList.add(word3);

        Word word4 = new Word("yeTtpNDL0k8", R.string.barra_m1_10, R.string.barra_m1_10, "barra_m1_10.gif", R.string.hint_reps, "12", R.string.hint_series, "4");
        wordsList.add(word4);



    }


    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share returns true after its chooser. The store-link branches open a view intent and
        // carry on to the home check. The home arrow ends the activity, and unmatched ids go to
        // the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            // The app's store address goes out as plain text through a chooser, so the user picks
            // the app that receives it.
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
            // Returns to the previous screen by finishing this one.
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an ad request tagged with DEVICE_ID, loads it, and attaches a listener with empty
     * loaded and closed callbacks.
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
        // The banner resumes after the activity, guarded against a view that was never assigned.
        if (mBottomBanner != null ){ mBottomBanner.resume();}
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The banner pauses along with the activity.
        if (mBottomBanner != null ){ mBottomBanner.pause();}

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The banner is released when the activity is destroyed.
        if (mBottomBanner != null ){ mBottomBanner.destroy();}
    }


}
