/*
 * Runs one timed exercise screen of a workout. It shows the exercise's name, an animated GIF read
 * from assets and a 35-second countdown on a progress ring, then moves on to a pause screen.
 * onCreate wires every control and starts the first countdown. The isPaused and isCanceled flags
 * are shared between the click handlers and each timer's onTick: once either flag is set, the
 * timer cancels itself on its next tick, and timeRemaining keeps the last shown time so the
 * continue button can start a new timer from that point. Spoken cues follow the "voz" preference
 * and the whistle follows "pito", both read with a default of true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {
    private GifImageView gifImageView;

	/**
	 * Length of the countdown in seconds, set to 35 in onCreate; the timers and the progress
	 * formula both divide by it, so it must be set before any timer starts.
	 */
	private int duration;
	private ProgressBar progressBar;
	private TextView textView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Created near the end of onCreate, before the first timer starts; every spoken cue below
     * queues text on it.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Set by any action that takes the user's attention away (info, help, pause, close, share,
     * navigation) and cleared only by the continue button; a running timer checks it on each tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick shown while running; the continue button starts its
     * new timer from this value, so a resumed run picks up at the second last displayed.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name, description, asset file, video id and next exercise's name are fixed for this
        // screen; the name and next name are also spoken when moving between screens.
        ejercicioName = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        ejercicioGif = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        //INICIO COLOCO IMAGEN ----------------------------------------------------------
        //------------------------------------------------------------------------------
        ImageView capa1 = (ImageView) findViewById(R.id.image);
        capa1.setImageResource(R.drawable.clases_b_11);
        //------------------------------------------------------------------------------
        //FIN

        //INICIO NOMBRE EJERCICIO ----------------------------------------------------------
        //------------------------------------------------------------------------------
        TextView nombre_rutina = (TextView) findViewById(R.id.titulo);
        nombre_rutina.setText(ejercicioName);
        //------------------------------------------------------------------------------
        //FIN

        //INICIO MUESTRO GIF ----------------------------------------------------------
        //------------------------------------------------------------------------------
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //Coloco gif como en assets
        try {
            // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
            // cannot be opened, the exception is caught and the screen carries on without the
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //------------------------------------------------------------------------------
        //FIN

        //INICIO LLAMO DATOS PARA DESCRIPCION Y VIDEO ----------------------------------------------------------
        //------------------------------------------------------------------------------

        final String title = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //------------------------------------------------------------------------------
        //FIN

        //INICIO MUESTRO IMAGEN DE ENTRENAMIENTO ----------------------------------------------------------
        //------------------------------------------------------------------------------
        ImageView capa2 = (ImageView) findViewById(R.id.ejer25);
        capa2.setImageResource(R.drawable.ic_tool_8);
        //------------------------------------------------------------------------------
        //FIN

        //INICIO MUESTRO LA INFORMACION DEL EJERCICIO ----------------------------------------------------------
        //------------------------------------------------------------------------------
        LinearLayout info_ejercicio = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses both the GIF and the countdown; they stay paused until
        // the continue button is pressed, because returning here does not clear isPaused.
        info_ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity25.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        //------------------------------------------------------------------------------
        //FIN

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Tiempo para termminar el circulo
		duration = Integer.parseInt("35");
        //InicioPopUp de como es el entrenamiento
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        // Shows the giant-set help dialog and pauses the same way as the info panel.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity25.this);
            }
        });
        //------------------------------------------------------------------------------
        //FIN

        /* Banner de Google*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned on the line above, since setUpBottomBanner uses
        // that field.
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resuming clears both flags before the new timer starts; otherwise its first tick
                // would see a stale flag and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The local copy shadows the field so the value passed to the constructor is the
                // saved time, while onTick writes back to the field through MainActivity25.this.
                long timeRemaining = MainActivity25.this.timeRemaining;
                // Each press of continue cancels the earlier timer before starting another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A fresh timer is needed because a paused one has already cancelled itself. It
                // counts down from the saved milliseconds in 100 ms steps, with the same tick and
                // finish logic as the first timer in onCreate.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long timeRemaining) {
                        /* UPDATE CONTENT
                         * */
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            //TEMPO DEL TIMEPO PARA TERMNAR CIRCULO
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity25.this.timeRemaining = timeRemaining;
                        }else {
                            // Pausing does not stop the timer directly; it stops here on the next
                            // tick, at most about 100 ms after the flag is set.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Reproduce sonido
                if (sharedPref.getBoolean("voz", true)) {
                    // The resume phrase is spoken only when voice cues are on.
                    String value = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(value);
                }
            }
        });

        //INICIO PAUSO ENTRENAMIENTO
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        // Stops the animation and sets the flag; the timer itself ends on its next tick, and
        // timeRemaining keeps the last value shown.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Reproduce sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(value);
                }
                isPaused = true;
            }
        });
        //------------------------------------------------------------------------------
        //FIN

        //INICIO EJERCICIOS ANTES Y DESPUES DE LA INFORMACION
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick and cannot reach
                // onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                // Reproduce sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa);
                    String ejer_name = ejercicioName;
                    String text = value + ejer_name;
                    ttsManager.initQueue(text);
                }

                // The left arrow goes to Pause_25 and speaks this exercise's name, while the right
                // arrow and the normal finish go to Pause_26 and speak the next exercise's name.
                Intent call_pause25 = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(call_pause25);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so Back on the pause screen
                // does not return to a half-run timer; the transition override turns off the
                // switch animation.
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, but aimed at the following screen.
                isPaused = true;
                isCanceled = true;
                // Reproduce sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa);
                    String ejer_name = ejercicioNext;
                    String text = value + ejer_name;
                    ttsManager.initQueue(text);
                }

                Intent call_pause26 = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(call_pause26);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //------------------------------------------------------------------------------
        //FIN

        //INICIO BOTON CERRAR VENTANA
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the close dialog pauses the workout; choosing to stay just dismisses the
                // dialog, so the continue button is still needed to resume.
                new DialogCerrarRutina(MainActivity25.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        //------------------------------------------------------------------------------
        //FIN BOTON CERRAR VENTANA

        //INICIO COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app's store page through the system chooser,
                // pausing the workout first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="
                        + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //------------------------------------------------------------------------------
        //FIN COMPARTIR

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		//ROTO 180 GRADOS EL TIMER
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		// The TTS engine is initialised here, before the first timer starts; every spoken cue
		// above runs from a click or the timer's finish, all of which can only happen after
		// onCreate returns.
		ttsManager = new TTSManager();
		ttsManager.init(this);

        // Seconds to milliseconds: 35 * 1000 = 35000 ms.
        long duration2 = duration * 1000;
		countDownTimer = new CountDownTimer(duration2, 100) {
			@Override
			public void onTick(long timeRemaining) {
                /* UPDATE CONTENT
                 * */
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    //TEMPO DEL TIMEPO PARA TERMNAR CIRCULO
                    int progress = (int) (timeRemaining / (duration * 10));
                    // Progress is remaining ms divided by duration*10, which runs from 100 down to
                    // 0: with 35 s, 35000/350 = 100 at the start, 17500/350 = 50 halfway and 0 at
                    // the end.
                    progressBar.setProgress(progress);
                    MainActivity25.this.timeRemaining = timeRemaining;
                }else {
                    cancel();
                }
			}

			@Override
			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
	}

    //INICIO GIF PAUSA Y RESUME
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden; the countdown is not paused here.
        gifImageView.stopAnimation();
    }

    //BOTON CERRAR POP UP
    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it opens the same close dialog as the close button and
        // pauses the workout.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //------------------------------------------------------------------------------
    //FIN

    //INICIO POPUP PREGUNTAR SI DESEA SALIR DEL ENTRENAMIENTO
    private class DialogCerrarRutina {

        /**
         * The dialog is built and shown entirely in this constructor, so creating an instance is
         * enough to display it; callers keep no reference to it.
         */
        private DialogCerrarRutina(final Context con) {
            final Dialog d = new Dialog(con);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(true);
            // A colour value of 0 is fully transparent, so only the layout's own shapes are drawn
            // and the window's default background does not show.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = (ImageView) d.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) d.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) d.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the workout cancelled so no later timer tick updates views or reaches
                    // the finish handler after this activity is gone.
                    isCanceled = true;
                    // Leaving goes back to the workout's own screen rather than to whatever screen
                    // was open before this one.
                    Intent Main = new Intent(getApplicationContext(), Clase11ActivityEntreno3.class);
                    startActivity(Main);
                    d.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; the workout stays paused until the continue button
            // on the main screen is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
        }
    }
    //------------------------------------------------------------------------------
    //FIN

    //INICIO CUANDO TERMINE EL CIRCULO
    private void onCountdownFinish() {
        // Clears the ring, since the last tick before the timer ends may have left a small value
        // showing.
        progressBar.setProgress(0);
        // Reproduce sonido
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle and the spoken cue are controlled separately, so either, both or neither
            // may play.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String value = getResources().getString(R.string.pausa);
            String ejer_name = ejercicioNext;
            String text = value + ejer_name;
            ttsManager.initQueue(text);
        }

        // A completed countdown goes to the same pause screen as the right arrow, then finishes
        // this activity.
        Intent call_pause26 = new Intent(MainActivity25.this, Pause_26.class);
        startActivity(call_pause26);
        overridePendingTransition(0, 0);
        finish();
    }
    //------------------------------------------------------------------------------
    //FIN

    /*MANEJAR COMPLEMENTO DE IMPLEMENTACION DE GOOGLELE
    */

    private void setUpBottomBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has been called, and both of its callbacks are
        // empty.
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
        // Each lifecycle call is forwarded to the banner only when it exists, pausing and resuming
        // its loading and ending with destroy.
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
