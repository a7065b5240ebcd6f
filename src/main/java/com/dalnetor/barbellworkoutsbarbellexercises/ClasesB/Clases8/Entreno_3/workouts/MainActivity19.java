/*
 * Runs one timed exercise step of a workout sequence. onCreate loads the exercise texts and an
 * animated GIF from assets, then starts a 35-second countdown that updates a number and a progress
 * bar every 100 ms. Pause, info, share, close and back stop the countdown only by setting isPaused
 * or isCanceled, which the running timer checks on its next tick; continuar builds a fresh timer
 * from the saved timeRemaining. When the countdown ends, or the user steps forward or back,
 * optional whistle and voice cues from shared preferences play, and the activity opens a pause
 * screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Set once in onCreate; ejercicioName is spoken when stepping back and ejercicioNext when
     * moving forward or when time runs out.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private TTSManager ttsManager2 = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, used both for the initial milliseconds and as the divisor that
     * turns remaining milliseconds into a 0–100 progress value.
     */
    private int duration;
    /**
     * Either flag makes the active timer cancel itself; isCanceled is set when leaving the screen,
     * and continuar clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that did not cancel, so continuar resumes from the
     * value the user last saw.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting; continuar cancels it before replacing it.
     */
    private CountDownTimer timerContinue;



//ADD BANNER

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Read for the keys "voz" (spoken cues) and "pito" (whistle), each treated as true when the
     * key is absent.
     */
    private SharedPreferences sharedPref;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//--- orientación vertical ----
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);



        //ADD EJER NAME
        ejercicioName = getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        ejercicioGif = "barra_m3_16.gif";
        ejercicioVideo = "2uAObACxP5A";
        ejercicioNext = getResources().getString(R.string.barra_m3_21);
        ImageView imageView = (ImageView) this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_08);

        //ADD EJER NAME
        TextView t = (TextView) findViewById(R.id.titulo);
//-- cambiar el contenido del texto ---
        t.setText(ejercicioName);

        //--- find id GIF
        //----- Define gifimage id
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //ADD EJER GIF
        try {
            InputStream inputStream = null;
            // The whole GIF is read into memory for GifImageView; an IOException is swallowed, so
            // a missing asset leaves the view empty while the rest of setup still runs.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //ADD EJER TOOL
        ImageView imageViewTool = (ImageView) this.findViewById(R.id.ejer19);
        imageViewTool.setImageResource(R.drawable.ic_tool_8);

        //------ BOTON i dentro del layout
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stopping the animation and setting isPaused halts the countdown; coming back
                // from the detail screen does not clear isPaused, so time stays frozen until
                // continuar is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });


         //add VOZ o PITO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


//--- duración del ejercicio en segundos
        duration = Integer.parseInt("35");



//----- DETALLES IMVERSION
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(MainActivity19.this);


            }
        });



        //ADD BOTTOM BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Needs mBottomBanner assigned on the line above, since it loads the ad into that view.
        setUpBottomBanner();



//Imagebutton continuar
        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
//---- countdown desde time remaining hasta 0
                if (timerContinue != null) {
                    // Cancelling the previous timer first keeps repeated taps from leaving two
                    // timers both writing the text, progress and timeRemaining.
                    timerContinue.cancel();
                }
                // Restarts from the saved remainder; for example, paused with 12400 ms left, the
                // new timer runs from 12.4 s and first shows 12.
                timerContinue = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // Divisor is duration * 10 = 350 for 35 s, so 35000 ms gives 100,
                            // 17500 ms gives 50 and under 350 ms gives 0.
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }



                };

                timerContinue.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager2.initQueue(sn_continuar);
                }
            }
        });

        //Imagebutton continuar ENDE

// Imagebutton pausa

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only sets the flag; the timer stops on its next tick and timeRemaining keeps its
                // last value for continuar.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager2.initQueue(sn_pausa);
                }

                isPaused = true;
            }
        });

        // Imagebutton pausa ENDE

//---- LEFT BUTTON

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the still-running timer cancels itself; otherwise it would
                // later reach onFinish and open Pause_20 from an activity that has already
                // finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // The pausa text and the exercise name are joined with no separator.
                    String ponerVoz = pausa + next;
                    ttsManager2.initQueue(ponerVoz);
                }

                // Goes back to the previous step's pause screen; overridePendingTransition(0, 0)
                // drops the transition animation, and finish() removes this screen from the back
                // stack.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
//---- LEFT BUTTON ENDE

        //---- RIGHT BUTTON

        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    String ponerVoz = pausa + next;
                    ttsManager2.initQueue(ponerVoz);
                }

                // Same destination as when the countdown finishes on its own.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
//---- RIGHT BUTTON ENDE



//---BOTON CERRAR RUTINA LA CLASE DIALOG
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the timer is held paused while it
                // is open.
                new DialogCerrarRutina(MainActivity19.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //----- DETALLES SHARE
        ImageView buttonShare2 = (ImageView) findViewById(R.id.buttonShare);
        buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));


            }
        });
//----- DETALLES SHARE END

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so progress is drawn from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


//--- CONFIGURAR TEXTO A VOZ----
        ttsManager2 = new TTSManager();
        ttsManager2.init(MainActivity19.this);
//--- CONFIGURAR TEXTO A VOZ ENDE ----




        long time = duration * 1000;

        // The first countdown starts as soon as onCreate runs; start() is chained so timerContinue
        // holds the running timer for continuar to cancel.
        timerContinue = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pause, cancel and navigation only set flags and the timer cancels itself on its
                // next tick, up to 100 ms later.
                // Because timeRemaining is only written on a tick that did not cancel, it keeps
                // the last value shown.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, though the countdown
        // stays paused until continuar.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
            // super.onBackPressed() is never called, so back never leaves directly; it only opens
            // the close dialog and pauses.
            new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
//---DIALOG
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog at once; the instance is not kept. As an inner class its
         * listeners can set isCanceled and finish the activity.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, back or an outside touch dismisses it like Continuar, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialogButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button dialogButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

//---- Cerrar rutina
            dialogButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//stop time here
                    isCanceled = true;

                    // Returns to the workout's overview screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

//Cerrar window dialog

            dialogButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the timer remains paused until the continuar button on the
                    // screen is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


//-----DIALOG END

    // sonido pito cuando llegue a cero countdown
    private void onCountdownFinish() {

        // Cleared explicitly because the last tick before finishing can leave a small nonzero
        // value.
        progressBar.setProgress(0);
        // Sonido pito cuando termina el tiempo
        if (sharedPref.getBoolean("pito", true)) {
            // Whistle plays unless "pito" is stored as false.
            SoundPool.playWhistle(getApplicationContext());
        }
        // Voice cue announces the pausa text followed by the next exercise name.
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            String ponerVoz = pausa + next;
            ttsManager2.initQueue(ponerVoz);
        }
        // Opens the next pause screen with no transition and finishes, so the finished exercise is
        // not left on the back stack.
        startActivity(new Intent(MainActivity19.this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();




    }
    /**
     * Setup the banner at the bottom of the screen.
     */
    private void setUpBottomBanner() {


        // Builds a request that lists DEVICE_ID as a test device.
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomRequest);
        // Both callbacks are empty, so loading and closing an ad have no effect on the workout.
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
        // Null checks keep these lifecycle calls harmless if the banner view was never found.
        if (mBottomBanner != null) {
            // The banner is resumed, paused and destroyed along with the activity lifecycle.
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
