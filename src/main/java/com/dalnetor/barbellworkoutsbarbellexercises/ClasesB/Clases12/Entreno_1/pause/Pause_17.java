/*
 * A pause screen that counts down 60 seconds with a progress bar, shows an exercise title and
 * looping GIF, and then opens the next exercise screen, MainActivity17. Every timer tick reads the
 * shared isPaused and isCanceled flags. The pause, info, share, close and back actions set
 * isPaused so the running timer cancels itself on its next tick. The continue button builds a new
 * timer from the saved timeRemaining, and the left and right arrows jump to MainActivity16 or
 * MainActivity17. The preferences "pito" and "voz" decide whether a whistle plays and whether
 * TTSManager speaks, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {


    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so banner requests from the
     * device with this id are marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is what the left arrow announces, and ejercicioName is what finishing or the
     * right arrow announces; here both come from the same string resource.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Length of the countdown in seconds, and also the divisor that turns the remaining
     * milliseconds into a progress value.
     */
    private int duration;

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Set by every action that leaves or interrupts the countdown; a tick that sees it true
     * cancels its own timer instead of updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (left, right, exit), so any tick that arrives
     * afterwards stops the timer rather than changing views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time recorded by a tick while running; the continue button starts its new
     * timer from this value, and it is 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced with a new instance each time the continue button is tapped.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_7);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is dropped and the GIF view stays empty; the
        // rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous click listener below can put them into the detail Intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout openDialog = (LinearLayout) findViewById(R.id.info);
        openDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is stopped here and restarted by onStart or the continue button
                // when the user comes back.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so the countdown lasts 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes it shrink from the other side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts, because the timer callbacks and buttons queue
        // speech on this manager.
        ttsManager.init(Pause_17.this);

        // 60 * 1000 = 60000 ms, computed as an int and widened to long; this is the first timer's
        // total length.
        long timeMillisecs = duration * 1000;



        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno1(Pause_17.this);
            }
        });

        // Ticks are requested every 100 ms, and the timer starts as soon as it is built, during
        // onCreate.
        countDownTimer = new CountDownTimer(timeMillisecs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59,950 ms shows "59" and anything below 1000
                    // ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600: 60,000 ms gives 100, 30,000 ms gives 50
                    // and 599 ms gives 0, so the value runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice are on unless the
                // user has turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }
                //Si boolean valor viñeta lee voz
                if (sharedPref.getBoolean("voz", true)) {
                    final String PausaPlayText = ejercicioName;
                    ttsManager.initQueue(PausaPlayText);
                }
                progressBar.setProgress(0);
                // Moves on to the next exercise screen with no transition animation.
                // finishAffinity also finishes the activities below this one that share its
                // affinity, so Back will not return to this workout.
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the variable is never used
                // afterwards. Its Continue button only dismisses it and leaves isPaused true, so
                // the countdown restarts only through the continue button on this screen.
                DialogCerrarRutina dialogoSalir = new DialogCerrarRutina(Pause_17.this);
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
                // Sends the app's store link as plain text through the system chooser; the
                // countdown is paused while the user shares.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The announcement is spoken before the flags are cleared, whatever state the
                // timer is in.
                if (sharedPref.getBoolean("voz", true)) {
                    final String PausaPlayText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(PausaPlayText);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Copied into a local variable so the new timer starts from the value saved at
                // this moment, because ticks keep overwriting the field.
                long timeRemainin = timeRemaining;

                // Resuming starts a fresh timer from the saved timeRemaining, because the earlier
                // timer has cancelled itself once paused; any timer still running is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A copy of the first timer built over the time that is left, which keeps the same
                // progress scale: 45,000 ms remaining starts the bar at 75.
                countDownTimer = new CountDownTimer(timeRemainin, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one checks only the "voz" preference
                    // before speaking and moving to MainActivity17.
                    @Override
                    public void onFinish() {
                        //Si boolean valor viñeta lee voz
                        if (sharedPref.getBoolean("voz", true)) {
                            final String PausaPlayText = ejercicioName;
                            ttsManager.initQueue(PausaPlayText);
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


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets only isPaused, so the running timer cancels on its next tick while
                // timeRemaining keeps the value it had just before the pause.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String PausaPlayText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(PausaPlayText);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both flags are set so the timer stops at its next tick. Plain finish() is used
                // here, so the activities below this one stay on the back stack.
                isPaused = true;
                isCanceled = true;

                //Si boolean valor viñeta lee voz
                if (sharedPref.getBoolean("voz", true)) {
                    final String PausaPlayText = ejercicio0Name;
                    ttsManager.initQueue(PausaPlayText);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // The same as the left arrow, but it announces the current exercise and skips the rest of
        // the countdown to go straight to MainActivity17.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                //Si boolean valor viñeta lee voz
                if (sharedPref.getBoolean("voz", true)) {
                    final String PausaPlayText = ejercicioName;
                    ttsManager.initQueue(PausaPlayText);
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
        // Restarts the GIF whenever the activity becomes visible again, for example after
        // returning from the detail screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is hidden; the countdown itself is not touched here.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it opens the exit dialog and pauses the
        // countdown, just like the close button.
        DialogCerrarRutina dialogoSalir = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a dialog without a title. The close icon and Continue only dismiss it,
         * and Exit stops the countdown and opens the Clase12ActivityEntreno1 screen.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with Back or an outside tap, which has the
            // same effect as the close icon.
            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bConticuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            bCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set first so the timer stops instead of later firing onFinish
                    // and opening MainActivity17 after the user has left.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                }
            });

            bConticuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }


    /**
     * Loads the bottom banner once from onCreate; the listener callbacks are empty, so loading or
     * closing an ad changes nothing on the screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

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
        // The null checks protect the lifecycle calls, which pass the activity's pause, resume and
        // destroy events on to the banner.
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
