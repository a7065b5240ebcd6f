/*
 * Runs one timed exercise step of a workout screen: it shows the exercise title, an animated GIF
 * read from the app assets, and a 35 second countdown with a progress bar and a seconds label. The
 * fields isPaused, isCanceled and timeRemaining are shared between the buttons and the timers.
 * Buttons only set the flags, the running timer cancels itself when it sees them, and the resume
 * button starts a new timer from timeRemaining. When a countdown ends, the screen may whistle and
 * speak, then opens Pause_17; the left and right buttons jump to Pause_16 or Pause_17 instead. The
 * "voz" and "pito" preferences gate speech and the whistle, and the close dialog or a back press
 * can leave for Clase13ActivityEntreno12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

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

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Default preferences, read on every announcement for the "voz" and "pito" switches, both
     * treated as on when unset.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds, used both to start the first timer and as the divisor when
     * scaling progress.
     */
    private int duration;
    /**
     * Set by pause, info, share, close and back; any running timer stops itself on its next tick
     * while this is true, and only the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so the timer cannot fire onCountdownFinish after another screen
     * has been started.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by a tick; resume restarts from it, so a paused countdown
     * continues instead of starting over.
     */
    private long timeRemaining = 0;
    /**
     * Kept so resume can cancel the previous timer before replacing it.
     */
    private CountDownTimer countDownTimer;
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private com.google.android.gms.ads.AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Appended to the spoken text by the skip button and by onCountdownFinish; here it holds the
     * same string resource as the title.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Variables Ejercicio de Weider

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        // Asset file name, opened through getAssets at the GIF step and also passed to the detail
        // screen.
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        //Set Imagen Rutina
        ImageView foto = (ImageView) findViewById(R.id.image);
        foto.setImageResource(R.drawable.clases_b_13);
        //Set Titulo
        TextView titulo =(TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //Colocar Gif
        gifImageView = (com.felipecsl.gifimageview.library.GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into a byte array; if opening or reading throws IOException,
            // the catch is empty and the view is left without a GIF.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies let the anonymous click listener below capture these values.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView icono = (ImageView)findViewById(R.id.ejer16);
        icono.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoButton = (LinearLayout) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped after returning from the detail
                // screen until resume is pressed.
                isPaused = true;

                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed length in seconds; 35 gives a first timer of 35 * 1000 = 35000 ms.
        String valueString = "35";
        duration = Integer.parseInt(valueString);

        ImageView infoButtonClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButtonClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog object is the whole action here; the flag above stops
                // the countdown while it is open.
                DialogInfoClase13Entreno12 dialogInfoClase12Entreno12 = new DialogInfoClase13Entreno12(MainActivity16.this);
            }
        });
        // Look up the AdView as a resource and load a request.
        mBottomBanner = (com.google.android.gms.ads.AdView)this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clearing both flags before starting the new timer keeps it from cancelling
                // itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long l = timeRemaining;

                // The old timer must be cancelled explicitly: if pause and resume happen between
                // two of its ticks, the flags are already cleared again and it would keep running
                // beside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(l, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause, skip and close only set the flags, and the running timer
                        // cancels itself on its next tick, at most 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Scales remaining time to a 0 to 100 value: at 35000 ms, 35000 / (35
                            // * 10) = 100; at 17500 ms it gives 50, while the label shows 17500 /
                            // 1000 = 17.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved only while running, so a pause keeps the value from the last
                            // tick before the flag was set.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {

                    String texto0 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto0);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Speech and the flag follow the GIF stop; the timer itself ends on its next tick,
                // not here.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String texto0 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto0);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before the next screen starts, so the timer of this finishing
                // activity cannot trigger its own finish navigation.
                isCanceled = true;//este cancela el progress y el timer
                if (sharedPref.getBoolean("voz", true)) {

                    String texto0 = getResources().getString(R.string.pausa);
                    String ejercicioActual= ejercicioName;
                    // The two strings are joined with no separator, so any spacing must come from
                    // the resources.
                    String todoTexto = texto0 + ejercicioActual;
                    ttsManager.initQueue(todoTexto);
                }
                // Left goes to the previous pause screen, Pause_16, while right and the natural
                // end both go to Pause_17.
                Intent intent = new Intent(MainActivity16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing keeps this exercise screen off the back stack, and the zero transition
                // above removes the animation.
                finish();
            }
        });

        ImageView sigejer = (ImageView) findViewById(R.id.right);
        sigejer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;//este cancela el progress y el timer
                if (sharedPref.getBoolean("voz", true)) {

                    String texto0 = getResources().getString(R.string.pausa);
                    String ejercicioProximo= ejercicioNext;
                    String todoTexto = texto0 + ejercicioProximo;
                    ttsManager.initQueue(todoTexto);
                }
                Intent intent = new Intent(MainActivity16.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor builds and shows the dialog itself, so the reference is not used
                // afterward.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" +
                                "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Wraps the plain text send intent in a chooser so the user picks the target app.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it shrinks toward the other end as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The text to speech manager is created before either timer starts, so announcements from
        // resume or finish find it initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // int multiplication, then widened to long for the timer.
        long l = duration * 1000;

        // First timer, started last in onCreate so the label, bar and speech manager are already
        // assigned when it ticks.
        countDownTimer = new CountDownTimer(l, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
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

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, started here and stopped in onStop.
        gifImageView.startAnimation();
    }

    protected  void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {

        // Back press never leaves directly; it pauses and asks through the close dialog.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*Coloca el progress en cero, ejecuta el pito y pasa a la pausa siguiente*/

    private void onCountdownFinish() {
        // Resets the bar, because the last tick may have left a small non-zero value.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String texto0 = getResources().getString(R.string.pausa);
            String ejercicioProximo= ejercicioNext;
            String todoTexto = texto0 + ejercicioProximo;
            ttsManager.initQueue(todoTexto);
        }
        // Natural end of the countdown leads to the same pause screen as the skip button.
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUpBottomBanner() {
        //Create an ad request.
        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(DEVICE_ID);


        // Start loading the ad.
        com.google.android.gms.ads.AdRequest adRequest = adRequestBuilder.build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener.
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // Banner pause, resume and destroy follow the activity lifecycle; the null checks guard
        // against a layout without the banner view.
        if(mBottomBanner != null)
            mBottomBanner.resume();
    }
    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner != null)
            mBottomBanner.pause();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null)
            mBottomBanner.destroy();
    }
/**
 * Inner class, so its buttons can set isCanceled and call startActivity and finish on this
 * activity.
 */
private class DialogCerrarRutina{

    private DialogCerrarRutina(Context context){
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dismissing by back or by touching outside leaves isPaused true, so the countdown stays
        // stopped until resume.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

        ImageView buttonCerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
        Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

        buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stops the timer on its next tick so it cannot open a pause screen after the
                // routine is left.
                isCanceled = true;//este cancela el progress y el timer
                Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno12.class);
                startActivity(intent);
                dialog.dismiss();
                // The list screen is started before finish, so it is what the user sees next.
                finish();
            }
        });
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only closes the dialog; the countdown remains paused until the resume button is
                // pressed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}


}
