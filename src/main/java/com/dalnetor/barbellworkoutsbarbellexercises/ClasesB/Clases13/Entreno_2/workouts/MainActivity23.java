/*
 * Runs one timed exercise screen: it shows an animated asset GIF, counts down 35 seconds on a text
 * label and a progress bar, and speaks cues through text-to-speech when the "voz" preference is
 * on. Every control handler and every timer tick share the isPaused and isCanceled flags. Pause,
 * info, share and close only set a flag, and the running timer stops itself on its next tick;
 * continuar builds a new timer from timeRemaining. When the countdown ends, or when the left or
 * right arrow is pressed, the activity opens a pause screen with no transition and finishes
 * itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
	//Varibales de datos
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	//Barra de progreso y temporizador
	private TextView textView;
	private ProgressBar progressBar;
	private int duration;
	/**
	 * Both flags are checked on every tick, and a true value makes the timer cancel itself there.
	 * Handlers set them instead of cancelling countDownTimer directly.
	 */
	private boolean isPaused = false;
	private boolean isCanceled= false;
	/**
	 * Holds the milliseconds from the last tick that ran while not paused or cancelled. It can be
	 * up to one 100 ms tick behind the real stop moment, and continuar restarts the countdown from
	 * it.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	//ADVIEW
	private AdView mBottomBanner;
	/**
	 * Passed to the ad request builder in setUpBottomBanner as a test device.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	//Modelos
	private GifImageView gifImageView;

	//SharedPreferences
	private SharedPreferences sharedPref;
	//Text To Speech
	private TTSManager ttsManager = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Mantiene el tamaño del activity vertical
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		//DEFINICION DE VARIABLES DATOS
		ejercicioName = getResources().getString(R.string.barra_m3_25);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
		// An asset file name rather than a resource id: it is opened through getAssets below and
		// is also sent to the detail screen.
		ejercicioGif = "barra_m3_25.gif";
		ejercicioVideo = "iRocVAoL8Ho";
		ejercicioNext = getResources().getString(R.string.barra_m3_25);

		//PARA PONER LA IMAGEN DE FONDO EN FORMA DINAMICA
		ImageView mImgDinamica = (ImageView) findViewById(R.id.image);
		mImgDinamica.setImageResource(R.drawable.clases_b_13);

		//Definición titulo del ejercicio
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		//GIF
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// The whole GIF is read into memory before the view gets it. An IOException is caught with
		// no action, so the view gets no bytes and nothing animates.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		//PARA PONER LA IMAGEN DEL EJERCICIO EN FORMA DINAMICA
		final String titu = ejercicioName;
		final String des = ejercicioDesc;
		final String g = ejercicioGif;
		final String v = ejercicioVideo;
		ImageView mImgDinamica23 = (ImageView) findViewById(R.id.ejer23);
		mImgDinamica23.setImageResource(R.drawable.ic_tool_8);
		//"info" es el linearLayout para abrir las tablas información.
		LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
		// ACTIVITY detail PASANDO ARGUMENTOS
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Stopping the GIF and setting isPaused halts the countdown while the detail
				// screen is shown. Only the continuar control clears the flag again.
				isPaused = true;
				Intent myIntent23 = new Intent(MainActivity23.this, DetailActivityClases.class);
				myIntent23.putExtra("titulo", titu);
				myIntent23.putExtra("desc", des);
				myIntent23.putExtra("gif", g);
				myIntent23.putExtra("video", v);
				MainActivity23.this.startActivity(myIntent23);
			}
		});

		//SharedPreferences
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		//Barra de progreso
		String workout_delay = "35";
		// Duration is in seconds. With "35" the timer below runs 35 × 1000 = 35000 ms, and the
		// progress divisor becomes 35 × 10 = 350.
		duration = Integer.parseInt(workout_delay);

		final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;

				// The timer is paused before the dialog opens. Closing the dialog does not clear
				// isPaused.
				new DialogInfoClase13Entreno2(MainActivity23.this);

			}
		});

		//ADVIEW
		// Find the Bottom Banner AdView.
		mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
		// Show Bottom Banner Ad
		setUpBottomBanner();

		//CONTINUAR
		final ImageView continuar = (ImageView)findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				//Reanuda el temporizador desde el tiempo restante
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Cancelling the old timer first stops two timers from writing to the label, the
				// bar and timeRemaining at once.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Resumes from the last recorded remaining time with the same 100 ms tick and the
				// same tick logic as the first timer.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {
						if(!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Maps the remaining time into 0–100. For example, 35000 / 350 = 100
							// at the start and 17500 / 350 = 50 halfway through.
							progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
							timeRemaining = millisUntilFinished;
						} else {
							this.cancel();
						}
					}
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				//Texto a Voz
				if (sharedPref.getBoolean("voz", true)){
					String text_to_speech = getResources().getString(R.string.sn_weiter);
					// ttsManager is created near the end of onCreate, so it exists before any
					// click can reach this line.
					ttsManager.initQueue(text_to_speech);
				}
			}
		});

		//PAUSA
		ImageView pausa = (ImageView)findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				gifImageView.stopAnimation();
				//Texto a Voz boton pausa
				if (sharedPref.getBoolean("voz", true)){
					String text_to_speech = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text_to_speech);
				}
				// The timer keeps running until its next tick sees the flag, at most about 100 ms
				// later. timeRemaining keeps the value from the tick before that.
				isPaused = true;
			}
		});

		//LEFT - Pause 23
		ImageView left = (ImageView)findViewById(R.id.left);
		// Attach an OnClickListener
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				isPaused = true;
				// Setting isCanceled as well as isPaused makes any tick still pending cancel the
				// timer, so onFinish cannot also start a pause screen.
				isCanceled= true;
				//Texto a Voz
				if (sharedPref.getBoolean("voz", true)){
					String text_to_speech = getResources().getString(R.string.pausa);
					String ejerci = ejercicioName;
					String textSpeech = text_to_speech +  ejerci;
					ttsManager.initQueue(textSpeech);
				}
				Intent myIntent = new Intent(MainActivity23.this, Pause_23.class);
				MainActivity23.this.startActivity(myIntent);
				// Passing 0,0 turns off the enter and exit animations. finish then removes this
				// screen, so Back from the pause screen does not return to it.
				MainActivity23.this.overridePendingTransition(0,0);
				MainActivity23.this.finish();
			}
		});

		//RIGHT - Pause 24
		ImageView right = (ImageView)findViewById(R.id.right);
		// Attach an OnClickListener
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				isPaused = true;
				isCanceled = true;
				//Texto a Voz
				if (sharedPref.getBoolean("voz", true)){
					String text_to_speech = getResources().getString(R.string.pausa);
					// The spoken text uses ejercicioNext, and the same pausa + ejercicioNext
					// phrase is used again in onCountdownFinish.
					String ejerci2 = ejercicioNext;
					String textSpeech = text_to_speech +  ejerci2;
					ttsManager.initQueue(textSpeech);
				}
				Intent myIntent2 = new Intent(MainActivity23.this, Pause_24.class);
				MainActivity23.this.startActivity(myIntent2);
				MainActivity23.this.overridePendingTransition(0,0);
				MainActivity23.this.finish();
			}
		});

		//CERRAR
		ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same path as onBackPressed: the confirmation dialog decides whether to leave,
				// and the countdown is paused while it is open.
				new DialogCerrarRutina(MainActivity23.this);
				gifImageView.stopAnimation();
				isPaused = true;

			}

		});

		//SHARE
		final ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;
				// Pauses first, then offers a plain-text share through the system chooser.
				// Returning from the chooser leaves the countdown paused.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		//INICIO BARRA DE PROGRESO Y DE TEMPORIZADOR
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar 180 degrees makes it drain in the other direction as the progress falls
		// toward zero.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first countdown starts as soon as onCreate finishes setting up. Its tick and finish
		// logic is the same as the copy built in the continuar handler.
		countDownTimer = new CountDownTimer(duration*1000,100)   {
			public void onTick(long millisUntilFinished) {
				if(!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
					timeRemaining = millisUntilFinished;
				} else {
					this.cancel();
				}
			}
			public void onFinish() {
				onCountdownFinish();
			}
		}.start();

	}

//Iniciar  onStart - gif &  onStop gif
	@Override
	protected void onStart() {
		super.onStart();
		// The GIF runs only while the activity is visible. onStop stops it again.
		gifImageView.startAnimation();
	}
	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	//Abre el dialog cuando oprime el boton back y pausa la animacion del gif
	@Override
	public void onBackPressed() {
		// Back never leaves the screen directly. It opens the same confirmation used by the close
		// button and pauses the countdown.
		new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	//Contador Regresivo
	private void onCountdownFinish() {
		// The last tick may leave the bar above zero, so it is cleared explicitly here. The
		// whistle plays only when "pito" is true, and that key defaults to true.
		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)){
			SoundPool.playWhistle(getApplicationContext());
		}
		//Texto a Voz
		if (sharedPref.getBoolean("voz", true)){
			String text_to_speech = getResources().getString(R.string.pausa);
			String ejercicio3 = ejercicioNext;
			String textSpeech = text_to_speech +  ejercicio3;
			ttsManager.initQueue(textSpeech);
		}
		// A natural finish leads to the same Pause_24 screen as the right arrow.
		Intent myIntent3 = new Intent(MainActivity23.this, Pause_24.class);
		MainActivity23.this.startActivity(myIntent3);
		MainActivity23.this.overridePendingTransition(0,0);
		MainActivity23.this.finish();
	}

	//Cuadro de dialogo que pregunta si esta seguro de salir
	private class DialogCerrarRutina{
		/**
		 * Builds and shows the dialog entirely inside the constructor. Callers create the object
		 * and never keep it.
		 */
		private DialogCerrarRutina(Context context)
		{
			final Dialog dialog = new Dialog(context);
			// The no-title feature must be requested before setContentView, which is why it comes
			// first.
			dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This only dismisses the dialog. isPaused stays true, so the countdown stays
					// halted until continuar is pressed.
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Marking the timer canceled makes its next tick stop it before this activity
					// finishes and the routine screen opens.
					isCanceled = true;
					Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno2.class);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			});

			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Like the close icon, this does not clear isPaused, so the exercise does not
					// restart on its own.
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	private void setUpBottomBanner() {
		// Builds a request that names DEVICE_ID as a test device and starts loading into the
		// bottom banner.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(adRequest);

		// Set an AdListener for the AdView.
		mBottomBanner.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
			}

			@Override public void onAdClosed() {
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume the AdView.
		if (mBottomBanner != null) {
			// Forwards the activity lifecycle to the banner. The null check covers calls that
			// could come before the banner is looked up in onCreate.
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause the AdView.
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroy the AdView.
		if (mBottomBanner != null) {
			// Releases the banner's resources when the activity is destroyed.
			mBottomBanner.destroy();
		}
	}
	//FIN ACTIVITY 23
}
