/*
 * Runs a 60-second rest countdown before the next barbell exercise. The screen shows that
 * exercise's title, animated GIF and a progress bar, with an ad banner at the bottom. onCreate
 * wires everything and starts a CountDownTimer whose ticks update the text and bar and record
 * timeRemaining. The buttons share the isPaused and isCanceled flags, which make the running timer
 * cancel itself on its next tick, and resuming builds a fresh timer from timeRemaining. When a
 * countdown finishes, or the user skips forward or back, the activity can whistle or speak a name,
 * then starts the neighbouring workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    private ProgressBar progressBar;

    private TextView textView;

    /**
     * Shared between the click handlers and the timer ticks. isPaused stops the countdown until
     * the resume button clears it. isCanceled is also set by the skip and exit paths that leave
     * the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last remaining time in milliseconds, recorded by an unpaused tick. The resume handler starts
     * its new countdown from this value, so it lags the true remainder by at most one tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    /**
     * Countdown length in seconds. It sets the timer length and also the divisor that scales
     * milliseconds left into the progress value.
     */
    private int duration;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    /**
     * Display data for the upcoming exercise. ejercicio0Name is the name announced when skipping
     * back to the previous screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName
        );
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read from the assets folder as raw bytes. If the asset cannot be opened, the
        // exception is swallowed and the view shows no animation while the rest of the screen
        // still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejercicioF = (ImageView) findViewById(R.id.ejer19);
        ejercicioF.setImageResource(R.drawable.ic_ejercicios);
        ejercicioF.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous listener below can capture them and pass them as extras to
        // the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the exercise details pauses the countdown. Nothing clears isPaused on return, so
        // the timer stays stopped until the resume button is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent startIntent = new Intent(Pause_19.this, DetailActivityClases.class);
                startIntent.putExtra("titulo", titulo);
                startIntent.putExtra("desc", desc);
                startIntent.putExtra("gif", gif);
                startIntent.putExtra("video", video);

                startActivity(startIntent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = (TextView) findViewById(R.id.textPausa);

        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsing the literal yields 60, so millisInFuture below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees flips its drawing direction, so the filled part shrinks
        // from the opposite side as time runs down.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();

        ttsManager.init(this);

        long millisInFuture = duration * 1000;

        ImageView imageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the info panel, showing the info dialog only pauses the countdown. The dialog
        // object needs no reference kept here.
        imageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                DialogInfoClase13Entreno3 dialogInfoClases = new DialogInfoClase13Entreno3(Pause_19.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                // Pausing works by setting a flag that makes the next tick cancel the timer; up
                // to one 100 ms tick can pass before it stops.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms left shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // With duration 60 the divisor is 600, which maps the remaining time onto 0 to
                    // 100: 60000 ms gives 100, 30000 gives 50 and 599 gives 0. The variable is
                    // named seconds, but it holds this scaled value.
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                }
            }

            // Whistle and voice each depend on a preference that counts as enabled when it was
            // never set. The spoken hint is the upcoming exercise's name.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String hint = ejercicioName;

                    ttsManager.initQueue(hint);
                }

                progressBar.setProgress(0);

                // Both this finish path and the forward button lead to MainActivity19.
                Intent startIntent = new Intent(Pause_19.this, MainActivity19.class);

                startActivity(startIntent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so the workout screen is not stacked over the pause screens.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Closing asks for confirmation through DialogCerrarRutina and pauses the countdown while
        // the dialog is open.
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and hands a plain-text store link to the system chooser.
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resuming speaks the resume phrase if voice is enabled and restarts the GIF. It clears
        // both flags before building the new timer, so that timer's first tick does not cancel it.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String hint = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(hint);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer is started from the stored remainder because a cancelled countdown
                // cannot be restarted; any older one still running is cancelled first, so only
                // one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // The resumed timer's finish speaks the upcoming exercise name if voice is
                    // enabled. It plays no whistle here before moving to MainActivity19.
                    public void onFinish() {
                        String hint = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(hint);
                        }

                        progressBar.setProgress(0);

                        Intent startIntent = new Intent(Pause_19.this, MainActivity19.class);

                        startActivity(startIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };

                countDownTimer.start();

            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag. The running timer cancels itself on its next tick, and
        // timeRemaining keeps the last recorded value for the resume button.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String hint = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(hint);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Skipping back sets both flags so the countdown stops on its next tick instead of
        // reaching onFinish. It then announces the previous exercise and opens MainActivity18, and
        // finish() closes only this screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String hint = ejercicio0Name;

                    ttsManager.initQueue(hint);
                }

                Intent startIntent = new Intent(Pause_19.this, MainActivity18.class);

                startActivity(startIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skipping forward stops the countdown the same way and jumps straight to MainActivity19
        // without waiting for the rest period to end.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String hint = ejercicioName;

                    ttsManager.initQueue(hint);
                }

                Intent startIntent = new Intent(Pause_19.this, MainActivity19.class);

                startActivity(startIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * The GIF animation follows visibility: it restarts whenever the activity becomes visible,
     * whatever isPaused holds, and stops when the activity is hidden. Neither callback touches the
     * countdown.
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

    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Constructing this builds and shows a borderless confirmation dialog. The close icon and the
     * continue button only dismiss it, so the countdown stays paused. Exiting sets isCanceled,
     * finishes this screen and opens Clase13ActivityEntreno3.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press dismisses the dialog the same way the continue button
            // does, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends one banner request that marks DEVICE_ID as a test device. The listener callbacks are
     * empty, so load and close events change nothing on screen.
     */
    private void setUpBottomBanner() {

        AdRequest newRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //request a general ad.
        mBottomBanner.loadAd(newRequest);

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
     * The banner's resume, pause and destroy calls follow the activity lifecycle. The null checks
     * guard against findViewById having returned no banner view.
     */
    @Override
    public void onResume() {
        super.onResume();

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
