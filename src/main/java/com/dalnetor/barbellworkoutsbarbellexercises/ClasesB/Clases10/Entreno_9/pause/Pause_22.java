/*
 * Runs a 60-second countdown screen between two workout screens. It shows the upcoming exercise's
 * title and looping GIF, and gives whistle and spoken cues. onCreate wires every control and
 * starts the timer. The click handlers and the timer callbacks share the isPaused and isCanceled
 * flags, and timeRemaining carries the count across a pause. The timer finishing or the right
 * arrow opens MainActivity22, the left arrow opens MainActivity21, and the exit dialog returns to
 * Clase10ActivityEntreno9.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    private int duration;
    private TTSManager ttsManager = null;

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    /**
     * The timer callbacks read these two flags on every tick. Pausing stops the timer lazily: the
     * next tick sees a flag set and cancels the timer. isCanceled is set only when the screen is
     * being left for good.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * This is the last millisecond count seen by a live tick, and the continue button restarts
     * from it. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * These hold the next exercise's name, the previous exercise's name, and the description,
     * asset file and video id passed to the detail screen.
     */
    String ejercicioName , ejercicio0Name , ejercicioDesc , ejercicioGif , ejercicioVideo ;
    private GifImageView gifImageView;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to portrait, so rotation cannot recreate the activity and restart
        // the countdown from 60.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";


        TextView mTextView = (TextView) findViewById(R.id.titulo);
        mTextView.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The GIF is read whole from the app's assets into a byte array, which GifImageView
            // needs before it can animate. If the asset cannot be opened, the catch leaves the
            // view empty and setup carries on.
            byte[] bytes = IOUtils.toByteArray(Pause_22.this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        ImageView pic = findViewById(R.id.ejer22);

        pic.setImageResource(R.drawable.ic_ejercicios);
        // The SRC_IN filter recolours every visible pixel of the icon with the red colour resource
        // and keeps the icon's shape.
        pic.setColorFilter(ContextCompat.getColor( getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView mImage = (ImageView)findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_10);


        // gif titulo desc video

        final String titulo = ejercicioName;
        // These final copies are captured by the anonymous click listener below, which cannot read
        // the reassignable fields as locals.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout Info =(LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. Coming back does not resume it,
                // because only the continue button clears isPaused.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView mTextView2 = (TextView) findViewById(R.id.textPausa);
        mTextView2.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is 60 seconds, and it is also the divisor base for the progress value in
        // onTick.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it fill from the opposite end, so it drains in the
        // other direction as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duracion = duration * 1000;



        ImageView ButtonInfo =(ImageView)findViewById(R.id.buttonInfoClases);
        ButtonInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog object is not kept. Its constructor builds and shows the dialog
                // itself.
                new DialogInfoClase10Entreno9(Pause_22.this);

            }
        });



        // The timer is built with the total span in milliseconds and 100 as its step. Each tick
        // checks the flags before touching the views.
        countDownTimer = new CountDownTimer(duracion, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // The remaining time becomes a percentage of the full span: with duration 60
                    // the divisor is 600, so 30000 ms left gives 50 and 60000 gives 100.
                    int val = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(val);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A set flag cancels this timer from inside its own tick, which is how pause
                    // and navigation stop it.
                    this.cancel();
                }
            }

            @SuppressWarnings("deprecation")
            public void onFinish() {

                // The "pito" and "voz" preferences both default to true, so the whistle and the
                // spoken exercise name play unless they are switched off.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // back from the next exercise does not land on this countdown.
                finishAffinity();
            }
        }.start();


        ImageView Cerrear =(ImageView)findViewById(R.id.buttonClose);
        Cerrear.setOnClickListener(new OnClickListener() {
            public void onClick(View v0) {

                // The close button and the back key behave the same way: they show the exit dialog
                // and pause the countdown while it is open.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });



        ImageView Compartir =(ImageView)findViewById(R.id.buttonShare);
        Compartir.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the timer before the system chooser covers the screen.
                isPaused = true;


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises" );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });



        ImageView ContinuarTimer =(ImageView)findViewById(R.id.continuar);
        ContinuarTimer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz",true)) {

                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // The restart length is whatever the last live tick recorded, so the count resumes
                // where it stopped. The percentage math still divides by the full duration, so the
                // bar continues from the same point.
                long milis = timeRemaining;

                // A timer that is still running is cancelled first, so only one drives the views
                // and calls onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int val = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(val);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition( 0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView Pausar =(ImageView)findViewById(R.id.pausa);
        Pausar.setOnClickListener(new OnClickListener() {
            public void onClick(View v0) {
                // Pause only stops the GIF and sets the flag. The running timer is cancelled on
                // its next tick, and timeRemaining keeps the value for the continue button.
                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String  text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }


            }
        });

        ImageView Izquierda =(ImageView)findViewById(R.id.left);
        Izquierda.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes any tick still queued cancel the
                // timer instead of updating views on a finishing screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {

                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // The left arrow steps back to the previous exercise and announces its name. Plain
                // finish removes only this screen.
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        ImageView Derecha =(ImageView)findViewById(R.id.right);
        Derecha.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {

                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // The right arrow skips the rest of the countdown and goes straight to the same
                // next screen the timer would open.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, but isPaused is left as it
        // was, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation while the screen is hidden saves drawing work. It does not affect
        // the countdown.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {


        // Back never leaves directly. It opens the same exit dialog as the close button and pauses
        // the timer.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
        /**
         * This is an inner class so its buttons can set isCanceled and finish the enclosing
         * activity. Creating an instance is enough to show the dialog.
         */
        private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so back or an outside tap dismisses it like the continue
            // button. In every such case the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView Cerrear = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnCerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            Cerrear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The X and the continue button only close the dialog. The countdown resumes
                    // only when the on-screen continue control is tapped.
                    dialog.dismiss();
                }
            });

            btnCerrarRutina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled makes any pending tick cancel the timer, so onFinish cannot open
                    // the next exercise after the user has chosen to leave.
                    isCanceled  = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    private void setUpBottomBanner() {


        // The request registers DEVICE_ID as a test device with the ads library before the banner
        // loads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice( DEVICE_ID ).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so the ad's load and close events change nothing on
        // this screen.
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
        if (mBottomBanner != null) {
            // The banner is paused, resumed and destroyed together with the activity. The null
            // checks cover a lifecycle call made before onCreate assigned the view.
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
