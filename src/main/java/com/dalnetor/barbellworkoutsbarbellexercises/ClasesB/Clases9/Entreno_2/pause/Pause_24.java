/*
 * Runs a 60-second countdown screen before the next exercise, showing its name, an animated GIF
 * from assets, a card image and a bottom ad banner, and opens MainActivity24 when time runs out.
 * onCreate wires everything: a CountDownTimer ticks every 100 ms, updating the seconds label and
 * the progress bar and saving timeRemaining. The click handlers, the back key and the exit dialog
 * all talk to the timer through the shared isPaused and isCanceled flags, which each tick checks
 * before cancelling the timer. The continue button builds a fresh timer from timeRemaining, while
 * the left and right buttons jump straight to MainActivity23 or MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Spoken when the left button is pressed; onCreate loads it from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;

    /**
     * Used as the title, spoken when a timer finishes or the right button is pressed, and sent to
     * the detail screen together with the description, GIF file name and video value.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Countdown length in seconds, 60 here; it also scales the progress value, since millis /
     * (duration * 10) maps 60000 ms to 100 and 30000 ms to 50.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;

    /**
     * Read by every tick of whichever timer is running: if either flag is set the timer cancels
     * itself, so a click stops the countdown within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished seen by a running tick, which the continue button restarts from; it
     * stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_8); //left

        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";

        final TextView tNameExText = findViewById(R.id.titulo);
        tNameExText.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        //GIF
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory; if it cannot
            // be opened the exception is dropped and the screen works without animation.
            byte[] gif = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gif);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //ICONO BARRA Y COLOR
        ImageView icnoBarra = findViewById(R.id.ejer24);
        icnoBarra.setImageResource(R.drawable.ic_ejercicios);
        icnoBarra.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //TARJETA
        ImageView img = findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String mName = ejercicioName;
        final String mDesc = ejercicioDesc;
        final String mGif = ejercicioGif;
        final String mVideo = ejercicioVideo;

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; only the continue button
                // starts it again.
                isPaused = true;
                Intent Intent5 = new Intent(Pause_24.this, DetailActivityClases.class);
                Intent5.putExtra("titulo", mName);
                Intent5.putExtra("desc", mDesc);
                Intent5.putExtra("gif", mGif);
                Intent5.putExtra("video", mVideo);
                startActivity(Intent5);
            }
        }); //Opens the exercise detail screen

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar draws from the opposite side as its value falls.
        progressBar.setRotation(180);
        this.textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts because both timer callbacks and several buttons
        // queue speech through it.
        ttsManager.init(this);

        // duration is an int, so duration * 1000 is computed as an int and then widened; 60 gives
        // 60000.
        long durationInMillis = duration * 1000;

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The info dialog pauses the countdown, and closing it does not resume it.
                isPaused = true;
                new DialogInfoClase9Entreno2(Pause_24.this);
            }
        }); //CUADRO DE DIALOGO ENTRENO

        // Example tick at 45320 ms left: the label shows 45320 / 1000 = 45, progress is 45320 /
        // 600 = 75, and timeRemaining becomes 45320.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) { //If is pause/canceled close timer
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and the speech stay on until
                // the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, so back from MainActivity24 does not lead to this countdown.
                finishAffinity();
            }
        }.start();

        /**** CIERRA LA RUTINA ********/
        ImageView bCerrar = findViewById(R.id.buttonClose);
        bCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Abre en metodo AlertDialog para salir de la rutina
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                // The dialog is already shown when the flag is set, but the timer only reads the
                // flag on its next tick, so the order makes no difference to the countdown.
                isPaused = true;
            }
        });

        /**** BOTON PARA COMPARTIR ********/
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown too; it resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /**** CONTINUA EL REPO ********/
        ImageView mContinue = findViewById(R.id.continuar);
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                // Restarting the GIF and clearing both flags happens before the new timer starts,
                // so its first tick is not cancelled.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The previous timer is cancelled first, so only one runs. If timeRemaining is
                // still 0 because no tick has run yet, the new timer finishes almost at once and
                // goes to the next exercise.
                long timeRemain = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemain, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) { //If is pause/canceled close timer
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration stays 60 here, so progress keeps the same 0 to 100 scale as
                            // the first timer even though this timer starts from a shorter length.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /**** HACE PAUSA ********/
        ImageView mPause = findViewById(R.id.pausa);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick and
                // timeRemaining keeps the value from the last completed tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        /**** RETROCEDE ********/
        ImageView mLeft = findViewById(R.id.left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting both flags makes the running timer cancel itself on its next tick while
                // the previous exercise screen opens.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = ejercicio0Name;
                    ttsManager.initQueue(text2);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the finishAffinity used when time runs out, so only this
                // screen is closed.
                finish();
            }
        });

        /**** AVANZA ********/
        ImageView mRight = findViewById(R.id.right);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Same flag setting as the left button, but it moves forward to MainActivity24 and
                // speaks the current exercise name.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text2);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }//FIN DEL ONCREATE

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, without checking isPaused,
        // so after returning from the detail screen the animation plays while the countdown stays
        // stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF whenever the screen is no longer visible.
        gifImageView.stopAnimation();
    }

    /**** CIERRA LA RUTINA AL PULSAR ATRAS ********/
    @Override
    public void onBackPressed() {
        //Abre en metodo AlertDialog para salir de la rutina
        new DialogCerrarRutina(this);
        // Back never leaves directly: it opens the exit dialog and pauses the countdown.
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows a title-less dialog with a transparent background, all from its
     * constructor; the caller does not keep the object.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove Title
            // Being cancelable, a tap outside also dismisses it, with the same effect as the close
            // and continue buttons.
            dialog.setCancelable(true); //Cerrar si se pulsa fuera
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = dialog.findViewById(R.id.buttonContinuar);

            bCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog; isPaused stays true, so the countdown
                    // remains stopped until the screen's continue button is pressed.
                    dialog.dismiss();
                }
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any timer that is still running cancel itself on its next
                    // tick before the screen closes and Clase9ActivityEntreno2 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                }
            });

            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    private void setUpBottomBanner() {
        // The ad request is built with the test device id; the listener's callbacks are empty, so
        // load and close events change nothing on screen.
        AdRequest adRequestBottom = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }


    /* AdMob Activity life cycle */

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover the case where onCreate did not reach the assignment of
        // mBottomBanner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // The banner is paused and resumed together with the activity, and destroyed when the
            // activity is destroyed.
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
