/*
 * Shows a ten-second "get ready" countdown before an exercise in a giant-set workout, with the
 * exercise name, an animated GIF loaded from assets and a bottom banner ad. When the countdown
 * ends it can whistle and speak the exercise name, then opens MainActivity23 and closes every
 * activity below it in the task. The buttons and the timer share two flags, isPaused and
 * isCanceled. Buttons set these flags and the running timer reads them on each tick and stops
 * itself. timeRemaining keeps the last ticked value, so the continue button can start a fresh
 * timer from that point. The left and right arrows skip the countdown and open MainActivity22 or
 * MainActivity23 at once.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity{

    /**
     * Passed to addTestDevice in setUpBottomBanner when the ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * ejercicio0Name is spoken only by the left button, which opens MainActivity22. The other
     * names and the GIF and video values describe the exercise shown here.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the countdown. The timer only notices it on its next
     * tick, at most 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the left, right or exit buttons, so a timer that is still ticking
     * cancels itself rather than updating a screen that is being closed.
     */
    private boolean isCanceled = false;
    /**
     * Starts at 0 and is written only in onTick, so it holds the time left at the most recent
     * tick. The continue button restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value 1 is the portrait orientation constant.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_16);
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";

        TextView Ejercicio = (TextView)findViewById(R.id.titulo);
        Ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the exception is ignored and the view simply shows no
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        ImageView Img = (ImageView)findViewById(R.id.ejer23);
        Img.setImageResource(R.drawable.ic_ejercicios);
        Img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ImgPro = (ImageView)findViewById(R.id.image);
        ImgPro.setImageResource(R.drawable.clases_b_11);

        // Final copies of the fields, read by the info click listener when it builds the detail
        // intent.
        final String ejer = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout botonInfo = (LinearLayout)findViewById(R.id.info);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It only resumes when the
                // continue button is pressed.
                isPaused = true;
                Intent intentInfo = new Intent(Pause_23.this, DetailActivityClases.class);
                intentInfo.putExtra("titulo", ejer);
                intentInfo.putExtra("desc", desc);
                intentInfo.putExtra("gif", gif);
                intentInfo.putExtra("video", video);
                startActivity(intentInfo);
            }
        });

        // Banner Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // texto de preparación
        TextView Texto=(TextView)findViewById(R.id.textPausa);
        Texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The countdown length in seconds. It also scales the progress calculation in onTick.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar turns it end to end, so it visibly drains as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Example: with duration 10 this is 10 * 1000 = 10000 ms.
        final long millisInFuture = duration * 1000;

        // boton info pause
        ImageView buttonInfoPause = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_23.this);
            }
        });

        // Ticks every 100 ms. onFinish is the normal path to MainActivity23 when no button
        // interrupts the countdown.
        cdt = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Stopping goes through the flags rather than through the buttons calling
                // cdt.cancel(). timeRemaining therefore keeps the value from the previous tick.
                if(isPaused || isCanceled){
                    this.cancel();
                }else {
                    // Integer division truncates the seconds. For example, 9950 ms left displays
                    // "9".
                    textView.setText("" + millisUntilFinished / 1000);
                    // The divisor is duration * 10 = 100. For example, 7350 ms left gives progress
                    // 73, which falls to 0 as time runs out.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both sound preferences default to on when they have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Closes this activity together with the ones beneath it in the task, so going
                // back from MainActivity23 does not return to this countdown.
                finishAffinity();
            }
        }.start();

        // Boton cerrar
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton compartir
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Play temporizador
        ImageView buttonContinue = (ImageView)findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resuming speaks a confirmation only when voice is enabled. The GIF and both
                // flags are reset whatever that setting is.
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels the previous timer first, so two timers cannot both tick and both launch
                // MainActivity23.
                if (cdt != null) {
                    cdt.cancel();
                }
                // The new timer counts down from where the last tick left off. The progress
                // formula still divides by the full duration, so the bar continues from its old
                // level rather than refilling.
                cdt = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            this.cancel();
                        }else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's onFinish, this one speaks the exercise name but
                    // plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Boton pausa
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            // Pausing only sets the flag. The running timer cancels itself on its next tick and
            // leaves timeRemaining for the continue button.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView leftButton = (ImageView)findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer stops for good. finish() closes only this
                // activity, unlike the finishAffinity() call in onFinish.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView rightButton = (ImageView)findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest of the countdown and opens the same screen that onFinish would
                // open.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    /**
     * Building an instance creates the exit-confirmation dialog, wires its buttons and shows it.
     * Callers set isPaused themselves, so the countdown is already stopping while the dialog is
     * open.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialogInfo = new Dialog(context);
            dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap. Either way
            // isPaused stays true, so the countdown remains stopped until continue is pressed.
            dialogInfo.setCancelable(true);
            dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogInfo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialogInfo.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialogInfo.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialogInfo.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing the dialog does not resume the timer. The user must press the
                    // continue button.
                    dialogInfo.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops any timer that is still ticking before leaving for the workout's list
                    // screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogInfo.dismiss();
                }
            });
            dialogInfo.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible. This happens even when the
        // countdown itself is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is hidden. The countdown is not paused here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // Replaces the default back behaviour. Instead of closing the activity, it pauses and asks
        // for confirmation through the exit dialog.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, and the listener's callbacks are left
        // empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // These lifecycle methods forward the activity's pause, resume and destroy to the banner,
        // guarded in case the view was never assigned.
        if(mBottomBanner !=null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner !=null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner !=null) {
            mBottomBanner.destroy();
        }
    }
}
