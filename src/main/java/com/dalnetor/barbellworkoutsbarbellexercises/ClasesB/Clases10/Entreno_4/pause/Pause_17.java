/*
 * Shows a 60-second rest screen before an exercise, with the exercise title, an animated GIF read
 * from the app's assets, a progress bar and a spoken or whistled cue, then opens MainActivity17
 * when the countdown ends. The timer and all the buttons share two flags, isPaused and isCanceled.
 * Each tick checks them and cancels the timer, so buttons stop the countdown only by setting these
 * flags. Each tick also saves timeRemaining, which lets the play button start a new timer from
 * where the old one stopped. Navigation buttons go to MainActivity16 or MainActivity17, and back
 * or close opens a dialog that can leave for Clase10ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds, not milliseconds; the progress formula in onTick relies on this
     * unit.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the rest; only the play button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a tick that arrives late still cancels instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the play button builds its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private com.google.android.gms.ads.AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken by the left button and ejercicioName by the right button and at the
     * end of the countdown; here both are read from the same string resource.
     */
    String ejercicioName, ejercicioGif, ejercicioDesc, ejercicioVideo, ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait stops rotation from recreating the activity, which would run
        // onCreate again and start a fresh full-length timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName =  getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = this.findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // The whole asset is read into memory; if it cannot be opened, the exception is
            // swallowed, no animation is shown and the rest of setup continues.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer17 = findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colour with the red tint.
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies are what the anonymous listener below captures and sends as extras to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only pauses: the next tick cancels the timer, and coming back from the detail
                // screen does not restart it until play is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        //banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing "60" gives a 60-second rest.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // The bar is flipped by 180 degrees, so it is drawn mirrored as the progress value falls.
        progressBar.setRotation(180);
        textView = this.findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local shadows the field: it holds 60 * 1000 = 60000 ms for the timer, while the
        // field stays at 60 seconds for the progress formula.
        long duration = this.duration * 1000;

        //info
        ImageView info1 = findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno4(Pause_17.this);
            }
        });

        // Ticks every 100 ms, so the display and timeRemaining stay within a tenth of a second of
        // the real time left.
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long timeRemaining) {
                if (isPaused || isCanceled) {
                    // Pausing works by letting the timer cancel itself from inside its own tick,
                    // not by the buttons holding a reference to it.
                    cancel();
                } else {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    // Gives the percentage of the rest still left: with 30000 ms remaining, 30000
                    // / (60 * 10) = 50, and the text above shows 30000 / 1000 = "30".
                    int progress = (int) (timeRemaining / (Pause_17.this.duration * 10));
                    progressBar.setProgress(progress);
                    Pause_17.this.timeRemaining = timeRemaining;
                }
            }

            @Override
            public void onFinish() {
                // Both the "pito" and "voz" preferences default to true when they were never
                // saved.
                boolean sound = sharedPref.getBoolean("pito", true);
                if (sound) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String strTextToSpeech = ejercicioName;
                    ttsManager.initQueue(strTextToSpeech);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also removes the activities below this one in the same task, so
                // pressing back in MainActivity17 does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView closeRest = findViewById(R.id.buttonClose);
        closeRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens and the timer is paused together; dismissing the dialog leaves
                // it paused until play is pressed.
                new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareRest = findViewById(R.id.buttonShare);
        shareRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text link to the app through the system chooser, and pauses the
                // rest while the user shares.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks a resume cue before restarting the animation and the timer.
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String strTextToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(strTextToSpeech);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A new timer is created on each resume because the old one cancelled itself.
                // A timer that is still running is cancelled first, so only one can finish.
                long duration = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long timeRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Same display and progress formula as the first timer, so a resumed
                            // countdown continues from the same percentage.
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            int progress = (int) (timeRemaining / (Pause_17.this.duration * 10));
                            progressBar.setProgress(progress);
                            Pause_17.this.timeRemaining = timeRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String strTextToSpeech = ejercicioName;
                            ttsManager.initQueue(strTextToSpeech);
                        }

                        progressBar.setProgress(0);
                        // As in the first timer, the next exercise opens and finishAffinity clears
                        // the stack behind it.
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pauseButton = findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Unlike the left and right buttons, only isPaused is set, so play can still
                // resume from timeRemaining.
                isPaused = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String strTextToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(strTextToSpeech);
                }
            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that any tick still pending cancels before this activity
                // is replaced.
                isCanceled = true;

                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    // Announces the exercise name before going back to MainActivity16.
                    String strTextToSpeech = ejercicio0Name;
                    ttsManager.initQueue(strTextToSpeech);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish removes only this activity, unlike the finishAffinity calls at the
                // end of the countdown.
                finish();
            }
        });

        ImageView buttonRigth = findViewById(R.id.right);
        buttonRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skipping ahead stops the timer the same way as the left button, then opens
                // MainActivity17 at once.
                isCanceled = true;

                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String strTextToSpeech = ejercicioName;
                    ttsManager.initQueue(strTextToSpeech);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; the user
        // must confirm in the dialog.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the dialog; the instance itself keeps no state and
     * is not stored by its callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss the dialog, and the timer stays
            // paused either way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing so that the paused timer cannot resume
                    // through a late tick once the routine screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));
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

    //banner
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device for the ad library.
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
        // The null checks keep these lifecycle calls from failing if the banner view was never
        // found in onCreate.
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
            // Destroying the banner in onDestroy releases the ad view's resources together with
            // the activity.
            mBottomBanner.destroy();
        }
    }
}
