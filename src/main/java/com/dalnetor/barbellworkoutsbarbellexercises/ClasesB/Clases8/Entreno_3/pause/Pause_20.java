/*
 * A timed rest screen in a workout sequence: it shows the upcoming exercise's name and animated
 * GIF, counts down 10 seconds, then opens the MainActivity20 screen and clears this task's back
 * stack. Click listeners and the countdown callbacks share the isPaused, isCanceled and
 * timeRemaining fields. Pause, info, share, close and back set isPaused, and the running timer
 * cancels itself on its next tick. The continue button builds a fresh timer from the last
 * remaining time. The left and right arrows set both flags and jump to the MainActivity19 or
 * MainActivity20 screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Countdown length in seconds. It is used both to build the timer's milliseconds and as the
	 * divisor for the progress value.
	 */
	private int duration;
	private SharedPreferences sharedPref;

	private GifImageView gifImageView;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	/**
	 * Name spoken when the left arrow leads back to the MainActivity19 screen; ejercicioName is
	 * spoken for forward moves.
	 */
	String ejercicio0Name;

	private TTSManager ttsManager = null;

	/**
	 * When either flag is true, the next tick of any running timer cancels it. Only the continue
	 * button clears both.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;

	// Use member variables to keep track of the timeRemaining and isPaused
	private long timeRemaining = 0;
	/**
	 * Replaced by a new instance each time the continue button resumes the countdown.
	 */
	private CountDownTimer countDownTimer;
	
	private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_clase_ejercicio_giantset);
		
		ejercicio0Name = getResources().getString(R.string.barra_m3_16);
		ejercicioName = getResources().getString(R.string.barra_m3_21);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
		ejercicioGif = "barra_m3_21.gif";
		ejercicioVideo = "c92QRrBHM30";

		TextView viewEjercicioName = findViewById(R.id.titulo);
		viewEjercicioName.setText(ejercicioName);

		// Runs before any listener is attached, because nearly every listener and onStart call
		// stopAnimation or startAnimation on the gifImageView field this assigns.
		gifImageView (ejercicioGif);

		ImageView clases = findViewById(R.id.ejer20);
		clases.setImageResource(R.drawable.ic_ejercicios);
		clases.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView imgEntreno = findViewById(R.id.image);
		imgEntreno.setImageResource(R.drawable.clases_b_08);

		// Final copies captured by the anonymous listener, so the detail screen receives the
		// values assigned above.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		LinearLayout bt_detailejer = (LinearLayout) findViewById(R.id.info);
		bt_detailejer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Stops the countdown while the detail screen is open. Returning from it does not
				// resume the timer; the continue button must be pressed.
				isPaused = true;

				Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});
		
		//AdView

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

		TextView text = findViewById(R.id.textPausa);
		text.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		String stringDuration = "10";
		// Parsed from a fixed string, so the rest period is always 10 seconds (10000 ms below).
		duration = Integer.parseInt(stringDuration);

		progressBar = findViewById(R.id.progressBar);
		// Rotated half a turn so the draining bar runs in the opposite direction of the default.
		progressBar.setRotation(180f);

		textView = findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// Calculate the number of milliseconds based on the integer value
		int milliseconds = duration * 1000;

		ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				DialogInfoGiantSet customDialog = new DialogInfoGiantSet(Pause_20.this);
			}
		});

		// Start the CountDownTimer with the full duration
		countDownTimer = new CountDownTimer(milliseconds, 100) {
			// The timer ticks every 100 ms. Pausing works by cancelling on a tick, while the last
			// remaining time stays in timeRemaining for a later resume.
			@Override
			public void onTick(long l) {
				// Check if the timer is paused
				if (isPaused || isCanceled) {
					this.cancel();
				} else {
					// The timer is not paused, so update the UI and save the timeRemaining
					textView.setText(String.valueOf(l / 1000));

					// Set the progress of the ProgressBar
					int progress = (int) (l / (duration * 10));
					// Dividing by duration*10 maps milliseconds onto 0–100. For example, with
					// duration 10 and l = 7350, progress is 7350 / 100 = 73, and the label shows
					// 7350 / 1000 = 7.
					progressBar.setProgress(progress);

					// Save the timeRemaining
					timeRemaining = l;
				}
			}

			// Plays the whistle and speaks the exercise name when the "pito" and "voz" preferences
			// allow; both default to true when unset. It then moves to the exercise screen.
			@Override
			public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNameFinal = ejercicioName;
                    ttsManager.initQueue(ejercicioNameFinal);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);


                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so going
                // back from the exercise screen does not return to this rest screen.
                finishAffinity();
                }

		}.start();

		ImageView buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the confirm dialog and pauses the countdown; the dialog's buttons decide
				// whether to leave or stay.
				new DialogCerrarRutina(Pause_20.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				Intent sendIntent;
				sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String Body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sendIntent.putExtra(Intent.EXTRA_TEXT, Body);
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		ImageView continuar = findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Speaks the resume prompt before restarting the GIF and clearing both flags, so
				// the new timer's ticks are not cancelled.
				if (sharedPref.getBoolean("voz", true)) {
					String sn_weiter = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(sn_weiter);
				}

				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Restart the timer with the remaining time
				long milliseconds = timeRemaining;
				// Cancels the previous instance so two timers never update the bar and label at
				// once.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// If no tick has run yet, timeRemaining is still 0, and this timer starts with
				// zero length.
				countDownTimer = new CountDownTimer(milliseconds, 100) {
					@Override
					public void onTick(long l) {
						if (isPaused || isCanceled) {
							this.cancel();
						} else {
							textView.setText(String.valueOf(l / 1000));

							int progress = (int) (l / (duration * 10));
							progressBar.setProgress(progress);

							timeRemaining = l;
						}
					}

					// Same hand-off as the first timer's onFinish, except it has no whistle check.
					@Override
					public void onFinish() {

						if (sharedPref.getBoolean("voz", true)) {
    						String ejercicioNameFinal = ejercicioName;
    						ttsManager.initQueue(ejercicioNameFinal);
						}

						progressBar.setProgress(0);
						Intent intent = new Intent(Pause_20.this, MainActivity20.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
					}
				}.start();
			}
		});

		ImageView pausa = findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				gifImageView.stopAnimation();
				// Pauses the GIF and the countdown; timeRemaining keeps the value from the last
				// tick for the continue button.
				isPaused = true;

				if (sharedPref.getBoolean("voz", true)) {
					String sn_pause = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(sn_pause);
				}
			}
		});

		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				//ya no quiero que se siga contando
				isPaused = true;
				// Both flags are set so the running timer cancels on its next tick instead of
				// firing onFinish after this screen has moved on.
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ejercicioNameFinal = ejercicio0Name;
					ttsManager.initQueue(ejercicioNameFinal);
				}

				Intent intent = new Intent(Pause_20.this, MainActivity19.class);
				startActivity(intent);


				overridePendingTransition(0, 0);
				// Unlike onFinish, plain finish() is used here, so only this activity is closed.
				finish();
			}
		});

		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				//ya no quiero que se siga contando
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ejercicioNameFinal = ejercicioName;
					ttsManager.initQueue(ejercicioNameFinal);
				}

				Intent intent = new Intent(Pause_20.this, MainActivity20.class);
				startActivity(intent);


				overridePendingTransition(0, 0);
				finish();
			}
		});
	}

	/**
	 * Loads the exercise GIF from the assets and starts it.
	 * @param ejercicioGif
	 */
	private void gifImageView (String ejercicioGif){
		gifImageView = (GifImageView)findViewById(R.id.gifImageView);

		//load the bytes of the gif from the assets into a byte array
		try {
			// Reads the whole asset into memory. If it cannot be opened, the IOException is
			// swallowed and no animation starts.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException e) {
		}
	}

	/**
	 * Restarts only the GIF whenever the screen becomes visible; isPaused is untouched, so a
	 * paused countdown stays paused.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//start the animation
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		//stop the animation
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly. It asks for confirmation through the dialog and pauses the
		// countdown meanwhile.
		new DialogCerrarRutina(Pause_20.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Built and shown entirely in its constructor; callers create it only for that side effect and
	 * keep no reference.
	 */
	private class DialogCerrarRutina{

		private DialogCerrarRutina(Context ctx) {
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent background lets the custom layout's own shape show without the default
			// dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button salir   = (Button) dialog.findViewById(R.id.buttonSalir);
			Button continuar   = (Button) dialog.findViewById(R.id.buttonContinuar);
			
			cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			
			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Setting isCanceled stops any running timer before this screen closes and the
					// class list screen opens.
					isCanceled = true;

					finish();
					startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));

				}
			});
			
			continuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only dismisses. The countdown stays paused because the caller already set
					// isPaused, so the continue button is still needed.
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(DEVICE_ID)
			.build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}


			}
        );
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner's resume, pause and destroy follow the activity lifecycle. The null checks
		// cover a layout where the banner view is absent.
		if (mBottomBanner != null) {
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
}
