/*
 * Runs the rest countdown shown before one exercise of this workout. It displays that exercise's
 * name and looping GIF, and counts 60 seconds down on a text timer and a progress bar. At zero it
 * may whistle and speak the exercise name, then opens MainActivity10 and clears the activities
 * below it. Pause, info, share and the close confirmation all stop the countdown through the
 * shared isPaused flag, which the running timer checks on every tick before cancelling itself,
 * while timeRemaining keeps the last running value so that Continue can build a new timer from it.
 * Previous and Next set isCanceled and jump straight to MainActivity9 or MainActivity10, and
 * banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    /**
     * Shared by the click handlers and by onStart and onStop, which start and stop the same
     * animation.
     */
    private GifImageView gifImageView;
//Nombre ejercicio
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * The countdown length in seconds; it sets the timer's start value and is also the divisor
     * that scales the progress bar.
     */
    private int duration;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every ad request this class builds.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    /**
     * Set by any control that should halt the countdown and cleared only by Continue; a tick that
     * sees it cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through Previous, Next or the exit button, so any tick still
     * pending cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran with both flags clear; Continue starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer, which Continue replaces, so that Continue can cancel the old one
     * before starting the next.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            //Nombre de cada ejercicio (ANTERIOR, EJERCICIO A REALIZAR y PAUSA)
            ejercicio0Name = getResources().getString(R.string.barra_m1_5);
            // ejercicio0Name is the previous exercise and is spoken only by Previous;
            // ejercicioName is the upcoming one, used as the title and spoken at the end of the
            // countdown and on Next.
            ejercicioName = getResources().getString(R.string.barra_m1_8);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
            // An asset file name, loaded into the background GIF below and passed on to the detail
            // screen.
            ejercicioGif = "barra_m1_8.gif";
            ejercicioVideo = "X7-hLipTyZY";

            //TITULO DEL ENTRENAMIENTO
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

//Asigno el gif que se mostrara de fondo en esta ventana
            gifImageView = findViewById(R.id.gifImageView);

            try {
                // Same asset read as in the info dialog: on IOException the background stays empty
                // and setup continues.
                byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ignore) {}


            //aqui colocar el #ejercicio actual
            ImageView ejercicio = findViewById(R.id.ejer10);
            // Tints this exercise's marker red to mark the current position in the workout
            // sequence.
            ejercicio.setImageResource(R.drawable.ic_ejercicios);
            int colorEjer = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
            ejercicio.setColorFilter(colorEjer, PorterDuff.Mode.SRC_IN);

            ImageView image = findViewById(R.id.image);
            image.setImageResource(R.drawable.clases_b_09);

            // Final copies taken now are captured by the anonymous listener below and sent as the
            // detail screen's extras.
            final String titulo01 = ejercicioName;
            final String desc01 = ejercicioDesc;
            final String gif01 = ejercicioGif;
            final String video01 = ejercicioVideo;
            LinearLayout info = findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    // Pauses before leaving, so the next tick cancels the countdown instead of
                    // letting it run on behind the detail screen. onStart restarts only the GIF on
                    // return, so the user must press Continue to resume.
                    isPaused = true;
                    Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                    intent.putExtra("titulo",titulo01);
                    intent.putExtra("desc",desc01);
                    intent.putExtra("gif",gif01);
                    intent.putExtra("video",video01);
                    Pause_10.this.startActivity(intent);

                }
            });

   //Barra Inferior
            mBottomBanner = findViewById(R.id.av_bottom_banner);
            // The banner is requested as soon as its view is found.
            setUpBottomBanner();

            //Titulo de la activity
            TextView pausa = (TextView) findViewById(R.id.textPausa);
            pausa.setText(R.string.preparate);

//Shared Preferences
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

//Rotacion del Progress Bar
            duration = Integer.parseInt("60");
            progressBar = findViewById(R.id.progressBar);
            // Turned 180 degrees so the bar draws mirrored and empties from the opposite end as
            // the value falls.
            progressBar.setRotation(180);

            textView = findViewById(R.id.timer);

            ttsManager = new TTSManager();
            // Initialised once here; every spoken cue in this class goes through this instance.
            ttsManager.init(this);

            long millis = (long) duration * 1000;

            //boton INFO CLASES A B Y C
            ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
            infoClases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // The info dialog opens with the countdown paused, and closing it does not
                    // resume; only Continue does.
                    new DialogInfoClase9Entreno9(Pause_10.this);
                }
            });

//Progress Bar
            countDownTimer = new CountDownTimer(millis, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(!isPaused && !isCanceled){
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                        }else{
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                    // The whistle sounds only when this first timer finishes, and only if the
                    // "pito" switch is on.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }

                    if (sharedPref.getBoolean("voz", true)) {
                        ttsManager.initQueue(ejercicioName);
                    }

                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                    Pause_10.this.startActivity(intent);
                    Pause_10.this.overridePendingTransition(0, 0);
                    // finishAffinity finishes this activity together with those below it in the
                    // task, so the next exercise screen starts without this rest screen behind it.
                    Pause_10.this.finishAffinity();
                }
            }.start();

//Boton Cerrar Ventana
            ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown is paused while the dialog is open, and the dialog's continue
                    // button only dismisses it, so the user resumes with the Continue button.
                    new DialogCerrarRutina(Pause_10.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });
//Boton Compartir
            ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    // Sharing also pauses, so the countdown cannot finish and switch screens while
                    // the chooser is open.
                    isPaused = true;
                    //compartimos el texto
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    sendIntent.setType("text/plain");
                    Pause_10.this.startActivity(Intent.createChooser(sendIntent, "Share with"));

                }
            });

//Boton Continuar
            final ImageView buttonContinuar = (ImageView)findViewById(R.id.continuar);
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (sharedPref.getBoolean("voz", true)) {
                        // Speaks a resume phrase before restarting when the voice switch is on.
                        String ruleta = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(ruleta);
                    }
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    // Resumes from the time saved at the last running tick. The earlier timer has
                    // already cancelled itself while the flags were set, or is cancelled first if
                    // still running, so only this new one counts down.
                    long millis = timeRemaining;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(millis, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(!isPaused && !isCanceled){
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Same scaling as the first timer, because duration is still 60 even
                        // though this timer starts from the remaining time.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    }else{
                        cancel();
                    }
        }

        @Override
        public void onFinish() {
            if (sharedPref.getBoolean("voz", true)) {
                ttsManager.initQueue(ejercicioName);
            }

            progressBar.setProgress(0);
            // Same ending as the first timer: it opens the next exercise and clears the task
            // below.
            Intent intent = new Intent(Pause_10.this, MainActivity10.class);
            Pause_10.this.startActivity(intent);
            Pause_10.this.overridePendingTransition(0, 0);
            Pause_10.this.finishAffinity();
        }
    }.start();

}
});

//Boton Pausa
            final ImageView buttonPausa = (ImageView)findViewById(R.id.pausa);
            buttonPausa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    // The tick that follows sees the flag and cancels, which leaves the label and
                    // bar frozen and timeRemaining at its last value.
                    isPaused = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String pause = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(pause);
                    }

        }
    });


    //Boton Anterior
            final ImageView buttonPrevious = (ImageView)findViewById(R.id.left);
            buttonPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPaused = true;
                    // Both flags are set so that any pending tick cancels. finish() closes only
                    // this activity, unlike finishAffinity in onFinish.
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicio0 = ejercicio0Name;
                        ttsManager.initQueue(ejercicio0);
                    }

                    // MainActivity9 is the previous exercise screen, whose name ejercicio0Name was
                    // just spoken.
                    Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                    Pause_10.this.startActivity(intent);
                    Pause_10.this.overridePendingTransition(0, 0); //0 for no animation
                    Pause_10.this.finish();
        }
    });

    //Boton Siguiente
            final ImageView buttonSiguiente = (ImageView)findViewById(R.id.right);
            buttonSiguiente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicio01 = ejercicioName;
                        ttsManager.initQueue(ejercicio01);
                    }

                    // Next skips the rest of the countdown and opens the same screen the timer
                    // would open at zero.
                    Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                    Pause_10.this.startActivity(intent);
                    Pause_10.this.overridePendingTransition(0, 0); //0 for no animation
                    Pause_10.this.finish();
        }
    });


    //Anuncio Intersticial
     mInterstitialAd = new InterstitialAd(getApplicationContext());
     mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
     mInterstitialAd.isLoaded();
     mInterstitialAd.setAdListener(new AdListener() {
    @Override
    public void onAdClosed() {
        // Requests a new ad after each close, so a later show has a freshly loaded one.
        requestNewInterstitial();
        }
    });
     // The first request, so an ad can already be loaded by the time the user exits through the
     // close dialog.
     requestNewInterstitial();

}

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown stays in whatever state the flags left it.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit confirmation and pauses, just like the
        // close button.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner, non-static class, so its handlers can reach this activity's startActivity and
     * finish, its isCanceled flag and its interstitial ad.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirRutina =(Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar =(Button) dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salirRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens the workout's start screen and shows the interstitial over it.
                    // It then marks the countdown canceled, so a pending tick stops, and finishes
                    // this activity.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
//ADS
private void requestNewInterstitial() {
    // Built from the same DEVICE_ID as the banner request.
    AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(DEVICE_ID)
            .build();

    mInterstitialAd.loadAd(adRequest);
}

    //////////////////////////////////////////////////////////////////////ADS BANNER
    private void setUpBottomBanner(){

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner follows the activity lifecycle: it resumes here, pauses in onPause and is
            // destroyed in onDestroy.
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
