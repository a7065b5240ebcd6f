/*
 * Shows a 60-second countdown screen for one barbell exercise, with its title, an animated GIF
 * read from the app's assets, and a banner ad. A single timer, replaced whenever the user resumes,
 * drives the countdown text and progress bar; when it reaches zero it plays a whistle and speaks
 * the exercise name (each switched by a preference), then opens MainActivity18 and clears the
 * task. The buttons and the back key share two flags, isPaused and isCanceled: the next timer tick
 * reads them and stops the timer. timeRemaining keeps the last ticked value so that continuing can
 * build a fresh timer from where the countdown stopped. The left and right arrows leave at once
 * for MainActivity17 or MainActivity18, and a close dialog can leave for Clase10ActivityEntreno8.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by the pause button, the info row, the info button, the share button, the close button
     * and the back key. The running timer only notices it on its next tick and then cancels
     * itself. Only the continue button clears it and starts a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through an arrow or the dialog's exit button, so a tick still
     * pending stops the timer instead of updating views that are going away.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was shown. It stays 0 until the first tick runs,
     * so pressing continue before any tick builds a timer that starts at 0.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned each time continue is pressed. Keeping the current instance lets the old one be
     * cancelled before the new one starts.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Same string as ejercicioName. The left arrow speaks it when moving back to the previous
        // screen.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView  titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;

        // If the asset cannot be read, the GIF view stays empty and the rest of the screen is
        // still set up.
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        // The listener below uses final copies, so the detail screen receives the values these
        // fields hold now.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping the info row freezes the GIF and the countdown before the detail screen opens.
        // Returning from it does not restart the timer; only the continue button does.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Set up BottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The default shared preferences hold the "pito" (whistle) and "voz" (voice) switches.
        // Both count as on when they have never been set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duration = "60";
        // The countdown length in seconds; startTime below becomes 60 × 1000 = 60000 ms.
        this.duration = Integer.parseInt(duration);

        //Bind the Timer Progress bar and Text

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned half a circle, so it is drawn in the reverse direction as the progress
        // value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Setup and init tts

        ttsManager = new TTSManager();
        // The TTS engine starts up here, before any timer callback or button can queue speech.
        ttsManager.init(this);

        //Setup Timer

        long startTime = this.duration * 1000;

        //info button
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        // Shows the routine info dialog and pauses the countdown. The dialog does not resume it.
        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                //con el objeto *GifImageView* detenemos el GIF
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno8(Pause_18.this);

            }
        });



        // Counts down from startTime with a 100 ms step. The first and every later tick update the
        // seconds label, the progress bar and timeRemaining.
        timer = new CountDownTimer(startTime, 100) {

            @Override
            public void onTick(long millis) {

                // The flags are checked on each tick, which is how a pause or cancel made by a
                // listener reaches the timer.
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millis / 1000));

                    // Scales the remaining time to 0–100 with duration 60: 60000 / 600 = 100 at
                    // the start, 30000 / 600 = 50 halfway, and 0 at the end.
                    int progress = (int) (millis / (Pause_18.this.duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millis;
                } else {
                    // Stops the timer without changing timeRemaining, so the value from the
                    // previous tick is what continue resumes from.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays unless the "pito" preference has been turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());

                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);


                }

                // A final tick may not land exactly on zero, so the bar is reset here.
                progressBar.setProgress(0);

                /**
                 * Aqui inicia el segundo Activity
                 * */
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);

                overridePendingTransition(0, 0); //0 for no animation
                // finishAffinity() finishes this screen and those below it with the same affinity,
                // so back from MainActivity18 does not return here.
                finishAffinity();

            }

        };

        timer.start();

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Opens the close-routine dialog and pauses the countdown. Dismissing the dialog leaves
        // the countdown paused.
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            //con el objeto *DialogCerrarRutina* desplegamos el cuadro d eopciones de cerrar rutina
                new DialogCerrarRutina(Pause_18.this);
                //con el objeto *GifImageView* detenemos el GIF
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        // Sharing pauses the countdown before the system chooser opens.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //con el objeto *GifImageView* detenemos el GIF
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Speaks the localized resume word only when voice prompts are on.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);


                }


                //con el objeto *GifImageView* iniciamos el GIF
                gifImageView.startAnimation();

                // Clearing the flags here also undoes isCanceled, so the arrow buttons' cancel
                // state does not survive a resume.
                isPaused = false;
                isCanceled = false;

                // Resuming builds a new timer from timeRemaining instead of restarting the old
                // one, which is cancelled first. isPaused and isCanceled are reset
                // first, so the new timer's first tick is not cancelled straight away.
                long startTime = timeRemaining;

                if (timer != null) {
                    timer.cancel();
                }
                // The resumed timer ticks the same way as the first one. Its onFinish speaks the
                // exercise name when voice is on, resets the bar and moves to MainActivity18.
                timer = new CountDownTimer(startTime, 100) {

                    @Override
                    public void onTick(long millis) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millis / 1000));

                            int progress = (int) (millis / (Pause_18.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millis;

                        } else {
                            this.cancel();
                        }

                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejer = ejercicioName;
                            ttsManager.initQueue(ejer);
                        }
                        progressBar.setProgress(0);



                        /**
                         * Aqui inicia el segundo Activity
                         * */
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0); //0 for no animation
                        finishAffinity();
                    }

                };

                timer.start();
            }
        });

        // Pausing only sets the flag and stops the GIF. The timer stops on its next tick, which
        // can be up to one step later.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //con el objeto *GifImageView* detenemos el GIF
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Both flags are set before the navigation, so a tick still pending cancels the
                // timer.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicio0Name;
                    ttsManager.initQueue(ejer);
                }

                /**
                 * Aqui inicia el Activity anterior
                 * */

                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                // Uses finish() rather than finishAffinity(), so only this screen is removed.
                finish();

            }
        });



        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Skips the rest of the countdown: the timer is halted and the next exercise opens
                // right away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }

                /**
                 * Aqui inicia el segundo Activity
                 * */


                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

    }




    @Override
    protected void onStart() {
        // Restarts the GIF whenever the screen becomes visible again. The countdown keeps whatever
        // paused state it had.
        super.onStart();

        //con el objeto *GifImageView* iniciamos el GIF
        gifImageView.startAnimation();

    }





    @Override
    protected void onStop() {
        // Stops the GIF while the screen is hidden. The timer is not touched here.
        super.onStop();
        //con el objeto *GifImageView* detenemos el GIF
        gifImageView.stopAnimation();

    }



    @Override
    public void onBackPressed() {
        //con el objeto *DialogCerrarRutina* desplegamos el cuadro d eopciones de cerrar rutina
        new DialogCerrarRutina(Pause_18.this);
        //con el objeto *GifImageView* detenemos el GIF
        gifImageView.stopAnimation();
        // The back key acts like the close button: the dialog appears and the countdown pauses,
        // instead of the screen closing.
        isPaused = true;
    }

    /**
     * Each instance builds, wires and shows its dialog inside the constructor. Callers only create
     * it and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes the dialog just like the
            // close icon and the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //Salir

            salir.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Marks the countdown cancelled so a pending tick stops the timer, then closes
                    // this screen and opens the workout overview.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));

                }
            });



            //No Salir

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog. The countdown stays paused until the screen's own
                    // continue button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }

    /**
     * Loads one banner request that registers DEVICE_ID as a test device. The listener's callbacks
     * are empty, so loading and closing the ad have no further effect on the screen.
     */
    private void setUpBottomBanner() {
        String adDeviceId = DEVICE_ID;
        // Create an ad request load the adView.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(adDeviceId)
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

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the AdView. The null check covers the case where the banner
        // was never bound.
        if (mBottomBanner != null) {mBottomBanner.resume();}
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {mBottomBanner.pause();}
    }

    /** Called when leaving the activity */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AdView together with the activity.
        if (mBottomBanner != null) {mBottomBanner.destroy();}
    }
}
