/*
 * Shows a fixed 60-second rest screen before one barbell exercise in a workout sequence. The
 * screen has the exercise title, a looping GIF loaded from assets, and a countdown shown as whole
 * seconds and as a progress bar. A helper CountDownTimer drives the screen, and every button works
 * through the shared isPaused and isCanceled flags, which each tick checks, so pausing, leaving or
 * closing stops the countdown on its next tick. Continue replaces the timer with a new one built
 * from the last recorded timeRemaining. When a countdown ends, optional whistle and spoken cues
 * play and MainActivity23 opens; the left and right arrows jump to MainActivity22 or
 * MainActivity23 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Text for the exercise shown and spoken here; ejercicio0Name is spoken when moving back, and
     * both come from the same string resource in onCreate.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Full rest length in seconds; besides sizing the first timer, it scales the progress value on
     * every tick, including ticks of a resumed timer.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are read on every tick of whichever timer is running; setting either
     * one makes that timer cancel itself on its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; it starts at 0 and only ticks update it, and
     * Continue restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Continue replaces this instance rather than reusing it, so the field always holds the latest
     * timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registered as a test device on each banner ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m8_2);
        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        // Asset file name, opened below and also passed to the detail screen.
        ejercicioGif = "barra_m8_2.gif";
        // Used only as the video extra for the detail screen.
        ejercicioVideo = "ePEQpEVbALU";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory because GifImageView takes bytes; if the asset can't
        // be opened, the IOException is swallowed and setup continues without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {


        }
        // Intercambio de icono de ejercicio
        ImageView iconEjercicio = (ImageView) findViewById(R.id.ejer23);
        iconEjercicio.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with red, marking this step in
        // the exercise strip.
        iconEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);





        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, and it resumes only through
                // Continue.
                isPaused = true;
                Intent intentDetail = new Intent(Pause_23.this, DetailActivityClases.class);
                intentDetail.putExtra("titulo", title);
                intentDetail.putExtra("desc", desc);
                intentDetail.putExtra("gif", gif);
                intentDetail.putExtra("video", video);

                startActivity(intentDetail);

            }
        });

        //Show Admob Banner AD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner calls loadAd
        // on it.
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Holds the 'pito' and 'voz' switches that gate the whistle and spoken cues; both default
        // to true when never stored.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_23.this);


        String dura = "60";
        // Rest length is fixed at 60 seconds, parsed from a string literal.
        duration = Integer.parseInt(dura);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation makes the bar drain toward the opposite side from its usual fill
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised once here and reused by every spoken cue below.
        ttsManager.init(Pause_23.this);

        // duration * 1000 is computed as an int before widening to long: 60 gives 60000 ms.
        long millisInFuture = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is not kept; the countdown stays paused until Continue is
                // pressed.
                DialogInfoClase10Entreno10 dialogo1 = new DialogInfoClase10Entreno10(Pause_23.this);

            }
        });
        // Ticks are requested every 100 ms, so the text and the bar update about ten times a
        // second.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling: the timer stops on its first tick after a flag is
                // set, and timeRemaining keeps the value from the tick before.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division drops the fraction, so 59950 ms shows as 59.
                    textView.setText("" + millisUntilFinished / 1000);
                    //Aquí se actualiza el progreso de ProgressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }
            }

            public void onFinish() {
                // Preferences are read only when the countdown ends, so a switch changed during
                // the rest still takes effect.
                final boolean pito = sharedPref.getBoolean("pito", true);
                final boolean voz = sharedPref.getBoolean("voz", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (voz) {
                    CharSequence text = ejercicioName;
                    ttsManager.initQueue(text.toString());
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task, so
                // Back from the next exercise does not return here.
                finishAffinity();

            }
        };
        countDownTimer.start();


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the returned object is
                // not needed.
                DialogCerrarRutina dialogo1 = new Pause_23.DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the chooser opens and stays paused after
                // returning.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resume cue is queued before the timer restarts, so it plays as the countdown
                // picks up again.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    CharSequence text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text.toString());
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick: 42350 ms left starts a 42350 ms timer,
                // while the progress bar still scales against the full 60 s.
                long a = Pause_23.this.timeRemaining;
                if (countDownTimer != null) {
                    // The old timer must be cancelled here, because the flags were just cleared
                    // and would no longer stop it, leaving two timers ticking at once.
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(a, 100) {


                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            //Aquí se actualiza el progreso de ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // On this resumed path only the spoken cue is offered; the rest of the finish
                    // step matches the first timer's.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            CharSequence text = ejercicioName;
                            ttsManager.initQueue(text.toString());
                        }
                        progressBar.setProgress(0);


                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                };
                countDownTimer.start();
            }
        });


        final ImageView buttonPausa21 = (ImageView) findViewById(R.id.pausa);
        buttonPausa21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Only the flag is set here; the running timer sees it on its next tick and
                // cancels itself.
                isPaused = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    CharSequence text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text.toString());
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set, so the running countdown cancels itself on its next tick
                // instead of running on to its own navigation.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence text = ejercicio0Name;
                    ttsManager.initQueue(text.toString());
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // A plain finish, unlike the finishAffinity in onFinish, leaves the activities
                // below this one in place.
                finish();


            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence text = ejercicioName;
                    ttsManager.initQueue(text.toString());
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, matching the stop in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super is never called, so Back does not leave directly; it opens the close-routine
        // dialog and pauses the countdown.
        DialogCerrarRutina dialogo1 = new Pause_23.DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its listeners can set the activity's isCanceled flag and call finish and
     * startActivity on it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // Quitamos el título por defecto
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cargamos el diseño personalizado
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Dismissing leaves the countdown paused; it restarts only through Continue on
                    // the main screen.
                    dialog.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Stops whichever timer is running at its next tick, so it does not open the
                    // next exercise after the routine is left.
                    isCanceled = true;

                    // The activity closes and Clase10ActivityEntreno10 is launched in its place.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));


                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    dialog.dismiss();


                }
            });


            dialog.show();


        }

    }

    /**
     * Builds a banner request that lists DEVICE_ID as a test device, loads it, and attaches a
     * listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        //Ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Pause_23.DEVICE_ID).build();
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
        // The banner's pause, resume and destroy calls follow the activity's own lifecycle
        // callbacks, each guarded against a null banner.
        if (mBottomBanner != null) mBottomBanner.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

}
