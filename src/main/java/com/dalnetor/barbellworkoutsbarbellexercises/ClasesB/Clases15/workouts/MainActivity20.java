/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and an animated GIF
 * read from the app assets, and counts 35 seconds down on a text view and a progress bar. Each
 * timer tick checks the shared isPaused and isCanceled flags, and the pause, resume, navigation,
 * info and close handlers all steer the countdown by setting those flags. When the countdown ends,
 * it can play a whistle and speak a message depending on the "pito" and "voz" preferences, then
 * moves to the Pause_21 activity and finishes. Pause_20 is the target when stepping backward. A
 * bottom ad banner is loaded in onCreate and follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {


	private GifImageView gifImageView;
	/**
	 * Exercise length in seconds. It sets both the starting time (duration * 1000 ms) and the
	 * progress divisor (duration * 10) in onTick.
	 */
	private int duration;
	private SharedPreferences sharedPref;
	private ProgressBar progressBar;
	private TTSManager ttsManager = null;
	/**
	 * Set by every handler that leaves the screen running in the background. The next tick sees it
	 * and calls cancel() on the timer, so pausing takes effect within one 100 ms tick.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving the exercise for good, through the left or right arrows or the exit dialog.
	 * Only continuar clears it again.
	 */
	private boolean isCanceled = false;
	private TextView textView;
	/**
	 * Last remaining time, in ms, recorded by a running tick. It is still 0 until the first tick
	 * has run, and continuar restarts the countdown from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		//SETEOS DE LOS DATOS QUE SALEN AL COSTADO
		ejercicioName = getResources().getString(R.string.barra_m3_21);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
		// Asset file name. It is opened from the assets folder, not loaded as a drawable resource.
		ejercicioGif = "barra_m3_21.gif";
		ejercicioVideo = "c92QRrBHM30";
		ejercicioNext = getResources().getString(R.string.barra_m3_21);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_15);

		TextView tituloView = (TextView) findViewById(R.id.titulo);
		tituloView.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// The whole GIF is read into a byte array before it is handed to the view. If an
		// IOException occurs, it is ignored and the view is left without an animation.
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {}


		// Final copies are taken so the anonymous listener below can capture the values. They hold
		// what the fields contain at this point.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
		ejer20.setImageResource(R.drawable.ic_tool_8);
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Parses to 35 seconds, so the countdown starts at 35000 ms.
		duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opening the info dialog only pauses the countdown. Dismissing the dialog does not resume
        // it; the user has to press continuar.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase15(MainActivity20.this);
            }
        });

        //ADV
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.startAnimation();
				isPaused = false;
                isCanceled = false;
				// Resume the countdown
				final long remainingTime = timeRemaining;
				// Cancels any timer that is still running first, so pressing continuar while not
				// paused does not leave two timers updating the same views.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(remainingTime, 100) {

					public void onTick(long millisUntilFinished) {
						// This tick body matches the first timer in onCreate. With duration 35,
						// progress = millis / 350, so 35000 ms gives 100 and 17500 ms gives 50.
						if (!isPaused && !isCanceled) {
							// Update the countdown TextView with the remaining time
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Calculate the progress percentage according to the remaining time
							final int progress = (int) (millisUntilFinished / (duration * 10));
							// Update the progress of the ProgressBar
							progressBar.setProgress(progress);
							// Update the remaining time
							timeRemaining = millisUntilFinished;
						}else{
							cancel();
						}
					}
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();
				if(sharedPref.getBoolean("voz", true)){
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}
			}
		});

		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		// Pausing only sets the flag and stops the GIF. The timer cancels itself on its next tick,
		// and timeRemaining keeps the last running value.
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
				isPaused = true;
			}
		});

		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are set before the activity finishes, so any tick still pending
				// cancels the timer instead of updating the views.
				isPaused = true;
                isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.pausa);
					String nombre = ejercicioName;
					ttsManager.initQueue(text + nombre);
				}
				Intent intent = new Intent(MainActivity20.this, Pause_20.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves forward to Pause_21, the same target that onCountdownFinish uses when time
				// runs out.
				isPaused = true;
                isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.pausa);
					String nombre = ejercicioNext;
					ttsManager.initQueue(text + nombre);
				}
				Intent intent = new Intent(MainActivity20.this, Pause_21.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown first and the countdown is then paused. Choosing Salir
				// cancels it for good, while the other dialog buttons only dismiss the dialog.
				new DialogCerrarRutina(MainActivity20.this);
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
				// Sends a plain-text share intent through the system chooser. The countdown is
				// paused while the chooser is open.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(share, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar is rotated half a turn, so as progress falls it shrinks from the opposite side.
		progressBar.setRotation(180);
		textView = (TextView)findViewById(R.id.timer);
		// The TTS manager is created only here, after all the listeners that use it have been
		// registered. Those listeners can run only once onCreate has returned.
		ttsManager = new TTSManager();
		ttsManager.init(this);
		// 35 * 1000 = 35000 ms. The timer ticks every 100 ms, and each tick shows the whole
		// seconds left, so 12900 ms is shown as "12".
		final long totalTime = duration * 1000;
		countDownTimer = new CountDownTimer(totalTime, 100) {
			// This method is called every 100 ms
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled){
					// Update the countdown TextView with the remaining time
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Calculate the progress percentage according to the remaining time
					final int progress = (int) (millisUntilFinished / (duration * 10));
					// Update the progress of the ProgressBar
					progressBar.setProgress(progress);
					// Update the remaining time
					timeRemaining = millisUntilFinished;
				} else{
					cancel();
				}
			}
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


	/**
	 * Confirmation dialog for leaving the workout. It is built and shown entirely in its
	 * constructor, so callers just create it and discard the reference.
	 */
	private class DialogCerrarRutina{
		private DialogCerrarRutina(Context context){

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// The transparent window background lets the custom layout's own shape show instead of
			// the default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView closeButonDialog = (ImageView)dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

			closeButonDialog.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
				}
			});
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Setting isCanceled makes any pending tick cancel the timer before the class
                    // screen replaces this activity.
                    isCanceled = true;
					startActivity(new Intent(getApplicationContext(), ClaseB_15Activity.class));
					dialog.dismiss();
					finish();
				}
			});
			// Continuar in the dialog only dismisses it. The countdown stays paused until the
			// screen's own continuar button is pressed.
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The GIF is started and stopped with visibility. The countdown is not touched here.
		gifImageView.startAnimation();
	}
	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed(){
		// Overrides the default back behaviour, so Back asks for confirmation instead of finishing
		// the activity.
		new DialogCerrarRutina(MainActivity20.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

    /**
     * Runs when a timer reaches zero without having been cancelled.
     */
    private void onCountdownFinish() {
        // When the countdown ends, go on to the pause before the next exercise
		progressBar.setProgress(0);
        // The "pito" and "voz" preferences both default to true, so the whistle and the spoken
        // message play unless the user has turned them off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
		if (sharedPref.getBoolean("voz", true)) {
			String text = getResources().getString(R.string.pausa);
			String nombre = ejercicioNext;
			ttsManager.initQueue(text + nombre);
		}
        // Opens the next activity with no transition animation and finishes this one, so Back
        // cannot return to the finished exercise.
        startActivity(new Intent(this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

/*ANUNCIOS*/
/*DECLARACION ANUNCIOS - GENERALES*/
public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
/**
 * Found in onCreate. The lifecycle overrides below check it for null before forwarding calls to
 * it.
 */
private AdView mBottomBanner;


    /**
     * The request is built with a test-device id. The listener's callbacks are empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner() {
        //TEST
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // loadAd is called before setAdListener, so the listener is attached only after the
        // request has been sent.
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
        // Destroying the banner here releases its resources together with the activity.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /*FIN ANUNCIOS*/

}
