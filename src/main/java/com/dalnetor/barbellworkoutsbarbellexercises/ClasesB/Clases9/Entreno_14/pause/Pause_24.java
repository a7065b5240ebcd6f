/*
 * Runs a rest countdown shown before one exercise of a workout series. It displays the exercise
 * title, an animated GIF read from the app assets and a progress bar, then counts down 60 seconds.
 * Each timer tick reads two shared flags, isPaused and isCanceled. Button handlers set these flags
 * to stop the count, and the continuar button starts a fresh timer from the last saved
 * timeRemaining. When the count ends, or an arrow is tapped, the screen may whistle or speak an
 * exercise name depending on the "pito" and "voz" preferences, then opens the neighbouring
 * exercise screen. A nested dialog lets the user leave the routine, and an ad banner follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
	/**
	 * The first four strings are copied into final locals later so the info click listener can
	 * pass them to the detail screen; ejercicio0Name is the name spoken when stepping back.
	 */
	String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
	private SharedPreferences sharedPref;
	private ProgressBar progressBar;
	private TextView textView;
	private int duration;
	private TTSManager ttsManager = null;
	private GifImageView gifImageView;
	/**
	 * Button handlers write both flags and every tick reads them; if either is true, the running
	 * timer cancels itself on its next tick.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Holds the last millisUntilFinished seen while running, so a resumed timer continues from it;
	 * it stays 0 until the first tick.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicio0Name = getResources().getString(R.string.barra_m1_8);
		ejercicioName = getResources().getString(R.string.barra_m1_8);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
		ejercicioGif = "barra_m1_8.gif";
		ejercicioVideo = "X7-hLipTyZY";

		TextView title = findViewById(R.id.titulo);
		title.setText(ejercicioName);

		gifImageView = findViewById(R.id.gifImageView);
		try {

			// GifImageView takes raw bytes, so the whole asset is read into memory; if it cannot
			// be opened, the catch leaves the view without animation and the countdown still
			// starts.
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {

		}

		//INDICADOR DE EJERCICIOS (EN ESTE CASO EL 24)
		ImageView ejer24 = findViewById(R.id.ejer24);
		ejer24.setImageResource(R.drawable.ic_ejercicios);
		// SRC_IN keeps the icon's shape and replaces its colour, marking position 24 in the row of
		// exercise indicators.
		ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

		//IMAGEN DE LA CLASE
		ImageView image = findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_09);

		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;

		LinearLayout info = findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the details pauses both the GIF and the countdown; coming back does not
				// resume them, only the continuar button restarts counting.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intentDetail = new Intent(Pause_24.this, DetailActivityClases.class);
				intentDetail.putExtra("titulo", titu);
				intentDetail.putExtra("desc", des);
				intentDetail.putExtra("gif", g);
				intentDetail.putExtra("video", v);
				startActivity(intentDetail);
			}
		});


		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView preparate = findViewById(R.id.textPausa);
		preparate.setText(R.string.preparate);

		// Supplies the "pito" (whistle) and "voz" (voice) switches read below, both treated as on
		// when unset.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// duration is 60 seconds and serves both as the timer length and as the divisor for
		// progress.
		duration = Integer.parseInt("60");
		progressBar = findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 60 * 1000 gives 60000 ms for the first timer.
		long pausa = duration * 1000;

		ImageView buttonInfoUnits = findViewById(R.id.buttonInfoClases);
		buttonInfoUnits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase9Entreno14(Pause_24.this);

			}
		});


		// Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
		countDownTimer = new CountDownTimer(pausa, 100) {
			@Override
			public void onTick(long millisUntilFinished) {

				// Pausing works by cancelling: once a flag is set, this branch cancels the timer
				// and timeRemaining keeps the last running value.
				if ((!isPaused) && (!isCanceled)) {
					// Integer division truncates, so 59950 ms shows as 59.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// progress = millis / (60 * 10) = millis / 600: 60000 ms gives 100, 30000
					// gives 50 and 599 gives 0.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				} else {
					cancel();
				}
			}

			@Override
			public void onFinish() {
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}

				if (sharedPref.getBoolean("voz", true)) {
					String name = ejercicioName;
					ttsManager.initQueue(name);
				}

				progressBar.setProgress(0);
				// Opens the screen for exercise 24 without a transition; finishAffinity then
				// closes this activity and those below it in its task affinity, so Back does not
				// return to the rest screen.
				Intent intent = new Intent(Pause_24.this, MainActivity24.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finishAffinity();
				return;
			}
		}.start();

		//BOTON  CERRAR RUTINA ( X )
		ImageView buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the leave dialog and pauses; dismissing the dialog leaves the count paused
				// until continuar is tapped.
				new DialogCerrarRutina(Pause_24.this);
				gifImageView.stopAnimation();
				isPaused = true;


			}
		});


		ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing pauses the count before handing plain text to the system chooser.
				gifImageView.stopAnimation();
				isPaused = true;

				String rutina = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, rutina);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});


		ImageView continuar = findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When voice is on, a spoken prompt announces the resume.
				if (sharedPref.getBoolean("voz", true)) {
					String wieter = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(wieter);
				}


				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// The old timer is cancelled before it is replaced, so only one timer updates the
				// views.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// The new timer starts from timeRemaining but its progress still divides by the
				// full duration, so resuming at 30000 ms puts the bar back at 50.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {

					@Override
					public void onTick(long millisUntilFinished) {
						if ((!isPaused) && (!isCanceled)) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else {
							cancel();
						}
					}

					@Override
					public void onFinish() {
						if (sharedPref.getBoolean("voz", true)) {
							String name = ejercicioName;
							ttsManager.initQueue(name);
						}

						progressBar.setProgress(0);
						Intent intent = new Intent(Pause_24.this, MainActivity24.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();
						return;
					}
				}.start();
			}
		});

		ImageView buttonPausa = findViewById(R.id.pausa);
		buttonPausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				// Only sets the flag; the timer actually stops on its next tick.
				isPaused = true;

				if (sharedPref.getBoolean("voz", true)) {

					String pause = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(pause);

				}

			}
		});

		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so the running timer cancels itself on its next tick.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String nameAnterior = ejercicio0Name;
					ttsManager.initQueue(nameAnterior);
				}


				// Steps back to exercise 23; plain finish() closes just this screen.
				Intent intent = new Intent(Pause_24.this, MainActivity23.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
				return;

			}
		});

		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String name = ejercicioName;
					ttsManager.initQueue(name);
				}

				// Skips the rest of the countdown and opens exercise 24 straight away.
				Intent intent = new Intent(Pause_24.this, MainActivity24.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
				return;

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The GIF animates only while the activity is visible and is stopped again in onStop.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}


	//CUADRO DE DIALOGO PARA AVISAR QUE LA RUTINA NO TERMINO  Y SI NOS GUSTARIA CONTINUAR O  SIMPLEMENTE SALIR

	private class DialogCerrarRutina {

		/**
		 * Building an instance shows the dialog at once; callers keep no reference to it.
		 */
		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// A transparent window background lets the custom layout's own shape show.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets isCanceled so the timer stops, closes this screen and opens the class
					// screen Clase9ActivityEntreno14.
					isCanceled = true;
					finish();
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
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

	@Override
	public void onBackPressed() {
		// Back does not leave directly; it opens the leave dialog and pauses, like the close
		// button.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
		return;
	}


	/**
	 * Sets up bottom banner ad
	 */
	private void setUpBottomBanner() {
		// The request registers a fixed test device id before loading into the bottom banner.
		AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(request);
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
		// The banner is paused and resumed along with the activity; the null checks guard the
		// lifecycle callbacks.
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
		// Destroying the banner releases its resources when the activity ends.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}

}
