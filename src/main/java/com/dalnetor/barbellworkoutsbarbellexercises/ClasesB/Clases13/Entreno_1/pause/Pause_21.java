/*
 * Shows a 60-second rest countdown ahead of the next exercise, with that exercise's title, its
 * looping GIF from the assets folder, and a link to its details screen. The flags isPaused and
 * isCanceled are set by the button handlers and read on each timer tick. timeRemaining is written
 * by each tick and read by the continue button, so pause and continue halt and restart the
 * countdown. When the countdown ends, it announces the exercise if the preferences allow it and
 * opens MainActivity21. The left and right buttons jump straight to MainActivity20 or
 * MainActivity21, and the close and back buttons offer a dialog that quits to
 * Clase13ActivityEntreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    /**
     * Set by the info, dialog-info, share, pause, close and back handlers; the next timer tick
     * sees it and cancels the running timer, freezing the count at the last timeRemaining. Only
     * the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving by the left, right or quit buttons so the running timer cancels itself on
     * its next tick; like isPaused, it is cleared only by continue.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private AdView mBottomBanner;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue starts a new timer from
     * this value. It stays 0 until the first tick records a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private GifImageView gifImageView;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    /**
     * Spoken when the left button goes back a step; here it is loaded with the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m8_10);

        ejercicioName = this.getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into a byte array before handing it to the view; if the asset
            // cannot be opened, the IOException is caught and the screen carries on without the
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView Image = (ImageView) findViewById(R.id.image);
        Image.setImageResource(R.drawable.clases_b_13);


        // Local copies of the fields as they stand now, sent to the details screen as the extras
        // keyed titulo, desc, gif and video.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Halts both the GIF and the countdown. Coming back restarts the GIF through
                // onStart, but the countdown stays stopped until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_21.this,DetailActivityClases.class);
                i.putExtra( "titulo" , titulo2);
                i.putExtra( "desc" , desc);
                i.putExtra( "gif" , gifName);
                i.putExtra( "video" , videoId);
                startActivity(i);
            }
        });



        // adMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // change text
        final TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        // preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // get duration
        int durationData = Integer.parseInt("60");
        duration = durationData;
        // setup progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Draws the bar rotated half a turn, so the shrinking progress value is drawn mirrored.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //tts
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration in milliseconds
        long doubleActivity = durationData * 1000;

        // dialog info clases
        android.widget.ImageView buttonInfoClases = (android.widget.ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog object is enough; only its constructor is called here.
                DialogInfoClase13Entreno1 customDialog = new DialogInfoClase13Entreno1(Pause_21.this);
            }
        });

        // timer

        timer = new CountDownTimer(doubleActivity, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the time left onto 0..100 by dividing by duration * 10 = 600. For
                    // example, 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled tick stops this timer without updating timeRemaining,
                    // so continue resumes from the last shown value.
                    cancel();
                }
            }

            public void onFinish() {
                // Both the whistle and the voice preferences default to on when their keys have
                // never been saved.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones below it in the same task, so back from
                // MainActivity21 does not return to the rest screen.
                finishAffinity();

            }
        }.start();

        // button close
        android.widget.ImageView buttonClose = (android.widget.ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina customDialog =new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // button share
        android.widget.ImageView buttonShare = (android.widget.ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of the store link through the system chooser; the countdown
                // stays paused afterwards.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });
        // button continue: resumes the countdown from the remaining time
        final android.widget.ImageView button = (android.widget.ImageView) findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(sharedPref.getBoolean("voz",true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captures the remaining time before cancelling the old timer, so that only one
                // timer runs and the new one picks up where the last tick left off.
                long timerContinue = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                // Uses the same tick logic as the first timer; at the end it announces the
                // exercise by voice only and moves on in the same way.
                timer = new CountDownTimer(timerContinue, 100) {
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

                    public void onFinish() {
                        if(sharedPref.getBoolean("voz",true)){
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        // Pauses without cancelling, so continue can resume from timeRemaining; the voice prompt
        // follows the same preference as the other announcements.
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        // button left
        ImageView ButtonLeft = (ImageView) findViewById(R.id.left);
        ButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes the current timer cancel on its next tick, so it cannot
                // also navigate when it ends. finish() closes only this screen, unlike
                // finishAffinity on completion.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent ButtonLeft = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(ButtonLeft);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // button right
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent right = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(right);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    /**
     * Restarts the GIF each time the activity becomes visible again, for example after returning
     * from the details screen; onStop halts it while hidden.
     */
    @Override
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    // back button
    @Override
    public void onBackPressed() {
        // Back does not leave at once: it pauses the countdown and asks through the close dialog.
        DialogCerrarRutina customDialog =new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the dialog inside its constructor, so creating an instance is the
     * whole call; no reference needs to be kept.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina (Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or tapping outside also dismisses the dialog. As with the close icon and the
            // continue button, dismissing leaves the countdown paused until continue on the main
            // screen is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the countdown as cancelled, closes this screen and opens the routine's
                    // class screen.
                    isCanceled = true;
                    finish();
                    Intent btnclase = new Intent(getApplicationContext(), Clase13ActivityEntreno1.class);
                    startActivity(btnclase);

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks have empty bodies, so load and close events change nothing
     * here.
     */
    private void setUpBottomBanner() {

        final AdRequest adRequest = new AdRequest.Builder()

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
        // Forwards the activity's resume to the banner; the null check covers the case where the
        // banner was never looked up.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();}
    }

    @Override
    public void onPause() {

        // Pauses the banner along with the activity; the countdown itself is not touched here.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
