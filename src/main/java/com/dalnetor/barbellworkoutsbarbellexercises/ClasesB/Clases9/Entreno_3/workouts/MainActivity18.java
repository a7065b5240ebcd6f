/*
 * Runs one timed exercise screen in a workout routine. It shows the exercise title and an animated
 * GIF read from assets, then counts down 35 seconds in a text view and a progress bar. A
 * `CountDownTimer` shares the `isPaused`, `isCanceled` and `timeRemaining` fields with the pause
 * and continue buttons, so continuing starts a fresh timer from the remaining time. Spoken cues
 * play only when the "voz" preference is on, and the whistle only when "pito" is on. When the
 * timer finishes or the right arrow is pressed, the screen moves to `Pause_19`; the left arrow
 * moves to `Pause_18`. Closing or pressing back asks for confirmation in a dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The exercise data fields are filled once in `onCreate` and read later by click handlers and
 * `onCountdownFinish`.
 */
public class MainActivity18 extends AppCompatActivity {

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	/**
	 * Name of the following exercise, spoken before moving to the next pause screen.
	 */
	String ejercicioNext;

	/**
	 * Countdown length in seconds, used for both the timer length (`duration` * 1000 ms) and the
	 * progress scale.
	 */
	private int duration;
	private TextView textView;
	private ProgressBar progressBar;
	private TTSManager ttsManager = null;
	private SharedPreferences sharedPref;
	private GifImageView gifImageView;
	/**
	 * Polled by each timer tick; setting it stops the running timer, and `timeRemaining` keeps the
	 * last ticked value for resuming.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is leaving, so a timer still ticking cancels itself instead of updating
	 * views.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick; the continue button builds its new timer from this
	 * value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private AdView mBottomBanner;

	@Override
	protected void onCreate(Bundle sericond) {
		super.onCreate(sericond);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_19);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
		ejercicioGif = "barra_m3_19.gif";
		ejercicioVideo = "y5LfrMt0UP0";
		ejercicioNext = getResources().getString(R.string.barra_m3_11);


		ImageView fotoSuperior = (ImageView) findViewById(R.id.image);
		fotoSuperior.setImageResource(R.drawable.clases_b_09);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// The GIF is read fully into a byte array before the view can animate it; if the asset
		// cannot be read, the view simply stays empty.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}
		// The values are copied into final locals so that the anonymous click listener below can
		// capture them.
		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;

		ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
		ejer18.setImageResource(R.drawable.ic_tool_8);


		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Opening the detail screen pauses the countdown, and it stays paused until the
				// continue button is pressed.
				isPaused = true;
				Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu);
				intent.putExtra("desc", des);
				intent.putExtra("gif", g);
				intent.putExtra("video", v);
				startActivity(intent);
			}
		});



		// Default shared preferences hold the "voz" and "pito" switches; a missing key counts as
		// on because each lookup defaults to true.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		duration = Integer.parseInt("35");

		ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		infoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The workout is paused before the info dialog is built, so time does not run out
				// while the user reads it.
				gifImageView.stopAnimation();
				isPaused = true;
				DialogInfoClase9Entreno3 dialogInfoClase9Entreno3 = new DialogInfoClase9Entreno3(MainActivity18.this);
			}
		});


		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.startAnimation();

				isPaused = false;
				isCanceled = false;
				// The old timer is cancelled first; otherwise, with `isPaused` cleared, it would
				// keep ticking alongside the new one and both would update the views.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Apart from continue, the timer is never stopped from outside: a pause or
						// cancel flag only takes effect on the next tick, up to 100 ms later.
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// With `duration` 35 the divisor is 350, so 35000 ms gives progress
							// 100 and 17500 ms gives 50.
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

				if (sharedPref.getBoolean("voz", true)) {
					String Continuar = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(Continuar);
				}

			}
		});

		ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
		buttonPausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String Pausa = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(Pausa);
				}
				isPaused = true;
			}
		});

		ImageView previa = (ImageView) findViewById(R.id.left);
		previa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags stop the running timer on its next tick, so it cannot fire
				// `onCountdownFinish` after this screen has moved on.
				isPaused=true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String Pausa = getResources().getString(R.string.pausa);
					String Ejercicio = ejercicioName;
					String todo = Pausa+Ejercicio;
					ttsManager.initQueue(todo);
				}
				// Going back leads to the previous pause screen; `finish` removes this screen from
				// the back stack, and the zero transition skips the animation.
				Intent newActivity = new Intent(MainActivity18.this, Pause_18.class);
				startActivity(newActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView next = (ImageView) findViewById(R.id.right);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skipping ahead does the same as a finished countdown, but without the whistle.
				isPaused=true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String Pausa = getResources().getString(R.string.pausa);
					String Ejercicio = ejercicioNext;
					String todo = Pausa+Ejercicio;
					ttsManager.initQueue(todo);
				}
				Intent newActivity = new Intent(MainActivity18.this, Pause_19.class);
				startActivity(newActivity);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView close = (ImageView) findViewById(R.id.buttonClose);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the confirmation dialog is shown here; the countdown stays paused whichever
				// dialog button is chosen, until continue is pressed on the screen.
				new DialogCerrarRutina(MainActivity18.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}

		});

		ImageView share = (ImageView) findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
		});


		// The views and the speech manager are set up before the timer starts, because the first
		// tick writes to `textView` and `progressBar`.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees makes the bar drain from the other side as progress falls from
		// 100 toward 0.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		countDownTimer = new CountDownTimer(duration * 1000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled){
					cancel();
				} else {
					// Integer division shows whole seconds, so 34999 ms shows as 34.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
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
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	private class DialogCerrarRutina{

		/**
		 * The constructor builds and shows the dialog at once; callers keep no reference to it.
		 */
		private DialogCerrarRutina(Context ctx) {
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the custom layout's own shape show instead of
			// the default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView itemClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button itemSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button itemContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			itemClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing only closes the dialog, and the workout remains paused.
					dialog.dismiss();
				}
			});

			itemSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The cancel flag is set. The timer stops on its next tick, and the routine
					// screen opens.
					isCanceled = true;
					Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno3.class);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			});

			itemContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// `super` is not called, so back never leaves directly; it pauses the workout and asks for
		// confirmation through the dialog.
		DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Called from `onFinish` of whichever timer is current. The bar is zeroed because the last
	 * tick may have left it slightly above 0.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);

		// Whistle and spoken cue are separate switches, so either one, both or neither may play
		// before the next pause screen opens.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String Pausa = getResources().getString(R.string.pausa);
			String Ejercicio = ejercicioNext;
			String todo = Pausa+Ejercicio;
			ttsManager.initQueue(todo);
		}
		Intent newActivity = new Intent(this, Pause_19.class);
		startActivity(newActivity);
		overridePendingTransition(0, 0);
		finish();

	}

	private void setUpBottomBanner() {
		// The request marks the listed device as a test device before the bottom banner loads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);
		// Both listener callbacks are empty, so ad load and close events change nothing on the
		// screen.
		mBottomBanner.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
			}

		});

	}

	public void onResume() {
		super.onResume();
		// The banner's pause, resume and destroy follow the activity's lifecycle; the null checks
		// guard against these callbacks running without a banner view.
		if (mBottomBanner != null)
			mBottomBanner.resume();
	}

	public void onPause() {
		super.onPause();
		if (mBottomBanner != null)
			mBottomBanner.pause();
	}

	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null)
			mBottomBanner.destroy();
	}

}
