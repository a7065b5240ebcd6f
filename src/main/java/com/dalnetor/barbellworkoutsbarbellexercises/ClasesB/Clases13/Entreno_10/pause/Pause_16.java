/*
 * Runs a 60-second rest countdown before the next barbell exercise. It shows that exercise's name
 * and looping GIF, and opens the next exercise screen when the time runs out. onCreate wires every
 * view and starts a CountDownTimer whose ticks update a seconds counter and a progress bar. The
 * buttons mostly just set the shared isPaused and isCanceled flags, which the running timer checks
 * on each tick. Continue builds a new timer from timeRemaining, the last value a tick stored. The
 * inner dialog class handles leaving the workout, and the lifecycle methods drive the GIF and the
 * bottom ad banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {


    private SharedPreferences sharedPref;
    /**
     * Set by pause, info, share, close and back. Cleared again only by the continue button, so the
     * countdown stays stopped until the user presses continue.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and by the exit button of the close dialog. A cancel on the next
     * tick also keeps a timer from ever reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Length of the rest in seconds. Both timers use it as the divisor for the progress value,
     * including the resumed one that starts from less than the full time.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick. It lags the real value by up to 100 ms and stays 0
     * until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * ejercicioName is the upcoming exercise: it is shown as the title, passed to the details
     * screen and spoken on finish or by the right arrow. ejercicio0Name is spoken only by the left
     * arrow.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in setUpBottomBanner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_1);
        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(String.valueOf(ejercicioName));

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for the view. An IOException is ignored, which
        // leaves the view empty, while onStart, onStop and the buttons still call start and stop
        // on it.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageViewEj = (ImageView) findViewById(R.id.ejer16);
        imageViewEj.setImageResource(R.drawable.ic_ejercicios);
        imageViewEj.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final copies of the exercise fields that the info listener below captures and forwards
        // as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing here makes the countdown cancel itself at its next tick while the
                // details screen is open. Returning to this screen does not resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_16.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                Pause_16.this.startActivity(myIntent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds gives millisInFuture = 60 * 1000 = 60000 for the first timer.
        duration = (Integer.parseInt("60"));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180 degree rotation mirrors the direction in which the bar fills and empties as its
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must run before any initQueue call below, since every spoken cue goes through this
        // manager.
        ttsManager.init(this);

        final long millisInFuture = (duration) * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only sets the pause flag, so the countdown stops at the next tick and stays
                // stopped after the info is closed.
                DialogInfoClase13Entreno10 dialogInfo = new DialogInfoClase13Entreno10(Pause_16.this);
            }
        });


        // Ticks every 100 ms, so a pause or cancel flag takes effect within about one tick.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue stops the timer from outside. Pause, close, info, share and the
                // arrow buttons only set isPaused or isCanceled, and the next tick, at most 100 ms
                // later, cancels it here. Any new path that should stop the countdown must set one
                // of these flags.
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds, so 59999 ms shows 59 and the last
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millis / (60 * 10) maps the remaining time onto 0..100: 60000 ms gives 100
                    // and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / ((duration) * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both the whistle and the voice default to on when the preference has never been
                // stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(myIntent);
                Pause_16.this.overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task. Back from
                // MainActivity16 therefore does not return to this rest screen.
                Pause_16.this.finishAffinity();
            }
        }.start();


        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the unused reference
                // is enough. The flag below then stops the countdown.
                DialogCerrarRutina closeFragment = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a share chooser with a plain-text message, pausing the countdown and GIF
                // first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken only when the voice preference is on (default true), like every other
                    // cue here.
                    String speec = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speec);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick. For example, if pause was pressed at 42300
                // ms, the new timer runs 42300 ms. If continue is pressed before any tick has
                // stored a value, this is 0 and the new timer finishes at once.
                final long millisInFuture = timeRemaining;
                // Cancelling the previous timer first keeps two timers from ticking and both
                // reaching onFinish. Otherwise MainActivity16 could be started twice when continue
                // is pressed while running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / ((duration) * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one only speaks the exercise
                        // name and never plays the whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);

                        Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                        Pause_16.this.startActivity(myIntent);
                        Pause_16.this.overridePendingTransition(0, 0);
                        Pause_16.this.finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pausing stops the GIF right away, but the countdown only cancels at its next
                // tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String speec = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speec);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags make the still-running timer cancel on its next tick instead of
                // firing onFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent myIntent = new Intent(Pause_16.this, MainActivity15.class);
                Pause_16.this.startActivity(myIntent);
                Pause_16.this.overridePendingTransition(0, 0);
                // Only this activity is finished here, while the timer's onFinish uses
                // finishAffinity.
                Pause_16.this.finish();


            }
        });


        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicioName);
                }
                Intent myIntent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(myIntent);
                Pause_16.this.overridePendingTransition(0, 0);
                Pause_16.this.finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF animation while the activity is not visible. The countdown is left as it
        // is.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the close dialog and pauses, the same as the
        // close button.
        DialogCerrarRutina closeFragment = new DialogCerrarRutina(Pause_16.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }



    /**
     * Builds, wires and shows the leave-workout dialog entirely in its constructor. It is an inner
     * class, so its buttons reach the activity's flags and finish directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog. The countdown stays
            // paused either way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog. isPaused stays true, so the countdown resumes only
                    // through the continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled makes the timer cancel on its next tick, so it cannot open
                    // MainActivity16 after the user has chosen to leave. This screen then closes
                    // and the training overview is started.
                    isCanceled = true;
                    Pause_16.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Despite its role, this does not restart the countdown. It only dismisses the
                    // dialog, and the continue icon on the screen must still be pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


    /**
     * BANNER EN LA PARTE INFERIOR
     */
    private void setUpBottomBanner() {

        // The builder marks DEVICE_ID as a test device, and the request is loaded into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //loading
        mBottomBanner.loadAd(adRequest);

        //We set an AdListener to detect ad closing event
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so loading and closing an ad trigger nothing
            // here.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override//ON RESUME
    public void onResume() {
        super.onResume();
        // The null check guards against the banner view not having been found in the layout.
        if (this.mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {//ON PAUSE
        super.onPause();
        // Pauses the ad view along with the activity, matching the resume call in onResume.
        if (this.mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override//ON DESTROY
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view when the activity is destroyed. The countdown is stopped only
        // through its flags, not here.
        if (this.mBottomBanner != null)
            mBottomBanner.destroy();
    }


}
