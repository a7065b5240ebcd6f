/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds on a text view and a progress bar, and then moves on to the
 * next pause screen. The pause button, the info screens, sharing, the close dialog and Back all
 * set isPaused, and the running timer cancels itself on its next tick. Play builds a new timer
 * from the saved timeRemaining. Left and right skip to the previous or next pause screen,
 * optionally announcing it by text-to-speech, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

	private GifImageView gifImageView;
	private AdView mBottomBanner;
	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	/**
	 * Length of the exercise in seconds. Both timers and the progress formula divide by it, so it
	 * must not be zero.
	 */
	private int duration;
	String ejercicioVideo;
	String ejercicioGif;
	String ejercicioName;
    String ejercicioNext;
	String ejercicioDesc;
	private TTSManager ttsManager = null;
	/**
	 * Read only inside onTick. Once either flag is set, the timer cancels on its next tick, which
	 * comes at most about 100 ms later.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that updated the views. Play resumes from this value.
	 */
	private long timeRemaining = 0;
	/**
	 * Keeps the current timer so that play can cancel it before starting a replacement.
	 */
	private CountDownTimer countDownTimer;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m8_8);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
		ejercicioGif = "barra_m8_8.gif";
		ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

		ImageView bgr = (ImageView) findViewById(R.id.image);
		bgr.setImageResource(R.drawable.clases_b_10);
		TextView txUno = (TextView) findViewById(R.id.titulo);
		txUno.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// The whole GIF is read into memory. If the asset cannot be opened or read, the exception
		// is swallowed and the view is left without an animation.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		// Final local copies let the anonymous listener below pass these values to the detail
		// screen.
		final String ejercicioName1 = ejercicioName;
		final String ejercicioDesc1 = ejercicioDesc;
		final String ejercicioGif1 = ejercicioGif;
		final String ejercicioVideo1 = ejercicioVideo;
		ImageView bgrimg = (ImageView) findViewById(R.id.ejer23);
		bgrimg.setImageResource(R.drawable.ic_tool_8);
		LinearLayout bg = (LinearLayout) findViewById(R.id.info);
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The timer is paused before the detail screen opens. On return, onStart restarts
				// the GIF, but the countdown stays stopped until play is pressed.
				gifImageView.stopAnimation();
				isPaused=true;
				Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
				intent.putExtra("titulo", ejercicioName1);
				intent.putExtra("desc", ejercicioDesc1);
				intent.putExtra("gif", ejercicioGif1);
				intent.putExtra("video", ejercicioVideo1);
				startActivity(intent);
			}
		});

	    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Fixed at 35 seconds for this exercise.
		duration = Integer.parseInt("35");

		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused=true;
				DialogInfoClase10Entreno6 dialogInfo = new DialogInfoClase10Entreno6(MainActivity23.this);
			}
		});

		// Bottom Banner
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
		buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Snapshot taken so the new timer starts from where the last tick left off.
				long timeRemaining1 = timeRemaining;

				// Each press of play starts a new timer. A timer that is already running is
				// cancelled first, so only one writes the views.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeRemaining1, 100) {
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

					public void onFinish() {
						onCountdownFinish();
					}
				}.start();
				// The "voz" preference counts as on when it has never been set, so spoken cues are
				// on by default.
				if (sharedPref.getBoolean("voz", true)) {
					String ejercicio = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(ejercicio);
				}
			}
		});

		ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
		buttonPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    gifImageView.stopAnimation();
		    	if (sharedPref.getBoolean("voz", true)) {
					String ejercicio = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(ejercicio);
				}
			    isPaused = true;
			}
		});

		ImageView buttonLeft = (ImageView) findViewById(R.id.left);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are set so that a pending tick cancels the timer instead of writing
				// views of an activity that is finishing.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String oldEjercicio = getResources().getString(R.string.pausa);
					String text = ejercicioName;
					ttsManager.initQueue(oldEjercicio + text);
				}
				Intent intent = new Intent(MainActivity23.this, Pause_23.class);
				startActivity(intent);
				// Passing zero resources turns off the transition animation, so the next screen
				// appears at once.
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// Right and the natural end of the countdown both lead to Pause_24, while left goes to
		// Pause_23.
		ImageView buttonRigth = (ImageView) findViewById(R.id.right);
		buttonRigth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String newEjercicio = getResources().getString(R.string.pausa);
					String text = ejercicioNext;
					ttsManager.initQueue(newEjercicio + text);
				}
				Intent intent = new Intent(MainActivity23.this, Pause_24.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DialogCerrarRutina(MainActivity23.this);
				gifImageView.stopAnimation();
				isPaused=true;
			}
		});

		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotated so that the shrinking bar drains from the opposite side.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		// Initialize TTS
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The L suffix makes the multiplication long: 35 * 1000L = 35000 ms.
		long durationInMillis = duration * 1000L;

		// This first timer starts as soon as the screen opens, so counting begins without pressing
		// play. It ticks every 100 ms.
		countDownTimer = new CountDownTimer(durationInMillis, 100) {
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Progress runs from 100 down to 0. With duration 35 the divisor is 350, so
					// 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				}
			}

			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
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


	@Override
	public void onBackPressed() {

    // Back does not leave the activity directly. It asks for confirmation and pauses the countdown
    // meanwhile.
    new DialogCerrarRutina(this);
	gifImageView.stopAnimation();
	isPaused = true;
	}

	/**
	 * Called when a timer runs out. The bar is forced to 0 because the last tick may have left it
	 * above zero. Finishing removes this screen from the back stack.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		// The "pito" preference gates the whistle and is on by default.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String oldEjercicio = getResources().getString(R.string.pausa);
			String text = ejercicioNext;
			ttsManager.initQueue(oldEjercicio + text);
		}
		Intent intent = new Intent(MainActivity23.this, Pause_24.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		// The device ID is registered as a test device, so ad requests from that device are served
		// test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
	/**
	 * The banner is paused, resumed and destroyed together with the activity. The null checks
	 * cover a banner that was never found.
	 */
	@Override
	public void onResume() {
		super.onResume();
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
	/**
	 * Builds and shows a confirm-exit dialog entirely inside its constructor, so callers only need
	 * to call new and keep no reference.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(final Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show instead of the
			// default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Setting isCanceled makes any tick still pending cancel the timer. The user
					// then returns to the Clase10ActivityEntreno6 screen and this activity
					// finishes.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno6.class));
					dialog.dismiss();
					finish();
				}
			});

			// Continue and the close icon only dismiss the dialog. The countdown stays paused
			// until play is pressed.
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
