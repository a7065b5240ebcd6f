/*
 * Runs one timed exercise from a workout sequence. It shows the exercise title and an animated GIF
 * loaded from assets, counts down 35 seconds with a number and a progress bar, and then opens the
 * next rest screen. The pause, continue, info, detail, share and close actions all go through two
 * shared flags, isPaused and isCanceled, which the running timer checks on every tick.
 * timeRemaining keeps the last ticked time so that a resume can restart from it. The "voz" and
 * "pito" preferences gate the spoken cues and the whistle, and a bottom ad banner follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private SharedPreferences sharedPref;

    private TextView textView;
    /**
     * Length of the exercise in seconds. It sets the initial countdown length and also the scale
     * used to turn milliseconds into progress.
     */
    private int duration;
    /**
     * When true, any running timer cancels itself on its next tick. Only the continue button sets
     * it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking stops instead of updating views
     * or finishing again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled. The continue button builds its
     * new timer from this value. It starts at 0 and is written only inside onTick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;

    private GifImageView gifImageView;
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc, ejercicioNext;
    private ProgressBar progressBar;

    //ads publicidad
    private AdView mBottomBanner;
    /**
     * Added to the ad request as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        // Spoken after the "pausa" text when moving forward, either when the countdown ends or
        // when the right arrow is pressed.
        ejercicioNext = getResources().getString(R.string.barra_m3_12);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView txtTitle = (TextView) findViewById(R.id.titulo);
        txtTitle.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // The GIF comes from the assets folder as raw bytes. If the file cannot be read, the
            // IOException is swallowed and the view stays empty.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        //nos pasamos información para mostrar en DetailActivity
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView buttonEjer = (ImageView) findViewById(R.id.ejer22);
        buttonEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout botonLayout = (LinearLayout) findViewById(R.id.info);
        botonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing before the detail screen opens stops the countdown on its next tick. The
                // timer stays stopped after returning until continue is pressed.
                isPaused = true;

                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                //nos pasamos información para mostrar en DetailActivity
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationStr = "35";
        // Parses "35" into 35 seconds, giving a 35000 ms initial countdown.
        duration = Integer.parseInt(durationStr);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sets the pause flag so the countdown stops while the info dialog is in use.
                isPaused = true;

                new DialogInfoClase10Entreno18(MainActivity22.this);
            }
        });

        //Se obtiene identificadores de los banners
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //boton continuar
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared before the new timer starts, because a still-set flag
                // would make the new timer cancel itself on its first tick.
                isCanceled = false;

                if (countDownTimer != null) {
                    // Cancels the previous timer so only one timer updates the views and calls
                    // onCountdownFinish.
                    countDownTimer.cancel();
                }
                // Restarts from the stored remaining time with 100 ms ticks. For example, pausing
                // at 20400 ms resumes a 20400 ms countdown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The running timer is kept in countDownTimer; a pause is signalled through
                        // the flags and each timer cancels itself on its next tick. A resume clears
                        // both flags and cancels any timer still running first, so only one runs.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the remaining milliseconds divided by duration*10. With
                            // duration 35, 35000 ms gives 100 and 17500 ms gives 50, so the value
                            // goes from 100 down to 0.
                            int progress = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // "voz" defaults to true, so the spoken cue plays unless the preference was stored
                // as false.
                if (sharedPref.getBoolean("voz", true)){
                    //speaketext weiter
                    CharSequence resumeText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resumeText + "");
                }
            }
        });


        //boton pausar
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                //speak text pause
                if (sharedPref.getBoolean("voz", true)){
                    CharSequence pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText + "");
                }
                // Only isPaused is set, so the next tick stops the timer while timeRemaining keeps
                // its last value for the continue button.
                isPaused = true;
            }
        });


        //botones hacia atras y hacia adelante del temporizador

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags stop the old timer before this activity finishes, so it cannot tick
                // or finish after the user has navigated away.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence pauseText = getResources().getString(R.string.pausa);
                    CharSequence exerciseText = ejercicioName;
                    // Announces the current exercise name after the pause text.
                    ttsManager.initQueue(pauseText.toString() + exerciseText);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the pause screen happen
                // without a transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence pauseText = getResources().getString(R.string.pausa);
                    CharSequence nextText = ejercicioNext;
                    // Announces ejercicioNext, the same text that onCountdownFinish speaks.
                    ttsManager.initQueue(pauseText.toString() + nextText);
                }
                // The right arrow opens Pause_23, the same screen reached when the countdown ends.
                // The left arrow opens Pause_22 instead.
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        //Boton cerrar rutina
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog object shows it, because DialogCerrarRutina's constructor
                // calls show(). The local reference is not used afterwards.
                final DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it fill and drain from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are registered. Those listeners run only on clicks, which
        // come after onCreate returns, so ttsManager is set by the time they use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms for the first run. Later runs started by continue use timeRemaining
        // instead.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first timer uses the same flag check as the resumed one, so pause,
                // navigation and close all stop it the same way.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (((millisUntilFinished) / (duration * 10)));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }

    /**
     * Restarts the GIF whenever the activity becomes visible again, for example after coming back
     * from the detail screen.
     */
    protected void onStart(){
        super.onStart();

        gifImageView.startAnimation();
    }

    protected void onStop(){
        super.onStop();

        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the close dialog and pauses the countdown.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //botón cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less dialog with a transparent background. Its three buttons
         * decide whether the routine is abandoned.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog cuadroCerrarRutina = new Dialog(context);
            cuadroCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cuadroCerrarRutina.setCancelable(true);
            cuadroCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cuadroCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) cuadroCerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) cuadroCerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) cuadroCerrarRutina.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not clear isPaused, so the countdown stays stopped until the
                    // continue button is pressed.
                    cuadroCerrarRutina.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the screen as cancelled before it finishes, so a timer still running
                    // stops on its next tick.
                    isCanceled = true;
                    // Leaves the exercise and returns to the routine's activity.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
                    cuadroCerrarRutina.dismiss();
                    finish();
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuadroCerrarRutina.dismiss();
                }
            });

            cuadroCerrarRutina.show();
        }
    }

    /**
     * Called from both timers' onFinish. It plays the optional whistle and voice cue, then moves
     * to Pause_23 and closes this screen.
     */
    private void onCountdownFinish() {
        // Forces the bar to empty no matter what value the last tick left.
        progressBar.setProgress(0);
        // "pito" defaults to true, so the whistle plays unless it was turned off.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            CharSequence pauseText = getResources().getString(R.string.pausa);
            CharSequence nextText = ejercicioNext;
            ttsManager.initQueue(pauseText.toString() + nextText);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }



    //Configuración de publicidad
    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and loads it into the bottom
        // banner. The listener's callbacks do nothing.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(DEVICE_ID);
        AdRequest adRequest = adRequestBuilder.build();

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
    public void onResume() {
        super.onResume();
        // Each lifecycle hook forwards to the banner only when it was found in the layout.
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
            mBottomBanner.destroy();
        }
    }
}
