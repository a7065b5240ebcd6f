/*
 * Runs one timed exercise of a workout: it shows the exercise title, plays its GIF from assets,
 * and counts down 35 seconds on a text field and a circular progress bar. Two boolean flags,
 * isPaused and isCanceled, are shared by every button handler and the running timer. Any tick that
 * sees either flag set cancels its own timer, while timeRemaining keeps the last remaining time so
 * that continuar can start a fresh timer from it. The timer finishing, or the right button, leads
 * to the Pause_19 screen, and the left button leads to Pause_18. Spoken cues go through TTSManager
 * when the "voz" preference is on, and a whistle plays at the end when "pito" is on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each navigation path (left, right, countdown end, exit from the close dialog) starts the next
 * screen and then calls finish(), so this screen never stays on the back stack behind it.
 */
public class MainActivity18 extends AppCompatActivity {
	private ProgressBar progressBar;
	private TextView textView;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	/**
	 * Set by every handler that stops the exercise. A timer does not stop at once; it stops on its
	 * next 100 ms tick.
	 */
	private boolean isPaused = false;
	/**
	 * Set before leaving the screen, so a timer that is still running stops touching the views on
	 * its next tick.
	 */
	private boolean isCanceled = false;
	private TTSManager ttsManager        = null;
	/**
	 * Milliseconds left, as of the last tick that was not stopped. It is only updated on ticks, so
	 * resuming restarts from the last value shown.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private SharedPreferences sharedPref;

	private GifImageView gifImageView;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioNext;
	String ejercicioVideo;
	private AdView mBottomBanner;
	/**
	 * Length of the exercise in seconds; it scales both the start time and the progress value.
	 */
	private int duration;

