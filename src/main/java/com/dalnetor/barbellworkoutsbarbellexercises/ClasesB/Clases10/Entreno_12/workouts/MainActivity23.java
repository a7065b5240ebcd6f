/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown with a progress bar, and it speaks prompts and plays a
 * whistle when the shared preferences allow it. Pausing works through the isPaused and isCanceled
 * flags. A handler that sets either flag makes the running timer cancel itself on its next tick,
 * while timeRemaining keeps the last ticked value so the start button can build a new timer from
 * it. When the countdown ends, or the user skips back or forward, the activity starts Pause_24 or
 * Pause_23 and finishes itself. A close dialog leads back to Clase10ActivityEntreno12, and the
 * bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Screen that shows one exercise of the routine with a countdown timer
 */

public class MainActivity23 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // dispositivo de prueba de anuncios
    private AdView mBottomBanner;
    /**
     * Spoken after the R.string.pausa text when the screen moves on to Pause_24; here it is loaded
     * from the same string resource as ejercicioName.
     */
    String ejercicioNext;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Passed unchanged to DetailActivityClases under the "video" extra key.
     */
    String ejercicioVideo;
    String ejercicioGif;
    /**
     * Length of the exercise in seconds. It sets the total timer length and also the divisor that
     * turns milliseconds left into a 0-100 progress value.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Each timer tick reads both flags, so setting either one stops the countdown at the next tick
     * (within about 100 ms) rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It starts at 0, and the start
     * button uses it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer is referenced at a time; the start button cancels the old one before
     * replacing it, so two timers never update the same views.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed portrait orientation keeps the activity from being recreated by rotation, which
        // would rebuild a fresh 35-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //capturar datos
        Resources res = this.getResources();

        ejercicioName = res.getString(R.string.barra_m3_14);
        ejercicioDesc = res.getString(R.string.Desc_barra_m3_14);
        // Asset file name. It is read into the GIF view below and also handed to the detail
        // screen.
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";
        ejercicioNext = res.getString(R.string.barra_m3_14);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //imagenes gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory before the view can play it. If the asset is missing,
        // the view stays blank and the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            /*ignore*/
        }

        // Final copies, so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        //imagen tools
        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen only pauses the countdown. Coming back does not resume
                // it; the user has to tap the start button.
                isPaused = true;
                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }});

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Yields 35, so the timer below runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //BOTON INFO (!)
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();  //para gif
                isPaused = true;
                // The dialog's constructor builds and shows the dialog itself, so no reference is
                // kept.
                new DialogInfoClase10Entreno12(MainActivity23.this);
            }
        });

        //AD enable
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Button start
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                gifImageView.startAnimation();  //para gif
                isPaused = false;
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it straight away.
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last stored time. For example, a pause after the tick at 20400
                // ms gives a new 20400 ms timer ticking every 100 ms. If no tick ever ran,
                // timeRemaining is still 0.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the milliseconds left onto 0-100 by dividing by duration * 10 =
                            // 350. At 35000 ms this gives 100, and at 17500 ms it gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Update timeRemaining when not paused or canceled
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The timer cancels itself from inside the tick. timeRemaining keeps
                            // its last unpaused value for the next resume.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The voice prompts are on unless the "voz" preference is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    Resources res = getResources();
                    String txtWeiter = res.getString(R.string.sn_weiter);

                    // ttsManager is created near the end of onCreate, before any click can reach
                    // this handler.
                    ttsManager.initQueue(txtWeiter);
                }
            }
        });

        //BOTON PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation(); //para gif

                if (sharedPref.getBoolean("voz", true)) {
                    Resources res = getResources();
                    String txtPause = res.getString(R.string.sn_pause);

                    ttsManager.initQueue(txtPause);
                }
                // The flag is set after the prompt is queued. The timer is not cancelled here; its
                // next tick does that.
                isPaused = true;
            }
        });


        //ir atrás PARAR
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both flags stop the running timer before this activity is replaced by Pause_23.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    Resources res = getResources();
                    String txtMotivacion = res.getString(R.string.pausa);
                    String txtExercise = ejercicioName;

                    // The two strings are joined without a separator, so any spacing has to come
                    // from the string resources.
                    ttsManager.initQueue(txtMotivacion + txtExercise);
                }
                Intent i = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(i);
                // A zero transition makes the switch to the pause screen happen without animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //ir al siguiente programado
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    Resources res = getResources();
                    String txtMotivacion = res.getString(R.string.pausa);
                    String txtExercise = ejercicioNext;

                    ttsManager.initQueue(txtMotivacion + txtExercise);
                }
                Intent i = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The new instance is not stored, because the constructor shows the dialog and
                // wires its buttons.
                DialogCerrarRutina dialog = new MainActivity23.DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation(); //para gif
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation(); //para gif
                isPaused = true;
                // Sends plain text through the system share chooser. The countdown stays paused
                // afterwards.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //progreso
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The view is rotated 180 degrees, so the bar drains from the opposite side as progress
        // falls from 100 to 0.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long totalTime = duration * 1000;

        // This initial timer runs the full 35 s. Its body matches the one the start button builds.
        countDownTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Update timeRemaining when not paused or canceled
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts every time the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation(); //para gif
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); //para gif
    }

    @Override
    public void onBackPressed() {
        // A back press opens the close dialog and pauses, instead of leaving the activity
        // directly.
        MainActivity23.DialogCerrarRutina dialog = new MainActivity23.DialogCerrarRutina(this);
        gifImageView.stopAnimation(); //para gif
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running. It always moves on to Pause_24.
     */
    private void onCountdownFinish() {
        // The last tick can leave a small value on the bar, so it is set to 0 explicitly.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            Resources res = getResources();
            String txtMotivacion = res.getString(R.string.pausa);
            String txtExercise = ejercicioNext;

            ttsManager.initQueue(txtMotivacion + txtExercise);
        }

        Intent i = new Intent(this, Pause_24.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // finish() removes this exercise from the back stack, so a back press on the pause screen
        // does not return here.
        finish();
    }

    private void setUpBottomBanner() {
        // Every banner request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener has no effect on loading or on the countdown.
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
        // These banner lifecycle calls are forwarded only when the view exists, so they are
        // skipped if the layout has no banner.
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
     * This is an inner class so that its button handlers can set isCanceled and call the
     * activity's finish().
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A back press or a tap outside dismisses the dialog like the X button does. The
            // countdown stays paused in that case.
            dialog.setCancelable(true);

            // The transparent window background lets the shape of the dialog layout show instead
            // of the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCloseDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Funcionalidad BOTON CERRAR (X)
            buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Funcionalidad BOTON CANCELAR
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This flag makes any tick still delivered cancel the timer, so onFinish
                    // cannot start Pause_24 after the user has left.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno12.class);
                    startActivity(i);
                    dialog.dismiss();
                    // The routine list is started before this activity finishes, so the user lands
                    // there rather than on whatever was below.
                    finish();
                }
            });

            // Funcionalidad BOTON CONTINUAR
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not restart the countdown; the user must tap the start
                    // button to resume from timeRemaining.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
