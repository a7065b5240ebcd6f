package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
	// PARA QUE LOS ANUNCIOS APAREZCAN MIENTRAS PRUEBAS LA APP (PUEDES PONER TU PROPIO DEVICE-ID)
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicio0Name;
	// PARA EL GIF
	private GifImageView gifImageView;
	private TextView textView;
	private int duration;
	private SharedPreferences sharedPref;
	private ProgressBar progressBar;
	private TTSManager ttsManager = null;
	// PARA EL ANUNCIO
	private AdView mBottomBanner;
	private boolean isPaused = false;
	private boolean isCanceled = false;
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout is fixed to portrait; a rotation would rebuild the activity and start a second
		// countdown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
		// ACTIVIDADES VARIABLES
		ejercicio0Name = getResources().getString(R.string.barra_m6_8);
		ejercicioName = getResources().getString(R.string.barra_m6_8);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
		ejercicioGif = "barra_m6_8.gif";
		ejercicioVideo = "w8tq3-9aLWc";
		// TITULO DE ESTA ACTIVIDAD
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);
		// GIF DEBE IR EN ASSETS
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// If the asset cannot be opened the exception is swallowed and the view simply shows no
		// animation.
		try {
		        InputStream inputStream = getAssets().open(ejercicioGif);
		        byte[] bytes = IOUtils.toByteArray(inputStream);
		        gifImageView.setBytes(bytes);
		        gifImageView.startAnimation();
		    } catch (IOException ex) {
			}
		// PONER GIF CORRESPONDIENTE
		ImageView ejer24 = (ImageView)findViewById(R.id.ejer24);
			ejer24.setImageResource(R.drawable.ic_ejercicios);
			int colorEjer24 = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
			ejer24.setColorFilter(colorEjer24, PorterDuff.Mode.SRC_IN);
		// FONDO DEL GRID LAYOUT
		final ImageView imagen = (ImageView) findViewById(R.id.image);
			imagen.setImageResource(R.drawable.clases_b_09);
		// DATOS PARA LA PANTALLA DE DETALLE
		String titulo1 = ejercicioName;
		String desc1 = ejercicioDesc;
		String gif = ejercicioGif;
		String video = ejercicioVideo;
		// DETAILACTIVITY
		LinearLayout layoutDetail = (LinearLayout)findViewById(R.id.info);
			layoutDetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// PARA QUE EL GIF SE DETENGA
					gifImageView.stopAnimation();
					// OTRO CHAPUZA
		    	    isPaused = true;
					Intent salto = new Intent(Pause_24.this, DetailActivityClases.class);
					salto.putExtra("titulo", titulo1);
					salto.putExtra("desc", desc1);
					salto.putExtra("gif", gif);
					salto.putExtra("video", video);
					startActivity(salto);
					}
				});
		// publicidad barra
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		// PON LA DURACION CORRESPONDIENTE
		TextView preparate = (TextView)findViewById(R.id.textPausa);
			preparate.setText(R.string.preparate);
		// PARA QUE EL TIEMPO SUENE SEGUN LAS PREFERENCIAS
		// DURACION DE LA RUTINA
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Pause length in seconds; the timer below is built from duration*1000, and the progress
		// formula also divides by duration, so both must change together.
		duration = Integer.parseInt("60"); //timepausa
		// TIME REMAINING
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// PARA QUE VAYA PARA ATRAS
		progressBar.setRotation(180);
		// INICIA EL TEXTO Y BARRA EN LA VISTA
		textView = (TextView)findViewById(R.id.timer);
		// INICIA EL VOZ
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// VRIABLE POR DEFECTO (EN ESTE CASO: timepausa*1000)
		long millisInFuture = duration * 1000;


		// CUADRO PARA SALIR DE LA RUTINA
		// BOTON CLOSE
		ImageView cancelar = (ImageView) findViewById(R.id.buttonClose);
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the dialog also pauses; dismissing it does not resume, only the continue
				// button does.
				new DialogCerrarRutina(Pause_24.this);
				// PARA QUE EL GIF SE DETENGA
                gifImageView.stopAnimation();
                // OTRO CHAPUZA (LA VUELTA AL PAUSA TIENE LISTENER)
    	        isPaused = true;
			}
		});


		// DETAILPREVIEW
		ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// PARA QUE EL GIF SE DETENGA
                gifImageView.stopAnimation();
                // OTRO CHAPUZA (LA VUELTA AL PAUSA TIENE LISTENER)
    	        isPaused = true;
				new DialogInfoClase9Entreno12(Pause_24.this);
			}
		});



		// CUENTA ATRAS INICIAL (PREPARATE)
		countDownTimer = new CountDownTimer(millisInFuture, 100) {
			public void onTick(long millisUntilFinished) {
				// Only continue stops a running timer from outside; pause, close, info, share and
				// the arrow buttons only set flags, and the next tick (within 100 ms) cancels it.
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Progress runs 0..100 over the pause: millis / (duration*10). With duration
					// 60, 60000 ms gives 6000 / 600... 60000/600 = 100, and 30000 ms gives 50.
					int progress = (int) (millisUntilFinished/(duration*10));
					progressBar.setProgress(progress);
					// Guardar el tiempo que falta para poder reanudar desde ese punto
					timeRemaining = millisUntilFinished;
				} else {
					// Cancelar el temporizador si se pulsó pausa
					cancel();
				}
            }
            // onFinish runs only if the timer was not cancelled, so a pause on the last tick
            // (flags set but no tick left) still lets it fire.
            public void onFinish() {
        	// PITIDO Y VOZ SI LA CUENTA ATRAS LLEGA AL FINAL
        	if (sharedPref.getBoolean("pito", true)) {
				SoundPool.playWhistle(getApplicationContext());
            	}
    		if (sharedPref.getBoolean("voz", true)) {
    			String Ejercicio = ejercicioName;
    			ttsManager.initQueue(Ejercicio);
    			}
    		progressBar.setProgress(0);
			Intent salto = new Intent(Pause_24.this, MainActivity24.class);
			startActivity(salto);
			overridePendingTransition(0,0);
			// finishAffinity closes every activity of this task below this one too, so back from
			// MainActivity24 does not return into the routine.
			finishAffinity();
        	}
    		}.start();

        // CUADRO PARA COMPARTIR RUTINA
		// BOTON SHARE
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			// OTRO CHAPUZA (LA VUELTA AL PAUSA TIENE LISTENER Y
				// PARA COMPARTIR NO PUEDE ESTAR EN ONSTOP)
    			// PARA QUE EL GIF SE DETENGA
                gifImageView.stopAnimation();
    			// Pausing here, not in onStop, because the share chooser would stop the activity
    			// anyway and the countdown must not jump ahead meanwhile.
    			isPaused = true;
    			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    			sharingIntent.setType("text/plain");
    			String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"  ;
    			// Share with
    			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
    			startActivity(Intent.createChooser(sharingIntent, "Share with"));
				}
			});

        // BOTON CONTINUAR (REANUDA LA CUENTA ATRAS)
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
        		if (sharedPref.getBoolean("voz", true)) {
					String vol5 = getResources().getString(R.string.sn_weiter);
	 				ttsManager.initQueue(vol5);
           			}
				// DEBE IR SIEMPRE DETRAS DEL VOZ!!
				gifImageView.startAnimation();
				// Both flags are cleared before the new timer starts, so its first tick is not
				// cancelled at once.
				isPaused = false;
				isCanceled = false;
				// CUENTA ATRAS DESPUES DE PAUSA!!!
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Same scale as the first timer, so the bar resumes where it stopped.
							int progress = (int) (millisUntilFinished/(duration*10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else {
							// Cancelar el temporizador si se pulsó pausa
							cancel();
						}
					}
		            public void onFinish() {
	            	if (sharedPref.getBoolean("voz", true)) {
	            	String ejercicioSiguiente = ejercicioName;
	  				ttsManager.initQueue(ejercicioSiguiente);
	            		}
	          		progressBar.setProgress(0);
				Intent salto = new Intent(Pause_24.this, MainActivity24.class);
				startActivity(salto);
				overridePendingTransition(0,0);
				finishAffinity();
				}
		            }.start();
				}
			});

    	// BOTON PAUSA (PARA AGREGAR LA ACCION DE VOZ)
		ImageView pausa = (ImageView)findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view){
			// PARA QUE EL GIF SE DETENGA
	        gifImageView.stopAnimation();
	        isPaused = true;
            if (sharedPref.getBoolean("voz", true)) {
				String vol5 = getResources().getString(R.string.sn_pause);
 				ttsManager.initQueue(vol5);
       			}
		}
		});


		// FILA INFERIOR (EJERCICIOS ANTERIOR Y POSTERIOR)
		// BOTON LEFT
        ImageView izq = (ImageView)findViewById(R.id.left);
		izq.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view){
			// isCanceled as well as isPaused, so any running timer cancels itself instead of
			// firing onFinish after this screen is gone.
			isPaused = true;
			isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
            // Announces the previous exercise's name before moving back to MainActivity23.
            String ejercicioAnterior = ejercicio0Name;
  			ttsManager.initQueue(ejercicioAnterior);
                }
			// finish keeps only one pause screen on the back stack.
			Intent salto = new Intent(Pause_24.this, MainActivity23.class);
			startActivity(salto);
			overridePendingTransition(0,0); // Desabilito la animacion
			finish(); // finalizo la actividad.
			}
        });
		// BOTON RIGHT
    	ImageView der = (ImageView)findViewById(R.id.right);
		der.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view){
			isPaused = true;
			isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
            // Skipping ahead announces the upcoming exercise and goes to MainActivity24 without
            // waiting.
            String ejercicioSiguiente = ejercicioName;
  			ttsManager.initQueue(ejercicioSiguiente);
                }
			Intent salto = new Intent(Pause_24.this, MainActivity24.class);
			startActivity(salto);
			overridePendingTransition(0,0); // Desabilito la animacion
			finish(); // finalizo la actividad.
			}
        });
	}

	// PARA QUE EL GIF FUNCIONE
    @Override
    protected void onStart() {
        super.onStart();
        // The gif restarts every time the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the gif when hidden; the countdown flags are not touched here.
        gifImageView.stopAnimation();
    }


	// CUADRO PARA SALIR DE LA RUTINA
	private class DialogCerrarRutina {

		/**
		 * Builds and shows the dialog right away; the object itself is not kept.
		 */
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so tapping outside or back dismisses it like the close and continue
			// buttons.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// PARA QUE EL SONIDO Y LA VOZ NO DESPLAZE AL AGARRAR CUENTA ATRAS <-- NECESARIO SI NO INGRESAS CUENTA ATRÁS
					isCanceled = true;
					// finish is called before startActivity; the new screen still opens because
					// the call is made on the still-live activity.
					finish();
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
				}
			});

			Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
			continuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it shows the exit dialog and pauses, like the close button.
		new DialogCerrarRutina(this);
		// PARA QUE EL GIF SE DETENGA
		gifImageView.stopAnimation();
		// OTRO CHAPUZA (LA VUELTA AL PAUSA TIENE LISTENER)
		isPaused = true;
		}

	/** ANUNCIO ABAJO */
	private void setUpBottomBanner() {
			// Create an ad request. Check logcat output for the hashed device ID to
			// get test ads on a physical device.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

			// Called when leaving the activity
			@Override
			public void onPause() {
				super.onPause();
				// The banner may be null if the activity is stopped before onCreate assigned it.
				if (mBottomBanner != null) {
					mBottomBanner.pause();
				}
			}
			// Called when returning to the activity
			@Override
			public void onResume() {
				super.onResume();
				if (mBottomBanner != null) {
					mBottomBanner.resume();
				}
		}

			// Called before the activity is destroyed
			@Override
			public void onDestroy() {
				super.onDestroy();
		// Destroying the banner releases its resources; it must not be used after this.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
}
	/** FIN DEL ANUNCIO */

}
