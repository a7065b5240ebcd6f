/*
 * Shows a fixed list of eleven barbell exercises for another routine in a single-column
 * RecyclerView, under the same header layout, toolbar menu and bottom banner ad. onCreate sets up
 * the views and the adapter, registers this activity as the row click listener and then fills
 * wordsList. Tapping a row stores that Word's fields in the "spWords" preferences file and then
 * starts DetailRutinasActivity, passing nothing through the Intent itself. onResume, onPause and
 * onDestroy keep the banner in step with the activity lifecycle.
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

public class Rutina2R8Activity extends AppCompatActivity implements AdapterRutina.ClickListener  {

    TextView t_level;
    TextView t_nEjercicios;

    /**
     * Given to addTestDevice when the banner request is built, so that device receives test ads
     * instead of live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;
    private Context mContext;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;
    /**
     * Holds the rows the adapter displays. The click position is used directly as an index here,
     * so the add order in prepareWordsList decides both what is shown and what is clicked.
     */
    private List<Word> wordsList;
    AdapterRutina mRecyclerAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) findViewById(R.id.t_level);
        t_level.setText(R.string.rutina2);

        t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
        // A literal, not derived from wordsList, so it has to match the eleven entries
        // prepareWordsList adds whenever that list is edited.
        t_nEjercicios.setText("11");

        ImageView iv = (ImageView) findViewById(R.id.image);
        iv.setImageResource ( R.drawable.rutina_2 );

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( mToolBar );
        // Safe to dereference only because setSupportActionBar installed the toolbar on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas8);

        // Private preferences file that itemClicked fills with the tapped exercise's data.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE );//Preferencias modo privado

        // Must exist before the adapter is built, since the adapter receives this list reference.
        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) findViewById( R.id.reciclador );
        mRecyclerAdapter = new AdapterRutina( getApplicationContext(), wordsList );
        // Declares that adapter changes don't resize the RecyclerView itself, so it can avoid a
        // full relayout for them.
        mRecyclerView.setHasFixedSize( true );

        mRecyclerAdapter.setListener( this );

        mRecyclerView.setItemAnimator( new DefaultItemAnimator() );
        // A span count of 1 turns the grid into a plain one-column list.
        mRecyclerView.setLayoutManager( new GridLayoutManager( this, 1 ) );

        mRecyclerView.setAdapter( mRecyclerAdapter );
        // Called after setAdapter and fills the very list object the adapter was constructed with.
        prepareWordsList();
    }

    @Override
    public void itemClicked( View view, int position ) {
        // An out-of-range position from the adapter would throw IndexOutOfBoundsException here.
        Word word = wordsList.get( position );

        int titulo = word.getTitulo();
        int hint_reps = word.getCantidad();
        int hint_series = word.getSeries();
        String reps = word.getCantidad_a();
        String series = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int extra = word.getTexto();

        // Each click starts a new editor, and the field only ever holds the most recent one.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", hint_reps);
        mEditor.putInt("series", hint_series);
        mEditor.putString("cantidad_a", reps);
        mEditor.putString("series_a", series);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", extra);

        // commit blocks until the write finishes, so the eight keys are in place before the next
        // screen is launched.
        mEditor.commit();

        // No extras are attached, so the preference keys just written are the whole hand-off to
        // the detail screen.
        Intent mIntent = new Intent( getApplication(), DetailRutinasActivity.class );
        startActivity( mIntent );
    }


    /**
     * Adds eleven exercises in display order. Every entry repeats one string resource in its
     * second and third arguments, names the matching gif, and pairs the reps hint with "15" and
     * the series hint with a series count.
     */
    private void prepareWordsList() {

        // The first four entries use "3" series.
        Word word = new Word("hkuK253k2YA", R.string.barra_m1_5, R.string.barra_m1_5, "barra_m1_5.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.barra_m9_6, "barra_m9_6.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        word = new Word("sZkBV9rtU_k", R.string.barra_m6_1, R.string.barra_m6_1, "barra_m6_1.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
        wordsList.add(word);

        // From this entry to the end the series count is "2", seven entries in all.
        word = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.barra_m3_6, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("4O2HCJJOR-8", R.string.barra_m2_8, R.string.barra_m2_8, "barra_m2_8.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("2UcTzFrPGJ0", R.string.barra_m6_10, R.string.barra_m6_10, "barra_m6_10.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("mIqi3sd2oDY", R.string.barra_m3_12, R.string.barra_m3_12, "barra_m3_12.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("E_YTRdNN9Z8", R.string.barra_m2_10, R.string.barra_m2_10, "barra_m2_10.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("Pq9ggVDsro4", R.string.barra_m1_2, R.string.barra_m1_2, "barra_m1_2.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("0TdbrRvlJA8", R.string.barra_m1_6, R.string.barra_m1_6, "barra_m1_6.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

    }

    //Creación del Menu en la Action Bar
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflar la manu para usar en la Action Bar
        getMenuInflater().inflate( R.menu.menu_share, menu );
        return true;
    }

    //Determina la option que se tome del menu
    @Override
    public boolean onOptionsItemSelected( MenuItem menuItem ) {

        int id = menuItem.getItemId();

        //Compartir la app
        if ( id == R.id.action_share ) {
            // Sends the store link as plain text through a chooser and returns true so no further
            // handling runs.
            Intent sendIntent = new Intent();
            sendIntent.setAction( Intent.ACTION_SEND );
            sendIntent.putExtra( Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType( "text/plain" );
            startActivity( Intent.createChooser(sendIntent, "Share with"));
            return true;
        }


        //Direccionar hacia el Play Store
        if ( id == R.id.action_versiongold ) {

            // With no return in this branch, execution continues to the home check, which fails,
            // and finishes in the superclass call.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);

        }

        // Same fall-through as the branch above: after the page opens, the superclass decides the
        // return value.
        if ( id == R.id.otrasapps ) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(i);
        }

        // The toolbar's up arrow reports android.R.id.home, and finish pops this activity off the
        // back stack.
        if ( menuItem.getItemId() == android.R.id.home  ) {
            // app icon in action bar clicked; return home
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        } else {
            // Default handling for every other item id, the two store links included.
            return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Creates a request with DEVICE_ID registered as a test device and starts loading immediately.
     * The listener is set afterwards, and both of its callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice( DEVICE_ID )
                .build();
        mBottomBanner.loadAd( adRequest );
        mBottomBanner.setAdListener( new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        } );
    }
    //AdMob

    @Override
    protected void onResume() {
        super.onResume();
        // super runs first, then the banner resumes so ads refresh only while this screen is
        // visible.
        if ( mBottomBanner != null ) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused whenever the activity leaves the foreground.
        if ( mBottomBanner != null ) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the banner here ties its lifetime to the activity's.
        if ( mBottomBanner != null ) {
            mBottomBanner.destroy();
        }
    }

}
