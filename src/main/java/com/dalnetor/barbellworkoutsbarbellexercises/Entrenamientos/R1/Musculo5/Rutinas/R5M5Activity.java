/*
 * Shows a circuit of twelve exercise entries in a one-column RecyclerView, with a toolbar and a
 * bottom ad banner. A tap copies that entry's fields into the "spWords" preferences and opens
 * DetailRutinasActivity, which gets no intent extras. onCreate wires the views and makes this
 * activity the adapter's click listener before prepareWordsList adds the entries; itemClicked
 * reads them back by position. The banner's lifecycle follows onResume, onPause and onDestroy.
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

public class R5M5Activity extends AppCompatActivity implements AdapterRutina.ClickListener{

	/**
	 * Used in setUpBottomBanner's request so that the device with this id receives test ads.
	 */
	public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

	private Context             mContext;
	private Toolbar             mToolBar;
	private RecyclerView        mRecyclerView;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences   mSharedPreferences;
	/**
	 * Holds the twelve entries in display order; itemClicked indexes it with the tapped position.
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
		// Fixed text that matches the twelve adds in prepareWordsList, repeats included; it is not
		// derived from wordsList.size(), so edits to the list must update it.
		t_nEjercicios.setText("12");

		ImageView t_image = (ImageView) findViewById(R.id.image);
		t_image.setImageResource(R.drawable.rutina_3);

		mBottomBanner 	= (AdView) findViewById(R.id.av_bottom_banner);
		// Runs only once mBottomBanner is set, because the setup loads an ad into it straight
		// away.
		setUpBottomBanner();

		// Recuperar Toolbar view
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar has to be the action bar before the up arrow and the title are set on it
		// below.
		setSupportActionBar(mToolBar);
		// Agregar botón Atrás en Toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.rutinas5);

		// Cargar SharedPreferences
		mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

		// Given to the adapter while still empty; the entries are added at the end of onCreate.
		wordsList = new ArrayList<>();
		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
		// Crear un nuevo adaptador
		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
		// Si el tamaño del Rv no se altera no será necesario recalcular el layout
		mRecyclerView.setHasFixedSize(true);

		// ItemAnimator
		mRecyclerAdapter.setListener(this);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// A span count of 1 gives a plain single-column list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
		// Fijar el adaptador
		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Adds all twelve entries after the adapter and listener are in place.
		prepareWordsList();
	}

	@Override
	public void itemClicked(View view, int position) {
		// Valid positions are 0..11; any other value makes get throw IndexOutOfBoundsException.
		// Because entries repeat, different positions can lead to the same stored values, for
		// example positions 0, 9 and 11.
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
		// The keys do not depend on the entry, so each click overwrites the previous one; the
		// values are only saved at commit.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);

		// Writes synchronously, so the values are on disk before startActivity below.
		mEditor.commit();

		// LANZAR LA SIGUIENTE ACTIVIDAD
		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		// Nothing is attached to the intent; the detail screen's exercise comes through the
		// preferences committed above.
		startActivity(intent);
	}

	/**
	 * Builds the circuit as twelve Word entries, each ending in "15" and "1" instead of the "15"
	 * and "4" used by the three-exercise routines. Some exercises appear more than once:
	 * barra_m6_6 is at positions 0, 9 and 11, and barra_m6_2 at 5 and 8. Each occurrence is a
	 * separate Word, and the order of the adds is the index that itemClicked uses.
	 */
	private void prepareWordsList() {
		Word word = new Word("k17nuDRp2l0",
				R.string.barra_m6_6,
				R.string.musculo_6,
				"barra_m6_6.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("6ziWZDfg4no",
				R.string.barra_m6_7,
				R.string.musculo_6,
				"barra_m6_7.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("w8tq3-9aLWc",
				R.string.barra_m6_8,
				R.string.musculo_6,
				"barra_m6_8.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("GPAhm5A-am4",
				R.string.barra_m6_9,
				R.string.musculo_6,
				"barra_m6_9.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("2UcTzFrPGJ0",
				R.string.barra_m6_10,
				R.string.musculo_6,
				"barra_m6_10.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("NLAkcuUknEo",
				R.string.barra_m6_2,
				R.string.musculo_6,
				"barra_m6_2.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("oqsJHWUQLtI",
				R.string.barra_m6_3,
				R.string.musculo_6,
				"barra_m6_3.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("sZkBV9rtU_k",
				R.string.barra_m6_1,
				R.string.musculo_6,
				"barra_m6_1.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("NLAkcuUknEo",
				R.string.barra_m6_2,
				R.string.musculo_6,
				"barra_m6_2.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("k17nuDRp2l0",
				R.string.barra_m6_6,
				R.string.musculo_6,
				"barra_m6_6.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("m0ehlaZL1TM",
				R.string.barra_m6_5,
				R.string.musculo_6,
				"barra_m6_5.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);

		word = new Word("k17nuDRp2l0",
				R.string.barra_m6_6,
				R.string.musculo_6,
				"barra_m6_6.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"1");
		wordsList.add(word);
	}

	// MENÚ
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflar el menú; esto agrega elementos a la barra de acción si está presente.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		// Returning true shows the menu that was just inflated.
		return true;
	}
	// Menú default
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {
			// Sends a plain-text store link through a chooser, so the user picks the app that
			// receives it.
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
		// Comes from the up arrow enabled in onCreate; finish closes this circuit and goes back to
		// the previous screen.
		if (item.getItemId() == android.R.id.home) {
			Log.i("ActionBar", "Atrás!");
			finish();
			return true;
		}
		// Falls back to the default handling for any other item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates one ad request that registers DEVICE_ID as a test device and loads it into the
	 * banner. The attached listener overrides two callbacks with empty bodies, so ad loading and
	 * closing trigger nothing here.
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
		// Keeps the banner's resume and pause in step with the activity's, so it can pause its
		// work while the screen is in the background.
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
			// Releases the banner once the activity is destroyed; the AdView is not used after
			// this.
			mBottomBanner.destroy();
		}
	}
}
