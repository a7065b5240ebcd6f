/*
 * Runs a 60-second rest countdown before one fixed barbell exercise, showing its name, GIF and a
 * progress bar, then opens the next exercise screen when time runs out. One timer thread of
 * control is shared through the isPaused, isCanceled and timeRemaining fields: the pause, info,
 * share, close and back actions set isPaused, and the next tick sees the flag and cancels the
 * timer. The continue button then builds a fresh timer from the last saved remaining time. The
 * previous and next arrows set both flags and leave at once. An ad banner is loaded in onCreate
 * and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity{

    /**
     * Exercise texts read from resources in onCreate, passed to the detail screen and spoken by
     * text to speech; the video value is only forwarded as an extra.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private GifImageView gifImageView;
    /**
     * Created and initialised in onCreate, then used by every voice announcement through
     * initQueue.
     */
    private TTSManager ttsManager = null;

    private TextView textView;
    private ProgressBar progressBar;

    private SharedPreferences sharedPref;
    private int duration;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Checked on every timer tick: when either is true, the tick cancels the timer instead of
     * updating the display, so setting a flag stops the countdown within about one 100 ms tick.
     */
    private boolean isPaused = false,isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0L;
    /**
     * Holds the active timer so the continue button can cancel it before replacing it with a new
     * one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is locked to portrait, so rotation does not recreate the activity and restart
        // the countdown from 60.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // obtenemos los string a pasar entre las activitys
        {
            ejercicio0Name = getResources().getString(R.string.barra_m6_8);

            //nombre del ejercicio
            ejercicioName = getResources().getString(R.string.barra_m6_8);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
            ejercicioGif = "barra_m6_8.gif";
            ejercicioVideo = "w8tq3-9aLWc";

            ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        }

        // aqui elegimos el drawable para el GifImageView de esta activity
        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the IOException is swallowed and the screen works
        // without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // sin gif se sigue sin animación
        }

        // color y drawable para el estado actual del ejercicio
        ImageView ejerActual = findViewById(R.id.ejer24);
        // Tints the icon for this position in the routine's exercise strip red so the current step
        // stands out.
        ejerActual.setImageResource(R.drawable.ic_ejercicios);
        ejerActual.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //imagenes de la rutina
        ImageView imgRutina = findViewById(R.id.image);
        imgRutina.setImageResource(R.drawable.clases_b_13);

        // botón para dar mas información sobre el ejercicio
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it stays stopped after returning until
        // the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent nuevoform = new Intent(Pause_24.this, DetailActivityClases.class);
                nuevoform.putExtra("titulo", titu);
                nuevoform.putExtra("desc", des);
                nuevoform.putExtra("gif", g);
                nuevoform.putExtra("video", v);
                startActivity(nuevoform);
            }
        });

        //creo el banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // se muestra un string adicional en el centro (FOOTING,CALENTAMIENTO O DESCANSO);
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Read when sounds play, using the "pito" whistle and "voz" voice keys, both defaulting to
        // on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // tiempo de preparación
        String tiempo_preparación = "60";
        // The rest length is fixed at 60 seconds, so the timer below runs for 60 * 1000 = 60000
        // ms.
        duration = Integer.parseInt(tiempo_preparación);

        // ajuste de la barra de progreso
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the value
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // inicio de text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duracion de la cuenta atras
         final long countDownTime = duration * 1000;

        //info ejercicio
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                 new DialogInfoClase13Entreno4(Pause_24.this);
            }
        });

        //countdown
        countDownTimer = new CountDownTimer(countDownTime, 100L)
        {

            // Ticks are requested every 100 ms; only unpaused, uncanceled ticks update the text
            // and the saved remaining time.
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled)
                {
                    // Integer division shows whole seconds, for example 59900 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 = 600 maps the remaining time onto values from 100
                    // down to 0: 60000 ms gives 100, 30000 ms gives 50, 599 ms gives 0.
                    int progress = (int)(millisUntilFinished /(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else cancel();
            }

            // Reached only when the full time runs out, because a canceled timer does not finish;
            // it plays the whistle and names the exercise if each is enabled, then moves on.
            @Override
            public void onFinish() {
                //sonido
                if(sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //voz
                if(sharedPref.getBoolean("voz", true)){
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }

                progressBar.setProgress(0);
                Intent nuevoform = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(nuevoform);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity together with the activities below it in the
                // task, so the next exercise screen stays on top.
                finishAffinity();
            }
        }.start();

        //boton cerrar
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon opens the same exit dialog as the back key and stops the
                // countdown while it is shown.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // boton de comparticion
                ImageView buttonShare = findViewById(R.id.buttonShare);
        // Sharing also pauses the countdown before the chooser opens.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // botón de continuar
        ImageView buttonContinuar = findViewById(R.id.continuar);
        // Restarts the countdown by replacing the stopped timer with a new one built from the
        // saved remaining time.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //voz resume o continue
                if(sharedPref.getBoolean("voz", true)){
                    String nombre = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombre);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The value is copied before the old timer is canceled, so that it keeps the time
                // from the last tick that ran.
                long readTimeRemaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, so progress keeps running from
                // where it stopped. For example, 42000 ms left resumes at 70.
                countDownTimer = new CountDownTimer(readTimeRemaining, 100L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int)(millisUntilFinished /(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else cancel();

                    }

                    @Override
                    public void onFinish() {
                        // When this resumed timer runs out, it only speaks the exercise name when
                        // voice is on, then opens the same next screen.
                        String nombre = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(nombre);
                        }

                        progressBar.setProgress(0);
                        Intent nuevoform = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(nuevoform);
                        overridePendingTransition(0,0);
                        finishAffinity();

                    }
                }.start();
            }
        });


        //boton pausa
        ImageView pausa = findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF; the timer cancels itself on its next tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                //voz pause
                if(sharedPref.getBoolean("voz", true)){
                    String nombre = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombre);
                }

            }
        });

        //previous
        ImageView cambLeft = findViewById(R.id.left);
        cambLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting isCanceled as well makes any later tick cancel the timer, even if a
                // resume had cleared the pause flag.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String nomEjeActual = ejercicio0Name;
                    ttsManager.initQueue(nomEjeActual);
                }
                Intent nuevoform = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(nuevoform);
                overridePendingTransition(0,0);
                // Unlike the timer's finish, only this activity is finished, so the activities
                // below it stay in the back stack.
                finish();
            }
        });

        //next
        ImageView cambRight = findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to the next exercise screen.
        cambRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String nomEjeSig = ejercicioName;
                    ttsManager.initQueue(nomEjeSig);
                }
                Intent nuevoform = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(nuevoform);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, since onStop stops it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly: it shows the exit dialog and stops the countdown.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog entirely in its constructor, so creating an instance is
     * enough to display it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or an outside tap, which leaves the
            // countdown stopped just like the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled first, so a timer still running cannot reach onFinish and
            // open the next exercise.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    finish();
                    // The routine overview screen is started after finish, so it replaces this
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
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

    /**
     * Requests a banner ad, marking the DEVICE_ID device as a test device; the listener callbacks
     * do nothing.
     */
    private void setUpBottomBanner() {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener(){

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
        // Each banner lifecycle call is guarded by a null check, since the banner view is only
        // looked up in onCreate.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

}
