/*
 * Runs one timed exercise in a workout sequence. It shows the exercise GIF, title and tool image,
 * counts down 35 seconds with a text readout and a progress bar, and then moves on to the next
 * rest screen. Timing is shared through isPaused, isCanceled and timeRemaining: any handler that
 * pauses or leaves sets a flag, the next 100 ms tick sees it and cancels its own timer, and the
 * resume button builds a new timer from the last remaining time. Voice prompts play only when the
 * "voz" preference is on, and the end whistle only when "pito" is on; both default to true.
 * Closing goes through a confirm dialog that can return to the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;


public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds, also used as the base of the progress divisor.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Once either flag is set, the next tick cancels the running timer instead of updating the
     * views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it stays zero until the first such
     * tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that resume can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    String ejercicioName, ejercicioDesc,ejercicioGif, ejercicioVideo, ejercicioNext;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";  // poner link del ejercicio
        // Read from the same string resource as ejercicioName, so forward announcements speak this
        // exercise's title.
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        ImageView image = (ImageView)findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array. If the asset cannot be opened or
        // read, the exception is swallowed and the view stays without an image.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {


        }


        // Final copies, so the anonymous click listener below can capture them.
        final String nombre = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


         ImageView imagHerramienta = (ImageView) findViewById(R.id.ejer17);
         // PONER LA IMAGEN DE LA HERRAMIENTA EN LA POSICION #
        imagHerramienta.setImageResource(R.drawable.ic_tool_8);



         LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening details stops the GIF and sets isPaused, so the next tick cancels the countdown;
        // it stays stopped until resume is pressed after returning.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent newActivity = new Intent(MainActivity17.this, DetailActivityClases.class);
                newActivity.putExtra("titulo",nombre);
                newActivity.putExtra("desc", desc);
                newActivity.putExtra("gif", gif);
                newActivity.putExtra("video", video);
                startActivity(newActivity);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first countdown runs 35 000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, so no reference is kept here.
                new DialogInfoClase10Entreno6(MainActivity17.this);
            }
        });

        // PUBLICIDAD ABAJO
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        // ON CLICK BOTON CONTINUAR responsable contar
        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // timeRemaining is only set by ticks. If resume is pressed before the first tick,
                // or after a tick has already cancelled the timer, this starts from whatever
                // timeRemaining last held. Each press cancels the running timer before starting
                // another, so only one ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same 100 ms tick as the first timer, so a pause takes effect within
                // about a tenth of a second.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by the full duration, not by the resumed length, so the bar
                            // continues from where it stopped: 17 500 ms left out of 35 s gives
                            // 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else
                            cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);

                    // ttsManager is assigned near the end of onCreate, before any of these
                    // handlers can be clicked.
                    ttsManager.initQueue(text);
                }
            }
        });

        // BOTON PAUSA responsable pausar
      ImageView buttonPause = (ImageView) findViewById(R.id.pausa);

        // Pausing only sets the flag. The timer cancels itself on its next tick, and timeRemaining
        // keeps the value from the tick before.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        // BOTON RETROCEDER
        ImageView buttonIzquierda = (ImageView) findViewById(R.id.left);
        buttonIzquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set, so a tick that arrives before the activity is gone cancels
                // the timer rather than touching the views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(text + name);
                }
                // Goes back to Pause_17 with no transition animation, and finishes this screen so
                // it is not left on the back stack.
                Intent mainIntent = new Intent(MainActivity17.this, Pause_17.class);

                MainActivity17.this.startActivity(mainIntent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        //******* BOTON AVANZAR
        ImageView buttonDerecha = (ImageView) findViewById(R.id.right);
        buttonDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Mirrors the back button but opens Pause_18 and announces ejercicioNext, the same
                // target as when the countdown runs out.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text + name);
                }
                Intent mainIntent = new Intent(MainActivity17.this, Pause_18.class);

                MainActivity17.this.startActivity(mainIntent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        //**************   BOTON ON CLICK BOTON CERRAR DIALOG CERRAR RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Shows the exit confirmation and pauses; the countdown stays stopped unless the
               // user exits or presses resume.
               new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // BOTON SHARE
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });






        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated half a turn so the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // TTSManager must be initialised with this activity before initQueue is called from any
        // handler or from onCountdownFinish.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        int totalDuration = duration * 1000;
        // The first countdown starts as soon as onCreate runs, with no press of resume.
        countDownTimer = new CountDownTimer(totalDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34 999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Hands over to the shared end-of-exercise step, the same one the resumed timer
                // uses.
                onCountdownFinish();
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF animation follows visibility here; the pause flags and the timer are left
        // as they are.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // The back key does not leave directly; it opens the confirm dialog and pauses the
        // countdown.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }




    /**
     * Runs when a countdown completes. It zeroes the bar, whistles if "pito" is on and announces
     * the next exercise if "voz" is on, then replaces this screen with Pause_18 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());


        if (sharedPref.getBoolean("voz", true)) {


            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text + name);

        }

        Intent mainIntent = new Intent(MainActivity17.this, Pause_18.class);

        MainActivity17.this.startActivity(mainIntent);
        MainActivity17.this.overridePendingTransition(0, 0);
        MainActivity17.this.finish();

    }

    /**
     * Sets up the ad view at the bottom of the activity
     */
    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device, then loads it into the
        // bottom banner.
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(mAdRequest);

        // Both callbacks are empty, so loading or closing an ad has no effect on the workout.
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
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the banner so it pauses, resumes and is destroyed
        // along with the screen.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Confirm-exit dialog. The constructor builds and shows it, and its buttons act directly on
     * the enclosing activity's flags and lifecycle.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            //SE CREA DIALOG
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, it can be dismissed with back or an outside touch, which leaves
            // the countdown paused just as the close and continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // BOTON CERRAR DIALOG
            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Closing only dismisses the dialog; isPaused, set by the caller, stays true, so the
            // timer resumes only through the resume button.
            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting marks the timer as cancelled and opens the routine screen.
                    isCanceled = true;
                    // Opens the routine screen, then dismisses the dialog before finishing so it
                    // is not left attached to a closing window.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno6.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
