/*
 * Shows a fixed list of nine barbell exercises for one routine in a single-column RecyclerView,
 * with a header, a toolbar with a share and store menu, and a bottom banner ad. onCreate builds
 * the views, wires the adapter with this activity as its click listener, then fills wordsList. A
 * click on a row copies that row's Word fields into the "spWords" preferences file and opens
 * DetailRutinasActivity with an Intent that has no extras. The banner follows the activity
 * lifecycle through onResume, onPause and onDestroy.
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

public class Rutina2R7Activity extends AppCompatActivity implements AdapterRutina.ClickListener  {

    TextView t_level;
    TextView t_nEjercicios;

    /**
     * Passed to addTestDevice in setUpBottomBanner, so that device is served test ads rather than
     * live ones.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    private AdView mBottomBanner;
    private Context mContext;

    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter. itemClicked uses a row position as an index into it, so the
     * order of adds in prepareWordsList is the display order.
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
        // Typed by hand and not computed from the list, so it must be kept equal to the nine
        // entries prepareWordsList adds.
        t_nEjercicios.setText("9");

        ImageView iv = (ImageView) findViewById(R.id.image);
        iv.setImageResource ( R.drawable.rutina_2 );

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( mToolBar );
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.rutinas7);

        // itemClicked writes the selected exercise's keys into this private file.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE );//Preferencias modo privado

        // Created before the adapter because the adapter is constructed with this same list
        // reference.
        wordsList = new ArrayList<Word>();
        mRecyclerView = (RecyclerView) findViewById( R.id.reciclador );
        mRecyclerAdapter = new AdapterRutina( getApplicationContext(), wordsList );
        // Tells the RecyclerView that its own size doesn't depend on the adapter's contents, which
        // lets it skip some layout passes.
        mRecyclerView.setHasFixedSize( true );

        mRecyclerAdapter.setListener( this );

        mRecyclerView.setItemAnimator( new DefaultItemAnimator() );
        // A grid with a span count of 1 lays rows out as a single vertical column.
        mRecyclerView.setLayoutManager( new GridLayoutManager( this, 1 ) );

        mRecyclerView.setAdapter( mRecyclerAdapter );
        // Runs after setAdapter and appends the rows to the same list instance the adapter was
        // given.
        prepareWordsList();
    }

    @Override
    public void itemClicked( View view, int position ) {
        // The position comes from the adapter, and an index outside wordsList throws
        // IndexOutOfBoundsException.
        Word word = wordsList.get( position );

        int titulo = word.getTitulo();
        int hint_reps = word.getCantidad();
        int hint_series = word.getSeries();
        String reps = word.getCantidad_a();
        String series = word.getSeries_a();
        String gif = word.getGif();
        String video = word.getVideo();
        int extra = word.getTexto();

        // A new editor is taken on each click, and the field keeps only the latest one.
        mEditor = mSharedPreferences.edit();

        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", hint_reps);
        mEditor.putInt("series", hint_series);
        mEditor.putString("cantidad_a", reps);
        mEditor.putString("series_a", series);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", extra);

        // commit writes synchronously, so the values are stored before the detail screen is
        // started.
        mEditor.commit();

        // The Intent carries no extras, so the preferences written above are the only data handed
        // over.
        Intent mIntent = new Intent( getApplication(), DetailRutinasActivity.class );
        startActivity( mIntent );
    }


    /**
     * Appends nine exercises in screen order. Each entry passes one string resource twice, a gif
     * name matching that resource, the reps hint with "15", and the series hint with a series
     * count.
     */
    private void prepareWordsList() {

        Word word = new Word("ePEQpEVbALU", R.string.barra_m8_2, R.string.barra_m8_2, "barra_m8_2.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("0_O8BkrS0ns", R.string.barra_m7_3, R.string.barra_m7_3, "barra_m7_3.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        word = new Word("gOW7JYrP3xw", R.string.barra_m6_4, R.string.barra_m6_4, "barra_m6_4.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
        wordsList.add(word);

        // The first three entries use "4" series; from here on the count is "2".
        word = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.barra_m3_1, "barra_m3_1.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("5HB0bc4sGpQ", R.string.barra_m2_6, R.string.barra_m2_6, "barra_m2_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(word);

        word = new Word("ArEkpNtyN3k", R.string.barra_m8_7, R.string.barra_m8_7, "barra_m8_7.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("I4uDAyk25nw", R.string.barra_m7_8, R.string.barra_m7_8, "barra_m7_8.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("GPAhm5A-am4", R.string.barra_m6_9, R.string.barra_m6_9, "barra_m6_9.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
        wordsList.add(word);

        word = new Word("E3_Kr-3FZwE", R.string.barra_m3_10, R.string.barra_m3_10, "barra_m3_10.gif", R.string.hint_reps, "15", R.string.hint_series,"2");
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
            // Plain-text share through a system chooser. Returning true marks the item as handled.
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

            // This branch doesn't return, so control goes on to the home check below and ends in
            // the superclass call.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(i);

        }

        if ( id == R.id.otrasapps ) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(i);
        }

        // The up arrow enabled in onCreate arrives as android.R.id.home, and finish closes this
        // screen so the previous one shows again.
        if ( menuItem.getItemId() == android.R.id.home  ) {
            // app icon in action bar clicked; return home
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        } else {
            // Any other id, including the two store links above, gets the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Builds a request that marks DEVICE_ID as a test device and loads it at once. The listener is
     * attached afterwards and its callbacks are empty, so load and close events change nothing
     * here.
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
        // Resumed after super, so ad refresh restarts only when the screen is back in the
        // foreground.
        if ( mBottomBanner != null ) {
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused while the screen is hidden so the banner stops refreshing in the background.
        if ( mBottomBanner != null ) {
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed together with the activity to release the banner's resources.
        if ( mBottomBanner != null ) {
            mBottomBanner.destroy();
        }
    }

}
