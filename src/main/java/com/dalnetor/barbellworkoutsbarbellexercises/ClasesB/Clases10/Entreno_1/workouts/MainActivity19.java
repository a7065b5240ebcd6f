/*
 * Runs one timed exercise screen: onCreate loads the exercise text and an animated GIF from
 * assets, wires the buttons, and starts a 35-second countdown that ticks every 100 ms. The flags
 * isPaused and isCanceled are shared by the click handlers and the timer callbacks; a handler sets
 * a flag and the next tick cancels the timer. timeRemaining keeps the last tick's value so the
 * start button can build a new timer from that point. When the countdown ends or an arrow is
 * tapped, the screen optionally speaks a prompt, opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {


	/**
	 * Stays null until near the end of onCreate; the handlers that call it are registered earlier
	 * but run only on user taps, after init has been called.
	 */
	private TTSManager ttsManager             = null;
	private GifImageView gifImageView;

	private ProgressBar progressBar;
	private TextView    textView;
	/**
	 * Length in seconds, also used as the divisor that turns milliseconds left into a progress
	 * value.
	 */
	private int   duration;
	private boolean isPaused   = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that was not cancelled; starts at 0 until the first tick
	 * writes it.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private SharedPreferences sharedPref;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	private AdView mBottomBanner;
	/**
	 * Passed to the ad request as a test device id.
	 */
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m8_10);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
		// File name inside the app's assets folder; it is also forwarded to the detail screen.
		ejercicioGif = "barra_m8_10.gif";
		ejercicioVideo = "rfYorR_LMs4";

		ejercicioNext = getResources().getString(R.string.barra_m8_10);
		// Finde elementos
		final ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_10);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		InputStream inputStream = null;
		// The whole asset is read into a byte array because the GIF view takes bytes; on
		// IOException the empty catch leaves the view blank and the screen keeps running.
		try {
			inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}
		// Final copies so the anonymous click listener below can capture them.
		final  String titulo2 = ejercicioName;
		final String desc    = ejercicioDesc;
		final String gif     = ejercicioGif;
		final String video   = ejercicioVideo;

		ImageView ejercicio = (ImageView) findViewById(R.id.ejer19);
		ejercicio.setImageResource(R.drawable.ic_tool_8);

		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// al abrir la la descripción del ejercicios se pausa el ejercicio
				gifImageView.stopAnimation();
				// Setting isPaused makes the running timer cancel itself on its next tick; coming
				// back from the detail screen does not resume it, the user must press start.
				isPaused = true;

				Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
				i.putExtra("titulo", titulo2);
				i.putExtra("desc", desc);
				i.putExtra("gif", gif);
				i.putExtra("video", video);
				startActivity(i);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Temporiza el tiempo de duracion del ejercicio
		int ejercicioDuration = 35;

		// Yields 35, so the first timer runs for 35000 ms.
		duration = Integer.parseInt("" + ejercicioDuration);

		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// al abrir cualquier dialogo se pausa el ejercicio
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase10Entreno1(MainActivity19.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView startButton = (ImageView) findViewById(R.id.continuar);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logic to start the timer countdown
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// The old timer is cancelled so two timers never tick at once and both write
				// timeRemaining.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Resumes from the saved time, e.g. paused with 12400 ms left, the new timer
				// counts down from 12400.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							// Integer division shows whole seconds, so 12400 ms displays as 12.
							textView.setText("" + millisUntilFinished / 1000);
							// With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
							// gives 50 and the value falls toward 0.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);

							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				};
				countDownTimer.start();

				// Anuncio de voz
				if (sharedPref.getBoolean("voz", true)) {
					String voz = getResources().getString(R.string.sn_weiter);
					// The "voz" preference defaults to true when it has never been set, so voice
					// prompts are on by default.
					ttsManager.initQueue(voz);
				}
			}

		});

		//Para parar el contador con el elemento SOP
		ImageView PauseButton = (ImageView) findViewById(R.id.pausa);
		PauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logic to Pause the timer countdown
				gifImageView.stopAnimation();

				// Anuncio de voz
				if (sharedPref.getBoolean("voz", true)) {
					String voz = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(voz);
				}
				// Only the flag is set here; the timer stops on its next tick and timeRemaining
				// keeps the time left for the start button.
				isPaused = true;
			}
		});

		//para retroceder otos eiercicios
		final ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Both flags are set so the timer stops before leaving; finish removes this screen
				// so back does not return to it.
				isPaused = true;
				isCanceled = true;

				// Anuncio de voz
				if (sharedPref.getBoolean("voz", true)) {
					String voz = getResources().getString(R.string.pausa) + ejercicioName;
					ttsManager.initQueue(voz);
				}
				Intent intent = new Intent(MainActivity19.this, Pause_19.class);
				startActivity(intent);
				// Quitar el desvanecido de la pantalla
				overridePendingTransition(0, 0);
				finish();
			}
		});
		//Para avanzar a otros ejercicios
		final ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				isPaused = true;
				isCanceled = true;

				// Anuncio de voz
				if (sharedPref.getBoolean("voz", true)) {
					String voz = getResources().getString(R.string.pausa) + ejercicioNext;
					ttsManager.initQueue(voz);
				}

				// Same target as when the countdown runs out, so skipping forward and finishing
				// lead to the same screen.
				Intent intent = new Intent(MainActivity19.this, Pause_20.class);

				startActivity(intent);
				// Quitar el desvanecido de la pantalla
				overridePendingTransition(0, 0);
				finish();
			}
		});

		//Para cerrar la actividad volamos al tab activity
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's constructor builds and shows it; the exercise is paused while it is
				// open.
				DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity19.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}
		});
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// al abrir la la descripción del ejercicios se pausa el ejercicio
				gifImageView.stopAnimation();
				isPaused = true;

				// app url to share
				String appUrl = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				// create the send intent
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, appUrl);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
		// value drops.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		//Countdown timer begins here
		countDownTimer = new CountDownTimer(duration * 1000, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
					textView.setText("" + millisUntilFinished / 1000);
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);

					timeRemaining = millisUntilFinished;
				}
			}

			@Override
			public void onFinish() {
				onCountdownFinish();
			}

		};
		countDownTimer.start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The GIF restarts whenever the screen becomes visible and stops in onStop; the countdown
		// is not resumed by these calls.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {

		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not leave the screen; it pauses and asks through the
		// close dialog instead.
		isPaused = true;
		DialogCerrarRutina dialogo = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();

	}

	/**
	 * Builds and shows the close-routine dialog entirely in its constructor; it keeps no fields,
	 * so callers only create it.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show without the default
			// dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the timer cancelled, opens the routine screen and finishes this one so
					// it is not left on the back stack.
					isCanceled = true;
					Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno1.class);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			});
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only dismisses; isPaused stays set, so the countdown waits until the start
					// button is pressed.
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	//Metodo para cuando el contador se acaba va al siguiente ejercicio
	private void onCountdownFinish() {
		// Cleared here because the last tick can fire up to 100 ms before the end and leave a
		// value above 0.
		progressBar.setProgress(0);

		// Silbato
		if (sharedPref.getBoolean("pito", true)) {
			// The "pito" preference also defaults to true.
			SoundPool.playWhistle(getApplicationContext());
		}

		// Anuncio de voz
		if (sharedPref.getBoolean("voz", true)) {
			String voz = getResources().getString(R.string.pausa) + ejercicioNext;
			ttsManager.initQueue(voz);
		}

		Intent intent = new Intent(MainActivity19.this, Pause_20.class);
		startActivity(intent);
		// Quitar el desvanecido de la pantalla
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);

		// Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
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
		// The null checks guard the banner calls in case the view was never found.
		if (mBottomBanner != null)
			mBottomBanner.resume();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mBottomBanner != null)
			mBottomBanner.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null)
			mBottomBanner.destroy();

	}
}
