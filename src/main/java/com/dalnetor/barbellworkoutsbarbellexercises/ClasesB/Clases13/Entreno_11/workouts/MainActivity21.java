/*
 * Runs one timed exercise: it shows the exercise title, a GIF read from assets and a 35-second
 * countdown whose ticks update a text view and an upside-down progress bar. Every button handler
 * and both timers share two boolean flags, and setting either makes the next tick cancel the
 * running timer. The continue button then builds a fresh timer from the last remaining time. When
 * the countdown ends or the right arrow is pressed, it queues a voice announcement of the next
 * exercise (if enabled) and moves to Pause_22, while the left arrow goes to Pause_21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Both flags are read on every tick, so handlers stop the countdown by setting them, not by
     * calling the timer directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Updated on each uncancelled tick, so after a pause it holds the milliseconds left at the
     * last tick and seeds the timer built by the continue button.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

	private ProgressBar progressBar;
	private GifImageView gifImageView;
    private TextView textView;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
    String ejercicioVideo;
	String ejercicioNext;

	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;

	/**
	 * Countdown length in seconds; it sets the starting time and the divisor for the progress
	 * value.
	 */
	private int duration;

	private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise data is fixed here and reused by the info screen, the voice prompts and the
        // title view.
        ejercicioName = getResources().getString(R.string.barra_m9_1);//Nombre Ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);//Descripcion Ejercicio
        ejercicioGif = "barra_m9_1.gif";//GIF Ejercicio
        ejercicioVideo = "BcYNMC6P5To";//Video Ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m9_5);//Siguiente Ejercicio

        ImageView entrenamiento = findViewById(R.id.image);
        entrenamiento.setImageResource(R.drawable.clases_b_13);

        TextView nombre = findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before playback; if opening or reading fails,
        // the view is left without an image and the rest of setup goes on.
        byte[] bytes;
        try {
            InputStream gifInputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = findViewById(R.id.info);
        
        // Opening the detail screen sets isPaused, so the countdown stops at its next tick and
        // waits for the continue button.
        info.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Parsed from a fixed string, so duration is always 35 and the shared preferences are used
		// only for the "voz" and "pito" switches.
		String dur = "35";
		duration = Integer.parseInt(dur);

		//Info
		ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();

				isPaused = true;
				
				DialogInfoClase13Entreno11 dialog = new DialogInfoClase13Entreno11(MainActivity21.this);
			}
		});

        // Anuncios
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner view must be looked up before this call, since setUpBottomBanner uses
        // mBottomBanner at once.
        setUpBottomBanner();

		//Continuar
		ImageView button_continuar = findViewById(R.id.continuar);
		button_continuar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				//inicia voz
				gifImageView.startAnimation();

				isPaused = false;
				// Both flags are cleared because the old timer is cancelled below, and the new
				// one must keep running.
				isCanceled = false;

                // The remaining time is copied before the old timer is cancelled, so the new timer
                // resumes from where the last tick left off.
                final long time = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; a 100 ms interval keeps the progress bar
                // smooth while the text changes once per second.
                countDownTimer = new CountDownTimer(time, 100) {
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

				// The "voz" preference defaults to true, so voice prompts play unless the user has
				// turned them off.
				if(sharedPref.getBoolean("voz", true)) {
					String ttsString = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(ttsString);
				}
			}
		});
				
		//Pausa
		ImageView button = findViewById(R.id.pausa);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//pausa voz
				gifImageView.stopAnimation();
				
				// The pause is announced before isPaused is set; the timer itself stops at its
				// next tick, up to 100 ms later.
				if(sharedPref.getBoolean("voz", true)) {
					String ttsString = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(ttsString);
				}

				isPaused = true;
			}
			
		});

		//Omitir
		ImageView buttonLeft = findViewById(R.id.left);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
                // Both flags are set so that, if the timer ticks again before finish() takes
                // effect, it cancels instead of updating views.
                isPaused = true;
                isCanceled = true;

				if(sharedPref.getBoolean("voz", true)) {
					String ejer = getResources().getString(R.string.pausa);
					String str = ejercicioName;
					ttsManager.initQueue(ejer + str);
				}

				// The left arrow leads to Pause_21 and the right arrow to Pause_22; both use no
				// transition animation and finish this screen.
				Intent intent = new Intent(MainActivity21.this, Pause_21.class);
				startActivity(intent);
				overridePendingTransition(0,0);

                //Finish current activity
                finish();
				
			}
		});
		
		//Omitir
		ImageView buttonRight = findViewById(R.id.right);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

				if(sharedPref.getBoolean("voz", true)) {
					// The announcement joins the pause phrase with the next exercise's name, the
					// same text spoken when the countdown ends on its own.
					String ejer = getResources().getString(R.string.pausa);
					String str = ejercicioNext;
					ttsManager.initQueue(ejer + str);
				}

				Intent intent = new Intent(MainActivity21.this, Pause_22.class);
				startActivity(intent);
				overridePendingTransition(0,0);

                //Finish current activity
                finish();
				
			}
		});

		//Cerrar
		ImageView buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// The dialog is built and shown in its constructor, so the local variable is never
				// used after this line.
				DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);

				gifImageView.stopAnimation();

				isPaused = true;
				
			}
		});
		
		//Compartir
		ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				gifImageView.stopAnimation();

				isPaused = true;

				//Share with
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
				
			}
		});

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls
        // from full toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

		// The TTS manager is created only here, near the end of onCreate; every voice prompt above
		// runs from a click handler or the timer's finish, after this point.
		ttsManager = new TTSManager();
		ttsManager.init(this);

        //Initialize the CountDownTimer and set onFinish callback
        final long time = duration * 1000;

        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling from inside the tick means a pause or cancel takes effect within one
                // 100 ms interval, and timeRemaining keeps the last uncancelled value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10 so the value runs from 100 down to 0: with 35 s,
                    // 35000/350 = 100 at the start and 17500/350 = 50 halfway.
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

		//GIF
		gifImageView.startAnimation();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
        gifImageView.stopAnimation();
	}

    @Override
    public void onBackPressed() {
        // Back opens the close-routine dialog rather than leaving, and sets isPaused so the
        // countdown stops while the dialog is up.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor; the close and
     * continue buttons only dismiss it and leave the exercise paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context cont) {
            final Dialog dialog = new Dialog(cont);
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

                    // Marks the timer as cancelled before opening the routine screen.
                    isCanceled = true;

                    // The "exit" choice goes back to the routine screen and finishes this
                    // activity, so back navigation does not return to the exercise.
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno11.class);
                    startActivity(i);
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
	 * Called from either timer's onFinish; it sets the bar to 0, plays the whistle if "pito" is on
	 * and announces the next exercise, then continues to Pause_22 as the right arrow does.
	 */
	private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

		if(sharedPref.getBoolean("voz", true)) {
			String ejer = getResources().getString(R.string.pausa);
			String str = ejercicioNext;
			ttsManager.initQueue(ejer + str);
		}

		Intent intent = new Intent(MainActivity21.this, Pause_22.class);
		startActivity(intent);
		overridePendingTransition(0,0);

        //Finish current activity
        finish();

	}

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // TODO ads - event handler
            }
            @Override public void onAdClosed() {
                // TODO ads - event handler
            }
        });
    }
    /**
     * The banner's pause, resume and destroy follow the activity's lifecycle; the null checks
     * guard calls made before the banner is looked up in onCreate.
     */
    @Override public void onResume() {
        super.onResume();
        if(mBottomBanner!=null) mBottomBanner.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner!=null) mBottomBanner.pause();
    }
    @Override public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner!=null) mBottomBanner.destroy();
    }

}
