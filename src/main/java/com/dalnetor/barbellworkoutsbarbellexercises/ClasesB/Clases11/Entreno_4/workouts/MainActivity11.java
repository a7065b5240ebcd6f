/*
 * Runs one timed exercise screen. It shows the exercise title and a looping GIF, counts down 35
 * seconds with a text timer and a progress bar, then opens Pause_12. The pause, continue,
 * previous, next, info, share and close controls all set the shared isPaused and isCanceled flags,
 * and the running countdown checks these on every tick to stop itself. Continuing starts a fresh
 * countdown from timeRemaining. Spoken cues and a whistle depend on the "voz" and "pito"
 * preferences. A bottom banner follows the activity lifecycle, and an interstitial loaded at
 * startup is shown when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity11 extends AppCompatActivity {
	private GifImageView gifImageView;
	private ProgressBar progressBar;
	/**
	 * Length of the exercise in seconds. It sets the timer length (duration * 1000 ms) and also
	 * serves as the divisor that scales remaining milliseconds to progress.
	 */
	private int duration;
	private TextView textView;
	private SharedPreferences sharedPref;
	private InterstitialAd mInterstitialAd;
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;
	private TTSManager ttsManager = null;
	/**
	 * Written by the click handlers and read by every countdown tick. Once either flag is true,
	 * the running timer cancels itself at its next tick.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last tick that ran unpaused. The Continuar handler builds its
	 * new timer from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private AdView mBottomBanner;

	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider);

		// These strings feed the title, the extras passed to DetailActivityClases and the spoken
		// cues.
		ejercicioName = getResources().getString(R.string.barra_m8_1);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
		ejercicioGif = "barra_m8_1.gif";
		ejercicioVideo = "EM6dZSEsgFk";
		ejercicioNext = getResources().getString(R.string.barra_m8_1);

		ImageView fondo = (ImageView) findViewById(R.id.image);
		fondo.setImageResource(R.drawable.clases_b_11);

		TextView tituloEjer = (TextView) findViewById(R.id.titulo);
		tituloEjer.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// The GIF asset is read fully into a byte array before the view gets it. On IOException
		// the view gets no bytes and the rest of the screen still sets up.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		// Final copies let the anonymous click listener below capture the values.
		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;

		ImageView ejer11 = (ImageView) findViewById(R.id.ejer11);
		ejer11.setImageResource(R.drawable.ic_tool_8);

		LinearLayout btnselect = (LinearLayout) findViewById(R.id.info);
		btnselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(MainActivity11.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu);
				intent.putExtra("desc", des);
				intent.putExtra("gif", g);
				intent.putExtra("video", v);
				startActivity(intent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Changing this value changes both the countdown length and the progress scaling in
		// onTick.
		String intentTiempo = "35";
		duration = Integer.parseInt(intentTiempo);

		ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// The dialog object is only constructed; the reference is not kept.
				DialogInfoClases11Entreno4 infoPersonalizada = new DialogInfoClases11Entreno4(MainActivity11.this);
			}
		});

		// INICIO BANNER BOTTOM

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		//FIN BANNER BOTTOM

		// INICIO DEL CONTADOR

		ImageView Continuar = (ImageView) findViewById(R.id.continuar);
		Continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// The remaining time is captured before the old timer is cancelled. The new timer
				// then resumes from the last recorded tick.
				long remaining = timeRemaining;
				// Cancelling any existing timer first stops two timers from ticking together and
				// both writing timeRemaining and the progress bar.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(remaining, 100) {
					public void onTick(long millisUntilFinished) {
						if(isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Scales remaining time to a value from 100 down to 0. With duration
							// 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
							int i = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(i);
							timeRemaining = millisUntilFinished;
						}
					}

					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// Voice cues default to on when the "voz" preference has never been stored.
				if(sharedPref.getBoolean("voz", true)) {
					String strName = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(strName);
				}
			}

		});

		ImageView Pausa = (ImageView) findViewById(R.id.pausa);
		Pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing only sets the flag, so the countdown stops at its next 100 ms tick, and
				// timeRemaining keeps the value from that last unpaused tick.
				gifImageView.stopAnimation();
				if(sharedPref.getBoolean("voz", true)) {
					String strName = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(strName);
				}
				isPaused = true;
			}
		});

		// FIN DEL CONTADOR

		// INICIO BARRA IZQUIERDA

		ImageView ejercicioAnterior = (ImageView) findViewById(R.id.left);
		ejercicioAnterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				// isCanceled is set as well as isPaused, so the timer cannot keep running into
				// onCountdownFinish after this screen is left.
				isCanceled = true;

				if(sharedPref.getBoolean("voz", true)) {
					String strName = getResources().getString(R.string.pausa) + ejercicioName;
					ttsManager.initQueue(strName);
				}

				// Pause_11 opens without a transition animation. finish() removes this screen, so
				// going back from there does not return to it.
				Intent intent = new Intent(MainActivity11.this, Pause_11.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// FIN BARRA IZQUIERDA

		// INICIO BARRA DERECHA

		ImageView ProximoEjercicio = (ImageView) findViewById(R.id.right);
		ProximoEjercicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;

				if(sharedPref.getBoolean("voz", true)) {
					// Announces the pause text plus ejercicioNext before Pause_12 opens, as the
					// natural countdown end does.
					String strName = getResources().getString(R.string.pausa) + ejercicioNext;
					ttsManager.initQueue(strName);
				}

				Intent intent = new Intent(MainActivity11.this, Pause_12.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// FIN BARRA DERECHA

		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Builds and shows the close-confirmation dialog. The timer is paused while it is
				// open.
				DialogCerrarRutina CuadroDialogo = new DialogCerrarRutina(MainActivity11.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				// The chooser lets the user pick the app that receives the plain-text message.
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}});

		// INICIO DEL PROGRESS

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees mirrors the bar, so it drains from the opposite end as the value
		// falls.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

		// Created after the click listeners that use it, but those run only on later clicks, so
		// the manager exists by then.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 seconds becomes 35000 ms, with a tick every 100 ms.
		long durs = duration * 1000;
		countDownTimer = new CountDownTimer(durs, 100) {
			public void onTick(long millisUntilFinished) {
				if(isPaused || isCanceled) {
					cancel();
				} else {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int i = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(i);
					timeRemaining = millisUntilFinished;
				}
			}

			public void onFinish() {
				onCountdownFinish();
			}
		}.start();

		// FIN DEL PROGRESS

		// INICIO INTERSTICIAL

		// Instantiate an InterstitialAd object.
		mInterstitialAd = new InterstitialAd(this.getApplicationContext());
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		boolean isLoaded = mInterstitialAd.isLoaded();

		// Set the AdListener.
		mInterstitialAd.setAdListener(new AdListener() {
			// Reloads after each close so a fresh ad is loading for the next show() call.
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		// FIN INTERSTICIAL

	}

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

	@Override
	public void onBackPressed() {
		// Back opens the close-confirmation dialog instead of leaving directly, and pauses the
		// countdown.
		DialogCerrarRutina CuadroDialogo = new DialogCerrarRutina(MainActivity11.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void onCountdownFinish() {
		// The last tick may have left the bar above zero, so it is cleared explicitly at the end.
		progressBar.setProgress(0);
		if(sharedPref.getBoolean("pito", true)) {
			// The whistle plays only when "pito" is true or unset, before the spoken cue is
			// queued.
			SoundPool.playWhistle(getApplicationContext());
		}
		if(sharedPref.getBoolean("voz", true)) {
			String strName = getResources().getString(R.string.pausa) + ejercicioNext;
			ttsManager.initQueue(strName);
		}
		// The end of the countdown goes to the same screen as the right-hand button.
		Intent intent = new Intent(MainActivity11.this, Pause_12.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		// Builds a request that names DEVICE_ID as a test device, then loads the banner. The
		// attached listener callbacks do nothing.
		String deviceId = DEVICE_ID;
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(deviceId)
				.build();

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
		// Banner pause, resume and destroy follow the activity lifecycle. The null checks cover
		// the case where findViewById found no banner view.
		if(mBottomBanner != null) {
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

	/**
	 * Called once at startup and again after every interstitial close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	// INICIO DIALOGO CUADRO CERRAR RUTINA

	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A cancelable dialog also closes on back or an outside tap. The countdown stays
			// paused until Continuar is pressed.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
			Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
			Button cont = (Button)dialog.findViewById(R.id.buttonContinuar);

			cerrar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
				}
			});

			salir.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Leaving opens Clase11ActivityEntreno4, shows the interstitial, and sets
					// isCanceled so any timer stops. It then closes both the dialog and this
					// screen.
					Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno4.class);
					startActivity(intent);
					mInterstitialAd.show();
					isCanceled = true;
					dialog.dismiss();
					finish();
				}
			});

			cont.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Only dismisses the dialog. The countdown stays paused until the Continuar
					// image on the main screen is pressed.
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// FIN DIALOGO CUADRO CERRAR RUTINA

}
