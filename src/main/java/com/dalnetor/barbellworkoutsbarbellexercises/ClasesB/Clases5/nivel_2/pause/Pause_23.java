/*
 * Runs a timed rest screen between two exercises: it shows the next exercise's title and looping
 * GIF, counts down 70 seconds with a text readout and a progress bar, and when the countdown ends
 * it can speak the exercise name before opening MainActivity23 and clearing the task. Two flags,
 * isPaused and isCanceled, are written by the button handlers and read by each countdown's onTick.
 * Setting either flag makes the next tick cancel that countdown, while timeRemaining keeps the
 * last ticked position so the continue button can start a fresh countdown from there. Arrow
 * buttons jump back to MainActivity22 or forward to MainActivity23. Closing or pressing back opens
 * a confirmation dialog that can leave for Clase5ActivityNivel_2, and the bottom banner ad follows
 * the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken when going back to the previous exercise. The other four describe
     * the upcoming exercise and are handed to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private int duration;

    /**
     * Set by any button that stops the countdown and cleared only by the continue button. onTick
     * checks it and cancels its own countdown when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, through an arrow or the dialog's exit button, so any
     * countdown still ticking cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick, and the starting point for the countdown the
     * continue button creates. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * Sets up every view and listener and starts the first countdown. Listeners are wired before
     * and after the timer is created, but all of them only touch fields, so their order does not
     * matter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        ejercicio0Name = getResources().getString(R.string.barra_m8_16);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";



        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF asset is read fully into memory and handed to the view as bytes. If the asset
        // can't be opened or read, the IOException is ignored and the rest of the screen is still
        // built.
        try {


            InputStream inputStream = getAssets().open(ejercicioGif);


            byte[] bytes = IOUtils.toByteArray(inputStream);


            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();


        } catch (IOException ex) {

        }


        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);



        // Final copies let the anonymous click listener below capture the current exercise data.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {


                        // Pausing before leaving for the detail screen freezes the countdown. The
                        // user must tap continue on return to resume it.
                        gifImageView.stopAnimation();
                        isPaused = true;

                        Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);

                        intent.putExtra("titulo", titulo2);
                        intent.putExtra("desc", desc);
                        intent.putExtra("gif", gif);
                        intent.putExtra("video", video);

                        startActivity(intent);

                    }
                }
        );



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);



        // The default preferences hold the "pito" and "voz" flags; both are read with a default of
        // true when the key is absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // Parsed as seconds: it is multiplied by 1000 to give the countdown length and by 10 to
        // scale the progress bar.
        duration = Integer.parseInt("70");


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its fill direction, so the shrinking progress
        // value is drawn from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Timer
        long millisInFuture = duration * 1000;
        // Ticks every 100 ms, so the whole-second readout and the progress value change smoothly.
        long countDownInterval = 100;




        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;


                        // The dialog object is not kept. Building it is enough, because its
                        // constructor shows it.
                        DialogInfoSuperSet dialogInfoSuperSet = new DialogInfoSuperSet(Pause_23.this);
                    }
                }
        );


        // The first countdown. Its callbacks mirror the one built by the continue button, except
        // that this onFinish can also play the whistle.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Once paused or canceled, the tick leaves the readout, bar and timeRemaining
                // untouched and cancels this timer, so the last accepted value is what a resume
                // starts from.
                if ((!isPaused) && (!isCanceled)) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 maps the remaining time onto 0 to 100. For 70 s,
                    // 70000/700 = 100 at the start, 35000/700 = 50 halfway, and 0 at the end.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle is played only when the "pito" preference is true or unset.
                if (sharedPref.getBoolean("pito", true))

                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {


                    String text = ejercicioName;
                    ttsManager.initQueue(text);

                }
                progressBar.setProgress(0);

                // finishAffinity clears this activity and those below it in the task, so back from
                // the next exercise does not return to this rest screen.
                // overridePendingTransition(0, 0) removes the switch animation.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }

        }.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Like back, the close icon asks for confirmation and pauses the countdown
                        // while the dialog is up.
                        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                        gifImageView.stopAnimation();
                        isPaused = true;

                    }
                }
        );


        // Sharing pauses first, so the countdown does not run out while the chooser is open.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {


                        gifImageView.stopAnimation();
                        isPaused = true;


                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));

                    }
                }
        );

        // Resuming speaks a cue when voice is on, restarts the GIF, clears both flags and starts a
        // new countdown from timeRemaining.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        if (sharedPref.getBoolean("voz", true)) {

                            // Text to speech

                            String text = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(text);

                        }


                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;

                        // resume the countdown from where it was paused
                        long millisInFuture = timeRemaining;
                        long countDownInterval = 100;

                        // Canceling the old timer before replacing the reference keeps two
                        // countdowns from driving the same views.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                                if ((!isPaused) && (!isCanceled)) {

                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // The bar is still scaled by the full duration, not by the
                                    // resumed length, so it carries on from where it stopped. For
                                    // example, 35000 ms left gives 50.
                                    int i = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(i);
                                    timeRemaining = millisUntilFinished;

                                } else {
                                    cancel();
                                }
                            }

                            @Override
                            public void onFinish() {

                                // Unlike the first countdown's finish, this one checks only the
                                // voice flag and plays no whistle.
                                if (sharedPref.getBoolean("voz", true)) {


                                    // Text to speech
                                    String text = ejercicioName;
                                    ttsManager.initQueue(text);


                                }

                                progressBar.setProgress(0);

                                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                finishAffinity();

                            }


                        }.start();

                    }
                }
        );


        // Pause stops the GIF and sets the flag. The running countdown then cancels on its next
        // tick, within about 100 ms.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;

                        if (sharedPref.getBoolean("voz", true)) {


                            // Text to speech
                            String text = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(text);

                        }
                    }
                }
        );

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Both flags are set so the countdown stops before this screen goes away.
                        // isCanceled marks that the screen is being left, not just paused.
                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {


                            // Text to speech
                            String text = ejercicio0Name;
                            ttsManager.initQueue(text);

                        }

                        // Going back uses finish rather than finishAffinity, so only this rest
                        // screen is closed.
                        Intent intent = new Intent(Pause_23.this, MainActivity22.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );

        // Skips the remaining rest and moves straight to the next exercise, speaking its name
        // first when voice is on.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        isPaused = true;
                        isCanceled = true;

                        if (sharedPref.getBoolean("voz", true)) {


                            String text = ejercicioName;
                            ttsManager.initQueue(text);


                        }
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );


    }


    /**
     * The GIF only animates while the activity is visible; onStop stops it again.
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
     * Back never leaves directly. It shows the confirmation dialog and pauses the countdown, which
     * stays paused even if the dialog is dismissed.
     */
    @Override
    public void onBackPressed() {


        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Everything happens in the constructor, which builds, wires and shows a title-less dialog
     * with a transparent window background.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by back or an outside tap. Like the close
            // icon and the continue button, this only removes the dialog and leaves the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );

            buttonSalir.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {

                            // Flagging cancellation before finish makes any countdown still
                            // ticking cancel itself. The workout level screen is then opened.
                            isCanceled = true;
                            finish();
                            Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
                            startActivity(intent);
                        }
                    }
            );

            buttonContinuar.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );

            dialog.show();
        }
    }


    /**
     * Loads the bottom banner with a request that marks the DEVICE_ID device as a test device. The
     * attached listener leaves its close and load callbacks empty.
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

    /**
     * The ad view is resumed, paused and destroyed together with the activity. The null checks
     * cover a layout without that view.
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
}
