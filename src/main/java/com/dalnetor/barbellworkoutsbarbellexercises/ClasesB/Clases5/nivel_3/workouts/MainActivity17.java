/*
 * Runs one timed giant-set exercise screen: it shows the exercise title and its animated GIF,
 * counts down 35 seconds on a text view and a reversed progress bar, and can speak cues through
 * text-to-speech. Every timer created here shares three fields: isPaused, isCanceled and
 * timeRemaining. Buttons only flip the flags, and the running timer cancels itself on its next
 * tick. Resuming builds a fresh timer from timeRemaining. Finishing the count, or tapping right,
 * opens Pause_18; tapping left opens Pause_17. A close dialog can return to Clase5ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Created at the end of onCreate, after the click listeners are installed; those listeners
     * only call it later, on a tap.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every action that leaves or interrupts the countdown; a timer's onTick reads it and
     * cancels itself instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; the resume button clears it along with isPaused before it
     * starts a new timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display; the resume button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value in each tick.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;

    /*########################## INICIO ANUNCIOS ########################## */
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Exercise data used for the title, the GIF asset, the detail screen extras and the spoken
        // cues.
        ejercicioName = getResources().getString(R.string.barra_m8_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_4);
        ejercicioGif = "barra_m8_4.gif";
        ejercicioVideo = "MN_4wRthxnE";
        ejercicioNext = getResources().getString(R.string.barra_m8_10);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);
        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

    /*### INICIO DE CONFIGURACION DE GIF###*/

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory, because the view is fed raw bytes. If the
            // asset cannot be read, the exception is swallowed and the rest of the screen is still
            // set up.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

    /*### FIN DE CONFIGURACION DE GIF###*/

        final String titu = ejercicioName;
        // Final copies so that the info click handler can send them as extras to the detail
        // screen.
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img17 = (ImageView) findViewById(R.id.ejer17);
        img17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is shown; it stays stopped until the
                // resume button is tapped.
                isPaused = true;
                Intent go_detail = new Intent(MainActivity17.this, DetailActivityClases.class);
                go_detail.putExtra("titulo", titu);
                go_detail.putExtra("desc", des);
                go_detail.putExtra("gif", gif);
                go_detail.putExtra("video", video);
                startActivity(go_detail);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String durations = "35";
        // Fixed at 35 seconds. The initial timer runs for duration * 1000 = 35000 ms.
        duration = Integer.parseInt(durations);

        final ImageView buttonInfoGiantSet  = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoGiantSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Pauses the countdown while the giant-set info dialog is open.
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        /*########################## INICIO ANUNCIOS ########################## */
        setUpBottomBanner();

        final ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Clears both flags before the new timer starts; otherwise its first tick would
                // see isPaused and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer resumes from timeRemaining, the value saved on the last tick before
                // the pause. Any timer still running is cancelled first, so only this one drives
                // the display.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divisor is duration * 10 = 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and the value falls toward 0.
                            int value = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                // The "voz" preference defaults to true, so the cue is spoken unless the user
                // turned voice off.
                if(sharedPref.getBoolean("voz",true)){
                    String nex = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nex);
                }
            }
        });

        final ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Pausing only sets the flag. The running timer cancels itself on its next tick,
                // and timeRemaining keeps the last displayed value for resuming.
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        final ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Both flags are set, so the old timer cancels itself instead of updating the
                // views of this finishing activity.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Speaks the pause cue joined to this exercise's name, because left leads to
                    // Pause_17.
                    ttsManager.initQueue(pausa + next);
                }

                Intent pause = new Intent(MainActivity17.this,Pause_17.class);
                MainActivity17.this.startActivity(pause);
                // Passing 0, 0 disables the transition animation; finish() keeps this screen out
                // of the back stack.
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // Announces the next exercise, matching the Pause_18 screen that the timer's
                    // end also opens.
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);
                }

                Intent next = new Intent(MainActivity17.this,Pause_18.class);
                MainActivity17.this.startActivity(next);
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        /////////////////////////////////////////Boton Close////////////////////////////////////////
        ImageView buttoncload = (ImageView) findViewById(R.id.buttonClose);
        buttoncload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The countdown pauses underneath,
                // and dismissing the dialog does not resume it.
                MainActivity17.DialogCerrarRutina dialogCerrarrutina = new MainActivity17.DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /////////////////////////////////////////Boton Compartir///////////////////////////////////
        ImageView buttonShare  = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                // Shares the app's store page as plain text through the system chooser.
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });

    /*######################## INICIO TIMER ####################### */

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain in the opposite direction as the value drops
        // from 100.
        progressBar.setRotation(180);
        // Assigned here, after the listeners above are set up; the tick handlers that use these
        // views only run after onCreate returns.
        textView=(TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds to milliseconds: 35 * 1000 = 35000.
        int ms = duration * 1000;

        // Initial timer, with 100 ms between ticks. It has the same tick logic as the resume
        // timer, so pause and resume behave alike.
        countDownTimer = new CountDownTimer(ms, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int value = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(value);
                    // Saved on every visible tick, so a pause loses at most the time since the
                    // last tick.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

/*#################################ANIMACION GIF#########################################*/

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, paired with the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

/*#################################ON COUNT DOWN#########################################*/

    @Override
    public void onBackPressed() {
        // Does not call super, so Back opens the close dialog and pauses the countdown instead of
        // leaving the screen.
        DialogCerrarRutina dialogCerrarrutina= new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {

        // Sets the bar to 0 explicitly, because the last tick can leave a small nonzero value.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is false; it defaults to true.
        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz",true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            // The cue is the pause text concatenated with the next exercise's name.
            ttsManager.initQueue(pausa+next);
        }
        Intent next = new Intent(MainActivity17.this,Pause_18.class);
        MainActivity17.this.startActivity(next);
        MainActivity17.this.overridePendingTransition(0, 0);
        // Finishing removes this exercise from the back stack, so Back on the pause screen does
        // not return here.
        finish();
    }

/*#################################INICIO SETUP Y FLUJO ANUNCIOS#########################################*/

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect on the screen.
        mBottomBanner.setAdListener(new AdListener(){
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
        // The null check guards the lifecycle calls in case the banner view was not found.
        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the banner: resume here, pause in onPause,
            // destroy in onDestroy.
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

    /*#################################CUADRO DIALOGO CERRAR RUTINA#################################### */

    private class DialogCerrarRutina{

        /**
         * Builds and shows the exit-confirmation dialog from its constructor; callers keep no
         * reference to it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog closes on Back, leaving the countdown paused.
            dialog.setCancelable(true);  //to close DIALOG-BOX on BACK press.
            // A transparent window background lets the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag makes any running timer cancel itself on its next tick, so
                    // its onFinish does not open Pause_18 after the user exits.
                    isCanceled = true;
                    // Returns to the level's workout list, then finishes this activity.
                    Intent cerrar = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                    startActivity(cerrar);
                    dialog.dismiss();
                    finish();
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
