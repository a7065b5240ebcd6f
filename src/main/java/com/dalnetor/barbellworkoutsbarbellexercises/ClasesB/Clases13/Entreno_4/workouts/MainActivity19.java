/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animated GIF read
 * from the assets and a 35-second countdown on a text view and a progress bar, with spoken cues
 * through TTSManager and a whistle when the matching preferences allow them. The flags isPaused
 * and isCanceled are shared state: button listeners and the close dialog set them, and the running
 * CountDownTimer reads them on each 100 ms tick and cancels itself when either is set. The start
 * button replaces the timer with a new one built from timeRemaining. The countdown's end or the
 * right arrow opens Pause_20, the left arrow opens Pause_19, and the dialog's exit button returns
 * to Clase13ActivityEntreno4, each finishing this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private android.content.SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, set once in onCreate and used both for the starting
     * milliseconds and as the divisor of the progress value.
     */
    private int duration;
    private TextView textView;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioVideo;
	String ejercicioNext;
	String ejercicioGif;
	private ProgressBar progressBar;
	/**
	 * Created near the end of onCreate, after the listeners that use it are registered; clicks
	 * only arrive after onCreate returns, so the field is set by then.
	 */
	private TTSManager ttsManager = null;
	private boolean isPaused = false;
	private boolean isCanceled = false;
	private GifImageView gifImageView;
	/**
	 * Last millisecondsUntilFinished stored by a tick that was neither paused nor cancelled; the
	 * start button builds its new timer from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		// Each chained assignment fills a field and a final local, and the anonymous listeners
		// below capture the final locals.
		final String titulo = ejercicioName = getResources().getString(R.string.barra_m6_10);
		final  String desc = ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
		final String gif = ejercicioGif = "barra_m6_10.gif";
		final String video = ejercicioVideo = "2UcTzFrPGJ0";
		ejercicioNext = getResources().getString(R.string.barra_m6_10);

		ImageView head = (ImageView) findViewById(R.id.image);
		head.setImageResource(R.drawable.clases_b_13);

		TextView tiEjer = (TextView) findViewById(R.id.titulo);
		tiEjer.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// The whole asset is read into memory because GifImageView takes the GIF as a byte array;
		// if the asset cannot be opened, the exception is dropped and the screen carries on with
		// the GIF bytes unset.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ImageView ejer19 = (ImageView)findViewById(R.id.ejer19);
		ejer19.setImageResource(R.drawable.ic_tool_8);

		LinearLayout infoDetail = (LinearLayout)findViewById(R.id.info);
		// Opens the detail screen with the title, description, GIF name and video id as extras;
		// isPaused stops the countdown on its next tick, and it stays stopped after returning
		// until the start button is pressed.
		infoDetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent myIntent = new Intent(MainActivity19.this,DetailActivityClases.class);
				myIntent.putExtra("titulo", titulo);
				myIntent.putExtra("desc", desc);
				myIntent.putExtra("gif", gif);
				myIntent.putExtra("video", video);
				startActivity(myIntent);
			}
		});

        // Fixed at 35 seconds, so the first timer runs 35000 ms.
        String txtTime = "35";
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		duration = Integer.parseInt(txtTime);

		final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase13Entreno4(MainActivity19.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		final ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Resume the countdown from where it was paused
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// A timer of 0 ms would be built if start is pressed before any running tick has
				// stored timeRemaining.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Gives a progress value of 100 at the full 35000 ms and 0 at the end,
							// e.g. 17500 / (35 * 10) = 50.
							int i = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(i);
							timeRemaining = millisUntilFinished;
						} else {
							// A paused or cancelled timer cancels itself on its next tick instead
							// of being cancelled through countDownTimer; timeRemaining keeps the
							// last value shown so the start button can resume from it.
							cancel();
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// The "voz" preference defaults to true, so cues are spoken unless the user turned
				// them off.
				if (sharedPref.getBoolean("voz", true)) {
					String ejerN = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(ejerN);
				}
			}
		});

		final ImageView pauseClase = (ImageView) findViewById(R.id.pausa);
		pauseClase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String ejerN = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(ejerN);
				}
				// The flag is set after the announcement is queued; the timer notices it within
				// 100 ms and cancels itself, keeping timeRemaining for resuming.
				isPaused = true;
			}
		});

		final ImageView left = (ImageView)findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both flags are set before leaving so that a tick arriving before the activity is
				// destroyed cancels the timer instead of updating views or storing time.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String pausa = getResources().getString(R.string.pausa);
					final String ejerN = ejercicioName;
					ttsManager.initQueue(pausa + ejerN);
				}
				Intent myIntent = new Intent(MainActivity19.this,
						Pause_19.class);
				startActivity(myIntent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		final ImageView right = (ImageView)findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String pausa = getResources().getString(R.string.pausa);
					final String nextEjercicio = ejercicioNext;
					ttsManager.initQueue(pausa + nextEjercicio);

				}

				// Skipping forward opens the same Pause_20 screen that onCountdownFinish opens
				// when the time runs out.
				Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
				startActivity(myIntent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		final ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog object is not kept; its constructor builds and shows the dialog
				// itself.
				new MainActivity19.DialogCerrarRutina(MainActivity19.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees makes the shrinking progress value drain from the
		// opposite side.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 * 1000 = 35000 ms, ticking every 100 ms.
		long millis = duration * 1000;
		countDownTimer = new CountDownTimer(millis, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					// Integer division shows whole seconds, e.g. 34999 ms displays as 34.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int i = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(i);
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
		// The animation restarts whenever the screen becomes visible again, even though isPaused
		// stays set until the start button is pressed.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly; it asks through the close dialog and pauses the countdown
		// meanwhile.
		new MainActivity19.DialogCerrarRutina(MainActivity19.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Called from either timer's onFinish: it empties the bar, plays the whistle if "pito" allows
	 * it, announces the next exercise if "voz" allows it, and replaces this screen with Pause_20
	 * without a transition animation.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);

		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}

		if (sharedPref.getBoolean("voz", true)) {
			String pausa = getResources().getString(R.string.pausa);
			final String nEjer = ejercicioNext;
			ttsManager.initQueue(pausa + nEjer);
		}
		Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
		startActivity(myIntent);
		overridePendingTransition(0, 0);
		finish();
	}

    /**
     * Builds a banner request that registers DEVICE_ID as a test device and loads it into the
     * bottom AdView; the listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomAdRequest);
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
        // The null checks cover lifecycle calls that run while mBottomBanner is unset, since it is
        // only assigned partway through onCreate.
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
	 * Confirmation dialog for leaving the routine. Callers set isPaused, so dismissing it with the
	 * close icon or the continue button leaves the countdown stopped until the start button is
	 * pressed.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// The transparent window background lets the custom layout's own shape show instead of
			// the default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView bCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
			Button bSalir = (Button)dialog.findViewById(R.id.buttonSalir);
			Button bContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);
			bCerrar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			bSalir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Marks the countdown as cancelled so any pending tick stops it before the
					// activity finishes.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
					dialog.dismiss();
					finish();
				}
			});
			bContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}
