/*
 * Runs one timed exercise step of a workout. It shows the exercise name, a GIF animation read from
 * assets and a 35-second countdown with a progress bar and a seconds label. A CountDownTimer
 * drives the display. The isPaused and isCanceled flags, shared by every click handler, make the
 * running timer cancel itself on its next tick. Each tick writes timeRemaining, so the resume
 * button can start a new timer from where the old one stopped. When the countdown ends, or the
 * user taps forward, the activity optionally whistles and speaks the next exercise, then opens
 * Pause_20 and finishes; the back arrow opens Pause_19 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 35 in onCreate; it also scales remaining milliseconds
     * into the progress value through the divisor duracion * 10.
     */
    private int duracion;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and the back key. A timer that sees it true on its next
     * tick cancels itself, so clearing it alone does not restart counting; only the resume button
     * starts a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the step (forward, back arrow, or exit in the close dialog); the resume
     * button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It stays 0 until the first
     * such tick and is the starting length of the timer the resume button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Exercise data for this step, filled in onCreate. Name, description, GIF and video go to the
     * detail screen; Siguientes is the name spoken before moving to the next step.
     */
    String ejerciciosName;
    String ejerciciosDesc;
    String ejerciciosGif;
    String ejerciciosVideo;
    String Siguientes;

    @Override

    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejerciciosName = getResources().getString(R.string.barra_m9_10);
        ejerciciosDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejerciciosGif = "barra_m9_10.gif";
        ejerciciosVideo = "ochDgxyniyw";
        Siguientes = getResources().getString(R.string.barra_m9_10);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView nameEjercicio = findViewById(R.id.titulo);
        nameEjercicio.setText(ejerciciosName);

        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory for GifImageView. A missing or unreadable asset is
        // swallowed, leaving the view without animation while the rest of the screen still works.
        try {
            InputStream gifInputStream = getAssets().open(ejerciciosGif);
            byte[] gifBytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejerciciosName;
        final String desc = ejerciciosDesc;
        final String gif = ejerciciosGif;
        final String video = ejerciciosVideo;

        ImageView imageView1 = findViewById(R.id.ejer19);
        imageView1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the timer, and coming back does not resume it,
                // because only the resume button starts a new timer.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is fixed here at 35 seconds; changing it also rescales the progress, since
        // each tick divides by duracion * 10.
        int durar = Integer.parseInt("35");
        duracion = durar;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno11 dialog = new DialogInfoClase9Entreno11(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs on every tap, not only after a pause, and always restarts counting from the
                // saved timeRemaining.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Read at tap time; if no active tick has run yet it is still 0, so the new timer
                // is created with zero length.
                long timeRemaining = MainActivity19.this.timeRemaining;

                // This starts a fresh timer from the time saved by the last tick. The earlier timer
                // has already cancelled itself on its first tick after the pause, and one still
                // running is cancelled first, so only one timer updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duracion 35 the divisor is 350, so 35,000 ms gives 100, 12,400
                            // ms gives 35 and anything under 350 ms gives 0; the label shows whole
                            // seconds, 12 for 12,400 ms.
                            int progress = (int) (millisUntilFinished / (duracion * 10));
                            progressBar.setProgress(progress);
                            MainActivity19.this.timeRemaining = millisUntilFinished; // Update the time remaining
                        } else {
                            // Cancelling without touching timeRemaining keeps the value from the
                            // last active tick, which is the point the resume button restarts
                            // from.
                            cancel(); // Stop the countdown timer if paused or canceled
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue depends on the "voz" preference, on by default. ttsManager is
                // created later in onCreate, but this handler only runs after onCreate has
                // returned.
                if (sharedPref.getBoolean("voz", true)) {
                    String s = view.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String p = view.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(p);
                }

                // Pause only sets the flag; the running timer stops itself on its next tick.
                isPaused = true;
            }
        });

        ImageView buttonAtras = findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set before leaving, so any tick that still arrives cancels the
                // timer instead of updating views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = view.getResources().getString(R.string.pausa);
                    String s1 = ejerciciosName;
                    // The pause phrase and the exercise name are joined with no separator, so any
                    // spacing has to come from the string resource.
                    ttsManager.initQueue(s+s1);
                }

                // The back arrow goes to the previous pause screen, Pause_19. finish removes this
                // step from the back stack, and overridePendingTransition(0, 0) turns off the
                // switch animation.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonSiguiente = findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = view.getResources().getString(R.string.pausa);
                    String s1 = Siguientes;
                    ttsManager.initQueue(s+s1);
                }

                // Same path as onCountdownFinish minus the whistle: forward goes to Pause_20.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exit confirmation. It can only dismiss or leave, so after Continue the
                // user must tap the resume button to restart counting.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The bar is drawn rotated 180 degrees, so its fill is mirrored while the value falls from
        // 100 to 0.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are attached but before any tap can run, so every handler
        // above finds it assigned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 gives 35,000 ms; the multiplication is done in int before widening to long.
        long duracionMillis = duracion * 1000;

        // The first timer starts as soon as the activity is created, with a 100 ms tick interval;
        // its tick logic must stay in step with the resume timer's.
        countDownTimer = new CountDownTimer(duracionMillis, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duracion * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Update the time remaining
                } else {
                    cancel(); // Stop the countdown timer if paused or canceled
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even if the timer is paused; the
        // countdown itself does not resume here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible; the countdown flags are left
        // unchanged.
        gifImageView.stopAnimation();
    }

    // Override the default behavior of the back button
    @Override
    public void onBackPressed() {
        // The system back key never leaves directly. It shows the exit dialog and pauses, and only
        // the dialog's exit button finishes the activity.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog in its constructor, so creating an instance is the whole
     * call. It is an inner class so it can set isCanceled and finish the enclosing activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog b = new Dialog(context);
            b.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key also dismisses it, like the close icon and Continue,
            // leaving the timer paused.
            b.setCancelable(true);
            // A transparent window background lets only the layout's own shapes show.
            b.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            b.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = b.findViewById(R.id.buttonCerrar);

            Button salir = b.findViewById(R.id.buttonSalir);

            Button continuar = b.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the step canceled stops the timer on its next tick before this
                    // activity opens Clase9ActivityEntreno11 and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));
                    b.dismiss();
                    finish();
                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b.dismiss();
                }
            });

            b.show();
        }
    }


    /**
     * Shared end path for a natural finish. It zeroes the bar, because the last tick can leave it
     * above 0, whistles if "pito" is on (the default), and speaks the next name if "voz" is on. It
     * then moves to Pause_20 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa);
            String s1 = Siguientes;
            ttsManager.initQueue(s+s1);
        }

        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        //set up bottom banner
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The banner is loaded once from onCreate; the listener callbacks below do nothing.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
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
