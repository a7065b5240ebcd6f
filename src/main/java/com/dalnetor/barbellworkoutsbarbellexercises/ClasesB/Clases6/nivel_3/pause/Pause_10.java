/*
 * Runs the 90-second rest countdown in the level-3 giant set and shows the next exercise's name,
 * GIF and a progress bar. onCreate wires everything: a CountDownTimer ticks every 100 ms, updating
 * the seconds text and progress and saving timeRemaining. The pause, info, share, close and back
 * actions set isPaused, and the next tick then cancels the timer. Resume builds a new timer from
 * timeRemaining. When a timer finishes, or the right arrow is pressed, control moves to
 * MainActivity10, while the left arrow returns to MainActivity9. A banner ad loads at creation,
 * and an interstitial is shown when the user exits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import android.support.annotation.NonNull;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Pause length in seconds; it is used both to compute the timer's milliseconds and as the
     * divisor for progress.
     */
    private int duration;
    String ejercicioGif;
    private GifImageView gifImageView;
    String ejercicioDesc;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioVideo;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, the class-info icon, close and back; cleared only by the resume
     * button. Every tick checks it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or exit, so any timer still running cancels instead of
     * reaching onFinish; resume clears it.
     */
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished recorded while running. It starts at 0, so a pause before the first
     * running tick leaves resume starting a 0 ms timer.
     */
    private long timeRemaining = 0;
    /**
     * Uses the app's helper CountDownTimer. Its start() returns the timer, which lets the result
     * be assigned here and cancelled later by resume.
     */
    private CountDownTimer countDownTimer;

    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice in both the banner request and the interstitial request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //View
        super.onCreate(savedInstanceState);

        //Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Layout
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        //String
        ejercicio0Name = getResources().getString(R.string.barra_m9_12);
        // ejercicioName is the exercise after this pause; it is spoken on finish and on right.
        // ejercicio0Name is the one before it and is spoken when left goes back to MainActivity9.
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        // Used only as the "video" extra sent to the detail screen.
        ejercicioVideo = "ZKWJK4TNk4k";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = findViewById(R.id.gifImageView);
        // A missing asset is ignored, leaving the view blank; later startAnimation and
        // stopAnimation calls still run on it.
        try {
            byte[] decodeBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(decodeBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Icono ejercicio
        ImageView icoEjercicio = findViewById(R.id.ejer10);
        icoEjercicio.setImageResource(R.drawable.ic_ejercicios);
        icoEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen musculo
        ImageView imgBodyPart = findViewById(R.id.image);
        imgBodyPart.setImageResource(R.drawable.clases_b_06);

        // Final locals hold the values set above so the anonymous listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pausing here means the countdown does not continue after returning from the
                // detail screen until resume is pressed, even though onStart restarts the GIF.
                isPaused = true;

                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //AdMob

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Preparate
        TextView txtPreparate = findViewById(R.id.textPausa);
        txtPreparate.setText(R.string.preparate);


        //Sound
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        //Pause
        duration = Integer.parseInt("90");
        // The bar is rotated 180 degrees, so as progress falls it empties toward the opposite end
        // from the default.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 90 * 1000 = 90000 ms; the int product is widened to long.
        long milliseconds = (duration * 1000);

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(Pause_10.this);
            }
        });

        // Ticks every 100 ms, so both the displayed seconds and the bar update ten times a second.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing never cancels the timer directly. The next tick sees the flag and
                // cancels, so a pause takes effect up to 100 ms later.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 45999 ms shows "45".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 90 the divisor is 900, so 90000 ms gives 100, 45000 gives 50
                    // and 0 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling inside onTick stops this timer, while timeRemaining keeps the
                    // last running value for resume.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both the "pito" and "voz" preferences default to true when unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){
                    String strEjercicio = ejercicioName;
                    ttsManager.initQueue(strEjercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one with the same affinity,
                // so back from MainActivity10 does not return to this pause or earlier screens.
                finishAffinity();
            }
        }.start();


        //BotonCerrar
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only opens the confirmation dialog and pauses. Dismissing that dialog
                // with close or continue leaves the countdown paused.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends the store link as plain text through the system chooser; the countdown
                // stays paused afterward.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String strAppLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //BotonReanudar
        ImageView buttonReanudar = findViewById(R.id.continuar);
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String strWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strWeiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared, or the new timer's first tick would cancel it right
                // away.
                isCanceled = false;

                //Timer
                long milliseconds = timeRemaining;

                // Pressing resume while already running cancels the running timer first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement timer has the same tick logic as the first one.
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // On this finish path only speech plays; there is no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String strEjercicio = ejercicioName;
                            ttsManager.initQueue(strEjercicio);
                        }

                        progressBar.setProgress(0);//Resetear progress
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BotonPausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike resume, this neither cancels nor replaces the timer, and resume later
                // continues from timeRemaining.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String strPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strPause);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the running timer cancel on its next tick instead of
                // reaching onFinish and launching MainActivity10 a second time.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String strEjercicio = ejercicio0Name;
                    ttsManager.initQueue(strEjercicio);
                }
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() removes only this activity, unlike finishAffinity on timer completion.
                finish();
            }
        });

        //Right Icon
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skips the rest of the pause; it speaks the next exercise and opens
                // MainActivity10 the same way onFinish does, but without a whistle or clearing the
                // task.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String strEjercicio = ejercicioName;
                    ttsManager.initQueue(strEjercicio);
                }
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //Interstitial
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());

        //set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();

        // Each closed interstitial triggers a new load, so another can be shown at the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });

        // The first interstitial load is requested during creation.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it pauses and asks for confirmation through the dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void requestNewInterstitial() {
        // The same builder setup is used by setUpBottomBanner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    //Admob Banner
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);


        // Set an AdListener on the AdView to respond to lifecycle events.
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
     * An inner non-static class, so its handlers can reach isCanceled, mInterstitialAd and the
     * activity's startActivity and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(@NonNull Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Exit opens the level screen, shows the interstitial and sets isCanceled so a
                    // still-running timer cancels on its next tick rather than opening
                    // MainActivity10, then closes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Continue only dismisses the dialog; isPaused stays true until the resume
                    // button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();


        }
    }


    //Admob metodo
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls in case the layout lookup found no view.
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
