/*
 * Shows a fixed list of three exercises in a one-column RecyclerView, with a toolbar and a bottom
 * ad banner, and opens a detail screen for the tapped entry. onCreate sets up the views, registers
 * this activity as the adapter's click listener, and ends by calling prepareWordsList to fill
 * wordsList. itemClicked reads the Word at the tapped position, copies its fields into the
 * "spWords" preferences and then starts DetailRutinasActivity without any intent extras. onResume,
 * onPause and onDestroy pass each lifecycle step on to the banner.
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

public class R3M5Activity extends AppCompatActivity implements AdapterRutina.ClickListener{

	/**
	 * Passed to addTestDevice when the ad request is built, so the device that matches this id
	 * gets test ads.
	 */
	public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

	private Context             mContext;
	private Toolbar             mToolBar;
	private RecyclerView        mRecyclerView;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences   mSharedPreferences;
	/**
	 * itemClicked uses the click position as an index into this list, so the order of its entries
	 * must match the order the adapter shows.
	 */
	private List<Word>          wordsList;
	private AdView              mBottomBanner;

	AdapterRutina               mRecyclerAdapter;
	TextView t_level;
	TextView t_nEjercicios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rutinas_ejercicios);

		t_level = (TextView) findViewById(R.id.t_level);
		t_level.setText(R.string.musculo_6);
		t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
		// This count is a fixed string that matches the three entries prepareWordsList adds; it is
		// not computed from wordsList, so changing the list means changing this text too.
		t_nEjercicios.setText("3");

		ImageView t_image = (ImageView) findViewById(R.id.image);
		t_image.setImageResource(R.drawable.rutina_3);

		mBottomBanner 	= (AdView) findViewById(R.id.av_bottom_banner);
		// Called only after mBottomBanner is assigned, because setUpBottomBanner calls methods on
		// it straight away.
		setUpBottomBanner();

		// Recuperar Toolbar view
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar must become the action bar before the getSupportActionBar calls below, which
		// set the up arrow and the title on it.
		setSupportActionBar(mToolBar);
		// Agregar botón Atrás en Toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.rutinas3);

		// Cargar SharedPreferences
		mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

		// Starts empty and is given to the adapter in that state; prepareWordsList fills it as the
		// last step of onCreate.
		wordsList = new ArrayList<>();
		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);
		// Crear un nuevo adaptador
		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);
		// Si el tamaño del Rv no se altera no será necesario recalcular el layout
		mRecyclerView.setHasFixedSize(true);

		// ItemAnimator
		mRecyclerAdapter.setListener(this);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// A span count of 1 puts one item per row, so the grid works as a single vertical list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
		// Fijar el adaptador
		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Runs after the adapter and the click listener are wired, so all three entries are in
		// wordsList before onCreate returns.
		prepareWordsList();
	}

	@Override
	public void itemClicked(View view, int position) {
		// position comes from the adapter; a value outside 0..2 would make get throw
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
		// The same keys are used for every entry, so each click overwrites the values stored by
		// the click before it; the puts stay pending until commit.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);

		// commit writes synchronously, so the values are stored before the next activity is
		// started below.
		mEditor.commit();

		// LANZAR LA SIGUIENTE ACTIVIDAD
		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		// No extras are attached; the chosen exercise reaches the detail screen only through the
		// preferences written above.
		startActivity(intent);
	}

	/**
	 * Adds three fixed Word entries, each built from a video id, string resources, a gif file name
	 * and the literals "15" and "4". The order of the adds is the order of wordsList, and
	 * itemClicked indexes that order.
	 */
	private void prepareWordsList() {
		Word word = new Word("oqsJHWUQLtI",
				R.string.barra_m6_3,
				R.string.musculo_6,
				"barra_m6_3.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"4");
		wordsList.add(word);

		word = new Word("sZkBV9rtU_k",
				R.string.barra_m6_1,
				R.string.musculo_6,
				"barra_m6_1.gif",
				R.string.hint_reps,
				"15",
				R.string.hint_series,
				"4");
		wordsList.add(word);

		word = new Word("NLAkcuUknEo",
				R.string.barra_m6_2,
				R.string.musculo_6,
				"barra_m6_2.gif",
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
		// Returning true lets the inflated share menu be displayed.
		return true;
	}
	// Menú default
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {
			// ACTION_SEND with a plain-text store link, wrapped in a chooser so the user picks the
			// receiving app each time.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share with"));
			return true;
		}
		if (id == R.id.action_versiongold) {
			// Opens a store listing through ACTION_VIEW in whichever app handles the link.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
			startActivity(intent);
		}
		if (id == R.id.otrasapps) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
			startActivity(intent);
		}
		// This id comes from the up arrow enabled in onCreate; finish closes this screen and
		// returns to the one below it.
		if (item.getItemId() == android.R.id.home) {
			Log.i("ActionBar", "Atrás!");
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one ad request that marks DEVICE_ID as a test device and starts loading it into the
	 * banner. Both listener callbacks are empty, so load and close events change nothing here.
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
		// Passing resume and pause on to the AdView lets the banner stop and restart its work as
		// the activity leaves and returns to the foreground.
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
			// destroy releases the banner's resources; the AdView is not used again after this
			// point.
			mBottomBanner.destroy();
		}
	}
}
