/*
 * Shows a ten-second countdown screen for one exercise (title, animated GIF from assets, a bottom
 * ad banner) and, when the countdown ends, opens MainActivity16 and closes this screen and the
 * activities below it in its task. The click listeners and the timer share three fields: isPaused
 * and isCanceled, which make the running timer cancel itself on its next tick, and timeRemaining,
 * which the continue control uses to build a new timer. The left and right controls cancel the
 * countdown and jump straight to MainActivity15 or MainActivity16. Back and the close control both
 * open the same exit dialog instead of leaving.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that stops the countdown. The timer does not stop at once; it cancels
     * itself on its next onTick.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (left, right, exit dialog). Only the continue control
     * clears it again, together with isPaused.
     */
    private boolean isCanceled = false;
    private int duration;
    /**
     * Last value onTick received while running. It stays at 0 until the first tick, so a resume
     * before any tick would build a timer of 0 ms.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_4);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";



        //TITULO
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset throws IOException, which is swallowed; the screen then
        // shows no animation and the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imgPhoto = (ImageView)findViewById(R.id.ejer16);
        imgPhoto.setImageResource(R.drawable.ic_ejercicios);
        imgPhoto.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img2Photo = (ImageView)findViewById(R.id.image);
        img2Photo.setImageResource(R.drawable.clases_b_07);


        // The anonymous listener below reads these final locals, which hold the exercise values as
        // set a few lines above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent mostrarDetalleEjercicio = new Intent(Pause_16.this, DetailActivityClases.class);
                mostrarDetalleEjercicio.putExtra("titulo",titu);
                mostrarDetalleEjercicio.putExtra("desc",des);
                mostrarDetalleEjercicio.putExtra("gif",g);
                mostrarDetalleEjercicio.putExtra("video",v);
                startActivity(mostrarDetalleEjercicio);
            }
        });




        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 10, so the countdown is 10 * 1000 = 10000 ms.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it visually drains from the opposite side as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millis = (duration * 1000);


        ImageView buttoninfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The dialog shows itself from its constructor, so the instance is not kept. The
                // timer stays stopped after the dialog closes until the continue control is
                // tapped.
                DialogInfoSuperSet dialogInfo = new DialogInfoSuperSet(Pause_16.this);
            }
        });

        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long l) {
                // Pausing works by cancelling from inside the tick, so at most one more tick after
                // a pause can run, and it takes this branch without updating the UI or
                // timeRemaining.
                if(isPaused||isCanceled){
                    cancel();
                }else{
                    // Integer division truncates, so 9999 ms shows "9" and 999 ms shows "0".
                    textView.setText(String.valueOf(l / 1000));
                    // Divides by duration * 10 = 100, so 10000 ms gives 100, 4500 ms gives 45, and
                    // the value falls toward 0 as the countdown runs.
                    progressBar.setProgress((int) (l / (duration * 10)));

                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                // Both the "pito" and "voz" preferences default to true when never stored.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz",true)) {
                    String textoVoz = ejercicioName;
                    ttsManager.initQueue(textoVoz);
                }

                progressBar.setProgress(0);


                Intent run = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(run);
                overridePendingTransition(0,0);
                // finishAffinity also finishes the activities below this one that share its task
                // affinity, so back from MainActivity16 does not return here. The left and right
                // controls use plain finish instead.
                finishAffinity();
            }

        }.start();

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Constructing the dialog shows it. isPaused then stops the countdown at its next
                // tick while the dialog is open.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }

        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown is paused before the chooser opens and only resumes through the
                // continue control.
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });



        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz",true)){
                    // Speaks the resume phrase only when the "voz" preference is on (default
                    // true), before the new timer starts.
                    String textoVoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoVoz);
                }

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                // Resuming builds a fresh timer from the saved remainder and cancels the earlier
                // one first; a cancelled timer cannot be restarted.
                long millis = timeRemaining;
                // Cancelling the earlier timer keeps two timers from ticking into the same views
                // and both firing onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long l) {
                        if(isPaused||isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(l / 1000));
                            progressBar.setProgress((int) (l / (duration * 10)));

                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one checks only "voz" and does
                        // not call SoundPool.playWhistle.
                        if(sharedPref.getBoolean("voz",true)){
                            String textoVoz = ejercicioName;
                            ttsManager.initQueue(textoVoz);
                        }

                        progressBar.setProgress(0);

                        Intent run = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(run);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();
            }

        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only stops the animation and flags the pause. timeRemaining keeps the last
                // tick's value for the continue control.
                isPaused=true;

                if(sharedPref.getBoolean("voz",true)){
                    String textoVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoVoz);
                }

            }

        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused=true;
                // Setting isCanceled as well keeps the timer from updating views after this
                // activity starts to finish.
                isCanceled=true;
                if(sharedPref.getBoolean("voz",true)){
                    // Announces ejercicio0Name, the exercise shown by MainActivity15, which this
                    // control opens.
                    String textoVoz = ejercicio0Name;
                    ttsManager.initQueue(textoVoz);
                }
                Intent run = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(run);
                overridePendingTransition(0,0);
                finish();

            }

        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused=true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz",true)){
                    // Skips the rest of the countdown and opens MainActivity16 directly, as the
                    // timer's onFinish would, but without the sound and without finishAffinity.
                    String textoVoz = ejercicioName;
                    ttsManager.initQueue(textoVoz);
                }
                Intent run = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(run);
                overridePendingTransition(0,0);
                finish();
            }

        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never leaves this screen directly. It pauses
        // the countdown and asks through the exit dialog instead.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused=true;

    }

    private void setUpBottomBanner() {
        // Builds the request with the test device ID and loads it once from onCreate. The listener
        // callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // ACTIONS AFTER AN AD LOADS
            }

            public void onAdClosed() {
                // ACTIONS AFTER AN AD CLOSED/CLICKED (OPEN AND RETURN)
            }
        });
    }

    /**
     * Forwards lifecycle events to the AdView. The null checks cover callbacks that arrive while
     * mBottomBanner is still unset.
     */
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * A non-static inner class, so its buttons can set isCanceled and call finish and
     * startActivity on the enclosing activity. Each use builds and shows a new Dialog from the
     * constructor.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it. Like the close and
            // continue buttons, that does not clear isPaused.
            dialog.setCancelable(true);
            // The transparent window background lets the custom layout's own shape show without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button dialogButton1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialogButton2 = (Button) dialog.findViewById(R.id.buttonContinuar);



            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialogButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled so a late tick does nothing, then finishes
                    // this screen and opens Clase7ActivityNivel_2.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase7ActivityNivel_2.class));
                }
            });

            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The countdown stays paused until the continue
                    // control on the screen is tapped.
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


}
