/*
 * Runs one timed exercise screen: it shows the exercise name and an animated GIF read from the
 * assets, counts down 35 seconds on a progress bar and a seconds label, and then opens Pause_20.
 * The flags isPaused and isCanceled are shared by the button handlers and the timer: handlers set
 * them, and on its next tick the timer cancels itself, leaving the last tick's time in
 * timeRemaining for the continue button to restart from. Speech and a whistle are each gated by a
 * preference that defaults to on. The close button and the back key open an inner dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity{


    private AdView mBottomBanner;
	
	/**
	 * Passed to the ad request builder as a test device, so ads on the matching device are served
	 * as test ads.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	
	
    private GifImageView gifImageView;

    private TextView textView;

    private ProgressBar progressBar;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
	
    /**
     * Length of the countdown in seconds. It sets the timer's total time and also scales the
     * progress bar, so both stay in step.
     */
    private int duration;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Set by every handler that should halt the countdown. The timer only checks it on its next
     * tick, so up to one 100 ms interval passes before it stops.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left. Unlike isPaused, only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. The continue button restarts
     * the timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is read from the same string resource as ejercicioName, so both spoken
        // cues announce this text.
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);


        // Header image of the screen, filled with a fixed drawable.
        ImageView imageView = (ImageView) findViewById(R.id.image);

        imageView.setImageResource(R.drawable.clases_b_10);
        // cambia el título para el activity
        TextView nombreAct = (TextView) findViewById(R.id.titulo);
        nombreAct.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory, because the view takes its bytes rather than a
        // stream. If the asset can't be opened, the exception is swallowed and the screen runs
        // without an animation.
        InputStream is = null;
        try {
            is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Copies taken now for the info listener, which passes them to the detail screen as
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView iconoEjer = (ImageView) findViewById(R.id.ejer19);

        iconoEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. It stays paused on return until
                // the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                // The extra keys "titulo", "desc", "gif" and "video" must match the keys that
                // DetailActivityClases reads.
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class );
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds: the first timer runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoWeider = (ImageView) findViewById(R.id.buttonInfoClases);
        infoWeider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno2(MainActivity19.this);
            }
        });

        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        // Continue button, the only control that clears both flags and resumes the countdown.
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // timeRemaining es el tiempo que quedó en ms
                long time = timeRemaining;
                // ticks every 100 ms; progress runs from 100 down to 0 over the full duration
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(time, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50.
                            int prog = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(prog);

                            timeRemaining = millisUntilFinished;

                        } else {
                            // Reached once a pause or cancel flag is set. The tick ends without
                            // touching timeRemaining, so the paused time is kept.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Spoken cue only if the "voz" preference is true or has never been stored.
                if ( sharedPref.getBoolean("voz", true) ) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if ( sharedPref.getBoolean("voz", true) ) {
                    String pausameds = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausameds);
                }

                // The timer reads this flag on its next tick and cancels itself; the GIF is
                // stopped here directly.
                isPaused = true;

            }
        });

        // The left arrow ends this exercise early and opens Pause_19. Both flags are set first, so
        // the running timer cancels on its next tick and does not fire onCountdownFinish as well.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if ( sharedPref.getBoolean("voz", true) ) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerSig = ejercicioName;
                    ttsManager.initQueue(pausa + ejerSig);
                }

                // The transition animation is turned off, and finish() drops this screen so the
                // back key doesn't return to it.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // The right arrow does the same as the left one but opens Pause_20, the same screen the
        // countdown opens when it runs out.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if ( sharedPref.getBoolean("voz", true) ) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerSig = ejercicioNext;
                    ttsManager.initQueue(pausa + ejerSig);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown paused. Dismissing the dialog does not
                // resume it, so the user must press continue.
                new DialogCerrarRutina(MainActivity19.this);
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
                // Hands a plain text store link to any app chosen from the system share chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent,"Share with"));
            }

        });

        // These views and the speech manager are assigned before the first timer starts below,
        // because its ticks and the handlers write to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains from the opposite end as progress drops from 100
        // to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        timer = new CountDownTimer(this.duration*1000, 100) {
	
	    @Override
	    public void onTick(long millisUntilFinished) {
	        if (!isPaused && !isCanceled) {

	        	// Integer division truncates, so 34999 ms shows 34 and the label reads 0 during
	        	// the last second.
	        	textView.setText(String.valueOf(millisUntilFinished / 1000));

	            int prog = (int)(millisUntilFinished / (duration * 10));
	            progressBar.setProgress(prog);

	            timeRemaining = millisUntilFinished;

	        } else {
	            cancel();
	        }
	    }
	
	    @Override
	    public void onFinish() {
	        onCountdownFinish();
	    }
	};
	// Started last in onCreate, once every view the ticks update is assigned.
	timer.start();
	
}


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the activity is visible. This does not
        // clear isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly. It opens the same confirmation dialog as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close confirmation dialog in its constructor. Callers only create it
     * and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            //CUADRO DE DIALOGO DE CERRAR
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The dialog's own window background is made transparent so only the custom layout is
            // drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The countdown stays
            // paused, as set by the caller.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops the running timer on its next tick before the routine screen is
                    // opened.
                    isCanceled = true;
                    // Opens the routine screen and finishes this one, leaving the exercise.
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    /**
     * gets called when the countdown is finished.
     * TIMER PARA PASAR AL SIGUIENTE EJERCICIO
     */
    private void onCountdownFinish() {

        // Clears the bar, since the last tick can leave it a little above zero.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference is stored as false.
        if ( sharedPref.getBoolean("pito", true) ) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if ( sharedPref.getBoolean("voz", true) ) {
            String pausa = getResources().getString(R.string.pausa);
            String ejerSig = ejercicioNext;
            ttsManager.initQueue(pausa + ejerSig);
        }

        // Same hand-off as the right arrow: Pause_20 opens with no animation, and finish() removes
        // this screen from the back stack.
        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    //////GOOGLE ADMOB
    private void setUpBottomBanner() {
        // Builds one request and loads it into the bottom banner. The listener's callbacks are
        // empty, so ad events change nothing on this screen.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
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
        // The lifecycle hooks below forward resume, pause and destroy to the banner. The null
        // checks cover callbacks that run when no banner was found in the layout.
        if(mBottomBanner!=null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
