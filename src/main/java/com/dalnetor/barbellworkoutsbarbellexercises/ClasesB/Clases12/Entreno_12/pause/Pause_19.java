/*
 * Runs a 60-second rest countdown that introduces the next exercise, showing its title, looping
 * GIF and a link to its details, then opens the MainActivity19 screen when the time runs out. The
 * click handlers and the timer share the isPaused and isCanceled flags. Buttons only set these
 * flags, and the timer reads them on each tick and cancels itself once either is true. Each
 * unpaused tick stores the time left in timeRemaining, which the continue button uses to start a
 * fresh timer. Other buttons jump to the previous or next exercise screen or open an exit dialog,
 * and the ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen shown between exercises; the exercise it introduces is fixed in onCreate.
 */
public class Pause_19 extends AppCompatActivity {

    /**
     * Speaks exercise names and cues when the "voz" preference is on; it is set up in onCreate
     * before any timer can finish.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last unpaused tick; a resumed timer starts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set by the click handlers and read by every timer tick. Either one being true makes the
     * running timer cancel itself.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Rest length in seconds, used both to start the timer and to scale the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Names, description, GIF asset file and video id for the coming exercise (ejercicio0Name is
     * the one before it).
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio ANTERIOR
        ejercicio0Name = getResources().getString(R.string.barra_m6_7); //titulo

        //ejercicio ACTUAL
        ejercicioName = getResources().getString(R.string.barra_m6_10); //titulo
        // Text passed to the detail screen when the info row is tapped.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Formato Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Loads the GIF by file name from the app's assets. On an IOException the view is left
            // without an animation and the screen carries on.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Colores iconos info y numeros
        ImageView fabImageView = (ImageView) findViewById(R.id.ejer19);
        fabImageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with the red colour.
        fabImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN); // change the icon's color
        ImageView imageClases = (ImageView) findViewById(R.id.image);
        imageClases.setImageResource(R.drawable.clases_b_12); //Imagenes Clase 12 durante el entreno 12
        //Info to DetailActivityClases
        final String titulo_info = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the rest as well, so the countdown stays stopped while the detail screen
                // is open until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                // lanzamos la Activity DetailActivityClases
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_info);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);  //Banner de Admob
        setUpBottomBanner();

        TextView textViewPause = (TextView) findViewById(R.id.textPausa);
        textViewPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Sets the rest to 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);  //ProgressBar
        // Rotating the bar by 180 degrees flips its direction, so it empties the other way as time
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //VOICE
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converts seconds to milliseconds: 60 * 1000 = 60000.
        long infoTime = duration * 1000;

        //Info Round on Pause
        ImageView info_rondas = (ImageView) findViewById(R.id.buttonInfoClases);
        info_rondas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the round info dialog after pausing the countdown.
                new DialogInfoClase12Entreno12(Pause_19.this);
            }
        });

        // First countdown, ticking every 100 ms from 60000 ms.
        countDownTimer = new CountDownTimer(infoTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works only through these flags. The timer keeps running until its next
                // tick sees a flag and cancels it, so at most about 100 ms passes after a tap.
                if (!isPaused && !isCanceled) {

                    // Whole seconds left, rounded down, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600 so the bar goes from 100 down to 0. For
                    // example, 60000 / 600 = 100 and 30000 / 600 = 50.
                    int v = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(v);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and voice both default to on when the preference has never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = ejercicioName;
                    ttsManager.initQueue(sn);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities below it in the
                // task, so Back from the next exercise does not come back here.
                finishAffinity();

            }
        }.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the exit dialog and pauses. Dismissing the dialog leaves the rest paused
                // until continue is pressed.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the rest while the share chooser is shown.
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        final ImageView boton = (ImageView) findViewById(R.id.continuar);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue button: announces the resume, restarts the GIF and clears both flags
                // before building the new timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from timeRemaining rather than restarting the
                // first one. Any timer already running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs only for the time that was left, so the 100-millisecond ticks
                // pick up where the paused count stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer, still based on the full duration,
                            // so the bar continues from its previous fill.
                            int v = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(v);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When this resumed timer ends, only the voice preference is checked
                        // before it speaks the exercise name and moves on.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sn = ejercicioName;
                            ttsManager.initQueue(sn);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Same exit path as the first timer's finish.
                        finishAffinity();
                    }
                }.start();
            }//OnClick
        });//boton.setOnClickListener

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pause button: sets the flag so the next tick cancels the timer. timeRemaining
                // keeps the value from the last tick for continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled is set as well as isPaused so any tick still queued cancels the timer
                // before the screen is left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the previous exercise, because this button goes back to its
                    // screen.
                    String sn = ejercicio0Name;
                    ttsManager.initQueue(sn);
                }
                //intent explicito para lanzar la activity objetivo
                Intent i = new Intent(Pause_19.this, MainActivity18.class);
                //ejecuto el intent
                startActivity(i);
                overridePendingTransition(0, 0);
                // Only this screen is closed here, unlike the finishAffinity used when the timer
                // runs out.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skips the rest of the pause and goes straight to the exercise it was
                // introducing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = ejercicioName;
                    ttsManager.initQueue(sn);
                }
                //intent explicito para lanzar la activity objetivo

                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                //ejecuto el intent
                startActivity(i);
                overridePendingTransition(0, 0);
                // The activities below this one in the task stay open.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the GIF each time the screen becomes visible again, whatever the timer's paused
        // state.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is not visible.
        gifImageView.stopAnimation();
    }

    /**
     * Exit confirmation dialog. It is built and shown directly by its constructor, so creating an
     * instance is all a caller does.
     */
    private class DialogCerrarRutina {
        /**
         * Creates a cancelable, untitled dialog on a transparent background and wires its three
         * buttons.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView boton1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button boton2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button boton3 = (Button) dialog.findViewById(R.id.buttonContinuar);
            boton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon and the continue button both just dismiss. The countdown
                    // stays paused until the screen's own continue button is used.
                    dialog.dismiss();
                }
            });
            boton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer as cancelled so any later tick stops it, then closes this
                    // screen and opens the Clase12ActivityEntreno12 screen.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(Pause_19.this.getApplicationContext(), Clase12ActivityEntreno12.class);
                    startActivity(intent);

                }
            });
            boton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Back is replaced by the exit dialog and pauses the rest instead of leaving the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. The
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd is called.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdClosed() {
                                        }
                                    }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that happen before onCreate assigns the banner.
        if (mBottomBanner != null) {
            // Resumes the banner along with the activity.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is paused.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
