/*
 * Runs one timed barbell exercise screen. It shows the exercise's GIF and title, counts down 35
 * seconds on a text view and a progress bar, and then moves on to a pause screen. The timer
 * started in onCreate, and any replacement made by Play, share the isPaused, isCanceled and
 * timeRemaining fields: buttons only set the flags, and a ticking timer cancels itself when it
 * sees them. When the countdown ends, or the user skips forward or back, the activity may whistle
 * and speak through TTSManager, depending on the "pito" and "voz" preferences, then starts
 * Pause_19 or Pause_18 and finishes itself. A bottom AdMob banner follows the activity's resume,
 * pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * Set by every control that leaves or interrupts the exercise and cleared only by Play; a
     * running timer checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set only by the back, next and exit actions, which leave the screen; Play clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a tick, so Play can resume from where the countdown
     * stopped; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the most recently created timer, which Play cancels before replacing it.
     */
    private CountDownTimer mCountDownTimer;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    /**
     * Passed to the AdRequest builder in setUpBottomBanner as the test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Bloquear el giro Vertical del celular
        setRequestedOrientation(1);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These exercise fields feed the title, the GIF asset lookup, the extras sent to
        // DetailActivityClases and the spoken announcements.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        //PROXIMO EJERCICIO
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);


        //To set name the name of the exercicio in this activity
        TextView nameEjercicio = (TextView) findViewById(R.id.titulo);
        nameEjercicio.setText(ejercicioName);


        //POR DEFECTO TIPO GIF.


        //set name the gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory before handing it to the view; if the file cannot
            // be opened, the empty catch leaves the view without an animation and onCreate carries
            // on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final local copies let the anonymous info listener capture the values as they stand at
        // this point.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo ;


        //SET IMAGE EJERCICIO
        ImageView img = (ImageView) findViewById(R.id.ejer18);
        img.setImageResource(R.drawable.ic_tool_8);

        //Info gif tipo
        LinearLayout linear = (LinearLayout) findViewById(R.id.info);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses both the GIF and the countdown; they resume
                // only through Play.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent detailIntent = new Intent(MainActivity18.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", des);
                detailIntent.putExtra("gif",gifName);
                detailIntent.putExtra("video", videoId );
                startActivity(detailIntent);

            }
        });


        //Obtenemos un application context usando PreferenceManager.getDefaultSharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //tiempo del ejercicio en segundos
        String segundos = "35";
        // Parses "35" into 35 seconds, which sets both the total of 35000 ms and the progress
        // divisor used in onTick.
        duration = Integer.parseInt(String.valueOf(segundos));

        /**********************************************************************************************************************/

        //INFO Button pop
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog is the whole action here, and the reference is not kept;
                // the countdown stays paused until Play is pressed.
                DialogInfoClase10Entreno16 mDialogViewShow = new DialogInfoClase10Entreno16(MainActivity18.this);

            }
        });



        /* AGREGANDO ADMOB */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PLAY
        ImageView imgContinuar = (ImageView) findViewById(R.id.continuar);
        imgContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick, e.g. 12400 ms if the previous timer last
                // ticked at 12400, instead of restarting the full 35 seconds.
                final long milliseconds = timeRemaining;

                // Each Play press starts a new timer. The previous one is cancelled first, so only
                // one ticks.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(milliseconds, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer directly. The running timer sees the flag on
                        // its next tick, within about 100 ms, and cancels itself; Play cancels any
                        // timer still running first, so at most one timer should be counting after
                        // Play is pressed.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Integer division truncates, so 12900 ms shows "12".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration*10 to get a percentage of the full run: with 35
                            // seconds the divisor is 350, so 35000 ms gives 100 and 17500 ms gives
                            // 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();




                // The voice preference defaults to on when "voz" has never been saved.
                if (sharedPref.getBoolean("voz", true)) {

                    String ok = getResources().getString(R.string.sn_weiter);

                    // ttsManager is created near the end of onCreate, which is before any click
                    // can reach this listener, so it is set by then.
                    ttsManager.initQueue(ok);

                }

            }


        });


        //PAUSE

        ImageView imgPause = (ImageView) findViewById(R.id.pausa);
        // Pause does not cancel the timer itself; setting isPaused makes the current timer cancel
        // on its next tick, and timeRemaining keeps the value Play will resume from.
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String ok = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(ok);

                }
                isPaused = true;
            }
        });


        //BACK
        ImageView imgLeft = (ImageView) findViewById(R.id.left);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself rather than reach
                // onFinish after this activity has started the pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String ok = getResources().getString(R.string.pausa);

                    //Obtener como paramentro nombre del ejercicio actual desde el Actity
                    ok = ok + ejercicioName;

                    ttsManager.initQueue(ok);

                }

                // Going back leads to Pause_18, while moving forward and finishing the countdown
                // both lead to Pause_19.
                Intent i = new Intent(MainActivity18.this, Pause_18.class);


                startActivity(i);
                // A zero transition makes the switch to the pause screen happen without animation,
                // and finish() removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });



        //NEXT

        ImageView imgRight = (ImageView) findViewById(R.id.right);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String ok = getResources().getString(R.string.pausa);

                    //Obtener como paramentro nombre del proximo ejercicio
                    ok = ok + ejercicioNext;


                    ttsManager.initQueue(ok);

                }

                Intent i = new Intent(MainActivity18.this, Pause_19.class);


                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //CLOSE TTM
        ImageView imgClose = (ImageView) findViewById(R.id.buttonClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown; if the dialog is dismissed
                // without exiting, isPaused stays set until Play.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //SHARE
        ImageView imgShare = (ImageView) findViewById(R.id.buttonShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Sends a plain-text link through the system chooser; the countdown stays paused
                // afterwards.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });



        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);


        textView = (TextView) findViewById(R.id.timer);

        //TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 1000 * 35 = 35000 ms, with ticks every 100 ms.
        final long milliseconds =  (1000 * duration);

        // This is the timer started on entry. Play cancels it and creates a separate timer;
        // otherwise it only stops through the isPaused and isCanceled flags.
        mCountDownTimer = new CountDownTimer(milliseconds, 100) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        };

        mCountDownTimer.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every start, whether or not isPaused is set; the countdown itself is
        // not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }


    /**
     * super is not called, so the back key shows the exit confirmation instead of closing the
     * activity directly.
     */
    public void onBackPressed() {
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
    /***************************************************************************************/
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on the back key or an outside tap, and that
            // path, like the close and continue buttons, leaves the flags unchanged.
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout show, without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);



            //cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            //boton salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the timer ticks.
                    isCanceled = true;
                    // Leaves the exercise for the routine screen and finishes this activity, so
                    // back does not return to the countdown.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno16.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();


                }
            });



            //boton continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });



            dialog.show();

        }
    }


    /**
     * Start the next page
     */
    private void onCountdownFinish() {


        // Forces the bar empty, because the last tick before finishing may have left a small
        // non-zero value.
        progressBar.setProgress(0);

        // The whistle preference "pito" defaults to on, like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true)) {

            String ok = getResources().getString(R.string.pausa);

            //Obtener como paramentro nombre del proximo ejercicio
            ok = ok + ejercicioNext;


            ttsManager.initQueue(ok);

        }

        // Reaching the end of the countdown takes the same path as the next button: it announces
        // the next exercise and goes to Pause_19.
        Intent i = new Intent(MainActivity18.this, Pause_19.class);


        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Loads the bottom banner ad in the background; both listener callbacks are empty, so the ad's
     * events do not change this screen.
     */
    private void setUpBottomBanner() {
        String deviceId = DEVICE_ID;
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(deviceId).build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made before mBottomBanner is assigned in onCreate.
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
            // Destroying the banner after super.onDestroy releases the ad view along with the
            // activity.
            mBottomBanner.destroy();
        }
    }


}
