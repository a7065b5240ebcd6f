/*
 * Runs a 90-second countdown screen that shows one exercise's title and GIF and tracks time with a
 * number and a progress bar. When time runs out it moves on to MainActivity10, and the left and
 * right arrows jump to MainActivity9 or MainActivity10 at once. The flags isPaused and isCanceled
 * are shared by every button handler and the timer: a handler sets a flag, and the running timer
 * cancels itself on its next tick after storing the time left in timeRemaining. Only the continuar
 * button clears both flags and starts a fresh timer from timeRemaining. Speech through TTSManager
 * is gated by the "voz" preference and the whistle by "pito", while a banner and an interstitial
 * ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, set to 90 in onCreate. It is also the base of the progress
     * divisor duration * 10.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * ejercicioName is spoken when moving on to MainActivity10, and ejercicio0Name when going back
     * to MainActivity9.
     */
    String ejercicioName, ejercicio0Name;
    String ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Registered as a test device on every ad request built in this class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Set by every handler that interrupts the countdown and read on each tick. The timer
     * therefore stops at its next tick, not at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set only by the left and right arrows and by the exit button in DialogCerrarRutina; cleared
     * only by continuar.
     */
    private boolean isCanceled = false; // Bandera para cancelar el contador
    /**
     * Written only on ticks that run, so after a pause it holds the last completed tick's value,
     * not the exact click time. It stays 0 until the first tick.
     */
    private long timeRemaining = 0; // Tiempo restante del contador en milisegundos
    /**
     * Holds the first timer until continuar replaces it, after cancelling the old instance.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // This pair matches rows three and four of DialogInfoGiantSet, the exercise before and the
        // one named on this screen.
        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);
        gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        // A missing or unreadable asset is caught here and leaves the view without animation,
        // while the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageViewIcon = (ImageView) findViewById(R.id.ejer10);
        imageViewIcon.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in colorRojo.
        imageViewIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageViewGrafico = (ImageView) findViewById(R.id.image);
        imageViewGrafico.setImageResource(R.drawable.clases_b_07);

        // Final copies so the anonymous listener below can capture them as intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        // Opens the details screen and pauses. Coming back does not resume the countdown; only
        // continuar does.
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Mostrar banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner at once. Its lifecycle is forwarded in onResume, onPause and onDestroy.
        setUpBottomBanner();

        TextView textViewInfo = (TextView) findViewById(R.id.textPausa);
        textViewInfo.setText(R.string.preparate);

        // Supplies the "pito" and "voz" switches, which are read at the moment of each whistle or
        // speech, and each counts as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String altura = "90";
        // duration comes from the fixed string "90", so every countdown lasts 90 s, and finaltime
        // below is 90 × 1000 = 90 000 ms.
        duration = Integer.parseInt(altura);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised here, before any initQueue call in the handlers and timers below.
        ttsManager.init(this);

        long finaltime = duration * 1000;

        ImageView imageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses and opens DialogInfoGiantSet. That dialog's close button only dismisses it, so
        // the countdown stays paused until continuar.
        imageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfo = new DialogInfoGiantSet(Pause_10.this);
            }
        });

        // The fully qualified name is the same helper class that the import makes available, so
        // the short name used in continuar refers to it too. The timer gets 90 000 ms and 100 as
        // its second argument and starts right away.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(finaltime, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A set flag makes the timer cancel itself here rather than at the click, so
                // timeRemaining keeps the value of the last tick before the flag was set.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 900, so 90 000 ms maps to 100, 45 000 ms to
                    // 50, and anything under 900 ms to 0. The quotient never exceeds 100 for this
                    // timer's range.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel(); // Cancelar el contador si está en pausa o cancelado
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken name each play only if their preference is true or
                // unset.
                if(sharedPref.getBoolean("pito",true)){ SoundPool.playWhistle(getApplicationContext());}
                if(sharedPref.getBoolean("voz",true)){
                    String mySpeakTxt = ejercicioName;
                    ttsManager.initQueue(mySpeakTxt);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from MainActivity10 does not return to them.
                finishAffinity();
            }
        }.start();

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows from its constructor. The flag set next stops the timer on its
                // next tick, whichever dialog button is then pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing first means the countdown cannot run out while the share chooser is
                // open.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Clearing both flags before creating the new timer matters: with either still true, its
        // first tick would cancel it at once. The previous timer is cancelled first, so only one
        // runs.
        ImageView imageViewPlay = (ImageView) findViewById(R.id.continuar);
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(sharedPref.getBoolean("voz",true)){
                    String mySpeakTxt = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mySpeakTxt);
                }
                gifImageView.startAnimation();
                isPaused = false; // Indicar que no está en pausa
                isCanceled = false; // Indicar que el contador no está cancelado

                // Reanudar el contador desde el tiempo restante
                long timeRemainingCopy = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from timeRemaining. For example, 42 300 ms left resumes the display
                // at 42 s and the progress at 47 (42 300 / 900). Its onFinish plays no whistle; it
                // only speaks, if "voz" allows, and then moves on as the first timer does.
                countDownTimer = new CountDownTimer(timeRemainingCopy, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            cancel(); // Cancelar el contador si está en pausa o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(sharedPref.getBoolean("voz",true)){
                            String mySpeakTxt = ejercicioName;
                            ttsManager.initQueue(mySpeakTxt);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView imageViewPause = (ImageView) findViewById(R.id.pausa);
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pressing again only repeats the spoken prompt; the flag stays true and the timer
                // stays cancelled.
                isPaused = true; // Indicar que el contador está en pausa
                if(sharedPref.getBoolean("voz",true)){
                    String mySpeakTxt = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mySpeakTxt);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so the running timer cancels on its next tick and cannot
                // reach onFinish after this screen is left. finish() closes only this activity,
                // unlike finishAffinity in onFinish.
                isPaused = true; // Indicar que el contador está en pausa
                isCanceled = true; // Indicar que el contador está cancelado
                if(sharedPref.getBoolean("voz",true)){
                    String mySpeakTxt = ejercicio0Name;
                    ttsManager.initQueue(mySpeakTxt);
                }
                Intent intent = new Intent(
                        Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same as left, but skips ahead to MainActivity10 without waiting for the
                // countdown.
                isPaused = true; // Indicar que el contador está en pausa
                isCanceled = true; // Indicar que el contador está cancelado
                if(sharedPref.getBoolean("voz",true)){
                    String mySpeakTxt = ejercicioName;
                    ttsManager.initQueue(mySpeakTxt);
                }
                Intent intent = new Intent(
                        Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        if (!mInterstitialAd.isLoaded()) {}

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // First load; the show() call in DialogCerrarRutina relies on it having completed.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after
        // DetailActivityClases, but leaves isPaused as the handlers set it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isPaused is not touched here, so leaving the screen stops only the animation and not a
        // running countdown.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called once from onCreate and again after every interstitial close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    // mostrar banner
    private void setUpBottomBanner() {
        // Builds the same test-device request as requestNewInterstitial; both listener callbacks
        // are empty.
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

    // mostrar intersticial
    private class DialogCerrarRutina {
        /**
         * A non-static inner class, so its listeners can call startActivity, finish and set
         * isCanceled on the enclosing Pause_10. As with DialogInfoGiantSet, all work happens in
         * the constructor.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
            );

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Starts the routine screen first, then shows the
                                                   // interstitial, and finishes this activity last.
                                                   startActivity(
                                                           new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));

                                                   mInterstitialAd.show();
                                                   // Setting isCanceled stops any timer still ticking,
                                                   // so it cannot fire onFinish and jump to the next
                                                   // exercise after the user chose to exit.
                                                   isCanceled = true;
                                                   dialog.dismiss();
                                                   finish();
                                               }
                                           }
            );

            // Only dismisses. The countdown stays paused until the screen's own continuar button
            // is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       dialog.dismiss();
                                                   }
                                               }
            );

            dialog.show();
        }
    }

    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the banner; onPause and onDestroy below do the same
        // for pause and teardown.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
