/*
 * Runs a 60-second rest countdown that shows an exercise's name, looping animation and info, then
 * opens MainActivity22 when time runs out. A CountDownTimer ticks every 100 ms and updates the
 * seconds label and progress bar while both isPaused and isCanceled are false. Any button that
 * pauses or leaves sets one of these flags, and the timer cancels itself on its next tick.
 * Continue rebuilds the timer from timeRemaining, the last value a tick saved, so the countdown
 * goes on from where it stopped. Whistle and spoken cues depend on the "pito" and "voz"
 * preferences, and a bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    /**
     * Set up in onCreate before the timer starts, since the timer's finish handler and several
     * buttons queue speech through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by info, share, pause, close and back; only the Continue button clears it again, so
     * leaving and returning does not restart the countdown by itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through left, right or the exit dialog, so any timer still
     * running cancels on its next tick instead of opening MainActivity22.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in whole seconds; it is also the divisor base that turns remaining milliseconds
     * into progress.
     */
    private int duration;
    /**
     * Milliseconds left as of the latest tick, and the start value for the timer that Continue
     * builds. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Spoken when the left button is pressed, while ejercicioName is used for the title, the right
     * button and the end of the countdown.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so the activity is not rebuilt on rotation and the timer is not
        // restarted from 60 s.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        //titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF asset is read fully into memory and handed over as bytes. If it can't be read,
        // the exception is ignored and setup continues with no bytes set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //cantidad ejercicios
        ImageView ejer = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        //imagenes pausa
        ImageView imagePausa = (ImageView) findViewById(R.id.image);
        imagePausa.setImageResource(R.drawable.clases_b_13);

        //info - desc - ejercicio - gif - video
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; when the user comes back, it
                // stays paused until Continue is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        // admob banner_bottom
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //cambio texto
        TextView preparate = (TextView) findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        // Reads the app's default preferences, where the "pito" and "voz" switches are read later
        // and count as on when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is a fixed string parsed to 60.
        String getDuration = ("60");
        duration = Integer.parseInt(getDuration);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar shrinks toward the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converts to milliseconds: 60 s becomes 60000 ms, counted down in 100 ms steps.
        int duracion = (int) (duration * 1000);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno1(Pause_22.this);
            }
        });

        // The first timer starts at once at the end of onCreate's setup, with the full 60000 ms.
        countDownTimer = new CountDownTimer(duracion, 100) {
            //progressBar duration

            @Override
            public void onTick(long millisUntilFinished) {
                    // Pause, close and navigation only set the flags, and the timer stops itself
                    // on its next tick, up to 100 ms later.
                    if (!isPaused && !isCanceled) {
                        // Integer division truncates, so 59999 ms shows "59" and the last 999 ms
                        // show "0".
                        String secondsLeft = String.valueOf(millisUntilFinished / 1000);
                        textView.setText(secondsLeft);

                        // Dividing by duration*10 maps the remaining time onto 0 to 100: with
                        // duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives 50
                        // and 599 ms gives 0.
                        int duracion = (int) ( millisUntilFinished / (duration*10));
                        progressBar.setProgress(duracion);

                        // Saved on each running tick so a later Continue can resume from this
                        // point.
                        timeRemaining = millisUntilFinished;
                    }else{
                        cancel();
                    }
            }

            @Override
            public void onFinish() {

                 //pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speakingText = ejercicioName;
                    ttsManager.initQueue(speakingText);
                }

                // Cleared here because no tick runs for the final part below 600 ms.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity22 does not return to this pause screen.
                finishAffinity();
            }
        };
        countDownTimer.start();

        //cerrar pause Dialog
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown is paused; choosing continue in the dialog
                // only closes it, and the timer stays stopped until Continue is pressed.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other screens opened from here.
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //button continuar
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speakingText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakingText);
                }

                // Resumes the GIF and clears both flags before the new timer is built, since a
                // timer that finds either flag set cancels itself.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Each press of Continue builds a fresh timer from timeRemaining. The earlier
                // timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved timeRemaining instead of the full duration. For example,
                // pausing with 42300 ms left resumes at "42" and progress 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    //progressBar duration

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            String secondsLeft = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(secondsLeft);

                            int duracion = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(duracion);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish handler queues only the spoken name; the whistle is played
                        // only by the first timer's finish.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speakingText = ejercicioName;
                            ttsManager.initQueue(speakingText);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                countDownTimer.start();
            }
        });



        //button pausa
        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sets the flag only; the running timer sees it on its next tick and cancels,
                // keeping timeRemaining at the last saved value.
                isPaused = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speakingText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakingText);
                }
            }
        });

        //left
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the timer cancels on its next tick and can't open
                // MainActivity22 after the user has left.
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speakingText = ejercicio0Name;
                    ttsManager.initQueue(speakingText);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, this uses finish(), so only this activity is closed
                // and the ones below it stay in the task.
                finish();
            }
        });
        //right
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the pause and goes straight to MainActivity22, speaking the
                // same name as the timer's finish would.
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String speakingText = ejercicioName;
                    ttsManager.initQueue(speakingText);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, even if the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the confirm dialog and pauses the
        // countdown, as the close button does.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {
        /**
         * Built and shown at once in the constructor, so creating an instance is all a caller
         * needs to do.
         */
        private DialogCerrarRutina(Context ctx) {

            final Dialog dialogInfo = new Dialog(ctx);
            dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogInfo.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogInfo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogInfo.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogInfo.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogInfo.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInfo.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the countdown on its next tick, so it can't open
                    // MainActivity22 after this activity has finished.
                    isCanceled = true;
                    finish();
                    // The exit screen is started after finish(), so the class screen takes the
                    // place of this pause screen.
                    Intent exit = new Intent(getApplicationContext(), Clase13ActivityEntreno1.class);
                    startActivity(exit);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog doesn't clear isPaused; the countdown stays stopped until
                    // the Continue button is pressed.
                    dialogInfo.dismiss();
                }
            });
            dialogInfo.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paired with the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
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
    private void setUpBottomBanner() {

        // Builds the ad request with DEVICE_ID added as a test device, then starts loading the ad
        // into the bottom banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so load and close events cause no action on this
        // screen.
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
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Destroying the banner here releases its resources when the activity goes away.
            mBottomBanner.destroy();
        }
    }
}
