package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_12 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Repraesentiert die ID des Testgeräts
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * onCreate wird aufgerufen
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //fija la orientacion de la pantalla en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Setzt die Ansicht der Aktivität entsprechend der Datei activity_clase_ejercicio_weider_varios_ejercicios.xml auf dem Bildschirm
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same string, so previous and next speak the same exercise name.
        ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        // sirve para media GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the exception is ignored and the screen stays without an
        // animation; the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer12 = (ImageView) findViewById(R.id.ejer12);
        ejer12.setImageResource(R.drawable.ic_ejercicios);
        ejer12.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        // Final copies are made so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // Opening the detail screen sets only isPaused, so the timer stops at its
                        // next tick; only the continue button restarts it.
                        gifImageView.stopAnimation();
                        //set isPaused on true if activity is above...
                        isPaused = true;

                        Intent intent = new Intent(Pause_12.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titulo);
                        intent.putExtra("desc", desc);
                        intent.putExtra("gif", gif);
                        intent.putExtra("video", video);
                        startActivity(intent);

                    }
                }

        );



        //Weist den Wert der Variablen AdView anhand seiner ID zu
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //Ruft die Funktion setUpBottomBanner auf, um das Banner unten anzuzeigen
        setUpBottomBanner();

        //Zeigt auf dem Bildschirm den Text preparate über den Standard-String an
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Standard SharedPreferences für das Laden von Einstellungen festlegen
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Der Timer wird standardmäßig auf 60 Sekunden eingestellt
        String DURATION_PAUSE = "60";

        //Diese Funktion konvertiert den String DURATION_PAUSE vorzeichenbehaftete Dezimalzahl
        duration = Integer.parseInt(DURATION_PAUSE);

        //Ruft die ProgressBar-Komponente über ihre ID ab und legt sie in einer Variablen progressBar ab
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //Legt fest, wie die ProgressBar sich auf 180 Grad drehen soll
        progressBar.setRotation(180);

        //Ruft die Textanzeige basierend auf ihrer ID ab und legt sie in einer Variablen TextView ab
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Dauer in Millisekunden für den CountDownTimer
        long startTime = duration * 1000L;

        // Boton info
        ImageView buttonInfoClases1 = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                //set isPaused on true if activity is above...
                isPaused = true;

                // The info dialog pauses the timer like the other overlays do; only continue
                // starts a new countdown.
                new DialogInfoClase16(Pause_12.this);
            }
        });

        //definiendo el timer
        //The CountDownTimer-Klasse legt einen kontinuierlichen Countdown mit optionalen Zwischenintervall-Benachrichtigungen
        countDownTimer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // A pause or cancel flag makes the next tick stop this timer for good; resuming
                // never restarts it but starts a fresh timer from timeRemaining. Ticks arrive
                // every 100 ms, so a tick may still run once after the flag is set.
                if (!isPaused && !isCanceled) {

                    //Legt den Timer-Stil fest
                    textView.setText("" + millisUntilFinished / 1000);
                    // Progress runs 0..100 over the pause: duration*10 is the milliseconds per
                    // percent, so with duration 60 each 600 ms is one step and 60000 ms left gives
                    // 100. Works only while duration is positive; zero would divide by zero.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved on every live tick so the continue button can start a new timer from
                    // the last shown value; if the flags are set before the first tick it stays 0.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                //wenn die Einstellungen im Bereich Signal h 'ören, wird der Ton beim Ende der Zeit
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Speaks the next exercise's name as MainActivity12 opens.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //Setzt die Variable für Fortschrittsleiste auf 0
                progressBar.setProgress(0);

                //rufe activity MainActivity12 nach der pause
                Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // going back from the next exercise does not land on this pause screen again.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_12.this);

                gifImageView.stopAnimation();
                //set isPaused on true if activity is above...
                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                //set isPaused on true if activity is above...
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                //Check if voice is turned ON and initquese the TTs engine
                if (sharedPref.getBoolean("voz", true)) {
                    // Continue speaks only the resume phrase, not the exercise name.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                //set isPaused on false if activity is above...
                isPaused = false;
                isCanceled = false;

                // set the timer to last known time
                long startTime = Pause_12.this.timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Same rule as the first timer: any pause or cancel ends this instance,
                        // and the next continue creates another one.
                        if (!isPaused && !isCanceled) {

                            //Zeigt den Zeitabwicklungsstil an
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Dado que cuando termina la pausa debemos ver el ejercicio que continua después de pause_12
                        // El texto 'ejercicioName' contiene el nombre del ejercicio después pause_12
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        //Setzt die Fortschrittsleiste auf 0
                        progressBar.setProgress(0);

                        //rufe activity MainActivity12 nach der pause
                        Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Same hand-off as the first timer's finish, except that no whistle is
                        // played here.
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                //set isPaused on true if activity is above...
                isPaused = true;

                //überprüft, ob die Option in den Einstellungen auf Stimme gestellt wird (Sprache), die die Namen der Zeiten zugeordnet werden
                if (sharedPref.getBoolean("voz", true)) {

                    //Lädt den Text, der gesprochen werden soll, wenn auf der Pause 
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView previousButton = (ImageView) findViewById(R.id.left);
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //set isPaused on true if activity is above...
                isPaused = true;
                // isCanceled together with isPaused lets a tick of any running timer cancel it
                // before this screen closes.
                isCanceled = true;

                //überprüft, ob die Option im Einstellungsmenü eingeschaltet ist Stimme (Sprache), zugewiesen,
                // um Exercises Namen von der Stimme von TTSManager
                if (sharedPref.getBoolean("voz", true)) {
                    // We say the name of the exercise before pause
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_12.this, MainActivity11.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen; isCanceled is set first so the running timer
                // stops at its next tick and cannot also open MainActivity12.
                finish();
            }
        });

        ImageView nextButton = (ImageView) findViewById(R.id.right);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //set isPaused on true if activity is above...
                isPaused = true;
                isCanceled = true;

                //überprüft, ob die Option in der Einstellungsoption eingeschaltet ist Voz, die Namen der Übungen der Stimme des Hilfs-TTSManager zuordnet.
                if (sharedPref.getBoolean("voz", true)) {
                    //We say the name of the exercise after pause
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // isCanceled is set above so the running timer stops at its next tick and cannot
                // start MainActivity12 a second time.
                finish();
            }
        });

        //InterstitialAd
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The return value is discarded, so this call does not change what happens next.
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // After each shown ad is closed, a new one is loaded so that the exit button has
                // one to show next time.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible, even if the countdown is
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Backbutton
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown, which
        // then needs continue to start again.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        //set isPaused on true if activity is above...
        isPaused = true;
    }

    // Agregue un nuevo intersticial
    private void requestNewInterstitial() {
        // Every request carries the test-device id from DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * so konfigurieren Sie die Banner unten
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        //Leerer Listener für das Banner
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Ruft die Methode mBottomBanner.resume (); auf, um das Banner fortzusetzen
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the case where the banner field has not been set yet.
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
     * Dialog zum Beenden oder Fortsetzen der Routine
     */
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog itself, so creating the object is all a
         * caller needs to do.
         */
        private DialogCerrarRutina(final Context context) {

            //Sin barra de titulo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //Hacer la ventana emergente cancelable
            dialog.setCancelable(true);

            //Fondo transparente del dialogo
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            //Declaramos la Visual
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Relacionando todas las variables con la visual
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContiuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Programando los Botones
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Closing the dialog does not resume the timer; continue on the main screen
                    // does that.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    // show is called whether or not an ad has loaded; onAdClosed then asks for the
                    // next one.
                    mInterstitialAd.show();
                    // isCanceled is set only after the next screen and the ad are started.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContiuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Dismisses only the dialog; the timer stays paused until the continue button
                    // is pressed.
                    dialog.dismiss();
                }
            });

            //mostrar dialog
            dialog.show();
        }
    }
}
