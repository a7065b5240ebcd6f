package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity
{
	private GifImageView gifImageView;
	private TTSManager ttsManager = null;
	private TextView textView;
	private ProgressBar progressBar;
	private int duration;
	private boolean isPaused = false;
	private boolean isCanceled = false;
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private SharedPreferences sharedPref;
	private AdView mBottomBanner;
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


	@Override
	protected void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_giantset);


		ejercicioName = getResources().getString(R.string.barra_m9_5);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
		ejercicioGif = "barra_m9_5.gif";
		ejercicioVideo = "pSS4m5o-L2o";
		ejercicioNext = getResources().getString(R.string.barra_m9_6);


		// Encontrar las vistas en el layout
		ImageView imageView = (ImageView) findViewById(R.id.image);
		TextView titulo = (TextView) findViewById(R.id.titulo);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		imageView.setImageResource(R.drawable.clases_b_06); // cargar la imagen de la clase
		titulo.setText(ejercicioName);  // ubicando los textos definidos en el recurso Strings.xml


		try
		{

			// Loads the exercise animation from the assets folder by file name; if the file cannot
			// be read, the exception is swallowed and the view stays empty.
			InputStream inputStream = getAssets().open(ejercicioGif);
			// Handy for getting binary data out of an InputStream
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		}
		catch (IOException ignored) {}

		// Final copies so the anonymous click listener below can capture them.
		final String titulo_intent = ejercicioName;
		final String desc_intent = ejercicioDesc;
		final String gif_intent = ejercicioGif;
		final String video_intent = ejercicioVideo;


		ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
		ejer21.setImageResource(R.drawable.ic_tool_8);


		// botón de clase con información o additional instruction
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				gifImageView.stopAnimation(); // parar la animación gif
				// Setting this flag makes the running timer cancel itself on its next tick, so the
				// countdown freezes while the detail screen is open.
				isPaused = true; // detiene la barra de progreso

				Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class); // abre otra actividad
				intent.putExtra("titulo", titulo_intent);
				intent.putExtra("desc", desc_intent);
				intent.putExtra("gif", gif_intent);
				intent.putExtra("video", video_intent);
				startActivity(intent);

			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);  // preferencias del usuario


			// countdown setup
			duration = Integer.parseInt("35"); // convertir el tiempo de ejecución del ejercicio en cuenta regresiva (DURATION)


		ImageView buttonInfor = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gifImageView.stopAnimation();
				isPaused = true;
				// The dialog is built and shown from its constructor, so the instance is not kept.
				DialogInfoGiantSet dialogInfoGiantSet= new DialogInfoGiantSet(MainActivity21.this);
			}
		});
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner(); // pauta/publicidad


		final ImageView start = (ImageView) findViewById(R.id.continuar);
		start.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				gifImageView.startAnimation(); // abrir/activar animación gif
				isPaused = false; // pone la barra de progreso en movimiento
				isCanceled = false; // no cancelar


				// cuenta regresiva para el progressbar
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeRemaining, 100)
				{
					public void onTick(long millisUntilFinished)
					{
						// para cuenta regresiva, progressbar y abortar
						if (isPaused || isCanceled)
						{
							cancel(); // cuenta regresiva
						}
						else
						{
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Dividing by duration*10 maps the remaining time onto 0..100; with
							// duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
							// gives 50.
							int progress = (int) (millisUntilFinished / (duration * 10));

							progressBar.setProgress(progress);
							// Saved on every tick so the start button can resume from this point
							// after a pause.
							timeRemaining = millisUntilFinished; // el tiempo recuerdado

						}
					}
					public void onFinish()
					{
						onCountdownFinish(); // temporizador se detiene; iniciar actividad pausa

					}
				}.start();

				// texto a voz para comenzar
				if (sharedPref.getBoolean("voz", true))
				{
					String sn_weiter = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(sn_weiter );
				}
			}
		});


		// el botón de pausa es dirigido a este método
		final ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				gifImageView.stopAnimation();  // parar animación gif

				if (sharedPref.getBoolean("voz", true))
				{
					String sn_pause = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(sn_pause);
				}

				isPaused = true; // congela y mantiene en pausa el countdown
			}
		});


		final ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//If pause clicked cancel the countdown
				isPaused = true;
				// Canceling as well as pausing makes sure the timer never reaches onFinish and
				// opens a second pause screen after this one.
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true))
				{
					String pausa = getResources().getString(R.string.pausa);
					String currentEjercicioName = ejercicioName;
					ttsManager.initQueue(pausa + currentEjercicioName);
				}
				//Calling pause activity
				Intent i = new Intent(MainActivity21.this, Pause_21.class);
				startActivity(i);
				//Disabling transition
				overridePendingTransition(0, 0);
				//Destroying the first activity
				finish();
			}

		});

		final ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//If pause clicked cancel the countdown
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true))
				{
					String pausa = getResources().getString(R.string.pausa);
					String nextEjercicioName = ejercicioNext;
					// Announces the next exercise, because this button skips ahead to it.
					ttsManager.initQueue(pausa +  nextEjercicioName);
				}
				//Calling pause activity
				Intent i = new Intent(MainActivity21.this, Pause_22.class);
				startActivity(i);
				//Disabling transition
				overridePendingTransition(0, 0);
				//Destroying the first activity
				finish();
			}

		});


		// establecer el botón de cerrar y salir (X)
		ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog shows itself from its constructor; the countdown is frozen while it
				// is open.
				DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});




				// establecer el botón de compartir con terceros (<)
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gifImageView.stopAnimation();
				isPaused = true;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));

			}
		});

		//Getting the progressbar
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar is rotated 180 degrees, so a falling progress value shrinks it from the opposite
		// side.
		progressBar.setRotation(180); // rotar la barra de progreso 180 grados

		//Getting the textview
		textView = (TextView) findViewById(R.id.timer);

		//TTS object
		ttsManager = new TTSManager();
		ttsManager.init(this);


		// countdown
		countDownTimer = new CountDownTimer(duration * 1000, 100)
		{
			public void onTick(long millisUntilFinished)
			{
				//If pause clicked
				if (isPaused || isCanceled)
				{
					//Stopping the timer
					cancel();
				}
				else
				{
					//Updating progressbar
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Same scale as the resumed timer: remaining milliseconds over duration*10, so
					// a full 35-second run starts at 100 and falls toward 0.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);

					//Updating global counter for remembering
					timeRemaining = millisUntilFinished;
				}
			}
			public void onFinish()
			{
				onCountdownFinish();
			}
		}.start();
	}




	@Override
	protected void onStart()
	{
		super.onStart();
		// The animation runs only while the activity is visible and is stopped again in onStop.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		gifImageView.stopAnimation();
	}

	/**
	 * Confirmation dialog for leaving the routine; closing or continuing only dismisses it and
	 * leaves the countdown paused until start is pressed again.
	 */
	private class DialogCerrarRutina
	{
		private DialogCerrarRutina(Context context)
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);       //layout del cuadro

			final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


			buttonCerrar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Stops the timer on its next tick, so it does not finish and open the pause
					// screen after leaving.
					isCanceled=true;
					startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
					dialog.dismiss();
					finish();
				}
			});

			buttonContinuar.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Back is intercepted to ask for confirmation instead of leaving the exercise at once.
	 */
	@Override
	public void onBackPressed()
	{
		DialogCerrarRutina dialogCerrarRutina= new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused=true;
	}





	/**
	 * Runs when a timer reaches zero: reset the bar, play the sound and the spoken cue if enabled,
	 * then replace this screen with the next pause screen.
	 */
	private void onCountdownFinish()
	{
		//Reset the progreesbar
		progressBar.setProgress(0);

		//Playing whistle
		if (sharedPref.getBoolean("pito", true))
		{
			SoundPool.playWhistle(getApplicationContext());
		}
		//Playing pause exercise
		if (sharedPref.getBoolean("voz", true))
		{

			String pausa = getResources().getString(R.string.pausa);
			// Announces the exercise that follows, because the next screen leads into it.
			String currentEjercicioName = ejercicioNext;
			ttsManager.initQueue(pausa + currentEjercicioName);
		}

		//Calling pause activity
		Intent i = new Intent(this, Pause_22.class);
		startActivity(i);
		//Disabling transition
		overridePendingTransition(0, 0);
		//Destroying the first activity
		finish();
	}


	//------------ Código de pauta o publicidad
	private void setUpBottomBanner()
	{
		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Requests are marked for this test device ID when they are loaded.
		adRequestBuilder.addTestDevice(DEVICE_ID);

		// Start loading the ad in the background.
		AdRequest adRequestBottom = adRequestBuilder.build();
		mBottomBanner.loadAd(adRequestBottom); // pauta/ads principal debajo de la app

		// The listener is attached after loadAd has been called; both callbacks do nothing.
		mBottomBanner.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{

			}

			@Override
			public void onAdClosed()
			{

			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The null checks protect the banner calls if the view was not found.
		if (mBottomBanner != null)
		{
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pause any outstanding ad requests.
		if (mBottomBanner != null)
		{
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Destroy the ads.
		if (mBottomBanner != null)
		{
			mBottomBanner.destroy();
		}
	}

}
