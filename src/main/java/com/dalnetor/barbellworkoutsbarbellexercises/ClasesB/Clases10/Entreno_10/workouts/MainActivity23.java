/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF loaded from assets, counts down 35 seconds with a seconds readout and a progress
 * bar, and then moves on to Pause_24. Every CountDownTimer it creates reads the shared isPaused
 * and isCanceled flags. A tick that sees either flag set cancels its own timer, and the continue
 * button builds a fresh timer from the timeRemaining stored by the last live tick. Whistle and
 * spoken cues depend on the "pito" and "voz" default preferences, and both are on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
	/**
	 * Exercise length in seconds. The progress calculation also divides by it, so it must not be
	 * zero.
	 */
	private int duration;
	private GifImageView gifImageView;
	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * These two flags are the only way the ticks learn about a pause, a cancel or a screen change,
	 * since no button stops a timer directly.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last tick that ran with neither flag set. It starts at 0 and is
	 * only written by ticks, and it is the starting length for a resumed timer.
	 */
	private long timeRemaining = 0;
	/**
	 * Holds the most recently created timer, which is replaced on each resume.
	 */
	private CountDownTimer countDownTimer;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	/**
	 * Spoken after the "pausa" string when moving forward. Here it comes from the same string
	 * resource as the exercise name.
	 */
	String ejercicioNext;

	private AdView mBottomBanner;
	/**
	 * Registered as a test device in the banner's ad request.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m8_2);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
		ejercicioGif = "barra_m8_2.gif";
		ejercicioVideo = "ePEQpEVbALU";
		ejercicioNext = getResources().getString(R.string.barra_m8_2);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_10);

		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// Reads the whole GIF asset into memory as a byte array for the GifImageView. If opening
		// or reading fails, the exception is swallowed and the screen carries on without setting
		// the animation.
		try {InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);gifImageView.setBytes(bytes);gifImageView.startAnimation();
		} catch (IOException ignored) {
		}final String titu = ejercicioName;
		// These final copies, with titu just above, are captured by the info listener and passed
		// to DetailActivityClases as the extras titulo, desc, gif and video.
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;
		ImageView ej = (ImageView) findViewById(R.id.ejer23);
		ej.setImageResource(R.drawable.ic_tool_8);

		LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
		infoEjercicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting isPaused before opening the detail screen makes the running timer cancel
				// itself on its next tick. Counting resumes only through the continue button.
				gifImageView.stopAnimation();isPaused = true;
				Intent start = new Intent(MainActivity23.this, DetailActivityClases.class);
				start.putExtra("titulo", titu);
				start.putExtra("desc", des);
				start.putExtra("gif", g);
				start.putExtra("video", v);
				startActivity(start);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Parses to 35, so the full countdown is 35 000 ms.
		duration = Integer.parseInt("35");

		ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {gifImageView.stopAnimation();
			isPaused = true;
				new DialogInfoClase10Entreno10(MainActivity23.this);
			}
		});

		final ImageView buttonContinuar = findViewById(R.id.continuar);

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Resuming starts a new timer from the last recorded timeRemaining. Any timer still
				// running is cancelled first, so only one counts down at a time.
				final long millisInFuture = timeRemaining;
				// A 100 ms interval refreshes the readout and the bar about ten times a second.
				final long countDownInterval = 100;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {

							textView.setText(String.valueOf(millisUntilFinished / 1000));

							// The result is the share of the full duration left, as a percentage:
							// ms / (duration*10) equals ms*100 / (duration*1000). With 35 s and 17
							// 500 ms left, 17 500 / 350 = 50. Integer division truncates, so 349
							// ms left shows 0.
							int progressPercentage = (int) (millisUntilFinished / (duration *10));
							progressBar.setProgress(progressPercentage);

							// Saved here so the continue button can restart from this point.
							timeRemaining = millisUntilFinished;

						} else {cancel();}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				};
				countDownTimer.start();

				// The preference defaults to true. ttsManager is created later in onCreate, but no
				// click can arrive before onCreate returns, so it is set by now.
				if (sharedPref.getBoolean("voz", true)) {
					String got = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(got);
				}

			}

		});

		final ImageView buttonParar = findViewById(R.id.pausa);
		buttonParar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				if(sharedPref.getBoolean("voz", true)) {
					String got = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(got);
				}
				// The timer is not cancelled here. Its next tick sees the flag and cancels without
				// updating timeRemaining, so a resume restarts from the last value shown.
				isPaused = true;

			}
		});
		final ImageView buttonAtras = findViewById(R.id.left);
		buttonAtras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {isPaused = true;
				// Setting both flags makes the old timer cancel on its next tick, so it does not
				// keep running once this screen has finished.
				isCanceled = true;
				if(sharedPref.getBoolean("voz", true)) {
					String got = getResources().getString(R.string.pausa);
					String eName = ejercicioName;
					ttsManager.initQueue(got + eName);
				}

				// Goes back to Pause_23. Calling finish() below removes this screen from the back
				// stack.
				Intent abrirPrevio = new Intent(MainActivity23.this, Pause_23.class);
				MainActivity23.this.startActivity(abrirPrevio);
				// Passing 0, 0 switches screens with no transition animation.
				overridePendingTransition(0, 0);
				finish();

			}
		});
		final ImageView buttonAdelante = findViewById(R.id.right);
		buttonAdelante.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz", true)) {
					String got = getResources().getString(R.string.pausa);
					String eNext = ejercicioNext;
					ttsManager.initQueue(got + eNext);
				}

				// Forward goes to Pause_24, the same screen the countdown opens when it ends.
				Intent abrirMain = new Intent(MainActivity23.this, Pause_24.class);
				MainActivity23.this.startActivity(abrirMain);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		final ImageView buttonCerrar = findViewById(R.id.buttonClose);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog object shows itself from its constructor, so it needs no reference
				// here.
				new DialogCerrarRutina(MainActivity23.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});
		final ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees draws it mirrored, so it shrinks from the other side as
		// the percentage falls.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);


		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The int product 35 * 1000 gives 35 000 ms for the first timer.
		final long millisInFuture = duration * 1000;
		final long countDownInterval = 100;
		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {

					textView.setText(String.valueOf(millisUntilFinished / 1000));

					int progressPercentage = (int) (millisUntilFinished / (duration *10));
					progressBar.setProgress(progressPercentage);

					timeRemaining = millisUntilFinished;

				} else {cancel();
				}
			}@Override
			public void onFinish() {onCountdownFinish();
			}
		};
		// The countdown starts as soon as the screen is created, not in onStart or onResume.
		countDownTimer.start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The GIF restarts whenever the screen becomes visible again, even if the countdown stays
		// paused.
		gifImageView.startAnimation();
	}
	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}
	@Override
	public void onBackPressed() {
		// Back shows the close dialog instead of leaving the screen, and pauses the countdown.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Shared by the first timer and every resumed one. It empties the bar, plays the optional
	 * whistle, announces the next exercise, then opens Pause_24 and finishes this screen.
	 */
	private void onCountdownFinish() {progressBar.setProgress(0);
		if(sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());          }
		if(sharedPref.getBoolean("voz", true)) {
			String got = getResources().getString(R.string.pausa);
			String eNext = ejercicioNext;
			ttsManager.initQueue(got + eNext);
		}
		Intent a = new Intent(MainActivity23.this, Pause_24.class);
		startActivity(a);
		overridePendingTransition(0, 0);
		finish();
	}
	/**
	 * A non-static inner class, so its listeners can set isCanceled and call startActivity and
	 * finish on the activity. All of its work happens in the constructor, and the object keeps no
	 * state.
	 */
	private class DialogCerrarRutina {@SuppressWarnings("unused")
	private DialogCerrarRutina(Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// A transparent window background lets the dialog layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

		ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

		Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
		Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();    }});

		buttonSalir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking the countdown as cancelled stops the old timer on its next tick, so it
				// cannot launch the next pause screen after exit.
				isCanceled = true;
				Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno10.class);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}});

		// Continuing only dismisses the dialog. isPaused stays true, so the countdown stays
		// stopped until the screen's continue button is pressed.
		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();   }});
		dialog.show();
	}
	}
	/**
	 * Builds an ad request with DEVICE_ID marked as a test device, loads it into the bottom
	 * banner, and attaches a listener.
	 */
	private void setUpBottomBanner() {
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

			}@Override
			public void onAdLoaded() {
			finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The banner is looked up in onCreate. The null check covers a layout that lacks the view.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}
	@Override
	public void onPause() {
		// Pausing the banner with the activity stops its background work while the screen is not
		// in front, and onResume restarts it.
		super.onPause();
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
			// Destroying the banner with the activity releases the ad view's resources.
			mBottomBanner.destroy();
		}
	}
}
