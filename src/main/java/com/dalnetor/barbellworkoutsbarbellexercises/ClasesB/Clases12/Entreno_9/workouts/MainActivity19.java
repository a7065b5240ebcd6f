/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from the assets and a bottom ad banner, then counts down 35 seconds with a text timer and a
 * progress bar. Pausing works through the shared isPaused and isCanceled flags, which every timer
 * tick checks: a running timer cancels itself when either flag is set, and the continue button
 * builds a new timer from the stored timeRemaining. When the count reaches zero, or the right
 * arrow is tapped, the screen optionally speaks an announcement and replaces itself with Pause_20;
 * the left arrow goes to Pause_19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
	private TextView textView;
	private ProgressBar progressBar;
	/**
	 * Created near the end of onCreate. The click handlers that call initQueue can only run after
	 * onCreate returns, so by then it is set.
	 */
	private TTSManager ttsManager = null;
	/**
	 * Most buttons set this. The timer does not stop at once: it notices the flag on its next
	 * tick, up to 100 ms later, and then cancels itself.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the user leaves the routine or moves to a pause screen, so a timer that is still
	 * scheduled stops instead of writing to this screen's views.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last tick that ran unpaused. Only onTick writes it, and the
	 * continue button restarts the countdown from it.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private SharedPreferences sharedPref;

	/**
	 * Length of the exercise in seconds. It sets the timer length (duration * 1000 ms) and scales
	 * the progress value.
	 */
	private int duration;
	private GifImageView gifImageView;
	String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private AdView mBottomBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	    setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName=getResources().getString(R.string.barra_m2_10);
		ejercicioDesc=getResources().getString(R.string.Desc_barra_m2_10);
		ejercicioGif="barra_m2_10.gif";
		ejercicioVideo="E_YTRdNN9Z8";
		// Spoken before Pause_20 opens, both on the right arrow and when the countdown finishes.
		ejercicioNext=getResources().getString(R.string.barra_m2_10);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_12);

		TextView titulo= (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// The whole GIF is read into a byte array before it is handed to the view. If the asset
		// cannot be opened, the exception is dropped and no bytes are set.
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}
		// Final copies, so the anonymous click listener below can capture them.
		final String titulo1= ejercicioName;
		final String desc1= ejercicioDesc;
		final String gif1= ejercicioGif;
		final String video1= ejercicioVideo;

        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
		ejer19.setImageResource(R.drawable.ic_tool_8);

		LinearLayout info1 = (LinearLayout) findViewById(R.id.info);
		info1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				// Stops the countdown while the detail screen is open. Coming back does not
				// restart it; the user has to tap continue.
				isPaused=true;

				Intent i2 = new Intent(MainActivity19.this, DetailActivityClases.class);
				i2.putExtra("titulo", titulo1);
				i2.putExtra("desc", desc1);
				i2.putExtra("gif", gif1);
				i2.putExtra("video", video1);
				startActivity(i2);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity19.this);
		String duration_microciclo = "35";
		// Parses to 35, so the countdown lasts 35000 ms.
		duration = Integer.parseInt(duration_microciclo);

		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused=true;
				new DialogInfoClase12Entreno9(MainActivity19.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused=false;
				isCanceled=false;

				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Any earlier timer is cancelled first, so two timers never update the same views.
				// Example: paused with 17500 ms left, continue starts a 17500 ms timer.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {
						if(!isPaused && !isCanceled){
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Progress runs from 100 down to 0: at the start 35000 / 350 = 100; at
							// 17500 ms it is 50, while the text shows 17500 / 1000 = 17.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}else{
							cancel();
						}
					}
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();
				// The "voz" preference defaults to true, so speech plays unless the setting is
				// stored as false.
				if(sharedPref.getBoolean("voz",true) ){

					String continuar = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(continuar);
				}
			}
		});

		ImageView buttonStop = (ImageView) findViewById(R.id.pausa);
		buttonStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				if(sharedPref.getBoolean("voz",true) ){

					String pause = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(pause);
				}
				// The flag is set after the announcement is queued. The timer then cancels itself
				// on its next tick, so timeRemaining keeps the last unpaused value.
				isPaused=true;
			}
		});

		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused=true;
				isCanceled=true;
				if(sharedPref.getBoolean("voz",true) ){
					String pausa = getResources().getString(R.string.pausa);
					ttsManager.initQueue(pausa + ejercicioName);
				}
				// overridePendingTransition(0, 0) turns off the switch animation. finish() removes
				// this screen, so Back from the pause screen does not return here.
				startActivity(new Intent(MainActivity19.this,Pause_19.class));
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused=true;
				isCanceled=true;
				if(sharedPref.getBoolean("voz",true) ){
					String pausa = getResources().getString(R.string.pausa);
					ttsManager.initQueue(pausa + ejercicioNext);
				}
				startActivity(new Intent(MainActivity19.this,Pause_20.class));
				overridePendingTransition(0, 0);
				finish();
			}
		});
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogCerrarRutina(MainActivity19.this);
				gifImageView.stopAnimation();
				isPaused=true;
			}
		});

		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused=true;
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

				startActivity(Intent.createChooser(share, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotated half a turn, so the bar fills and drains from the opposite end.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		// Speech is set up before the first timer starts, so the first finish or button
		// announcement has an initialised manager.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first countdown, started on entry: 35 × 1000 ms total with ticks every 100 ms. Its
		// onTick does the same work as the one built by the continue button.
		countDownTimer = new CountDownTimer(duration * 1000, 100) {
			public void onTick(long millisUntilFinished) {
				if(!isPaused && !isCanceled){
					textView.setText(String.valueOf(millisUntilFinished / 1000));

					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);

					timeRemaining = millisUntilFinished;
				}else{
					cancel();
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
		// Only restarts the animation. The countdown stays paused until continue is tapped.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default Back action with the exit confirmation and pauses the countdown
		// while it is shown.
		new DialogCerrarRutina(MainActivity19.this);
		gifImageView.stopAnimation();
		isPaused=true;
	}

	/**
	 * Building an instance is enough to show the dialog, because the constructor does all the
	 * work. Callers keep no reference to it.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelling, the close icon and the continue button all just dismiss the dialog. The
			// countdown stays paused until the screen's own continue button is used.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
					// Stops any scheduled timer before opening Clase12ActivityEntreno9 and
					// finishing this screen.
					isCanceled=true;
					startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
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
	 * Called from the onFinish of either timer. The bar is cleared here because the last tick may
	 * have left it above zero. Then the whistle plays if the "pito" preference allows, the next
	 * exercise is announced if "voz" allows, and Pause_20 opens.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		// Play sound using preferences
		if (sharedPref.getBoolean("pito",true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if(sharedPref.getBoolean("voz",true) ){
			String pausa = getResources().getString(R.string.pausa);
			ttsManager.initQueue(pausa + ejercicioNext);
		}
		startActivity(new Intent(MainActivity19.this,Pause_20.class));
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * The request registers DEVICE_ID as a test device. The listener's callbacks are empty, so
	 * loading or closing the ad changes nothing on the screen.
	 */
	private void setUpBottomBanner(){
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {}
            @Override public void onAdClosed() {}
        });
    }

	/**
	 * Passes the activity's resume to the banner, like onPause and onDestroy below. Each checks
	 * for null before calling the banner.
	 */
	@Override public void onResume() {
		super.onResume();
		if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
	}

	@Override public void onPause() {
		super.onPause();
		if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
	}
}
