/*
 * Runs one timed exercise screen in a workout sequence. It shows an animated GIF loaded from
 * assets, counts down 35 seconds with a number and a progress bar, and can speak cues through
 * TTSManager when the "voz" preference is on. The info, pause, share, close, previous and next
 * actions set isPaused or isCanceled, and the running CountDownTimer checks these on its next tick
 * and cancels itself. Continue builds a new timer from the saved timeRemaining. When the countdown
 * finishes, or next is pressed, Pause_19 opens and this activity finishes; previous opens Pause_18
 * instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18  extends AppCompatActivity {

	/**
	 * Passed to addTestDevice when setUpBottomBanner builds the ad request.
	 */
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private SharedPreferences sharedPref;

	private TTSManager ttsManager = null;
	/**
	 * Read by every onTick of every timer built here; true makes that tick call cancel() instead
	 * of updating the views.
	 */
	private boolean isPaused = false;
	/**
	 * Has the same effect on a tick as isPaused, but is set by previous, next and exit; the
	 * continue button clears both flags.
	 */
	private boolean isCanceled = false;
	/**
	 * Holds the millisUntilFinished of the last tick that ran unpaused, so continue resumes from
	 * the value last shown on screen.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private GifImageView gifImageView;
	private ProgressBar progressBar;
	private TextView textView;
	private AdView mBottomBanner;
	/**
	 * In seconds. The progress value is millis / (duration * 10), so with 35 it reads 35000 / 350
	 * = 100 at the start and 17500 / 350 = 50 halfway.
	 */
	private int duration;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lock screen in portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_19);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
		ejercicioGif = "barra_m3_19.gif";
		ejercicioVideo = "y5LfrMt0UP0";
		ejercicioNext = getResources().getString(R.string.barra_m3_21);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_15);

		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		try {
			// Reads the whole asset into memory first. On IOException the GIF view stays empty and
			// the rest of the screen still works.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		}catch (IOException e){

		}

		// These are final copies so the anonymous listener below can capture them.
		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;

		ImageView ejer = (ImageView) findViewById(R.id.ejer18);
		ejer.setImageResource(R.drawable.ic_tool_8);

		LinearLayout dialogInfo = (LinearLayout) findViewById(R.id.info);

		dialogInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				gifImageView.stopAnimation();
				// The timer stops on its next tick and stays stopped after the detail screen
				// closes, until continue is pressed.
				isPaused = true;
				Intent detailsIntent = new Intent(MainActivity18.this, DetailActivityClases.class);

				detailsIntent.putExtra("titulo", titu);
				detailsIntent.putExtra("desc", des);
				detailsIntent.putExtra("gif", g);
				detailsIntent.putExtra("video", v);

				startActivity(detailsIntent);

			}
		});
		
sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant. The countdown length becomes 35 * 1000 = 35000 ms below.
        duration = Integer.parseInt("35");
        
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
                new DialogInfoClase15(MainActivity18.this);
			}
		});
		
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();
		
		
		
		//boton continuar
		ImageView buttinContinuar = (ImageView) findViewById(R.id.continuar);
		buttinContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				
				// Resumes from the last tick's timeRemaining, which is 0 if no tick has run yet. A
				// new timer is started on every press, and the previous one is cancelled first.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeRemaining, 100) {

					// This is what happens every 100ms
					@Override
					public void onTick(long millisUntilFinished) {
						// The old timer stops itself on its next tick after a pause or cancel. A
						// continue within 100 ms of a pause cancels it directly.
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}
						else {
							cancel();
						}
					}

					// What happens when countdown has finished
					@Override
					public void onFinish() {																		
						onCountdownFinish();
					}

				}.start();
				// Listeners only fire after onCreate returns, and by then ttsManager has been
				// created at the end of onCreate.
				if (sharedPref.getBoolean("voz", true)) {
				// Get TTSManager ready to read text
						String text = getResources().getString(R.string.sn_weiter);												
						ttsManager.initQueue(text);
				} 
			}
		});
	
	
		  //boton pausa
		ImageView buttinPausa = (ImageView) findViewById(R.id.pausa);
		buttinPausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					// Get TTSManager ready to read text
							String text = getResources().getString(R.string.sn_pause);												
							ttsManager.initQueue(text);
					} 
				
				
							// This is set after the speech is queued. The next tick, within 100
							// ms, sees it and cancels, which leaves timeRemaining at its last
							// value.
							isPaused = true;
			}
		});
		
		
		
		//boton anterior
		  ImageView left = (ImageView) findViewById(R.id.left);
		  left.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		        	  // Both flags are set so that any tick arriving before finish() takes effect
		        	  // cancels the timer instead of touching the views.
		        	  isPaused = true;
		      		isCanceled  = true;
		      		
		      		if (sharedPref.getBoolean("voz", true)) {
		    			// Get TTSManager ready to read text
		    					String text = getResources().getString(R.string.pausa);
		    					String siguiente = ejercicioName;
		    					
		    					ttsManager.initQueue(text+siguiente);
		    			}
		    		
		    		Intent mainIntent = new Intent(MainActivity18.this, Pause_18.class);
					MainActivity18.this.startActivity(mainIntent);
					// A zero animation makes the switch to the pause screen instant.
					overridePendingTransition(0, 0);
					MainActivity18.this.finish();
		    		
		          }
		      });  
		  
		  //boton siguiente
		  ImageView right = (ImageView) findViewById(R.id.right);
		  right.setOnClickListener(new View.OnClickListener() {
		          @Override
		          public void onClick(View v) {
		        	  isPaused = true;
		      		isCanceled  = true;
		      		
		      		if (sharedPref.getBoolean("voz", true)) {
		    			// Get TTSManager ready to read text
		    					String text = getResources().getString(R.string.pausa);
		    					String siguiente = ejercicioNext;
		    					
		    					ttsManager.initQueue(text+siguiente);
		    			}
		    		
		    		Intent mainIntent = new Intent(MainActivity18.this, Pause_19.class);
					MainActivity18.this.startActivity(mainIntent);
					overridePendingTransition(0, 0);
					MainActivity18.this.finish();
		    		
		          }
		      });  
		 
		//boton cerrar con dialogo
		ImageView closeDialog = (ImageView) findViewById(R.id.buttonClose);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the exit dialog and freezes the timer. If the dialog is then dismissed,
				// the countdown stays paused until continue is pressed.
				new DialogCerrarRutina(MainActivity18.this);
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
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                 MainActivity18.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});
		
		
		
		// Rotated 180 degrees, so the filled part shrinks toward the opposite end as the progress
		// value falls from 100 to 0.
		progressBar = (ProgressBar)  findViewById(R.id.progressBar);
		progressBar.setRotation(180);
		
		textView = (TextView) findViewById(R.id.timer);
		
		// Created after all listeners are attached. It is still ready before any tap, because taps
		// can only arrive once onCreate is done.
		ttsManager = new TTSManager();
		ttsManager.init(MainActivity18.this);

		
		// Convert duration to millisecond
		long timerMillis = duration * 1000;

		// The first countdown starts at once at full length. Each 100 ms tick shows whole seconds
		// left, so 34999 ms displays as "34".
		countDownTimer = new CountDownTimer(timerMillis, 100) {

			// This is what happens every 100ms
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				} else {
					cancel();
				}
			}

			// What happens when countdown has finished
			@Override
			public void onFinish() {
				onCountdownFinish();
			}

		}.start();
	}


    @Override
protected void onStart() {
    super.onStart();

// Restarts the GIF every time the screen becomes visible, for example after returning from the
// detail screen. isPaused is not changed here, so the countdown stays stopped.
gifImageView.startAnimation();

}

@Override
protected void onStop() {
    super.onStop();
gifImageView.stopAnimation();
}
	
@Override
    public void onBackPressed() {

// Back shows the exit confirmation instead of leaving the screen directly, and it pauses the timer
// the same way the close button does.
new DialogCerrarRutina(MainActivity18.this);
gifImageView.stopAnimation();
isPaused = true;
    }
	
	/**
	 * Called from onFinish of either timer. It zeroes the bar and plays the whistle if "pito" is
	 * on (the default is true). It speaks the pause text followed by the next exercise's name if
	 * "voz" is on, then replaces this screen with Pause_19.
	 */
	private void onCountdownFinish() {

		progressBar.setProgress(0);

		if (sharedPref.getBoolean("pito", true)) {

				SoundPool.playWhistle(getApplicationContext());

			
		}
		
				if (sharedPref.getBoolean("voz", true)) {
					// Get TTSManager ready to read text
							String text = getResources().getString(R.string.pausa);
							String siguiente = ejercicioNext;
							
							ttsManager.initQueue(text+siguiente);
					}
				

				// This is the same destination as the next button, so finishing the count and
				// skipping ahead lead to the same pause screen.
				Intent mainIntent = new Intent(MainActivity18.this, Pause_19.class);
				MainActivity18.this.startActivity(mainIntent);
				overridePendingTransition(0, 0);
				MainActivity18.this.finish();
			
		
		}
	
	
	
	private void setUpBottomBanner() {
		
		String deviceId = DEVICE_ID;
		// One request is built per onCreate and loaded once, and the listener is attached after
		// loadAd.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(deviceId)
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
		// mBottomBanner is assigned in onCreate. The check guards any lifecycle call that could
		// run without it.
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
	 * The constructor alone builds and shows the exit dialog, so creating an instance is the whole
	 * use of this class. Its buttons reach the activity's flags and its finish().
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so back or a tap outside closes the dialog the same way the continue
			// button does, and the timer stays paused.
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show without the default
			// dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
			
			buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the workout canceled so any running timer stops on its next tick
					// before ClaseB_15Activity is opened.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(),ClaseB_15Activity .class));
					dialog.dismiss();
					// Finishing removes this exercise from the back stack, so back from
					// ClaseB_15Activity does not return here.
					finish();
					
				}
			});
			
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This only closes the dialog. The timer was paused when the dialog opened and
					// resumes only through the screen's continue button.
					dialog.dismiss();

				}
			});

			dialog.show();
		}

	}
}
