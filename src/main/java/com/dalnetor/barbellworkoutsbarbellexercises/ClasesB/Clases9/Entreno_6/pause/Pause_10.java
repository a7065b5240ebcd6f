/*
 * Runs a 60-second rest countdown before the exercise named by barra_m2_2, showing its name and
 * GIF, a shrinking progress bar and the seconds left. When the countdown ends it can play a
 * whistle and speak the exercise name, then opens MainActivity10 and closes the task's activities
 * below it. The click handlers never stop the timer directly: they set isPaused or isCanceled, and
 * the next tick cancels the timer, having already saved the time left in timeRemaining. The
 * continue icon then builds a fresh timer from that value. Arrow icons jump to MainActivity9 or
 * MainActivity10, and a close-routine dialog, banner and interstitial ads run alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity
{    	
	/**
	 * ejercicio0Name is spoken when going back to the previous screen; ejercicioName is the
	 * exercise that follows this pause and is spoken on every forward path.
	 */
	String ejercicioName;
	String ejercicio0Name;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
		
	private SharedPreferences sharedPref;
	private InterstitialAd mInterstitialAd;
	/**
	 * Both flags are read by every tick; setting either one makes the running timer cancel itself
	 * within about 100 ms instead of being cancelled here.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Holds the milliseconds left as of the last unpaused tick; the continue icon restarts the
	 * countdown from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private GifImageView gifImageView;
	private TTSManager ttsManager = null;
	private ProgressBar progressBar;
	private TextView textView;
	private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private int duration;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
		
		ejercicio0Name = getResources().getString(R.string.barra_m2_3);
		ejercicioName = getResources().getString(R.string.barra_m2_2);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
		ejercicioGif = "barra_m2_2.gif";
		// Passed with the title, description and GIF name to the detail screen.
		ejercicioVideo = "MEdbLbPm65E";

        TextView tvHead2 = findViewById(R.id.titulo);
        tvHead2.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try
        {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e)
        {

        }

        ImageView ejer10 = findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

		// Final local copies are what the info listener captures and sends as extras.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		LinearLayout info = findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gifImageView.stopAnimation();
				// Opening the detail screen pauses the countdown; returning does not resume it,
				// because only the continue icon clears isPaused.
				isPaused = true;

				Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
				
		TextView textPausa = findViewById(R.id.textPausa);
		textPausa.setText(R.string.preparate);
		
		//OBTENEMOS LAS PREFERENCIAS DEL USUARIO
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		//DURACIÓN FIJA DE LA PAUSA EN SEGUNDOS
		String selectedDuration = "60";	

		// duration is in seconds, so the first timer below runs 60 × 1000 = 60000 ms.
		duration = Integer.parseInt(selectedDuration);	
		
		progressBar = findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees mirrors it, so the shrinking progress value drains from
		// the opposite end.
		progressBar.setRotation(180);
		textView= findViewById(R.id.timer);
		
		ttsManager = new TTSManager();
		ttsManager.init(this);
		
		//TIEMPO TOTAL
		long value = duration * 1000;
		
		
		ImageView buttonInfoRutina = findViewById(R.id.buttonInfoClases);
		buttonInfoRutina.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gifImageView.stopAnimation();
				isPaused = true;
				// Constructing the dialog is enough to show it; the timer is paused first so the
				// countdown waits while the routine info is open.
				DialogInfoClase9Entreno6 infoRutina = new DialogInfoClase9Entreno6(Pause_10.this);
			}
		});					
						
		//ACTIVAMOS EL COUNTDOWNTIMER
		countDownTimer = new CountDownTimer(value, 100)
		{
			public void onTick(long millisUntilFinished)
			{
				//HACEMOS LA VALIDACIÓN PARA EL STOP O PAUSE DEL CRONÓMETRO
				if(!isPaused && !isCanceled)
				{
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// The remaining time is scaled to 0–100: the divisor is 60 × 10 = 600, so
					// 60000 ms gives 100 and 30000 ms gives 50.
					int mInterval = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(mInterval);
					timeRemaining = millisUntilFinished;
				}
				else
				{
					// cancel() is called from inside the timer, which stops further ticks, and
					// onFinish never runs for a paused or cancelled countdown.
					cancel();
				}
			}

			public void onFinish()
			{
				//HACEMOS LA VALIDACIÓN PARA QUE SONE UN PITIDO SI ESTA ACTIVADO EL SONIDO EN LA RUTINA 
				if(sharedPref.getBoolean("pito", true))
				{
					SoundPool.playWhistle(getApplicationContext());
				}

				//VALIDACIÓN PARA LA SINESTESIA AUDITIVA
				if(sharedPref.getBoolean("voz", true))
				{
					String audio = ejercicioName;
					ttsManager.initQueue(audio);
				}			 
				
				//RESET CRONOMETRO
				progressBar.setProgress(0);
				
				//ABRIMOS LA SIGUIENTE ACTIVIDAD
				Intent intent = new Intent(Pause_10.this, MainActivity10.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finishAffinity closes this screen and the activities below it in the task, so
				// Back from the next exercise does not return here.
				finishAffinity();
			}
		}.start();
				//SE HACE CLICK EN EL ICONO PARA CERRAR LA RUTINA
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
			{
                // Back and the close icon both open this dialog and pause the countdown, so the
                // rest time does not run out while the user decides.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
				gifImageView.stopAnimation();
				isPaused = true;
            }
        });	

		//SE HACE CLIC EN EL ICONO COMPARTIR
		ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gifImageView.stopAnimation();
				// Sharing pauses the countdown and GIF; the user resumes with the continue icon.
				isPaused = true;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);	
				sharingIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
		});
		
		//HACEMOS CLICK SOBRE EL ICONO DE EJERCIO SIGUIENTE
       	ImageView buttonSiguienteEjer = findViewById(R.id.continuar);
        buttonSiguienteEjer.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
			{
				//VALIDACIÓN PARA LA SINESTESIA AUDITIVA
				if(sharedPref.getBoolean("voz", true))
				{
					String audio = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(audio);	
				}

				gifImageView.startAnimation();
				// set boolean para el condicional que hace el pause
				isPaused = false;
				// Clearing both flags lets the new timer's ticks update the views again.
				isCanceled = false;
				
				// variable a la que se la asigna el valor anterior, para al hacer click se inicie desde el valor que se dejo
				long value = timeRemaining;
				
				if (countDownTimer != null) {
					// Any still-live timer is cancelled so two countdowns never write to the same
					// views. For example, after pausing at 23400 ms, the new timer starts at 23400
					// ms, showing 23 and a bar value of 39.
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(value, 100) {

					public void onTick(long millisUntilFinished) {
						if(!isPaused  && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int mInterval = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(mInterval);
							timeRemaining= millisUntilFinished;
						} else{
							cancel();
						}
					}

					// Unlike the first timer, this restarted one speaks the exercise name but
					// plays no whistle before moving on.
					public void onFinish()
					{		
						//ANUNCIAMOS EL SIGUIENTE EJERCICIO
						if (sharedPref.getBoolean("voz", true)) {
    						String audio = ejercicioName;
    						ttsManager.initQueue(audio);		
						}
						//RESET CRONOMETRO
						progressBar.setProgress(0);
						//ABRIMOS LA SIGUIENTE ACTIVIDAD
						Intent intent = new Intent(Pause_10.this, MainActivity10.class);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finishAffinity();					
		  
					}
				}.start();
			}
		});	

    	//HACEMOS CLICK SOBRE EL BOTON DE PAUSA
       	ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
			{
				// Only the flag is set here, and the timer cancels itself on its next tick.
				gifImageView.stopAnimation();
				//set boolean para el condicional que hace el pause
				isPaused = true;
				
				//VALIDACIÓN PARA LA SINESTESIA AUDITIVA
				if(sharedPref.getBoolean("voz", true))
				{
					String audio = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(audio);
				}
			}
		});	
			
		//SE HACE CLICK PARA EL EJERCICIO ANTERIOR 
       	ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
			{
				//Set varibles isPaused & isCanceled  
				isPaused = true;
				// Setting both flags stops the current countdown before leaving, so its onFinish
				// cannot open MainActivity10 after the user has already navigated away.
				isCanceled = true;
				
				//VALIDACIÓN PARA LA SINESTESIA AUDITIVA
				if(sharedPref.getBoolean("voz", true))
				{
					String audio = ejercicio0Name;
					ttsManager.initQueue(audio);			
				}
				//ABRIMOS LA ACTIVIDAD ANTERIOR
				Intent intent = new Intent(Pause_10.this, MainActivity9.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();	
			}
		});	

        //SE HACE CLICK PARA EL SIGUIENTE EJERCICIO
       	ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
			{
				//Set varibles isPaused & isCanceled  
				isPaused = true;
				isCanceled = true;				
				//VALIDACIÓN PARA LA SINESTESIA AUDITIVA
				if(sharedPref.getBoolean("voz", true))
				{
					String audio = ejercicioName;
					ttsManager.initQueue(audio);				 
				}
				//ABRIMOS LA SIGUIENTE ACTIVIDAD
				Intent intent = new Intent(Pause_10.this, MainActivity10.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finish() closes only this screen, unlike the countdown's finishAffinity.
				finish();	
			}
		});

		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.isLoaded();
		// Each time the interstitial is closed, a new one is requested so a later show has an ad
		// to display.
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				//VOLVEMOS LLAMAR AL NUEVO ANUNCIO
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
    }

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart restarts only the GIF; the countdown stays as the flags left it.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed()
	{
		// Back does not leave the screen directly but asks through the close-routine dialog while
		// pausing the countdown.
		DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	private void requestNewInterstitial()
	{
		// Every request built here and for the banner registers DEVICE_ID as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	private void setUpBottomBanner()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		// Load ads into Banner Ads
		mBottomBanner.loadAd(adRequest);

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

	//DIÁLOGO PARA CERRAR LA RUTINA CON EL AD
	private class DialogCerrarRutina
	{
		/**
		 * The close icon and the continue button only dismiss the dialog, leaving the countdown
		 * paused. Salir opens the routine screen, shows the interstitial, sets isCanceled and
		 * finishes this activity.
		 */
		private DialogCerrarRutina(final Context context)
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);	

			ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
			Button btnyes = dialog.findViewById(R.id.buttonContinuar);

			buttonClose.setOnClickListener(new View.OnClickListener()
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
					// METODO PARA ABRIR LA RUTINA
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));					
					//MOSTRAMOS EL ANUNCIO
					mInterstitialAd.show();
					// isCanceled keeps the paused timer from being restarted by any later tick
					// logic before the activity finishes.
					isCanceled = true;					
					dialog.dismiss();
					finish();
				}
			});

			btnyes.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{					
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}
	
	 @Override
    public void onResume()
	{
		super.onResume();
		// The banner is forwarded pause, resume and destroy along with the activity lifecycle, and
		// each call is guarded against a missing view.
		if (mBottomBanner != null){
			mBottomBanner.resume();
		}
    }

	 @Override
    public void onPause()
	{
		super.onPause();
		if (mBottomBanner != null){
			mBottomBanner.pause();
		}
    }

	 //LIBERAMOS EL BANNER AL DESTRUIR LA ACTIVIDAD
	 @Override
    public void onDestroy()
	{
		super.onDestroy();
		if (mBottomBanner != null){
			mBottomBanner.destroy();
		}
    }
	
}
