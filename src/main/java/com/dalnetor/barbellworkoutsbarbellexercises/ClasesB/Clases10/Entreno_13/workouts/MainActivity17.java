/*
 * Runs one timed exercise screen. On creation it loads an animated GIF from assets, shows the
 * exercise title and starts a 35-second countdown that updates a seconds counter and a flipped
 * progress bar at a 100 ms tick interval. Pause, leave and dialog actions set the shared isPaused
 * and isCanceled flags, and the live timer checks them on each tick to stop itself. timeRemaining
 * keeps the last tick's value so the start button can resume with a new timer. When the countdown
 * ends, or the right arrow is tapped, it may whistle and speak, then opens Pause_18 and finishes;
 * the left arrow opens Pause_17 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Set once in onCreate. ejercicioNext is what the voice reads after the pause phrase before
     * moving to Pause_18.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private TextView textView;
    private int duration;

    /**
     * Neither timer stops itself directly. Its onTick reads these two flags, so each handler that
     * wants the countdown stopped just sets one of them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. It stays 0 until such a tick, so a
     * start tap before then builds a timer with no time left.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer should run at a time. The start button cancels this one before replacing it.
     */
    private CountDownTimer currentTimer;
    /**
     * Marks one device as a test device when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        //Gif ASSET
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset is read fully into memory and handed to the view as bytes. An IOException is
        // swallowed, so a missing GIF leaves the view empty but the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final locals are captured by the info-row listener below, which forwards them as
        // the "titulo", "desc", "gif" and "video" extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img_ejer17 = (ImageView) findViewById(R.id.ejer17);
        img_ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout_info = (LinearLayout) findViewById(R.id.info);
        layout_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open. Tapping
                // start resumes it from timeRemaining.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds. It sets the 35000 ms first timer and the divisor in the
        // progress formula.
        duration = Integer.parseInt("35");

        //info
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the info dialog is up, the same way the info row
                // does.
                isPaused = true;
                DialogInfoClase10Entreno13 info = new DialogInfoClase10Entreno13(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick rather than the full duration. For example,
                // if a pause landed at 21400 ms, the new timer runs for 21400 ms.
                long millisInFuture = timeRemaining;
                // Cancelling the old timer keeps two timers from ticking at once and from both
                // calling onCountdownFinish.
                if (currentTimer != null) {
                    currentTimer.cancel();
                }
                currentTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause and cancel work through these flags. The timer stops itself on the
                        // first tick after a flag is set, up to 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division rounds down to whole seconds, so 34900 ms shows as
                            // "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350 here, so 35000 ms gives 100 and 17500 ms gives
                            // 50. This puts progress on a 0 to 100 scale that shrinks as time runs
                            // out.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every tick that runs unpaused, so a later start tap resumes
                            // from here.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                currentTimer.start();

                // The "voz" preference counts as on when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String nextString = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but onCreate returns before any
                    // click can reach this handler.
                    ttsManager.initQueue(nextString);
                }
            }
        });

        final ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String thispause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(thispause);
                }
                // Sets only isPaused, so the start button can resume from timeRemaining.
                // isCanceled stays false.
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags stops the timer before the activity finishes, so it cannot
                // reach onCountdownFinish and open a second pause screen.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity17.this.ejercicioName;
                    // Speaks the pause phrase followed by the current exercise's name.
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() takes this screen off the back stack. overridePendingTransition(0, 0)
                // makes the switch with no animation.
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips ahead the same way a finished countdown does, but without the whistle.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity17.this.ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog shows it. The timer is paused until the user chooses an
                // option.
                DialogCerrarRutina CerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser.
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite end as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up after the listeners are registered. Every handler that speaks can only run once
        // onCreate has returned.
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, well inside int range.
        long millisInFuture = duration * 1000;
        currentTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen opens, with no start tap needed.
        currentTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whatever the value of
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving, and pauses the countdown meanwhile.
        DialogCerrarRutina   CerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Both timers call this method. It zeroes the bar because the last tick may have left it above
     * 0.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // "pito" controls the whistle and, like "voz", counts as on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity17.this.ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNext);
        }
        // Moves on to Pause_18 and finishes, just like the right arrow.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * A confirmation dialog that shows itself when constructed. Salir sets isCanceled, returns to
     * Clase10ActivityEntreno13 and finishes. The close icon and Continuar only dismiss the dialog
     * and leave isPaused set, so the countdown stays stopped until start is tapped.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // custom dialog
            final Dialog dialog = new Dialog(context);
            // Android requires window features to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //***QUITAR ATITULO***
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // if button is clicked, close the custom dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer so it cannot fire onCountdownFinish after the user has
                    // chosen to leave.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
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
        // The request includes the test device id above.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so load and close events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls if mBottomBanner was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
