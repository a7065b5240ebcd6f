/*
 * Runs one timed barbell exercise screen: it plays a GIF from the app's assets, counts down 35
 * seconds on a text label and a progress bar, and when the countdown ends it can whistle and speak
 * before it opens Pause_21 and closes itself. The pause, info, detail, share, close and back
 * actions all set isPaused. The running timer checks isPaused on each tick and cancels itself.
 * While it runs, the timer saves the time left in timeRemaining, so the play button can start a
 * fresh timer from that point. The left and right arrows jump to Pause_20 or Pause_21, and the
 * exit dialog returns to Clase13ActivityEntreno15. A bottom banner ad is loaded once in onCreate
 * and is then resumed, paused and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

	/**
	 * Passed to the ad request builder so that the device with this id receives test ads instead
	 * of live ones.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	String ejercicioName;
	String ejercicioVideo;
	String ejercicioNext;
	String ejercicioGif;
	String ejercicioDesc;
	private GifImageView gifImageView;
	private TTSManager ttsManager = null;
	private SharedPreferences sharedPref;
	/**
	 * Read by every timer tick. Once it is true, the running timer cancels itself on its next
	 * tick, so a pause takes effect within about 100 ms. Only the play button sets it back to
	 * false.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is left through an arrow or the exit dialog. Ticks treat it the same as
	 * isPaused, so the timer stops even though the activity is finishing.
	 */
	private boolean isCanceled = false;
	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Milliseconds left at the last unpaused tick. The play button uses this value as the length
	 * of the new timer it builds.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	/**
	 * Exercise length in seconds. It sets the starting length of the first timer and is also the
	 * divisor that scales the progress bar.
	 */
	private int duration;
	private AdView mBottomBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif  = "barra_m3_10" + ".gif";
        ejercicioVideo   = "E3_Kr-3FZwE";
		ejercicioNext = getResources().getString(R.string.barra_m3_10);

		((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
		((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// If the asset can't be opened or read, the empty catch swallows the error and the GIF
		// view stays blank, while the timer and buttons still work.
		try
		{
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();

		} catch (IOException ex) {
		}
		// enviamos datos hacia la clase Detalles
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer20)).setImageResource(R.drawable.ic_tool_8);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stopping the GIF and setting isPaused freeze the workout while the detail screen
				// is in front. The timer stays cancelled until play is pressed after returning.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent i = new Intent(MainActivity20.this, DetailActivityClases.class);
                // enviamos datos hacia la clase Detalles
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
				MainActivity20.this.startActivity(i);
			}
		});

		// Setup shared preferences
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// 35 seconds, so the first countdown starts at 35 * 1000 = 35000 ms.
		duration = Integer.parseInt("35");  // *** Tiempo de cada Ejercicio ***

		((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// pausamos el gifImageView
				gifImageView.stopAnimation();
				isPaused = true;

				// Mostramos el Dialogo personalizado
				new DialogInfoClase13Entreno15(MainActivity20.this);
			}
		});

		mBottomBanner = ( AdView ) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		// Click on play image
		((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled =false;

				// Cancels any earlier timer so that two timers never tick at once and both reach
				// onCountdownFinish.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// The new timer resumes from timeRemaining with 100 ms ticks and uses the same
				// tick logic as the first timer built at the end of onCreate.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Dividing by duration * 10 maps the milliseconds left onto a 0 to 100
							// scale. With duration 35 the divisor is 350, so 35000 ms gives 100
							// and 17500 ms gives 50. Integer division truncates, so 349 ms already
							// shows 0.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// Say VOICE
				if (sharedPref.getBoolean("voz", true)) {
					String speak =  getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(speak);
				}
			}
		});

		// Click on pause button
		((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				// Say VOICE
				if (sharedPref.getBoolean("voz", true)) {
					String speak =  getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(speak);
				}
				isPaused = true;
			}
		});


		// Click on Left button
		((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both flags are set before leaving, so the running timer cancels itself on its
				// next tick instead of counting on after this activity is gone.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String speak =  getResources().getString(R.string.pausa);
					// Say VOICE
					ttsManager.initQueue(speak + ejercicioName);
				}

				// overridePendingTransition(0, 0) removes the switch animation, and finish() takes
				// this screen off the back stack, so Back from Pause_20 does not return here.
				Intent i = new Intent(MainActivity20.this, Pause_20.class);
				MainActivity20.this.startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// Click on Right button
		((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String speak =  getResources().getString(R.string.pausa);
					// Say VOICE
					ttsManager.initQueue(speak + ejercicioNext);
				}

				// The right arrow opens the same Pause_21 screen that the timer opens when it
				// ends, which skips the rest of this exercise.
				Intent i = new Intent(MainActivity20.this, Pause_21.class);
				MainActivity20.this.startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});


		// Dialog Cerrar
		((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DialogCerrarRutina(MainActivity20.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}
		});

		// Share application
		ImageView shareButt = (ImageView) findViewById(R.id.buttonShare);
		shareButt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(share, "Share with"));

			}
		});

		progressBar = ((ProgressBar) findViewById(R.id.progressBar));
		// Rotating the bar by 180 degrees mirrors it, so it fills from the opposite end.
		progressBar.setRotation(180);
		textView = ((TextView) findViewById(R.id.timer));
		// The listeners above call ttsManager only when they are clicked, by which time this line
		// has already created and initialized it.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first countdown starts as soon as the screen is created, running 35000 ms with a
		// tick every 100 ms.
		countDownTimer = new CountDownTimer(duration * 1000, 100) {
			@Override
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

			@Override
			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the GIF whenever the activity becomes visible again. This does not restart the
		// timer; the play button does that.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the screen. It shows the exit confirmation dialog and pauses the
		// workout.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * The constructor builds and shows the exit confirmation dialog, so creating an instance is
	 * enough and no reference is kept. The close icon and the continue button only dismiss the
	 * dialog and leave the workout paused. The exit button also leaves the screen.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context){
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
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
					// isCanceled is set before navigating so the timer stops before the activity
					// finishes.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno15.class));
					dialog.dismiss();
					finish();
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

	/**
	 * Both timers call this from onFinish. It zeroes the bar, plays the whistle if "pito" is on
	 * (true by default) and speaks the next exercise if "voz" is on. It then moves to Pause_21
	 * without animation and finishes this activity.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		// Say VOICE
		if (sharedPref.getBoolean("voz", true)) {
			String speak =  getResources().getString(R.string.pausa);
			ttsManager.initQueue(speak + ejercicioNext);
		}

		Intent i = new Intent(MainActivity20.this, Pause_21.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Sends one banner ad request when the screen is created. The listener's callbacks do nothing.
	 */
	private void setUpBottomBanner() {

		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()

				// Add a test device to show Test Ads
				.addTestDevice(DEVICE_ID)
				.build();

		// Load ads into Banner Ads
		mBottomBanner.loadAd(adRequest);

		// Set an AdListener on the AdView to respond to lifecycle events!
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
	 * Forwards the resume event to the banner so ad loading continues while the screen is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resume ads
		if (mBottomBanner != null){
			mBottomBanner.resume();
		}
	}

	/**
	 * Forwards the pause event to the banner so ad loading stops while the screen is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pause ads
		if (mBottomBanner != null){
			mBottomBanner.pause();
		}
	}

	/**
	 * Releases the banner's resources after the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroy ads
		if (mBottomBanner != null){
			mBottomBanner.destroy();
		}
	}

}
