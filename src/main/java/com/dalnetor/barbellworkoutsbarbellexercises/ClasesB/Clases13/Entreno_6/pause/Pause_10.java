/*
 * Runs a 60-second rest countdown that previews the next exercise (title, GIF, info link), then
 * speaks its name and hands over to MainActivity10. A CountDownTimer ticks every 100 ms and
 * updates a number and a reversed progress bar. Pausing works through shared flags: pause, info,
 * share, exit and back set isPaused, and the next tick cancels the timer. The last remaining time
 * stays in timeRemaining, and the continue button starts a fresh timer from it. The left and right
 * arrows set both flags and jump to MainActivity9 or MainActivity10, while the exit dialog returns
 * to the workout overview and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    //AD
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in both ad requests built below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;

    /**
     * Name of the neighbouring exercise that the left arrow leads back to; it is spoken when that
     * arrow is used.
     */
    String ejercicio0Name;
    /**
     * Name of the exercise this rest screen leads into. It is the title, the info extra, and the
     * phrase spoken on finish or on the right arrow.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TextView textView;

    private GifImageView gifImageView;

    private ProgressBar progressBar;

    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Last millisUntilFinished seen by a running tick. It is written only while not paused, so
     * after a pause it lags the real stop point by less than one 100 ms tick.
     */
    private long timeRemaining = 0; // Lưu thời gian còn lại khi tạm dừng
    private CountDownTimer countDownTimer;

    /**
     * Both flags are read by every onTick. Continue clears both. isCanceled is also set by the
     * arrows and the exit dialog's leave button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_5);

        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        // Must match a file in assets. If it doesn't, the IOException below is swallowed and the
        // view simply shows nothing.
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        //ejercicio
        TextView ejerName = this.findViewById(R.id.titulo);
        ejerName.setText(ejercicioName);

        //////////////////////GIF ANIMADO//////////////////////////////
        gifImageView = findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Image ejercicio
        ImageView ejerciciosImage = findViewById(R.id.ejer10);
        ejerciciosImage.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with colorRojo.
        ejerciciosImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        //Image clas
        ImageView imageClas = findViewById(R.id.image);
        imageClas.setImageResource(R.drawable.clases_b_13);

        //boton de info
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =  ejercicioGif;
        final String video =  ejercicioVideo;

        LinearLayout info = this.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing here means that when the user returns from the detail screen, only the
                // GIF restarts (onStart). The countdown stays stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent ejercicio = new Intent(Pause_10.this, DetailActivityClases.class);
                ejercicio.putExtra("titulo", title);
                ejercicio.putExtra("desc", desc);
                ejercicio.putExtra("gif", gif);
                ejercicio.putExtra("video", video);

                startActivity(ejercicio);
            }
        });

        ///////////AD BOTTOM/////////
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPause = this.findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ///////////////////////////////
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the shrinking progress value drains the bar from the opposite
        // side.
        progressBar.setRotation(180);//Progresobar de reversa

        textView = (TextView) findViewById(R.id.timer);

        // Initialised before any timer callback or button can queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 60 * 1000 = 60000; the int result is widened to long.
        long timeInMilliseconds = duration * 1000;

        //////Informacion////
        ImageView infoclases = findViewById(R.id.buttonInfoClases);
        infoclases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, so the local reference isn't
                // needed afterwards.
                DialogInfoClase13Entreno6 dialogo = new DialogInfoClase13Entreno6(Pause_10.this);
            }
        });

        // Ticks every 100 ms. Pausing works by cancelling this instance from inside onTick.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Nếu tạm dừng, hủy bỏ bộ đếm thời gian
                    cancel();
                } else {
                    // Integer division truncates. At 59950 ms the text shows 59, and during the
                    // last second it shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Dividing by duration*10 (600) maps the countdown onto 0 to 100: 60000 gives
                    // 100, 30000 gives 50 and 599 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Cập nhật thời gian còn lại
                }
            }

            public void onFinish() {

                // The "pito" and "voz" preferences both default to true when unset, so the whistle
                // and the spoken exercise name play unless the user turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    String messageAccept = ejercicioName;
                    ttsManager.initQueue(messageAccept);
                }

                // Forced to 0 because the last tick can leave a small non-zero value.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the others below it in the task, so
                // MainActivity10 becomes the only screen and back can't return to the rest timer.
                finishAffinity();//Closes all activities.
            }
        }.start();

        ImageView exit = findViewById(R.id.buttonClose);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the leave/continue dialog and pauses the timer. The timer stays paused
                // whichever dialog button is used, until continue is tapped.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Boton de compartir
        ImageView share = this.findViewById(R.id.buttonShare);
                share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app's store page link; the chooser lets the user pick the
                // target app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = this.findViewById(R.id.continuar);

        // Resumes after any pause. It announces sn_weiter if voice is on, clears both flags,
        // restarts the GIF and replaces the timer with one that starts from timeRemaining.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Khởi động bộ đếm thời gian để tiếp tục
                long timeToResume = timeRemaining;
                // A new timer is created on each continue, and the old one is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress is still divided by the full duration, so the bar resumes at the same
                // fraction. For example, resuming at 24000 ms sets it to 40.
                countDownTimer = new CountDownTimer(timeToResume, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            // Nếu tạm dừng, hủy bỏ bộ đếm thời gian
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Cập nhật thời gian còn lại
                        }
                    }

                    // Same hand-off as the first timer's finish, so a workout that was paused and
                    // resumed still ends up at MainActivity10.
                    public void onFinish() {


                        if (sharedPref.getBoolean("voz", true)) {
                            String messageAccept = ejercicioName;
                            ttsManager.initQueue(messageAccept);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();//Closes all activities.
                    }
                }.start();
            }
        });

        ImageView pausar = this.findViewById(R.id.pausa);

        // Sets isPaused only. The running timer cancels itself on its next tick, and timeRemaining
        // keeps the value from the tick before.
        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }

            }
        });

        ImageView left = this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer stops on its next tick even if continue logic
                // would otherwise clear the pause.
                isPaused = true;
                isCanceled = true;//Hủy bỏ bộ đếm thời gian

                if (sharedPref.getBoolean("voz", true)) {

                    String messageAccept = ejercicio0Name;
                    ttsManager.initQueue(messageAccept);
                }

                // Unlike the timer finish, plain finish() removes only this activity, so screens
                // below it in the task stay.
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String messageAccept = ejercicioName;
                    ttsManager.initQueue(messageAccept);
                }

                // Skips the remaining rest time and opens the same next screen that the countdown
                // would open at zero.
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //////////////////////////ANUNCIO INTERSTICIAL/////////
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The ad unit id must be set before the first loadAd call in requestNewInterstitial.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // Loading another ad when one is closed means a later show() call has a fresh ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        ////////////////////////////////////////

    }
    /**
     * Restarts only the GIF on each return to the foreground. The countdown is resumed solely by
     * the continue button.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back never calls super, so it can't leave the screen directly. It opens the
        // leave/continue dialog and pauses the timer instead.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    ///////////////////////////Anuncio interteticial//////////
    private void requestNewInterstitial() {
        // A new request each time; loadAd replaces whatever the interstitial held.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    //////////////////////////////////////////////

    private void setUpBottomBanner() {
        // The listener overrides only call super, so banner events have no extra effect here.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's pause, resume and destroy follow the activity lifecycle. The null checks
        // cover callbacks that run when mBottomBanner was never assigned.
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

    ///////////////////DIALOGO CERRAR RUTINA///////////////////////
    private class DialogCerrarRutina {

        /**
         * Non-static inner class, so its listeners can reach the activity's isCanceled,
         * mInterstitialAd, startActivity and finish.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only; isPaused stays true, so the countdown remains stopped until
                    // continue is tapped.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Goes back to the workout overview and shows the interstitial if one has
                    // loaded. isCanceled keeps the timer from advancing.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Nút "Tiếp tục tập luyện" (Continue Workout)
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes the dialog without resuming the timer; the user still has to tap
                    // continue.
                    dialog.dismiss(); // Đóng hộp thoại chỉ
                }
            });
            dialog.show();
        }
    }
}
