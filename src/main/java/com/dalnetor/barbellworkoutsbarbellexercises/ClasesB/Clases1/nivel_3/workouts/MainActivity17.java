/*
 * Runs one timed exercise screen of a giant-set routine: it shows the exercise name and its
 * animated GIF, then counts down 35 seconds with a progress bar and a seconds label. The isPaused
 * and isCanceled flags are shared by every button handler and the countdown; handlers only set the
 * flags, and the running timer cancels itself on its next tick. Resuming builds a new timer from
 * the remaining time stored by the last tick. When the countdown ends, or the right arrow is
 * pressed, the screen moves on to Pause_18; the left arrow goes to Pause_17. Voice prompts and a
 * whistle depend on shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName ;
    String ejercicioDesc ;
    String ejercicioGif ;
    String ejercicioVideo;
    /**
     * Name spoken when moving forward, both from the right arrow and when the countdown finishes.
     */
    String ejercicioNext;

    //IMAGEVIEW VARIABLE
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, detail and close actions; the timer checks it on each tick and
     * cancels itself when it is true, so the countdown stops within about one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a running timer stops ticking and no longer writes to
     * the views.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds; it is the base for both the starting timer length and the
     * progress scale.
     */
    private int duration;
    /**
     * Milliseconds left as of the most recent tick; the continue button restarts from this value,
     * so it stays frozen at the last tick while paused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation never recreates the activity and restarts the
        // countdown from the beginning.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView Image = (ImageView) findViewById(R.id.image);
        Image.setImageResource(R.drawable.clases_b_01);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read from the assets folder by file name; if it cannot be read, the
            // exception is swallowed and the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Local final copies are captured by the detail click listener below.
        final String name = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView iconejercicio17 = (ImageView) findViewById(R.id.ejer17);
        iconejercicio17.setImageResource(R.drawable.ic_tool_8);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen also pauses the countdown; it stays paused until the
                // continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", name);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration is 35 seconds, so the full timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView butoninfoclases = (ImageView) findViewById(R.id.buttonInfoClases);
        butoninfoclases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet DialogInfoGiantSet = new DialogInfoGiantSet(MainActivity17.this);
            }
        });

        //AD MOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //Cargar última posición
                long remainingTime = timeRemaining;
                // Cancelling the previous timer before creating a new one keeps a single timer
                // writing to the label, the bar and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes with the same 100 ms interval as the first timer, starting from
                // timeRemaining rather than the full duration.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Both flags were cleared just above, so this only fires if a later action
                        // pauses or cancels again.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + ((millisUntilFinished / 1000)));
                            // Same scale as the initial timer: milliseconds divided by
                            // duration*10, for example 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeach = getResources().getString(R.string.sn_weiter);
                    // The TTS manager is created at the end of onCreate, but click handlers run
                    // only after onCreate returns, so it exists by then.
                    ttsManager.initQueue(textToSpeach);
                }}
        });



        //PAUSE
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeach = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeach);
                }
                // The flag is set after the voice prompt is queued; the timer notices it on its
                // next tick and cancels itself, keeping timeRemaining at the value from that tick.
                isPaused = true;
            }
        });


        //BOTONES MOVERSE
        ImageView getleft = (ImageView) findViewById(R.id.left);
        getleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                // Setting both flags stops the running timer before the next screen starts.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeach = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textToSpeach);
                }
                Intent intentBack = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intentBack);
                // Passing 0 for both animations makes the switch to the pause screen instant.
                MainActivity17.this.overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back navigation does not
                // return to a stopped countdown.
                finish();
            }
        });
        ImageView getright = (ImageView) findViewById(R.id.right);
        getright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeach = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textToSpeach);
                }
                Intent intentNext = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intentNext);
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();
            }
        });


        //CERRAR RUTINA
        ImageView butoncerrar = (ImageView) findViewById(R.id.buttonClose);
        butoncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Building the dialog shows it at once; the timer is paused while it is open.
                DialogCerrarRutina dialogClose = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton SHARE
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });



        //AÑADIR LAS ANIMACIONES DEL TIMER
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, so the bar is drawn flipped as it empties.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after every listener is set up; none of the handlers that use it can run until
        // onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds times 1000 gives 35000 ms.
        long totalTimerTimeInMilli = duration*1000;
        long intervalInMilli = 100;
        countDownTimer = new CountDownTimer(totalTimerTimeInMilli, intervalInMilli) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows as 34 and the label reads 0
                    // during the final second.
                    textView.setText("" + ((millisUntilFinished / 1000)));
                    // Maps remaining time onto 0 to 100: 35000 / 350 = 100 at the start, falling
                    // toward 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }

        };
        // The countdown starts as soon as the screen is created, without waiting for a button
        // press.
        countDownTimer.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, matching the stop in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back shows the close dialog instead of leaving; the screen is left only through the
        // dialog's exit button.
        DialogCerrarRutina dialoCclose = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog itself; callers keep no reference to it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any running timer before the routine list opens and this screen
                    // finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    MainActivity17.this.finish();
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

    private void onCountdownFinish(){
        // Sets the bar to zero, since the last tick can leave a small non-zero value.
        progressBar.setProgress(0);
        // The whistle and the voice prompt each default to on when the preference has never been
        // set.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeach = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(textToSpeach);
        }
        // Finishing naturally leads to the same pause screen as the right arrow.
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner; the null check covers calls before the
        // banner is found.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }}

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
