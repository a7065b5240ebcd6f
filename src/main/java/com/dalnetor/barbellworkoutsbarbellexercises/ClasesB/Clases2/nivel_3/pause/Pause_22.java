/*
 * Runs a 70-second countdown screen that precedes the MainActivity22 workout screen. It shows the
 * exercise title and an asset GIF, and each timer tick updates a seconds label and a progress bar.
 * The click handlers and the timers share the isPaused, isCanceled and timeRemaining fields.
 * Pausing or opening a dialog sets isPaused, the next tick sees it and cancels the timer, and the
 * play button builds a new timer from the saved remaining time. When a timer finishes, or the
 * right arrow is tapped, MainActivity22 opens, and the left arrow opens MainActivity21. The "pito"
 * and "voz" preferences gate the whistle and the spoken prompts, and a bottom ad banner follows
 * the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private TextView textView;
    /**
     * Length of the countdown in seconds, set to 70 in onCreate. It gives the total milliseconds
     * and the divisor for the progress percentage.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, close and back actions and cleared only by the play button.
     * Every tick reads it.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right arrows and by the dialog's exit button so a still-running timer
     * cancels itself. The play button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick. It holds the point where a pause took
     * effect, and the play button resumes from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer until the play button cancels it and stores its replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken only by the left arrow. ejercicioName is the title and is spoken on
     * finish and by the right arrow.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_8);
        ejercicioName = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        ejercicioGif = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";

        final TextView ejerciciotitulo = findViewById(R.id.titulo);
        ejerciciotitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // On an IOException the GIF view stays empty and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ejercicio = findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_02);

        final String titulo;
        final String desc;
        final String gif;
        final String video;

        // Copies the fields into final locals that the detail listener captures. They are passed
        // as extras under the keys titulo, desc, gif and video.
        titulo = ejercicioName;
        desc = ejercicioDesc;
        gif = ejercicioGif;
        video = ejercicioVideo;

        final LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        // Halts the countdown on its next tick while the detail screen is open.
                        // Coming back does not clear the flag, so only the play button resumes the
                        // count.
                        isPaused = true;
                        Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titulo);
                        intent.putExtra("desc", desc);
                        intent.putExtra("gif", gif);
                        intent.putExtra("video", video);
                        startActivity(intent);
                    }
                });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView preparacion = findViewById(R.id.textPausa);
        preparacion.setText(R.string.preparate);

        // Default preferences, read for the "pito" and "voz" flags.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        // Always yields 70.
        duration = Integer.parseInt("70");

        progressBar = findViewById(R.id.progressBar);
        // Turns the bar 180 degrees so it drains toward the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 = 70000 ms for the first timer.
        long finDelTiempo = duration * 1000;

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;

                        // The instance is not kept, and isPaused was already set above.
                        DialogInfoGiantSet imageDialog = new DialogInfoGiantSet(Pause_22.this);
                    }
                });

        // Ticks every 100 ms. This timer runs from onCreate without any user action.
        countDownTimer = new CountDownTimer(finDelTiempo, 100) {

            public void onTick(long millisUntilFinished) {
                // A tick that finds either flag set calls cancel() on its own timer, so a pause or
                // navigation takes effect within one interval.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 69950 ms shows "69".
                    textView.setText("" + millisUntilFinished / 1000);
                    // The divisor is 70 * 10 = 700. At 70000 ms this gives 100, at 35000 ms it
                    // gives 50, and at 699 ms it gives 0.
                    final int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);
                    // Stored only on unpaused ticks, so after a pause it keeps the last value
                    // shown.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // A missing key counts as true, so the whistle plays by default.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {

                    String deca = ejercicioName;
                    ttsManager.initQueue(deca);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task, so
                // pressing back on MainActivity22 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(// inner anonymous class
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The constructor builds and shows the dialog itself, so no reference is
                        // kept.
                        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });


        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(// inner anonymous class
                new View.OnClickListener() {
                    public void onClick(View v) {

                        gifImageView.stopAnimation();
                        isPaused = true;

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        i.putExtra(Intent.EXTRA_TEXT, body);
                        startActivity(Intent.createChooser(i, "Share with"));
                    }
                });

        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Resume handler: it may announce the resume, restarts the GIF, and
                        // replaces the stopped timer with one of the saved length.
                        if (sharedPref.getBoolean("voz", true)) {
                            String start = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(start);
                        }

                        gifImageView.startAnimation();
                        // Both flags must be cleared before the new timer starts, otherwise its
                        // first tick would cancel it.
                        isPaused = false;
                        isCanceled = false;

                        // This local shadows the field. It is read before the restart, so the new
                        // timer covers only what was left.
                        final long timeRemaining = Pause_22.this.timeRemaining;

                        // Stops the previous timer so two timers never tick or finish at the same
                        // time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(timeRemaining, 100) {

                            public void onTick(long millisUntilFinished) {
                                if (!isPaused && !isCanceled) {
                                    textView.setText("" + millisUntilFinished / 1000);
                                    // duration is still 70, so the percentage stays relative to
                                    // the full length. Resuming at 35000 ms shows 50.
                                    final int percentage = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(percentage);
                                    // Writes through Pause_22.this because the local timeRemaining
                                    // hides the field.
                                    Pause_22.this.timeRemaining = millisUntilFinished;
                                } else {
                                    cancel();
                                }
                            }

                            // Unlike the first timer, this finish path plays no whistle.
                            @Override
                            public void onFinish() {

                                if (sharedPref.getBoolean("voz", true)) {
                                    String deca = ejercicioName;
                                    ttsManager.initQueue(deca);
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


        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        gifImageView.stopAnimation();
                        // The timer stops itself on its next tick, and only the play button
                        // restarts it.
                        isPaused = true;

                        if (sharedPref.getBoolean("voz", true)) {
                            String stop = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(stop);
                        }
                    }
                });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(// inner anonymous class
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // With both flags set, the running timer cancels on its next tick instead
                        // of counting on after this screen closes.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {
                            String anterior = ejercicio0Name;
                            ttsManager.initQueue(anterior);
                        }

                        Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Only this screen is finished, unlike the finish path, which calls
                        // finishAffinity.
                        finish();

                    }
                });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(// inner anonymous class
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Skips the rest of the countdown and goes to the same screen the
                        // finishing timer opens.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {
                            String siguiente = ejercicioName;
                            ttsManager.initQueue(siguiente);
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
        // The GIF restarts whenever the screen becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden.
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // Does not call super, so back never leaves the screen directly. It pauses the countdown
        // and asks through the dialog instead.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its listeners can reach isCanceled, finish and startActivity of the
     * enclosing activity. Constructing it is the only way it is used.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches dismiss the dialog like the close button, and in that case
            // the countdown stays paused.
            dialog.setCancelable(true);
            // A transparent window background, so only the inflated layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Only dismisses the dialog. isPaused stays true until the play button
                            // is pressed.
                            dialog.dismiss();
                        }
                    });

            buttonSalir.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {

                            // Stops any live timer on its next tick, then leaves for the
                            // Clase2ActivityNivel_3 screen.
                            isCanceled = true;
                            finish();
                            startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                        }
                    });

            buttonContinuar.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

            dialog.show();

        }
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener.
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
        // The null check keeps the lifecycle forwarding from failing if the banner view was not
        // found.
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
        // Releases the banner together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
