/*
 * Runs a single timed exercise screen. It shows a title, an animated GIF read from assets and a
 * 35-second countdown drawn both as a seconds label and as a rotated progress bar. When the
 * countdown ends it can play a whistle and speak a cue, then opens Pause_23 and closes itself.
 * Handlers never stop the timer themselves: they set the shared isPaused or isCanceled flags, the
 * next tick cancels it, and "continuar" starts a new timer from timeRemaining. The arrows jump to
 * Pause_22 or Pause_23, and close or back opens a dialog that can leave for
 * Clase9ActivityEntreno6, while a bottom ad banner follows the activity's resume, pause and
 * destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so the device with this id is served test ads
     * instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. onCreate sets it to 35, and it is both the timer's starting
     * length (35 × 1000 ms) and the divisor in the progress formula.
     */
    private int duration;
    /**
     * Set by every handler that interrupts the exercise and cleared only by "continuar". A tick
     * that sees it set cancels its own timer.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left. It also makes ticks cancel, but unlike isPaused it is
     * meant to stay set, and "continuar" clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still to run as of the last tick that ran unpaused. "continuar" hands this
     * value to a new timer so the exercise resumes where it stopped.
     */
    private long timeRemaining = 0;
    /**
     * Holds the one running timer, so "continuar" can cancel the old one before it replaces it and
     * two timers never update the same views.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With portrait locked, rotation does not recreate the activity. A rerun of onCreate would
        // start a fresh 35-second timer and lose timeRemaining.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        // Sent unchanged as the "video" extra to the detail screen, and not used anywhere else
        // here.
        ejercicioVideo = "pSS4m5o-L2o";
        // Spoken after the "pausa" string when the screen moves on to Pause_23, both on the right
        // arrow and when the countdown finishes.
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //----------------------GIF---------------------------

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        try
        {
            // Reads the whole GIF asset into a byte array before it goes to the view, because
            // setBytes takes bytes rather than a stream.
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {
            // The GIF stays empty if the asset can't be read
        }

        // Final copies are made because the anonymous click listener below can capture only final
        // locals.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //------------------------TOOLS---------------------------

        ImageView tool = (ImageView) findViewById(R.id.ejer22);
        tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opening the detail screen pauses the exercise: the GIF stops at once, and
                    // the timer cancels on its next tick.
                    gifImageView.stopAnimation();
                    isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);  //Actividad
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity22.this.startActivity(intent);
            }
        });



        //----------------------------VOZ---------------------------

        //Get access to shared preferences for settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Get seconds of exercise time
        String timeToPlank = "35";
        //Convert into int
        duration = Integer.parseInt(timeToPlank);




        //-----------------------INFO-CLASES-A-------------------------------


        ImageView info_clases = (ImageView)findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is made only for its constructor. The exercise is paused first and
                // stays paused until "continuar" is pressed.
                DialogInfoClase9Entreno6 infoClase9Entreno6 = new DialogInfoClase9Entreno6(MainActivity22.this);
            }
        });



        //-------------------------BANNERS-------------------------------


        //Request ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        //------------------------CONTINUAR-------------------------------


        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by starting a new timer rather than restarting the cancelled one. Both
                // flags are cleared before it is built, since its first tick checks them and would
                // cancel itself otherwise.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                final long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, so the label, the bar and
                // timeRemaining keep going from the saved point.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Convert milliseconds in progress
                            int timeElapsed = (int) (millisUntilFinished / (duration * 10));
                            //update progress bar
                            progressBar.setProgress(timeElapsed);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" setting defaults to true, so the spoken cue plays when the key was
                // never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }

        });



        //----------------------PAUSA-FALSO-------------------------------


        ImageView pausa_falso = (ImageView)findViewById(R.id.pausa);
        // Named a false pause because only the flag changes here. The timer goes on until its next
        // tick sees isPaused and cancels, and no new timer is started until "continuar".
        pausa_falso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });




        //------------------------PAUSA_LEFT-------------------------------



        final ImageView rutina_left = (ImageView)findViewById(R.id.left);
        rutina_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set before leaving so that no later tick touches the views of this
                // finishing activity.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(pausa+next);
                }
                Intent i = new Intent(MainActivity22.this,Pause_22.class);
                startActivity(i);
                // The zero animations make the switch to the pause screen instant, and finish()
                // keeps this exercise off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });



        //------------------------PAUSA_RIGHT-------------------------------

        final ImageView rutina_right = (ImageView)findViewById(R.id.right);
        rutina_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa+next);
                }
                Intent i = new Intent(MainActivity22.this,Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        //-----------------------CERRAR-RUTINA-------------------------------


        ImageView btnclose = (ImageView)findViewById(R.id.buttonClose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The close dialog opens first, and the exercise is then paused behind it.
                 // Dismissing the dialog does not clear isPaused.
                 DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });




        //------------------------------SHARE---------------------------------


        ImageView btnShare = (ImageView)findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing counts as leaving the exercise, so it pauses the GIF and timer the same
                // way the info buttons do.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        //---------------------------------------------------------------

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so the falling percentage drains from the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        //VOZ

        ttsManager = new TTSManager();
        // The TTS manager is created here, after the click listeners, but the listeners reach it
        // only when clicked, which is after onCreate returns.
        ttsManager.init(this);


        //----------------------------TIEMPO----------------------------------------



        final long timer = (duration * 1000);
        // The first timer starts last, after textView, progressBar and ttsManager are assigned,
        // because its ticks and onFinish use all three. It runs for 35000 ms with 100 ms ticks,
        // and the label shows whole seconds, so 34999 ms reads as 34.
        countDownTimer = new CountDownTimer(timer, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing never stops the timer directly. Handlers other than continue only set
                // isPaused or isCanceled, and the next tick (at most 100 ms later) cancels it. The
                // last value saved in timeRemaining is what "continuar" resumes from.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                //Convert milliseconds in progress
                        int timeElapsed = (int) (millisUntilFinished/(duration*10));
                        //update progress bar
                        progressBar.setProgress(timeElapsed);
                        timeRemaining = millisUntilFinished;
                    } else {
                cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    //--------------------------GIF ANIMATION---------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even when the timer is
        // still paused, and stops in onStop.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }


    //--------------------------BACK PRESSED---------------------------------


    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same confirm dialog as the close button and
        // pauses the exercise behind it.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //--------------------------DIALOGO CERRAR RUTINA---------------------------------



    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Since the dialog can be cancelled, tapping outside it or pressing back just
            // dismisses it, and the exercise stays paused until "continuar".
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView btnclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnsalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set so that a tick of the paused timer cannot update views
                    // after the activity finishes and goes back to the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();

                }
            });

            btncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    //------------------------------ FINAL-TIMER--------------------------



    private void onCountdownFinish() {
        // The bar is set to 0 by hand, since the last tick may have left it just above zero.
        progressBar.setProgress(0);
        //Check if whistle is on
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(pausa+next);
        }
        // The next step on finish is always Pause_23, the same target as the right arrow, and this
        // screen closes without a transition.
        Intent intent = new Intent (MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }




    //-----------------------BANNERS-------------------------------------





    private void setUpBottomBanner() {
        //Device for testing
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The listener is attached after loadAd is called, and both callbacks only forward to the
        // superclass.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            //Para cuando se cierre el banner
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }


            //Para cuando se acabe de cargar el banner
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook passes its event on to the banner so that it stops loading while
        // paused and releases itself on destroy.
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
