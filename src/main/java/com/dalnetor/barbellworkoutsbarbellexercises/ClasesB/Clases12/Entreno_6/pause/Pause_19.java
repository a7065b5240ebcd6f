/*
 * Shows a 60-second rest countdown with a looping exercise animation, then announces the next
 * exercise and opens MainActivity19. The timer's ticks read the shared isPaused and isCanceled
 * flags. Every button that pauses or leaves sets one of these flags, and the running timer cancels
 * itself on its next tick. The resume button starts a new timer from the saved timeRemaining. Side
 * buttons jump to MainActivity18 or MainActivity19, the close dialog leaves for
 * Clase12ActivityEntreno6, and the banner ad follows the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    static public final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Created and initialised in onCreate, then used to queue spoken phrases whenever the "voz"
     * preference is on, which it is by default.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the countdown. A tick that sees it cancels its own timer
     * instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (left, right or the dialog's exit button), so a timer that
     * is still alive stops without ever reaching onFinish. Resume clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds from the last tick that ran unpaused. The resume handler starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    // adBanner.
    private AdView mBottomBanner;

    /**
     * ejercicio0Name is spoken when navigating left to MainActivity18. ejercicioName is the title,
     * and it is spoken on finish and on navigating right.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation cannot recreate the activity and start a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        final TextView title =(TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

         // The GIF is read whole from assets into a byte array. If the asset cannot be opened, the
         // exception is swallowed and the screen carries on without an animation.
         try {
             InputStream inputStream = getAssets().open(ejercicioGif);
             byte[] bytes = IOUtils.toByteArray(inputStream);
             gifImageView.setBytes(bytes);
             gifImageView.startAnimation();
         } catch (IOException ex) {
         }

        ImageView ejercicio= (ImageView) findViewById(R.id.ejer19);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies are captured by the info listener and sent as the extras "titulo", "desc",
        // "gif" and "video".
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details screen also pauses the countdown. It stays paused after
                // returning until resume is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        // load banner ad.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called after mBottomBanner is assigned, because the method loads the ad into that field.
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds. The countdown and the progress scale both derive from it: 60
        // gives 60000 ms and a divisor of 600.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed in int and then widened: 60 * 1000 = 60000 ms.
        final long timeInMilliseconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog shows itself from its constructor, so no reference is kept. The
                // countdown stays paused until resume is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase12Entreno6 dialog = new DialogInfoClase12Entreno6(Pause_19.this);

            }
        });

        // inicio del timer del progressBar resto de milisegundos.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            // Ticks every 100 ms. Once a flag is set, the next tick cancels the timer and leaves
            // timeRemaining at the last unpaused value.
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Integer division floors the seconds, so 59999 ms displays 59 and the last
                    // second displays 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto 0 to 100. For example, 30000 / (60 * 10) = 50, and
                    // 60000 / 600 = 100.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;

                } else {

                    cancel();
                }

            }

            public void onFinish() {

                // The whistle and the spoken exercise name are each gated by their own preference,
                // and both default to on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ej_name = ejercicioName;
                    ttsManager.initQueue(ej_name);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);

                // start The Activity
                startActivity(intent);

                // Passing 0, 0 switches screens with no animation.
                overridePendingTransition(0, 0);

                // finishAffinity also closes the activities beneath this one in the task, so back
                // from the next screen cannot return to this rest screen.
                finishAffinity();
            }
        }.start();

        // boton cerrar.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the close dialog pauses the countdown. Dismissing the dialog does not
                // resume it.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_19.this);

                gifImageView.stopAnimation();
                // Pauses only after the dialog is created. The running timer stops on its next
                // tick.
                isPaused = true;
            }
        });

        // boton compartir.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown, so it doesn't run out while the chooser is open.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Fixed plain text sent through the system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);

        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume phrase before restarting, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {

                    String go_on = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(go_on);
                }

                gifImageView.startAnimation();

                // Both flags must be false before the new timer starts. Otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // A fresh timer is started from the saved remaining time instead of resuming the
                // old one, which has already cancelled itself. Each press starts another timer. One
                // still running is cancelled first, so only one runs.
                final long timeInMilliseconds = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar continues from where
                            // it stopped. Resuming at 30000 ms shows 50, not 100.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;

                        } else {

                            cancel();
                        }

                    }

                    // Speaks the exercise name and advances as the first timer does, but without
                    // the whistle step.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ej_name = ejercicioName;
                            ttsManager.initQueue(ej_name);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);

                        // start The Activity
                        startActivity(intent);

                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                }.start();


            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);

        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // The timer is not cancelled here. Its next tick sees the flag and cancels itself.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String stop = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(stop);
                }
            }
        });

        // navegar.
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isCanceled is set as well, so the still-running timer cancels on its next tick
                // instead of reaching onFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ej_name = ejercicio0Name;
                    ttsManager.initQueue(ej_name);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity18.class);

                // start The Activity
                startActivity(intent);

                overridePendingTransition(0, 0);

                // Unlike the timer's finish, only this activity is finished. Earlier activities in
                // the task stay on the back stack.
                finish();
            }

        });

        // navegar.
        ImageView buttonRight = (ImageView) findViewById(R.id.right);

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and opens the same activity that onFinish would
                // open, but without the whistle or finishAffinity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ej_name = ejercicioName;
                    ttsManager.initQueue(ej_name);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);

                // start The Activity
                startActivity(intent);

                overridePendingTransition(0, 0);

                finish();

            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the GIF animates only while the screen is visible. Every onStart
        // restarts it, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back never leaves directly. The dialog decides, and the
        // countdown pauses meanwhile.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog. Instances are created only for that side effect
     * and are not stored.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by back or by an outside touch. Like the
            // close and continue buttons, this only dismisses it and leaves the countdown paused.
            dialog.setCancelable(true); //Optional

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //cerrar el dialogo
                    dialog.dismiss();
                }
            });

            // Sets isCanceled before finishing, so the paused timer cannot fire onFinish later,
            // then opens Clase12ActivityEntreno6.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   //cierra actividad rutina y vuelve a clase anterior
                    isCanceled = true;

                    finish();
                    //start your next activity
                    startActivity(new Intent(Pause_19.this.getApplicationContext(), Clase12ActivityEntreno6.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //cierra dialogo
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    // setup the AdView.
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device, and the ad loads as soon as the activity
        // is created.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The ad view's lifecycle is forwarded in onResume, onPause and onDestroy, each only when
        // the banner exists.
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
