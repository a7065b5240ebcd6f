/*
 * Runs one timed exercise step of a workout. It shows the exercise's title and an animated GIF
 * loaded from assets, then counts down 35 seconds with a seconds readout and a progress bar.
 * Optional whistle and text-to-speech cues play along the way. Pause, resume, back and skip all
 * share the isPaused/isCanceled flags and timeRemaining. The running timer reads those flags on
 * each tick, stops itself when either is set, and the continue button starts a fresh timer from
 * the saved remainder. Finishing or skipping opens Pause_21, going back opens Pause_20, and an ad
 * banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

	/**
	 * Device id registered as a test device in each banner ad request built by setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

/**
 * Countdown length in seconds; it sets both the initial timer length and the divisor for progress
 * percentages.
 */
private int duration;
	private GifImageView gifImageView;
	private TextView textView;
	private ProgressBar progressBar;
	private TTSManager ttsManager = null;
	private SharedPreferences sharedPref;
	private AdView mBottomBanner;
	/**
	 * Set by any action that suspends the exercise; the next tick of a running timer sees it and
	 * cancels that timer.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving the screen so a running timer stops ticking even if isPaused were cleared.
	 */
	private boolean isCanceled = false;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	/**
	 * Last millisUntilFinished seen by a running tick, i.e. the time to resume from after a pause.
	 */
	private long timeRemaining = 0;
	/**
	 * Only one timer is kept here, so a resume can cancel the previous one before starting
	 * another.
	 */
	private CountDownTimer countDownTimer;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m9_1);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
		ejercicioGif = "barra_m9_1.gif";
		ejercicioVideo = "BcYNMC6P5To";

		ejercicioNext = getResources().getString(R.string.barra_m9_1);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_13);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// If the GIF asset cannot be read, the exception is swallowed and the screen continues
		// without animation.
		try {
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {

		}

		// Final copies so the anonymous click listener below can capture the exercise details.
		final String titu = ejercicioName;
		final String des =ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;

		final ImageView ejer20 =(ImageView) findViewById(R.id.ejer20);
		ejer20.setImageResource(R.drawable.ic_tool_8);


		// Opens the detail screen with this exercise's title, description, GIF asset name and
		// video id as extras, pausing first so the countdown stops while it is away.
		final LinearLayout ver = (LinearLayout) findViewById(R.id.info);
		ver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				gifImageView.stopAnimation();
				isPaused = true;

				Intent i = new Intent(MainActivity20.this,  DetailActivityClases.class);
				i.putExtra("titulo", titu);
				i.putExtra("desc", des);
				i.putExtra("gif", g);
				i.putExtra("video", v);
				startActivity(i);
			}

		});



		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Fixed at 35 seconds, so the first timer runs 35000 ms.
		duration = Integer.parseInt("35");

