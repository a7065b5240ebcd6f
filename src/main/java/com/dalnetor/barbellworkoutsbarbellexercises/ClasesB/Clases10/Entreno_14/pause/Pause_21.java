package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Lock the screen to portrait
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The name spoken for the previous exercise is the same string as the current one.
        ejercicio0Name = getResources().getString(R.string.barra_m2_10);

        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif ="barra_m2_10.gif";
        ejercicioVideo ="E_YTRdNN9Z8";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the screen carries on without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById( R.id.ejer21);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        // Set the image to an ImageView
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout information = (LinearLayout) findViewById(R.id.info);
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Set the isPaused flag to true to pause the timer
                gifImageView.stopAnimation();
                // Leaving the rest to read the details pauses the timer. It stays paused when the
                // user comes back, until continue is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Load the bottom ad banner
        mBottomBanner = (AdView)  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa1 = (TextView) findViewById(R.id.textPausa);
        pausa1.setText(R.string.preparate);
        // Set up the SharedPreferences object for accessing user settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Set up the duration of the rest
        String rest = "60";
        // The rest length is fixed at 60 seconds and not read from the preferences.
        duration = Integer.parseInt(rest);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty toward the other side as the time runs down.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The rest length in milliseconds, for example 60 * 1000 = 60000. The same value drives
        // the progress scale in the ticks.
        long durationInMillis = duration * 1000;

        // Set up the information button
        ImageView informationButton  = (ImageView) findViewById( R.id.buttonInfoClases);
        informationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the isPaused flag to true to pause the timer
                gifImageView.stopAnimation();
                isPaused = true;

                // Show a dialog with information about the exercise
                DialogInfoClase10Entreno14 dialog = new DialogInfoClase10Entreno14(Pause_21.this);

            }
        });


        // Create a new CountDownTimer object
         countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue stops the timer from outside; every pause path only sets a flag,
                // and the next tick (at most 100 ms later) cancels this timer, so timeRemaining
                // keeps the last value shown.
                if (!isPaused && !isCanceled) {
                    // Update the text of the timer to the remaining seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Update the progress of the progress bar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Resuming restarts from this value, so the rest continues from the last tick
                    // and not from the full duration.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Play a sound to indicate that the timer has finished, if the preference is set
                if ( sharedPref.getBoolean( "pito" , true )) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Speak the next exercise name, if the preference is set
                if (sharedPref.getBoolean("voz" , true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Reset the progress bar to 0
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                // Passing zero for both animations makes the switch to the next screen happen
                // without a transition.
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the others below it in the task, so the
                // next exercise screen opens with nothing to return to.
                finishAffinity();

            }
        }.start();

        // Set up the close button
        ImageView closeButton  = (ImageView) findViewById( R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer is paused whether or not the user exits, and it only starts again
                // through the continue button.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_21.this);

                // Set the isPaused flag to true to pause the timer
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Set up the share button
        ImageView share  = (ImageView) findViewById( R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the isPaused flag to true to pause the timer
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Set up the continue button
        ImageView continuar  = (ImageView) findViewById( R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speak a message to indicate that the timer resumes, if the preference is set
                if (  sharedPref.getBoolean( "voz" , true )) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Set the isPaused flag to false to start the timer
                isPaused = false;
                isCanceled = false;

                // Before the first tick timeRemaining is 0, so a resume started then builds a
                // zero-length timer that goes straight to finishing.
                long remainingTime = timeRemaining;
                // Create a new CountDownTimer object
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Update the progress of the progress bar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Speak the next exercise name, if the preference is set
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                     // Reset the progress bar to 0
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Set up the pause button
        ImageView pause  = (ImageView) findViewById( R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the isPaused flag to true to pause the timer
                gifImageView.stopAnimation();
                isPaused = true;

                // Speak a message to indicate that the timer has been paused, if the preference is set
                if (  sharedPref.getBoolean( "voz" , true )) {
                String text1 = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(text1);
                }
            }
        });

        // Set up the left button
        ImageView left  = (ImageView) findViewById( R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops whichever timer is running at its next tick, so it
                // cannot open the next screen after this one has been left.
                isPaused = true;
                isCanceled = true;

                // Speak the previous exercise name, if the preference is set
                if (  sharedPref.getBoolean( "voz" , true )) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this screen is closed, unlike finishAffinity when the rest ends, so the
                // screens below stay in the back stack.
                finish();
            }
        });

        // Set up the right button
        ImageView right  = (ImageView) findViewById( R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Speak the next exercise name, if the preference is set
                if (  sharedPref.getBoolean( "voz" , true )) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is restarted whenever the screen becomes visible again, even if the timer
        // is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the GIF animation while the activity is not visible
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly. It asks for confirmation and pauses the rest in the
     * meantime.
     */
    @Override
    public void onBackPressed() {
        // Display a dialog when the "back" button is pressed
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);

        // Stop the GIF animation
        gifImageView.stopAnimation();
        // Set the isPaused flag to true to pause the timer
        isPaused = true;
    }


    //BOTTOM BANNER
    private void setUpBottomBanner() {
        // The banner request is marked with the test device constant, so this device gets test
        // ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null) mBottomBanner.resume();
    }
    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }


    /**
     * A confirmation dialog shown when the routine is closed. It shows itself as soon as it is
     * created, and dismissing it leaves the timer paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by touching outside the dialog only closes it, like the close and
            // continue buttons.
            dialog.setCancelable(true);
            // The transparent background lets the rounded layout of the dialog show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarDialogoCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalirDialogCerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialogoCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalirDialogCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only isCanceled is set here; isPaused is already true because the dialog was
                    // opened from the close or back button.
                    isCanceled = true;
                    finish();
                    // This opens the class overview screen again after the routine is abandoned.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }


    }

}
