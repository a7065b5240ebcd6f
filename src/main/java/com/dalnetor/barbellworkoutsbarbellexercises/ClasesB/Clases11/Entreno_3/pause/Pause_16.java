/*
 * Runs a 70-second countdown screen for one fixed exercise, whose title, description, gif and
 * video id come from constants set in onCreate. Every button that interrupts the screen sets
 * isPaused or isCanceled; the running timer checks these flags on its next tick and cancels
 * itself, leaving timeRemaining at the last ticked value. The continue button builds a fresh timer
 * from that value. When a timer finishes, or the right arrow is tapped, control goes to
 * MainActivity16; the left arrow goes to MainActivity15, and the exit dialog returns to
 * Clase11ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Display strings for the current exercise; ejercicio0Name is only announced when the left
     * arrow is tapped.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private AdView mBottomBanner;


    private SharedPreferences sharedPref;
    /**
     * Total countdown length in seconds; it also scales the progress bar, so changing it changes
     * both the timer and the progress maths.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Shared with every timer instance: when either flag is true at the next tick, that timer
     * cancels itself instead of updating the view.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick; the continue button resumes from this value,
     * and it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //Datos del ejercicio//
        ejercicio0Name = getResources().getString(R.string.barra_m2_5);
        ejercicioName = getResources().getString(R.string.barra_m2_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_4);
        ejercicioGif = "barra_m2_4.gif";
        ejercicioVideo = "lnQN-X_h2qE";

        //BAR//
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        /*OPEN GIF ASSETS*/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream ImageStream = null;
        try {
            // The whole asset is read into memory because the gif view takes a byte array; an
            // IOException leaves the view without frames and the rest of onCreate still runs.
            ImageStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(ImageStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView getEjer = (ImageView) findViewById(R.id.ejer16);
        getEjer.setImageResource(R.drawable.ic_ejercicios);
        getEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView getImage = (ImageView) findViewById(R.id.image);
        getImage.setImageResource(R.drawable.clases_b_11); //---FOTO DESCRIPCION EJERCICIO---//

        // Final copies are needed because the anonymous click listener below can only capture
        // final locals.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area pauses the countdown before opening the detail screen, so time
        // does not run while the description is shown.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent int1 = new Intent(Pause_16.this, DetailActivityClases.class);
                int1.putExtra("titulo", titu);
                int1.putExtra("desc", des);
                int1.putExtra("gif", g);
                int1.putExtra("video", v);

                startActivity(int1);
            }
        });

        //BANNER//
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PREPARATE//
        TextView prepara = (TextView) findViewById(R.id.textPausa);
        prepara.setText(R.string.preparate);

        //TIMER//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite visual direction as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 seconds become 70000 ms, the starting length of the first timer.
        final long dura = duration * 1000;

        //-Boton para info-Ejercicio.-//
        ImageView getInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        getInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the pause flag and the stopped gif take effect here; the dialog object is
                // not kept.
                final DialogInfoGiantSet dialog = new DialogInfoGiantSet(Pause_16.this);
            }
        });


        // Ticks every 100 ms. A paused or cancelled timer is not resumed; continue replaces it
        // with a new instance.
        countDownTimer = new CountDownTimer(dura, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division shows whole seconds, so 6900 ms remaining displays 6.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 turns remaining ms into a value from 100 down to 0,
                    // for example 35000 / 700 = 50 halfway through a 70-second count.
                    int progress = (int) (millisUntilFinished / ((duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preferences default to true, so sound and voice stay on until a setting
                // stores false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String words = ejercicioName;
                    ttsManager.initQueue(words);
                }

                progressBar.setProgress(0);
                Intent main = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(main);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those below it in the task
                // that share its affinity, so going back from MainActivity16 does not return here.
                Pause_16.this.finishAffinity();


            }
        }.start();

        //--CLOSE PAUSE OR SELECT EXERCISE. EXIT CORDIALOG--//
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing DialogCerrarRutina shows the dialog immediately; pausing here keeps
                // the countdown from finishing behind it.
                final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //--BOTON SHARE--//
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the count so the chooser does not run while the rest keeps
                // ticking.
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //BOTON CONTINUAR EJERCICIO//
        ImageView getContinue = (ImageView) findViewById(R.id.continuar);
        getContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String words = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(words);
                }

                // Clearing both flags before the new timer starts matters, because the new onTick
                // would otherwise cancel on its first call.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millis = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling the previous instance prevents two timers from updating the same
                    // views if continue is tapped while one is still running.
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining, not from the full duration, while the progress
                // formula still divides by the full duration*10. For example, resuming with 20000
                // ms left shows progress 20000 / 700 = 28.
                countDownTimer = new CountDownTimer(millis, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / ((duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        // This finish path checks only the voice preference before moving on to
                        // MainActivity16.
                        if (sharedPref.getBoolean("voz", true)) {
                            String words = ejercicioName;
                            ttsManager.initQueue(words);
                        }
                        progressBar.setProgress(0);

                        Intent main = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(main);
                        overridePendingTransition(0, 0);
                        Pause_16.this.finishAffinity();

                    }
                }.start();

            }
        });


        //--Animation Pause on Touch Button--//

        ImageView buttonPlayPause = (ImageView) findViewById(R.id.pausa);
        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer notices the flag on its next tick, at most about 100 ms later,
                // and cancels. Only continue restarts it.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });


        //--ANTERIOR EJERCICIO--//
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well, so the timer stops even if continue logic later
                // clears isPaused.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String words = ejercicio0Name;
                    ttsManager.initQueue(words);
                }

                Intent ej2 = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(ej2);
                overridePendingTransition(0, 0);
                // finish rather than finishAffinity, so only this screen is removed before
                // MainActivity15 opens.
                finish(); //finaliza

            }

        });

        //--SIGUIENTE EJERCICIO--//
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String words = ejercicioName;
                    ttsManager.initQueue(words);
                }

                Intent ej2 = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(ej2);
                overridePendingTransition(0, 0);
                finish(); //finaliza

            }

        });


    }
    @Override
    protected void onStart() {
        super.onStart();
        // The gif runs only while the activity is visible; onStop halts it to match.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    //---ATRAS BOTON, abre el dialogo para cerrar la rutina--//
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the exit dialog and pauses the count until the
        // user chooses.
        final DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    //--SALIR DE DIALOG BOTON--//
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can be dismissed outside its buttons; like the close
            // and continue buttons, that leaves isPaused true, so the user must tap continue to
            // restart the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the timer cancelled makes any still-running instance stop on its
                    // next tick after the activity finishes.
                    isCanceled = true;
                    finish();
                    // Returns to the Clase11ActivityEntreno3 screen instead of the previous
                    // activity on the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                }
            });

            Button btnOK = (Button) dialog.findViewById(R.id.buttonContinuar);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


    //----BANNER----//
    private void setUpBottomBanner() {
        // The request is tagged with DEVICE_ID through addTestDevice, so that device is treated as
        // a test device.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // The listener only forwards to the superclass callbacks and adds no behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {

                super.onAdClosed();
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // The null check guards the lifecycle calls in case the banner view was not found in the
        // layout.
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
        // Destroying the banner here releases the ad view together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
