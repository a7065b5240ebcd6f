/*
 * Runs a 60-second rest countdown before one barbell exercise, showing its looping GIF, title, a
 * banner ad and a reversed progress bar, then opens MainActivity23 when time runs out. Controls
 * set two shared flags, isPaused and isCanceled, that each timer's onTick checks; when either is
 * set the timer cancels itself on its next tick, leaving timeRemaining at the last ticked value.
 * Only the continue button clears both flags and starts a new timer from timeRemaining. Info,
 * share, pause, close and back set isPaused, so the count stays stopped until continue; the arrow
 * buttons and the exit dialog set isCanceled and leave the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

	private GifImageView gifImageView;
	/**
	 * Rest length in seconds, and also the base for progress: duration*10 milliseconds equal one
	 * percent of the full countdown.
	 */
	private int duration;
	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;

	/**
	 * Read by every onTick; true makes the current timer cancel itself instead of updating the
	 * display. Set by the info, share, pause, close and back handlers, and cleared only by
	 * continue.
	 */
	private boolean isPaused  = false;
	/**
	 * Set when leaving through the arrows or the exit dialog, so any timer still running cancels
	 * itself on its next tick.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while not paused; continue starts the
	 * replacement timer from this value. It stays 0 until the first tick runs.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	/**
	 * Spoken by the previous-exercise arrow; it is loaded from the same string resource as
	 * ejercicioName.
	 */
	String ejercicio0Name;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	private AdView mBottomBanner;
	/**
	 * Passed to addTestDevice in setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

    //Ejercicios
		ejercicio0Name = getResources().getString(R.string.barra_m8_8);
    ejercicioName = getResources().getString(R.string.barra_m8_8);
    ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
    // Asset file name, read below from the app assets and also passed to the detail screen.
    ejercicioGif = "barra_m8_8.gif";
    ejercicioVideo = "ZtCjsJIunA4";

    ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// If the asset can't be opened or read, the IOException is swallowed and the view shows no
		// animation, while the rest of the screen is still set up.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {
		}
		ImageView ejer_image = (ImageView) findViewById(R.id.ejer23);
		ejer_image.setImageResource(R.drawable.ic_ejercicios);
		ejer_image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
		((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);
		// Final copies so the anonymous listener below can capture them.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		// Opening the detail screen pauses the countdown, and returning from it does not resume
		// it; the user has to press continue.
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        gifImageView.stopAnimation();
				isPaused = true;
        Intent mIntent = new Intent(Pause_23.this, DetailActivityClases.class);
        mIntent.putExtra("titulo", titulo);
        mIntent.putExtra("desc", desc);
        mIntent.putExtra("gif", gif);
        mIntent.putExtra("video", video);
        startActivity(mIntent);
      }
    });
    //AdView
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();
    //Contador
		TextView textPausa = (TextView) findViewById(R.id.textPausa);
		textPausa.setText(R.string.preparate);
		// Default preferences; the keys "pito" and "voz" are read with true as default, so the
		// whistle and speech play unless turned off.
		sharedPref  = PreferenceManager.getDefaultSharedPreferences(this);
		String duracion = "60";
		// The length is fixed at 60 seconds here, so sum below is 60000 ms.
		duration = Integer.parseInt(duracion);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotated 180 degrees, which flips the bar so it drains from the other end.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);
		// Computed in int arithmetic and then widened to long; with 60 s this is 60000.
		long sum = duration * 1000;

		ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase9Entreno1(Pause_23.this);
			}
		});

		// Ticks every 100 ms. Example: at 30000 ms left the label shows 30 and progress is 30000 /
		// 600 = 50; at 59950 ms the label shows 59 because of integer division.
		countDownTimer = new CountDownTimer(sum, 100) {
			public void onTick(long millisUntilFinished) {
				if(!isPaused && !isCanceled){
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int progressValue = (int) (millisUntilFinished / (duration*10));
					progressBar.setProgress(progressValue);
					timeRemaining = millisUntilFinished;
				}
				else {
					// Cancelling from inside onTick is how pause and cancel take effect, since the
					// flags alone do not stop the timer.
					this.cancel();
				}
			}

			// Plays the whistle and speaks the exercise name when the preferences allow, then
			// opens the exercise screen with no transition; finishAffinity closes this activity
			// and the ones beneath it in the task that share its affinity, so going back from the
			// exercise does not return here.
			public void onFinish() {
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					ttsManager.initQueue(ejercicioName);
				}
				progressBar.setProgress(0);
				Intent workoutIntent = new Intent(Pause_23.this, MainActivity23.class);
				startActivity(workoutIntent);
				overridePendingTransition(0, 0);
				finishAffinity();
			}

		};
		countDownTimer.start();

		//button Cerrar
		ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog only offers to leave; its dismiss buttons do not restart the timer.
				new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
      }
    });
		//button Share
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        gifImageView.stopAnimation();
        isPaused = true;
        // Sharing pauses the countdown first, so time does not run out while the chooser is open.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareSub = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
      }
    });
		//Button Continuar
		ImageView buttonContinuar  = (ImageView) findViewById(R.id.continuar);
		buttonContinuar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if(sharedPref.getBoolean("voz", true)) {
					String continuar = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(continuar);
				}
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Resuming starts a fresh timer from the last ticked remainder rather than
				// restarting this one, so a pause loses up to one 100 ms tick. The previous timer is
				// cancelled first, so only one runs.
				long sum = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so progress keeps the full 60-second scale
                // and continues from the same percentage rather than restarting at 100.
                countDownTimer = new CountDownTimer(sum, 100) {
                    public void onTick(long millisUntilFinished) {
						if(!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progressValue = (int) (millisUntilFinished / (duration*10));
							progressBar.setProgress(progressValue);
							timeRemaining = millisUntilFinished;
                        }
						else{
							this.cancel();
						}
					}

                    // On finish this timer speaks the exercise name and opens MainActivity23 as
                    // the first one does, without playing the whistle.
                    public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
    						ttsManager.initQueue(ejercicioName);
						}
                        progressBar.setProgress(0);
                        Intent workoutIntent = new Intent(Pause_23.this, MainActivity23.class);
						startActivity(workoutIntent);
						overridePendingTransition(0, 0);
						finishAffinity();
                    }
                }.start();
			}
		});
		//Button Pausa
		ImageView buttonPausa  = (ImageView) findViewById(R.id.pausa);
		buttonPausa.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Pausing only sets the flag; the running timer stops itself on its next tick, at
				// most 100 ms later, leaving timeRemaining as the resume point.
				gifImageView.stopAnimation();
				isPaused = true;
				if(sharedPref.getBoolean("voz", true)) {
					String pausa = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(pausa);
				}
			}
		});
		//Button <
		ImageView buttonAnterior = (ImageView) findViewById(R.id.left);
		buttonAnterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so any live timer cancels on its next tick instead of firing
				// onFinish after the user has moved to the previous exercise.
				isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz", true)) {
        ttsManager.initQueue(ejercicio0Name);
				}
        Intent mNavIntent = new Intent(Pause_23.this, MainActivity22.class);
        startActivity(mNavIntent);
        overridePendingTransition(0, 0);
        finish();
      }
    });
		//Button >
		ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
		buttonSiguiente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz", true)) {
					ttsManager.initQueue(ejercicioName);
				}
				// Goes to the same screen that onFinish opens, but with finish() rather than
				// finishAffinity(), so only this activity is closed.
				Intent mNavIntent = new Intent(Pause_23.this, MainActivity23.class);
				startActivity(mNavIntent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}

	/**
	 * The animation follows visibility: it starts when the activity becomes visible and stops when
	 * the activity is hidden, so the GIF is not animated while another screen covers this one.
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
	/**
	 * Back does not leave directly: it pauses the countdown and shows the exit dialog, so leaving
	 * needs a confirmation there.
	 */
	@Override
	public void onBackPressed() {
		new DialogCerrarRutina(this);
    gifImageView.stopAnimation();
    isPaused = true;
	}

	/**
	 * Loads one banner request marked with the test device; both listener callbacks are empty.
	 */
	private void setUpBottomBanner() {
		// Request an ad
		AdRequest adRequestBottom  = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequestBottom);
		// Optionally, add an AdListener.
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
	 * Lifecycle calls are forwarded to the banner so it pauses and resumes with the activity and
	 * is released in onDestroy; the null checks guard against the banner view not being found.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if(mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}

	/**
	 * Builds and shows a confirmation dialog as a side effect of construction, and callers discard
	 * the instance. It is cancelable, so back or an outside tap dismisses it just like the close
	 * and continue buttons, all of which leave the countdown paused.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(final Context mContext) {
			final Dialog mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setCancelable(true);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) mDialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) mDialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) mDialog.findViewById(R.id.buttonContinuar);
			buttonCerrar.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isCanceled stops any timer that still ticks while the activity is torn down,
					// and then the class screen for the routine is opened.
					isCanceled = true;
					finish();
					Intent mIntent = new Intent(getApplicationContext(), Clase9ActivityEntreno1.class);
					startActivity(mIntent);

				}
			});
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}

}
