/*
 * Runs a timed rest screen before a superset exercise. It shows that exercise's name, looping GIF
 * and info link, then counts down 70 seconds on a text label and a progress bar. When the count
 * ends, it optionally whistles and speaks the exercise name, then opens MainActivity17 and clears
 * the task. The Pause, Continue, close, share and info buttons all go through the shared isPaused
 * and isCanceled flags: a running timer checks them on each tick and cancels itself, and Continue
 * starts a new timer from the last saved timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {
	
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private GifImageView gifImageView;
	private TTSManager ttsManager = null;
	private AdView mBottomBanner;
	private int duration;
	private TextView textView;
	private ProgressBar progressBar;
	/**
	 * Set by every control that stops the countdown; a running timer reads it on its next tick, at
	 * most 100 ms later, and cancels itself rather than being stopped directly.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is being left for good, so a timer still ticking after navigation
	 * cancels instead of later opening MainActivity17 on its own.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last tick that was not paused; Continue builds its replacement
	 * timer from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private SharedPreferences sharedPref;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicio0Name;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_superset);
		
		// ejercicio0Name is spoken when going back to MainActivity16; ejercicioName belongs to the
		// exercise this pause leads into.
		ejercicio0Name = getResources().getString(R.string.barra_m7_1);
		ejercicioName = getResources().getString(R.string.barra_m7_4);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
		ejercicioGif = "barra_m7_4.gif";
		ejercicioVideo = "Cav2_2N9-d8";


		// Final copies so the anonymous info listener below can capture them.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		TextView title = findViewById(R.id.titulo);
		title.setText(ejercicioName);


		gifImageView = findViewById(R.id.gifImageView);
		// The GIF is read from assets as a whole byte array; if it cannot be opened, the
		// IOException is ignored and the view shows no animation.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ImageView icon = findViewById(R.id.ejer17);
		icon.setImageResource(R.drawable.ic_ejercicios);
		icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		ImageView image = findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_04);


		LinearLayout info = findViewById(R.id.info);
		// Opening the detail screen pauses the countdown; it stays paused on return until Continue
		// is tapped.
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

        TextView txPausa = findViewById(R.id.textPausa);
        txPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


		// Rest length in seconds, parsed from a string; the progress formula below divides by
		// duration, so it must not be 0.
		String timePause = "70";
		duration = Integer.parseInt(timePause);
		progressBar = findViewById(R.id.progressBar);
		// Rotated half a turn so the bar is drawn mirrored as it drains.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);
		
		ttsManager = new TTSManager();
		ttsManager.init(Pause_17.this);

        // Cast to long before multiplying: 70 × 1000 gives 70000 ms.
        final long duration1 = (long) duration * 1000;

		ImageView infoClases = findViewById(R.id.buttonInfoClases);
		infoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
				new DialogInfoSuperSet(Pause_17.this);
			}
		});                      
                              
       
        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(duration1, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					// Integer division truncates, so 69999 ms shows "69" and the last second shows
					// "0".
					textView.setText(String.valueOf((int) (millisUntilFinished / 1000)));
					// millis / (duration × 10) is the share of time left in hundredths, e.g. 35000
					// / 700 = 50 halfway through 70 s.
					int progress1 = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress1);
					timeRemaining = millisUntilFinished;
				} else {
					// Pausing or cancelling ends this timer for good; timeRemaining keeps the last
					// value written before that.
					cancel();
				}
			}
			
			@Override
			public void onFinish() {
				// Both preferences default to on when never set.
				if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
				progressBar.setProgress(0);

				Intent intent = new Intent(Pause_17.this, MainActivity17.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finishAffinity closes this screen and the activities under it in the task, so
				// back from the next exercise does not return here.
				finishAffinity();
			}
		}.start();


		ImageView closeButton = findViewById(R.id.buttonClose);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog only offers exit or dismiss; dismissing leaves isPaused true, so the
				// count stays stopped until Continue.
				new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
			}
		});

		ImageView shareButton = findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Shares a fixed store link as plain text through the system chooser.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		ImageView btnContinuar = findViewById(R.id.continuar);
		btnContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continue clears both flags before starting the new timer, because a timer with
				// either flag set would cancel on its first tick.
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If Continue is tapped before the first timer has ticked, timeRemaining is still
                // 0 and this timer finishes almost at once. Tapping Continue again while a timer
                // is running cancels that timer first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it counts only the saved remainder; the
                // progress still divides by the full duration, so the bar picks up where it
                // stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();

                        }
                    }
                    
                    @Override
                    public void onFinish() {
                        // This path speaks the exercise name but plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
		});
		
		ImageView btnPausa = findViewById(R.id.pausa);
		// Only sets the flag; the running timer does the cancelling on its next tick.
		btnPausa.setOnClickListener(new View.OnClickListener() {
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

		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set before leaving so the running timer cancels instead of firing
				// onFinish after this screen has gone.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
				// finish() closes just this screen, unlike finishAffinity at the end of the
				// countdown.
				Intent intent = new Intent(Pause_17.this, MainActivity16.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the rest of the pause and goes straight to the exercise, without the
				// whistle.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
				Intent intent = new Intent(Pause_17.this, MainActivity17.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
        }
    });
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with onStop so the GIF only animates while the screen is visible.
		gifImageView.startAnimation();

	}

	@Override
	protected void onStop() {
		super.onStop();

		gifImageView.stopAnimation();

	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once; it opens the exit dialog and pauses the countdown, and the
		// user must confirm.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void setUpBottomBanner() {
		// Requests from the listed test device are marked as test ad traffic; the listener
		// callbacks do nothing.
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
			});
	}

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded each lifecycle step; the null checks cover calls where the
        // banner was never found.
        if (mBottomBanner != null)  mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)  mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)  mBottomBanner.destroy();
    }


	/**
	 * Builds and shows its dialog in the constructor, so creating an instance is all a caller
	 * needs; it reaches the outer activity's flags and methods.
	 */
	private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = dialog.findViewById(R.id.buttonCerrar);
            Button exitButton = dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar2 = dialog.findViewById(R.id.buttonContinuar);
			
			// Both the close icon and the Continue button only dismiss; neither restarts the
			// countdown.
			closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
			
			exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the timer cancelled before finishing, so a timer that is still
                        // ticking stops instead of opening the next exercise after the user chose
                        // to exit.
                        isCanceled = true;
                        finish();
                        startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));

                    }
                });
			
			btnContinuar2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            dialog.show();
        }
    }

	
}
