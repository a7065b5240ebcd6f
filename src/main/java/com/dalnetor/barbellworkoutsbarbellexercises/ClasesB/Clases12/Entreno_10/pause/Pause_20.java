/*
 * Runs a 60-second rest countdown before an exercise, then opens MainActivity20 with
 * finishAffinity(). onCreate sets the exercise title, animated GIF and info extras, and starts a
 * CountDownTimer that updates a seconds label and a rotated progress bar every 100 ms. Listeners
 * and timers share three fields: isPaused, isCanceled and timeRemaining. Pause, info, share, close
 * and back only set isPaused, and the running timer cancels itself on its next tick. Continue
 * starts a fresh timer from timeRemaining, while previous and next leave for MainActivity19 or
 * MainActivity20. The "pito" and "voz" preferences, both defaulting to true when unset, gate the
 * whistle and the speech.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20  extends AppCompatActivity {
	/**
	 * Passed to addTestDevice in setUpBottomBanner each time the banner request is built.
	 */
	public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
	private AdView mBottomBanner;

	private TextView textView;
	/**
	 * ejercicio0Name is what the previous button speaks; onCreate loads it from the same string
	 * resource as ejercicioName, so previous and next announce the same text.
	 */
	String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
	private GifImageView gifImageView;
	private ProgressBar progressBar;
	private SharedPreferences sharedPref;
	/**
	 * Pause length in seconds; both timers also use it to scale the progress bar.
	 */
	private int duration;

	private TTSManager ttsManager = null;

	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Last millisecond value written by a live tick; continue builds its new timer from this
	 * value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, so a rotation cannot recreate the activity and start a
		// second countdown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicio0Name = getResources().getString(R.string.barra_m3_10);
		ejercicioName = getResources().getString(R.string.barra_m3_10);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
		// Asset file name, read as raw bytes in the try block below and also passed to the detail
		// screen.
		ejercicioGif = "barra_m3_10.gif";
		ejercicioVideo = "E3_Kr-3FZwE";

		TextView name = (TextView) findViewById(R.id.titulo);

		name.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// If the asset cannot be opened, the IOException is swallowed and the GIF view stays empty
		// while the countdown still runs.
		try {
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
		ejer20.setImageResource(R.drawable.ic_ejercicios);
		ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_12);

		// Final copies so the anonymous click listener below can capture them.
		final String titulo=ejercicioName;
		final String desc=ejercicioDesc;
		final String gif=ejercicioGif;
		final String video=ejercicioVideo;

		LinearLayout buttonDescripcion = (LinearLayout) findViewById(R.id.info);
		buttonDescripcion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();

				// Only the flag is set; the timer stops at its next tick and stays stopped until
				// continue is pressed, even after returning from the detail screen.
				isPaused = true;

				Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});


		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
		textViewPausa.setText(R.string.preparate);

		//Obtenemos una referencia al objeto SharedPreferences
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		//Duración fija de la pausa en segundos
		duration = Integer.parseInt("60");

		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Rotating the bar 180 degrees makes it drain in the opposite direction on screen.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// Computed in int and then widened, so 60 * 1000 gives 60000 ms.
		long timeInMilliSeconds = duration * 1000;

		ImageView infoMenu = (ImageView) findViewById(R.id.buttonInfoClases);
		infoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();

				isPaused = true;

				// The dialog class shows itself from its constructor; only the pause flag is
				// needed here.
				new DialogInfoClase12Entreno10(Pause_20.this);
			}
		});

		// Apart from continue, the timer is never stopped from outside: each listener only sets
		// isPaused or isCanceled, and the next tick (at most 100 ms later) sees the flag and
		// cancels this timer. Resuming always starts a new timer instead of restarting this one.
		countDownTimer = new CountDownTimer(timeInMilliSeconds, 100) {
			@Override
			public void onTick(long timeLeftInMilliseconds) {
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(timeLeftInMilliseconds / 1000));
					// Divides by duration * 10, which is 600 for 60 s, so a full 60000 ms gives
					// 100 and 30000 ms gives 50.
					int progressValue = (int) (timeLeftInMilliseconds / (duration * 10));
					progressBar.setProgress(progressValue);

					// Saved only while running, so a paused timer keeps the value from its last
					// live tick.
					timeRemaining = timeLeftInMilliseconds;
				} else {
					cancel();
				}
			}

			@Override
			public void onFinish() {
				// getBoolean returns true when the key is unset, so whistle and speech are on by
				// default.
				if(sharedPref.getBoolean("pito",true)){
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					String msg = ejercicioName;
					ttsManager.initQueue(msg);
				}
				progressBar.setProgress(0);

				Intent intent = new Intent(Pause_20.this, MainActivity20.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// Unlike previous and next, which call finish(), this also finishes the activities
				// below this one in the task that share its affinity.
				finishAffinity();
			}
		}.start();

		ImageView cerrar = (ImageView)findViewById(R.id.buttonClose);
		cerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close dialog appears at once; setting isPaused stops the countdown while the
				// user decides.
				new DialogCerrarRutina(Pause_20.this);
				gifImageView.stopAnimation();

				isPaused = true;

			}
		});

		ImageView share = (ImageView)findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();

				isPaused = true;

				// Sends plain text through a system chooser; the timer stays paused after
				// returning.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(intent, "Share with"));

			}
		});

		final ImageView playButton = (ImageView)findViewById(R.id.continuar);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}

				gifImageView.startAnimation();

				isPaused = false;
				isCanceled = false;

				// Whatever the last live tick stored, for example 42300 ms, becomes the length of
				// the new timer.
				long timerangeInMilliSeconds =  timeRemaining;

				// Cancels the earlier timer, which may already have cancelled itself, so two
				// timers never tick at the same time.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Uses the same tick logic as the first timer; because progress still divides by
				// duration * 10, the bar resumes at the matching point.
				countDownTimer = new CountDownTimer(timerangeInMilliSeconds, 100) {
					@Override
					public void onTick(long timeLeftInMilliseconds) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(timeLeftInMilliseconds / 1000));
							int progressValue = (int) (timeLeftInMilliseconds / (duration * 10));
							progressBar.setProgress(progressValue);

							timeRemaining = timeLeftInMilliseconds;
						} else {
							cancel();
						}

					}

					@Override
					public void onFinish() {
						// The end of a resumed pause speaks the exercise name and opens the same
						// next screen as the first timer.
						if (sharedPref.getBoolean("voz", true)) {
							String msg = ejercicioName;
							ttsManager.initQueue(msg);
						}

						progressBar.setProgress(0);

						Intent intent = new Intent(Pause_20.this, MainActivity20.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();

			}
		});

		ImageView pauseButton = (ImageView)findViewById(R.id.pausa);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();

				isPaused = true;

				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
			}
		});

		ImageView previousButton = (ImageView)findViewById(R.id.left);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so the timer cancels itself at its next tick even after this
				// activity has finished.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String msg = ejercicio0Name;
					ttsManager.initQueue(msg);
				}

				// Goes back to MainActivity19 and finishes only this activity.
				Intent intent = new Intent(Pause_20.this, MainActivity19.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView nextButton = (ImageView)findViewById(R.id.right);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String msg = ejercicioName;
					ttsManager.initQueue(msg);
				}

				// Skips the rest of the pause and opens MainActivity20 directly.
				Intent intent = new Intent(Pause_20.this, MainActivity20.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

	}

	@Override
	protected void onStart(){
		super.onStart();
		// Restarts the GIF whenever the activity becomes visible, even if the countdown is paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop(){
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of leaving, and pauses the countdown like the close
		// button.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();

		isPaused = true;

	}

	/**
	 * A non-static inner class, so its listeners can set isCanceled and call finish() on the
	 * activity; the constructor builds and shows the dialog.
	 */
	private class DialogCerrarRutina{

		private DialogCerrarRutina(Context context){

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable: touching outside or pressing back dismisses it, and isPaused stays true,
			// so the timer waits for continue.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing does not resume the countdown; only the activity's continue
					// button restarts it.
					dialog.dismiss();

				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting isCanceled stops the timer at its next tick, so onFinish cannot run
					// after the user has left.
					isCanceled = true;
					finish();
					// Opens Clase12ActivityEntreno10 after this screen has been finished.
					startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));

				}
			});

			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			dialog.show();
		}

	}

	private void setUpBottomBanner(){
		// Builds one request, marks DEVICE_ID as a test device, and loads it into the bottom
		// banner view.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);
		// Both callbacks are empty, so load and close events have no effect on the screen.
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
		// Banner pause, resume and destroy follow the activity lifecycle; the null checks guard
		// calls made before onCreate has assigned the view.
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
