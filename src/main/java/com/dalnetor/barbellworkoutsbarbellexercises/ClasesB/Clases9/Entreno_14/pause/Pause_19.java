/*
 * Runs a 60-second rest countdown before one exercise of a barbell routine, showing that
 * exercise's title, its animated GIF from the app assets, and an ad banner. onCreate wires every
 * control around one CountDownTimer that drives the seconds label and the progress bar. The shared
 * isPaused, isCanceled and timeRemaining fields let the info, share, pause, close and back actions
 * freeze that timer, and let the continue button rebuild it from where it stopped. When the count
 * ends, or the user skips either way, the screen may whistle or speak a name, then opens the next
 * or previous workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Exercise content is fixed in onCreate, so each rest screen of the routine carries its own
 * resources, neighbours and timer wiring.
 */
public class Pause_19 extends AppCompatActivity {

    private GifImageView gifImageView;

    /**
     * Created and initialised in onCreate; every voice cue goes through initQueue on this
     * instance.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it also scales the progress bar, so changing it changes both the
     * start time and the bar arithmetic.
     */
    private int duration;

    private TextView textView;

    private ProgressBar progressBar;

    /**
     * Name of the previous exercise, spoken only when the left arrow sends the user back to it.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set by every action that leaves or covers the screen; the running timer reads it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving for good (arrows or the exit button), so a cancelled timer is not
     * treated as a resumable pause.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by a tick, e.g. 37400; the continue button starts a fresh timer
     * from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The first name belongs to the previous exercise, the second to the one this rest leads
        // into.
        ejercicio0Name = getResources().getString(R.string.barra_m1_7);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";


        TextView vtitulo = (TextView) findViewById(R.id.titulo);
        vtitulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen runs without an
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Highlights this exercise's marker in the routine strip in red so the user sees their
        // position.
        ImageView vactual = (ImageView) findViewById(R.id.ejer19);
        vactual.setImageResource(R.drawable.ic_ejercicios);
        vactual.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);


        // Final copies are needed because the anonymous listener below captures them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout vinfo = (LinearLayout) findViewById(R.id.info);
        vinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it only restarts when the
                // continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo );
                intent.putExtra("desc", desc );
                intent.putExtra("gif", gif );
                intent.putExtra("video", video );
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView vpausa = (TextView) findViewById(R.id.textPausa);
        vpausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The result is 60, so millisInFuture below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain toward the opposite side as the count falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The voice engine is initialised before the timer starts, so a cue is not requested
        // before init has been called.
        ttsManager.init(this);


        long millisInFuture = duration*1000;
        long countDownInterval = 100;


        ImageView vinfoC = (ImageView) findViewById(R.id.buttonInfoClases);
        vinfoC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno14(Pause_19.this);
            }
        });


        // CONTADOR
        countDownTimer = new CountDownTimer(millisInFuture,countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled){
                    // Pausing works by cancelling here rather than in the click handler, so the
                    // timer stops at its next tick, within about 100 ms.
                    cancel();
                } else {
                    // Integer division truncates, so 45999 ms shows as 45.
                    textView.setText("" +(millisUntilFinished / 1000));

                    // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 gives 50, and
                    // 599 gives 0.
                    int range = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(range);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Whistle and voice preferences default to on when the user has never set them.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition( 0, 0 );
                // finishAffinity closes this screen and the activities beneath it in the task, so
                // the new workout screen starts a clean back stack.
                finishAffinity();
            }
        }.start();


        ImageView vclose = (ImageView) findViewById(R.id.buttonClose);
        vclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog is shown and the count is frozen while it is open; dismissing
                // the dialog does not restart the timer.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView vshare = (ImageView) findViewById(R.id.buttonShare);
        vshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Sharing also pauses the count; the user resumes it with the continue button
                // after returning.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView vcontinuar = (ImageView) findViewById(R.id.continuar);
        vcontinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resume cue is spoken before the timer restarts.
                if(sharedPref.getBoolean("voz", true)){

                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // If the user presses continue before any tick, timeRemaining is still 0 and the
                // new timer starts from zero.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                // CONTADOR
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture,countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText("" +(millisUntilFinished / 1000));

                            int range = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(range);

                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // This resumed timer only speaks the exercise name on finish; it does not
                    // check the whistle preference.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition( 0, 0 );
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView vpausar = (ImageView) findViewById(R.id.pausa);
        vpausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The pause cue is queued after the flag is set, so the timer stops even if speech
                // is off.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


        final String ejercicio0 = ejercicio0Name;
        ImageView vleft = (ImageView) findViewById(R.id.left);
        vleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself and cannot fire onFinish
                // after this screen is gone.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicio0;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition( 0, 0 );
                // Unlike onFinish, the arrows call only finish, leaving earlier activities in the
                // back stack.
                finish();
            }
        });


        ImageView vright = (ImageView) findViewById(R.id.right);
        vright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition( 0, 0 );
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, independent of whether the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave immediately; it opens the exit dialog and pauses the count, like the
        // close button.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner() {

        // The request is registered with the DEVICE_ID constant as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad loading does not affect the countdown or layout.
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
     * The ad view's pause, resume and destroy follow the activity lifecycle; the null checks cover
     * a layout without the banner.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    // DIALOGO
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog itself, so callers only need to create an
         * instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means a back press or outside tap dismisses the dialog and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before leaving so a pending tick stops it, then
                    // returns to the routine's class screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
                }
            });


            // Like the close icon, this only dismisses the dialog; the countdown stays paused
            // until the continue button is pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


}
