/*
 * Runs a ten-second "get ready" countdown before the next exercise of a giant set, showing that
 * exercise's name, animated GIF, a banner ad and a progress bar that empties as time runs out.
 * Every control that pauses, leaves or opens another screen only sets the shared isPaused or
 * isCanceled flags. The running timer reads those flags on each tick and stops itself.
 * timeRemaining carries the last ticked value so the continue button can build a fresh timer from
 * it. When a timer finishes, it optionally whistles and speaks the exercise name, then replaces
 * the task's screens with MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Countdown length in seconds; it is also the divisor base when remaining milliseconds are
     * turned into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Written by every button handler and read by each tick; true means the current timer should
     * cancel itself at its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (previous, next, exit); the continue button clears it along
     * with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; it stays 0 until the first such tick,
     * so resuming before then would build a zero-length timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

       
        // Both names come from the same resource here, so the "previous" button announces the same
        // name as the "next" button.
        ejercicio0Name = getResources().getString(R.string.barra_m2_8);
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read from assets into a byte array; if opening or reading fails, the
        // exception is swallowed and the screen works without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            //ERROR
        }

        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_02);

        // Final copies let the anonymous click listener below capture these values when it builds
        // the detail intent.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the GIF and setting isPaused halts the countdown at its next tick, so
                // the countdown does not run out while the detail screen is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //ANUNCIO BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Default preferences hold the "pito" (whistle) and "voz" (voice) switches that are
        // checked before each sound below; both default to on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // duration becomes 10, giving a 10000 ms countdown.
        String text = "10";
        duration = Integer.parseInt(text);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the opposite side, so the shrinking progress
        // value appears to drain in reverse.
        progressBar.setRotation(180); //180 reverse
        //TEXT VIEW CON EL N° DE SEGUNDOS
        textView = (TextView) findViewById(R.id.timer);

        //INICIALIZAR TEXT TO SPEECH
        ttsManager = new TTSManager();
        // The speech manager is created once here and reused by every announcement in this screen.
        ttsManager.init(this);

        //CONVERTIR SEGUNDOS A MILISEGUNDOS
        long millisInFuture = duration * 1000;
        // With duration 10, millisInFuture is 10 × 1000 = 10000, multiplied as int and then
        // widened; a 100 ms interval gives roughly one hundred ticks.
        long countDownInterval = 100;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opening the giant-set info dialog pauses the countdown; constructing the dialog object
        // is all the handler does, and the instance is not kept.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                //DIALOG CLASE INFO
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_24.this);
            }
        });

       // The initial timer; the reference is kept so the continue button can cancel it before
       // starting a replacement.
       countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
           @Override
           public void onTick(long remainingTime) {
               // Pausing and cancelling only set flags; the running timer notices them at its next
               // tick (within 100 ms) and stops itself here, so pausing needs no reference to the
               // timer.
               if (!isPaused && !isCanceled) {
                   // Integer division truncates the seconds, e.g. 9999 ms left shows "9".
                   textView.setText(String.valueOf(remainingTime / 1000));
                   // With duration 10 the divisor is 100, so 7500 ms left gives progress 75 and
                   // 10000 ms gives 100.
                   int progress = (int) (remainingTime / (duration * 10));
                   progressBar.setProgress(progress);
                   timeRemaining = remainingTime;
               } else {
                   cancel();
               }
           }

           @Override
           public void onFinish() {
               // The whistle and the spoken exercise name are independent; either, both or neither
               // may play depending on the two preferences.
               if (sharedPref.getBoolean("pito", true)) {
                   SoundPool.playWhistle(getApplicationContext());
               }
               if (sharedPref.getBoolean("voz", true)) {
                   String stringName = ejercicioName;
                   ttsManager.initQueue(stringName);
               }
               progressBar.setProgress(0);
               // CAMBIO DE ACTIVIDAD UNA VEZ TERMINADO EL TIEMPO
               Intent intent = new Intent(Pause_24.this, MainActivity24.class);
               startActivity(intent);
               overridePendingTransition(0, 0);
               // finishAffinity closes this screen and the ones beneath it in the task, so after
               // the countdown only MainActivity24 remains.
               finishAffinity();
           }
        }.start();

      //CLOSE BUTTON
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses; the dialog's continue button only dismisses it, so the
        // countdown stays paused until the continue icon is tapped.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //DIALOG CERRAR RUTINA
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE BUTTON
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown before the system chooser opens with a plain-text store
        // link.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                //GOOGLE PLAY
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: optionally speaks the resume phrase, restarts the GIF and
        // clears both flags before the new timer is created, so its first tick is not cancelled.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(value);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming builds a new timer from the saved remaining time instead of restarting
                // the old one, which has already cancelled itself. Each tap cancels any running
                // timer before starting another, so only one runs.
                long countDown = timeRemaining;
                long countDownInterval = 100;

                // Cancelling the old reference first keeps two timers from ticking and both
                // writing timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement uses the same tick logic, so progress keeps the same scale: 4300
                // ms left gives 43.
                countDownTimer = new CountDownTimer(countDown, countDownInterval) {
                    @Override
                    public void onTick(long remainingTime) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(remainingTime / 1000));
                            int progress = (int) (remainingTime / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = remainingTime;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String stringName = ejercicioName;
                            ttsManager.initQueue(stringName);
                        }
                        progressBar.setProgress(0);

                        // CAMBIO DE ACTIVIDAD UNA VEZ TERMINADO EL TIEMPO
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausing only sets the flag and stops the GIF; the timer cancels itself within one
        // interval, leaving timeRemaining at the last displayed value.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(value);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Setting both flags stops the timer before this screen closes, so its onFinish cannot
        // start another activity later; plain finish is used, so screens below this one stay.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String stringName = ejercicio0Name;
                    ttsManager.initQueue(stringName);
                }

                //RETORNO AL EJERCICIO ANTERIOR
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to MainActivity24, as the timer's
        // onFinish does, but with finish instead of finishAffinity.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String stringName = ejercicioName;
                    ttsManager.initQueue(stringName);
                }

                //AVANCE AL SIGUIENTE EJERCICIO
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The GIF is restarted whenever the screen becomes visible and stopped when it is hidden; the
     * countdown itself is not touched by these callbacks.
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
     * super is not called, so back never closes the screen directly; it opens the exit dialog and
     * pauses the countdown instead.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOG CERRAR RUTINA
    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less dialog with a transparent window background; the dialog
         * can be closed by tapping outside it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Declarar elementos del Dialog
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Marks the countdown cancelled, finishes this screen and opens the level's class
            // list.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                }
            });

            // Dismissing leaves isPaused true, so the countdown resumes only through the continue
            // icon.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Passed to addTestDevice so that one device receives test ads instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Requests a banner for the bottom ad view; both listener callbacks are empty, so load or
     * close events trigger nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });}

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // The banner is resumed, paused and destroyed along with the activity so its ad work
        // follows the screen's lifecycle.
        super.onResume();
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

    /** Called before the activity is destroyed **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
