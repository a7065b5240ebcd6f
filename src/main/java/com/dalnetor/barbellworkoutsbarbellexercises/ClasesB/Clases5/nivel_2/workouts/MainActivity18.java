/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise's animated GIF and
 * title, counts down 35 seconds with a seconds readout and a progress bar, and then opens the
 * following rest screen. Pause, continue, info, share, close and back all work through the shared
 * isPaused and isCanceled flags. The running timer checks them on every tick and cancels itself
 * when either is set, and continue builds a new timer from timeRemaining. Speech and whistle cues
 * follow the "voz" and "pito" preferences, and a bottom ad banner is loaded once and follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The timer state below lives only as long as this activity, which finishes itself whenever it
 * moves on to another workout screen.
 */
public class MainActivity18 extends AppCompatActivity {
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * isPaused is set by every interruption (pause, info, share, close, back), while isCanceled is
     * set only when leaving the screen; continue clears both.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by an active tick, so it can trail the real
     * remaining time by up to one 100 ms interval; continue restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioNext, ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        // These values are copied into final locals below so the info listener can hand them to
        // the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_10);
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_05);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before it is handed to the view; an IOException
        // is caught and ignored, so the screen carries on without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown, and nothing here resumes it on
                // return, so the user has to press continue.
                gifImageView.stopAnimation(); isPaused = true; Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);intent.putExtra("titulo", titulo);intent.putExtra("desc", desc);intent.putExtra("gif", gif);intent.putExtra("video", video);startActivity(intent);
            }

        });

    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // duration is in seconds: 35 gives 35000 ms for the first timer and a progress divisor of 35 *
    // 10 = 350.
    duration =	Integer.parseInt("35");
	((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {gifImageView.stopAnimation();isPaused = true;new DialogInfoSuperSet(MainActivity18.this);
            }
    	});

	mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner); setUpBottomBanner();
	
			((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	gifImageView.startAnimation();
                    isPaused = false;
                	isCanceled = false;


                    // resume the countdown from the remaining time
                    long millisInFuture = timeRemaining;
                    // A fresh timer is built on each resume because the old one cancels itself
                    // once it sees isPaused or isCanceled. If it is still running, it is
                    // cancelled first, so only one runs.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new CountDownTimer(millisInFuture, 100) {
                        public void onTick(long millisUntilFinished) {
                            if (!isPaused && !isCanceled) {
                        	// Progress is the share of the 35 s left on a 0–100 scale: 35000 / 350
                        	// = 100, 17500 / 350 = 50, 349 / 350 = 0. The readout truncates as
                        	// well, so 34999 ms shows 34.
                        	textView.setText(String.valueOf(millisUntilFinished / 1000));int progress = (int) (millisUntilFinished / (duration * 10));progressBar.setProgress(progress);timeRemaining = millisUntilFinished;
                        	
                            } else {
           	                this.cancel();
                            }
                        }
                        public void onFinish() {
                        	onCountdownFinish();
                        }
                    };
                	timer.start();

                    // "voz" defaults to true, so speech stays on unless the preference was stored
                    // as false.
                    if (sharedPref.getBoolean("voz", true)) {
                        String speechText = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(speechText);
                    }
                }
            });
			
			((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true)) {
                    	String speechText = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(speechText);
                    }
                	// The flag takes effect at the timer's next tick, which cancels it;
                	// timeRemaining keeps the last value for continue.
                	isPaused = true;
                }
            });

			((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {isPaused = true; isCanceled = true;
                	if (sharedPref.getBoolean("voz", true)) {
                    String speechText = getResources().getString(R.string.pausa)+ejercicioName;ttsManager.initQueue(speechText);
                    }
					// Left opens Pause_18, while right and the end of the countdown both open
					// Pause_19; a zero transition swaps screens without animation, and finish
					// removes this one from the back stack.
					Intent intent = new Intent(MainActivity18.this, Pause_18.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
                }
            });
			((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {isPaused = true; isCanceled = true;
                // The spoken cue names the next exercise, the same text onCountdownFinish speaks.
                if (sharedPref.getBoolean("voz", true)) {String speechText = getResources().getString(R.string.pausa)+ejercicioNext;ttsManager.initQueue(speechText);
                }
					Intent intent = new Intent(MainActivity18.this, Pause_19.class);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
                }
            });

			((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(MainActivity18.this);gifImageView.stopAnimation();isPaused = true;
				}
			});

			
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            gifImageView.stopAnimation();
        	// Sharing pauses the countdown like the other interruptions.
        	isPaused = true;Intent sendIntent = new Intent();sendIntent.setAction(Intent.ACTION_SEND);sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");sendIntent.setType("text/plain");startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
    	});

        // The 180 degree rotation flips the bar so it drains from the opposite end.
        progressBar = (ProgressBar) findViewById(R.id.progressBar); progressBar.setRotation(180);
		// The speech manager is created before the first timer starts, and click listeners cannot
		// run until onCreate returns, so every listener sees it set.
		textView = (TextView) findViewById(R.id.timer);ttsManager = new TTSManager();ttsManager.init(this);
		long millisInFuture = duration * 1000; // millisInFuture is total time in milliseconds until completion
		timer = new CountDownTimer(millisInFuture, 100) { // 100 is the update interval in milliseconds
  		public void onTick(long millisUntilFinished) {
  		if (!isPaused && !isCanceled) {
  		textView.setText(String.valueOf(millisUntilFinished / 1000));int progress = (int) (millisUntilFinished / (duration * 10));progressBar.setProgress(progress);timeRemaining = millisUntilFinished;
  		} else {this.cancel();
  		}
  		}
  		public void onFinish() {onCountdownFinish();
  		}
  		};
  		timer.start();}

    @Override
    protected void onStart() {super.onStart();
    // Only the GIF animation follows onStart and onStop; the countdown flags are left as they are.
    gifImageView.startAnimation();}

    @Override
    protected void onStop() {super.onStop();
    gifImageView.stopAnimation();}

    @Override
    public void onBackPressed() {
    	// Back never leaves directly; it pauses and asks through the close dialog.
    	DialogCerrarRutina cerrarDialog = new DialogCerrarRutina(this);
    	gifImageView.stopAnimation();
    	isPaused = true;
    }

