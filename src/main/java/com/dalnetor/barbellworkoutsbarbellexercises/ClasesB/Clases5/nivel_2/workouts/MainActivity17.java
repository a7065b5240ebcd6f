/*
 * Runs one timed exercise screen in a workout sequence. It shows an exercise's animated GIF and
 * title, counts down 35 seconds on a text view and a progress bar, then moves on to the next rest
 * screen. Each timer tick checks the shared isPaused and isCanceled flags, so the buttons that
 * pause or leave the screen only set those flags and the timer stops itself on its next tick.
 * Resuming builds a fresh timer from timeRemaining, the last value a tick recorded. Spoken cues
 * and a whistle depend on the "voz" and "pito" preferences, and the bottom ad banner follows the
 * activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It is set to 35 in onCreate and is used both for the
     * starting milliseconds and as the divisor that turns remaining milliseconds into progress.
     */
    private int duration;
    private SharedPreferences sharedPref;

    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Read on each timer tick; when true the timer cancels itself, so a pause takes effect within
     * one 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen, so a running timer stops at its next tick instead of
     * reaching onFinish and opening another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick. Each tick writes it, and the continue button restarts
     * counting from this value.
     */
    private long timeRemaining = 0L;
    /**
     * Holds the current timer; the continue handler cancels it before replacing it, so two timers
     * don't drive the same views.
     */
    private CountDownTimer countDownTimer;

    /*******************************************************************************************
     *
     *   Datos de la clase
     *
     * *****************************************************************************************/

    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo, ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_superset);


        // Name, description, GIF asset and the next exercise's name are loaded here; ejercicioNext
        // is only used in spoken announcements.
        ejercicioName = getResources().getString(R.string.barra_m8_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_4);
        ejercicioGif = "barra_m8_4.gif";
        ejercicioVideo = "MN_4wRthxnE";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);


        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_05);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        /*******************************************************************************************
         *
         *   Inicializar el gif.
         *
         * *****************************************************************************************/

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF asset is read whole into a byte array, which is what the GIF view takes; an
            // IOException leaves the view without animation and the screen carries on.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }





        // Copies captured by the info click listener, which passes them as extras to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =  ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it restarts only through
                // the continue button.
                isPaused = true;

                Intent intent = new Intent( MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so millisInFuture below becomes 35000.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object builds and shows itself in its constructor; no reference to it
                // is kept.
                new DialogInfoSuperSet(MainActivity17.this);
            }
        });


        // mBottomBanner must be assigned before setUpBottomBanner, which loads an ad into it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /*******************************************************************************************
         *
         *  Action Button.
         *
         * *****************************************************************************************/
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This local shadows the field: it holds milliseconds left, while
                // MainActivity17.this.duration below still means the 35 seconds.
                long duration = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisRemaining) {
                        // A pause or cancel made after this timer started stops it here, and
                        // timeRemaining keeps the value from the previous tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisRemaining / 1000));
                            //noinspection ResourceType
                            int progress = (int) (millisRemaining / (MainActivity17.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisRemaining;
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // "voz" defaults to true, so speech plays unless the user has turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });



        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }
                // The GIF stops at once, but the running timer only sees this flag on its next
                // tick and cancels itself then.
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the timer stops after this screen finishes and can't call
                // onCountdownFinish afterwards.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the pause text followed by this exercise's name, then opens
                    // Pause_17.
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, and finish removes this screen
                // from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Does the same as the end of the timer: it announces the next exercise and
                    // opens Pause_18.
                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }


                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Shows the close confirmation and pauses the countdown; choosing continue there
                // only dismisses the dialog, so counting stays paused until the continue button is
                // pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser to share a fixed store link as plain text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress drops from 100
        // to 0.
        progressBar.setRotation(180);


        textView = (TextView) findViewById(R.id.timer);
        // The speech helper is created after the listeners are set, but clicks are only handled
        // after onCreate returns, so it exists before any handler uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms; the multiplication is done in int before the result widens to
        // long.
        long millisInFuture = duration * 1000;;

        /*******************************************************************************************
         *   Contador.
         * *****************************************************************************************/

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisRemaining / 1000));
                    //noinspection ResourceType
                    int progress = (int) (millisRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisRemaining;
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.

                start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the activity is visible; onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /*******************************************************************************************
     *
     *   Botón retroceso Activo.
     *
     * *****************************************************************************************/

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It asks through the close dialog and pauses the countdown
        // while the dialog is open.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*******************************************************************************************
     *
     *  Pitidos cuando se acaba la cuenta de cada ejercicio en la activity.
     *
     * *****************************************************************************************/

    private void onCountdownFinish() {
        // Called only from a timer's onFinish. It resets the bar, plays the whistle if "pito" is
        // on (default true), announces the next exercise and replaces this screen with Pause_18.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }



        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /*******************************************************************************************
     *
     *  BANNER INFERIOR.
     *
     * *****************************************************************************************/

    private AdView mBottomBanner;
    /**
     * Marked as a test device on the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds an ad request with DEVICE_ID as a test device and loads it into the bottom banner;
     * both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest bottomBannerAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        mBottomBanner.loadAd(bottomBannerAdRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
//Cuando el anuncio está completamente cerrado
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so the ad view resumes with the screen.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view while the screen is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    /*******************************************************************************************
     *
     *  DIALOG DE CERRAR.
     *
     * *****************************************************************************************/

    private class DialogCerrarRutina {

        /**
         * Builds a cancelable dialog with no title and a transparent window, so only the layout's
         * own shapes show, then wires its three buttons and shows it. Close and continue only
         * dismiss it; exit cancels the countdown, opens the level screen and finishes this
         * activity.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
            salir.setOnClickListener( new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Stops any timer still running so it can't open Pause_18 after the user has
                    // left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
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
}
