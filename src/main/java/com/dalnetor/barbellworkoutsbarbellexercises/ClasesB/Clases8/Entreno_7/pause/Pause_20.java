/*
 * Runs a 60-second rest countdown before one exercise: it shows the exercise title, its animated
 * GIF from assets and a banner ad, then counts down on a text view and a progress bar. Two flags,
 * isPaused and isCanceled, are shared by every button handler and the timer. Handlers only set a
 * flag, and the running timer cancels itself on its next tick. timeRemaining keeps the last ticked
 * value, so the play button can build a fresh timer that resumes from that point. When the
 * countdown finishes, or forward is pressed, the screen opens MainActivity20. The back button
 * opens MainActivity19, and the exit dialog returns to Clase8ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private TextView textView;
    /**
     * Spoken when the back button leads to MainActivity19. It is loaded from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, share, pause, close and back-key handlers. The timer's onTick reads it and
     * cancels itself, so a pause takes effect on the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set only by the back and forward buttons and the dialog's exit button, where the screen is
     * being left. The play button clears it again together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Updated on every live tick. It is the only record the play button has of where the countdown
     * stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer counter;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // Poner el titulo del ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m2_10);
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";


        // información del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Gif animation
        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The GIF is read whole from the assets folder into memory. If it can't be opened, the
            // exception is swallowed and the rest of the screen still runs without animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }


        /// Poner el circulo
        ImageView icoCi = (ImageView) findViewById(R.id.ejer20);
        icoCi.setImageResource(R.drawable.ic_ejercicios);
        icoCi.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        // Foto
        ImageView iFoto = (ImageView) findViewById(R.id.image);
        iFoto.setImageResource(R.drawable.clases_b_10);

        // DETAIL
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String image = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout imagen = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. When the user returns, the timer
        // stays halted until the play button builds a new one.
        imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc);
                i.putExtra("gif", image);
                i.putExtra("video", video);
                startActivity(i);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // loadAd needs mBottomBanner to be assigned already, so this call must stay after
        // findViewById.
        setUpBottomBanner();

        //Siguiente ejercicio en...
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        // CountDowm

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds. It is routed through a string and parsed back to
        // an int.
        final String s = String.valueOf(60);
        duration = Integer.parseInt(s);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 60, this gives 60000 ms.
        long millisInfuture = duration * 1000;

        ImageView botoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        botoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase8Entreno7(Pause_20.this);
            }
        });

        // The second argument, 100, is the tick interval in ms. It keeps the progress bar smooth,
        // while the seconds text changes only once per second.
        counter = new CountDownTimer(millisInfuture, 100) {
            public void onTick(long millisUntilFinished) {
                        // Cancelling from inside onTick is the only way a pause or cancel stops
                        // this timer. Once cancelled, this timer is never restarted; the play
                        // button replaces it instead.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining ms to the range 0–100. With duration 60 the
                            // divisor is 600, so 60000 ms gives 100, 30000 ms gives 50 and 599 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    public void onFinish() {
                        // The "pito" and "voz" preferences both default to true when unset.
                        if(sharedPref.getBoolean("pito", true)) {
                            SoundPool.playWhistle(getApplicationContext());
                        }

                        if(sharedPref.getBoolean("voz", true)) {

                            String ejercicioName = Pause_20.this.ejercicioName;

                            ttsManager.initQueue(ejercicioName);
                        }


                        progressBar.setProgress(0);

                   // link with next exercise
                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity. MainActivity20 then starts on a cleared stack.
                        finishAffinity();
                    }

                };
                counter.start();

        //Boton de exit
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor builds and shows the dialog itself, so the reference is not kept
                // or used.
                DialogCerrarRutina ventana = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton de share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed plain-text store address through the system chooser. The
                // countdown is paused first, so it does not run on in the background.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String appUrl = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, appUrl);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        //Boton Play de continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks a resume phrase before restarting, when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {

                    String dialogoSi = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(dialogoSi);

                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last ticked value, not from the full duration.
                long millisInfuture = timeRemaining;

                // Cancels any timer still held in counter before a new one is assigned, so two
                // timers never drive the same views.
                if (counter != null) {
                    counter.cancel();
                }
                counter = new CountDownTimer(millisInfuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so a resumed bar continues from
                            // the same fraction it showed when paused.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // This finish path speaks the exercise name but plays no whistle, and then
                    // leaves the same way as the first timer.
                    public void onFinish() {

                        String ejercicioName = Pause_20.this.ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        // link with next exercise
                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };
                counter.start();
            }
        });

        //Boton Parar
        ImageView pausa = (ImageView) findViewById(R.id.pausa);

        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag. The timer stops at its next 100 ms tick, and
                // timeRemaining keeps the value from that last live tick.
                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String dialogoSi = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(dialogoSi);

                }

            }
        });


        //Boton Back
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set, so a later play press cannot matter: this activity finishes
                // below.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicio0Name);
                }

                Intent i = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so the activities below this one stay on
                // the stack.
                finish();
            }
        });


        //Boton Forward
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicioName);
                }

                // Jumps straight to the exercise without waiting for the countdown or playing the
                // whistle.
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after
        // DetailActivityClases closes. It does not restart the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden. It does not set isPaused, so the countdown
        // keeps running.
        gifImageView.stopAnimation();
    }

    //Dialog de cuando cierras
    private class DialogCerrarRutina {
        /**
         * Builds and shows an exit-confirmation dialog as a side effect of construction. Callers
         * also pause the countdown.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A colour int of 0x000000 has alpha 0, so the window background is fully transparent
            // and only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled makes any running timer cancel on its next tick, so its
                    // onFinish cannot later open MainActivity20 after the user has left.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno7.class));
                }
            });

            // Dismissing by this button, the close icon or back leaves isPaused set. The countdown
            // stays halted until the play button builds a new timer.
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
        // super is not called, so the back key never closes the screen directly. It always goes
        // through the exit dialog and pauses the countdown.
        DialogCerrarRutina ventana = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Requests an ad marked with the DEVICE_ID test device. The listener callbacks are empty, so
     * load and close events have no effect on the screen.
     */
    private void setUpBottomBanner() {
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

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks allow for a lifecycle call arriving when the banner was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses only the ad view. The countdown and the GIF are handled by their own flags
            // and by onStop.
            mBottomBanner.pause();
        }

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view's resources. Any timer still running is not cancelled here.
            mBottomBanner.destroy();
        }

    }


}
