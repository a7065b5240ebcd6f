/*
 * Runs a 60-second rest countdown before one barbell exercise. It shows the exercise name, a
 * looping GIF and a draining progress bar, then opens the workout screen MainActivity24 when time
 * runs out. onCreate wires up everything. The timers, the control buttons and the close dialog all
 * share isPaused, isCanceled and timeRemaining, and these fields are the only way a running timer
 * learns it must stop. Pausing only sets a flag, while continuing builds a fresh timer from
 * timeRemaining. Leaving goes forward to MainActivity24, back to MainActivity23, or out to
 * Clase9ActivityEntreno9.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
	
	private ProgressBar progressBar;
	/**
	 * Rest length in seconds, set once in onCreate; the tick code also divides by it to scale the
	 * progress bar.
	 */
	private int duration;
	/**
	 * Spoken by the previous button; here it is read from the same string resource as
	 * ejercicioName.
	 */
	String ejercicio0Name;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	private GifImageView gifImageView;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
    private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Set by every control that covers or leaves the screen; the timer checks it on each tick, and
     * only the continue button clears it.
     */
    private boolean isPaused = false;
	/**
	 * Set by previous, next and the dialog's exit button, and cleared again only by continue.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while not paused; it stays 0 until such a tick,
	 * so continue pressed before then starts a timer from 0.
	 */
	private long timeRemaining = 0;
	/**
	 * Replaced by the continue button, which cancels the old instance first so two timers never
	 * update the same views.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
		
		ejercicio0Name = getResources().getString(R.string.barra_m2_8);
		ejercicioName = getResources().getString(R.string.barra_m2_8);
		ejercicioDesc = (getResources().getString(R.string.Desc_barra_m2_8));
		ejercicioGif = "barra_m2_8.gif";
		// These five values are forwarded unchanged to the detail screen when the info area is
		// tapped.
		ejercicioVideo = "4O2HCJJOR-8";

		TextView titulo = findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = findViewById(R.id.gifImageView);
		// IOUtils reads the whole asset into memory because GifImageView takes a byte array; if
		// the asset cannot be read, the view stays without animation and setup carries on.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) { }

        ImageView ejer = findViewById(R.id.ejer24);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN paints every opaque pixel of the icon in the red color while keeping its shape.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image = findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_09);

		// The listener below reads these captured locals, so it gets the values held at this
		// point.
		final String finalTitulo = ejercicioName;
		final String finalDesc = ejercicioDesc;
		final String finalGif = ejercicioGif;
		final String finalVideo = ejercicioVideo;

		LinearLayout mainLayout = findViewById(R.id.info);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Stops the countdown while the detail screen is shown; returning restarts only
				// the GIF in onStart, and the rest resumes only through the continue button.
				isPaused = true;
				Intent i = new Intent(Pause_24.this, DetailActivityClases.class);
				i.putExtra("titulo", finalTitulo);
				i.putExtra("desc", finalDesc);
				i.putExtra("gif", finalGif);
				i.putExtra("video", finalVideo);
				startActivity(i);
			}
		});

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

		TextView textView2 = findViewById(R.id.textPausa);
		textView2.setText(R.string.preparate);
		
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Fixed 60-second rest.
		duration = Integer.parseInt("60");
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Turning the bar 180 degrees makes it drain from the opposite side.
		progressBar.setRotation(180);
		
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);
		// 60 * 1000 = 60000 ms, computed as an int and widened to long.
		long millisInFuture = duration*1000;
		
		// Info Clases
		ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Shows the info dialog and leaves the countdown stopped afterwards.
				new DialogInfoClase9Entreno9(Pause_24.this);
			}
		});
		
		// Start the countdown timer
		countDownTimer = new CountDownTimer(millisInFuture, 100) {
			// Only continue stops the timer from outside; pausing sets isPaused and the next tick,
			// at most 100 ms later, cancels it. timeRemaining keeps the last shown value so the
			// continue button can restart from there.
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					// Integer division drops the fraction, so 59999 ms shows as 59.
					textView.setText("" + millisUntilFinished / 1000);
					// Divides by duration * 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50,
					// a percentage of the full rest.
					int progress = (int) ( millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				} else {
					this.cancel();
				}
			}
			public void onFinish() {
				// Both preferences default to true, so a missing key means the whistle and voice
				// are on.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					String textToBeSpoken = ejercicioName;
					// Announces the exercise that comes next.
					ttsManager.initQueue(textToBeSpoken);
				}
				progressBar.setProgress(0);
				Intent i = new Intent(Pause_24.this, MainActivity24.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				// finishAffinity closes this screen and those below it in the task, so back from
				// the workout screen does not return to the pause.
				finishAffinity();
			}
		}.start();

		// Cerrar
		ImageView buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pauses the countdown behind the dialog; closing the dialog does not restart it.
				new DialogCerrarRutina(Pause_24.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});
		
		// Compartir
		ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Plain-text share sheet with the store link; the countdown stays stopped while
				// the chooser is open.
				Intent i = new Intent(Intent.ACTION_SEND);
		        i.setType("text/plain");
		        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
		        startActivity(Intent.createChooser(i, "Share with"));
			}
		});
		        
		// Sonido, continuar
		ImageView siguiente = findViewById(R.id.continuar);
		siguiente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Announces the resume before the timer restarts.
				if (sharedPref.getBoolean("voz", true)) {
					String textToBeSpoken = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(textToBeSpoken);
				}
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				if (countDownTimer != null) {
					// Cancelling here covers a timer that is still running because no tick has
					// checked the flags since they were set.
					countDownTimer.cancel();
				}
				// Restarts from the saved time; for example, pausing at 42300 ms gives a new 42300
				// ms timer, and because the scale still uses duration, the bar resumes at 70.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText("" + millisUntilFinished / 1000);
							int progress = (int) ( millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else {
							this.cancel();
						}
					}
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
    						String textToBeSpoken = ejercicioName;
    						ttsManager.initQueue(textToBeSpoken);
						}
						progressBar.setProgress(0);
						Intent i = new Intent(Pause_24.this, MainActivity24.class);
						startActivity(i);
						overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();
			}
		});
		        
		// Pausa
		ImageView pausa = findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Only sets the flag, and the timer cancels itself on its next tick; timeRemaining
				// keeps the value shown last.
				isPaused = true;
				// Sonido, pausa
				if (sharedPref.getBoolean("voz", true)) {
					String textToBeSpoken = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(textToBeSpoken);
				}
				}
		});
		        
		// Anterior
		ImageView anterior = findViewById(R.id.left);
		anterior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isPaused = true;
				// Both flags are set so a tick that fires before the activity is gone cancels the
				// timer instead of updating views.
				isCanceled = true;
				// Sonido, anterior
				if (sharedPref.getBoolean("voz", true)) {
					String textToBeSpoken = ejercicio0Name;
					ttsManager.initQueue(textToBeSpoken);
				}
				// Goes back to the previous workout screen; finish closes only this activity,
				// unlike the finishAffinity used when time runs out.
				Intent i = new Intent(Pause_24.this, MainActivity23.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish(); 
			}
		});
		        
		// Siguiente
		ImageView siguiente2 = findViewById(R.id.right);
		siguiente2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String textToBeSpoken = ejercicioName;
					ttsManager.initQueue(textToBeSpoken);
				}
				// Skips the rest of the pause and opens the same screen the timer would reach.
				Intent i = new Intent(Pause_24.this, MainActivity24.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		       
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the GIF whenever the activity becomes visible again, but not the countdown.
		gifImageView.startAnimation();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the GIF while the activity is hidden.
		gifImageView.stopAnimation();
	}
	
	// BACK
	@Override
	public void onBackPressed(){
		// Back never leaves directly; it asks through the close dialog and pauses the countdown
		// meanwhile.
		new DialogCerrarRutina(Pause_24.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}
	
	
	// CerrarRutina
	private class DialogCerrarRutina {
		
		/**
		 * The constructor builds and shows the dialog; the instance itself is never kept.
		 */
		private DialogCerrarRutina(Context context)
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so back or a tap outside also dismisses it, with the same effect as the
			// two dismiss buttons.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
		
			ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing leaves isPaused set, so the rest stays stopped until continue is
					// pressed.
					dialog.dismiss();
				}
			});
		
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the countdown as cancelled before leaving, so a pending tick stops it
					// instead of updating the views.
					isCanceled = true;
					finish();
					// Opens the routine's class screen after the finish call.
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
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

    // AdMob
    private void setUpBottomBanner() {
        // Registers the listed device as a test device for this ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad events do not change the screen.
        mBottomBanner.setAdListener(new AdListener(){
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
        // Keeps the banner's state in step with the activity's resume, pause and destroy
        // callbacks.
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