	/**
	 * Setup order matters for the shared state: listeners are attached first, then the views, the
	 * TTS manager and finally the first timer. Every handler reads fields that are assigned later
	 * in this method, which works only because clicks arrive after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//inicializar valores del ejercicio
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
		// Text for the title, the detail screen and the spoken cues comes from string resources.
		// The GIF name and the video id are passed on as plain values.
		ejercicioName = getResources().getString(R.string.barra_m6_7);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
		ejercicioGif = "barra_m6_7.gif";
		ejercicioVideo = "6ziWZDfg4no";
		ejercicioNext = getResources().getString(R.string.barra_m6_10);

		((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
				((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		byte[] ejercicio = null;
		// If the asset cannot be read, the exception is swallowed; the GIF view stays empty and
		// the rest of the screen still sets up.
		try {
			ejercicio = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(ejercicio);
			gifImageView.startAnimation();
		} catch (IOException e) {
		}
		// Final copies are made so the anonymous click listener below can put them into the detail
		// screen's Intent extras.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);
		((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
			// Opening the exercise details pauses the countdown. Coming back does not resume it;
			// only continuar restarts the timer.
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent i = new Intent(MainActivity18.this,DetailActivityClases.class);
				i.putExtra("titulo", titulo);
				i.putExtra("desc",desc);
				i.putExtra("gif", gif);
				i.putExtra("video", video);
				startActivity(i);
			}
		});
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Gives 35 seconds, which is 35000 ms for the first timer.
		duration = Integer.parseInt("35");
		((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// The info dialog pauses like the other overlays, and the pause stays in place
				// after the dialog closes.
				new DialogInfoClase10Entreno17(MainActivity18.this);
			}
		});
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

// Botón continuar
		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		// Continuar clears both flags and restarts from timeRemaining, even if the timer is still
		// running. That is why the old timer is cancelled before it is replaced.
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view)
			{
				gifImageView.startAnimation();
				isPaused = false;
				// Each press of continuar starts a new timer. The old one is cancelled first,
				// so only one counts down.
				isCanceled = false;
				long time = timeRemaining;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(time, 100) {
					public void onTick (long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText("" + millisUntilFinished / 1000);
							//incremento de la barra circular
							progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
							timeRemaining = millisUntilFinished;
						}
					}

					public void onFinish () {
						onCountdownFinish();
					}
				}.start();

				//voz continuar
				if (sharedPref.getBoolean("voz", true)) {
					// initQueue is called on the same ttsManager that onCreate set up. This
					// handler only runs after that setup is done.
					String sn_continuar = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(sn_continuar);
				}
			}
		});
// Botón pausa
		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		// Pausing only sets the flag and speaks the cue. The timer notices the flag on its next
		// tick and cancels itself.
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				//voz pausa
				if (sharedPref.getBoolean("voz", true)) {
					String voz_pausa = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(voz_pausa);
				}
				isPaused = true;
			}
		});
// botón izquierda (volver al ejercicio anterior)
		ImageView left = (ImageView) findViewById(R.id.left);
		// Going back speaks the pause phrase followed by this exercise's own name, then opens
		// Pause_18.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				//voz left
				if (sharedPref.getBoolean("voz", true)) {
					String r1 = getResources().getString(R.string.pausa);
					String r2 = ejercicioName;
					ttsManager.initQueue(r1+r2);
				}
				//Ejecuta la clase del ejercicio anterior
				Intent i = new Intent(MainActivity18.this, Pause_18.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});
// botón derecha para el siguiente ejercicio
		ImageView right = (ImageView) findViewById(R.id.right);
		// Going forward speaks the pause phrase followed by the next exercise's name, then opens
		// Pause_19, the same target as a finished countdown.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				//voz rigth
				if (sharedPref.getBoolean("voz", true)) {
					String r1 = getResources().getString(R.string.pausa);
					String r2 = ejercicioNext;
					ttsManager.initQueue(r1+r2);
				}
				//Ejecuta la clase del siguiente ejercicio
				Intent i = new Intent(MainActivity18.this, Pause_19.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		// cerrar rutina
		((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close dialog pauses the countdown. Dismissing it with either of its non-exit
				// buttons leaves the exercise paused until continuar is pressed.
				new DialogCerrarRutina(MainActivity18.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
			// aqui finaliza
		});
			//boton compartir,Share
			((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view){
					// compartir
					gifImageView.stopAnimation();
					isPaused = true;
					// Shares a fixed store link as plain text through the system chooser, and
					// pauses the exercise while the chooser is open.
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
					startActivity(Intent.createChooser(i, "Share with"));
					// aqui finaliza
				}
			});

			progressBar =(ProgressBar) findViewById(R.id.progressBar);
		// With the bar rotated 180 degrees, the falling progress value is drawn from the opposite
		// end.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first timer runs the full duration and ticks every 100 ms. Its tick logic is the
		// same as the timer made by continuar, so both stop the same way.
		long time = duration * 1000;
		countDownTimer = new CountDownTimer(time,100) {
			public void onTick(long millisUntilFinished){
				if(isPaused || isCanceled){
					cancel();
				}else{
					textView.setText("" + millisUntilFinished/1000);
					//incremento de la barra circular
					progressBar.setProgress((int) (millisUntilFinished / (duration*10)));
					timeRemaining = millisUntilFinished;
				}
			}
			public void onFinish(){
				onCountdownFinish();
			}
		}.start();
	}
	/**
	 * The GIF restarts whenever the screen becomes visible again, whether or not the countdown is
	 * paused.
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
	 * Back does not leave directly: it pauses and asks through the close dialog, whose exit button
	 * goes to Clase10ActivityEntreno17.
	 */
	@Override
	public void onBackPressed() {
		//Cuadro dialogo de salida
		new DialogCerrarRutina(MainActivity18.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Runs when a timer reaches zero. It clears the bar, plays the whistle and the next-exercise
	 * cue if their preferences are on (both default to on), and moves to Pause_19.
	 */
	private void onCountdownFinish(){
		//reiniciar barra circular
		progressBar.setProgress(0);
		//voz auf zum nächsten Exercise
		//voz pausa
		if (sharedPref.getBoolean("pito", true)){
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String r1 = getResources().getString(R.string.pausa);
			String r2 = ejercicioNext;
			ttsManager.initQueue(r1+r2);
		}
		startActivity(new Intent(this, Pause_19.class));
		overridePendingTransition(0, 0);
		finish();
	}
	// anuncio banner
	private void setUpBottomBanner() {
		// Look up the AdView as a resource and load a request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		// Requests are built with DEVICE_ID marked as a test device. Both listener callbacks are
		// empty, so ad events change nothing on this screen.
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}
			@Override
			public void onAdClosed() {
			}
		});
	}
	// aqui esta el final del anuncio banner
	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		// The banner's resume, pause and destroy follow the activity's own lifecycle calls.
		if(mBottomBanner!=null){
			mBottomBanner.resume();
		}
	}
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		super.onPause();
		if(mBottomBanner!=null){
			mBottomBanner.pause();
		}
	}
	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBottomBanner!=null){
			mBottomBanner.destroy();
		}
	}
	// aqui esta el final del anuncio banner

	private class DialogCerrarRutina {
		/**
		 * Builds and shows the dialog as soon as the object is constructed; callers keep no
		 * reference to it.
		 */
		private DialogCerrarRutina(Context activityContext) {
			final Dialog dialog = new Dialog(activityContext);
			// Remove default theme titleBar
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Being cancelable lets a tap outside or the back key close the dialog, with the same
			// effect as the two dismiss buttons.
			dialog.setCancelable(true);
			// set background transparent
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			// set up button
			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// verde (cancela dialogo)
					dialog.dismiss();
				}
			});
			//Boton continuar
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// verde (cancela dialogo)
					dialog.dismiss();
				}
			});

			// Exiting sets isCanceled so the paused timer stays stopped, then opens the routine
			// screen and finishes this activity.
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v)
				{
					// Canceling stops the countdown.
					isCanceled = true;
					Intent i = new Intent(getApplicationContext() , Clase10ActivityEntreno17.class);
					startActivity(i);
					dialog.dismiss();
					finish();
				}
			});
			//aqui finaliza
			dialog.show();
		}
	}
}
