/*
 * Shows a 60-second pause screen for one exercise, with its animated GIF, title, ad banner and
 * controls. A CountDownTimer writes whole seconds and progress to the views on each tick. When it
 * ends, it may whistle and speak the exercise name, then opens MainActivity22 and closes the
 * task's activities. The click handlers share the isPaused and isCanceled flags with the timer:
 * setting either makes the next tick cancel it. The continue button builds a new timer from the
 * saved timeRemaining, while the left and right buttons jump straight to MainActivity21 or
 * MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

	private GifImageView gifImageView;
	String ejercicioGif;
	String ejercicioName;
	/**
	 * Name spoken when the left button leads to the previous screen.
	 */
	String ejercicio0Name;

	/**
	 * Pause length in seconds, fixed at 60 in onCreate; it also scales the progress value.
	 */
	private int duration;
	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Set by every control that stops the countdown; the running timer reads it on each tick and
	 * cancels itself.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving through left, right or the exit dialog, so a pending tick stops the timer
	 * for good.
	 */
	private boolean isCanceled = false;


	String ejercicioDesc;
	String ejercicioVideo;

	/**
	 * Milliseconds left at the last active tick; the continue button restarts from this value.
	 */
	private long timeRemaining = 0;
	/**
	 * Replaced with a new instance each time continue is pressed.
	 */
	private CountDownTimer countDownTimer;

	private AdView mBottomBanner;
	/**
	 * Registered as a test device in the banner's ad request.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		// Titles and description come from string resources, while the GIF asset name and video id
		// are fixed here.
		ejercicio0Name = getResources().getString(R.string.barra_m6_9);
		ejercicioName = getResources().getString(R.string.barra_m6_10);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
		ejercicioGif = "barra_m6_10.gif";
		ejercicioVideo = "2UcTzFrPGJ0";

		TextView titulo = (TextView)findViewById(R.id.titulo);
		titulo.setText(ejercicioName);


		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		try{
			// The whole GIF asset is read into memory for the view; if opening or reading throws
			// IOException, the screen carries on without the animation.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException e) {
		}

		ImageView ejerciciosClases = (ImageView) findViewById(R.id.ejer22);
		ejerciciosClases.setImageResource(R.drawable.ic_ejercicios);
		ejerciciosClases.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		//Imagen
		ImageView imgDetails = (ImageView) findViewById(R.id.image);
		imgDetails.setImageResource(R.drawable.clases_b_09);

		//Boton lleve a clase Detail
		LinearLayout layoutDetail = (LinearLayout)findViewById(R.id.info);
		// Copied into finals so the anonymous listener below can read them.
		final String titulo1 = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		layoutDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the details also pauses, so on return the timer stays stopped until
				// continue is pressed.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo1);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView welloText = (TextView) findViewById(R.id.textPausa);
		welloText.setText(R.string.preparate);


		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Parsed to 60 seconds; sharedPref is read only for the whistle and voice flags.
		String durationPreference = "60";
		duration =  Integer.parseInt(durationPreference);

		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		// Rotating 180 degrees makes the bar drain from the opposite end as progress falls.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 60 seconds becomes 60000 ms; the long literal keeps the product in long arithmetic.
		final long durationMs = duration * 1000L;


		//Info
		ImageView InfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
		InfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase9Entreno8(Pause_22.this);

			}
		});


		countDownTimer = new CountDownTimer(durationMs, 100) {
			@Override
			public void onTick(long millisUntilFinished) {

				if (!isPaused && !isCanceled) {
					// Integer division shows whole seconds, e.g. 59999 ms shows 59.
					textView.setText(String.valueOf(millisUntilFinished / 1000));

					// With duration 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms
					// gives 50: the bar follows the share of time left.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);

					// Saved only on active ticks, so after a pause it holds the time at which the
					// user stopped.
					timeRemaining = millisUntilFinished;
				} else {
					// A paused or cancelled screen stops this timer; resuming creates a new one
					// rather than restarting it.
					cancel();
				}
			}

			@Override
			public void onFinish() {

				// Both sound cues default to on when the preference has never been stored.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}

				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
					ttsManager.initQueue(text);
				}

				progressBar.setProgress(0);
				Intent intent = new Intent(Pause_22.this, MainActivity22.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finishAffinity closes this activity and those below it in the task with the same
				// affinity, so back from MainActivity22 does not return here.
				finishAffinity();
			}

		}.start();

		ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
		buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's close and continue buttons only dismiss it, so the timer stays
				// stopped until the screen's continue control is pressed.
				new DialogCerrarRutina(Pause_22.this);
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
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));

			}
		});

		ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}

				// Inicia el gif para continuar
				gifImageView.startAnimation();

				// Reanuda el temporizador
				isPaused = false;
				isCanceled = false;

				// Reanuda desde el último tiempo restante
				long remainingTime = timeRemaining;
				if (countDownTimer != null) {
					// The previous timer is cancelled first so it stops updating the same views.
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(remainingTime, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);

							timeRemaining = millisUntilFinished;
						} else {
							cancel();
						}
					}

					// This onFinish speaks the name but plays no whistle, unlike the first
					// timer's.
					@Override
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
							String text = ejercicioName;
							ttsManager.initQueue(text);
						}

						progressBar.setProgress(0);
						Intent intent = new Intent(Pause_22.this, MainActivity22.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
					}

				}.start();
			}
		});

		ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
		buttonPausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detiene el gif y pausa el contador
				gifImageView.stopAnimation();
				// Only the flag is set; the timer cancels itself on its next tick, and
				// timeRemaining keeps the value to resume from.
				isPaused = true;

				if (sharedPref.getBoolean("voz", true)) {
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);

				}
			}
		});


		ImageView exrLeft = (ImageView) findViewById(R.id.left);
		exrLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPaused = true;
				// Both flags are set so the running timer cancels itself on its next tick after
				// this screen is left.
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicio0Name;
					ttsManager.initQueue(text);
				}
				// Opens the previous exercise screen; finish() removes only this activity, unlike
				// the timer's finishAffinity.
				Intent intent = new Intent(Pause_22.this, MainActivity21.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}

		});

		ImageView exrRight = (ImageView) findViewById(R.id.right);
		exrRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping ahead leads to the same screen the timer opens when it ends, but
				// without waiting.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String text = ejercicioName;
					ttsManager.initQueue(text);
				}
				Intent intent = new Intent(Pause_22.this, MainActivity22.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The GIF restarts whenever the activity becomes visible; isPaused is left as it is, so a
		// stopped timer stays stopped.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back opens the exit dialog instead of leaving, and pauses the countdown while it shows.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Builds and shows its dialog in the constructor; instances are created only for that effect
	 * and never kept.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so the back key also dismisses it, like the close icon.
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show without the default
			// frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrars = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrars.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isCanceled stops any timer still running before this activity finishes and
					// the class screen starts.
					isCanceled = true;
					finish();
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno8.class));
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

	private void setUpBottomBanner() {
		// The request registers DEVICE_ID as a test device before the banner loads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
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
		// The banner follows the activity's resume, pause and destroy so it pauses, resumes and is
		// released with it.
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
