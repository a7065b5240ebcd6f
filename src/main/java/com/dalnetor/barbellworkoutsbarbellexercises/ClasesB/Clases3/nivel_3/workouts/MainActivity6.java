/*
 * Runs one timed exercise screen of a giant-set workout. It shows the exercise title and an
 * animated GIF from assets, counts down 35 seconds with a seconds label and a progress bar, and on
 * finish opens the following pause screen. The click handlers and the timers share the isPaused
 * and isCanceled flags. Handlers only set the flags, and the running timer cancels itself on its
 * next tick, which leaves timeRemaining as the point a resume restarts from. Voice prompts and the
 * whistle depend on the "voz" and "pito" preferences, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity6 extends AppCompatActivity {

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It sets the first timer's length and also scales every progress
     * value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;

    /**
     * Set by the handlers and read on each tick. isPaused stops the countdown so it can resume,
     * and isCanceled marks that the screen is being left.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick. Resume builds a new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer now running. Resume keeps this reference so it can cancel the old timer before
     * replacing it.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_22);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_22);
        ejercicioGif = "barra_m3_22.gif";
        ejercicioVideo = "KAyAw02knWM";
        // ejercicioNext is spoken when the screen moves forward, through the right button or when
        // the timer ends.
        ejercicioNext = getResources().getString(R.string.barra_m3_1);

        // Obtener la referencia de la ImageView por su ID
        ImageView imageView = findViewById(R.id.image);
        int resourceId = R.drawable.clases_b_03;

        // Establecer el recurso de imagen en el ImageView
        imageView.setImageResource(resourceId);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);


        // GifImageView takes raw bytes, so the whole asset is read into memory. An IOException is
        // swallowed, and the screen then goes on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies so the anonymous info listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        int resourceId2 = R.drawable.ic_tool_8; // ID del recurso de la imagen del ejercicio
        ImageView imageView2 = findViewById(R.id.ejer6); // Obtener la referencia de la ImageView correspondiente por su ID
        imageView2.setImageResource(resourceId2); // Establecer el recurso de imagen en la ImageView

        LinearLayout info = findViewById(R.id.info);
        // Opening the details pauses the countdown. The timer stays stopped after returning until
        // the resume button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting the flag does not stop the timer at once; it cancels itself on its next
                // tick, within about 100 ms.
                isPaused = true;
                // The detail screen receives four extras under the keys "titulo", "desc", "gif"
                // and "video".
                Intent myIntent = new Intent(MainActivity6.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo1);
                myIntent.putExtra("desc", desc1);
                myIntent.putExtra("gif", gif1);
                myIntent.putExtra("video", video1);
                MainActivity6.this.startActivity(myIntent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationString = "35";
        // Parses a fixed "35", so duration is always 35 seconds here.
        duration = Integer.parseInt(durationString);

        // SHOW BUTTON INFO
        ImageView buttonInfo4 = findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and GIF before building the info dialog on this activity.
        buttonInfo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet cuadroDialogo = new DialogInfoGiantSet(MainActivity6.this);
            }
        });

        ///--------------------------------ADMOB----------------------------------------



        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        ImageView continuar = findViewById(R.id.continuar);
        // Resume handler: clears both flags and starts a fresh timer from the stored remaining
        // time.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long remainingTime = timeRemaining; // Retrieve the remaining time when the same CountDownTimer object pauses
                // The flags were cleared just above, so an older timer would no longer cancel
                // itself. Cancelling it here keeps two timers from writing timeRemaining and the
                // views together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Dividing by duration*10 turns milliseconds into a percentage of
                            // 35000 ms. For example, 35000/350 = 100 and 17500/350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Store the remaining time
                        } else {
                            // On resume the old timer is cancelled before the new one starts, so
                            // only the new timer keeps ticking.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference counts as on when it has never been set, because the
                // default is true.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String message = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(message);
                }


            }
        });

        ImageView pausa2 = findViewById(R.id.pausa);
        // Pause handler. It only stops the GIF, announces the pause and sets isPaused; the timer
        // stops at its next tick.
        pausa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true) == true){
                    String message = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(message);
                }


                isPaused = true;
            }
        });


        ImageView left = findViewById(R.id.left);
        // Back to the previous pause screen. Setting both flags makes any tick still pending
        // cancel the timer instead of updating views.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true) == true){
                    String message = getResources().getString(R.string.pausa);
                    String message2 = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator.
                    ttsManager.initQueue(message+message2);
                }


                Intent intent = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Desactivar la animación de cambio de actividad
                // Finishing keeps this exercise screen off the back stack.
                MainActivity6.this.finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        // Skips forward to the same pause screen that the timer opens when it ends naturally.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true) == true){
                    String message = getResources().getString(R.string.pausa);
                    String message2 = ejercicioNext;
                    ttsManager.initQueue(message+message2);
                }

                Intent intent = new Intent(MainActivity6.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Desactivar la animación de cambio de actividad
                MainActivity6.this.finish();
            }
        });

        //BOTÓN CERRAR RUTINA (DIALOG)
        ImageView buttonClose2 = findViewById(R.id.buttonClose);
        // The dialog shows itself when constructed. The countdown stays paused until resume is
        // pressed, even if the dialog is dismissed.
        buttonClose2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity6.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare2 = findViewById(R.id.buttonShare);
        // Pauses, then offers a plain-text share of the store page through the system chooser.
        buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent Intent = new Intent(android.content.Intent.ACTION_SEND);
                Intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(Intent, "Share with"));

            }
        });

        // Inicializar los elementos del CountDownTimer
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        // TTS is set up before the timer starts, because the handlers and onCountdownFinish speak
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds × 1000 = 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;

        // Crear un nuevo objeto CountDownTimer con el tiempo de temporizador especificado
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 34999 ms shows as "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Store the remaining time
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF plays only while the activity is visible. It starts again here after onCreate and
     * after returning from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Does not call super, so Back never leaves directly. It pauses and asks for confirmation
     * through the close dialog instead.
     */
    public void onBackPressed() {
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity6.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer completes with no cancel. It clears the bar, optionally whistles and
     * announces the next exercise, then swaps to Pause_7 with no transition animation.
     */
    private void onCountdownFinish() {
        // Lógica a ejecutar cuando el temporizador finalice
        progressBar.setProgress(0);


        //---SOUND---
        if (sharedPref.getBoolean("pito", true) == true) {
            // The whistle is controlled separately by "pito", which also defaults to on.
            SoundPool.playWhistle(getApplicationContext());
        }

        //---VOZ---
        if(sharedPref.getBoolean("voz", true) == true){
            String message1 = getResources().getString(R.string.pausa);
            String message2 = ejercicioNext;
            ttsManager.initQueue(message1+message2);
        }

        Intent Intent = new Intent(this, Pause_7.class);
        startActivity(Intent);
        overridePendingTransition(0, 0);
        MainActivity6.this.finish();
    }

    //--------------------------ADMOB FUNCTION-------------------------------------------------

    private void setUpBottomBanner() {
        // The request is flagged with DEVICE_ID as a test device. The listener callbacks below do
        // nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdClosed() {

            }

        });

    }

    /**
     * Constructing the object builds and shows a borderless, cancelable dialog with no title.
     * Close and continue only dismiss it, while exit leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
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
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer canceled so it stops before it can finish and open the next
                    // pause screen.
                    isCanceled = true;
                    // Opens the level's workout screen, then dismisses the dialog and finishes
                    // this activity.
                    startActivity(new Intent(getApplicationContext(),Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Forwards lifecycle events to the banner. The null checks cover cases where the view is not
     * yet assigned.
     */
    public void onResume() {
        super.onResume();
        if(mBottomBanner != null) mBottomBanner.resume();
    }

    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) mBottomBanner.destroy();
    }

}
