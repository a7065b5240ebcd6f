/*
 * Runs a rest screen before one exercise: it shows that exercise's title, GIF and description and
 * counts down 60 seconds as a number and a progress bar, then opens MainActivity20 when the count
 * ends. The flags isPaused and isCanceled are shared by the click handlers and the timer
 * callbacks. The handlers set the flags, and the running timer checks them on every tick and
 * cancels itself. Continuing builds a fresh timer from timeRemaining, the last value a tick
 * stored. Arrow buttons jump to MainActivity19 or MainActivity20, while the close button and Back
 * open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
	/**
	 * ejercicio0Name is spoken by the left arrow and ejercicioName by the right arrow and at the
	 * end of the count; both are read from the same string resource.
	 */
	String ejercicio0Name, ejercicioName, ejercicioVideo, ejercicioDesc, ejercicioGif;
	private TextView textView;
	/**
	 * Passed to the ad request as a test device id.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private ProgressBar progressBar;
	private int duration;
	private SharedPreferences sharedPref;
	private GifImageView gifImageView;
	private AdView mBottomBanner;

	private TTSManager ttsManager = null;

	/**
	 * Set to true by pause, info, share, close and Back. Only the continue button clears it, so
	 * leaving and returning to this screen does not restart the count.
	 */
	private boolean isPaused = false;
	/**
	 * Set by the arrows and the exit button so that the current timer stops at its next tick while
	 * this screen is going away.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left, copied from the latest tick that ran while neither flag was set; a new
	 * timer starts from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
		ejercicio0Name = getResources().getString(R.string.barra_m9_10);
		ejercicioName = getResources().getString(R.string.barra_m9_10);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
		ejercicioGif = "barra_m9_10.gif";
		ejercicioVideo ="ochDgxyniyw";
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = findViewById(R.id.gifImageView);
		// If the asset cannot be read, the GIF view stays empty and the rest of the screen is
		// still built.
		try {
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {
		}
		final ImageView ejercicios = findViewById(R.id.ejer20);
		ejercicios.setImageResource(R.drawable.ic_ejercicios);
		ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		final ImageView imagen = findViewById(R.id.image);
		imagen.setImageResource(R.drawable.clases_b_13);

		// Final copies so that the anonymous listener below can capture them.
		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		LinearLayout layoutInfoEjercicio = (LinearLayout) findViewById(R.id.info);
		layoutInfoEjercicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stops the GIF and the countdown before opening the detail screen with four
				// extras; coming back does not resume the count by itself.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent inInfo = new Intent(Pause_20.this, DetailActivityClases.class);
				inInfo.putExtra("titulo", titu);
				inInfo.putExtra("desc", des);
				inInfo.putExtra("gif", gif);
				inInfo.putExtra("video", video);
				startActivity(inInfo);

			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView textPausa = (TextView) findViewById(R.id.textPausa);
		textPausa.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Rest length in seconds; multiplied by 1000 below, 60 gives 60000 ms.
		duration = Integer.parseInt("60"); 
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// A half turn flips the bar, so its fill shrinks from the opposite end as progress drops.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		long millisInFuture = duration * 1000;
		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase13Entreno16(Pause_20.this);
			}
		});

		// Ticks every 100 ms. Once either flag is set, the next tick cancels the timer instead of
		// updating the views, so timeRemaining keeps the last shown value.
		countDownTimer = new CountDownTimer(millisInFuture, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// remaining time as a percentage of the full duration
					int progreso = (int) (millisUntilFinished / (duration * 10));
					// Dividing milliseconds by duration*10 maps the full time to 100; with 60 s,
					// 45000 ms left gives 45000 / 600 = 75.
					progressBar.setProgress(progreso);

					timeRemaining = millisUntilFinished;
				} else
					cancel();
			}

			@Override
			public void onFinish() {
				// The "pito" (whistle) and "voz" (voice) preferences count as on when they have
				// not been stored.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
					ttsManager.initQueue(text);
				}
				progressBar.setProgress(0);						Intent inPause = new Intent(Pause_20.this,
						MainActivity20.class);
				// The transition with zero animations makes the switch to the exercise screen
				// instant, and finishAffinity then closes this activity along with the ones below
				// it that share its affinity.
				Pause_20.this.startActivity(inPause);
				Pause_20.this.overridePendingTransition(0, 0);
				finishAffinity();
			}
		}.start();

		ImageView close = findViewById(R.id.buttonClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Building the dialog shows it, so the local reference is not used afterward; the
				// count is paused at the same time.
				final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_20.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Offers a plain-text store link through the system chooser, pausing the count
				// first.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		ImageView imgContinuar = findViewById(R.id.continuar);
		imgContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}

				// The previous timer is cancelled first, so only one runs.
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// The remaining time is copied before the old timer is cancelled. The new timer
				// then starts where the last tick stopped: paused at 42300 ms, it counts down from
				// 42300.
				long initialTimeRemaining = timeRemaining;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Same tick logic as the first timer, but its onFinish only speaks the exercise
				// name and has no whistle step.
				countDownTimer = new CountDownTimer(initialTimeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {

							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progreso = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progreso);

							timeRemaining = millisUntilFinished;
						} else
							cancel();
					}

					@Override
					public void onFinish() {
						// When the resumed count ends, the app speaks the exercise name if voice
						// is on, then moves to MainActivity20 the same way the first timer does.
						if (sharedPref.getBoolean("voz", true)) {
							String text = ejercicioName;
							ttsManager.initQueue(text);
						}

						progressBar.setProgress(0);					Intent inPause = new Intent(Pause_20.this,
								MainActivity20.class);
						Pause_20.this.startActivity(inPause);
						Pause_20.this.overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();
			}
		});

		ImageView imgPause = findViewById(R.id.pausa);
		imgPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the flag makes the next tick cancel the timer; the spoken pause cue
				// follows the voice preference.
				gifImageView.stopAnimation();
				isPaused = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
			}
		});

		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so that the running timer cancels itself at its next tick
				// while this screen finishes and MainActivity19 opens.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicio0Name;
					ttsManager.initQueue(text);
				}
				Intent intent = new Intent(Pause_20.this,
						MainActivity19.class);
				Pause_20.this.startActivity(intent);
				Pause_20.this.overridePendingTransition(0, 0);
				Pause_20.this.finish();
			}
		});

		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the rest of the pause, goes straight to MainActivity20 and finishes this
				// screen, with the running timer stopped the same way as for the left arrow.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
					ttsManager.initQueue(text);
				}
				Intent intent = new Intent(Pause_20.this,
						MainActivity20.class);
				Pause_20.this.startActivity(intent);
				Pause_20.this.overridePendingTransition(0, 0);
				Pause_20.this.finish();
			}
		});

	}

	/**
	 * The GIF animation follows the screen's visibility, while the countdown keeps its own paused
	 * state.
	 */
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

	@Override
	public void onBackPressed() {
		final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_20.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Builds and shows its dialog in the constructor, so creating an instance is all a caller
	 * does.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Because the dialog is cancelable, Back or a tap outside also dismisses it. Like the
			// X and continue buttons, dismissing leaves isPaused true, so the count stays stopped
			// until the main continue button is pressed.
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show without the default
			// frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView cerrarDialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			cerrarDialogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops the timer at its next tick, finishes this screen and opens
					// Clase13ActivityEntreno16.
					isCanceled = true;
					Pause_20.this.finish();
					Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno16.class);
					Pause_20.this.startActivity(intent);
				}
			});

			continuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Loads a banner request that marks DEVICE_ID as a test device; the listener callbacks do
	 * nothing.
	 */
	private void setUpBottomBanner() {

		AdRequest adRequest = new AdRequest.Builder()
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
		// The null check guards the banner calls in this and the next two lifecycle methods, which
		// pass pause, resume and destroy on to the AdView.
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
}
