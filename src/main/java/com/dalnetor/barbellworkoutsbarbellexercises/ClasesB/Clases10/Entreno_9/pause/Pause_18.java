/*
 * A 60-second rest countdown shown before the next exercise, with that exercise's title, an
 * animated GIF and ad banner. One CountDownTimer updates the seconds text and a progress bar every
 * 100 ms. When it ends, a whistle and the spoken exercise name may play, MainActivity18 opens and
 * finishAffinity closes this screen. The fields isPaused, isCanceled and timeRemaining are shared
 * by the timer and the click handlers. Pause, info, share and close set isPaused so the next tick
 * cancels the timer, and continuar starts a new timer from timeRemaining. The left and right
 * arrows skip the rest and open MainActivity17 or MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Rest length in seconds, also used as the progress divisor in both tick handlers.
	 */
	private int duration;
	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Checked on every tick: if either flag is true, the running timer cancels itself instead of
	 * updating the view.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran unpaused, so continuar can resume from that
	 * point.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private AdView mBottomBanner;
	
	/**
	 * Exercise data shown here and passed as extras to DetailActivityClases when the info row is
	 * tapped.
	 */
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	/**
	 * Spoken when the left arrow returns to the previous exercise.
	 */
	String ejercicio0Name;
	
	/**
	 * Registered as a test device in every ad request built by setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
	private GifImageView gifImageView;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		//nombre del ejercicio previo
		ejercicio0Name = getResources().getString(R.string.barra_m6_7);

		//entregando datos necesarios para la siguiente clase
		ejercicioName = getResources().getString(R.string.barra_m6_7);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
		ejercicioGif = "barra_m6_7.gif";
		ejercicioVideo = "6ziWZDfg4no";

		// Titulo
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		// Gif Image View
		this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// The GIF is read from assets into a byte array before GifImageView can play it. If
		// reading fails, the screen still works without animation.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
			// si el gif no se puede leer se sigue sin animacion
		}

		//Color Filer Icon for Exercicio
		ImageView icon = (ImageView)findViewById(R.id.ejer18);
		icon.setImageResource(R.drawable.ic_ejercicios);
		icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		//Imagen de la clase
		ImageView image = (ImageView) findViewById(R.id.image);
		// asignando la imagen de la clase
		image.setImageResource(R.drawable.clases_b_10);

		// DetailActivityClases
		final String titulo1 = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		// Freezes the GIF and the countdown before the detail screen opens, so the rest does not
		// run out in the background.
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo1);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);

				startActivity(intent);
			}
		});

		// banner bottom
		mBottomBanner  = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		//subtitulo
		final TextView textPausa = (TextView) findViewById(R.id.textPausa);
		textPausa.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		int duration1;
		
		// The rest is fixed at 60 seconds; duration1 is never taken from the preferences read just
		// above.
		duration1 = Integer.parseInt("60");
		
		duration = duration1;
		// la barra de progreso muestra los milisegundos restantes divididos por (duration * 10),
		// asi parte de 100 y baja hasta 0 al terminar la pausa
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Flipped 180 degrees, the bar is drawn mirrored as it empties from 100 toward 0.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
    	ttsManager = new TTSManager();
    	ttsManager.init(this);

    	// Total countdown in milliseconds, 60 * 1000 = 60000.
    	int num = duration*1000;

    	ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
		infoClase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Only constructed; the countdown stays stopped until continuar is pressed.
				DialogInfoClase10Entreno9 dialogInfoClases = new DialogInfoClase10Entreno9(Pause_18.this);
			}
		});

    	// 100 ms ticks. Because pause only sets a flag, the timer stops on the next tick, at most
    	// about one interval later.
    	countDownTimer = new CountDownTimer(num, 100) {
    		public void onTick(long millisUntilFinished) {
    			if (!isPaused && !isCanceled) {
    				
    				textView.setText("" + millisUntilFinished / 1000);

					// Example with duration 60: the divisor is 600, so 60000 ms gives 100, 30000
					// ms gives 50, and 599 ms gives 0.
					int i = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(i);

					// Stored only while running, so after a pause it holds the last value shown.
					timeRemaining = millisUntilFinished;
    			} else {
    				// Cancelled here rather than in the click handlers, which never touch this
    				// timer directly.
    				cancel();
    			}
    		}
    		
    		public void onFinish() {
    			// The "pito" and "voz" preferences both default to true when unset.
    			if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
    			}
    			
    			if (sharedPref.getBoolean("voz", true)) {
    				String textToSpeech = ejercicioName;
            		ttsManager.initQueue(textToSpeech);
            	}
    			
    			progressBar.setProgress(0);

				Intent intent = new Intent(Pause_18.this, MainActivity18.class);
				startActivity(intent);

				// sin animacion de transicion
				overridePendingTransition(0,0);

				// finishAffinity closes this activity and those below it in the task, so back
				// cannot return to this rest screen.
				finishAffinity ();
    		}
    	}.start();

		ImageView closeTIMER = (ImageView) findViewById(R.id.buttonClose);
		closeTIMER.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shows the exit dialog and stops the countdown; closing the dialog without
				// leaving keeps it paused.
				new DialogCerrarRutina(Pause_18.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		ImageView shareTIMER = (ImageView) findViewById(R.id.buttonShare);
		shareTIMER.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				// Sharing pauses the countdown, so the user comes back to a stopped timer and must
				// press continuar.
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Speaks the resume phrase first, then restarts the animation and clears both
				// flags before building the new timer.
				if (sharedPref.getBoolean("voz", true)) {
					String textToSpeech = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(textToSpeech);
				}
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// duration se sustituye por timeRemaining, los ms del contador cuando se cortó
				long num = timeRemaining;
				
				// The old timer is cancelled first so two timers never update the same views at
				// once.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Same tick logic as the first timer, counting down from timeRemaining instead of
				// the full duration.
				countDownTimer = new CountDownTimer(num, 100) {
		    		public void onTick(long millisUntilFinished) {
		    			if (!isPaused && !isCanceled) {
		    				
		    				textView.setText("" + millisUntilFinished / 1000);

							// The divisor still uses the full duration, so resuming at 30000 ms
							// draws the bar at 50, matching where it stopped.
							int i = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(i);

		    				timeRemaining = millisUntilFinished;
		    			} else {
		    				cancel();
		    			}
		    		}
		    		
		    		// When resumed, the end plays only the spoken name, not the whistle, then
		    		// opens the same next screen.
		    		public void onFinish() {
	            		if (sharedPref.getBoolean("voz", true)) {
    		    			String textToSpeech = ejercicioName;
    	            		ttsManager.initQueue(textToSpeech);
	            		}

		    			progressBar.setProgress(0);

						Intent intent = new Intent(Pause_18.this, MainActivity18.class);
						startActivity(intent);

						// sin animacion de transicion
						overridePendingTransition(0,0);

						finishAffinity ();
		    		}
		    	}.start();
			}
		});

		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves timeRemaining unchanged, so continuar resumes from the last shown second.
				gifImageView.stopAnimation();
				isPaused = true;
				if (sharedPref.getBoolean("voz", true)) {
					String textToSpeech = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(textToSpeech);
				}
			}
		});
		
		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both flags are set so the next tick cancels the timer and it cannot reach
				// onFinish after this screen has moved on.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String textToSpeech = ejercicio0Name;
            		ttsManager.initQueue(textToSpeech);
            	}

				Intent intent = new Intent(Pause_18.this, MainActivity17.class);
				startActivity(intent);

				// sin animacion de transicion
				overridePendingTransition(0,0);

				// Only this activity finishes here, unlike the finishAffinity used when the
				// countdown ends.
				finish ();
			}
		});
		
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String textToSpeech = ejercicioName;
            		ttsManager.initQueue(textToSpeech);
            	}

				Intent intent = new Intent(Pause_18.this, MainActivity18.class);
				startActivity(intent);

				// sin animacion de transicion
				overridePendingTransition(0,0);

				finish ();
			}
		});
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the GIF each time the screen becomes visible again, for example after the
		// detail or share screen.
		this.gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once; it opens the exit dialog and pauses the countdown like the
		// close button.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}
	
	/**
	 * Inner class so its buttons can set isCanceled and call finish on this activity.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so back or an outside touch dismisses it like cancel and continue,
			// leaving the countdown paused.
			dialog.setCancelable(true);
			// A transparent window background lets the layout draw its own dialog shape.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			//Referenciar los elementos del layout
			ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button  buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button btContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			cancelar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets isCanceled first so the timer cannot still fire onFinish and open the
					// next exercise after leaving.
					isCanceled = true;
					finish();
					// Returns to the workout's class screen instead of the previous activity.
					Intent intent = new Intent(getApplicationContext(),Clase10ActivityEntreno9.class);
					startActivity(intent);
				}
			});

			btContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Constructing the object is enough to show the dialog; callers keep no reference to
			// it.
			dialog.show();
		}
	}

	/**
	 * Sets up our bottom banner ad.
	 */
	private void setUpBottomBanner() {
		// Builds one request with the test device added and loads it into the bottom banner.
		AdRequest.Builder builder = new AdRequest.Builder();


		builder.addTestDevice(DEVICE_ID);

		AdRequest request = builder.build();
		mBottomBanner.loadAd(request);

		// Both callbacks are empty, so load and close events change nothing on screen.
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

		// Resume ad
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pause ad
		if (mBottomBanner != null) {
			// Ad pausing follows the activity's own pause, separate from the countdown's isPaused
			// flag.
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy Ad
		if (mBottomBanner != null) {
			// Destroying the banner in onDestroy frees its resources when the activity goes.
			mBottomBanner.destroy();
		}

	}

}
