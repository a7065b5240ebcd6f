/*
 * Shows a 60-second rest countdown before the next exercise, with the exercise title, a GIF loaded
 * from assets, a circular progress bar and a bottom ad banner. A CountDownTimer ticking every 100
 * ms updates the seconds text and the progress, and records timeRemaining. When it runs out, it
 * plays the optional whistle and voice cues and opens MainActivity21. The buttons share two flags,
 * isPaused and isCanceled, which the running timer reads on each tick. Continue clears both flags
 * and starts a fresh timer from timeRemaining. Left and right jump to MainActivity20 or
 * MainActivity21, and close or back opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

	/**
	 * Passed to the ad request as a test device ID in setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Set by every button that leaves or covers the screen, and cleared only by the continue
	 * button, so the countdown stays stopped until the user explicitly resumes.
	 */
	private boolean isPaused = false;
    /**
     * Set when the screen is being left for good, through left, right or the exit dialog, so that
     * a timer still ticking cancels itself instead of later opening MainActivity21.
     */
    private boolean isCanceled = false;

    /**
     * Both names load the same resource here. The left button speaks this one, while onFinish and
     * the right button speak ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
	String ejercicioDesc;

    String ejercicioGif;
    String ejercicioVideo;

	private AdView mBottomBanner;
	private int duration;
	/**
	 * Last remaining time seen while the timer was running, in milliseconds. The continue button
	 * uses it as the length of its new timer.
	 */
	private long timeRemaining = 0;
	private CountDownTimer mTimer;
	private GifImageView gifImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "E3_Kr-3FZwE";

		TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);


		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		try {
			// Reads the whole GIF asset into memory for the view. If the asset cannot be opened,
			// the exception is swallowed, the view shows nothing and the rest of the screen still
			// sets up.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
		ejer21.setImageResource(R.drawable.ic_ejercicios);
		ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_09);
		
		// Copied into final locals so the anonymous click listener below can capture them.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                gifImageView.stopAnimation();
                // Stops the countdown (on its next tick) while the detail screen is open. It stays
                // stopped after returning, until continue is pressed.
                isPaused = true;

				Intent infoIntent = new Intent(Pause_21.this, DetailActivityClases.class);
				infoIntent.putExtra("titulo", titulo);
				infoIntent.putExtra("desc", desc);
				infoIntent.putExtra("gif", gif);
				infoIntent.putExtra("video", video);

				startActivity(infoIntent);
			}
		});
		
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();
        
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);


		// Holds the "pito" (whistle) and "voz" (voice) switches. Both are read with a default of
		// true, so the cues play unless the preference is explicitly false.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Circle Timer
		String delay = "60";
		String value =  delay;
		duration = Integer.parseInt(value);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

        // TTS
		ttsManager = new TTSManager();
		ttsManager.init(this);

		int seconds = duration;
		// Int arithmetic before widening to long: 60 * 1000 = 60000 ms.
		final long millis = seconds * 1000;

        // Info Clases en dialog
		ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

				DialogInfoClase9Entreno7 dialogInfoClases = new DialogInfoClase9Entreno7(Pause_21.this);
			}
		});

		mTimer = new CountDownTimer(millis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Pausing never stops the timer directly. Each button other than continue only sets
                // a flag, and the timer cancels itself on its next tick, up to 100 ms later. Any
                // handler that must halt the countdown has to set one of these flags.
                if (isPaused || isCanceled) {
                    cancel();

                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 gives a percentage of the full rest. With duration
                    // 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Only updated while running, so after a pause it holds the value from the
                    // last live tick, at most about 100 ms above the true remainder.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // Intent
                Intent nextActivityUp = new Intent(Pause_21.this , MainActivity21.class);
                startActivity(nextActivityUp);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from MainActivity21 does not return to this rest screen.
                finishAffinity();
            }
        };
		mTimer.start();

		// Dialog
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Pauses the countdown while the exit dialog is shown. Dismissing the dialog does
				// not clear isPaused, so the timer resumes only through continue.
				DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}
		});
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                gifImageView.stopAnimation();
				// Pauses before handing off to the share chooser. The shared text is a fixed store
				// link.
				isPaused = true;

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		// Continuar
        ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume with the sn_weiter string when voice cues are on.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Continuar mit Timer
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or it would cancel
                // itself on its first tick.
                isPaused = false;
                isCanceled = false;

                // Shadows the outer millis, so the new timer runs only for what was left, not the
                // full 60 seconds.
                long millis = timeRemaining;

                // Stops a timer that is still running (continue pressed without a prior pause), so
                // two timers never drive the same views or both fire onFinish.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new CountDownTimer(millis, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();

                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the original duration, not the shortened length, so the bar
                            // continues from its current level instead of refilling to 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        // Intent
                        Intent nextActivityUp = new Intent(Pause_21.this , MainActivity21.class);
                        startActivity(nextActivityUp);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                };
                mTimer.start();
            }
        });

		ImageView Pause = (ImageView) findViewById(R.id.pausa);
		Pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
			}
		});

		ImageView Left = (ImageView) findViewById(R.id.left);
		Left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Both flags are set so the running timer cancels itself and cannot start
                // MainActivity21 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
				// Intent
                Intent nextActivityLeft = new Intent(Pause_21.this , MainActivity20.class);
                startActivity(nextActivityLeft);
                overridePendingTransition(0,0);
                // Unlike the timer's finish path, only this activity is closed, leaving the rest
                // of the back stack in place.
                finish();
			}
		});

		ImageView Right = (ImageView) findViewById(R.id.right);
		Right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
				// Intent
                Intent nextActivityRight = new Intent(Pause_21.this , MainActivity21.class);
                startActivity(nextActivityRight);
                overridePendingTransition(0,0);
                finish();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts only the GIF when the screen becomes visible again. isPaused is left as it was,
		// so a paused countdown stays paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	// Dialog
	@Override
	public void onBackPressed() {

		// Does not call super, so the back key never leaves the screen directly. It only pauses
		// and asks through the exit dialog.
		DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;

	}
	/**
	 * Builds and shows the exit dialog entirely in its constructor, so callers discard the
	 * instance. Close and continue only dismiss it. Exit cancels the timer and returns to
	 * Clase9ActivityEntreno7.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Lets the back key dismiss the dialog, with the same effect as the close
					// button.
					dialog.setCancelable(true);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            cerrarButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);
            salirButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flags the timer so a tick arriving before the activity is torn down cancels
                    // it rather than advancing to the next exercise.
                    isCanceled = true;

					finish();
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class));
                }
            });

            Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);
            continuarButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

					dialog.show();

		}
	}

	// Banner Admob
	private void setUpBottomBanner() {

		// Builds a request that registers DEVICE_ID as a test device, then loads it into the
		// bottom banner. The listener callbacks are empty.
		AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(DEVICE_ID)

		        .build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(
		        new AdListener() {
		            @Override
		            public void onAdClosed() {

		            }

		            @Override
		            public void onAdLoaded() {

		            }
		        }
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the activity's resume, pause and destroy to the AdView, as the ads library
		// expects, guarded in case the banner was never found.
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
}
