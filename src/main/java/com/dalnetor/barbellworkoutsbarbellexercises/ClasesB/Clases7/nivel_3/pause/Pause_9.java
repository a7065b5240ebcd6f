/*
 * Runs a countdown screen for one exercise. It shows the exercise title and an animated GIF read
 * from assets, then counts down ten seconds on a text view and a progress bar. When time runs out
 * it can whistle and speak the exercise name before opening MainActivity9. The timer callbacks and
 * the button listeners share the isPaused, isCanceled and timeRemaining fields: buttons raise
 * flags that make the running timer cancel itself on its next tick, and the continue button builds
 * a fresh timer from timeRemaining. Side buttons jump to MainActivity8 or MainActivity9, and the
 * close button and Back open a dialog that can leave for Clase7ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_9 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Raised by every control that interrupts the countdown; the running timer's onTick checks it
     * and cancels that timer, and only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Raised when leaving through the side buttons or the exit dialog, so a timer that is still
     * ticking cancels itself instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an uninterrupted tick; the continue button starts its new
     * timer from this value, so resuming picks up where the last tick left off.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Two names are kept: ejercicio0Name is spoken when going back to MainActivity8, and
     * ejercicioName is the title and is spoken when moving on to MainActivity9.
     */
    String ejercicio0Name, ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        /* Vertical mode*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = this.getResources().getString(R.string.barra_m6_7);
        ejercicioName = this.getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Init GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Choose the asset to load
        InputStream stream = null;
        try {
            // The whole GIF is read into a byte array before it is handed to the view; on an
            // IOException the view gets no bytes and the rest of the screen is still built.
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView check = (ImageView) findViewById(R.id.ejer9);
        check.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the shape of the ejer9 icon and replaces its colours with colorRojo.
        check.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_07);

        // Final copies of the fields, captured by the info listener and sent as intent extras.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen pauses the countdown first; on return onStart restarts the
        // GIF, but isPaused stays true, so the timer stays stopped until the continue button is
        // pressed.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_9.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        /* Declaration of preferencefile */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this); //Preference File

        // duration is in seconds and comes out as 10; it sets the first timer's length and is also
        // the divisor base for the progress value.
        duration = Integer.parseInt(10 + "");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        /*Init from the Class TTSManager*/
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds times 1000 gives 10000 ms; the int product is widened to long.
        long timeInMiliseconds = duration * 1000;

        ImageView infoclases = findViewById(R.id.buttonInfoClases);
        infoclases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoGiantSet dialogInfo = new DialogInfoGiantSet(Pause_9.this);
            }
        });

        // The first timer starts right away with the full 10000 ms.
        countDownTimer = new CountDownTimer(timeInMiliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) { // Verificar si el temporizador está pausado o cancelado
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 100, so progress is the remaining milliseconds divided by
                    // 100: at 7500 ms left the text shows 7 (integer division by 1000) and the bar
                    // is set to 75, and at 10000 ms it is 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing does not stop the timer directly; this tick sees the flag and
                    // cancels, leaving timeRemaining at the previous tick's value.
                    cancel(); // Cancelar el temporizador si está pausado o cancelado
                }
            }

            public void onFinish() {
                // Both preferences default to true, so when no setting is stored the whistle plays
                // and the name is spoken.
                if (sharedPref.getBoolean("pito", true)) {//do you want a sound?
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(i);
                // Passing 0 for both transition animations makes the switch to the next screen
                // instant.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so Back from MainActivity9 does not return to this screen or
                // to those earlier ones.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close pauses the countdown like Back does; creating the object is what shows the
                // dialog.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_9.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown and the GIF before the chooser opens; the text sent
                // is a fixed store link.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Every press starts a new timer from timeRemaining. The previous timer is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer runs for timeRemaining ms, but progress is still divided
                // by duration * 10, so the bar continues from where it stopped: resuming at 4200
                // ms sets it to 42.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) { // Verificar si el temporizador está pausado o cancelado
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Cancelar el temporizador si está pausado o cancelado
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        // The countdown ends the same way as the first timer: progress goes to 0,
                        // MainActivity9 opens with no animation, and finishAffinity clears the
                        // earlier screens.
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_9.this, MainActivity9.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausar
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause only stops the GIF and raises the flag; the running timer cancels on its
                // next tick, and timeRemaining keeps the last value for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving, so the running timer cancels itself
                // instead of updating the views of a finishing activity; here finish closes only
                // this activity, not the screens below it.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_9.this, MainActivity8.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //Forward to the next Activity
                // Skipping ahead opens the same MainActivity9 as the end of the countdown, with no
                // whistle, and speaks ejercicioName when voice is on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {//do you want voice?
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays whenever the activity becomes visible, whether or not isPaused is set.
        gifImageView.startAnimation();
    }

    @Override //STOP
    protected void onStop() {
        super.onStop();
        // Stopping the GIF here keeps it from running while the activity is hidden.
        gifImageView.stopAnimation();
    }

    /**
     * Back never leaves the screen directly; it pauses the countdown and opens the exit dialog, so
     * the only way out from here is the dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        /// code here to show dialog
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_9.this);
        gifImageView.stopAnimation();
        isPaused = true;
        //SUPRESS SUPER HERE
    }

    //////////ADS
    private void setUpBottomBanner() {
        // The banner is loaded once, from onCreate, with DEVICE_ID added to the request as a test
        // device; the listener overrides do nothing.
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bannerRequest);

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
        // Each lifecycle forward is guarded in case the banner lookup in onCreate returned null.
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
    ////////END ADS


    private class DialogCerrarRutina {

        /**
         * The dialog is built and shown from the constructor. Closing it with the X button, the
         * continue button or Back only dismisses it and leaves isPaused true, so the countdown
         * stays stopped until the screen's own continue button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //to interrupt and finish the activitys exit them and start from beginning
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
