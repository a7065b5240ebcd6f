/*
 * Runs one timed exercise screen: it shows the exercise title and a looping GIF read from assets,
 * counts down 35 seconds with a numeric label and a progress bar, and then moves on to a pause
 * screen. Pausing is cooperative. Click handlers set the shared isPaused and isCanceled flags, and
 * the running CountDownTimer cancels itself on its next tick when either flag is set. The Continue
 * button then builds a fresh timer from the saved timeRemaining. Spoken cues go through TTSManager
 * and a whistle through SoundPool, gated by the "voz" and "pito" preferences, which both default
 * to on; Back, Next, timer end and the exit dialog each start another activity and finish this
 * one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Registered as a test device on every AdRequest built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data filled in onCreate. Name, description, GIF asset and video id are passed to
     * the detail screen, and ejercicioNext is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private ProgressBar progressBar;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private TextView textView;

    /**
     * Read by every timer's onTick; setting either flag makes the current timer cancel itself.
     * isCanceled marks the screen as being left, while isPaused is a stop that Continue can undo.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last uncancelled tick, and the start value for the timer that
     * Continue builds. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Exercise length in seconds, used both for the total time and as the scale of the progress
     * value.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);

        ejercicioGif = "barra_m9_12.gif";

        ejercicioVideo = "UpeQDYAVK2s";

        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ImageView img = (ImageView) findViewById(R.id.image);

        img.setImageResource(R.drawable.clases_b_13);

        //------------------------------------Titulo---------------------------------------------------

        TextView t = (TextView) findViewById(R.id.titulo);

        t.setText(ejercicioName);

        //------------------------------------GIF------------------------------------------------------

        gifImageView = findViewById(R.id.gifImageView);

        // Loads the whole GIF asset into memory. If the asset cannot be opened, the IOException is
        // swallowed and no animation is set on the view.
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        //-----------------------------------------------------Información-----------------------------------------------------

        final String title = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imgInfo = (ImageView) findViewById(R.id.ejer22);

        imgInfo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l = (LinearLayout) findViewById(R.id.info);

        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It resumes only through
                // Continue, even though onStart restarts the GIF on return.
                isPaused = true;
                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //---------------------------------------------------TTSManager-------------------------------------------------------

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //----------------------------------------------------Timer-----------------------------------------------------------

        duration = Integer.parseInt("35");

        //----------------------------------------------------Botón informacion----------------------------------------------------------------

        ImageView imageInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        imageInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Same pause as the info row: the timer stops at its next tick and stays stopped
                // until Continue.
                isPaused = true;

                // The dialog is created and shown by this constructor call.
                DialogInfoClase13Entreno16 dInfo = new DialogInfoClase13Entreno16(MainActivity22.this);
            }
        });

        //-------------------------------------------------Banner----------------------------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //-------------------------------------Continuar---------------------------------------------------------------------------

        ImageView imageViewc = (ImageView) findViewById(R.id.continuar);

        imageViewc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                // Both flags are cleared so the new timer's onTick does not cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer as well means only one timer ticks, even if Continue is
                // pressed while the countdown is still running. Example: paused with 20400 ms
                // left, the new timer counts down from 20400.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing works by this check, not by cancelling the stored timer. A
                        // timer stops at most one tick after a flag is set, and it never reaches
                        // onFinish once cancelled this way.
                        if (isPaused||isCanceled) {
                            cancel();
                        }else {
                            // Integer division, so 34999 ms shows "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500
                            // gives 50 and anything below 350 gives 0.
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
                countDownTimer.start();

                if(sharedPref.getBoolean("voz",true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only assigned near the end of onCreate, but clicks cannot
                    // arrive before onCreate returns, so it is set by then.
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        //-----------------------------------Pausa-----------------------------------------------------------------------------

        ImageView imagePausa = (ImageView) findViewById(R.id.pausa);

        imagePausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(toSpeak);
                }
                // Speaking first and setting the flag after is harmless, because the timer only
                // looks at the flag on its next tick.
                isPaused = true;
            }
        });

        //------------------------------------------------Back/Next---------------------------------------------------------------

        ImageView imageBack = (ImageView) findViewById(R.id.left);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself instead of reaching
                // onCountdownFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String trainingString = getResources().getString(R.string.pausa);
                    String letter = ejercicioName;

                    ttsManager.initQueue(trainingString + letter);
                }

                // Back goes to Pause_22, while Next and the end of the countdown both go to
                // Pause_23. overridePendingTransition(0,0) switches off the transition animation.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView imageNext = (ImageView) findViewById(R.id.right);

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Same flag handling as Back, so the old timer cannot also fire onCountdownFinish.
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String trainingString = getResources().getString(R.string.pausa);
                    String letter = ejercicioNext;

                    ttsManager.initQueue(trainingString + letter);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //------------------------------------------------Salir---------------------------------------------------------------

        ImageView imageViewSalir = (ImageView) findViewById(R.id.buttonClose);

        imageViewSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor shows the exit dialog immediately, and the timer is paused while
                // it is open.
                DialogCerrarRutina dCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //-------------------------------------------Compartir---------------------------------------------------------------------------

        ImageView imageShare = (ImageView) findViewById(R.id.buttonShare);

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store page through the system chooser; the
                // countdown is paused first.
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent2.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent2, "Share with"));
            }
        });

        //------------------------------------------Timer cuenta atras--------------------------------------------------------------------

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The bar is rotated 180 degrees so it empties in the opposite direction as its value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS engine is created after all listeners are wired and before the first timer
        // starts.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 gives 35000 ms, counted down in 100 ms ticks.
        final long totalTimerInMillis = duration * 1000;

        countDownTimer = new CountDownTimer(totalTimerInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                }else {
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
        // The countdown starts as soon as the screen is created, with no user action.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, but the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the animation stops when the activity leaves the screen; the timer keeps running
        // unless a flag was set.
        gifImageView.stopAnimation();
    }

    //---------------------------------------------Botón back-----------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // The back key opens the exit dialog instead of finishing, and pauses the countdown.
        DialogCerrarRutina dCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //------------------------------------------------Siguiente clase------------------------------------------------------------------

    private void onCountdownFinish() {

        // Only reached from a timer's onFinish. The last tick can leave a small value (a tick at
        // 400 ms gives 1), so the bar is zeroed here.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is switched off.
        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz",true)) {
            String trainingString = getResources().getString(R.string.pausa);
            String letter = ejercicioNext;

            // Spoken text is the pausa string followed directly by ejercicioNext, with no
            // separator added.
            ttsManager.initQueue(trainingString + letter);
        }

        // Same destination as the Next button.
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //-----------------------------------------Dialogo Salir --------------------------------------------------------------------------------------------------------------

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor; the object keeps no state of its
         * own. Because it is cancelable, back or an outside tap also dismisses it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing through close or Continue leaves isPaused true, so the countdown
                    // stays stopped until the Continue image is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sets isCanceled so a timer that is still ticking cancels itself instead of
                    // finishing into Pause_23.
                    isCanceled = true;

                    // Leaves the workout for Clase13ActivityEntreno16 and finishes this activity.
                    Intent intent = new Intent(getApplicationContext(),Clase13ActivityEntreno16.class);
                    startActivity(intent);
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

    //-----------------------------------------------------------Publicidad---------------------------------------------------------------------

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device, then starts loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are left empty, so ad events have no effect on the screen.
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    /** Resume the ads when the activity resumes */
    @Override
    public void onResume() {
        super.onResume();
        // Guards against findViewById having returned no banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Pause the ads when the activity is paused */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is in the background; onResume resumes it.
            mBottomBanner.pause();
        }
    }

    /** Destroy the ads when the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after super.onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
