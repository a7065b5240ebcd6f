package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R3.Rutinas;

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
import android.view.MenuInflater;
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
 * Screen for one routine: shows a fixed list of barbell exercises and, on tap, hands the chosen
 * exercise to the detail screen through shared preferences, not through Intent extras.
 */
public class Rutina3R8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
    TextView t_level;
    TextView t_nEjercicios;

    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    //Banners
    private AdView mBottomBanner;

    //El contexto de la aplicación.
    private Context mContext;

    private RecyclerView mRecyclerView;
    AdapterRutina mRecyclerAdapter;
    private List<Word> wordsList;
    private Toolbar mToolBar;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutinas_ejercicios);
        t_level = (TextView)findViewById(R.id.t_level);
        t_level.setText(R.string.rutina3);
        t_nEjercicios = (TextView)findViewById(R.id.t_nEjercicios);
        // Shown as a literal, so it must be kept by hand equal to the number of entries added in
        // prepareWordsList, which is 12 here.
        t_nEjercicios.setText("12");

        ImageView imgview = (ImageView) findViewById(R.id.image);
        imgview.setImageResource(R.drawable.rutina_3);
        // =======================================
        // Vistas.
        // =======================================
        // Banners.
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);

        // Carga los banners.
        setUpBottomBanner();

        // =======================================
        // ToolBar.
        // =======================================

        // Obtiene la referencia del Toolbar.
        mToolBar = (Toolbar)findViewById(R.id.toolbar);
        // Enlaza el Toolbar a la actividad.
        setSupportActionBar(mToolBar);
        // Muestra el botón de navegación izquierdo.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Muestra el título en el Toolbar.
        getSupportActionBar().setTitle(R.string.rutinas8);

       // =======================================
        // SharedPreferences.
        // =======================================

        // Obtiene la instancia SharedPreferences con su nombre único.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // The adapter keeps this same list instance, so entries added to it later in onCreate are
        // the ones it displays.
        wordsList = new ArrayList<>();

        // =======================================
        // RecyclerView.
        // =======================================

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        // The application context is passed, not this activity.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // Indica al sistema que el contenido del RecyclerView tiene tamaño fijo.
        mRecyclerView.setHasFixedSize(true);
        // Clicks are delivered to itemClicked, whose position indexes wordsList; the list and the
        // adapter must stay in the same order.
        mRecyclerAdapter.setListener(this);

        // Establece la animación por defecto.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Establece el tipo de Layout Manager a usar en la presentación de los datos.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Asigna el adapter al RecyclerView.
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // =======================================

        // Carga el ArrayList con los datos.
        prepareWordsList();
    }

    @Override
    public void itemClicked(View view, int position) {

        // Position comes from the adapter over the same list, so it is within 0 to size minus 1
        // while the two stay in step.
        Word word = wordsList.get(position);
        int rutina_titulo = word.getTitulo();
        int rutina_cantidad = word.getCantidad();
        int rutina_series = word.getSeries();
        String rutina_cantidad_a = word.getCantidad_a();
        String rutina_series_a = word.getSeries_a();
        String rutina_gif = word.getGif();
        String rutina_Video = word.getVideo();
        int rutina_texto = word.getTexto();
        // Every field is written under fixed keys in the shared "spWords" file; the detail screen
        // must read these same keys, and each tap overwrites the previous exercise.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", rutina_titulo);
        mEditor.putInt("cantidad", rutina_cantidad);
        mEditor.putInt("series", rutina_series);
        mEditor.putString("cantidad_a", rutina_cantidad_a);
        mEditor.putString("series_a", rutina_series_a);
        mEditor.putString("gif", rutina_gif);
        mEditor.putString("video", rutina_Video);
        mEditor.putInt("texto", rutina_texto);
        // commit writes synchronously before startActivity, so the detail screen reads the values
        // just stored rather than an older selection.
        mEditor.commit();
        // No extras are attached; the detail screen relies only on the preferences written above.
        Intent intent1 = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent1);
    }

    /**
     * Builds the 12 entries in display order. Arguments follow Word's constructor: video id, two
     * text resources, gif file name, reps hint and value, series hint and value. Every entry here
     * uses 12 reps and 1 series.
     */
    private void prepareWordsList() {

        Word r1  = new Word("MqrHz96JmvU",R.string.barra_m1_13,R.string.barra_m1_13,"barra_m1_13.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r1);
        Word r2  = new Word("lnQN-X_h2qE",R.string.barra_m2_4,R.string.barra_m2_4,"barra_m2_4.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r2);
        Word r3  = new Word("hkuK253k2YA",R.string.barra_m1_5,R.string.barra_m1_5,"barra_m1_5.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r3);
        Word r4  = new Word("k17nuDRp2l0",R.string.barra_m6_6,R.string.barra_m6_6,"barra_m6_6.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r4);
        Word r5  = new Word("uzgmDpCYrDU",R.string.barra_m7_5,R.string.barra_m7_5,"barra_m7_5.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r5);
        Word r6  = new Word("3x9CD2-sm40",R.string.barra_m8_6,R.string.barra_m8_6,"barra_m8_6.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r6);
        Word r7  = new Word("Hh1lqhK6txM",R.string.barra_m9_3,R.string.barra_m9_3,"barra_m9_3.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r7);
        Word r8  = new Word("GunhvoHyarM",R.string.barra_m1_14,R.string.barra_m1_14,"barra_m1_14.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r8);
        Word r9  = new Word("2e77cHGVTAk",R.string.barra_m2_5,R.string.barra_m2_5,"barra_m2_5.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r9);
        Word r10  = new Word("sZkBV9rtU_k",R.string.barra_m6_1,R.string.barra_m6_1,"barra_m6_1.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r10);
        // Same exercise, video and gif as entry 9, so it appears twice in the list.
        Word r11  = new Word("2e77cHGVTAk",R.string.barra_m2_5,R.string.barra_m2_5,"barra_m2_5.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r11);
        Word r12  = new Word("0TdbrRvlJA8",R.string.barra_m1_6,R.string.barra_m1_6,"barra_m1_6.gif",R.string.hint_reps,"12",R.string.hint_series,"1");
        wordsList.add(r12);


    }

    /**
     * Infla el Menú y lo agrega en el Toolbar.
     *
     * @param menu Menú de Opciones.
     * @return Si la acción tuvo éxito.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Obtiene la referencia del inflater.
        MenuInflater inflater = getMenuInflater();
        // Both Rutina3 screens inflate the same menu, so the ids handled in onOptionsItemSelected
        // are shared between them.
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }

    /**
     * Permite crear la acción de los botones del menú.
     *
     * @param item Ítem seleccionado del Menú de Opciones.
     * @return Si la acción tuvo éxito.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //El id correspondiente al botón del Action Bar.
        if (id == R.id.action_share) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The link to this app's store page is the text that gets shared.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            return true;
        }
        // This branch and the next have no return, so they fall through to the home check and then
        // to super.onOptionsItemSelected.
        if (id == R.id.action_versiongold) {

            Intent goldIntent = new Intent(Intent.ACTION_VIEW);
            goldIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
            startActivity(goldIntent);
        }
        if (id == R.id.otrasapps) {

            Intent otrasIntent = new Intent(Intent.ACTION_VIEW);
            otrasIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));
            startActivity(otrasIntent);
        }

        // ActionBar.

        // El id correspondiente al botón 'Home' de la action bar.
        if (item.getItemId() == android.R.id.home) {
            // Define la acción.
            Log.i("ActionBar", "Atrás!");
            // Home closes this screen instead of going up to an explicit parent, so the user lands
            // on whatever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Configura el banner inferior.
     */
    private void setUpBottomBanner() {

        // Construye una solicitud de anuncio.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Carga el anuncio en el objeto AdView.
        mBottomBanner.loadAd(adRequest);

        // Establece un bloque de escucha para la carga del banner.
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty; the listener has no effect on behavior.
            @Override
            public void onAdLoaded() {
                // Código a ejecutar cuando se ha cargado un anuncio.
            }

            @Override
            public void onAdClosed() {
                // Código a ejecutar cuando se ha cerrado el anuncio y se vuelve a la actividad.
            }
        });
    }

    /**
     * Se llama cuando la actividad actual se reanuda desde el estado de suspensión.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reanuda cualquier AdView que se haya pausado.
        if (mBottomBanner != null) {
            // The null check matters only if findViewById in onCreate found no banner view.
            mBottomBanner.resume();
        }
    }

    /**
     * Se llama cuando la actividad pasa a segundo plano.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Pausa el AdView.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Se llama antes de destruir la actividad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destruye el AdView.
        if (mBottomBanner != null) {
            // The banner is destroyed after super.onDestroy, once the activity teardown has
            // started.
            mBottomBanner.destroy();
        }
    }
}
