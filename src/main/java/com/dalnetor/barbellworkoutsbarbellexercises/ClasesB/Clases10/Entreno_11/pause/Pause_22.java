/*
 * Runs a 60-second rest countdown before the exercise named by ejercicioName, showing its title,
 * an animated GIF loaded from assets, a progress bar and a bottom banner ad. A CountDownTimer
 * updates the text and bar on each tick and records timeRemaining, but cancels itself as soon as
 * it sees the shared isPaused or isCanceled flag set. The continue button builds a fresh timer
 * from timeRemaining. Info, share, pause, close and back all set isPaused. Left and right set both
 * flags and open MainActivity21 or MainActivity22. When the first timer finishes, it optionally
 * whistles and speaks per the "pito" and "voz" preferences, then opens MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Default shared preferences; the "pito" and "voz" booleans are read with a default of true,
     * so whistle and speech are on unless switched off.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it also scales the progress value in onTick.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicioName,ejercicioGif,ejercicioDesc,ejercicioVideo,ejercicio0Name;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;
    /**
     * Flags shared by every listener and every timer; a running timer checks them on each tick and
     * cancels itself when either is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; it is set only in onTick, so
     * it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // Spoken when the left arrow returns to MainActivity21, while ejercicioName is spoken when
        // moving on to MainActivity22.
        ejercicio0Name=this.getResources().getString(R.string.barra_m9_1);
        ejercicioName=this.getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif="barra_m9_5.gif";
        // Passed unchanged as the "video" extra to DetailActivityClases.
        ejercicioVideo="pSS4m5o-L2o";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is caught and the screen carries on without
        // the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView imageRectangulo =  findViewById(R.id.ejer22);
        imageRectangulo.setImageResource(R.drawable.ic_ejercicios);
        imageRectangulo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image =  findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);

        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused makes the running timer cancel itself on
                // its next tick. After returning from the detail screen, the countdown stays
                // stopped until the continue button is pressed, though onStart restarts the GIF.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparacion = (TextView) findViewById(R.id.textPausa);
        preparacion.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so milis below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration * 1000 is multiplied as an int and then widened to long, which is well within
        // range for 60.
        final long milis = duration * (1000);


        ImageView buttonInfoClases =(ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno11(Pause_22.this);}
        });



        // The first countdown, built with the full 60000 ms and 100. Its onFinish differs from the
        // one built in the continue listener only by also checking "pito" for the whistle.
        countDownTimer = new CountDownTimer(milis,100) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + (millisUntilFinished/1000L));
                    // Dividing by duration * 10 turns milliseconds into a share of the whole rest,
                    // e.g. 60000 / 600 = 100 at the start and 30000 / 600 = 50 halfway.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress); // update progress
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling here rather than in the click handlers lets each handler just
                    // flip a flag; timeRemaining keeps the value from the last running tick.
                    this.cancel();
                }
            }

            public void onFinish() {


                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }

                progressBar.setProgress(0);


                Intent mainIntent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(mainIntent);
                overridePendingTransition(0,0); //ELIMINA ANIMACION DE TRANSICION DE PANTALLA
                // finishAffinity also finishes the activities below this one in the same task,
                // unlike the finish() used by the arrows.
                finishAffinity();
            }

        };
        countDownTimer.start();

        ImageView close =(ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's own close and continue buttons only dismiss it and leave isPaused
                // true, so the countdown stays stopped until the on-screen continue button is
                // pressed.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and offers a plain-text share of the store link through the
                // system chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody ="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView continuar =(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by clearing both flags and building a new timer from timeRemaining. For
                // example, pausing at 42300 ms restarts a timer of 42300 ms whose first tick shows
                // "42" and progress 70. If no running tick has happened yet, timeRemaining is
                // still 0 and the new timer is built with 0.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer always starts from the stored remaining time. Any earlier timer is
                // cancelled first, so only one timer runs at a time.
                long milis = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milis,100) { // adjust the milli seconds here

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + (millisUntilFinished/1000L));
                            // Uses the same scale as the first timer, so the bar continues from
                            // where it stopped rather than restarting at 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress); // update progress
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejer = ejercicioName;
                            ttsManager.initQueue(ejer);
                        }

                        progressBar.setProgress(0);
                        Intent mainIntent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(mainIntent);
                        overridePendingTransition(0,0); //ELIMINA ANIMACION DE TRANSICION DE PANTALLA
                        finishAffinity();
                    }

                };
                countDownTimer.start();
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set; the live timer cancels itself on its next tick, and
                // timeRemaining keeps the last ticked value for the continue button.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left =(ImageView)findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the timer on its next tick, so its onFinish does not
                // also launch MainActivity22 after this navigation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicioName0);
                }
                Intent mainIntent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(mainIntent);
                overridePendingTransition(0,0); //ELIMINA ANIMACION DE TRANSICION DE PANTALLA
                finish();
            }
        });

        ImageView right =(ImageView)findViewById(R.id.right);
        right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same stop sequence as the left arrow, but it skips ahead to MainActivity22 and
                // speaks the exercise name, as onFinish would.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNameNull = ejercicioName;
                    ttsManager.initQueue(ejercicioNameNull);
                }
                Intent mainIntent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(mainIntent);
                overridePendingTransition(0,0); //ELIMINA ANIMACION DE TRANSICION DE PANTALLA
                finish();
            }
        });

    }

    /**
     * The GIF is already started in onCreate; starting it again here resumes it when the activity
     * becomes visible after onStop stopped it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never leaves directly; it pauses the countdown and asks through
     * the close dialog instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Constructing an instance builds and shows the dialog at once; no reference is kept by the
     * callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops any timer still ticking before this activity finishes and
                    // Clase10ActivityEntreno11 is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class ));
                }
            });

            continuar.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }

    /**
     * Loads the banner with the test device registered; the listener callbacks are empty, so load
     * and close events have no effect.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The AdView is forwarded the activity's resume, pause and destroy events; the null checks
     * guard the case where the view was not found in the layout.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null){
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