final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

		// Stops the GIF and pauses the countdown, then shows the info dialog; constructing the
		// dialog object is what displays it.
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				DialogInfoClase13Entreno11 cd = new DialogInfoClase13Entreno11 (MainActivity20 .this);

			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Resumes from the remainder stored by the last tick, e.g. pausing at 20400 ms
				// restarts a 20400 ms timer.
				long countdownTime = timeRemaining;

				// Cancels the previous timer so two timers never tick at once and race on
				// timeRemaining.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(countdownTime, 100){
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Progress is a percentage of duration: with 35 s the divisor is 350,
							// so 35000 ms gives 100 and 17500 ms gives 50.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);

							timeRemaining = millisUntilFinished;

						} else {
							// If the user has paused or canceled the timer, cancel it
							cancel();
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

// The "voz" preference defaults to true, so voice cues play unless the user has turned them off.
if  (sharedPref.getBoolean("voz", true)){
				String en = getResources().getString(R.string.sn_weiter);
				String cd = en ;

				ttsManager.initQueue(cd);}

            }
        });

        // Pausing only stops the animation and sets the flag; the running timer cancels itself on
        // its next tick within 100 ms, leaving timeRemaining at its last value.
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

				gifImageView.stopAnimation();

				if  (sharedPref.getBoolean("voz", true)){
                String en = getResources().getString(R.string.sn_pause);
                String cd = en ;

                ttsManager.initQueue(cd);}
				isPaused = true;

            }
        });

		// Both flags are set before leaving so the timer stops ticking; finish() removes this
		// screen so Back does not return to it.
		ImageView buttonAtras = (ImageView) findViewById(R.id.left);
		buttonAtras.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				// Check if the user wants to use voice feedback
				if  (sharedPref.getBoolean("voz", true)){
				// Get the name of the current exercise
				String atr = getResources().getString(R.string.pausa);
				String atras = ejercicioName;
				// Speak the name of the current exercise using text-to-speech
				ttsManager.initQueue(atr + atras);}
				// Navigate to the Pause_20 activity
				Intent intent = new Intent(MainActivity20.this, Pause_20.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish(); // Finish the current activity
			}
		});

		// Skips forward to the same pause screen that a completed countdown opens, announcing the
		// next exercise first.
		ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
		buttonSiguiente.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				// Check if the user wants to use voice feedback
				if  (sharedPref.getBoolean("voz", true)){
				// Get the name of the next exercise
				String siguiente = getResources().getString(R.string.pausa);
				String next = ejercicioNext;
				// Speak the name of the next exercise using text-to-speech
				ttsManager.initQueue(siguiente + next );}
				// Navigate to the Pause_21 activity
				Intent intent = new Intent(MainActivity20.this, Pause_21.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish(); // Finish the current activity
			}
		});



		// Shows the exit confirmation and pauses the countdown while the dialog is open.
		ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
		buttonCerrar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				DialogCerrarRutina cd = new DialogCerrarRutina(MainActivity20.this);

				gifImageView.stopAnimation();
				isPaused = true;
			}
		});


		// Pauses and offers a plain-text share of the store link through the system chooser.
		ImageView buttonShare  = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});


		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotated half a turn so the bar empties toward the opposite end as progress drops from
		// 100 to 0.
		progressBar.setRotation(180f);
		textView = (TextView) findViewById(R.id.timer);

		// Created before any button can be pressed, since every voice cue uses it.
		ttsManager = new TTSManager();
        ttsManager.init(this);

		// Seconds converted to milliseconds; ticks arrive every 100 ms.
		long countdownTime = duration * 1000;

        // Initial timer: each tick shows whole seconds left (34999 ms shows 34, because integer
        // division truncates) and updates progress, and it runs the shared finish handler at zero.
        countDownTimer = new CountDownTimer(countdownTime, 100){
					@Override
					public void onTick(long millisUntilFinished) {
			// Check if the user has paused or canceled the timer
            if (!isPaused && !isCanceled) {
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);

				timeRemaining = millisUntilFinished;

                }	else {
                // If the user has paused or canceled the timer, cancel it
					cancel();
				}
					}

					@Override
					public void onFinish() {
            onCountdownFinish();
					}
				}.start();
			}


	/**
	 * The GIF restarts whenever the activity becomes visible again and stops in onStop, though the
	 * countdown itself stays paused until continue is pressed.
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
	 * Back does not leave directly; it shows the exit confirmation and pauses the countdown.
	 */
	@Override
	public void onBackPressed() {
		DialogCerrarRutina cd = new DialogCerrarRutina(MainActivity20 .this);

		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Building an instance creates, wires and shows the exit dialog; the object holds no state of
	 * its own. Closing or choosing continue only dismisses it, so the countdown stays paused until
	 * the continue button on the screen is pressed.
	 */
	private class DialogCerrarRutina{

		private DialogCerrarRutina(Context contexto) {
			final Dialog dialog = new Dialog(contexto);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

			final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);



			cerrar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Exiting marks the timer canceled, returns to the workout overview and finishes this
			// activity.
			salir.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					isCanceled = true;

					startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
					dialog.dismiss();
					finish();
				}
			});

			continuar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}

	}

	/**
	 * Runs when a countdown reaches zero, clearing the bar, playing the optional whistle and voice
	 * cue, then moving on.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);

	// The "pito" preference defaults to true, so the whistle plays unless disabled.
	if  (sharedPref.getBoolean("pito", true)){
		SoundPool.playWhistle(getApplicationContext());}

	if  (sharedPref.getBoolean("voz", true)){
		String ende = getResources().getString(R.string.pausa);
		String en = ejercicioNext ;

		ttsManager.initQueue(ende+ en);}
		// The zero-duration transition and finish() make the move to the pause screen immediate
		// and drop this screen from the back stack.
		Intent i = new Intent(this, Pause_21.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();

	}



	/**
	 * Requests a banner ad marked for the test device; both listener callbacks are empty, so ad
	 * events change nothing here.
	 */
	private void setUpBottomBanner(){
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(adRequest);

		mBottomBanner.setAdListener(new AdListener() {

			public void onAdClosed() {

			}

			public void onAdLoaded() {

			}
		});
	}
	/**
	 * Each banner lifecycle call is guarded against a null banner and forwarded to keep the ad
	 * view in step with the activity.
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

		}
