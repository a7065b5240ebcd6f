/*
 * Shows one fixed workout routine screen. It has a header with a muscle label, an exercise count
 * and an image, a single-column list of two exercises, a bottom banner ad and a toolbar menu.
 * onCreate wires the views, attaches the adapter to wordsList and then fills that list. Tapping a
 * row copies the chosen exercise's fields into the "spWords" preferences and opens
 * DetailRutinasActivity with no extras, so those preferences are the only data handed to the next
 * screen. The banner is paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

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

public class R10M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
	
	/**
	 * Passed to AdRequest.Builder.addTestDevice when the banner request is built in
	 * setUpBottomBanner.
	 */
	public final static String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";
	
	//Bottom Banner ad
	private AdView mBottomBanner;

	private Context mContext;

	// Toolbar
	private Toolbar mToolBar;

	//Animator
	private RecyclerView mRecyclerView;

	AdapterRutina mRecyclerAdapter;

	/**
	 * The same list object is handed to the adapter and indexed by itemClicked, and
	 * prepareWordsList is the only place that fills it.
	 */
	private List<Word> wordsList;

	//SharedPreferences
	private SharedPreferences mSharedPreferences;
	/**
	 * Replaced with a fresh editor on each tap rather than kept from an earlier one.
	 */
	private SharedPreferences.Editor mEditor;

	TextView t_level;
	TextView t_nEjercicios;


	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rutinas_ejercicios);
		
		t_level = (TextView) findViewById(R.id.t_level);
		t_level.setText(R.string.musculo_9);
		
		t_nEjercicios = (TextView) findViewById(R.id.t_nEjercicios);
		// Set by hand, so it must match the number of entries prepareWordsList adds, which here is
		// two.
		t_nEjercicios.setText("2");
		
		ImageView image = (ImageView)findViewById(R.id.image);
		image.setImageResource(R.drawable.rutina_2);

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		// Must come after the banner is looked up, since setUpBottomBanner calls loadAd on
		// mBottomBanner.
		setUpBottomBanner();

		mToolBar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolBar);

		// getSupportActionBar only returns this toolbar once setSupportActionBar has run, so the
		// order matters. Enabling the up arrow is what sends android.R.id.home to
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(R.string.rutinas10);

		mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

		wordsList = new ArrayList<>();

		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

		mRecyclerView.setHasFixedSize(true);

		mRecyclerAdapter.setListener(this);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// A span count of 1 puts every row in a single column.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Runs after setAdapter and adds entries to the same list object the adapter was built
		// with.
		prepareWordsList();


	}

	@Override
	public void itemClicked(View v, int position) {

		// position must lie between 0 and size minus 1, or get throws IndexOutOfBoundsException;
		// with two entries, only 0 and 1 are valid.
		Word word = wordsList.get(position);
		int titulo = word.getTitulo();
		int cantidad = word.getCantidad();
		int series = word.getSeries();
		String cantidad_a = word.getCantidad_a();
		String series_a = word.getSeries_a();
		String gif = word.getGif();
		String video = word.getVideo();
		int texto = word.getTexto();

		// Guardar el ejercicio en SharedPreferences
		mEditor = mSharedPreferences.edit();
		// Every tap writes the same fixed keys, so only the most recently tapped exercise is kept.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);
		// commit writes synchronously, so the values are stored before startActivity launches the
		// detail screen.
		mEditor.commit();

		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		startActivity(intent);

	}


	private void prepareWordsList() {
		
// Insertion order is row order. Both entries here carry "15" after hint_reps and "5" after
// hint_series.
Word word = new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
		wordsList.add(word);



Word word2 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.hint_reps, "15", R.string.hint_series, "5");
		wordsList.add(word2);

		
	}


	//Action Bar Share Button
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_share, menu);

		return true;

	}

	//Action Bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {

			// ACTION_SEND with a plain-text type and EXTRA_TEXT shares the store link as text.
			Intent intent = new Intent(Intent.ACTION_SEND);

			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

			// Wrapping the intent in a chooser shows the app picker each time.
			startActivity(Intent.createChooser(intent, "Share with"));

			return true;

		}

		if (id == R.id.action_versiongold) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));

			startActivity(intent);

		}
		if (id == R.id.otrasapps) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=6714107968326890021"));

			startActivity(intent);

		}

		// android.R.id.home comes from the up arrow enabled in onCreate, and finishing returns to
		// the previous screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				Log.i("ActionBar", "Atr\u00e1s!");
				this.finish();
				return true;
		}

		// Items not matched above go to the default handling.
		return super.onOptionsItemSelected(item);

	}


	private void setUpBottomBanner(){
		
		AdRequest bottombannerRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(bottombannerRequest);

		mBottomBanner.setAdListener(new AdListener() {

					public void onAdClosed() {

					}



					@Override

					public void onAdLoaded() {
						
						
					}
				});

	}	



	@Override

	protected void onResume() {

		super.onResume();

		// The same null check guards the banner calls in onResume, onPause and onDestroy.
		if (mBottomBanner != null) {

			mBottomBanner.resume();

		}


	}

	@Override

	protected void onPause() {

		super.onPause();

		if (mBottomBanner != null) {

			mBottomBanner.pause();

		}

	}

	@Override

	protected void onDestroy() {

		super.onDestroy();

		if (mBottomBanner != null) {

			mBottomBanner.destroy();

		}

	}

}
