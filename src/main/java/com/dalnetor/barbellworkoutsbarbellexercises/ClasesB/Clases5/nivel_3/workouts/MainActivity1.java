/*
 * Runs the timed screen for one exercise of a giant-set workout. It shows the exercise title, an
 * animated GIF read from the app assets and a 35-second countdown in a text view and a progress
 * bar. When the countdown ends it can play a whistle and speak the next exercise, then opens the
 * Pause_2 rest screen and closes itself. Buttons for pause, resume, skip, info and exit all work
 * through two flags, isPaused and isCanceled, that every timer tick checks, and through
 * timeRemaining, which ticks write and resume reads. A bottom banner follows the activity life
 * cycle, and an interstitial is reloaded after each close and shown when the user exits.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private GifImageView gifImageView;
	private TextView textView;
	private ProgressBar progressBar;
	private SharedPreferences sharedPref;
	/**
	 * Countdown length in seconds. It sets the first timer's length and the divisor for the
	 * progress value.
	 */
	private int duration;
	private TTSManager ttsManager = null;
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while the timer was not paused. The resume
	 * button starts its new timer from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	String ejercicioDesc;
	String ejercicioName;
	String ejercicioNext;
	String ejercicioGif;
	String ejercicioVideo;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_giantset);


		// Each chained assignment fills a field and a final local with the same string. The locals
		// are captured by the info listener below.
		final String titulo=ejercicioName=getResources().getString(R.string.barra_m8_1);
		final String desc=ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_1);
		final String gif=ejercicioGif="barra_m8_1.gif";
		final String video=ejercicioVideo="EM6dZSEsgFk";
		// Name of the following exercise. It is appended to the spoken announcement when this
		// exercise ends or is skipped.
		ejercicioNext=getResources().getString(R.string.barra_m8_7);

		ImageView imgC = (ImageView) findViewById(R.id.image);
		imgC.setImageResource(R.drawable.clases_b_05);

		TextView textV =(TextView) findViewById(R.id.titulo);
		textV.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		byte[] bytes = null;
		try {
			// If the asset cannot be opened, the IOException is swallowed and the GIF view stays
			// empty, while the rest of the screen still works.
			bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();

		}
		catch (IOException e) {

		}

		ImageView img1 = (ImageView) findViewById(R.id.ejer1);
		img1.setImageResource(R.drawable.ic_tool_8);
		LinearLayout layoutPlan = (LinearLayout) findViewById(R.id.info);
		layoutPlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				gifImageView.stopAnimation();

				// Pausing before opening the detail screen makes the timer cancel itself. Only the
				// resume button starts it again.
				isPaused = true;
				Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
				intent.putExtra("titulo" , titulo);
				intent.putExtra("desc" , desc);
				intent.putExtra("gif" , gif);
				intent.putExtra("video" , video);
				startActivity(intent);

			}
		});


		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		duration = Integer.parseInt("35");
		ImageView buttonInfoClases =(ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoGiantSet(MainActivity1.this);
			}

		});


		// The banner must be assigned before setUpBottomBanner, which loads an ad into it. The
		// life-cycle methods null-check it.
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();


		ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;


				long remaining = timeRemaining;

				// This starts a fresh timer that reads the same isPaused and isCanceled flags. The
				// old one is cancelled first, so only one timer updates the views at a time.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// This uses the same 100 ms tick interval as the first timer, starting from the
				// saved remaining time.
				countDownTimer = new CountDownTimer(remaining, 100) {

					public void onTick(long millisUntilFinished) {
						if(!isPaused && !isCanceled) {

							// Integer division shows whole seconds, truncated: 34999 ms displays
							// "34".
							textView.setText("" + millisUntilFinished / 1000);


							// remaining time as a percentage of the full duration
							int progress = (int) (millisUntilFinished / (duration * 10));
							// The divisor is duration * 10, which is 350 for 35 s. So 35000 ms
							// gives 100, 17500 gives 50, and anything under 350 gives 0.
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}
						else{

							cancel();

						}
					};

					public void onFinish() {
						onCountdownFinish();

					}
				}.start();

				// Speech is on unless the "voz" preference has been stored as false.
				if (sharedPref.getBoolean("voz",true)) {
					String vamos = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(vamos);
				}


			}
		});

		ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
		buttonPausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz",true)) {

					String vamos = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(vamos);
				}


				// The running timer notices this on its next tick and cancels itself.
				// timeRemaining keeps the last shown value.
				isPaused = true;
			}
		});
		ImageView siguiente = (ImageView) findViewById(R.id.right);
		siguiente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				// Setting both flags stops any running timer before the rest screen opens.
				isCanceled = true;

				if (sharedPref.getBoolean("voz",true)) {

					String vamos = getResources().getString(R.string.pausa);
					String bb = ejercicioNext;

						// The pause phrase and the next exercise name are joined with no separator
						// into one spoken string.
						ttsManager.initQueue(vamos+bb);

				}
				Intent intent = new Intent(MainActivity1.this, Pause_2.class);
				startActivity(intent);
				overridePendingTransition(0,0);
			}
		});

		ImageView anterior = (ImageView) findViewById(R.id.left);
		anterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// custom dialog
				new DialogCerrarRutina(MainActivity1.this);
				gifImageView.stopAnimation();
				isPaused = true;
				isCanceled = true;

			}
		});


		ImageView close = (ImageView) findViewById(R.id.buttonClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// custom dialog
				new DialogCerrarRutina(MainActivity1.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}
		});
		ImageView share = (ImageView) findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;

				// Sends a plain-text share of the app's store listing through the system chooser.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});




		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		// Rotating 180 degrees mirrors the bar, so it drains from the opposite end as progress
		// falls.
		progressBar.setRotation(180f);
		textView=(TextView)findViewById(R.id.timer);
		// The speech manager is created before the first timer starts and before any click can
		// occur, because the listeners above call initQueue on it.
		ttsManager = new TTSManager();
		ttsManager.init(this);



		// millisInFuture, countDownInterval
		long millisInFuture = duration * 1000;
		long countDownInterval = 100;
		// The first countdown starts as soon as the screen is created. Its onTick reads textView
		// and progressBar, so both must be assigned first.
		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

			public void onTick(long millisUntilFinished) {
				// Pause and cancel take effect on the next tick, at most 100 ms later, and the
				// timer then cancels itself. Because of that, a later resume must start a new
				// timer.
				if(!isPaused && !isCanceled) {

					textView.setText("" + millisUntilFinished / 1000);


					// remaining time as a percentage of the full duration
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				}
				else{
					cancel();
				}
			};

			public void onFinish() {
				onCountdownFinish();
			}
		}.start();


		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.isLoaded();
		// Reloading after each close keeps a fresh ad ready for the next exit through the dialog.
		mInterstitialAd.setAdListener(new AdListener() {

	@Override
	public void onAdClosed() {
		requestNewInterstitial();
	}

});
		requestNewInterstitial();
	}




	@Override
	protected void onStart() {
		super.onStart();
		// Only the GIF restarts here. The countdown stays in whatever state the flags left it.
		gifImageView.startAnimation();

	}
	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();

	}

	@Override
	public void onBackPressed() {
		// Back shows the exit confirmation instead of closing the screen at once.
		new DialogCerrarRutina(MainActivity1.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void onCountdownFinish() {
		// Sets the bar empty whatever value the last tick left.
		progressBar.setProgress(0);
		// The whistle plays unless the "pito" preference is stored as false.
		if (sharedPref.getBoolean("pito",true)) {

			SoundPool.playWhistle(getApplicationContext());

		}

		if (sharedPref.getBoolean("voz",true)) {

			String vamos = getResources().getString(R.string.pausa);
			String bb = ejercicioNext;
			ttsManager.initQueue(vamos+bb);
		}

		Intent intent = new Intent(this, Pause_2.class);
		startActivity(intent);
		overridePendingTransition(0,0);
		// Finishing removes this screen, so leaving the rest screen does not return to a completed
		// countdown.
		finish();
	}

	/**
	 * This is the confirm-exit dialog. The salir button opens the level screen and shows the
	 * interstitial.
	 */
	private class DialogCerrarRutina{

		/**
		 * The constructor builds and shows the dialog. Its close and continue buttons only dismiss
		 * it, while salir leaves the workout.
		 */
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Because the dialog is cancelable, back or an outside tap dismisses it the same way
			// the continue button does.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					dialog.dismiss();
				}
			});
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getApplicationContext(),Clase5ActivityNivel_3.class));
					mInterstitialAd.show();
					// Setting isCanceled stops a timer that may still be running before this
					// activity finishes.
					isCanceled = true;
					dialog.dismiss();
					finish();
				}

			});
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	private AdView mBottomBanner;

	private void setUpBottomBanner() {

		// The request registers DEVICE_ID as a test device. Both listener callbacks are empty.
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);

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
	public void onResume() {
		super.onResume();
		// This null check guards against the banner lookup having found no view. The same check is
		// used in onPause and onDestroy.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}
	/**
	 * Builds a request with the same test device and loads the interstitial. It is called once
	 * from onCreate and again after every close.
	 */
	private void requestNewInterstitial() {
AdRequest adRequest = new AdRequest.Builder()
.addTestDevice(DEVICE_ID)
.build();

		mInterstitialAd.loadAd(adRequest);
	}


}
