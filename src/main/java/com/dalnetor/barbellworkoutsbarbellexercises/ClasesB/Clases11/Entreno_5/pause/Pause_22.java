/*
 * Runs a 60-second rest countdown before an exercise: it shows the exercise's title and a looping
 * GIF from assets, and opens MainActivity22 when the time runs out. onCreate wires every control
 * and starts a CountDownTimer that ticks every 100 ms. The controls and the timers share isPaused,
 * isCanceled and timeRemaining. Pausing only sets a flag, so the running timer cancels itself on
 * its next tick and leaves timeRemaining as the point to resume from. Resuming builds a fresh
 * timer from that value, and the lifecycle callbacks start and stop the GIF and forward resume,
 * pause and destroy to the ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

	private TTSManager ttsManager = null;
	/**
	 * Set by every control that halts the countdown; each timer checks it on every tick and
	 * cancels itself, so nothing cancels the timer directly.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving this screen so a live timer stops on its next tick; only the resume button
	 * clears it again.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while not paused; the resume button restarts the
	 * countdown from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private GifImageView gifImageView;
	private AdView mBottomBanner;
	private TextView textView;
	/**
	 * Rest length in seconds; it also scales the progress bar to the range 0 to 100.
	 */
	private int duration;
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private SharedPreferences sharedPref;
	private ProgressBar progressBar;

	/**
	 * ejercicioName is the title and is spoken when moving forward; ejercicio0Name is spoken only
	 * by the left arrow.
	 */
	String ejercicioName;
	String ejercicio0Name;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicio0Name = getResources().getString(R.string.barra_m6_10);

		ejercicioName = getResources().getString(R.string.barra_m6_8);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
		ejercicioGif = "barra_m6_8.gif";
		ejercicioVideo = "w8tq3-9aLWc";


		TextView title = (TextView) findViewById(R.id.titulo);
		title.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		byte[] bytes;
		try {

			// If the asset can't be opened or read, the exception is swallowed and no bytes are
			// set on the view.
			bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();

		} catch (IOException e1) {
		}

		ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
		ejer22.setImageResource(R.drawable.ic_ejercicios);
		ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_11);

		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		LinearLayout infobox = (LinearLayout) findViewById(R.id.info);
		infobox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The detail screen opens on top, so the GIF stops and the flag makes the
				// countdown cancel itself on its next tick.
				gifImageView.stopAnimation();
				isPaused = true;

				Intent myIntent = new Intent(Pause_22.this, DetailActivityClases.class);

				myIntent.putExtra("titulo", titulo);
				myIntent.putExtra("desc", desc);
				myIntent.putExtra("gif", gif);
				myIntent.putExtra("video", video);

				startActivity(myIntent);
			}
		});

		// Banner inferior
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView textPausa = (TextView) findViewById(R.id.textPausa);
		textPausa.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		duration = Integer.parseInt("60");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(Pause_22.this);

		// Computed in int before widening to long; 60 seconds gives 60000 ms.
		final long startTime = duration * 1000;

		final ImageView button_info_clase = (ImageView) findViewById(R.id.buttonInfoClases);
		button_info_clase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase11Entreno5(Pause_22.this);
			}
		});

		countDownTimer = new CountDownTimer(startTime, 100) {

			public void onTick(long millisUntilFinished) {

				if (!isPaused && !isCanceled) {

					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Dividing by duration * 10 maps the remaining time onto 0 to 100; for
					// example, 30000 / (60 * 10) = 50.
					int i = (int) ((millisUntilFinished) / (duration * 10));
					progressBar.setProgress(i);

					// Only updated while running, so after a pause it holds the value from the
					// last live tick.
					timeRemaining = millisUntilFinished;
				} else {
					// Cancelling from inside the tick is how a pause or leave takes effect, within
					// about 100 ms.
					this.cancel();
				}
			}

			public void onFinish() {
				// Both the "pito" and "voz" preferences default to true when unset.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}

				if (sharedPref.getBoolean("voz", true)) {

					String sg0 = ejercicioName;
					ttsManager.initQueue(sg0);
				}
				progressBar.setProgress(0);

				Intent intent = new Intent(Pause_22.this, MainActivity22.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finishAffinity closes this activity and the ones below it in the task, so going
				// back from MainActivity22 doesn't return here.
				finishAffinity();
			}
		}.start();

		final ImageView button_close = (ImageView) findViewById(R.id.buttonClose);
		button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button and the back key both open the exit dialog and pause the
				// countdown.
				new DialogCerrarRutina(Pause_22.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		final ImageView button_share = (ImageView) findViewById(R.id.buttonShare);
		button_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));

			}
		});

		// Resumes the countdown from timeRemaining with a new timer, since a cancelled timer is
		// not restarted.
		final ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (sharedPref.getBoolean("voz", true)) {

					String sn = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(sn);
				}

				gifImageView.startAnimation();

				isPaused = false;
				isCanceled = false;

				// This local shadows the outer startTime, so resuming uses the remaining time and
				// not the full 60 seconds.
				long startTime = timeRemaining;
				// The old timer is cancelled first, so two timers never update the same views.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(startTime, 100) {

					public void onTick(long millisUntilFinished) {

						if (!isPaused && !isCanceled) {

							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int i = (int) ((millisUntilFinished) / (duration * 10));
							progressBar.setProgress(i);

							timeRemaining = millisUntilFinished;
						} else {
							this.cancel();
						}
					}

					// Speaks the name and advances like the first timer's onFinish, without the
					// whistle step.
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
    						String sg0 = ejercicioName;
    						ttsManager.initQueue(sg0);
						}
						progressBar.setProgress(0);

						Intent intent = new Intent(Pause_22.this, MainActivity22.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();

			}
		});

		final ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				// The flag stops the countdown, and timeRemaining keeps the value for the resume
				// button.
				isPaused = true;

				if (sharedPref.getBoolean("voz", true)) {

					String sn = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(sn);
				}
			}
		});

		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both flags are set so the running timer cancels on its next tick and doesn't
				// advance on its own after this screen closes.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String sg0 = ejercicio0Name;
					ttsManager.initQueue(sg0);
				}

				Intent intent = new Intent(Pause_22.this, MainActivity21.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// Plain finish here, unlike the timer's finishAffinity, leaves the activities
				// below this one in place.
				finish();
			}
		});

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {

					String sg0 = ejercicioName;
					ttsManager.initQueue(sg0);
				}

				Intent intent = new Intent(Pause_22.this, MainActivity22.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Restarts the GIF whenever the screen becomes visible again, but leaves isPaused as it
		// was. After returning from the detail screen, the countdown stays paused until the resume
		// button is pressed.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {

		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {

		// The back key doesn't close the screen directly; it shows the exit dialog and pauses.
		new DialogCerrarRutina(Pause_22.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Building an instance shows the exit dialog at once; the instance itself is not kept.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the layout draw its own dialog shape.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			salir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Setting isCanceled stops the timer so it can't open MainActivity22 after
					// this screen has gone to Clase11ActivityEntreno5.
					isCanceled = true;
					finish();
					startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
				}
			});

			continuar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only dismisses the dialog; the countdown stays paused until the screen's own
					// resume button is pressed.
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// Publicidad
	private void setUpBottomBanner() {

		// Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
		// banner; both listener callbacks do nothing.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the ad is closed.
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();

		// The banner follows the activity's lifecycle so it can pause and resume its own work.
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

		// The banner is destroyed with the activity so it keeps no resources after the screen
		// closes.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}

	}
}
