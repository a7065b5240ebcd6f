/*
 * Shows one fixed workout routine screen. It has a header with a muscle label, an exercise count
 * and an image, a single-column list of four exercises, a bottom banner ad and a toolbar menu.
 * onCreate builds the views and the adapter, then populates wordsList, which the adapter holds by
 * reference. Selecting a row writes that exercise's fields under fixed keys in the "spWords"
 * preferences, commits them and starts DetailRutinasActivity without extras, so the stored keys
 * are how the choice reaches that screen. The banner is paused, resumed and destroyed together
 * with the activity.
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

public class R2M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
	
	/**
	 * Given to addTestDevice in setUpBottomBanner when the ad request is built.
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
	 * The adapter renders this list and itemClicked indexes it, while prepareWordsList is its only
	 * writer.
	 */
	private List<Word> wordsList;

	//SharedPreferences
	private SharedPreferences mSharedPreferences;
	/**
	 * A new editor is taken from mSharedPreferences for each click.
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
		// Hard-coded to agree with the four entries prepareWordsList adds, so it has to be kept in
		// step with that method.
		t_nEjercicios.setText("4");
		
		ImageView image = (ImageView)findViewById(R.id.image);
		image.setImageResource(R.drawable.rutina_2);

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		// Requires mBottomBanner to be set first, because the banner request is loaded into it.
		setUpBottomBanner();

		mToolBar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolBar);

		// getSupportActionBar is usable here only because setSupportActionBar ran first. The up
		// arrow it enables is what delivers android.R.id.home to onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(R.string.rutinas2);

		mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

		wordsList = new ArrayList<>();

		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

		mRecyclerView.setHasFixedSize(true);

		mRecyclerAdapter.setListener(this);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Span count 1 makes the grid a single column.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Fills the list only after the adapter has been attached with that same list object.
		prepareWordsList();


	}

	@Override
	public void itemClicked(View v, int position) {

		// For the four entries here, positions 0 to 3 are valid; any other value makes get throw
		// IndexOutOfBoundsException.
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
		// All fields go under fixed keys, so a new click replaces the exercise saved by the
		// previous one.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);
		// commit is synchronous, so the preferences are written before the detail screen starts.
		mEditor.commit();

		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		startActivity(intent);

	}


	private void prepareWordsList() {
		
// Rows appear in insertion order. Each of the four entries uses "15" after hint_reps and "3" after
// hint_series.
Word word5 = new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.musculo_9, "barra_m9_5.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
		wordsList.add(word5);



Word word6 = new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.musculo_9, "barra_m9_6.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
		wordsList.add(word6);
		
		Word word7 = new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.musculo_9, "barra_m9_7.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
		wordsList.add(word7);




// This fourth entry uses index 12 in its resource and gif names, following entries 5, 6 and 7.
Word word12 = new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.hint_reps, "15", R.string.hint_series, "3");
		wordsList.add(word12);


		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_share) {
			// A plain-text ACTION_SEND carries the store link in EXTRA_TEXT.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
			// The chooser lists every app that can receive the text.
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

		// The up arrow enabled in onCreate arrives here as android.R.id.home, and finish closes
		// the screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				Log.i("ActionBar", "Atr\u00e1s!");
				this.finish();
				return true;
		}

		// Any item not handled above falls through to the default handling.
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

		// The banner is checked for null before resume, and the same check is applied in onPause
		// and onDestroy.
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
