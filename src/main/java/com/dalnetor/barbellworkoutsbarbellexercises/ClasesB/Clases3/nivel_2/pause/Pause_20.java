/*
 * Runs a ten-second rest countdown before an exercise, showing the exercise name, a looping GIF
 * loaded from assets, a reversed progress bar and a seconds counter, with spoken cues and a
 * whistle controlled by preferences. onCreate reads the strings, wires every button and starts a
 * CountDownTimer whose ticks record timeRemaining. Pause, info, share and close only raise
 * isPaused, and the next tick then cancels the timer. Continue builds a fresh timer from
 * timeRemaining. When a timer finishes or a forward/back button is pressed, the next or previous
 * workout screen opens and this one closes, while a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised in onCreate; every spoken cue (exercise name, pause, continue) is
     * queued through this one instance.
     */
    private TTSManager ttsManager = null;
    /**
     * Checked on each tick; when true, the running timer cancels itself on its next tick rather
     * than at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set by back, forward and the dialog's exit so that a timer still ticking stops on its next
     * tick; Continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused; Continue restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time Continue is pressed, so callbacks must go through this
     * field and not a captured copy.
     */
    private CountDownTimer timer;
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //SET NOMBRE EJERCICIO0
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        //SET NOMBRE EJERCICIO y DESC
        ejercicioName = getResources().getString(R.string.barra_m3_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_20);
        //SET videoId y Font de GIF

        ejercicioGif = "barra_m3_20.gif";
        // Passed unchanged as the "video" extra to the detail screen together with the title,
        // description and GIF file name.
        ejercicioVideo ="1FDYUAsPMV8";



        //SET NAME ejercicio
        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (com.felipecsl.gifimageview.library.GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read fully into memory and handed to the view as bytes; an IOException is
            // caught, so a missing asset leaves the view without animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejercicio2Image = (ImageView) this.findViewById(R.id.ejer20);
        ejercicio2Image.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels with the red colour and keeps its shape.
        ejercicio2Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) this.findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);

        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;
        LinearLayout detailButtonClick = (LinearLayout) findViewById(R.id.info);
        detailButtonClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and it stays paused after
                // returning until Continue is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });

        // LLAMAR AL BOTTOM BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned on the previous line, since it calls loadAd on
        // that field.
        setUpBottomBanner();
        // FIN BOTTOM BANNER

        //INICIO COUNTDOWN CENTER
        TextView center = (TextView) findViewById(R.id.textPausa);
        center.setText(R.string.preparate);
        //FINAL COUNTDOWN CENTER

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; the millisecond length and the progress formula below are
        // both derived from it.
        duration = Integer.parseInt("10");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 10 seconds × 1000 = 10,000 ms total. Ticks come every 100 ms, so pausing takes effect
        // within about one tick.
        long millisInFuture = duration * 1000;
        final long countDownInterval = 100;

        ImageView infoButton = (ImageView) this.findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built and shown by its constructor, so nothing else is done with
                // the reference.
                DialogInfoSuperSet infoSuperSet = new DialogInfoSuperSet(Pause_20.this);
            }
        });

        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration × 10 = 100, so progress is milliseconds left divided by 100. For
                    // example, 7,350 ms gives 73 and the label shows 7; at the start 10,000 ms
                    // gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside onTick stops the countdown while timeRemaining keeps
                    // the value from the last unpaused tick.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice are on until a
                // setting turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                Pause_20.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so the
                // next workout screen starts the stack afresh.
                finishAffinity();
            }
        };
        timer.start();

        ImageView buttonCerrar = (ImageView) this.findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself in its constructor; pausing here keeps the countdown
                // from running out behind it.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Sharing pauses the countdown before leaving for the chooser, so it does not
                // finish while another app is in front.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinue = (ImageView) this.findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If Continue is pressed while the timer is already running, this restarts from
                // the last recorded tick value, which is at most about 100 ms behind.
                long millisInFuture2 = timeRemaining;
                if (timer != null) {
                    // The old timer is cancelled explicitly because its own tick check would not
                    // stop it now that both flags have just been cleared.
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture2, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                            // On this path only the voice preference is read; the whistle is not
                            // played when the restarted timer finishes.
                            if (sharedPref.getBoolean("voz", true)) {
                                ttsManager.initQueue(ejercicioName);
                            }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(i);
                        Pause_20.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer itself is not cancelled here; the next onTick sees isPaused and
                // cancels it.
                isPaused = true;
                // Leer texto
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonBack = (ImageView) this.findViewById(R.id.left);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the running timer cancel on its next tick, so its
                // onFinish cannot open the next screen after this one has navigated away.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // The name of the previous exercise is spoken because the user is going back
                    // to it.
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent i = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(i);
                Pause_20.this.overridePendingTransition(0, 0);
                // Unlike the timer's finish, plain finish() is used here, so activities beneath
                // this one stay on the back stack.
                finish();
            }
        });

        ImageView buttonForward = (ImageView) this.findViewById(R.id.right);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                Intent i = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(i);
                Pause_20.this.overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the activity becomes visible again, whether or not the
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
        // The back key does not leave the screen; it opens the close dialog and pauses the
        // countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor; callers create an
     * instance and discard the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina() {
            final Dialog CerrarRutina = new Dialog(Pause_20.this);
            CerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes the dialog without touching
            // the pause flags.
            CerrarRutina.setCancelable(true);
            CerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            CerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView btnCerrar = (ImageView) CerrarRutina.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) CerrarRutina.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) CerrarRutina.findViewById(R.id.buttonContinuar);

            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true and the GIF stopped; the user must press
                    // Continue to resume the countdown.
                    CerrarRutina.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any timer still ticking stop, so it cannot launch the next
                    // workout after this screen is gone.
                    isCanceled = true;
                    finish();

                    // Opens the level's routine list; the activity was already told to finish on
                    // the previous line.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only hides the dialog and leaves the countdown
                    // paused.
                    CerrarRutina.dismiss();

                }
            });
            CerrarRutina.show();
        }
    }


// GOOGLE-ADS-----------------------------------------------------------------------------------------------------------

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the banner and
     * attaches a listener whose callbacks do nothing.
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
        // The null check covers a lifecycle callback that runs before onCreate has assigned the
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing the banner while the activity is in the background stops its ad work until
        // onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed here, after which it must not be resumed or loaded again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //END ADS
}
