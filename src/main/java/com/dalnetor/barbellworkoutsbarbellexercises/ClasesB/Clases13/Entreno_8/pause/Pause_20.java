/*
 * Runs a fixed 60-second rest countdown inside a workout sequence, showing an exercise's title,
 * looping gif, a shrinking progress bar and the seconds left, then opens the next workout screen
 * when time runs out. onCreate wires everything: the first timer plus buttons to pause, resume, go
 * back or forward, open details or a help dialog, share, or quit. Listeners and timers share three
 * fields: isPaused, isCanceled and timeRemaining. Pausing sets a flag that makes the running timer
 * cancel itself on its next tick, and resuming builds a fresh timer from the last recorded
 * remaining time. Whistle and voice cues follow the "pito" and "voz" preferences, both on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

	private ProgressBar progressBar;
	/**
	 * Countdown length in seconds; it also scales the progress bar, so changing it alters both the
	 * timer and the bar's range.
	 */
	private int duration;
	private TextView textView;
	private TTSManager ttsManager = null;
	/**
	 * Read by each timer tick; once true, the running timer cancels itself, and only the continue
	 * button sets it back to false.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving the screen (back, forward or quit) so a still-running timer stops on its
	 * next tick.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that was not paused; the continue button restarts the
	 * countdown from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer cTimer;
	private GifImageView gifImageView;
	private AdView mBottomBanner;
	/**
	 * Passed to the ad request builder to register a test device.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private SharedPreferences sharedPref;
	String ejercicioName;
	/**
	 * Spoken when stepping back to the previous screen, while ejercicioName is spoken on going
	 * forward and when the countdown ends.
	 */
	String ejercicio0Name;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		this.ejercicio0Name = getResources().getString(R.string.barra_m3_11);
		this.ejercicioName = getResources().getString(R.string.barra_m3_11);
		this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
		this.ejercicioGif = "barra_m3_11.gif";
		this.ejercicioVideo = "zaeHcX6VDFU";

		TextView tvTitulo = findViewById(R.id.titulo);
		tvTitulo.setText(ejercicioName);



		gifImageView = findViewById(R.id.gifImageView);
		// A missing or unreadable gif asset is ignored, so the screen still works without the
		// animation.
		try {
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {
		}

		ImageView image20 = findViewById(R.id.ejer20);
		image20.setImageResource(R.drawable.ic_ejercicios);
		image20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView hImage2 = findViewById(R.id.image);
		hImage2.setImageResource(R.drawable.clases_b_13);

		// Copied into local variables so the anonymous click listener below can capture them.
		String titulo = ejercicioName;
		String desc = ejercicioDesc;
		String gif = ejercicioGif;
		String video = ejercicioVideo;

		LinearLayout infoX = findViewById(R.id.info);
		infoX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				// Stops the countdown while the detail screen is open; the user must press
				// continue to resume it.
				isPaused = true;

				Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);

				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);

				startActivity(intent);
			}
		});

		mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();


		TextView tvPausa = findViewById(R.id.textPausa);
		tvPausa.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Parses a constant, so the rest always lasts 60 seconds and millis below is 60000.
		duration = Integer.parseInt("60");
		progressBar = findViewById(R.id.progressBar);
		// Rotated 180 degrees so the bar visibly empties as progress falls toward zero.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);


		ttsManager = new TTSManager();
		ttsManager.init(this);

		long millis = (long) duration * 1000;


		ImageView infoImgView = findViewById(R.id.buttonInfoClases);
		infoImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// The dialog object is not kept; building it is enough for it to show itself.
				DialogInfoClase13Entreno8 cdb = new DialogInfoClase13Entreno8(Pause_20.this);
			}
		});

		// Ticks every 100 ms, so the label and bar update ten times a second.
		cTimer = new CountDownTimer(millis, 100) {
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					// Pausing cannot stop this timer directly, so each tick checks the flags and
					// asks the timer to cancel itself, leaving timeRemaining at the previous
					// tick's value.
					cancel();
				} else {
					// Integer division truncates, so 59999 ms shows as 59.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Dividing by duration*10 maps the remaining time to 0–100: at the start
					// 60000/600 = 100, and at 30000 ms it is 30000/600 = 50.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				}
			}

			// Plays the whistle if enabled, announces the exercise name if voice is on, then opens
			// the next screen and ends this task's whole activity stack.
			public void onFinish() {
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					String ttsText = ejercicioName;
					ttsManager.initQueue(ttsText);
				}
				progressBar.setProgress(0);
				Intent intent = new Intent(Pause_20.this, MainActivity20.class);
				startActivity(intent);
				Pause_20.this.overridePendingTransition(0, 0);
				// finishAffinity closes this activity and those below it in the task, unlike the
				// arrow buttons, which only call finish.
				Pause_20.this.finishAffinity();
			}
		}.start();

		ImageView cerrar = findViewById(R.id.buttonClose);
		cerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_20.this);
				gifImageView.stopAnimation();
				// Leaves the countdown stopped even if the dialog is dismissed; only the continue
				// button restarts it.
				isPaused = true;
			}
		});

		ImageView share = findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});


		ImageView img_continuar = findViewById(R.id.continuar);

		img_continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resume path: clears both flags, cancels any old timer and starts a new one from
				// timeRemaining with the same tick logic.
				if (sharedPref.getBoolean("voz", true)) {
					String ttsText = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(ttsText);
				}
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				long millis2 = timeRemaining;

				// The old timer is cancelled first so two timers never drive the label and bar at
				// the same time.
				if (cTimer != null) {
					cTimer.cancel();
				}
				cTimer = new CountDownTimer(millis2, 100) {
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}
					}

					// This timer's finish plays only the voice cue, not the whistle the first
					// timer plays.
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
    						String ttsText = ejercicioName;
    						ttsManager.initQueue(ttsText);
						}
						progressBar.setProgress(0);
						Intent intent = new Intent(Pause_20.this, MainActivity20.class);
						startActivity(intent);
						Pause_20.this.overridePendingTransition(0, 0);
						Pause_20.this.finishAffinity();
					}
				}.start();
			}
		});

		ImageView btn_pause = findViewById(R.id.pausa);

		btn_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				// The running timer sees this flag on its next tick and cancels itself; the
				// remaining time is kept for continue.
				isPaused = true;
				if (sharedPref.getBoolean("voz", true)) {
					String ttsText = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(ttsText);
				}
			}
		});

		ImageView img_left = findViewById(R.id.left);

		img_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both flags are set before leaving so the running timer stops instead of firing
				// onFinish after this screen is gone.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ttsText = ejercicio0Name;
					ttsManager.initQueue(ttsText);
				}
				// Going back opens the previous workout screen and announces ejercicio0Name.
				Intent intent = new Intent(Pause_20.this, MainActivity19.class);
				startActivity(intent);
				Pause_20.this.overridePendingTransition(0, 0);
				Pause_20.this.finish();
			}
		});

		ImageView img_right = findViewById(R.id.right);

		img_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ttsText = ejercicioName;
					ttsManager.initQueue(ttsText);
				}
                // Skipping forward opens the same screen the countdown would open when it
                // finishes.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
				startActivity(intent);
				Pause_20.this.overridePendingTransition(0, 0);
				Pause_20.this.finish();
			}
		});

	}


	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop so the gif animates only while the activity is visible.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}


	@Override
	public void onBackPressed() {
		// Back is intercepted: instead of leaving, the quit dialog is shown and the countdown is
		// stopped.
		DialogCerrarRutina cdd = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Builds and shows the quit dialog from its constructor, so creating an instance is enough to
	 * display it.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context c) {

			final Dialog dialog = new Dialog(c);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView boton_cerrar = dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

			boton_cerrar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closing or continuing only dismisses the dialog; isPaused stays true, so the
					// countdown stays stopped until continue on the main screen is pressed.
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops the countdown before leaving so its onFinish cannot open the next
					// workout screen after quitting.
					isCanceled = true;
					finish();
					Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno8.class);
					startActivity(intent);
				}
			});

			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}


	private void setUpBottomBanner() {
		// Builds the ad request with the test device registered and loads it into the bottom
		// banner.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// The banner is forwarded resume, pause and destroy along with the activity lifecycle;
		// each call is guarded against a null banner.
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

	/**
	 * Called before the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}

}
