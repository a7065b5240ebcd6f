/*
 * Runs one timed exercise screen of a superset workout. It shows the exercise name, two images and
 * an animated GIF read from the app's assets, then counts down 35 seconds with a progress bar and
 * a seconds label. The countdown is a CountDownTimer whose onTick writes timeRemaining. The pause,
 * info, share, close, back and left actions only set the shared isPaused and isCanceled flags, so
 * the running timer cancels itself on its next tick. The continue button builds a fresh timer from
 * timeRemaining, and onCountdownFinish sets isFinished, which blocks any later restart. Spoken
 * cues and the whistle depend on the voz and pito preferences, and a bottom banner and an
 * interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

//Nivel 2
public class MainActivity24 extends AppCompatActivity {
	/**
	 * Loaded by setUpBottomBanner; the lifecycle methods at the end forward resume, pause and
	 * destroy to it.
	 */
	private AdView mBottomBanner;
	/**
	 * Shown when the user leaves through the close dialog, and reloaded after each close so a
	 * later show has an ad to display.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Assigned near the end of onCreate, before the first timer starts, because every onTick reads
	 * it.
	 */
	private ProgressBar progressBar;
	private TextView textView;
	//AdMob test device ID
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private GifImageView gifImageView;
	/**
	 * Created after the continue and pause listeners are registered; those listeners only run
	 * after onCreate returns, so it is set by then.
	 */
	private TTSManager ttsManager = null;
	private SharedPreferences sharedPref;
	/**
	 * Set to true by every interrupting action and cleared only by the continue button.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Last millisecond value shown while running; continue restarts the countdown from here.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private boolean isFinished = false;
	/**
	 * Exercise length in seconds; it also scales the progress value in onTick.
	 */
	private int duration;
	
	/**
	 * These four values are sent to the detail screen when the info area is tapped.
	 */
	String ejercicioName;
	String ejercicioVideo;
	String ejercicioGif;
	String ejercicioDesc;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_superset);
		
		//-------Descripcion------
		ejercicioName = getResources().getString(R.string.barra_m7_20);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_20);
		ejercicioGif = "barra_m7_20.gif";
		ejercicioVideo = "xLpn1wjk_OI";
		
		TextView TextViewName = (TextView) findViewById(R.id.titulo);
		TextViewName.setText(ejercicioName);
		
		//-------Primer ejercicio------
		ImageView imageView1 = (ImageView) findViewById(R.id.image);
		imageView1.setImageResource(R.drawable.clases_b_04);
		
		
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		try {
			// Reads the whole GIF asset into memory before handing it to the view.
			byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException e) {
		}
		
		
		// Final copies so the anonymous listener below can capture them.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;
		
		LinearLayout layout = findViewById(R.id.info);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
				// The running timer sees this flag on its next tick and cancels, so the user must
				// press continue after returning.
				isPaused= true;
				
				Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
				intent.putExtra("titulo",titulo);
				intent.putExtra("desc",desc);
				intent.putExtra("gif",gif);
				intent.putExtra("video",video);
				startActivity(intent);
			}
		});
		
		//-------Segundo ejercicio------
		ImageView imageView2 = (ImageView) findViewById(R.id.ejer24);
		imageView2.setImageResource(R.drawable.ic_tool_8);
		
		
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// 35 seconds, which gives a 35000 ms countdown.
		duration = Integer.parseInt("35");
		
		ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				
				new DialogInfoSuperSet(MainActivity24.this);
			}
		});
		
		mBottomBanner = findViewById(R.id.av_bottom_banner);
		
		// Needs mBottomBanner assigned first.
		setUpBottomBanner();
		
		
		// ------------boton continuar---------------
		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Once the countdown has ended, continue does nothing.
				if (isFinished) {
					return;
				}
				gifImageView.startAnimation();
				
				isPaused = false;
				isCanceled = false;
				// Reads the remaining time before the new timer starts writing to timeRemaining.
				long time = timeRemaining;
				// Stops any earlier timer so two timers never tick at once on the same fields.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(time, 100) {
					
					@Override
					public void onTick(long l) {
						// Pausing only sets flags. The timer stops itself here rather than being
						// canceled by the pause button.
						if (!isPaused && !isCanceled){
							textView.setText(String.valueOf(l / 1000));
							// Maps the remaining time onto a 0 to 100 scale. For example, with
							// duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
							// gives 50.
							int progress = (int) (l / (duration*10));
							progressBar.setProgress(progress);
							timeRemaining = l;
						}else{
							cancel();
						}
					}
					
					@Override public void onFinish() {
						onCountdownFinish();
					}
				}.start();
				
				// Voice cues are on by default when the preference has never been stored.
				if(sharedPref.getBoolean("voz",true)){
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}
			}
		});
		
		// ------------boton pausar---------------
		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				if(sharedPref.getBoolean("voz",true)){
					String pausa = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(pausa);
				}
				isPaused = true;
			}
		});
		
		// ------------boton retroceder---------------
		ImageView retroceder = (ImageView) findViewById(R.id.left);
		retroceder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting both flags makes the running timer cancel on its next tick, even though
				// this activity finishes below.
				isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz",true)){
					String text = getResources().getString(R.string.pausa);
					String nameEjer = ejercicioName;
					// The spoken text is the pause string followed directly by the exercise name.
					ttsManager.initQueue(text+nameEjer);
				}
				
				Intent intent = new Intent(MainActivity24.this, Pause_24.class);
				startActivity(intent);
				// Switches to the pause screen without a transition animation.
				overridePendingTransition(0, 0);
				// Removes this screen, so going back from the pause screen does not return here.
				finish();
			}
		});
		
		ImageView saltar = (ImageView) findViewById(R.id.right);
		// This screen has no skip action, so the right arrow is hidden.
		saltar.setVisibility(View.GONE);
		
		ImageView close =(ImageView) findViewById(R.id.buttonClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The constructor builds and shows the dialog itself, so the reference is not used
				// afterwards.
				DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity24.this);
				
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
		
		//------------Contador----------
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Turning the bar 180 degrees makes it drain from the opposite end as the progress falls.
		progressBar.setRotation(180);
		
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		// Initialised before any cue is queued.
		ttsManager.init(this);
		// 35 * 1000 = 35000 ms, ticking every 100 ms; the label shows whole seconds, for example
		// 34900 ms shows 34.
		long time = duration * 1000;
		countDownTimer = new CountDownTimer(time, 100) {
			
			@Override
			public void onTick(long l) {
				// Uses the same flag check as the timer built by the continue button.
				if (!isPaused && !isCanceled) {
					textView.setText(String.valueOf(l / 1000));
					int progress = (int) (l / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = l;
				}else{
					cancel();
				}
			}
			
			@Override public void onFinish() {
				onCountdownFinish();
			}
		}.start();
		
		
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.isLoaded();
		
		// Requests a new ad each time the interstitial is closed.
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
			
			
		});
		
		requestNewInterstitial();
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
		// Back opens the exit confirmation instead of leaving, and pauses the countdown meanwhile.
		DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity24.this);
		
		
		gifImageView.stopAnimation();
		
		isPaused = true;
		
	}
	
	private void onCountdownFinish() {
		// Set first so that pressing continue cannot start a new timer after the end.
		isFinished = true;
		// Shows an empty bar and the end text in place of the seconds.
		progressBar.setProgress(0);
		textView.setText(R.string.end);
		
		
		gifImageView.stopAnimation();
		// Whistle and voice are each on by default when the preference is absent.
		if(sharedPref.getBoolean("pito",true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if(sharedPref.getBoolean("voz", true)){
			String end = getResources().getString(R.string.end);
			ttsManager.initQueue(end);
		}
	}
	
///////CUADRO DIALOGO///////////
private class DialogCerrarRutina{
	/**
	 * Builds and shows the exit confirmation. Dismissing it by its close or continue button, or by
	 * cancelling, leaves isPaused true, so the countdown stays stopped until the continue button
	 * on the screen is pressed.
	 */
	private DialogCerrarRutina(Context context) {
		final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// The transparent window background lets the custom layout set the dialog's visible shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
		
		ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
		Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
		Button buttoncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
		
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		buttonSalir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the level screen, shows the interstitial, stops the timer through
				// isCanceled, and then finishes this activity.
				startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
				mInterstitialAd.show();
				isCanceled = true;
				dialog.dismiss();
				finish();
			}
		});
		
		buttoncontinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.show();
	}
	
}
	
	//////Requisitos para AD mob///////
	private void requestNewInterstitial() {
		// Registers DEVICE_ID as a test device for this request.
		AdRequest adRequest = new AdRequest.Builder()
				                      .addTestDevice(DEVICE_ID).build();
		
		mInterstitialAd.loadAd(adRequest);
	}
	
	
	private void setUpBottomBanner() {
		AdRequest adRequest1 = new AdRequest.Builder()
				                       .addTestDevice(DEVICE_ID).build();
		
		mBottomBanner.loadAd(adRequest1);
		// The listener is attached after loadAd, and both callbacks do nothing.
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
		// Guards the call on mBottomBanner in case it was never assigned.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}
	
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		super.onPause();
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}
	
	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the banner when the activity is destroyed.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}
}