/**
 * Builds, wires and shows the close-routine dialog in its constructor and keeps no state of its
 * own.
 */
private class DialogCerrarRutina {
     private DialogCerrarRutina(Context context) {
final Dialog dialog = new Dialog(context);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
// Since the dialog is cancelable, back closes it too; like the close and continue buttons, that
// leaves the countdown paused.
dialog.setCancelable(true);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
	ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
	Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
	Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
	buttonCerrar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
	buttonSalir.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This flag stops the countdown before the routine list opens.
			isCanceled = true;
			Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
			startActivity(intent);
			dialog.dismiss();
			finish();
		}
	});
	buttonContinuar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {dialog.dismiss();
		}
	});
dialog.show();
}
}


    /**
     * Countdown complete
     */
    private void onCountdownFinish() {progressBar.setProgress(0);

    // The whistle plays first, then speech, then navigation; "pito" also defaults to true.
    if (sharedPref.getBoolean("pito",true) == true) {
    SoundPool.playWhistle(getApplicationContext());}



    if (sharedPref.getBoolean("voz", true)) {
    String speechText = getResources().getString(R.string.pausa)+ejercicioNext;ttsManager.initQueue(speechText);}
		// Same destination as the right arrow.
		Intent intent = new Intent(MainActivity18.this, Pause_19.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	private AdView mBottomBanner;
	/**
	 * Passed to the ad request builder so that requests from this device are sent as test
	 * requests.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	/**
	 * One banner request is made per screen; the listener overrides only call through to super.
	 */
	private void setUpBottomBanner() {
		AdRequest request = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(request);

		mBottomBanner.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is resumed, paused and destroyed together with the activity.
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
