/*
 * Runs a 60-second countdown before exercise 19 of this routine, showing the exercise title and a
 * looping GIF, then opens MainActivity19 and clears the task when time runs out. A CountDownTimer
 * ticking every 100 ms updates the seconds label and the progress bar and records timeRemaining.
 * The pause, info, share, close, back and arrow controls set the isPaused or isCanceled flags, and
 * any tick that sees either flag cancels its own timer. The continue control builds a fresh timer
 * from timeRemaining. The "pito" and "voz" preferences gate the whistle and spoken cues, and the
 * bottom banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Filled in onCreate from string resources; ejercicio0Name is the name spoken when the left
     * arrow leads back to MainActivity18.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Shared between the click handlers and the timers: a tick that sees isPaused or isCanceled
     * set cancels itself, so stopping takes effect within one 100 ms interval.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Kept in a field so continue can cancel whichever timer is current before starting another.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_7);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        // The same asset name is loaded into the GIF view below and passed as the "gif" extra to
        // the detail screen.
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //initialize your Gif Image View from the main layout
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the GIF view is left empty and the rest of the setup still
        // runs.
        try {
            //Hook this one and get your input stream
            InputStream inputStream = getAssets().open(ejercicioGif);
            //Then convert to byte array
            byte[] bytes = IOUtils.toByteArray(inputStream);
            //Set bytes to gif image view
            gifImageView.setBytes(bytes);
            //Then starts gif image view
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ic = findViewById(R.id.ejer19);
        ic.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints it with the red colour resource.
        ic.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clases_ = findViewById(R.id.image);
        clases_.setImageResource(R.drawable.clases_b_10);

        LinearLayout info = findViewById(R.id.info);
        final String titulo_ = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing here stops the countdown while the detail screen is open; only the
                // continue control starts it again.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                String valor = titulo_; // Valor a enviar
                String valor_ = desc; // Valor a enviar
                String valor__ = gif; // Valor a enviar
                String valor___ = video; // Valor a enviar
                // The detail screen receives these four keys: "titulo", "desc", "gif" and "video".
                intent.putExtra("titulo", valor); // Datos
                intent.putExtra("desc", valor_); // Datos
                intent.putExtra("gif", valor__); // Datos
                intent.putExtra("video", valor___); // Datos
                startActivity(intent);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner(); // banner

        TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        // Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Length of the rest in seconds; it sets the timer length and is also the divisor that
        // scales progress.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it empty from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any timer or click handler can queue speech.
        ttsManager.init(this);

        // 60 * 1000 = 60,000 ms, which is well within int range.
        long time = duration * 1000;

        final String name = ejercicioName;

        // info
        ImageView buttondialogo = findViewById(R.id.buttonInfoClases);
        buttondialogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno19(Pause_19.this);
            }
        });

        countDownTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long l) {
                // Once cancelled, this timer is not restarted; timeRemaining keeps the value from
                // the last tick before the pause.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59,950 ms shows "59" and the last second
                    // shows "0".
                    textView.setText(String.valueOf(l / 1000));

                    // The divisor is 60 * 10 = 600, so 60,000 ms gives 100 and 45,300 ms gives 75,
                    // a 0–100 scale.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both preferences default to true, so the whistle and speech play unless they
                // have been switched off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);

                Intent mIntent = new Intent(Pause_19.this, MainActivity19.class);
                Pause_19.this.startActivity(mIntent);
                overridePendingTransition(0, 0);
                // Clears this activity and those below it in the task, so pressing back in
                // MainActivity19 does not return to this rest screen.
                finishAffinity(); // cierra esta actividad y las anteriores de la tarea.

            }

        }.start();

        ImageView cruz = findViewById(R.id.buttonClose);
        cruz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cierre
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link to the app's store page through the system chooser.
                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String app_url = "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, app_url);
                startActivity(Intent.createChooser(myIntent, "Share with"));

            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    String weiter = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(weiter);

                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick; for example, a pause at 42,300 ms starts a
                // new 42,300 ms timer.
                long time = timeRemaining;

                // Each press makes a new timer and cancels a running one first, so only one
                // reaches onFinish and starts MainActivity19.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, but its onFinish speaks the
                // exercise name without playing the whistle.
                countDownTimer = new CountDownTimer(time, 100) {

                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));

                            // Uses the same 0–100 scaling as the first timer, with duration still
                            // 60.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = l;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String name2 = ejercicioName;
                            ttsManager.initQueue(name2);
                        }

                        progressBar.setProgress(0);

                        Intent mIntent = new Intent(Pause_19.this, MainActivity19.class);
                        Pause_19.this.startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity(); // cierra esta actividad y las anteriores de la tarea.

                    }

                }.start();

            }
        });

        ImageView wait = findViewById(R.id.pausa);
        wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer cancels itself on its next tick and
                // keeps timeRemaining for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String wait = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(wait);

                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the live timer cancel on its next tick, so it cannot
                // also start MainActivity19 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String name_ = ejercicio0Name;
                    ttsManager.initQueue(name_);
                }

                Intent mIntent = new Intent(Pause_19.this, MainActivity18.class);
                Pause_19.this.startActivity(mIntent);
                overridePendingTransition(0, 0);
                // Only this activity is closed here, unlike finishAffinity in onFinish.
                finish();

            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the pause and opens the next exercise at once, stopping the
                // countdown the same way as the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(name);
                }

                Intent mIntent = new Intent(Pause_19.this, MainActivity19.class);
                Pause_19.this.startActivity(mIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, whether or not the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        new Pause_19.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * A non-static inner class, so its buttons can set isCanceled and call finish and
     * startActivity on the enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Dismissing the dialog in any way other than the exit button leaves isPaused set, so
            // the countdown stays stopped until continue is pressed.
            dialog.setCancelable(true); //true para que se pueda cancelar
            // The transparent window background lets the layout draw its own shape without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttoncerrar = dialog.findViewById(R.id.buttonCerrar);

            Button buttonsalir = dialog.findViewById(R.id.buttonSalir);

            Button buttoncontinuar = dialog.findViewById(R.id.buttonContinuar);

            buttoncerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonsalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // regresa al inicio en clases
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));

                }
            });

            buttoncontinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Cierra el diálogo
                    dialog.dismiss();

                }
            });

            dialog.show();

        }

    }

    /**
     * Marks requests from this device as test requests in the ad request below.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private void setUpBottomBanner() {
        // The request is built with the test-device ID, then loaded into the banner that onCreate
        // found.
        AdRequest mAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(mAdRequest);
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

        // The banner is paused, resumed and destroyed together with the activity, and null-checked
        // in each case.
        if (mBottomBanner != null)
            mBottomBanner.resume();

    }

    @Override
    public void onPause() {

        super.onPause();

        if (mBottomBanner != null)
            mBottomBanner.pause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null)
            mBottomBanner.destroy();

    }

}
