/*
 * Shows an exercise routine as a one-column list of seven exercises under a header, with a bottom
 * banner ad and a share menu. onCreate builds the header, banner and toolbar, attaches the
 * RecyclerView, and calls prepareWordsList last to fill wordsList in display order. The adapter
 * calls back into itemClicked with a row position. That method reads the matching Word, stores its
 * fields under fixed keys in the "spWords" preferences, and opens DetailRutinasActivity. The
 * banner follows the activity through onResume, onPause and onDestroy.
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

public class R10M4Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner; the other two routine
     * activities in this package declare the same value.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
    TextView t_level;
    /**
     * Holds literal text set in onCreate; the text is not computed from wordsList.
     */
    TextView t_nEjercicios;
    //RecyclerView
    private RecyclerView mRecyclerView;
    /**
     * Gets this activity as its ClickListener in onCreate, so row taps arrive in itemClicked.
     */
    AdapterRutina mRecyclerAdapter;
    /**
     * Exercises in display order. itemClicked indexes this list by the adapter position, so the
     * adapter's rows and these entries must stay in the same order.
     */
    private List<Word> wordsList;
    private Context mContext;
    /**
     * Opened once in onCreate on the "spWords" file. itemClicked writes the tapped exercise into
     * it.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * A fresh editor is taken from mSharedPreferences on every click and stored here.
     */
    private SharedPreferences.Editor mEditor;

    private Toolbar mToolBar;


    /**
     * The lifecycle methods at the end of the class forward resume, pause and destroy to it only
     * when it is non-null.
     */
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below. findViewById returns null for a
        // missing id, and the setText or setImageResource call that follows would then throw
        // NullPointerException.
        setContentView(R.layout.activity_rutinas_ejercicios);

        t_level = (TextView) this.findViewById(R.id.t_level);
        t_level.setText(R.string.musculo_5);

        t_nEjercicios = (TextView) this.findViewById(R.id.t_nEjercicios);
        // This count matches the seven Word entries added in prepareWordsList. Adding or removing
        // an entry there needs this text changed by hand.
        t_nEjercicios.setText("7");

        ImageView imgV = (ImageView) this.findViewById(R.id.image);
        imgV.setImageResource(R.drawable.rutina_7);

//External Advertisement begins
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Set the AdListener.
        setUpBottomBanner();
//External Advertisement ends

//ToolBar
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar is used only after this call, so it returns the bar backed by
        // mToolBar.
        setSupportActionBar(mToolBar);
        // Shows the Up arrow. A tap on it reaches onOptionsItemSelected as android.R.id.home,
        // which finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.rutinas10);


        // MODE_PRIVATE limits the file to this app. All three routine activities here open the
        // same "spWords" name, so they write the same keys.
        mSharedPreferences = getSharedPreferences
                ("spWords",
                        Context.MODE_PRIVATE);

        wordsList = new ArrayList<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
        // The adapter receives wordsList while it is still empty. prepareWordsList fills it at the
        // end of onCreate.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);


        // Tells the RecyclerView that its own size does not depend on the adapter's content.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 puts one exercise on each row, like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        prepareWordsList();


    }

    /**
     * Saves the tapped Word and opens the detail screen. Position is used directly as a list
     * index, so any value outside 0 to 6 for this seven-entry list throws
     * IndexOutOfBoundsException.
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

        // Every click writes the same eight keys, so the preferences hold only the most recently
        // tapped exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", titulo);
        mEditor.putInt("cantidad", cantidad);
        mEditor.putInt("series", series);
        mEditor.putString("cantidad_a", cantidad_a);
        mEditor.putString("series_a", series_a);
        mEditor.putString("gif", gif);
        mEditor.putString("video", video);
        mEditor.putInt("texto", texto);
        // commit writes synchronously on the UI thread before startActivity below runs; its
        // boolean result is not checked.
        mEditor.commit();

        //Directo A una Nueva Activity
        Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);

        // The intent carries no extras; the exercise data travels only through the preferences
        // written above.
        startActivity(intent);


    }


    // Fills the list with the exercises of this routine.
    private void prepareWordsList() {

        // The text after hint_reps is "15" in every entry. The text after hint_series runs 2, 1,
        // 2, 1, 2, 1, 2 over the seven entries, in the order they appear in the list.
        Word youtube = new Word("UXKtMxFOe6M", R.string.barra_m3_1, R.string.musculo_5, "barra_m3_1.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(youtube);

        youtube = new Word("0DKT1f5h0wM", R.string.barra_m3_7, R.string.musculo_5, "barra_m3_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("zQdnfZpEVho", R.string.barra_m3_9, R.string.musculo_5, "barra_m3_9.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(youtube);

        youtube = new Word("zaeHcX6VDFU", R.string.barra_m3_11, R.string.musculo_5, "barra_m3_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("c1yUntywnEM", R.string.barra_m3_14, R.string.musculo_5, "barra_m3_14.gif", R.string.hint_reps , "15", R.string.hint_series, "2");
        wordsList.add(youtube);

        youtube = new Word("1FDYUAsPMV8", R.string.barra_m3_20, R.string.musculo_5, "barra_m3_20.gif", R.string.hint_reps, "15", R.string.hint_series, "1");
        wordsList.add(youtube);

        youtube = new Word("NIODZmelDQI", R.string.barra_m3_6, R.string.musculo_5, "barra_m3_6.gif", R.string.hint_reps, "15", R.string.hint_series, "2");
        wordsList.add(youtube);


    }

    //MENUS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the items inflated from menu_share show.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share and home branches return true. The two store-link branches start their
        // activity, then fall through to the home check and to super.onOptionsItemSelected.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Builds an ACTION_SEND plain-text intent and wraps it in a chooser, so the user picks
            // the target app on each share.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
            return true;
        }

        if (id == R.id.action_versiongold) {
            // Opens a store listing URI in whatever app handles ACTION_VIEW for it.
            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(launchNewIntent);
        }

        if (id == R.id.otrasapps) {
            // Uses the same ACTION_VIEW pattern as the branch above, with a different store URI.
            Intent misApps = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(misApps);
        }

        // Handles the Up arrow enabled in onCreate. finish returns the user to the previous
        // activity on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Log.i("ActionBar", "Atrás!");
            this.finish();

            return true;
        }

        // Items not matched above reach the superclass here, and so do the two store-link items.
        return super.onOptionsItemSelected(item);
    }


    //Métodos Para el Banner de AdMob

    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device matching DEVICE_ID as test requests; other
        // devices get normal ad requests.
        AdRequest adRequestBottom = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequestBottom);
        // The listener is attached after loadAd is called. Both callbacks are empty, so load and
        // close events trigger nothing.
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
            // Lets the banner resume the work it paused in onPause.
            mBottomBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is out of the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is torn down; no later call uses it.
            mBottomBanner.destroy();
        }
    }


}
