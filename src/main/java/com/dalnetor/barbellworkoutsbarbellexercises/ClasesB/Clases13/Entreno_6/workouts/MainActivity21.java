/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF
 * loaded from assets, counts down 35 seconds on a text timer and a progress bar, and then opens
 * the next pause screen. The buttons and the countdown timers share the isPaused, isCanceled and
 * timeRemaining fields. Buttons that interrupt the exercise only set a flag, and the running timer
 * cancels itself on its next tick. The continue button starts a fresh timer from the saved
 * remaining time. Voice prompts and the whistle depend on the "voz" and "pito" preferences, both
 * on by default, and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by every button that interrupts the exercise and cleared only by continue; a running
     * timer checks it on each tick and cancels itself, so a pause takes effect within one 100 ms
     * tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for good (left, right or confirmed close); it stops the timer
     * the same way isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Length of the exercise in seconds; it also scales the progress bar, so changing it keeps the
     * bar spanning 0 to 100.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue restarts the countdown
     * from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that continue can cancel it before creating a new one, and two
     * timers never update the views at once.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exercise data filled in onCreate; the info screen and the voice prompts read it, and
     * ejercicioNext is the name announced before moving on.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so the activity is not rebuilt on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Info Icon - Mostrar Datos
        ejercicioName = this.getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_10);
        // The GIF is read by file name from the app's assets folder, not from drawables.
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";
        ejercicioNext = this.getResources().getString(R.string.barra_m8_8);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        //Set Title
        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        //Start Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into a byte array for the view; on an IOException the exercise
        // runs without animation.
        try {
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

       //Setting info on Button data
        final String titulo = ejercicioName;
        // Final copies of the exercise fields let the anonymous listener below capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout YourButton = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the exercise data and pauses the countdown by flag, so
        // after returning the user must press continue to resume the timer.
        YourButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 35 seconds, parsed from a string.
        String input = "35";
        duration = Integer.parseInt(input);

        //Info Button (?)
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown and GIF are paused before the help dialog is created.
                DialogInfoClase13Entreno6 dialog = new DialogInfoClase13Entreno6(MainActivity21.this);
            }
        });

        //Add Ad support
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continue button
        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        // Continue cancels any existing timer and starts a new one from timeRemaining with the
        // same tick logic as the first timer. Example: paused with 20400 ms left gives a 20400 ms
        // timer that shows 20 and sets the bar to 20400 / 350 = 58.
        imageViewContinuar.setOnClickListener( new View.OnClickListener() {
            public void onClick(final View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long t = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(t,100) {
                    @Override public void onTick(final long millisUntilFinished) {
                        // A later pause or cancel stops this replacement timer the same way as the
                        // first one.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration * 10 maps the full time to 100 and zero to 0:
                            // 35000 / 350 = 100, and 17500 / 350 = 50.
                            int time = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(time);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume prompt is spoken only when the "voz" preference is on, and it
                // defaults to true when the preference is unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(descripcion);
                }
            }
        });

        //Pause button
        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        // Pause stops the GIF, announces the pause and sets the flag; the timer stops itself on
        // the next tick and keeps timeRemaining for continue.
        imageViewPausa.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(descripcion);
                }
                isPaused = true;
            }
        });


        //Info Ejercicio Actual
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        // Left goes to the Pause_21 screen; finish() removes this activity from the back stack,
        // and overridePendingTransition(0, 0) turns off the switch animation.
        imageViewLeft.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.pausa);
                    String Name = ejercicioName;
                    ttsManager.initQueue(descripcion + Name);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition( 0, 0 );
                finish();
            }
        });

        //Info Ejercicio Siguiente
        ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        // Right skips the rest of the countdown and goes to Pause_22, like a natural finish but
        // without the whistle.
        imageViewRight.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.pausa);
                    String Name = ejercicioNext;
                    ttsManager.initQueue(descripcion + Name);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition( 0, 0 );
                finish();
            }
        });

        //Cerrar ventana actual
        ImageView imageViewCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Close shows the confirmation dialog and pauses; dismissing the dialog leaves the
        // countdown paused until continue is pressed.
        imageViewCerrar.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView imageView5 = (ImageView) findViewById(R.id.buttonShare);
        // Share pauses the exercise and opens a chooser that sends the store listing as plain
        // text.
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Progress bar countdown
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored while its value falls from 100
        // to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //instantiate TextToSpeech Engine
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity21.this);

        //Countdown Timer
        long mili = duration * 1000;

        countDownTimer = new CountDownTimer(mili,100) {

            public void onTick(final long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division gives whole seconds, so 34999 ms is shown as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int time = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(time);
                    timeRemaining = millisUntilFinished; //Save the amount of remaining time to be used by the "continuar" Button
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    //Start GIF
    @Override
    protected void onStart() {
        // The GIF restarts whenever the activity becomes visible again, for example after the
        // detail screen, even though the countdown stays paused.
        super.onStart();
        gifImageView.startAnimation();
    }

    //Stop GIF when stopping Activity
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    //Hard back button , Ask if user wants to close routine
    @Override
    public void onBackPressed(){
        // Back does not leave directly; it asks for confirmation and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Countdown over, go to the next pause screen
    private void onCountdownFinish() {
        // At the end the bar is cleared, the whistle plays if "pito" is on, the next exercise is
        // announced if "voz" is on, and Pause_22 replaces this screen.
        progressBar.setProgress(0);

        //Pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //Voz
        if (sharedPref.getBoolean("voz", true)) {
            String descripcion = getResources().getString(R.string.pausa);
            String Name = ejercicioNext;
            ttsManager.initQueue(descripcion + Name);
        }

        startActivity(new Intent(MainActivity21.this, Pause_22.class));
        overridePendingTransition( 0, 0 );
        finish();
    }


    // The "Popup" custom cuadro to show if user wants to close routine.
    private class DialogCerrarRutina {

        /**
         * Creating this object builds and shows the dialog at once, so callers keep no reference
         * to it; the close icon and the continue button only dismiss it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true); //This line help to hide popup box when press anywhere out box.
            // A transparent window background lets the dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnAccept = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnCancel = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accept sets isCanceled so that any running timer stops, returns to the
                    // routine screen and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    ///////////////////////////////Ad Support///////////////////////////////////////////////
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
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

    ///////////////////////////////////Manage AdView////////////////////////////////////////////////

    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity; the null checks
        // skip these calls when no banner is set.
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
}
