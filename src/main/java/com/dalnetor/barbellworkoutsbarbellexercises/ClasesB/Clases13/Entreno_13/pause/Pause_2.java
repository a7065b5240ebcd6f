/*
 * Runs a 60-second countdown between two workout screens, showing the name, looping GIF and banner
 * ad for the exercise that follows while a progress bar and a seconds label drain. onCreate wires
 * everything: it loads the GIF, starts a CountDownTimer, and attaches button listeners that share
 * the isPaused, isCanceled and timeRemaining fields with the timer's tick callback. Pausing only
 * sets a flag, and the running timer cancels itself on its next tick; the continue button then
 * builds a fresh timer from timeRemaining. When the countdown ends, or the user skips forward or
 * back, the activity opens MainActivity2 or MainActivity1 and closes itself, and the exit dialog
 * can leave the routine while showing an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Holds the "pito" (whistle) and "voz" (voice) switches; both are read with a default of true,
     * so the sound and the speech play unless they have been turned off.
     */
    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds; it also sets the divisor of the progress formula, so changing
     * it rescales both the timer and the bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;

    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    /**
     * Every timer's onTick reads these two flags; setting either one makes the running timer
     * cancel itself on its next tick rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds recorded by the last tick that was neither paused nor canceled; the
     * continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Only the newest timer is kept here, and the continue button cancels it before replacing it,
     * so two timers never update the views at the same time.
     */
    private CountDownTimer countDownTimer;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rotation would recreate the activity and run onCreate again, which would restart the
        // countdown from its full length.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		// Holds the same string as ejercicioName here, but it is the name spoken when the user
		// steps back to the previous screen.
		ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset is missing or unreadable, the IOException is swallowed, the GIF area stays
        // blank and the countdown still starts.
        try {
            // Cargar el gif en un array de bytes
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            // Asignar los bytes al gifImageView y empezar la animación
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

		ImageView ejer2 = (ImageView) findViewById(R.id.ejer2);
		ejer2.setImageResource(R.drawable.ic_ejercicios);
		ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
		
        // Copied into final locals because the anonymous listener classes below may capture only
        // final local variables.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown stays paused while the detail screen is open and after returning,
                // until the continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Sound output
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms.
        long durationInMilliSeconds = (duration) * 1000;

        ImageView infoCasas = (ImageView) findViewById(R.id.buttonInfoClases);
        infoCasas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno13 dialogInfoClase13Entreno13 = new DialogInfoClase13Entreno13(Pause_2.this);
            }
        });

        // The first timer covers the full 60000 ms and starts as soon as onCreate reaches this
        // point.
        countDownTimer = new CountDownTimer(durationInMilliSeconds, 100) {


            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto a percentage: with duration 60 the divisor is
                    // 600, so 60000 ms gives 100, 30000 ms gives 50, and 599 ms or less gives 0.
                    int pizza = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(pizza);
                    // Saved only on running ticks, so after a pause this holds the point at which
                    // the countdown resumes.
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();  // Si pause o canceled es true, cancelo este CountDown
                }
            }

            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String sTo = ejercicioName;
                    ttsManager.initQueue(sTo);
                }
                progressBar.setProgress(0);

                Intent startNewActivity = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(startNewActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, so Back on the next exercise does not return to
                // this countdown.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                // While the exit dialog is showing, the countdown is paused; dismissing the dialog
                // with its close or continue button leaves it paused until the continue button on
                // this screen is pressed.
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume phrase before the new timer starts, and only when voice is
                // switched on.
                if (sharedPref.getBoolean("voz", true)) {
                    String sTo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sTo);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer may still be live, either because its next tick has not yet seen a
                // pause or because continue was pressed without pausing; cancelling it first
                // avoids two timers driving the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar resumes where it
                            // stopped; for example, 42000 ms left gives 70.
                            int pizza = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(pizza);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel(); // Si pause o canceled es true, cancelo este CountDown
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String sTo = ejercicioName;
                            ttsManager.initQueue(sTo);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the timer itself stops on its next tick, and timeRemaining
                // keeps the last running value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sTo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sTo);
                }
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that a tick arriving after finish() cancels the timer
                // instead of letting it run on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sTo = ejercicio0Name;
                    ttsManager.initQueue(sTo);
                }

                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so only this screen closes when
                // skipping.
                finish();
            }
        });


        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sTo = ejercicioName;
                    ttsManager.initQueue(sTo);
                }

                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // After each close, the listener loads a fresh ad, so one can be ready the next time the
        // user leaves through the exit dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
	
	/**
	 * Restarts the GIF whenever the screen becomes visible again, for example on returning from
	 * the detail screen; onStop stops it while the screen is hidden.
	 */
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
	
	/**
	 * Does not call super, so Back never closes the screen directly; it pauses the countdown and
	 * asks for confirmation through the exit dialog.
	 */
	public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog, and callers keep no reference to it; as an inner
     * class it can reach the activity's fields, startActivity and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context contexto) {

            final Dialog dialog = new Dialog(contexto);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes with Back or a tap outside it, which has
            // the same effect as its close button and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the routine's overview screen, shows the interstitial and marks the
                    // countdown canceled so a pending tick stops the timer, then closes this
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; //Cambiar por el propio
    /**
     * Called once from onCreate and again after every interstitial close; each call builds a new
     * request that carries DEVICE_ID as a test device.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner with the same kind of test-device request; both listener callbacks are
     * empty.
     */
    private void setUpBottomBanner() {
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

    public void onResume() {
        super.onResume();
        // The null check covers a layout in which findViewById found no banner view; otherwise the
        // banner's resume, pause and destroy follow the activity's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
