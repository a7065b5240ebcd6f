/*
 * Runs a timed rest screen before an exercise: it loads the exercise title, description and an
 * animated GIF from assets, shows a bottom ad banner and counts 60 seconds down on a text view and
 * a progress bar. Pausing works through the shared flags isPaused and isCanceled: the next timer
 * tick sees them and cancels its own timer, while timeRemaining keeps the last reported time so
 * the continue button can start a fresh timer from there. When a timer finishes, spoken cues play
 * if their preferences allow, and control passes to MainActivity19, finishing this task's
 * activities. Arrow buttons jump straight to MainActivity18 or MainActivity19. The close button
 * and back key open an exit dialog that can leave for Clase12ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity  {

    /**
     * Passed to every ad request built in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Created and initialised in onCreate; every spoken cue is queued through it, and only when
     * the "voz" preference is true or unset.
     */
    private TTSManager ttsManager = null;

    private TextView textView;
    /**
     * Spoken when the left arrow is pressed; ejercicioName is shown as the title and spoken at
     * timer end and by the right arrow.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //Contador
    private ProgressBar progressBar;

    /**
     * Countdown length in seconds; it sets the first timer's length and scales the progress value
     * on every tick.
     */
    private int duration;
    private SharedPreferences sharedPref;

    //Pausa en el contador
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the exit dialog's leave button; either flag being true makes
     * the next tick cancel its timer, and the continue button clears both.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; the continue button uses it as the new
     * timer's length, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each press of the continue button, which cancels the previous timer first.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        //Local names
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        //Local archives
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        //Titulo Ejercicio
        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);
        //Gif Ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        //Cargar el Gif desde Assets
        try {
            // Reads the whole asset into memory; if it can't be opened, the IOException is
            // swallowed and the screen carries on without the GIF bytes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}
        //Marcar el ejercicio actual
        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the icon with the red colour to mark the current exercise.
        ejer19.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        //Anuncio Inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner must be looked up before this call, which loads an ad into it.
        setUpBottomBanner();

        //Textos
        TextView textoPausa = findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);

        //Contador
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds, so millisInFuture below becomes 60 × 1000 = 60000 ms.
        this.duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long millisInFuture = this.duration * 1000;


        // Final copies so the Info click listener can capture them.
        final String title1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the running timer cancels itself on its next tick
                // and restarts only through the continue button.
                isPaused = true;
                DialogInfoClase12Entreno7 dialog = new DialogInfoClase12Entreno7(Pause_19.this);
            }
        });

        LinearLayout Info = findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen gets the title, description, GIF file name and video string as
                // extras.
                Intent DetailActivity = new Intent(Pause_19.this, DetailActivityClases.class);
                DetailActivity.putExtra("titulo", title1);
                DetailActivity.putExtra("desc", desc);
                DetailActivity.putExtra("gif", gif);
                DetailActivity.putExtra("video", video);
                startActivity(DetailActivity);
            }
        });

        // First countdown, built with millisInFuture 60000 and 100 as its second argument.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                // Once paused or canceled, this tick cancels the timer instead of updating the
                // views.
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration × 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and
                    // the value falls to 0 at the end.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                    // Guardar el tiempo restante para poder continuar tras la pausa
                    timeRemaining = millisUntilFinished;
                } else {
                    // El temporizador se ha pausado, detener el onTick
                    cancel();
                }

            }

            public void onFinish() {

                // The whistle plays when the "pito" preference is true or unset.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)) {
                    //Text to Speech
                    String text = ejercicioName;
                    // Announces the exercise name that comes next.
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity finishes this activity and the ones below it in the same task
                // after MainActivity19 is started.
                finishAffinity();
            }

        }.start();


        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the timer is paused while
                // it is open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text share through the system chooser; the countdown is paused
                // first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView buttonContinuar = (ImageView)findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Speaks the continue cue before the timer restarts.
                if (sharedPref.getBoolean("voz",true)) {
                    // Continuar
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If this is pressed before any tick has run, timeRemaining is still 0.
                long millisInFuture = timeRemaining; // tiempo restante del temporizador en milisegundos
                // This runs after the first timer has cancelled itself on its paused tick. Any
                // timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so a later pause or cancel works the same
                // way.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                            // Guardar el tiempo restante para poder continuar tras la pausa
                            timeRemaining = millisUntilFinished;
                        } else {
                            // El temporizador se ha pausado, detener el onTick
                            cancel();
                        }
                    }

                    public void onFinish() {

                        // Announces the next exercise when the resumed countdown ends.
                        if (sharedPref.getBoolean("voz",true)) {
                            //Text to Speech
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // As with the first timer, this hands over to MainActivity19 and finishes
                        // the activities below.
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView)findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    // Pausa
                    String pause = getResources().getString(R.string.sn_pause);
                    // Speaks the pause cue after the flag is set.
                    ttsManager.initQueue(pause);
                }
            }
        });

        ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so any running timer cancels itself on its next tick and
                // cannot reach onFinish after this screen has gone.
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    // Text to Speech
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike the finishAffinity call at timer
                // end.
                finish();

            }
        });

        ImageView buttonRight = (ImageView)findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    // Text to Speech
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animation is stopped while the activity is not visible.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses the countdown and asks through the exit dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads it.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect.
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
        // Forwards the lifecycle to the banner; the null check covers callbacks arriving before
        // onCreate has assigned it.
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

    /**
     * Builds, wires and shows a dialog entirely in its constructor; callers keep no reference, so
     * the dialog lives only through its own listeners.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back also dismisses it, which like closing leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // El Diseño no debe extederse por la pantalla del celular
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the timer; the user must press the continue
                    // button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled first makes any running timer cancel itself on its next
                    // tick before this screen goes.
                    isCanceled = true;
                    finish();
                    // Leaves the workout for Clase12ActivityEntreno7.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno7.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until the continue button
                    // is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }
}
