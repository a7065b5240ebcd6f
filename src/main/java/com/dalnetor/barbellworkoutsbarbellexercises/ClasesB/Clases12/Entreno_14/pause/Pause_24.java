/*
 * A one-minute rest screen that counts down before the next barbell exercise, showing that
 * exercise's title and looping GIF and opening the next workout screen when the count ends.
 * onCreate wires every control to two shared flags, isPaused and isCanceled, which the running
 * CountDownTimer checks on each 100 ms tick and uses to cancel itself. Pausing only sets a flag
 * and stores nothing new: timeRemaining holds the last ticked value, and the resume button starts
 * a fresh timer from it. The left, right, finish and exit paths each leave this screen by starting
 * another activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The activity owns the countdown, the text-to-speech helper and the bottom ad banner, and keeps
 * them all in fields so the click listeners and lifecycle methods can reach them.
 */
public class Pause_24 extends AppCompatActivity {

    /**
     * Spoken by the left button before it returns to MainActivity23; here it is loaded from the
     * same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Not shown on this screen; it is only passed on to DetailActivityClases together with the
     * title, description and GIF name.
     */
    String ejercicioVideo;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Rest length in seconds; it drives both the timer length and the progress divisor duration *
     * 10.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest. Any tick that sees it true cancels the timer,
     * so the countdown stops within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left. Like isPaused it makes the next tick cancel the timer, so
     * a timer left running cannot reach onFinish and start MainActivity24 again after this
     * activity has already moved on.
     */
    private boolean isCanceled = false;
    /**
     * Last value passed to onTick, in milliseconds. It stays 0 until the first tick arrives, so a
     * resume pressed before then starts a timer from zero.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //EJERCICIO SIGUIENTE
        ejercicio0Name = getResources().getString(R.string.barra_m1_8);
        // The title, description, GIF and video below all describe the upcoming exercise, which
        // MainActivity24 presents next.
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        //EJERCICIO
        final TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream;
        // If the asset can't be read, the exception is swallowed and the GIF view stays empty
        // while the rest of the screen still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        ImageView icono = findViewById(R.id.ejer24);
        icono.setImageResource(R.drawable.ic_ejercicios);
        icono.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies are taken because the anonymous click listener can only capture effectively
        // final locals.
        final String title2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown while the user
                // reads. It stays stopped after they return until the resume button is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", title2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The "pito" and "voz" booleans read from these preferences both default to true, so the
        // whistle and the voice play unless they are turned off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so it draws from the opposite end as its progress falls
        // from 100 toward 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        //Text to Speech (Voz en off)
        ttsManager = new TTSManager();
        // The helper is created once here and shared by every spoken cue: the exercise name,
        // "pause" and "continue".
        ttsManager.init(this);

        //Configuración de la prueba
        long ONE_SECOND = 1;
        // For 60 seconds this gives 60, and mils becomes 60 * 1000 = 60000 ms for the first timer.
        long MILISECONDS = (duration) * ONE_SECOND;
        long mils = MILISECONDS * 1000;

        final ImageView infoTimer = findViewById(R.id.buttonInfoClases);
        infoTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog only pauses; nothing here resumes the countdown when the
                // dialog closes.
                new DialogInfoClase12Entreno14(Pause_24.this);
            }
        });

        // Ticks every 100 ms. At 45000 ms left the text shows 45, and the progress is 45000 / (60
        // * 10) = 75.
        countDownTimer = new CountDownTimer(mils, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    //Configuración de los textos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Configuración del ProgressBar con Progreso
                    int prog = (int) (millisUntilFinished / (duration * 10));
                    // Because the divisor is duration * 10, a full rest maps to 100 and the last
                    // second maps to values below 10.
                    progressBar.setProgress(prog);

                    timeRemaining = millisUntilFinished;

                } else {
                    // This cancels the timer from inside its own tick, so a pause stops it for
                    // good; resuming always builds a new timer.
                    cancel();
                }

            }

            public void onFinish() {
                // When the rest ends, the whistle and the spoken exercise name are each queued on
                // their own preference check.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String vozOff = ejercicioName;
                    ttsManager.initQueue(vozOff);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the left and right buttons, which call finish(), this closes every
                // activity in the current task, so back navigation does not return to the workout
                // screens.
                finishAffinity();
            }
        }.start();

        final ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and the pause flag set after it. Both happen in the
                // same click, so the timer stops on its next tick whatever the dialog shows.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the rest, so the countdown stays stopped while the chooser is
                // open and after it closes.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String ok = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ok);
                }
                // Resuming restarts the GIF and clears both flags before the new timer starts, so
                // its first tick is not cancelled straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                //Cambio para seguir contando
                long MILISECONDS = timeRemaining;

                // Each press starts a new timer. Any timer still running is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs from timeRemaining, not from the full duration, so a pause at
                // 12300 ms resumes with 12 shown and progress 12300 / 600 = 20.
                countDownTimer = new CountDownTimer(MILISECONDS, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            //Configuración de los textos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Configuración del ProgressBar con Progreso
                            int prog = (int) (millisUntilFinished / (duration * 10));//ejemplo: 29999/(30*10) = 99,9 --> 99
                            progressBar.setProgress(prog);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Reaching the end after a resume goes to MainActivity24 and closes the task
                    // the same way as the first timer.
                    public void onFinish() {
                        //Text to Speech (Voz en off)
                        // Unlike the first timer's onFinish, this path plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String vozOff = ejercicioName;
                            ttsManager.initQueue(vozOff);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer itself is stopped by the next tick that sees isPaused; this handler
                // only freezes the GIF and speaks the "pause" cue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausado = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausado);
                }
            }
        });

        final ImageView izq = findViewById(R.id.left);
        izq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before the screen is left, so the timer cancels on its next
                // tick instead of later finishing and opening MainActivity24.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String vozOff = ejercicio0Name;
                    ttsManager.initQueue(vozOff);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, not the whole task as onFinish does.
                finish();
            }
        });

        final ImageView der = findViewById(R.id.right);
        der.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skipping ahead uses the same flags as the left button so the old countdown dies
                // instead of firing its own onFinish.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String vozOff = ejercicioName;
                    ttsManager.initQueue(vozOff);
                }
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It pauses the rest and asks for confirmation through the same
     * dialog as the close button.
     */
    @Override
    public void onBackPressed() {
        new Pause_24.DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A modal confirmation built fresh on each call. Its two dismiss buttons only close it and
     * leave the rest paused, and its exit button leaves the routine.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed by back or an outside tap, which,
            // like its dismiss buttons, keeps the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button salir = dialog.findViewById(R.id.buttonSalir);
            final Button continuar = dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes sure the stopped timer cannot fire later. The activity
                    // finishes, then the routine's overview screen is started.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The request is built with the DEVICE_ID value registered as a test device; the listener
     * callbacks take no action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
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
        // The null checks make these lifecycle hooks safe to run even if the banner view was never
        // found in the layout.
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
        // Destroying the banner releases its resources along with the activity; the countdown is
        // not cancelled here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
