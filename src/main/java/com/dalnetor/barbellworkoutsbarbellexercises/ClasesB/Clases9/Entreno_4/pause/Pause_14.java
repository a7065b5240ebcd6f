/*
 * Runs a 60-second rest countdown before the next exercise of a routine. The screen shows that
 * exercise's title, a looping GIF, a seconds label, a draining progress bar, and banner and
 * interstitial ads. A CountDownTimer drives the screen, but the buttons never cancel it directly:
 * they set the shared isPaused/isCanceled flags, and the next onTick reads them and cancels the
 * timer, while timeRemaining keeps the last tick so the continue button can build a fresh timer
 * from it. When time runs out, or on skip, the activity opens MainActivity14; the back arrow opens
 * MainActivity13, and the close button or system back opens a dialog that leaves for
 * Clase9ActivityEntreno4. Spoken cues go through TTSManager and a whistle through SoundPool, gated
 * by the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    String ejercicioName;
    String ejercicio0Name;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Set by every button that halts or leaves the countdown; the timer only stops when its next
     * onTick sees the flag, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (skip, back arrow, exit dialog) so a tick that still arrives
     * cancels the timer instead of touching views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick, used by the continue button as the length of the
     * replacement timer; it stays 0 until the first tick arrives.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, which cancels the previous instance first so the old and
     * new timers don't both update the same views.
     */
    private CountDownTimer countDownTimer;


    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so turning the device does not recreate the activity and start a
        // second countdown from onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


// ejercicio
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";

        //set ejer y get title
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);
        // Final copies so the info click listener below can capture them and forward them as
        // extras to DetailActivityClases.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes;
            // Reads the whole GIF asset into memory for GifImageView; if it can't be read the
            // exception is ignored and the view is left without an image.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer14 = (ImageView) findViewById(R.id.ejer14);
        ejer14.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its pixels with the red color resource.
        ejer14.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        //Imagen fondo
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);



        //Info ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Halts the countdown at its next tick; it stays halted after returning from the
                // detail screen until the continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_14.this, DetailActivityClases.class);
                //Get EjercicioName
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        // INICIO AD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // TERMINO AD

        //Texto de pausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        // Default preferences hold the "pito" and "voz" switches, read at each cue; both count as
        // on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds; it also scales the progress bar, so with 60 the divisor used in
        // onTick is 600.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Drawn flipped, so the bar empties from the opposite end as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TTS = text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Duración en milisegundos
        long time = (long) duration * 1000;






        //Botón info train
        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog instance is not kept; the countdown stays halted after it closes
                // until continue is pressed.
                DialogInfoClase9Entreno4 entreno4 = new DialogInfoClase9Entreno4(Pause_14.this);


            }

        });



        //Contador de Cuenta Atrás
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling from inside the tick, so timeRemaining keeps the
                // value from the tick before the pause was requested.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds: 59999 ms shows 59 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Percentage of the full rest: with duration 60 the divisor is 600, so 60000
                    // ms gives 100 and 30000 ms gives 50.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // A whistle and then the spoken name of the next exercise mark the end of the
                // rest.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // MainActivity14 does not return to this rest screen or earlier ones.
                finishAffinity();            }
        }.start();





        //Botón cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina closeRutina = new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Botón share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The countdown is paused first so it does not finish and switch screens while the
                // chooser is open.
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });


        //Botón continuar
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume aloud when voice cues are on.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last tick's value; the bar keeps its position because the
                // divisor still uses the full duration, so 30000 ms left still shows 50.
                long time = timeRemaining;
                // The current timer may still be running if continue is pressed without a pause,
                // so it is cancelled before the replacement starts.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();                }
                }.start();
            }
        });


        //Botón pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


        //Botón atrás
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags stop any tick that arrives after this activity has started leaving.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Back goes to MainActivity13 and finishes only this activity, while the timer end
                // uses finishAffinity.
                Intent intent = new Intent(Pause_14.this, MainActivity13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //Botón adelantar
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Skipping the rest opens the same screen that the end of the countdown does.
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Interstitial shown by the exit dialog; it is reloaded whenever it closes so another is
        // ready for a later exit.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        if (mInterstitialAd.isLoaded()) {}
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, so an ad can be ready by the time the exit dialog asks for it.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even while the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving, and halts the countdown while it is
        // shown.
        DialogCerrarRutina closeRutina = new DialogCerrarRutina(Pause_14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de finalizar ejercicio
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit dialog at once, so constructing an instance is all callers do;
         * the close icon and the continue button only dismiss it, leaving the countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialogCerrarRutina = new Dialog(context);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also just dismiss it.
            dialogCerrarRutina.setCancelable(true);
            // Color 0 is fully transparent, so only the layout's own drawing shows instead of the
            // default window background.
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogCerrarRutina
                    .findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogCerrarRutina
                    .findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogCerrarRutina
                    .findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss(); //Call dismiss method
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the routine screen and shows the interstitial over it, then sets
                    // isCanceled so a late tick cancels the timer before this activity finishes.
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno4.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialogCerrarRutina.dismiss();
                    finish();

                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }

            });
            dialogCerrarRutina.show();
        }
    }

    // Carga un nuevo anuncio intersticial.
    private void requestNewInterstitial() {
        // DEVICE_ID is registered as a test device, for this request and for the banner's.
        AdRequest adRequest = new AdRequest.Builder()
// Check logcat output for hashed device ID to use when adding
// a device for testing or use AdRequest.DEVICE_ID_EMULATOR for
// all emulators.
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner(){

        AdRequest adRequest = new AdRequest.Builder()
// Check logcat output for hashed device ID to use when adding
// a device for testing or use AdRequest.DEVICE_ID_EMULATOR for
// all emulators.
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
        // Null checks guard the banner lifecycle calls; the banner is assigned in onCreate.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner!=null){
            // Releases the banner's resources along with the activity.
            mBottomBanner.destroy();
        }
    }

}
