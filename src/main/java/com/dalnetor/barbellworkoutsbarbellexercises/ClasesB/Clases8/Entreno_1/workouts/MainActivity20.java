/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a GIF read from assets
 * and a 35-second countdown with a progress bar and a seconds label. The countdown ticks every 100
 * ms and cancels itself on the first tick after isPaused or isCanceled is set. Continue starts a
 * new countdown from timeRemaining, the value saved at the last tick. When the countdown ends or
 * the right arrow is pressed, the next exercise is spoken and Pause_21 opens; the left arrow opens
 * Pause_20. Info, help, share, close and back all stop the GIF and pause the timer.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity{


    /**
     * Registered as a test device on every banner request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Total length in seconds, parsed from buttonTime; it also scales the progress value in both
     * onTick methods.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran while not paused or canceled; Continue restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        // Title, description, GIF asset name, video id and next-exercise name are set here and
        // passed to the detail screen and to speech.
        ejercicioName = getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);


        ImageView headerImage = (ImageView) findViewById(R.id.image);
        headerImage.setImageResource(R.drawable.clases_b_08);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Instancia imagen



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory for the GIF view; if the asset cannot be opened,
            // the view gets no frames and the screen goes on without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        //Constantes para la actividad siguiente
        final String titulo_ = ejercicioName;
        // Final local copies are what the info-panel listener puts into the detail Intent.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer20);

        ejercicio.setImageResource(com.dalnetor.barbellworkoutsbarbellexercises.R.drawable.ic_tool_8);

        final LinearLayout layout2 = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen sets isPaused, so the running countdown cancels at its next
        // tick and stays stopped until Continue is pressed.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Read by the button handlers and by onCountdownFinish for the "voz" (speech) and "pito"
        // (whistle) switches; both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String buttonTime = "35";

        // "35" becomes 35 seconds; the first countdown below uses the same string times 1000,
        // which is 35000 ms.
        duration = Integer.parseInt(buttonTime);

            ImageView btnInfo15 = (ImageView) findViewById(R.id.buttonInfoClases);
            btnInfo15.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Constructing the dialog is enough to show it; the timer stays paused after
                    // the dialog closes.
                    new DialogInfoSuperSet(MainActivity20.this);
                }
            });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Inicializar y solicitar el banner publicitario
        setUpBottomBanner();

            // -------------------Continuar entreno--------------------

        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The remaining time is copied before the old timer is canceled, so the new timer
                // starts from where the last tick left off.
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // isPaused and isCanceled are cleared just above, so the new timer's first tick
                // does not cancel it.
                countDownTimer = new CountDownTimer(timeLeft, 100) {


                    public void onTick(long millisUntilFinished) {


                        // Pausing only sets flags; the timer stops itself at its next tick, up to
                        // 100 ms later. The continue button cancels the old timer before creating a
                        // fresh one, so only one runs.
                        if (!isPaused && !isCanceled) {
                            // Integer division rounds down, so 34999 ms shows "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Dividing by duration*10 maps the remaining time to 0–100: with
                            // duration 35, 35000/350 = 100 at the start, and 17500/350 = 50
                            // halfway.
                            int progess = (int) ((millisUntilFinished) / (duration * 10));

                            progressBar.setProgress(progess);
                            timeRemaining = millisUntilFinished;

                        } else {

                            this.cancel();

                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue goes through the TTSManager created near the end of onCreate; it
                // exists before any click can be handled, because listeners only run after
                // onCreate returns.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

            // ------------------Pausa entreno----------------

        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The countdown is not canceled here; the flag makes the next tick cancel it, and
                // timeRemaining keeps the last shown value.
                isPaused = true;

            }
        });

        //-------------------------------------------------


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                // isCanceled is also set, so the timer stops at its next tick even though this
                // activity is finishing.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    // The "pausa" string is followed by the current exercise name, while the right
                    // arrow and a finished countdown use ejercicioNext.
                    text += ejercicioName;
                    ttsManager.initQueue(text);
                }


                Intent intent = new Intent(MainActivity20.this, Pause_20.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing with no transition animation replaces this screen with the pause
                // screen instead of leaving it on the back stack.
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioNext;
                    ttsManager.initQueue(text);
                }


                // Goes to the same screen as a finished countdown, but without the whistle.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //-----------------Cerrar optativa-------------------------

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The unused variable only serves to build and show the exit dialog; the timer is
                // paused while it is open.
                final DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity20.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

            //---------------------Compartir--------------------

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares a fixed store link as plain text through the system chooser.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the falling progress value from the opposite end of the
        // bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        buttonTime = "35";
        long timeLeft = Long.parseLong(buttonTime) * 1000; // Convert seconds to milliseconds
        // The first countdown starts as soon as the screen is created; it uses the same tick logic
        // as the one built by Continue.
        countDownTimer = new CountDownTimer(timeLeft, 100) {


            public void onTick(long millisUntilFinished) {


                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Same mapping as in the Continue timer: 35000 ms gives 100 and 0 ms gives 0.
                    int progess = (int) ((millisUntilFinished) / (duration * 10));

                    progressBar.setProgress(progess);
                    timeRemaining = millisUntilFinished;

                } else {

                    this.cancel();

                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Does not call super, so the back key never closes the screen directly; it pauses and asks
     * through the exit dialog instead.
     */
    public void onBackPressed() {



                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity20.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }


    /**
     * Called from either timer's onFinish; it clears the bar, plays the whistle if "pito" is on,
     * speaks the next exercise if "voz" is on, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(this.getApplicationContext());

        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text += ejercicioNext;
            ttsManager.initQueue(text);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Loads a banner with the test device registered; the listener's callbacks are empty, so a
     * loaded or closed ad changes nothing on this screen.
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
    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up in onCreate, but the null checks keep these lifecycle hooks from
        // failing if the view was never found.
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


    /**
     * Builds and shows the exit dialog from its constructor, so creating an instance is the whole
     * use. Only Exit leaves the workout; close and Continue just dismiss the dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back dismisses it and the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the countdown at its next tick before this activity goes back to the
                    // workout's activity and finishes.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Dismissing does not clear isPaused; the countdown resumes only when the
                    // screen's Continue button is pressed.
                    dialog.dismiss();

                }
            });



            dialog.show();

        }



    }


}
