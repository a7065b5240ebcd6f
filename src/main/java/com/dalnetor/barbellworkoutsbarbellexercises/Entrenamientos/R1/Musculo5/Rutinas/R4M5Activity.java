/*
 * Shows a fixed list of three exercises as a single column under a toolbar, with an ad banner at
 * the bottom. Tapping a row stores that exercise's fields in the "spWords" preferences and then
 * opens DetailRutinasActivity. onCreate wires the views and the adapter's click listener before
 * calling prepareWordsList, which supplies the entries that itemClicked later reads by position.
 * The banner follows the activity through onResume, onPause and onDestroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo5.Rutinas;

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

public class R4M5Activity extends AppCompatActivity implements AdapterRutina.ClickListener{

	/**
	 * Marks the matching device as a test device in setUpBottomBanner's ad request, so that device
	 * is served test ads.
	 */
	public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

	private Context             mContext;
	private Toolbar             mToolBar;
	private RecyclerView        mRecyclerView;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences   mSharedPreferences;
	/**
	 * Read by position in itemClicked, so the order of its entries must follow the order of the
	 * rows on screen.
	 */
	private List<Word> wordsList;
	private AdView mBottomBanner;

	AdapterRutina mRecyclerAdapter;
	TextView t_level;
	TextView t_nEjercicios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rutinas_ejercicios);

		t_level = (TextView) findViewById(R.id.t_level);
		t_level.setText(R.string.musculo_6);
		t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
		// Literal count that matches the three entries prepareWordsList adds; nothing computes it
		// from wordsList, so the two must be kept in step by hand.
		t_nEjercicios.setText("3");

		ImageView t_image = (ImageView) findViewById(R.id.image);
		t_image.setImageResource(R.drawable.rutina_3);

		mBottomBanner 	= (AdView) findViewById(R.id.av_bottom_banner);
		// Must follow the findViewById above, since setUpBottomBanner loads an ad into
		// mBottomBanner at once.
		setUpBottomBanner();

		// Recuperar Toolbar view
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		// Installs the toolbar as the action bar, which the up-arrow and title calls below need.
		setSupportActionBar(mToolBar);
		// Agregar botón Atrás en Toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.rutinas4);

		// Cargar SharedPreferences
		mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

		// Handed to the adapter while still empty; the entries are added by prepareWordsList at
		// the end of onCreate.
		wordsList = new ArrayList<>();
		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
		// Crear un nuevo adaptador
		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
		// Si el tamaño del Rv no se altera no será necesario recalcular el layout
		mRecyclerView.setHasFixedSize(true);

		// ItemAnimator
		mRecyclerAdapter.setListener(this);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// One span per row makes the grid a single column.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
		// Fijar el adaptador
		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Last step of onCreate, so the adapter and listener already exist when the three entries
		// are added.
		prepareWordsList();
	}
	@Override
	public void itemClicked(View view, int position) {
		// The adapter supplies position; anything outside 0..2 makes get throw
		// IndexOutOfBoundsException.
		Word word= wordsList.get(position);
		int titulo          = word.getTitulo();
		int cantidad        = word.getCantidad();
		int series          = word.getSeries();
		String cantidad_a   = word.getCantidad_a();
		String series_a     = word.getSeries_a();
		String gif          = word.getGif();
		String video        = word.getVideo();
		int texto           = word.getTexto();

		// ACTIVIDAD Y PREFERENCIA DETALLE
		mEditor             = mSharedPreferences.edit();
		// Fixed keys, so a new click replaces whatever entry was stored last; nothing is written
		// until commit.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);

		// Synchronous write, finished before the detail activity is launched below.
		mEditor.commit();

		// LANZAR LA SIGUIENTE ACTIVIDAD
		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		// The intent has no extras, so the preferences written above are the only way the exercise
		// is passed on.
		startActivity(intent);
	}

	/**
	 * Fills wordsList with three fixed entries, each a Word made from a video id, string
	 * resources, a gif name, "15" and "4". itemClicked maps a click to the entry at the same index
	 * in this order.
	 */
	private void prepareWordsList() {
		Word word = new Word("gOW7JYrP3xw",
				R.string.barra_m6_4,
				R.string.musculo_6,
				"barra_m6_4.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"4");
		wordsList.add(word);

		word = new Word("m0ehlaZL1TM",
				R.string.barra_m6_5,
				R.string.musculo_6,
				"barra_m6_5.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"4");
		wordsList.add(word);

		word = new Word("k17nuDRp2l0",
				R.string.barra_m6_6,
				R.string.musculo_6,
				"barra_m6_6.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"4");
		wordsList.add(word);
	}

	// MENÚ
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflar el menú; esto agrega elementos a la barra de acción si está presente.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		// true makes the inflated menu appear.
		return true;
	}
	// Menú default
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {
			// Shares a plain-text store link through the system chooser, so the user chooses the
			// target app each time.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share with"));
			return true;
		}
		if (id == R.id.action_versiongold) {
			// Opens a store listing with ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
			startActivity(intent);
		}
		if (id == R.id.otrasapps) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
			startActivity(intent);
		}
		// The up arrow turned on in onCreate arrives with this id; finish ends this screen and
		// returns to the one that started it.
		if (item.getItemId() == android.R.id.home) {
			Log.i("ActionBar", "Atrás!");
			finish();
			return true;
		}
		// Items not handled above go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates a single ad request with DEVICE_ID registered as a test device and loads it into the
	 * banner. The listener's two callbacks do nothing, so ad events have no effect on this screen.
	 */
	private void setUpBottomBanner() {
		// Solicitar anuncios
		AdRequest mAdRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(mAdRequest);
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
		// The AdView is told when the activity returns to the foreground and when it leaves it, so
		// it can restart and pause its work to match.
		if (mBottomBanner != null)  {
			mBottomBanner.resume();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBottomBanner != null)  {
			mBottomBanner.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBottomBanner != null)   {
			// Frees the banner's resources at the end of the activity's life.
			mBottomBanner.destroy();
		}
	}
}
