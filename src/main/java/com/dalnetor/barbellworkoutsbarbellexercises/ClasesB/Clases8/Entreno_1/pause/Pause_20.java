/*
 * A ten-second get-ready countdown shown before a workout exercise screen. It loads the exercise's
 * name, description and animated GIF from resources and assets, then runs a timer that updates a
 * seconds label and a reversed progress bar. When the timer ends it optionally whistles and speaks
 * the exercise name, then opens MainActivity20 and clears the task stack. Pause, info, share and
 * close actions stop the GIF and set isPaused, so the next timer tick cancels the timer and keeps
 * the last remaining time in timeRemaining. The resume button builds a fresh timer from that
 * stored time, and the side arrows move to MainActivity19 or MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Text for the previous exercise, spoken when the left arrow is pressed.
     */
    String ejercicio0Name;
    /**
     * Name of the upcoming exercise, used for the title, the detail screen and the speech when the
     * countdown ends.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
            private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * While true, the next onTick cancels the running timer instead of updating the display, which
     * is how every pause action freezes the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the exit button) so any tick still running cancels
     * its timer in the same way as a pause.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining-time value seen by a running tick; the resume button starts its new timer
     * from this number.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    // AdMob
            private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";

        TextView exe_name = (TextView) findViewById(R.id.titulo);
        exe_name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the GIF asset can't be opened, the IOException is swallowed and the screen carries on
        // without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
                    }

        ImageView img_type_exe = (ImageView) findViewById(R.id.ejer20);
        img_type_exe.setImageResource(R.drawable.ic_ejercicios);
        img_type_exe.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img_training_plan = (ImageView) findViewById(R.id.image);
        img_training_plan.setImageResource(R.drawable.clases_b_08);

        // Final copies of the exercise fields are handed to the click listener, which puts them
        // into the detail intent under the keys titulo, desc, gif and video.
        final String titulo = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout image_info = (LinearLayout) findViewById(R.id.info);
        image_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", descripcion);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView txt_pausa = (TextView) findViewById(R.id.textPausa);
        txt_pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; mili below converts it to milliseconds, so 10 gives 10000.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it empty from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long mili = duration * 1000;

        ImageView img_info = (ImageView) findViewById(R.id.buttonInfoClases);
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausamos el Gif
                gifImageView.stopAnimation();
                isPaused = true;

                // Building the DialogInfoSuperSet object is all that is done here; the GIF and
                // timer were already paused above.
                new DialogInfoSuperSet(Pause_20.this);
            }
        });

        // Ticks every 100 ms. Each tick checks the pause and cancel flags first, so a flag set by
        // any button stops the timer at the next tick rather than at once.
        countDownTimer = new CountDownTimer(mili, 100) {
            public void onTick(long millisUntilFinished) {
                if (!(isPaused || isCanceled)) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Scales remaining milliseconds to a percentage of the full duration: with
                    // duration 10, 7500 ms left gives 7500 / 100 = 75, and the label shows 7500 /
                    // 1000 = 7.
                    int value =  (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(value);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // The whistle and the speech each depend on their own preference ("pito" and "voz"),
            // and both default to on when unset.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String strName = ejercicioName;
                    ttsManager.initQueue(strName);
                }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity removes this activity and the ones below it in the task, so Back
                // from MainActivity20 won't return to this countdown.
                finishAffinity();
            }
        }.start();

        ImageView imgClose = (ImageView) findViewById(R.id.buttonClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Creating DialogCerrarRutina shows the close dialog at once; the reference itself
                // is not used again.
                DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_20.this);

                // Pausamos el Gif
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Pauses the countdown, then offers a plain-text link to the app through the system share
        // chooser. The timer stays paused when the user comes back until resume is pressed.
        ImageView imgShare = (ImageView) findViewById(R.id.buttonShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausamos el Gif
                gifImageView.stopAnimation();
                isPaused = true;

                // Compartimos la App
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });

        // Resumes from timeRemaining. Any old timer is cancelled first, so pressing resume while
        // already running doesn't leave two timers updating the same views.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String strName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strName);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its finish path speaks the name only when
                // voice is on and does not check the whistle preference.
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!(isPaused || isCanceled)) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // The divisor still uses the full duration, so the bar continues from
                            // the same percentage it showed when paused; for example, 4200 ms left
                            // gives 42.
                            int value = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String strName = ejercicioName;
                            ttsManager.initQueue(strName);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Only stops the GIF, sets the flag and speaks the pause phrase; the timer cancels itself
        // on its next tick.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausamos el Gif
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strName);
                }
            }
        });

        // Sets both flags so the running timer cancels itself, announces the previous exercise and
        // opens MainActivity19. Only this activity is finished, unlike the timer's finishAffinity.
        ImageView btnPrevios = (ImageView) findViewById(R.id.left);
        btnPrevios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strName = ejercicio0Name;
                    ttsManager.initQueue(strName);
                }

                Intent i = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the countdown and opens MainActivity20 directly, announcing the
        // exercise name if voice is enabled.
        ImageView btnSiguiente = (ImageView) findViewById(R.id.right);
        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strName = ejercicioName;
                    ttsManager.initQueue(strName);
                }

                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The GIF restarts whenever the activity becomes visible, even if the countdown is still
     * paused.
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
     * Back never leaves the screen directly. It pauses and shows the close-routine dialog, which
     * decides whether to exit.
     */
    @Override
    public void onBackPressed() {
        // Open Dialog
        DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_20.this);

        // Pausamos el Gif
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Modal confirmation for leaving the routine. It is built and shown entirely in its
     * constructor and uses the outer activity's flags and navigation.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it. Like the X and
            // continue buttons, this leaves the countdown paused until resume is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exitButton = (Button) dialog.findViewById(R.id.buttonSalir);
            Button sigueButton = (Button) dialog.findViewById(R.id.buttonContinuar);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Marks the timer cancelled before leaving, finishes this screen and opens
            // Clase8ActivityEntreno1.
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    // Exit Entrenamiento
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno1.class));
                }
            });

            sigueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /** AdMob **/
    private void setUpBottomBanner() {
        // The ad listener's callbacks are empty, so load and close events have no effect on the
        // screen.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() { }

            public void onAdClosed() { }
        });
    }

    /**
     * The banner lifecycle calls below are guarded against a null banner, in case the view was not
     * found in the layout.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Destroying the banner here releases its resources when the activity goes away; it is not
     * used after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
