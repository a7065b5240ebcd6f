/*
 * Runs a 60-second rest countdown before an exercise, showing its animated gif, title, a progress
 * bar and a bottom ad banner. When the countdown runs out it plays an optional whistle, speaks the
 * exercise name, opens MainActivity19 and closes every activity below it in the task. The
 * listeners and the timer share three fields: isPaused, isCanceled and timeRemaining. A button
 * sets a flag, and the running timer sees it on its next tick and cancels itself, leaving
 * timeRemaining at the last value shown. The continue button then builds a new timer from that
 * value. The left and right arrows leave early for MainActivity18 or MainActivity19, and the close
 * button and Back open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private TextView textView;
    private int duration;// en segundos//
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate; every spoken message goes through initQueue, and each
     * call site first checks the "voz" preference, which defaults to true.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and Back, and read only inside onTick, so the countdown
     * stops at the next tick (within about 100 ms) rather than at the moment of the tap.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button. Like isPaused it only acts in onTick,
     * and the continue button clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Holds the millisUntilFinished of the last tick that updated the screen, and the continue
     * button restarts from it. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each continue tap, so it always refers to the timer started last.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken when going back to the previous exercise, while ejercicioName is
     * shown as the title and spoken when moving on.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// quedarse en vertical//
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // nombre de los ejercicios entrenameinto actual//
        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        // poner el nombre del ejercicio en la parte superior de la ventana //
        TextView texto_titulo= (TextView) findViewById(R.id.titulo);
        texto_titulo.setText(ejercicioName);

        //imagen que pendra durante la cuenta atras de pausa//
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try{
            // Reads the whole gif asset into memory. On an IOException the view gets no bytes and
            // shows no animation, but the rest of the setup still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch(IOException ignored){}

        /* poner el icono del entrenamiento en rojo en la parte superior derecha */
        ImageView ejer_image = (ImageView) findViewById(R.id.ejer19);
        ejer_image.setImageResource(R.drawable.ic_ejercicios);
        ejer_image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // poner icono del entrenamiento a la izquierda al lado del nombre del ejercicio//
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous info listener can capture the values taken at this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout button_info = (LinearLayout) findViewById(R.id.info);
        button_info.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {
                gifImageView.stopAnimation();
                // Pausing before the detail screen opens keeps the countdown from finishing and
                // navigating away underneath it. Coming back does not resume the timer; the user
                // has to tap continue.
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        // banner en la parte baja para anuncios//
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /* poner el texto "pausa" al lado del temporizador  */
        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);// Nuevo valor de texto//

        /* varialbe de duracion y tipo de pausa  */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; sharedPref only supplies the "pito" and "voz"
        // switches.
        duration = Integer.parseInt("60");

        // variable progeressbar para el timer//
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn, so the bar is drawn mirrored as its progress falls.
        progressBar.setRotation(180);

        // varialbe textview para el timer//
        textView = (TextView) findViewById(R.id.timer);

        // metodo necesario para que el texto de voz funcione//
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, worked out in int and then widened to long.
        final long initialTime = duration * 1000;

        // poner en el boton para el info de la clase el dialogo //
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno5 dialogInfo = new DialogInfoClase10Entreno5(Pause_19.this);
            }
        });

        // metodo para iniciar el timer//
        countDownTimer = new CountDownTimer(initialTime, 100) {

            public void onTick(long millisUntilFinished) {

                // Cancelling from inside the tick stops this timer for good; resuming always means
                // building a new one.
                if(isPaused || isCanceled) {
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 = 600 gives a 0–100 scale: 60000 ms gives 100 and 30000 ms
                    // gives 50. The seconds text uses integer division, so 29950 ms shows 29.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Stored only on ticks that updated the screen, so a resumed countdown starts
                    // from the value the user last saw.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // efecto de sonido del pito-whitle//
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());}

                // texto de voz antes de finalizar el temporizador//
                if(sharedPref.getBoolean("voz", true)) {
                    String not = ejercicioName;
                    ttsManager.initQueue(not);
                }

                // progreso a cer en la barra de tiempo cuando demore la cuenta//
                progressBar.setProgress(0);

                // pass / next to next exercise in routine //
                Intent intent;
                intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);// evita que se mueva de posicion//
                // Unlike the arrow buttons, which only finish this screen, this clears every
                // activity below it in the task, so Back from the next exercise cannot return to
                // this rest screen.
                finishAffinity(); // cerrar todo lo anterior//
            }
        }.start();

        /* poner listener al buttonClose = boton para cerrar el entrenamiento  */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor. The flag set below keeps
                // the countdown from finishing while the dialog is open.
                DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /* poner listener al buttonShare = boton compartir */
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of the app's store link through a system chooser; the countdown
                // is paused first.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent,"Share with"));
            }
        });

        /* poner listener a la imagen de continuar */
        ImageView button_continuar = (ImageView) findViewById(R.id.continuar);
        button_continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {

                if(sharedPref.getBoolean("voz", true)) {
                    // Announces the resume before the new timer starts.
                    String not =  getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(not);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer runs only for the time that was left. If no tick has run yet this
                // is 0.
                long initial = timeRemaining;

                // Cancelling the old timer keeps two timers from counting down at once and both
                // opening the next exercise.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(initial, 100) {
                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still scaled by the full duration, so the bar carries on from where
                            // it stopped. For example, resuming at 25000 ms shows 41.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        String not = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(not);
                        }

                        // progreso a cer en la barra de tiempo cuando demore la cuenta //
                        progressBar.setProgress(0);

                        Intent intent;
                        // Same hand-off as the first timer's finish: open the next exercise and
                        // clear the task beneath it.
                        intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /* poner el evento al boton de pausa = detener la cuenta con texto de voz */
        ImageView button_pausa = (ImageView) findViewById(R.id.pausa);
        button_pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick and keeps
                // timeRemaining for the continue button.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String not =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(not);
                }
            }
        });

        /* poner el evento al boton de left = atras en el entrenamiento */
        ImageView button_left = (ImageView) findViewById(R.id.left);
        button_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                // Setting both flags makes the running timer cancel on its next tick, so it cannot
                // reach its finish step and open another screen after this one has left.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String not =  ejercicio0Name;
                    ttsManager.initQueue(not);
                }

                Intent intent;
                // Goes back to the previous exercise screen and finishes only this activity.
                intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);// evita que se mueva de posicion//
                finish();
            }
        });

        /* poner el evento al boton de right = siguiente ejercicio */
        ImageView button_right = (ImageView) findViewById(R.id.right);
        button_right.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String not = ejercicioName;
                    ttsManager.initQueue(not);
                }

                Intent intent;
                // Skips the rest of the countdown and goes straight to the exercise screen.
                intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the screen becomes visible again. The countdown is not
        // restarted here; if it was paused it stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the gif while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit dialog and pauses the countdown, as
        // the close button does.
        DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the exit dialog entirely in its constructor, so creating an instance
     * is enough to display it.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina (final Context context)
        {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with Back or a tap outside, and it then
            // leaves the countdown paused just like the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Marks the timer as cancelled before finishing, so a tick that arrives during
                    // teardown stops it instead of updating views or moving on.
                    isCanceled = true;

                    finish();

                    Intent intent = new Intent(getApplicationContext(),
                            Clase10ActivityEntreno5.class);
                    // Opens the workout's overview screen in place of the closed rest screen.
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only closes the dialog. Because isPaused is still true, the countdown stays
                    // stopped until the continue button on the screen is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // poner anuncio//
    private void setUpBottomBanner(){
        // Builds an ad request that registers DEVICE_ID as a test device and loads it into the
        // bottom banner.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(String.valueOf(Pause_19.DEVICE_ID))
                .build();
        mBottomBanner.loadAd(request);//requesting the ad//
        // Both callbacks are empty, so the banner's load and close events trigger nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });

    }

    // metodos para que el anuncio se reanude, pause, destroy//
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback is passed on to the banner so it resumes, pauses and is
        // destroyed along with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is in the background.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
