/*
 * Runs a fixed 60-second rest countdown before the next exercise and shows that exercise's title,
 * animated GIF from assets and a link to its details. A timer ticks every 100 ms, updating the
 * seconds text and a reversed progress bar and saving the time left in timeRemaining. The buttons
 * only set the shared isPaused and isCanceled flags, which the tick reads to cancel itself, and
 * "continue" builds a new timer from timeRemaining. When the countdown ends it can whistle and
 * speak the exercise name, then opens MainActivity16 and finishes the task's affinity stack, while
 * the left and right arrows jump to MainActivity15 or MainActivity16 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    /**
     * ejercicioName is the exercise coming up: it is the title and is spoken on finish or on the
     * right arrow, while ejercicio0Name is spoken only when the left arrow goes back.
     */
    String ejercicio0Name, ejercicioName, ejercicioGif, ejercicioDesc, ejercicioVideo;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * Shared by every click handler and both timers; onTick checks them, so setting either one
     * stops the running timer at its next tick, up to 100 ms later.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Written only by a tick that is not paused, so it stays 0 until the first such tick and then
     * holds the last remaining time that "continue" restarts from.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so that "continue" can cancel it before it makes a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so a rotation does not recreate the activity and start a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name =  getResources().getString(R.string.barra_m9_3);
        ejercicioName =  getResources().getString(R.string.barra_m9_7);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif =  "barra_m9_7.gif";
        // Video identifier, passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "SMvzBHcu_UI";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;

        // GifImageView takes raw bytes, so the whole asset is read into memory first; if opening
        // fails, the view stays empty and setup goes on.
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView img1 = (ImageView) findViewById(R.id.ejer16);
        img1.setImageResource(R.drawable.ic_ejercicios);
        img1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView img2 = (ImageView) findViewById(R.id.image);
        img2.setImageResource(R.drawable.clases_b_13);

        // Final locals so the anonymous listener below can capture these values as they are now.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout btnVideo = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and pauses the countdown before opening the detail screen; nothing here
        // resumes it, so the user must press "continue" on return.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is fixed here, 60 seconds, so mseconds becomes 60 * 1000 = 60000.
        String prefer = "60";
        duration = Integer.parseInt(prefer);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar visibly drains from the other end as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up before the timer starts so that onFinish and the buttons can queue speech.
        ttsManager.init(this);

        long mseconds;
        mseconds = duration * 1000;


        // Info barra
        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and GIF and builds the info dialog; the object is not kept after
        // construction.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno3 infoSpot = new DialogInfoClase13Entreno3(Pause_16.this);
            }
        });

        // Ticks every 100 ms over the full 60000 ms.
        countDownTimer = new CountDownTimer(mseconds, 100) {
            @Override
            public void onTick(long mseconds) {
                // Cancelling from inside the tick is how a pause takes effect; timeRemaining keeps
                // the value from the last unpaused tick.
                if(isPaused || isCanceled){
                    //cancel the timer
                    cancel();
                }
                else {
                    //progress the progress bar and set the timer textview
                    textView.setText(String.valueOf(mseconds / 1000));
                    // duration * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and 599 ms
                    // gives 0: the percent of the rest still left.
                    int jump = (int) (mseconds / ((duration * 10)));
                    progressBar.setProgress(jump);
                    timeRemaining = mseconds;
                }
            }

            @Override
            public void onFinish() {
                // The "pito" and "voz" preferences default to true when unset, so the whistle and
                // the voice are both on until turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                // finishAffinity also removes the activities under this one in the task that share
                // its affinity, so back from MainActivity16 does not return here.
                Intent intent = new  Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        final ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Shows the quit dialog and pauses; dismissing that dialog leaves the countdown paused.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_16.this);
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

                // Pauses, then offers the app's store page as plain text through the system
                // chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        // Resumes by speaking the "continue" cue, clearing both flags and starting a new timer for
        // the saved time.
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //say continue, cause pause
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                long mseconds = timeRemaining;

                // Needed because the flags are now false: if "continue" is tapped while a timer is
                // still running, that timer would keep ticking too and both would reach onFinish
                // and open MainActivity16 twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mseconds, 100) {
                    @Override
                    public void onTick(long mseconds) {
                        if(isPaused || isCanceled){
                            //cancel the timer
                            cancel();
                        }
                        else {
                            //progress the progress bar and set the timer textview
                            textView.setText(String.valueOf(mseconds / 1000));
                            // Same math as the first timer: duration is still 60, so the bar keeps
                            // the same 0 to 100 scale after a resume.
                            int jump = (int) (mseconds / ((duration * 10)));
                            progressBar.setProgress(jump);
                            timeRemaining = mseconds;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Speaks the exercise name when "voz" is on, resets the bar, and goes on
                        // the same way as the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new  Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Only sets isPaused, so the running timer cancels itself on its next tick; "continue" is
        // what restarts it.
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Setting isCanceled as well stops this timer before the next activity opens; finish()
        // closes only this screen, unlike onFinish.
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new  Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity16.
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new  Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    /**
     * Restarts the GIF whenever the screen becomes visible, whatever isPaused holds.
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
     * Replaces the default back behavior: the activity stays open and the countdown pauses while
     * the quit dialog asks.
     */
    @Override
    public void onBackPressed(){
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the quit dialog in its constructor, so callers only construct it and keep
     * no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses it like the close button, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            // Transparent window so only the shape drawn by the dialog layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //CERRAR
            buttonClose.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   dialog.dismiss();
                                               }
                                           }
            );
            //BTN SALIR
            btnSalir.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Sets isCanceled so the timer stops on its next
                                                // tick and cannot open MainActivity16 after this
                                                // screen is left for Clase13ActivityEntreno3.
                                                isCanceled = true;
                                                finish();
                                                startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));
                                            }
                                        }
            );
            //BTN CONTINUAR
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
            );
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with a request built for the DEVICE_ID test device; both listener
     * callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner comes from findViewById in onCreate, so these null checks only guard a layout
        // without that view; pause, resume and destroy follow the activity lifecycle.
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
