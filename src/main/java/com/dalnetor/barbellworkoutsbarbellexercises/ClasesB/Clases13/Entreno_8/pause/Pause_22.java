/*
 * Runs a 60-second rest countdown before the next exercise of a workout, showing that exercise's
 * title and looping GIF, then opens the next exercise screen when time runs out. Each timer tick
 * updates the seconds label and progress bar and stores the remaining milliseconds in
 * timeRemaining. Buttons and dialogs pause by setting isPaused or isCanceled, which the running
 * timer checks on its next tick to cancel itself. The continue button builds a fresh timer from
 * timeRemaining. Left and right buttons jump to the neighbouring exercise screens, a nested dialog
 * offers to leave the routine, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;

    /**
     * Read by every timer tick: once either flag is true the current timer cancels itself.
     * isCanceled marks that the screen is being left, not just paused.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last accepted tick, which the continue button uses to resume. It
     * stays zero until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicio0Name,ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Passed to the ad request as a test device id.
     */
    public static  final  String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The first name belongs to the exercise that the left button returns to and is spoken
        // there. The other fields describe the exercise this pause leads into.
        ejercicio0Name = getResources().getString(R.string.barra_m3_11);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view. On an IOException the view is
            // left without a GIF and the rest of the setup still runs.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        //Cuadro con información del ejercicio
        final String titleText = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen first pauses the countdown and GIF, so time does not run out
        // while the user reads. The extras carry the title, description, GIF asset name and video
        // id under the keys the detail screen is given.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        //Inicializa Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textpausa = (TextView) findViewById(R.id.textPausa);
        textpausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length in seconds, so milis below becomes 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Draws the bar rotated by half a turn, so its fill is shown from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Inicia el servicio de texto a voz
        ttsManager = new TTSManager();
        // Must be initialised before the timer starts, since onFinish and several buttons queue
        // speech through it.
        ttsManager.init(this);


        final long milis = duration *1000;

        ImageView imageViewdialogo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewdialogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno8(Pause_22.this);
            }
        });

        // Ticks every 100 ms. Pausing never stops this timer directly: the next onTick sees a flag
        // and calls cancel(), so at most one more tick interval passes.
        countDownTimer = new CountDownTimer(milis, 100) {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled){
                    cancel();
                } else {
                    // Whole seconds, truncated: 59950 ms shows "59".
                    textView.setText("" + millisUntilFinished / 1000);
                    // Divides by duration * 10, which is 600 for 60 seconds, giving a 0 to 100
                    // scale: 60000 ms gives 100 and 30000 ms gives 50.
                    int mins = (int) (millisUntilFinished / (duration * 10)) ;
                    progressBar.setProgress(mins);
                    // Saved only on unpaused ticks, so a resume continues from the last value
                    // shown on screen.
                    timeRemaining = millisUntilFinished;
                }
            }

            // The "pito" and "voz" preferences both default to true when unset, so the whistle and
            // the spoken exercise name play unless the user turned them off.
            public void onFinish() {

                if(sharedPref.getBoolean("pito", true) == true){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true) == true){
                    String textToTalk = ejercicioName;
                    ttsManager.initQueue(textToTalk);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // finishAffinity() closes this screen and the activities below it in the task that
                // share its affinity, so back does not return to the pause.
                finishAffinity();
            }
        }.start();

        ImageView imageViewclose = (ImageView) findViewById(R.id.buttonClose);
        imageViewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog object shows it. The flag set after it keeps the timer
                // stopping on its next tick while the dialog is open.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewshare = (ImageView) findViewById(R.id.buttonShare);
        imageViewshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses first because the chooser covers the screen, and the timer would
                // otherwise keep counting behind it.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody  = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises" ;
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume by voice before restarting the countdown, if voice is
                // enabled.
                if(sharedPref.getBoolean("voz", true) == true){
                    String textToTalk = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToTalk);
                }

                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;
                final long milis = timeRemaining;
                // Cancels any timer still running, for example if continue is pressed without a
                // prior pause. Otherwise two timers would both update the view and both fire
                // onFinish, opening the next screen twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it starts from the saved remaining time.
                // Because of that, the progress bar resumes part way, for example at 50 after
                // 30000 ms.
                countDownTimer = new CountDownTimer(milis, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int mins = (int) (millisUntilFinished / (duration * 10)) ;
                            progressBar.setProgress(mins);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's onFinish, this one only speaks the exercise name
                    // and does not check the whistle preference.
                    public void onFinish() {

                        if(sharedPref.getBoolean("voz", true) == true){
                            String ejercicio6Name = ejercicioName;
                            ttsManager.initQueue(ejercicio6Name);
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

        ImageView imageViewpausa = (ImageView) findViewById(R.id.pausa);
        imageViewpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true) == true){
                    String textToTalk = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToTalk);
                }
            }
        });

        ImageView imageViewleft = (ImageView) findViewById(R.id.left);
        imageViewleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the still-running timer cancel on its next tick, so it
                // cannot also finish and open the next screen after leaving.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true) == true){
                    String textToTalk = ejercicio0Name;
                    ttsManager.initQueue(textToTalk);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, unlike the timer's finishAffinity().
                finish();
            }
        });

        ImageView imageViewright = (ImageView) findViewById(R.id.right);
        imageViewright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: it stops the timer via the flags and opens the same
                // next exercise screen the countdown would.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true) == true){
                    String textToTalk = ejercicioName;
                    ttsManager.initQueue(textToTalk);
                }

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
        // Restarts the GIF whenever the activity becomes visible again, since onStop stopped it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the exit dialog and pauses the countdown and GIF.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Marks the listed device as a test device for this ad request.
        adRequestBuilder.addTestDevice(DEVICE_ID);
        AdRequest adRequest = adRequestBuilder.build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are left empty, so loading or closing an ad has no effect on the
        // workout.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }

    public void onResume() {

        super.onResume();

        // Forwards the lifecycle to the ad view. The null checks cover a layout in which
        // findViewById found no banner.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    public void onPause() {

        super.onPause();

        if (mBottomBanner != null) mBottomBanner.pause();
    }

    public void onDestroy() {

        super.onDestroy();
        // Releases the ad view when the activity is destroyed.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /*Clase para el cuadro de diálogo que permite cerrar la activity del entreno respondiendo
    * a un click en el boton atrás*/

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor, so callers only need new
         * DialogCerrarRutina(context). The close icon and the continue button just dismiss it,
         * which leaves isPaused set and the countdown stopped until the screen's own continue
         * button is pressed.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the timer on its next tick. This screen is then
                    // finished, and the routine's overview activity is started from the
                    // application context.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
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
