/*
 * Runs one timed superset exercise screen. It shows the exercise title and an animated GIF read
 * from assets, then counts down 35 seconds on a number and a progress bar. When the count ends it
 * plays a whistle and speaks the next exercise, each only if its preference is on, and then
 * replaces itself with Pause_8. Every button that covers or leaves the screen sets the shared
 * isPaused/isCanceled flags, which the running timer checks on each tick to stop itself. Only the
 * resume button starts counting again, from timeRemaining. The close and back actions open a
 * confirmation dialog, and leaving through it shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

	/**
	 * Passed to addTestDevice in both ad request builders, the banner's and the interstitial's.
	 */
	public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private AdView mBottomBanner;
	private InterstitialAd mInterstitialAd;
	String ejercicioName;
	/**
	 * ejercicioNext is announced after the "pausa" string whenever the screen moves forward, by
	 * the next button or by the countdown ending.
	 */
	String ejercicioDesc; String ejercicioGif; String ejercicioVideo; String ejercicioNext;
	private GifImageView gifImageView;
	/**
	 * Set by every listener that stops or covers the exercise and cleared only by the resume
	 * button, so returning from the info screen, the share chooser or a dialog leaves the timer
	 * stopped.
	 */
	private boolean isPaused = false;
	private ProgressBar progressBar;
	private TextView textView;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that updated the views; the resume button builds its new
	 * timer from this value.
	 */
	private long timeRemaining = 0;
	/**
	 * Kept so the resume button can cancel the previous timer before starting another, which stops
	 * two timers from updating the same views.
	 */
	private CountDownTimer countDownTimer = null;
	private TTSManager ttsManager = null;
	/**
	 * Used both for the starting length (duration * 1000 ms) and as the progress divisor (duration
	 * * 10).
	 */
	private int duration; //segundos
	private SharedPreferences sharedPref;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_superset);

		ejercicioName = getResources().getString(R.string.barra_m1_4);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
		ejercicioGif = "barra_m1_4.gif";
		ejercicioVideo = "8MSIKTs9b24";
		ejercicioNext = getResources().getString(R.string.barra_m1_7);

		final ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageResource(R.drawable.clases_b_01);

		final TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		InputStream gifEj = null;
		try {
			// An IOException skips the rest of the block and leaves the view without GIF bytes;
			// onCreate goes on to build the rest of the screen.
			gifEj = getAssets().open(ejercicioGif);

			byte[] bytes = IOUtils.toByteArray(gifEj);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		// These copies are what the info listener puts into the detail intent as the titulo, desc,
		// gif and video extras.
		final String title = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		final ImageView imageView1 = (ImageView) findViewById(R.id.ejer7);
		imageView1.setImageResource(R.drawable.ic_tool_8);

		final LinearLayout imageView2 = (LinearLayout) findViewById(R.id.info);
		// Pauses before opening DetailActivityClases, so the countdown stays stopped when the user
		// comes back until resume is tapped.
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
				intent.putExtra("titulo", title);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);

				startActivity(intent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		duration = Integer.parseInt("35");

		final ImageView infoLevel = (ImageView) findViewById(R.id.buttonInfoClases);
		infoLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoSuperSet(MainActivity7.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		final ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				if (countDownTimer != null) countDownTimer.cancel();
				// Uses the same 100 ms interval and tick logic as the first timer, but starts from
				// the saved remaining time rather than the full duration.
				CountDownTimer cT = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {
						// A paused or cancelled timer cancels itself on its next tick, within
						// 100 ms, unless resuming stops it first. Until then timeRemaining keeps the last
						// value shown, which is where resuming starts.
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Worked example with duration 35, so the divisor is 350: 35000 ms
							// gives 100, 17500 ms gives 50, 349 ms gives 0. The bar therefore
							// shows the percentage of the full duration that is left.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else cancel();
					}

					public void onFinish() {
						onCountdownFinish();
					}

				};
				cT.start();
				countDownTimer = cT;
				// A missing "voz" preference counts as on, here and in every other voice check.
				if (sharedPref.getBoolean("voz", true)) {
					String texto = getResources().getString(R.string.sn_weiter);
					// ttsManager is only assigned later in onCreate, but clicks are delivered
					// after onCreate returns, so it is set by the time this runs.
					ttsManager.initQueue(texto);
				}
			}
		});

		final ImageView pausar = (ImageView) findViewById(R.id.pausa);
		pausar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String texto = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(texto);
				}
				// Only sets the flag; the running timer cancels itself on its next tick.
				isPaused = true;
			}
		});

		final ImageView anterior = (ImageView) findViewById(R.id.left);
		anterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are set before finish() so the timer stops on its next tick instead
				// of updating views after the activity closes.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String texto = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioName;
					ttsManager.initQueue(texto + ejercicio);
				}
				Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
				// Zero animations make the switch to the pause screen instant.
				overridePendingTransition(0, 0);
				finish();

			}
		});

		final ImageView siguiente = (ImageView) findViewById(R.id.right);
		siguiente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes to the same Pause_8 screen as a finished countdown, but without the
				// whistle.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String texto = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioNext;
					ttsManager.initQueue(texto + ejercicio);
				}
				Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// dialogo
				new DialogCerrarRutina(MainActivity7.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}
		});

		final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Pauses, then offers a fixed store-page text through the system share chooser.
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(share, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Turning the bar 180 degrees makes it drain from the opposite side as the progress value
		// drops.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 * 1000 = 35000 ms, ticking every 100 ms.
		long millisInFuture = duration * 1000; //segundos i milisegundos
		long countDownInterval = 100; //100 milisegundos

		// Starts counting as soon as the screen is created; the tick logic matches the resume
		// timer in the continuar listener.
		CountDownTimer cT = new CountDownTimer(millisInFuture, countDownInterval) {
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				} else cancel();
			}

			public void onFinish() {
				onCountdownFinish();
			}

		};
		cT.start();
		countDownTimer = cT;

		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.isLoaded();
		// Loading a new ad after each close means a later exit can show another interstitial.
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts only the GIF; the countdown still depends on isPaused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Qué pasa cuando se presiona el botón Atrás del dispositivo
		new DialogCerrarRutina(MainActivity7.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void onCountdownFinish() {
        // Ticks come every 100 ms, so the last visible value can be above zero; this empties the
        // bar at the end.
        progressBar.setProgress(0);
		// A missing "pito" preference counts as on, so the whistle plays.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String texto = getResources().getString(R.string.pausa);
			String ejercicio = ejercicioNext;
			ttsManager.initQueue(texto + ejercicio);
		}
        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
		overridePendingTransition(0, 0);
        finish();
	}

	/**
	 * Loads the bottom banner once from onCreate; its listener callbacks are empty.
	 */
	private void setUpBottomBanner() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(adRequest);

		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			public void onAdLoaded() {
			}
		});
	}

	// ANUNCIOS A PARTIR DE AQUI
	@Override
	public void onResume() {
		super.onResume();
		// The null checks skip the banner calls when the layout gives no banner view.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequestOne = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mInterstitialAd.loadAd(adRequestOne);
	}

	/**
	 * Does all its work in the constructor: it builds and shows a dialog with no title and a
	 * transparent window background, asking whether to leave the routine.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context contextApp) {

			final Dialog dialog = new Dialog(contextApp);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Back or a tap outside dismisses the dialog just like the close and continue buttons,
			// leaving the timer paused.
			dialog.setCancelable(true);
			ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
			dialog.getWindow().setBackgroundDrawable(back);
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
					// Exit opens the level list, shows the interstitial, marks the timer cancelled
					// and finishes this activity.
					Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_2.class);
					startActivity(intent);
					mInterstitialAd.show();
					isCanceled = true;
					dialog.dismiss();
					finish();
				}
			});
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();}
			});
			dialog.show();
		}
	}

}
