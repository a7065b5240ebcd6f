/*
 * Shows one fixed workout routine screen. It has a header with a muscle label, an exercise count
 * and an image, a single-column list of three exercises, a bottom banner ad and a toolbar menu.
 * onCreate sets up the banner, toolbar and list, then fills wordsList after the adapter is
 * attached. A tap stores the chosen exercise in the "spWords" preferences and starts
 * DetailRutinasActivity with no extras, so the next screen receives its data only through those
 * stored keys. The banner's pause, resume and destroy calls follow the activity lifecycle.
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

public class R1M8Activity extends AppCompatActivity implements AdapterRutina.ClickListener {
	
	/**
	 * Used only as the argument to addTestDevice when the banner request is built.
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
	 * Shared by the adapter and itemClicked, and filled only by prepareWordsList.
	 */
	private List<Word> wordsList;

	//SharedPreferences
	private SharedPreferences mSharedPreferences;
	/**
	 * Obtained anew from mSharedPreferences on every tap.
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
		// Set by hand to match the three entries prepareWordsList adds, so adding or removing an
		// entry means changing this text too.
		t_nEjercicios.setText("3");
		

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		// Depends on mBottomBanner having been found just above, because setUpBottomBanner calls
		// loadAd on it.
		setUpBottomBanner();
		
		ImageView image = (ImageView)findViewById(R.id.image);
		image.setImageResource(R.drawable.rutina_2);

		mToolBar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolBar);

		// Valid only after setSupportActionBar has installed the toolbar. The up arrow enabled
		// here produces the android.R.id.home item handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(R.string.rutinas1);

		mSharedPreferences = getSharedPreferences("spWords", Context.MODE_PRIVATE);

		wordsList = new ArrayList<>();

		mRecyclerView = (RecyclerView) findViewById(R.id.reciclador);

		mRecyclerAdapter = new AdapterRutina(getApplicationContext(), wordsList);

		mRecyclerView.setHasFixedSize(true);

		mRecyclerAdapter.setListener(this);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// A span count of 1 gives a one-column list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

		mRecyclerView.setAdapter(mRecyclerAdapter);

		// Entries are added after setAdapter, into the list object the adapter was constructed
		// with.
		prepareWordsList();


	}

	@Override
	public void itemClicked(View v, int position) {

		// Valid positions are 0 to 2 for the three entries here; anything else makes get throw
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
		// The keys are fixed, so each tap overwrites the previously stored exercise.
		mEditor.putInt("titulo", titulo);
		mEditor.putInt("cantidad", cantidad);
		mEditor.putInt("series", series);
		mEditor.putString("cantidad_a", cantidad_a);
		mEditor.putString("series_a", series_a);
		mEditor.putString("gif", gif);
		mEditor.putString("video", video);
		mEditor.putInt("texto", texto);
		// commit writes synchronously before returning, so the stored exercise is in place when
		// the detail screen is launched.
		mEditor.commit();

		Intent intent = new Intent(getApplication(), DetailRutinasActivity.class);
		startActivity(intent);

	}


	private void prepareWordsList() {

		
// Row order follows insertion order. All three entries use "15" after hint_reps and "4" after
// hint_series.
Word word2 = new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
		wordsList.add(word2);


		Word word3 = new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.musculo_9, "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
		wordsList.add(word3);

		Word word4 = new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.musculo_9, "barra_m9_4.gif", R.string.hint_reps, "15", R.string.hint_series, "4");
		wordsList.add(word4);
		
		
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
			// Sends the store link as plain text through ACTION_SEND, with EXTRA_TEXT carrying the
			// link.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
			// The chooser makes the user pick the receiving app on every share.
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

		// android.R.id.home is raised by the up arrow, and finish closes this screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				Log.i("ActionBar", "Atr\u00e1s!");
				this.finish();
				return true;
		}

		// Items not matched above are handed to the default handling.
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

		// Each lifecycle method checks the banner for null before calling it.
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
