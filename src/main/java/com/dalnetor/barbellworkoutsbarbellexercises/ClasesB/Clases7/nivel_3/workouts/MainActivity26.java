/*
 * Runs one timed exercise in a giant-set circuit. It shows the exercise title and an animated GIF
 * from assets, counts down a fixed interval on a text label and a progress bar, and then moves on
 * to a pause screen. Every control pauses or stops the countdown through two shared flags,
 * isPaused and isCanceled. The running timer checks these flags on each tick, cancels itself, and
 * keeps the last remaining time so the play button can start a fresh timer from there. Back, skip
 * and the timer's end each speak an optional voice cue, open a pause screen with no transition
 * animation and finish this activity. Closing asks for confirmation first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {

	private GifImageView gifImageView;

	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;

	/**
	 * Countdown length in seconds, and also the base of the progress divisor, so the bar always
	 * runs from 100 down to 0 whatever the length.
	 */
	private int duration;
	private boolean isPaused = false;
	private boolean isCanceled = false;

	/**
	 * Milliseconds left as of the last tick that ran with neither flag set. Play restarts from
	 * this value, so the time between that tick and the pause, under 100 ms, is dropped.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private ProgressBar progressBar;
	private TextView textView;

	/**
	 * Marked as a test device in the ad request built by setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
	private AdView mBottomBanner;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Fixed content for this screen: the current exercise, its GIF asset, the video id passed
        // to the detail screen, and the name of the following exercise, which is spoken when
        // skipping or finishing.
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = getResources().getString(R.string.barra_m6_5);

        ImageView imageC = findViewById(R.id.image);
        imageC.setImageResource(R.drawable.clases_b_07);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The view takes raw bytes, so the whole asset is read into memory before the
            // animation starts.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the GIF is simply not shown if the asset can't be read
        }

        // Final local copies so the anonymous click listener below can capture them.
        final String ejercicioNameT = ejercicioName;
        final String ejercicioDescT = ejercicioDesc;
        final String ejercicioGifT = ejercicioGif;
        final String ejercicioVideoT = ejercicioVideo;

        ImageView imgEj = findViewById(R.id.ejer26);
        imgEj.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer sees this flag on its next tick and cancels itself. Coming
                // back from the detail screen does not resume it; play must be pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejercicioNameT);
                intent.putExtra("desc", ejercicioDescT);
                intent.putExtra("gif", ejercicioGifT);
                intent.putExtra("video", ejercicioVideoT);
                startActivity(intent);
            }
        });


		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Gives 35 seconds, which becomes a 35000 ms countdown below.
		duration = Integer.parseInt("35");

		ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the GIF and the countdown before opening the giant-set info dialog.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The saved remaining time is read first, and the old timer is cancelled so that
                // two timers never update the views at once.
                long remaining = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, but starting from the saved
                // time. For example, a resume at 20150 ms shows 20 and sets progress to 57, which
                // is 20150 / 350.
                countDownTimer = new CountDownTimer(remaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Integer division maps the time onto 0–100: 35000 / 350 = 100 and
							// 17500 / 350 = 50.
							int progress_countdown = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress_countdown);
							timeRemaining = millisUntilFinished;
						} else {
							// The timer cancels itself from inside its own tick, so a pause takes
							// effect within one 100 ms interval and timeRemaining keeps its last
							// running value.
							cancel();
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// Voice cues play unless the "voz" preference has been set to false.
				if (sharedPref.getBoolean("voz", true)) {
					String texto = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(texto);
				}
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });

		ImageView buttonBack = findViewById(R.id.left);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting both flags stops the current timer on its next tick, even though this
				// activity finishes right away.
				isPaused = true;
				isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // The spoken cue is the pause text followed by the current exercise name. Back
                    // goes to Pause_26, while skip and the timer's end go to Pause_27 and name the
                    // next exercise.
                    String cadenaFinal = texto + next;
                    ttsManager.initQueue(cadenaFinal);
                }
				Intent intent = new Intent(MainActivity26.this, Pause_26.class);
				startActivity(intent);
				// A zero transition makes the switch to the pause screen instant, and finish
				// removes this screen from the back stack.
				overridePendingTransition(0, 0);
				finish();
			}
        });

		ImageView buttonSkip = findViewById(R.id.right);
		buttonSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    String cadenaFinal = texto + next;
                    ttsManager.initQueue(cadenaFinal);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the confirmation dialog and pauses the countdown. Only the dialog's exit
                // button stops it for good.
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Shares a plain-text store link through the system chooser, pausing first.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar is rotated 180 degrees, so as the progress value falls it empties from the
		// opposite end.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		// Created after the listeners are attached, but before any of them can run, because clicks
		// are only dispatched after onCreate returns.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 × 1000 = 35000 ms, ticking every 100 ms.
		long startTime = duration * 1000;

		countDownTimer = new CountDownTimer(startTime, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int progress_countdown = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress_countdown);
					timeRemaining = millisUntilFinished;
				} else {
					cancel();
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
        // The animation restarts whenever the activity becomes visible, whatever the state of the
        // pause flag.
        gifImageView.startAnimation();
    }

	@Override
	protected void onStop() {
		super.onStop();
        gifImageView.stopAnimation();
    }

	@Override
	public void onBackPressed() {
		// Back does not leave directly. It opens the confirmation dialog and pauses, like the
		// close button does.
		new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused = true;
	}

	/**
	 * Reached from either timer's onFinish. It plays the whistle if "pito" is set, announces the
	 * next exercise if "voz" is set, and moves on to Pause_27.
	 */
	private void onCountdownFinish() {
		// Sets the bar to 0 explicitly, because the last tick may have left it just above zero.
		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            String cadenaFinal = texto + next;
            ttsManager.initQueue(cadenaFinal);
        }
		Intent intent = new Intent(MainActivity26.this, Pause_27.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * The constructor builds and shows the dialog; callers discard the instance, so the dialog and
	 * its listeners are all that remain.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // When cancelable, tapping outside the dialog or pressing back dismisses it. As with
            // the close and continue buttons, the countdown stays paused until play is pressed.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown for good, returns to the level's routine screen and
                    // finishes this one.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase7ActivityNivel_3.class);
                    startActivity(intent);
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
	 * Builds an ad request that includes the test device and loads it into the bottom banner.
	 */
	private void setUpBottomBanner() {
		AdRequest adRequestTop = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(adRequestTop);
		mBottomBanner.setAdListener(new AdListener() {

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
