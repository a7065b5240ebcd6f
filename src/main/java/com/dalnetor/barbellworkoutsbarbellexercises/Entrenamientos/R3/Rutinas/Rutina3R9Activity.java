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
 * Same flow as the 12-exercise screen with this routine's own title and list: 15 exercises, each
 * at 18 reps and 1 series, passed to the detail screen through shared preferences.
 */
public class Rutina3R9Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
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
        // Hand-kept count that must match the 15 entries added in prepareWordsList.
        t_nEjercicios.setText("15");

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
        getSupportActionBar().setTitle(R.string.rutinas9);

       // =======================================
        // SharedPreferences.
        // =======================================

        // Obtiene la instancia SharedPreferences con su nombre único.
        mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

        // The adapter is built with this list instance, so entries added by prepareWordsList at
        // the end of onCreate are the ones displayed.
        wordsList = new ArrayList<>();

        // =======================================
        // RecyclerView.
        // =======================================

        mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

        // The application context is passed, not the activity.
        mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
        // Indica al sistema que el contenido del RecyclerView tiene tamaño fijo.
        mRecyclerView.setHasFixedSize(true);
        // Registers this activity for clicks; itemClicked uses the adapter position to index
        // wordsList directly.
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

        // Valid only while the adapter and wordsList stay the same list in the same order; the
        // position runs from 0 to 14 here.
        Word word = wordsList.get(position);
        int rutina_titulo = word.getTitulo();
        int rutina_cantidad = word.getCantidad();
        int rutina_series = word.getSeries();
        String rutina_cantidad_a = word.getCantidad_a();
        String rutina_series_a = word.getSeries_a();
        String rutina_gif = word.getGif();
        String rutina_Video = word.getVideo();
        int rutina_texto = word.getTexto();
        // The keys must match what the detail screen reads. The "spWords" file is shared with the
        // other routine screens, so only the last tapped exercise is kept.
        mEditor = mSharedPreferences.edit();
        mEditor.putInt("titulo", rutina_titulo);
        mEditor.putInt("cantidad", rutina_cantidad);
        mEditor.putInt("series", rutina_series);
        mEditor.putString("cantidad_a", rutina_cantidad_a);
        mEditor.putString("series_a", rutina_series_a);
        mEditor.putString("gif", rutina_gif);
        mEditor.putString("video", rutina_Video);
        mEditor.putInt("texto", rutina_texto);
        // The synchronous commit makes sure the values are stored before the detail activity
        // starts and reads them.
        mEditor.commit();
        // Nothing is passed in the Intent; the data travels only through the preferences.
        Intent intent1 = new Intent(getApplication(),DetailRutinasActivity.class);
        startActivity(intent1);
    }

    /**
     * 15 entries in display order, each with 18 reps and 1 series. The first argument is the video
     * id and the fourth is the gif file name; the title resource is passed twice.
     */
    private void prepareWordsList() {

        Word r1  = new Word("0TdbrRvlJA8",R.string.barra_m1_6,R.string.barra_m1_6,"barra_m1_6.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r1);
        Word r2  = new Word("vrF4ay46-Mu",R.string.barra_m2_7,R.string.barra_m2_7,"barra_m2_7.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r2);
        Word r3  = new Word("X7-hLipTyZY",R.string.barra_m1_8,R.string.barra_m1_8,"barra_m1_8.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r3);
        Word r4  = new Word("NLAkcuUknEo",R.string.barra_m6_2,R.string.barra_m6_2,"barra_m6_2.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r4);
        Word r5  = new Word("0_O8BkrS0ns",R.string.barra_m7_3,R.string.barra_m7_3,"barra_m7_3.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r5);
        Word r6  = new Word("oa1nVvMlWwk",R.string.barra_m8_16,R.string.barra_m8_16,"barra_m8_16.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r6);
        Word r7  = new Word("SMvzBHcu_UI",R.string.barra_m9_7,R.string.barra_m9_7,"barra_m9_7.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r7);
        Word r8  = new Word("0O0t3Ajkv4A",R.string.barra_m1_1,R.string.barra_m1_1,"barra_m1_1.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r8);
        Word r9  = new Word("MEdbLbPm65E",R.string.barra_m2_2,R.string.barra_m2_2,"barra_m2_2.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r9);
        Word r10  = new Word("lnQN-X_h2qE",R.string.barra_m2_4,R.string.barra_m2_4,"barra_m2_4.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r10);
        Word r11  = new Word("8MSIKTs9b24",R.string.barra_m1_4,R.string.barra_m1_4,"barra_m1_4.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r11);
        Word r12  = new Word("sZkBV9rtU_k",R.string.barra_m6_1,R.string.barra_m6_1,"barra_m6_1.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r12);
        Word r13  = new Word("HM6dOVRtag4",R.string.barra_m7_18,R.string.barra_m7_18,"barra_m7_18.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r13);
        Word r14  = new Word("ePEQpEVbALU",R.string.barra_m8_2,R.string.barra_m8_2,"barra_m8_2.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r14);
        Word r15  = new Word("qIvyeeHmMRQ",R.string.barra_m9_4,R.string.barra_m9_4,"barra_m9_4.gif",R.string.hint_reps,"18",R.string.hint_series,"1");
        wordsList.add(r15);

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
        // The menu resource is shared with the other routine screens, so the ids below must exist
        // in it.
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
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            return true;
        }
        // With no return here or in the next branch, handling continues to the home check and the
        // super call.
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
            // finish just closes this screen, returning to whichever activity started it.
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
            // Empty callbacks; banner loading works the same without them.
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
            // The guard covers a layout without the banner view; otherwise the banner is set in
            // onCreate.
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
            // Releases the banner once the activity is destroyed; this screen does not use it
            // again after this point.
            mBottomBanner.destroy();
        }
    }
}
