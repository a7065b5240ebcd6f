/*
 * Runs a 60-second "get ready" countdown before the next exercise of this routine, showing its
 * animated GIF, title and a banner ad, then opens MainActivity17 when time runs out. A countdown
 * timer updates the seconds text and a progress bar. Pausing works by setting isPaused, which
 * makes the running timer cancel itself on its next tick; timeRemaining keeps the last tick's
 * value so the continue button can start a fresh timer from that point. The info, share, close and
 * back actions pause first, and the arrows jump to MainActivity16 or MainActivity17. The "pito"
 * and "voz" preferences decide whether a whistle and spoken text go with these steps.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Set to the same string resource as ejercicioName and spoken when the left arrow is pressed.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    /**
     * Read by every tick of the countdown: once true, the timer cancels itself on its next tick,
     * so pausing takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that a still-running timer cancels itself instead of
     * continuing to update this activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick; it stays 0 until the first tick runs, and the
     * continue button uses it as the length of the restarted countdown.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; it is also the divisor in the progress percentage, so the bar
     * always spans this full length even after a resume.
     */
    private int duration;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7); //anterior
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The GIF comes from the app's assets; if it can't be read, the exception is dropped
            // and the screen works without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView numEjer = findViewById(R.id.ejer17);
        numEjer.setImageResource(R.drawable.ic_ejercicios);
        numEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_11);

        // Final copies captured by the info listener below, holding the values set a few lines
        // above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it only resumes when the
                // continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds, giving 60 * 1000L = 60000 ms below; the long literal makes the
        // multiplication run in long arithmetic.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar reversed, so it empties from the other side as the
        // time drops.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS manager must be initialised before any initQueue call made by the timer or the
        // buttons.
        ttsManager.init(this);

        long milliSeconds = duration * 1000L;

        ImageView infoRutina = findViewById(R.id.buttonInfoClases);
        infoRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created only for its side effect; creating it builds and
                // shows the dialog.
                new DialogInfoClase11Entreno5(Pause_17.this);
            }
        });

        /*************** CONTADOR Preparate! *****************/
        countDownTimer = new CountDownTimer(milliSeconds, 100) {
           public void onTick(long millisUntilFinished) {
               // A paused or cancelled timer stops itself here; the text, bar and timeRemaining
               // keep the values from the last tick.
               if (isPaused || isCanceled) {
                   cancel();
               } else {
                   textView.setText(String.valueOf(millisUntilFinished / 1000));
                   // Maps the time left to 0–100: with duration 60 the divisor is 600, so 60000 ms
                   // gives 100 and 30000 ms gives 50.
                   int percentage = (int) (millisUntilFinished / (duration * 10));
                   progressBar.setProgress(percentage);
                   timeRemaining = millisUntilFinished;

               }
            }

           public void onFinish() {
               // Both preferences default to true when unset, so the whistle and voice are on
               // until turned off.
               if (sharedPref.getBoolean("pito", true)) {
                   SoundPool.playWhistle(getApplicationContext());
               }
               if (sharedPref.getBoolean("voz", true)) {
                   String text = ejercicioName;
                   ttsManager.initQueue(text);
               }
               progressBar.setProgress(0);


               Intent intent = new Intent(Pause_17.this, MainActivity17.class);
               startActivity(intent);
               overridePendingTransition(0, 0);
               // Unlike the arrow buttons, which call finish(), this closes every activity below
               // this one in the task, so MainActivity17 is left as the only one.
               finishAffinity();

           }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the dialog also pauses the countdown; dismissing it does not resume the
                // timer, so the continue button is the only way to resume.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sharing pauses the timer too, and it stays paused after returning from the
                // chooser.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last tick's value: pausing at 42350 ms starts a new timer of
                // 42350 ms, and the text shows 42 again.
                final long milliSeconds = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling the old timer before replacing the field prevents two timers from
                    // updating the same views.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first countdown, with percentages still based on the full
                // duration.
                countDownTimer = new CountDownTimer(milliSeconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;

                        }
                    }

                    public void onFinish() {
                        // This finish step checks only the voice setting, so no whistle is played
                        // when a resumed countdown ends.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);


                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer sees this flag on its next tick and cancels itself; timeRemaining then
                // holds the point to resume from.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });


                ImageView left = findViewById(R.id.left);
                left.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Setting both flags stops the running timer at its next tick, since this
                        // activity is finished right after.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {
                            // Speaks the name of the exercise the arrow leads to before opening
                            // MainActivity16.
                            String text = ejercicio0Name;
                            ttsManager.initQueue(text);
                        }


                        Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();

                    }
                });

                ImageView right = findViewById(R.id.right);
                right.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        isPaused = true;
                        // Skips the rest of the countdown and goes straight to MainActivity17, the
                        // same screen the timer would open at zero.
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });

        }

        @Override
        protected void onStart() {
            super.onStart();
            // Restarts the GIF when the activity becomes visible again; the countdown itself stays
            // paused if it was paused.
            gifImageView.startAnimation();

        }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation();
        }

        @Override
        public void onBackPressed() {
            // Back does not leave the screen at once; it pauses and asks for confirmation through
            // the exit dialog.
            new DialogCerrarRutina(Pause_17.this);
            gifImageView.stopAnimation();
            isPaused = true;
        }

        /**
         * Inner class so its buttons can set isCanceled and start activities on the enclosing
         * activity; the constructor builds and shows the dialog.
         */
        private class DialogCerrarRutina {

            private DialogCerrarRutina(Context context) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so tapping outside or pressing back simply closes the dialog, the
                // same as the close icon and the continue button.
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

                ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
                Button salir = dialog.findViewById(R.id.buttonSalir);
                Button continuarRutina = dialog.findViewById(R.id.buttonContinuar);


                cerrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                salir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stops any running timer at its next tick before this activity is
                        // finished and the routine screen is opened.
                        isCanceled = true;
                        finish();
                        // Opens the routine screen from the application context; finish() above
                        // does not stop this call from running.
                        startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));

                    }
                });

                continuarRutina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }

        private void setUpBottomBanner() {
            // The ad request marks this device ID as a test device.
            final String TEST_DEVICE = DEVICE_ID;

            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder()
                    // Add a test device to show Test Ads
                    .addTestDevice(TEST_DEVICE)
                    .build();

            // Load Ads into Banner Ads
            mBottomBanner.loadAd(adRequest);

            // Both callbacks are empty, so loading or closing an ad has no effect on the
            // countdown.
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

            if (mBottomBanner != null) {
                // The banner is paused, resumed and destroyed together with the activity so the ad
                // view follows its lifecycle; the null checks cover calls made before the banner
                // is found in onCreate.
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
