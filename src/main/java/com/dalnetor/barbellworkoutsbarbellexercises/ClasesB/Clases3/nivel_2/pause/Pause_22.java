/*
 * Shows a ten-second rest countdown that ends by opening MainActivity22, with the name,
 * description and animated GIF of that exercise loaded from string resources and assets. A
 * CountDownTimer updates a text timer and a progress bar every 100 ms. When it finishes, it
 * optionally whistles and speaks the exercise name, then opens MainActivity22. The buttons for
 * info, share, pause, close and back all pause by setting isPaused, which the running timer checks
 * on its next tick before cancelling itself. Continue clears the flags and builds a fresh timer
 * from the saved timeRemaining, and the left and right buttons skip straight to MainActivity21 or
 * MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set to true by every button that interrupts the rest. The timer's onTick reads it and
     * cancels itself, and only the Continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen through the left, right or quit buttons. It stops the
     * timer the same way as isPaused and is cleared again by Continue.
     */
    private boolean isCanceled = false;
    /**
     * Holds the millisUntilFinished value from the last tick that ran. Continue restarts from this
     * value, so a pause loses at most the part of one 100 ms tick that had not yet been counted.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request in setUpBottomBanner so that this device is registered as a test
     * device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The first name is spoken only when the left button goes back to MainActivity21. The
        // second name is spoken when the countdown finishes and when the right button is pressed.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        // An asset path, read below into the GIF view and also passed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m3_20.gif";
        ejercicioVideo = "1FDYUAsPMV8";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory first. If the asset is missing or unreadable, the
        // IOException is swallowed and the view simply shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces all of its colour with the red colour
        // resource.
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout linearLayout = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown but does not resume it on return, so the
        // user must press Continue.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent start = new Intent(Pause_22.this, DetailActivityClases.class);
                start.putExtra("titulo", titulo);
                start.putExtra("desc", desc);
                start.putExtra("gif", gif);
                start.putExtra("video", video);
                startActivity(start);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textEjercicio = findViewById(R.id.textPausa);
        textEjercicio.setText(R.string.preparate);

        // Instantiating the SharedPreferences class
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 10 seconds. The value also serves as the divisor when progress is mapped, so
        // changing it changes both the total time and the progress scale.
        String str = "10";
        duration = Integer.parseInt(str);

        /*
         * Reversing the progressBar drawable
         * to start the progress bar from full
         */
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        // initialize TTS manager
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 10 seconds × 1000 gives 10000 ms for the first timer.
        final long durationMillis = (long) ((duration) * 1000);

        ImageView relativeLayout = findViewById(R.id.buttonInfoClases);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_22.this);
            }
        });

        // Ticks every 100 ms, so the text and bar update ten times a second.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause takes effect here, on the next tick, rather than in the button handler.
                // Until then timeRemaining keeps the last value that was shown.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds. For example, 9950 ms displays "9".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // ms / (duration × 10) is ms / 100 when duration is 10. So 10000 ms maps to
                    // 100, 7350 ms to 73 and 99 ms to 0, which gives the bar a 0–100 scale that
                    // falls about 1 per tick.
                    int secondsRemaining = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(secondsRemaining);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // A missing preference counts as true, so the whistle and the voice are on by
                // default.
                final Boolean pitoBol = sharedPref.getBoolean("pito", true);
                if (pitoBol) SoundPool.playWhistle(getApplicationContext());
                final Boolean vozBol = sharedPref.getBoolean("voz", true);
                if (vozBol) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one with the same
                // affinity in the task. Pressing back in MainActivity22 therefore does not return
                // to this rest screen.
                finishAffinity();
            }
        }.start();
//*************** buttonClose **************************************************************

        final ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog opens while the countdown is paused. Only the dialog's quit
                // button leaves; its other buttons just dismiss it and leave the countdown paused.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

//*************** buttonShare ***************************************************************

        final ImageView shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown too, so the rest does not run out while the share
                // chooser is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //*************** buttonContinue ************************************************************

        final ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming announces itself by voice when the "voz" preference allows, then
                // restarts the GIF and clears both flags before a new timer is created.
                final Boolean vozBol = sharedPref.getBoolean("voz", true);
                if (vozBol) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                final long millisUntilFinished = timeRemaining;
                // Continue sets isPaused back to false first, but the older timer is cancelled
                // before the new one starts, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer repeats the first timer's tick and finish logic exactly. Any change
                // to how progress or finishing works must be made in both places.
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int secondsRemaining = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(secondsRemaining);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        final Boolean pitoBol = sharedPref.getBoolean("pito", true);
                        if (pitoBol) SoundPool.playWhistle(getApplicationContext());
                        final Boolean vozBol = sharedPref.getBoolean("voz", true);
                        if (vozBol) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

//*************** buttonPause ***************************************************************

        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops only the GIF and sets the flag. The timer cancels itself on its
                // next tick and timeRemaining is kept for Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                final Boolean vozBol = sharedPref.getBoolean("voz", true);
                if (vozBol) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


//*************** buttonLeft ***************************************************************

        final ImageView backButton = findViewById(R.id.left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a running timer cancels at its next tick after this screen
                // has handed over to MainActivity21.
                isPaused = true;
                isCanceled = true;
                final Boolean vozBol = sharedPref.getBoolean("voz", true);
                if (vozBol) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the finishAffinity used at the end of the countdown,
                // so only this activity is removed.
                finish();
            }
        });

//*************** buttonRight ***************************************************************

        final ImageView nextButton = findViewById(R.id.right);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause. It stops the countdown through the flags and goes
                // straight to the next exercise with its name spoken.
                isPaused = true;
                isCanceled = true;
                final Boolean vozBol = sharedPref.getBoolean("voz", true);
                if (vozBol) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again. It restarts the GIF but leaves isPaused
        // alone, so after returning from the detail or share screen the GIF moves while the
        // countdown stays stopped until Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Building an instance shows the dialog right away. No reference is kept, and each press of
     * close or back creates a new dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            //noinspection ConstantConditions
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonQuit = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonQuit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set so the still-scheduled timer cancels on its next tick
                    // after the activity is finished and the class screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                }
            });
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here does not resume the countdown. The pause set when the dialog
                    // was opened stays until the Continue button is pressed.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses and asks through the same dialog as the close
        // button.
        new DialogCerrarRutina((Pause_22.this));
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Requests from the registered test device receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad loading and closing have no effect on the workout flow.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
     /*
        Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback forwards to the banner only when it was found, so that the ad's
        // pause, resume and destroy follow the activity.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /*
        Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    /*
        Called before the activity is destroyed
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
