/*
 * Rest screen shown before an exercise. It shows the exercise title, an animated GIF read from
 * assets and a 60-second countdown with a progress ring. When the countdown ends it can whistle or
 * speak, depending on preferences, and then opens MainActivity18 as the only remaining screen.
 * Each button stops the timer only indirectly, by setting the shared isPaused or isCanceled flags
 * that the ticking timer checks. The continue button builds a fresh timer from the last recorded
 * timeRemaining. The close and back buttons open a dialog that can leave for
 * Clase13ActivityEntreno1, and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It is used both to build the timer length in milliseconds and to
     * scale the progress ring in every tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every listener that should halt the countdown, and cleared only by the continue
     * button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so that a live timer cancels itself
     * instead of reaching onFinish and opening MainActivity18.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by an active tick. A stopped timer leaves it unchanged, so continue
     * resumes from the value last shown.
     */
    private long timeRemaining = 0;
    /**
     * Only the continue path cancels the previous timer directly; everywhere else it stops through
     * the flags.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Spoken when jumping back to MainActivity17; here it holds the same string as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity and its running
        // timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m8_7);
        ejercicioName = this.getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        TextView componentName = (TextView) findViewById(R.id.titulo);
        componentName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        try {
            // The whole GIF is loaded into memory. If the asset cannot be read, the catch leaves
            // the view without an image and the screen carries on.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        ImageView ejercicioImage = (ImageView) findViewById(R.id.ejer18);
        ejercicioImage.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints all of its visible pixels in the red color.
        ejercicioImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);


        // Final copies that the info listener captures to fill the detail screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The timer stops while the detail screen is open. Returning does not restart it;
                // only the continue button does.
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif", g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textEntendiendoPesas = (TextView) findViewById(R.id.textPausa);
        textEntendiendoPesas.setText(R.string.preparate);


        /*PREFERENCIAS ==================================*/

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String intUserChoice = "60";
        // The duration is fixed at 60 seconds here rather than read from preferences.
        duration = Integer.parseInt(intUserChoice);


        /*CIRCULO Y TIEMPO*/

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the ring so that it fills from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        /*TTS*/

        ttsManager = new TTSManager();
        // Created before the timer starts, because onFinish and several listeners speak through
        // it.
        ttsManager.init(this);

        // 60 * 1000 gives 60000 ms for the first timer.
        long durationInMillis = duration * 1000;


        ImageView buttonInfoClases=(ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno1(Pause_18.this);
            }
        });

    /*COUNT DOWN*/

        long interval = 100;
        // Ticks every 100 ms, so the text and ring update ten times a second.
        countDownTimer = new CountDownTimer(durationInMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Every listener that wants the timer stopped sets isPaused or isCanceled, and
                // the next tick, at most 100 ms later, cancels it.
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    // Whole seconds, truncated: 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining time as a percentage of the full rest: 60000 / 600 = 100 at the
                    // start, and 30000 / 600 = 50 halfway.
                    int tFormat = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(tFormat);

                    // Updated only on live ticks, so a cancelled timer keeps the last visible
                    // value for continue to use.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both sound preferences default to on when they have never been set.
                if (sharedPref.getBoolean("pito", true) == true) {SoundPool.playWhistle(getApplicationContext());}
                if (sharedPref.getBoolean("voz", true) == true) {ttsManager.initQueue(ejercicioName);}

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                // Zero resource ids switch off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                // Also closes the activities beneath this one in the task, so Back from the
                // exercise screen does not come back here.
                finishAffinity();
            }
        }.start();




    /*IMAGE VIEW Y CLASES LISTENER*/

        /*CERRAR*/
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and halts the countdown. Closing the dialog without
                // leaving keeps the timer stopped until continue is pressed.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*COMPARTIR*/
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the store link as plain text through the system chooser, and halts the
                // countdown first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        /*CONTINUAR*/
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume phrase only when voice is enabled.
                if (sharedPref.getBoolean("voz", true) == true) {String ts = getResources().getString(R.string.sn_weiter);ttsManager.initQueue(ts);}

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isCanceled = false;

                long interval = 100;
                // Resumes from the stored remainder. For example, a pause at 42300 ms starts a
                // 42300 ms timer, and the ring carries on from 70.
                long durationInMillis = timeRemaining;


                // Cancels the old timer so that two timers never update the same views. Without
                // this, tapping continue while the countdown is running would leave both alive.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationInMillis, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused) {
                            cancel();
                        } else if(isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divided by the full duration rather than by the shortened
                            // timer length, so the ring picks up where it stopped instead of
                            // jumping back to full.
                            int tFormat = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(tFormat);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // On this resumed path the finish only speaks the exercise name; no
                        // whistle is played here.
                        if (sharedPref.getBoolean("voz", true) == true) {
                            String ts2 = ejercicioName;
                            ttsManager.initQueue(ts2);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /*PAUSE*/
        ImageView pausa=(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer notices it on its next tick. The stored
                // remainder stays available for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true) == true) {String ts = getResources().getString(R.string.sn_pause);ttsManager.initQueue(ts);}
            }
        });

        /*CLOCK LEFT*/
        final ImageView clockLeft = (ImageView) findViewById(R.id.left);
        clockLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so the running timer cancels itself instead of firing
                // onFinish after this screen has left.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {ttsManager.initQueue(ejercicio0Name);}

                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses plain finish rather than finishAffinity, so the activities below this one
                // stay in the task.
                finish();
            }
        });

        /*CLOCK RIGHT*/
        final ImageView clockRight = (ImageView) findViewById(R.id.right);
        clockRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                // Skips the rest of the countdown and opens MainActivity18 immediately, announcing
                // the same exercise name that onFinish would.
                if (sharedPref.getBoolean("voz", true) == true){ttsManager.initQueue(ejercicioName);}

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the screen is visible. It restarts here even when the countdown
        // is stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks through the dialog and halts the countdown.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Marks ad requests from this device as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private void setUpBottomBanner()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad loading and closing have no effect on the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded()
            {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner so that it pauses, resumes and releases
        // together with the screen.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }


    /*CUADRO DE DIALOGO CERRAR*/

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog as soon as it is constructed; callers keep no reference to
         * it.
         */
        private DialogCerrarRutina(Context mContext){

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses it, just like the close icon.
            dialog.setCancelable(true);
            // A color value of 0 is fully transparent, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancels any live timer before leaving, so it cannot later open
                    // MainActivity18.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown stays stopped until the screen's
                    // continue button is used.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
