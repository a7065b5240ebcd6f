/*
 * Runs one timed exercise screen of a workout: it shows an exercise GIF from assets, counts down
 * 35 seconds with a progress bar and seconds text, and when the countdown ends it whistles, speaks
 * the next exercise and opens the Pause_22 screen. Pausing works through shared flags: buttons set
 * isPaused or isCanceled, and the next tick of the running CountDownTimer cancels that timer, so
 * timeRemaining keeps the last value shown. The resume button starts a new timer from
 * timeRemaining. The arrow buttons jump to Pause_21 or Pause_22 and finish this screen, while the
 * close and back buttons ask for confirmation in a dialog. The "voz" and "pito" preferences switch
 * speech and whistle on or off, and a bottom banner ad follows the activity's resume, pause and
 * destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView clases1 = (ImageView) findViewById(R.id.image);
        clases1.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be opened, the IOException is swallowed and the GIF view stays empty
        // while the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the info click listener pass these values to the detail screen as the
        // "titulo", "desc", "gif" and "video" extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =(LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused makes the running timer cancel itself on its next tick. Coming
                // back from the detail screen doesn't resume it; only the continue button does.
                isPaused = true;
                Intent i = new Intent(MainActivity21.this,DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is fixed at 35 seconds; sharedPref is not read for it.
        String prefTime = "35";
        duration = Integer.parseInt(prefTime);

        //Info del clases
        ImageView mMinibutton2 = (ImageView) findViewById(R.id.buttonInfoClases);
        mMinibutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno12(MainActivity21.this);

            }
        });

        // load ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // timeRemaining holds millisUntilFinished from the last tick that ran unpaused, so
                // the new timer resumes where the display stopped.
                long timeToGo = timeRemaining;
                // Cancelling any existing timer first keeps two timers from ticking together if
                // continue is pressed while the countdown is already running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToGo, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // This check is what pauses the countdown: a tick that arrives while
                        // paused or cancelled stops the timer without updating timeRemaining.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives a value that falls from 100 toward 0: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50. The
                            // seconds text truncates, so 34999 ms shows "34".
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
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


                // SpeakOutWeiter
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created in onCreate before any click can be handled, so it is
                    // set by the time this runs.
                    ttsManager.initQueue(string);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // SpeakOutPause
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
                isPaused = true;
            }
        });


        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled is also set so that a tick still queued stops the timer before this
                // screen finishes.
                isPaused = true;
                isCanceled = true;
                // SpeakOut
                if (sharedPref.getBoolean("voz", true)) {
                    // The left arrow speaks the pause phrase with the current exercise name and
                    // opens Pause_21.
                    String string2 = getResources().getString(R.string.pausa);
                    String string3 = ejercicioName;
                    ttsManager.initQueue(string2 + string3);
                }
                // finish() removes this screen, so going back from the pause screen doesn't return
                // here.
                Intent pausa = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(pausa);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0,0);
                finish();
            }
        });



        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // SpeakOut
                if (sharedPref.getBoolean("voz", true)) {
                    // The right arrow speaks the next exercise name and opens Pause_22, the same
                    // screen the countdown reaches when it ends.
                    String string2 = getResources().getString(R.string.pausa);
                    String string3 = ejercicioNext;
                    ttsManager.initQueue(string2 + string3);
                }
                Intent pausa = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(pausa);
                overridePendingTransition(0,0);
                finish();
            }
        });


        ImageView mMinibutton = (ImageView) findViewById(R.id.buttonClose);
        mMinibutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the countdown pauses
                // while it is open.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView mMinibutton3 = (ImageView) findViewById(R.id.buttonShare);
        mMinibutton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Progess and timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so it drains from the other side as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Start timer
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 × 1000 = 35000 ms, with a tick every 100 ms, so the seconds text and bar update ten
        // times per second.
        long timeToGo = (duration * 1000);
        countDownTimer = new CountDownTimer(timeToGo, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);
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



    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the activity becomes visible, even if isPaused is still true.
        // The countdown itself stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back doesn't leave directly; it pauses and asks for confirmation through the same dialog
        // as the close button.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from the timer's onFinish, either from the first countdown or from one restarted by
     * continue.
     */
    private void onCountdownFinish() {

        // Sets the bar to empty explicitly so it doesn't show the last tick's value.
        progressBar.setProgress(0);
        // The whistle and the speech each play only when their preference is on; both default to
        // on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String string2 = getResources().getString(R.string.pausa);
            String string3 = ejercicioNext;
            ttsManager.initQueue(string2 + string3);
        }

        Intent pausa = new Intent(this, Pause_22.class);
        startActivity(pausa);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Confirmation dialog for leaving the routine. No reference to it is kept, and its buttons act
     * on the enclosing activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it like the close icon and continue
            // button do. In each of these cases the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerras = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any pending tick before the activity finishes. The
                    // user then lands on the Clase13ActivityEntreno12 screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



    /**   -------------  ADS Bottom Ad---------------------------------------------- **/

    private void setUpBottomBanner() {

        // The request marks DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both of its callbacks are empty.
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
        // Null checks guard the banner calls, since the lifecycle methods run apart from the view
        // lookup in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner with the activity stops ad work while the screen is not in the
            // foreground; the countdown is driven only by its own flags.
            mBottomBanner.pause();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // The banner is destroyed with the activity. The countdown timer and speech manager
            // are not stopped here.
            mBottomBanner.destroy();
        }
    }




}
