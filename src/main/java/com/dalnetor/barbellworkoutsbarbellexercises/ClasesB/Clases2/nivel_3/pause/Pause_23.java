/*
 * A ten-second "get ready" countdown for the next exercise in a giant-set routine: it shows that
 * exercise's name and looping GIF, runs a timer that updates a text counter and a progress bar,
 * and when time runs out it optionally whistles and speaks the name, then opens MainActivity23.
 * The click handlers, the timers and the close dialog share the fields isPaused, isCanceled,
 * timeRemaining and timer. Pausing only sets a flag, and the running timer cancels itself on its
 * next tick. Resuming builds a fresh timer from the last saved remaining time. The "pito" and
 * "voz" preferences, defaulting to true, decide whether the whistle plays and whether text is
 * spoken.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every member lives inside onCreate, its anonymous listeners and the inner dialog class, which
 * all read and write the same instance fields.
 */
public class Pause_23 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds. It sets the starting milliseconds and also divides the
     * progress value in onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that opens something or pauses. Each timer's onTick checks it and
     * cancels that timer, so pausing takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen by the previous, next or exit actions, so a timer still ticking
     * stops instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while running. It stays at 0 until the first tick, so
     * Continuar pressed before any tick starts a timer with no time left.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each resume, so it always points at the most recent countdown.
     */
    private CountDownTimer timer;

    /**
     * Name of the preceding exercise. It is spoken only when the left button goes back to
     * MainActivity22.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    /// BANNER //
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    /// BANNER //


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   // Lock the screen to portrait
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        ejercicio0Name = getResources().getString(R.string.barra_m2_6);
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        // Name Ejercicio
        TextView textEjer = findViewById(R.id.titulo);
        textEjer.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        // Info //
        LinearLayout info = findViewById(R.id.info);

        /// Gif ///
        try {
            // The GIF is read from assets into a byte array. If the asset cannot be read, the
            // exception is swallowed and the screen goes on without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        /// Gif ///


        ImageView image = findViewById(R.id.ejer23);
        image.setImageResource(R.drawable.ic_ejercicios);
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageSet = findViewById(R.id.image);
        imageSet.setImageResource(R.drawable.clases_b_02);

        // Final copies are made so the anonymous click listener can capture them for the detail
        // screen extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen stops the GIF and pauses the countdown. It only
                // restarts through the Continuar button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        /// BANNER //
        // Obtener referencia de la vista
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Configurar la vista en la actividad
        setUpBottomBanner();
        /// BANNER //

        TextView preparateText = findViewById(R.id.textPausa);
        preparateText.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 10, giving millisInFuture = 10 * 1000 = 10000 ms.
        duration = Integer.parseInt("10");

        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored as it empties.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The text-to-speech helper is initialised here, before any timer or button can queue
        // speech through it.
        ttsManager.init(this);

        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        //INFO
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(Pause_23.this);
            }
        });



        // Ticks every 100 ms over the 10000 ms countdown. The countdown starts right after the
        // click handlers above are attached.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Views are only updated while running. Once either flag is set, the timer cancels
                // itself and timeRemaining keeps the value from the last running tick.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The progress value falls from 100 toward 0 in steps of 100 ms. For example,
                    // 7500 ms left gives 7500 / (10 * 10) = 75, and the text shows 7500 / 1000 =
                    // 7.
                    int frame = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(frame);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken exercise name are played before the activity switch.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity. Back from MainActivity23 then does not return to this pause
                // screen.
                finishAffinity();
            }
        };

        timer.start();

        //BOTON CERRAR
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //BOTON CONTINUAR
        ImageView btnContinuar = findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Speech announces the resume before the timer restarts.
                if (sharedPref.getBoolean("voz", true)){
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming continues from the last running tick rather than from the full
                // duration. For example, pausing at 4300 ms restarts a 4300 ms countdown, and the
                // progress starts near 43.
                long millisInFuture = timeRemaining;

                // Each press of Continuar builds a new timer and cancels the old one first, so only
                // one timer reaches onFinish and starts MainActivity23.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int frame = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(frame);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish handler speaks the exercise name but plays no whistle,
                        // unlike the first timer's finish.
                        if (sharedPref.getBoolean("voz", true)){
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();


            }
        });


        //BOTON PAUSA
        ImageView btn = findViewById(R.id.pausa);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)){
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });


        //BOTON ANTERIOR

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Both flags are set so the active timer cancels on its next tick instead of
              // reaching its finish and launching MainActivity23 again.
              isPaused = true;
              isCanceled = true;


                if (sharedPref.getBoolean("voz", true)){
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }


                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finish, which uses
                // finishAffinity.
                finish();
            }
        });

        //BOTON SIGUIENTE
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)){
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }


                // Skipping forward opens the same next screen the countdown would reach, but
                // without waiting.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The GIF animation restarts whenever the screen becomes visible, even if the countdown is
     * paused.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Back does not leave directly. It pauses the countdown and asks through the close dialog.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A confirmation dialog built and shown from its constructor, so creating an instance is all
     * callers do. The countdown is already paused by the caller, and only the exit button leaves
     * the screen.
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
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until the
                    // screen's Continuar button is pressed.
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled so any remaining tick stops. The screen
                    // then finishes and returns to the level's class list.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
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

    /// BANNER //
    private void setUpBottomBanner() {
        // Solicitar banner
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The ad request is built with the test device constant and loaded into the bottom banner.
        // The listener callbacks are empty.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * Forwards the activity lifecycle to the banner. The null check covers a view that was never
     * found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses banner activity while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    /// BANNER //




}
