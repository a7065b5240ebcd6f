/*
 * Runs one timed exercise screen: it shows the exercise name, an asset gif and a 35-second
 * countdown with a progress bar, and when the countdown ends it whistles, announces the next
 * exercise and opens the following pause screen. Every button handler and each countdown tick
 * share the isPaused and isCanceled flags. Pausing works by letting the running timer stop itself
 * while timeRemaining keeps the last ticked value, and play builds a fresh timer from that value.
 * The left, right and exit paths start another activity and finish this one. Voice and whistle
 * follow the "voz" and "pito" preferences, both on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that pauses or leaves. A tick that sees it true cancels its timer
     * instead of updating the display, and only the play button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or exit in the close dialog) so a running
     * timer stops on its next tick. Play also clears it.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left as of the last tick that updated the display; the play button restarts the
     * countdown from this value. It stays 0 until a first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Kept so the play handler can cancel the previous timer before creating another one.
     */
    private CountDownTimer countDownTimer;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data for this screen. ejercicioNext is what gets spoken when the countdown ends
        // or the right button is pressed, and ejercicioGif names a file in the app's assets.
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        // Passed on unchanged to the detail screen as its "video" extra.
        ejercicioVideo = "pSS4m5o-L2o";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView videoClase = (ImageView) findViewById(R.id.image);
        videoClase.setImageResource(R.drawable.clases_b_09);


        TextView titleClase = (TextView) findViewById(R.id.titulo);
        titleClase.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole gif asset into memory and hands the bytes to the view. If opening or
            // reading fails, the IOException is swallowed and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture the current values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView photoClase = (ImageView) findViewById(R.id.ejer23);
        photoClase.setImageResource(R.drawable.ic_tool_8);

        LinearLayout detalle = (LinearLayout) findViewById(R.id.info);
        detalle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //animacion stop
                gifImageView.stopAnimation();

                //poner pausa
                isPaused = true;

                // Opens the detail screen with the four values under the keys "titulo", "desc",
                // "gif" and "video". The countdown is flagged as paused first so it doesn't keep
                // running underneath.
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds, here 35. The countdown converts it to 35000 ms, and the
        // progress math divides by duration*10.
        duration = Integer.parseInt("35");

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //animacion stop
                gifImageView.stopAnimation();

                //poner pausa
                isPaused = true;

                // Only constructed here; the reference isn't kept. The pause flag was set
                // beforehand.
                DialogInfoClase9Entreno6 dialog = new DialogInfoClase9Entreno6(MainActivity23.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Needs mBottomBanner assigned on the line before.
        setUpBottomBanner();

        //Animacion en marcha
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

// Temporizador de enumeraión de cuenta atras
                if (countDownTimer != null) {
                    // Drops any earlier timer so two instances don't both drive the display.
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining with 100 ms ticks. For example, if the
                // user paused with 12400 ms left, the display resumes at 12 and counts down.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Whole seconds left, truncated: 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Percentage of the total still left. With duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or canceled state stops this timer on its next tick, at
                            // most about 100 ms later, and timeRemaining keeps the last displayed
                            // value.
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speaks a resume prompt when voice is on; "voz" counts as true when never stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String wordToSpeak1 = getResources().getString(R.string.sn_weiter);

                    //TTS reproducir texto en audio "sonido" ->
                    ttsManager.initQueue(wordToSpeak1);
                }
            }
        });


        //pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //animacion stop
                gifImageView.stopAnimation();

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String wordToSpeak = getResources().getString(R.string.sn_pause);

                    //TTS reproducir texto en audio "sonido" ->
                    ttsManager.initQueue(wordToSpeak);
                }

                // Only sets the flag; the timer stops itself on its next tick.
                isPaused = true;
            }
        });


        //Ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself on its next tick while
                // the screen is being left.
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String wordToSpeak = getResources().getString(R.string.pausa);
                    // The announced text is the "pausa" string followed directly by the exercise
                    // name, with no separator added here.
                    wordToSpeak = wordToSpeak + ejercicioName;
                    ttsManager.initQueue(wordToSpeak);
                }

                // Goes to Pause_23 without a transition animation and finishes, so back doesn't
                // return to this screen.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        //Ejercicio siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String wordToSpeak = getResources().getString(R.string.pausa);
                    wordToSpeak = wordToSpeak + ejercicioNext;
                    ttsManager.initQueue(wordToSpeak);
                }

                // Same as the left button, but the target is Pause_24, which is also where the
                // countdown's end leads.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            // Building a DialogCerrarRutina shows it at once. The workout is paused here, and only
            // play resumes it after the dialog is dismissed.
            public void onClick(View v) {
                //dialogo
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);

                //animacion stop
                gifImageView.stopAnimation();

                //poner pausa
                isPaused = true;
            }
        });

        //--------------------------compartir-----------------------------
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //animacion stop
                gifImageView.stopAnimation();

                //poner pausa
                isPaused = true;

                // Shares a plain-text link through the system chooser, after pausing the
                // countdown.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain toward the other end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //voz de texto a audio
        ttsManager = new TTSManager();
        // Created after the click handlers are set but before any of them can run, since clicks
        // arrive only after onCreate returns.
        ttsManager.init(this);

// Temporizador de enumeraión de cuenta atras
        long totalDuration = duration * 1000; // Convert duration to milliseconds
        // First countdown, from the full duration. Its tick and finish logic match the play
        // button's timer.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the activity becomes visible. onStop stops it, so it doesn't
        // animate while hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

//-----dialogo cerrar rutina--------

    private class DialogCerrarRutina {

        /**
         * Constructing this class builds and shows the exit dialog; callers need no further call.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back can also dismiss the dialog, which leaves the workout paused.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continua = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown, returns to Clase9ActivityEntreno6 and finishes this
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();

                }
            });
            continua.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Continue only dismisses; the workout stays paused until play is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior, since super isn't called: it shows the exit dialog
        // and pauses instead of leaving.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        //animacion stop
        gifImageView.stopAnimation();
        //poner pausa
        isPaused = true;
    }

    /**
     * Reached from either timer's onFinish. Progress is zeroed because the last tick may have left
     * a small value on the bar.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //Efecto sonido
        if (sharedPref.getBoolean("pito", true)) {
            //pitido inicia ejercicio
            SoundPool.playWhistle(getApplicationContext());
        }

        //voz
        if (sharedPref.getBoolean("voz", true)) {
            String wordToSpeak = getResources().getString(R.string.pausa);
            wordToSpeak = wordToSpeak + ejercicioNext;
            ttsManager.initQueue(wordToSpeak);
        }

        // iniciar pausa
        Intent intent = new Intent(this, Pause_24.class);
        // Always continues to Pause_24, the same target as the right button, and finishes this
        // screen.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //-----------banner----------------
    private void setUpBottomBanner() {

        // The test device id marks requests from that device as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the ad view so it pauses while hidden and is released
        // on destroy.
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
