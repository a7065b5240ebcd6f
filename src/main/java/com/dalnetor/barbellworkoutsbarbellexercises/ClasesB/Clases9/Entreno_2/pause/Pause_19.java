/*
 * Runs a 60-second rest countdown before the next exercise of a workout, showing that exercise's
 * name, looping GIF and a link to its full description. Every timer tick reads the shared isPaused
 * and isCanceled flags, so each button that interrupts the rest only sets a flag and the tick
 * itself cancels the timer. The continuar button later builds a fresh timer from the saved
 * timeRemaining. When time runs out it can play a whistle and speak the exercise name, according
 * to the "pito" and "voz" preferences, then opens MainActivity19. Left and right jump at once to
 * MainActivity18 or MainActivity19, while the close button or Back opens an inner dialog that can
 * quit to Clase9ActivityEntreno2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Created in onCreate and shared by every callback that speaks; initQueue is only called when
     * the "voz" preference is true, which is the default when it is unset.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * ejercicioName is the upcoming exercise, spoken on finish and when going right;
     * ejercicio0Name is spoken only when going left to MainActivity18.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    /**
     * Rest length in seconds; it gives both the timer's total milliseconds and the divisor used to
     * turn remaining time into progress.
     */
    private int duration;
    private SharedPreferences sharedPref;


    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * isPaused is set by every interrupting action, while isCanceled is set only when leaving the
     * screen; continuar clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished recorded by a running tick; it stays 0 until the first tick has
     * run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;



    /**
     * Registered as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        // Sent unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "ochDgxyniyw";

        TextView weiterTitulo = findViewById(R.id.titulo);
        weiterTitulo.setText(ejercicioName);

        ImageView imageViewDificulty = findViewById(R.id.ejer19);
        imageViewDificulty.setImageResource(R.drawable.ic_ejercicios);
        imageViewDificulty.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; if opening or reading fails, the view is left
            // without an image and the rest of onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation(); // Empezamos la animación si estaba parado
        } catch (IOException e) {
        }

        ImageView exerciseImage = findViewById(R.id.image);
        exerciseImage.setImageResource(R.drawable.clases_b_09);

        // Local copies that the listener below captures, so the detail screen receives the values
        // set above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout fib_button = findViewById(R.id.info);
        fib_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Pausing here means the countdown does not carry on after returning from the
                // detail screen until continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView_pausa = findViewById(R.id.textPausa);
        textView_pausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain toward the opposite end from its default
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 60 this gives 60 * 1000 = 60000 ms.
        long total = duration * 1000;


        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer stops itself on its next tick.
                isPaused = true;
                new DialogInfoClase9Entreno2(Pause_19.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(total, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, rounded down; for example 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and
                    // anything under 600 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10)); // Calcular el progreso
                    progressBar.setProgress(progress); // Actualizar el progreso en la ProgressBar
                    timeRemaining = millisUntilFinished;
                } else {
                    // Calling cancel() from inside the tick is how any pause or cancel takes
                    // effect, so onFinish is not reached while a flag is set.
                    cancel();
                }
            }

            public void onFinish() {
                // The whistle plays unless the "pito" preference has been turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0); // Reiniciar la barra de progreso
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities beneath it in the task that
                // share its affinity, so Back from the exercise does not return to this rest.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and the flags set afterwards stop the countdown on
                // its next tick.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the app's store link as plain text through the system chooser, pausing the
                // rest first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDemo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoDemo);
                }
                gifImageView.startAnimation(); // Reiniciamos la animación
                isPaused = false;
                isCanceled = false;


                // Crear un nuevo temporizador con el tiempo restante
                long timeRemaining = Pause_19.this.timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the old timer keeps two timers from updating the same views or
                    // both calling onFinish.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is still scaled by the full duration, not by the time left,
                            // so the bar continues from the point where it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10)); // Calcular el progreso
                            progressBar.setProgress(progress); // Actualizar el progreso en la ProgressBar
                            Pause_19.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0); // Reiniciar la barra de progreso
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isPaused is set here, so continuar can resume from timeRemaining.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDemo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoDemo);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the old timer cancels itself on its next tick instead
                // of finishing later and opening MainActivity19.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity call used when
                // the timer runs out.
                finish();

            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and opens the next exercise at once.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF animates only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // Detenemos el gif si aplicación en segundo plano
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour, so Back never leaves the rest directly; it opens
        // the quit dialog and pauses instead.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * All of its work happens in the constructor, which builds, wires and shows the dialog; the
     * instance itself is never kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, Back or a touch outside it dismisses it, and, as
            // with the close and continue buttons, the timer stays paused until continuar is
            // pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView imageViewCerrar;
            final Button buttonSalir, buttonContinuar;

            // Componentes del Dialog
            imageViewCerrar = dialog.findViewById(R.id.buttonCerrar);
            buttonSalir = dialog.findViewById(R.id.buttonSalir);
            buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            imageViewCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set so that any pending tick of the timer cancels it rather
                    // than letting onFinish open MainActivity19 after leaving.
                    isCanceled = true;
                    finish();
                    Intent i = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
                    startActivity(i);


                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }
    }

    private void setUpBottomBanner() {

        // Builds the ad request with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so the listener has no effect on the screen.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // These lifecycle overrides forward pause, resume and destroy to the banner so it stops
        // and frees its work along with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
