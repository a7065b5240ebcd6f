/*
 * Runs one timed exercise screen. It shows the exercise's animated GIF from assets, a 35-second
 * countdown with a progress bar and a banner ad. The same timer callback is built twice, once for
 * the first run and once for each resume. Both copies check isPaused and isCanceled on every tick
 * and cancel themselves when either is set, first saving the remaining time in timeRemaining so
 * the continue button can start a fresh timer from it. The screen is left by the arrows, by the
 * timer ending or by confirming in the exit dialog, and spoken prompts go through the shared TTS
 * manager when the voice preference allows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Shared by the handlers, which stop its animation whenever the workout is paused or left for
     * another screen.
     */
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Length of the exercise in seconds. It sets the first timer's length (seconds times 1000) and
     * is the divisor base for the progress value.
     */
    private int duration;

    /**
     * Set by the pause, info, share and close buttons and by back; only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through the arrows or the exit dialog, so that a timer still
     * ticking cancels itself; the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last accepted millisUntilFinished and stays 0 until the first tick lands.
     */
    private long timeRemaining = 0;
    /**
     * Points at the timer currently running; the continue button cancels it and replaces it.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Stays null until late in onCreate, but click handlers only run after onCreate returns, so
     * they always find it set.
     */
    private TTSManager ttsManager = null;
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        // Used only as an extra for the detail screen.
        ejercicioVideo = "4O2HCJJOR-8";
        // Spoken after the pause prompt when the right arrow is pressed or the timer ends.
        ejercicioNext = getResources().getString(R.string.barra_m2_8);


        ImageView image =(ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        TextView name =(TextView) findViewById(R.id.titulo);
        name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset is read fully into bytes because the GIF view takes a byte array. If opening
        // fails, the empty catch leaves the view without animation and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes= IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies, so the anonymous info listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;




        ImageView detailImageView = (ImageView) findViewById(R.id.ejer22);
        detailImageView.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details stops the GIF and sets isPaused, so the running timer cancels on its
        // next tick; the user must press continue to resume.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);

            }
        });



// Recupera las preferencias del usuario desde el objeto sharedPref.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The fixed text "35" parses to 35 seconds.
        String segundos = "35";
        duration = Integer.parseInt(segundos);




        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created without a reference being kept, after the GIF and the
                // timer have been paused.
                DialogInfoClase10Entreno14 dialog = new DialogInfoClase10Entreno14(MainActivity22.this);

            }
        });


        // Find the Google AdView by ID, create an ad request and load the Ad into the banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner has to be assigned first, because setUpBottomBanner uses it at once.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanuda la cuenta atras desde el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved time. For example, paused at 20400 ms, the new timer
                // starts at 20400 and its first text shows "20".
                countDownTimer = new CountDownTimer(timeRemaining,100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 gives
                            // 50, and anything under 350 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // This is how a pause takes effect: the timer cancels itself from
                            // inside its own tick.
                            this.cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();



                //Metodo para comprobar si la variable que obtenemos de las preferencias voz=true. Si esto es asi, el TTS funciona sino believeitornot XD
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }


            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing does not cancel the timer directly; setting isPaused makes the timer's
                // next tick cancel it.
                gifImageView.stopAnimation();
                //Metodo para comprobar si la variable que obtenemos de las preferencias voz=true. Si esto es asi, el TTS funciona sino believeitornot XD

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                //Esto detiene el tiempo
                isPaused = true;


            }
        });
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Metodo para comprobar si la variable que obtenemos de las preferencias voz=true. Si esto es asi, el TTS funciona sino believeitornot XD
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(pause + next );

                }
                // The left arrow goes to Pause_22, while the right arrow and the end of the timer
                // go to Pause_23.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Passing zero for both animations switches off the transition, and finish removes
                // this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Metodo para comprobar si la variable que obtenemos de las preferencias voz=true. Si esto es asi, el TTS funciona sino believeitornot XD
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pause + next );

                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself in its own constructor, so creating it is enough.
                DialogCerrarRutina cuadrosalir = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends fixed plain text through the system chooser.
                Intent btnIntent = new Intent(Intent.ACTION_SEND);
                btnIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                btnIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                MainActivity22.this.startActivity(Intent.createChooser(btnIntent, "Share with"));
            }
        });

        // The bar and the timer text must be found before the first timer starts, because onTick
        // writes to them. Rotating by 180 degrees makes the bar drain the other way.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The length is 35 × 1000 = 35000 ms, with ticks every 100 ms, and the timer starts right
        // away.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen is shown again, for example on return from the detail
        // or share screen, even if the timer is still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it pauses and asks
        // through the exit dialog instead.
        MainActivity22.DialogCerrarRutina cuadrosalir = new MainActivity22.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called by onFinish of whichever timer is running. It empties the bar, plays the whistle and
     * speaks the next prompt if the preferences allow, then moves on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // An unset "pito" preference counts as true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(pause + next );

        }

        // Goes to the same pause screen as the right arrow.
        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Called when leaving the activity
     */
    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation. Dismissing it by any route other than exit
         * leaves the timer paused until continue is pressed.
         */
        private DialogCerrarRutina(Context contexto) {
            // Configura un nuevo dialogo con sus correspondientes caracteristicas

            final Dialog dialog = new Dialog(contexto);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, with the same paused result
            // as the close and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer from reaching onCountdownFinish while the
                    // routine screen opens.
                    isCanceled = true;
                    // Opens the routine screen; finish then removes this exercise from the back
                    // stack.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno14.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cierra el dialogo cuando hago click en el Button
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }
    /**
     * Setup the bottom banner
     */
    private void setUpBottomBanner() { // Create an ad request and load the Ad into the banner
        // Both listener callbacks are empty, so loading has no effect on the rest of the screen.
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


    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing if the banner was never found.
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
