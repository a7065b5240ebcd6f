/*
 * Runs a fixed 60-second rest screen that shows the title, GIF and picture set in onCreate, counts
 * down with a number and a progress bar, and then opens MainActivity2. Every countdown shares the
 * isPaused and isCanceled flags and the timeRemaining field. Pausing only sets a flag, and the
 * running timer cancels itself on its next tick. Continuing starts a new timer from the last
 * recorded timeRemaining. Left and right buttons jump to MainActivity1 or MainActivity2 at once.
 * The close button and Back open a confirmation dialog whose exit button returns to
 * Clase2ActivityNivel_1 and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Built once in onCreate and reloaded after each close, so a loaded ad can be ready when the
     * exit button in DialogCerrarRutina calls show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to addTestDevice in both ad requests, for the interstitial and for the banner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private ProgressBar progressBar; //Der Fortschrittsbalken
    private TextView textView; //Der Timer in Sekunden
    /**
     * Pause length in seconds; it also scales the progress calculation in both timers, so changing
     * it keeps the bar in step with the countdown.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Only isCanceled is given an initializer here, but both flags start false as boolean fields.
     * Only continue cancels a timer from outside; otherwise timers read these flags on each tick
     * and cancel themselves when either is true.
     */
    private boolean isPaused, isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused; continue restarts from here. It
     * stays 0 until the first such tick has run.
     */
    private long timeRemaining=0;
    /**
     * Holds the most recently started timer so that continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    /**
     * Spoken by the left button, while ejercicioName is spoken on finish and by the right button;
     * here both come from the same string resource.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    /**
     * Sets up the whole screen and starts the first countdown; every listener set here shares the
     * flags and fields above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        // CAMBIO exercise
        ejercicio0Name = getResources().getString(R.string.barra_m2_1);
        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        TextView tituloView = (TextView)findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed by the empty catch, leaving the GIF view
        // without animation while the rest of setup continues.
        try {
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();}

        catch (IOException e) {

        }


        //Cambia el color de la imagen
        ImageView ejer2 = (ImageView) findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) and replaces its colours with colorRojo.
        ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_02);

        // Local copies that the info listener below captures for the detail screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; on return onStart restarts the GIF, but
        // the timer stays stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Anuncio Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Textausgabe Pausetext
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //SharedPreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Feste Pause von 60 Sekunden
        duration = Integer.parseInt("60");

        //Den ProgressBar initialisieren
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar half a round reverses the side it fills from on screen.
        progressBar.setRotation(180);

        //Den TimerText initialisieren
        textView = (TextView) findViewById(R.id.timer);

        //TTS initialisieren
        ttsManager = new TTSManager();
        // Initialised before any timer callback or button can queue speech through ttsManager.
        ttsManager.init(this);

        //Umwandeln der  Pause von Sekunden in Milisekunden
        long calculatedDuration = duration * 1000;

        //Info_button
        ImageView buttoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and passes this activity to DialogInfoWeider; the dialog object
        // itself is not kept.
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoWeider dialogC = new DialogInfoWeider(Pause_2.this);

            }
        });

        //Den CountDownTimer erstellen
        countDownTimer = new CountDownTimer(calculatedDuration, 100) {


            // A pause or cancel does not stop this timer directly; the timer cancels itself the
            // first time it ticks after a flag is set, so the display freezes at the last shown
            // value.
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));//dejar solo segundos
                    //Fortschritt in Prozent der Pausendauer
                    int progress;
                    // Dividing milliseconds by duration*10 gives a percentage of the pause: for 60
                    // seconds the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Recorded only on unpaused ticks, so a later continue resumes from the last
                    // value that was actually shown.
                    timeRemaining = millisUntilFinished;
                }
            }
            // Reached only if no tick saw a flag set, because a tick that sees one cancels the
            // timer first.
            public void onFinish() {
                // Both preferences default to true, so the whistle and the speech play while the
                // keys are unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); }

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent (Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, unlike left and right, which only call finish.
                finishAffinity(); }
        }.start();

        //Button for closing the pause
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opens the confirmation dialog and pauses the countdown; dismissing the dialog does not
        // resume it.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogC = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        //Button for sharing the app
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //Button for continue workout
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        // Clears both flags before the new timer starts, because a new timer that saw either flag
        // on its first tick would cancel itself right away.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(texto);

                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels the current timer even if it is still running, so pressing continue
                // twice never leaves two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining rather than the full duration. For example, a pause
                // taken when 42300 ms were left resumes with 42300 ms, showing 42 and a bar at 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Fortschritt in Prozent der Pausendauer
                            int progress;
                            progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Same hand-off to MainActivity2 as the first timer, except that no whistle is
                    // played here.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent (Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        //Button for pause workout
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the countdown actually stops on the running timer's next tick.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //si ya he pulsado en CONTINUAR esta en false

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(texto);

                }
            }
        });

        //Button for exercise left
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Sets both flags so the running timer cancels itself on its next tick and cannot fire
        // onFinish after this activity has moved on to MainActivity1.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button for exercise right
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and goes straight to MainActivity2, with the same flag
        // handling as the left button.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Requesting a new ad after each close keeps one loaded for the next show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }



    /**
     * Restarts the GIF after onStop has stopped it; the countdown is not touched here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the screen is not visible; the timer keeps running unless a flag has
     * been set.
     */
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it opens the same confirmation dialog as the close button and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogC = new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //AD fun
    private void requestNewInterstitial() {
        // Builds a request with the test device and starts loading; it is called once from
        // onCreate and again after each ad is closed.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    //AD fun
    private void setUpBottomBanner() {
        // Loads the banner once at creation; the listener callbacks set here have empty bodies.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            public void onAdLoaded() {

            }
            public void onAdClosed() {

            }
        });

    }

    //AD fun
    @Override
    public void onResume() {
        // Forwards the activity lifecycle to the banner; the null checks cover a banner view that
        // was not found.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //AD fun
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //AD fun
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Builds and shows its dialog entirely inside the constructor, so callers only need to create
     * an instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // Back or tapping outside dismisses the dialog (it is cancelable), just like the close
            // and continue buttons, leaving the countdown paused.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

            // Leaves the routine: opens Clase2ActivityNivel_1, shows the interstitial, sets
            // isCanceled so any running timer cancels itself, then closes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled =true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Only closes the dialog; the user still has to press the screen's continue button to
            // resume the countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Shown as soon as an instance is created, which is why callers keep no reference to
            // it.
            dialog.show();
        }
    }
}
