/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title,
 * animated GIF and an info link, and opens MainActivity19 when the time runs out. A CountDownTimer
 * ticking every 100 ms drives the timer text and the progress bar. The click handlers steer it
 * only through the shared isPaused and isCanceled flags and the timeRemaining field. Most buttons
 * just set a flag so the next tick cancels the timer, while play builds a replacement timer from
 * timeRemaining. Rewind and skip leave for MainActivity18 or MainActivity19, and the voice and
 * whistle cues follow the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it also sets the divisor used to scale the progress bar.
     */
    private int duration;
    /**
     * Set by the buttons that stop the countdown, and by back; the play button is the only code
     * that clears it again.
     */
    private  boolean isPaused=false;
    /**
     * Set only by rewind, skip and the dialog's exit button, each of which leaves this screen;
     * play clears it as well.
     */
    private  boolean isCanceled=false;
    /**
     * Milliseconds still left, copied from the last live tick; it stays 0 until the first tick
     * runs.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the previous exercise, spoken when rewind returns to MainActivity18.
     */
    String ejercicio0Name;


    // BANNER ////////////////
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        /////////////////////////  EJERCICIOS ///////////////////////////

        // Ejercicios para la pausa ////////
        ////////// EJERCICIO LEFT/RIGTH //////////
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        // Asset file name: it is read from the app's assets below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        /////////  FIN EJERCICIOS //////////////////////////////////////////////


        //// TITULO
        TextView textViewTexto =  (TextView) findViewById(R.id.titulo);
        textViewTexto.setText(ejercicioName);


        /// GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory before being handed to the view. If it cannot be
            // opened or read, the exception is dropped, setBytes is never called and the rest of
            // the screen still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        /////////////////////////////////////////////////////////// MUSCULOS /////////////////////

        ImageView ejer19 =  (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);


        /////////////////////////////////////////// IMAGEN PRINCIPAL //////////////
        ImageView imageEntrenamiento = (ImageView) findViewById(R.id.image);
        imageEntrenamiento.setImageResource(R.drawable.clases_b_14);


        /// INFO - VIDEO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;


                // The detail screen gets the title, description, GIF asset name and video id as
                // string extras under these four keys.
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        /////////////////////////////////////////// BANNER //////////////////
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /////////////////////////////////////////// FIN BANNER //////////////////


        ////////////// Texto ////////////////
        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        //////////////////////////////////////// AVISO INICIO ///////////////////////
        ImageView buttonAviso= (ImageView) findViewById(R.id.buttonInfoClases);
        buttonAviso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // As with the info link, the countdown halts on its next tick, and only the play
                // button restarts it.
                isPaused= true;

                // llama al dialogo de informacion de la clase
                DialogInfoClase14 DialogInfoClase14 = new DialogInfoClase14(Pause_19.this);

            }
        });



        /////////// Ajuste del Tiempo #1

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String sLevelDuration = "60";
        // The rest length is fixed at 60 seconds here; sharedPref is read only for the whistle and
        // voice switches, never for the duration.
        duration = Integer.parseInt(sLevelDuration);

        /////////////// CONTADOR HACIA ATRAS  ///////////////////
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes its filled part shrink from the opposite end as
        // the progress value falls.
        progressBar.setRotation(180.0F);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS manager is set up before any timer callback or button can queue speech on it.
        ttsManager.init(this);



        /////////////// para el progressbar
        long duration1= duration * 1000 ;

        // Counts down duration1 (60 * 1000 = 60000 ms) with a tick every 100 ms, so the display
        // updates ten times a second and a flag set by any button takes effect within one tick.
        countDownTimer = new CountDownTimer(duration1, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue cancels the timer from outside; pause, info, share, close and skip
                // only set flags, and the next tick (within about 100 ms) sees them and cancels
                // this timer from inside. A tick that sees a flag leaves timeRemaining at its last
                // value, which the play button resumes from.
                if(!isPaused&&!isCanceled) {
                    // Shows whole seconds left, truncated: 59950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    /////////////////////////////  progressbar ////////////////////////////
                    int progress = (int) (millisUntilFinished / (duration*10));
                    // The divisor is duration*10 = 600, so 60000 ms left gives 100, 30000 gives 50
                    // and anything under 600 ms gives 0; integer division drops the fraction.
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    cancel();
                }

            }
            // Reached only if no tick saw a flag, because a cancelled timer does not finish.
            public void onFinish() {
                // Whistle first, then the spoken name of the exercise that is about to begin.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // texto a voz
                if (sharedPref.getBoolean("voz", true)) {

                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);

                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation so the next exercise replaces
                // this screen at once.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity19 does not return to this rest screen or the screens before
                // it.
                finishAffinity();

            }
        }.start();




        /////////////////////////////////////////// CERRAR/PAUSA/CONTINUAR //////////////////
        ///
        ///

        //// CERRAR
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // llama al dialogo de cerrar rutina
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                // The dialog is built and shown inside its constructor; the countdown is then
                // paused behind it.
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //// SHARE
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before the chooser opens keeps the rest from running out while the user
                // is in another app; play is needed to resume afterwards.
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        //// BOTON PLAY
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // texto a voz
                if (sharedPref.getBoolean("voz", true)) {

                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them and cancel it at once.
                isCanceled = false;


                // Play always builds a new timer from timeRemaining. The previous timer is
                // cancelled first, so only one updates the views and starts MainActivity19.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement keeps the 100 ms tick and still divides by the full duration, so
                // resuming with 30000 ms left puts the bar at 50 rather than back at 100.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused&&!isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            /////////////////////////////  progressbar ////////////////////////////
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            cancel();
                        }

                    }
                    // Same finish path as the first timer, except that no whistle is played before
                    // the voice cue.
                    public void onFinish() {

                        // texto a voz
                        if (sharedPref.getBoolean("voz", true)) {
                            String tts = ejercicioName;
                            ttsManager.initQueue(tts);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();


            }
        });

        //// PAUSA
        ImageView pause_a_hombros = (ImageView) findViewById(R.id.pausa);
        pause_a_hombros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // texto a voz
                if (sharedPref.getBoolean("voz", true)) {

                    // The pause cue is spoken even if another button has already stopped the
                    // timer.
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }

            }
        });

        //// REWIND
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well makes the live timer cancel on its next tick. Without
                // it, the timer would keep running after this screen leaves for MainActivity18,
                // and its onFinish would still open MainActivity19.
                isCanceled = true;

                // texto a voz
                if (sharedPref.getBoolean("voz", true)) {

                    String tts = ejercicio0Name;
                    ttsManager.initQueue(tts);
                }

                // vuelve al ejercicio anterior
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() removes only this screen, unlike the timeout path, which uses
                // finishAffinity.
                finish();

            }
        });

        //// proximo
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Cancels the countdown the same way rewind does, so the old timer cannot start
                // MainActivity19 a second time when it would have expired.
                isCanceled= true;

                // texto a voz
                if (sharedPref.getBoolean("voz", true)) {

                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }
                // empieza el siguiente entrenamiento
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

//////////////////////////////////////////

    }

    ////////////// GIF ///////////////////////////////
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, matching onStop. It does not
        // clear isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // llama al dialogo de cerrar rutina
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }


    /// BANNER /////
    //// Banner adds

    private void setUpBottomBanner() {
        String deviceId = DEVICE_ID;
        // Registering the test device id makes ad requests from that device return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(deviceId)

                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner is resumed, paused and destroyed in step with the activity lifecycle in
            // these three overrides.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();

        }
    }


    /**
     * Builds and shows a titleless dialog with a transparent background inside its constructor, so
     * creating an instance is all a caller does. Its close and continue buttons dismiss it, and
     * its exit button ends the routine.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or a tap outside, which has the
            // same effect as the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Referencias de los botones
            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            // Cerrar el cuadro de dialogo
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until play is
                    // pressed.
                    dialog.dismiss();
                }
            });

            // Salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // vuelve a clases 14


                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), ClaseB_14Activity.class));


                }
            });

            // Cerrar el cuadro de dialogo
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses the dialog; the countdown resumes only when the
                    // screen's play button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



}
