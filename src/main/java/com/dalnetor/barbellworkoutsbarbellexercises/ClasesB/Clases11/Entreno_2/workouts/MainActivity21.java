/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title, an animated
 * GIF read from assets and a 35-second countdown with a progress bar, plus a banner ad. One
 * countdown at a time drives the shared fields `timeRemaining`, `isPaused` and `isCanceled`. The
 * pause, info, close and share buttons set `isPaused`, and the timer cancels itself on its next
 * tick. The continue button starts a fresh timer from the last stored remaining time. When the
 * countdown ends, or the user taps next or previous, optional whistle and spoken cues play, and
 * the activity hands off to a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Checked by every countdown tick; setting it stops the active timer within about 100 ms,
     * while `timeRemaining` keeps the value from the last unpaused tick.
     */
    private boolean isPaused = false;
    /**
     * Set together with `isPaused` when leaving the screen, so a still-running timer cannot fire
     * `onCountdownFinish` and open a second pause screen.
     */
    private boolean isCanceled = false;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";
        ejercicioNext = getResources().getString(R.string.barra_m3_16);

        ImageView imageHeader = (ImageView) findViewById((R.id.image));
        imageHeader.setImageResource(R.drawable.clases_b_11);
        TextView tituloEjercicio = (TextView) findViewById((R.id.titulo));
        tituloEjercicio.setText(ejercicioName);

        // Assigned before the try block and the listeners because the field is used by them and by
        // `onStart`/`onStop`.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory for `setBytes`; if it cannot be opened, the catch
            // leaves the view without a GIF and setup continues.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Copies held in final locals so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imagenEjercicio = (ImageView) findViewById((R.id.ejer21));
        imagenEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutInfo;
        layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true ;
                // The extras are stored under plain string keys, so renaming a key here changes
                // where each value ends up.
                Intent intent = new Intent(MainActivity21 .this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The int-to-String-to-int round trip leaves `duration` at 35, in seconds; it is also the
        // divisor base for the progress math in both timers.
        int number = 35;
        String timer = String.valueOf(number);
        duration = Integer.parseInt(timer);


        ImageView buttoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing before the dialog is built means the countdown stops on its next tick
                // while the info is shown.
                isPaused = true;
                DialogInfoGiantSet mDialogInfoClases = new DialogInfoGiantSet(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*continuar*/
        ImageView buttonContinuar1 = (ImageView) findViewById(R.id.continuar);
        buttonContinuar1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local shadows the `duration` field, which is why the tick below reaches the
                // field through `MainActivity21.this.duration`; the value resumes from the last
                // tick that was not paused.
                long duration = timeRemaining; // Duración cuenta atrás en milisegundos
                // Cancelling the old timer first keeps two timers from writing the text, progress
                // and `timeRemaining` at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) { // Realiza un "tick" cada 100 milisegundos
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) // cancel if paused or canceled
                            this.cancel();
                        else {
                            // actualiza los segundos restantes
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // millisUntilFinished will have the remaining time of the timer


                            int porcentaje = (int) (millisUntilFinished / (MainActivity21.this.duration * 10));
                            progressBar.setProgress(porcentaje);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        // Cuenta atrás finalizada
                        onCountdownFinish();

                    }
                }.start(); // .start() es necesario para activar la cuenta atrás


                // Spoken cues default to on when the "voz" preference was never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String proxima = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(proxima);

                }



            }
        });


        /*pausar*/
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);

                }

                // Only the flag is set here; the running timer notices it and cancels itself on
                // its next tick.
                isPaused = true;
            }
        });

        /*anterior*/
        ImageView imgfleft = (ImageView) findViewById(R.id.left);
        imgfleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both flags are set before the hand-off so the timer cannot reach
                // `onCountdownFinish` during the transition.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String texto = ejercicioName;
                    // Announces the pause string followed by the current exercise's name, while
                    // the right button and the countdown end announce `ejercicioNext`.
                    ttsManager.initQueue(pause + texto);
                }



                Intent intent = new Intent(MainActivity21 .this, Pause_21.class);
                MainActivity21.this.startActivity(intent);
                // Passing 0 for both animations swaps screens without a transition; `finish()`
                // then drops this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        /*siguiente*/
        ImageView imgfright = (ImageView) findViewById(R.id.right);
        imgfright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String texto = ejercicioNext;
                    ttsManager.initQueue(pause + texto);
                }


                Intent intent = new Intent(MainActivity21 .this, Pause_22.class);
                MainActivity21.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        /*buttoncer*/
        ImageView buttoncer = (ImageView) findViewById(R.id.buttonClose);
        buttoncer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The close dialog is built before the pause flag is set; the tick still sees the
                // flag long before any dialog button can be tapped.
                DialogCerrarRutina mDialogCerrar = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*buttonshare*/
        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);
        buttonshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Stops the animation and pauses before handing a plain-text share intent to the
                // system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        /*tiempo*/


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar fill and drain from the opposite side, so it empties
        // in that direction as time runs out.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are registered, which is enough because no click can be
        // dispatched before `onCreate` returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Initial countdown: 35 seconds times 1000 gives 35000 ms, ticking every 100 ms.
        long duration = this.duration * 1000; // Duración cuenta atrás en milisegundos
        countDownTimer = new CountDownTimer(duration, 100) { // Realiza un "tick" cada 100 milisegundos
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled)
                    this.cancel();
                else {
                    // actualiza los segundos restantes
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished will have the remaining time of the timer
                    progressBar.setProgress((int) (millisUntilFinished / (MainActivity21.this.duration * 10)));
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Cuenta atrás finalizada
                onCountdownFinish();
            }
        }.start(); // .start() es necesario para activar la cuenta atrás






    }

    private GifImageView gifImageView;
    /**
     * Restarts the GIF whenever the activity becomes visible again, matching the stop in `onStop`.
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


    @Override
    public void onBackPressed() {

        DialogCerrarRutina mDialogCerrar = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, not milliseconds; both timers multiply or scale it themselves.
     */
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Last remaining time in milliseconds seen by an unpaused tick; the continue button restarts
     * from it, and it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Forwards the activity's resume, pause and destroy events to the banner, each guarded in case
     * the view was not set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // On Resume, call resume()
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // On Pause, call pause()
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // On Destroy, call destroy();
            mBottomBanner.destroy();
        }
    }





    /**
     * Reached only from a timer's `onFinish`, which paused or cancelled timers never get to
     * because they cancel themselves first.
     */
    private void onCountdownFinish() {
        // Forced to 0 because the last tick can leave a small nonzero value on the bar.
        progressBar.setProgress(0);

        // The whistle is controlled by the "pito" preference, which is on by default like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String siguiente = ejercicioNext;
            ttsManager.initQueue(text + siguiente);
        }






        // Ends on the same pause screen as the right button, so both paths lead to the next
        // exercise's rest.
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }



    private AdView mBottomBanner;

    /**
     * Passed to `addTestDevice` so that requests from the matching device are served as test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";  // TEST D3VICE




    /**
     * Builds a single request and loads it into the banner; the listener overrides leave both
     * callbacks empty.
     */
    private void setUpBottomBanner() {

            /* Build AdRequest for the bottom banner */
        AdRequest adMob = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adMob);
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
     * A non-static inner class, so its buttons can set `isCanceled` and call `startActivity` and
     * `finish` on the enclosing activity; the constructor builds and shows the dialog.
     */
    private class DialogCerrarRutina{


        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses it like the close and continue
            // buttons do, leaving the countdown paused until continue on the main screen is
            // tapped.
            dialog.setCancelable(true);
            // A color value of 0 is fully transparent, so only the layout's own shapes appear.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);



            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling first ensures a still-running timer cannot start a pause screen
                    // after the user chose to leave the workout.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


}
