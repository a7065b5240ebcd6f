/*
 * Runs a 60-second countdown screen between two steps of a workout sequence. It shows the next
 * exercise's title and animated GIF, then opens the next step's activity when time runs out. A
 * CountDownTimer ticking every 100 ms updates a seconds label and a progress bar, and records the
 * remaining milliseconds in a field. The button handlers and the back press share the isPaused and
 * isCanceled flags: setting either makes the running timer cancel itself on its next tick, and the
 * resume handler starts a new timer from the recorded remaining time. Whistle and speech cues
 * depend on the "pito" and "voz" boolean preferences, both defaulting to true, and a bottom banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

	/**
	 * Added as a test device to the ad request built in setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private AdView mBottomBanner;
	private TextView textView;
	private ProgressBar progressBar;
	private int duration;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Title, description, GIF asset name and video id of the exercise shown here; ejercicio0Name
	 * is the text spoken when stepping back to the previous activity.
	 */
	String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
	private GifImageView gifImageView;
	/**
	 * Set by the pause, info, share, close and back handlers; the timer checks it on each tick and
	 * cancels itself, so a pause takes effect within about 100 ms.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving through left, right or the exit dialog, so a timer that is still running
	 * cancels itself on its next tick.
	 */
	private boolean isCanceled = false;
	/**
	 * Last millisUntilFinished seen by a tick that was not paused or canceled; the resume handler
	 * counts down from this value, and it stays 0 until the first such tick.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicio0Name = getResources().getString(R.string.barra_m3_18);

		ejercicioName = getResources().getString(R.string.barra_m3_18);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
		ejercicioGif = "barra_m3_18.gif";
		ejercicioVideo = "OG1K_3Lls78";

		((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		try {
			// The whole asset is read into memory because GifImageView takes a byte array; if
			// opening or reading fails, the exception is swallowed and the view gets no frames.
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ImageView ejer16 =  findViewById(R.id.ejer16);
		ejer16.setImageResource(R.drawable.ic_ejercicios);
		ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image =  findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_10);


		final String titulo, desc, gif, video;
		titulo = ejercicioName;
		desc = ejercicioDesc;
		gif = ejercicioGif;
		video = ejercicioVideo;
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the detail screen pauses the countdown; nothing clears isPaused on
				// return, so the user resumes with the continue button.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc",desc);
				intent.putExtra("gif",gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner); // BOTTOM BANNER
		setUpBottomBanner();

		((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Fixed length of the rest period in seconds; time below turns it into 60000 ms.
		duration = Integer.parseInt("60");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar 180 degrees makes it shrink from the opposite side as progress falls
		// toward 0.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		final long time = duration * 1000;

		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The instance is never used after construction; the countdown is paused by the
                // flag on the line above.
                DialogInfoClase10Entreno18 dialogInfo = new DialogInfoClase10Entreno18(Pause_16.this);
            }
        });

		countDownTimer = new CountDownTimer(time, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The pause handlers only set flags, so the timer stops itself here, and
				// timeRemaining keeps the value from the previous tick.
				if (isPaused || isCanceled) {
					cancel();
				} else {
					// Integer division truncates, so 59900 ms shows as 59.
					textView.setText(String.valueOf( millisUntilFinished / 1000));
					// The divisor is duration*10 = 600, so the result is the percent of the period
					// left: 60000 ms gives 100, 30000 ms gives 50 and 600 ms gives 1.
					int progres = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progres);

					timeRemaining = millisUntilFinished;
				}
			}
			@Override
			public void onFinish() {
				if (sharedPref.getBoolean("pito", true)){
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)){
					String text=ejercicioName;
					ttsManager.initQueue(text);
				}
				progressBar.setProgress(0);

				// finishAffinity closes this activity together with the activities below it in the
				// task that share its affinity, so the next step starts without the earlier
				// screens behind it.
				Intent intent = new Intent(Pause_16.this, MainActivity16.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finishAffinity();
			}
		}.start();

		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;

				Intent compartirIntent = new Intent(Intent.ACTION_SEND);
				compartirIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				compartirIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(compartirIntent, "Share with"));
			}
		});
		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (sharedPref.getBoolean("voz", true)){
					String text=getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}

				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Resuming builds a fresh timer from the last recorded remaining time. A timer
				// that is still running is cancelled first, so only one updates the views.
				long timeLeft = timeRemaining;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeLeft, 100 ) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf( millisUntilFinished / 1000));
							// Progress still divides by the full period, so a resume at 30000 ms
							// continues the bar from 50 instead of refilling it.
							int progres = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progres);
							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
    						String text=ejercicioName;
    						ttsManager.initQueue(text);
						}
						progressBar.setProgress(0);

						// Same destination as the first timer, so pausing and resuming leads to
						// the same next step.
						Intent intent = new Intent(Pause_16.this, MainActivity16.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();
			}
		});
		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;

				if (sharedPref.getBoolean("voz", true)){
					String text=getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
			}
		});

		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are set so that a running timer cancels itself on its next tick
				// instead of reaching onFinish and opening another activity.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)){
					String text=ejercicio0Name;
					ttsManager.initQueue(text);
				}

				Intent intent = new Intent(Pause_16.this, MainActivity15.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// Only this activity is finished here, unlike the finishAffinity call in the
				// timer.
				finish();
			}
		});

		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skipping forward opens the same activity the timer would reach, without waiting
				// for the countdown.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)){
					String text=ejercicioName;
					ttsManager.initQueue(text);
				}

				Intent intent = new Intent(Pause_16.this, MainActivity16.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the GIF on each return to the foreground, even while the countdown is paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// The back press does not leave directly: it shows the exit dialog and pauses the
		// countdown.
		DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void setUpBottomBanner() {
		// The request is built and loaded once from onCreate; both listener callbacks are empty,
		// so load and close events change nothing.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLoaded() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the activity lifecycle to the banner so it resumes, pauses and is destroyed
		// along with the screen.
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

	/**
	 * Builds and shows the exit confirmation dialog as a side effect of construction; callers
	 * never use the instance afterwards.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context c){

			final Dialog dialog = new Dialog(c);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable
					(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar= (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir= (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Exit sets isCanceled, finishes this screen and opens Clase10ActivityEntreno18.
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isCanceled = true;
					finish();
					startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
				}
			});
			// Continue and the close icon only dismiss the dialog; the countdown stays paused
			// until the on-screen continue button is pressed.
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
