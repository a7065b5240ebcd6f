/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title and
 * looping gif, with buttons to pause, resume, skip forward or back, share, and open details. One
 * CountDownTimer at a time updates the timer text and progress bar every 100 ms and stores the
 * last remaining time in timeRemaining. The isPaused and isCanceled flags are shared by every
 * listener: setting either makes the running timer cancel itself on its next tick, and the
 * Continue button builds a new timer from timeRemaining. When a countdown ends it optionally
 * whistles and speaks, then opens MainActivity22 and closes the rest of the task.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken when the left button goes back to MainActivity21, while
     * ejercicioName is shown in the title, spoken on finish or skip, and passed to the details
     * screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;

    /**
     * Rest length in seconds. It is read through Pause_22.this.duration inside the timers because
     * onCreate declares a local long of the same name in milliseconds.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Listeners never stop a timer directly. They set this flag, and the running timer's next
     * onTick calls cancel(), so up to 100 ms can pass before it stops.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that was not paused. Continue restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // TODO: Descripcion ejercicio ---------------------------------------------------------------------------------------

        ejercicio0Name = getResources().getString(R.string.barra_m3_11);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);

        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        //-------------------------------------------------------------------------------------------------------------------

        TextView nombreEjercicio = findViewById(R.id.titulo);
        nombreEjercicio.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);
        // load the gif asset as bytes, which is what gifImageView.setBytes() accepts
        byte[] bytes = null;
        try {
            // The asset is read whole into memory because setBytes takes a byte array, and the
            // animation is started straight away.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView mImageView = findViewById(R.id.ejer22);
        mImageView.setImageResource(R.drawable.ic_ejercicios);
        mImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView mImage = findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_10);





        // Final copies so the anonymous click listener below can capture them and send them as
        // extras to DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout nombreEjercicios = findViewById(R.id.info);

        nombreEjercicios.setOnClickListener(new View.OnClickListener() {
            // show the details of the current exercise
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the details screen pauses the countdown. It only resumes when the user
                // taps Continue after returning.
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // TODO: PauseActivity ---------------------------------------------------------------------------------------

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest time is fixed at 60 seconds here, with no preference read for it.
        int duraciontemp = Integer.parseInt("60");
        duration = duraciontemp;
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar appear to drain in the opposite direction as the
        // progress value falls.
        progressBar.setRotation(180.0F);

        textView = findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);


        // This local duration holds milliseconds (60 × 1000 = 60000) and shadows the seconds field
        // for the rest of onCreate.
        long duration = duraciontemp * 1000;


        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is built and shown by its own constructor. The countdown stays
                // paused after it closes until Continue is pressed.
                new DialogInfoClase8Entreno6(Pause_22.this);

            }

        });

        countDownTimer = new CountDownTimer(duration, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining milliseconds to a 0–100 scale by dividing by duration × 10.
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50, and 599 ms gives 0.
                    int finalTime = (int) (millisUntilFinished / (Pause_22.this.duration * 10));
                    progressBar.setProgress(finalTime);

                    timeRemaining = millisUntilFinished;
                }
            }


            public void onFinish() {
                // The "pito" and "voz" preferences both default to true when unset, so the whistle
                // and speech are on unless the user turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }


                progressBar.setProgress(0);
                final Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity22 does not return to earlier screens.
                finishAffinity();
            }
        }.start();

        ImageView mButtonClose = findViewById(R.id.buttonClose);
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The dialog's constructor shows it. Close and Continue inside it only dismiss it,
                // so the pause set below remains until the Continue button on this screen is
                // pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);


                    gifImageView.stopAnimation();
                    isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown first, so the rest time does not run out while the
                // chooser or the target app is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces resuming only when voice is enabled, before the gif and countdown
                    // restart.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Starts from timeRemaining, which is 0 if no tick ran yet. The old timer has
                // already cancelled itself because isPaused was true, or is cancelled first here.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for timeRemaining ms. For example, pausing at 42300 ms left
                // resumes from 42300 and shows 42 on the next tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int finalTime = (int) (millisUntilFinished / (Pause_22.this.duration * 10));
                            progressBar.setProgress(finalTime);

                            timeRemaining = millisUntilFinished;
                        }
                    }



                    // This onFinish checks only the "voz" preference and does not play the whistle
                    // that the first timer's onFinish plays.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }


                        progressBar.setProgress(0);
                        final Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting the flag stops the timer on its next tick, and timeRemaining keeps the
                // last shown value for Continue to resume from.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well as isPaused so the timer cancels on its next tick
                // while this screen is finishing.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                final Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the countdown's finishAffinity, so
                // earlier activities stay in the stack.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skipping forward goes to the same MainActivity22 as a finished countdown, but
                // without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                final Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the gif when the screen becomes visible again. The countdown stays stopped
        // if isPaused was set before.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the close dialog and pauses the countdown, as the
        // close button does.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);


        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID added as a test device, and the listener's callbacks
        // do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    /**
     * The banner's resume, pause and destroy follow the activity lifecycle. The null checks cover
     * calls made before onCreate assigned mBottomBanner.
     */
    @Override public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * A confirmation dialog whose constructor builds and shows it in one step. It uses the outer
     * activity's isCanceled, finish and startActivity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside the dialog or the back key dismiss it, which
            // behaves the same as its close and Continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();


                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Setting isCanceled stops any running timer on its next tick before the
                    // workout overview screen Clase8ActivityEntreno6 is opened. The dialog itself
                    // is not dismissed here.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));


                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Only dismisses the dialog. The countdown stays paused until the screen's own
                    // Continue button is pressed.
                    dialog.dismiss();

                }

            });


            dialog.show();

        }

    }


}
