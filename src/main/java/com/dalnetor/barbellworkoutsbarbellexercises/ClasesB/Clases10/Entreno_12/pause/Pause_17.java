/*
 * Runs a 60-second "get ready" countdown before an exercise. The screen shows the exercise's
 * title, an animated gif loaded from assets and an ad banner, and can speak cues aloud. When the
 * countdown ends, it moves on to MainActivity17. Pause, info, share, close and back set isPaused,
 * and left, right and the exit dialog also set isCanceled; each timer tick checks these flags and
 * cancels its own timer once either is set. Continue clears both flags and builds a new timer from
 * timeRemaining, the last value a tick recorded.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from a device with this id are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Set by pause, info, share, close, back, left and right, and cleared only by Continue, so the
     * countdown stays stopped until the user presses Continue.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the dialog's exit button, and cleared by Continue; a tick that sees
     * it set cancels its timer.
     */
    private boolean isCanceled = false;
    /**
     * Holds the millisUntilFinished of the last tick that ran while not paused, and is what
     * Continue restarts from; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private GifImageView gifImageView;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * ejercicio0Name is spoken when going back with the left button, and ejercicioName when moving
     * forward or when the countdown ends; here both are read from the same string resource.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView etiqueta_nombre = findViewById(R.id.titulo);
        etiqueta_nombre.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole gif is read into memory from the app's assets and handed to the view as
            // bytes before the animation starts.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imagen_ejercicios = findViewById(R.id.ejer17);
        imagen_ejercicios.setImageResource(R.drawable.ic_ejercicios);
        int colorCaro;
        colorCaro = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        // SRC_IN keeps the icon's shape and paints its visible pixels in the red colour.
        imagen_ejercicios.setColorFilter(colorCaro, PorterDuff.Mode.SRC_IN);

        ImageView imagen_ejercicio = findViewById(R.id.image);
        imagen_ejercicio.setImageResource(R.drawable.clases_b_10);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opens the detail screen with the exercise's title, description, gif name and video id as
        // extras. It pauses first, and nothing restarts the timer on return, so Continue is needed
        // to resume.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent go = new Intent(Pause_17.this,
                        DetailActivityClases.class);

                go.putExtra("titulo", titulo);
                go.putExtra("desc", desc);
                go.putExtra("gif", gif);
                go.putExtra("video", video);

                startActivity(go);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        // The keys read here are "pito", which turns the whistle on, and "voz", which turns spoken
        // cues on; both count as true when they were never stored.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duracion
        String valorStr = "60";
        duration = Integer.parseInt(valorStr);
        //Barra
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips it, so the draining progress shrinks from the
        // opposite side.
        progressBar.setRotation(180);
        //Contador
        textView = findViewById(R.id.timer);
        //Inicia voz
        ttsManager = new TTSManager();
        // Set up here, before any timer or button can call initQueue.
        ttsManager.init(this);

        int duracion = duration * 1000;

        //BUTTON INFO
        final ImageView boton_info = findViewById(R.id.buttonInfoClases);
        boton_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno12(Pause_17.this);
            }
        });

        // Ticks every 100 ms for the full 60000 ms.
        countDownTimer = new CountDownTimer(duracion, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing works by the next tick noticing a flag and calling cancel(), so the
                // countdown stops within about one tick interval, and timeRemaining keeps the
                // value from the tick before.
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 (600 here) maps the remaining time onto 0 to 100:
                    // 60000 gives 100 and 30000 gives 50.
                    int procentaje = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(procentaje);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
                           }

            public void onFinish() {

            // The whistle plays when "pito" is on, and then the exercise name is spoken when "voz"
            // is on.
            if(sharedPref.getBoolean("pito", true)) {
                SoundPool.playWhistle(getApplicationContext());
            }
            if(sharedPref.getBoolean("voz", true)) {
                ttsManager.initQueue(ejercicioName);
            }
            progressBar.setProgress(0);
            Intent in = new Intent(Pause_17.this, MainActivity17.class);
            startActivity(in);
            overridePendingTransition(0, 0);
            // finishAffinity closes this activity and the ones below it in its task that share its
            // affinity, leaving MainActivity17 as the screen in front.
            finishAffinity();

            }
        };
        // Starts as soon as the screen is created, without waiting for a button press.
        countDownTimer.start();

        //BUTTON CLOSE
        final ImageView boton_close = findViewById(R.id.buttonClose);
        boton_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog, and setting isPaused stops the countdown on its next tick
                // while the dialog is open.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BUTTON SHARE
        final ImageView boton_share = findViewById(R.id.buttonShare);
        boton_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text message through the system chooser; the countdown stays
                // paused afterwards.
                Intent in = new Intent(Intent.ACTION_SEND);
                in.setType("text/plain");
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                in.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(in, "Share with"));
            }
        });

        //BUTTON CONTINUAR
        final ImageView boton_continuar = (ImageView) findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume phrase when "voz" is on, before the countdown restarts.
                if(sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If Continue is pressed before any tick recorded a value, this is 0 and the new
                // timer has no time left to count.
                long duracion = timeRemaining;

                // Each Continue press starts a new timer. The timer started before is cancelled
                // first, so only one timer runs at a time.
                countDownTimer.cancel();
                // The new timer uses the same duration-based divisor, so the bar picks up where it
                // stopped: for example, 42000 ms left gives 70.
                countDownTimer = new CountDownTimer(duracion, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int procentaje = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(procentaje);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // This finish path plays no whistle; it speaks the name when "voz" is on and
                    // then goes to MainActivity17 as the first timer does.
                    public void onFinish() {

                        if(sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent in = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(in);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                countDownTimer.start();

            }
        });

        //BUTTON PAUSA
        final ImageView boton_pausa = findViewById(R.id.pausa);
        boton_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the gif and sets the flag the running timer checks, then speaks the pause
                // phrase when "voz" is on.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });

        //BUTTON LEFT
        final ImageView boton_left = findViewById(R.id.left);
        boton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick after this
                // screen leaves. finish() closes only this activity before showing MainActivity16.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent l16 = new Intent(Pause_17.this,MainActivity16.class);
                startActivity(l16);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //BUTTON RIGHT
        final ImageView boton_right = findViewById(R.id.right);
        boton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same as the left button, but it moves forward to MainActivity17.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }
                Intent r17 = new Intent(Pause_17.this,MainActivity17.class);
                startActivity(r17);
                overridePendingTransition(0,0);
                finish();
            }
        });  
    }

    /**
     * Its constructor builds and shows the dialog; callers create an instance and never keep it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss the dialog, which leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
                    // Marks the run as cancelled so a live timer stops, then closes this screen
                    // and opens Clase10ActivityEntreno12.
                    isCanceled = true;

                    finish();

                    Intent go = new Intent(getApplicationContext(),
                            Clase10ActivityEntreno12.class);
                    startActivity(go);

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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif each time the activity becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: back opens the exit dialog and pauses the countdown
        // instead of leaving the screen.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Administracion de los anuncios
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        // The listener set next has empty callbacks, so ad events change nothing on this screen.
        mBottomBanner.loadAd(adRequest);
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
        // Forwards the activity's lifecycle to the banner, which is needed so the banner pauses,
        // resumes and is destroyed along with the screen.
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
