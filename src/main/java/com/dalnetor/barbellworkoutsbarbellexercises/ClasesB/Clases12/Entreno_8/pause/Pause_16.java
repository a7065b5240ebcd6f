/*
 * A rest screen between two exercises of a workout. It shows the coming exercise's title and its
 * GIF from assets, counts down 60 seconds, and then opens MainActivity16 and closes the screens
 * behind it. The countdown timer and the click handlers share three fields: isPaused, isCanceled
 * and timeRemaining. A handler pauses by setting a flag, and the running timer cancels itself on
 * its next tick. The Continuar button builds a new timer from the last remaining time. The bottom
 * banner ad is resumed, paused and destroyed along with the activity's own lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It sets the timer's total milliseconds and is also the divisor
     * that turns remaining milliseconds into progress.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick. When true, the running timer cancels itself, so timeRemaining keeps the
     * value from the last tick before the pause.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so any timer still running cancels
     * on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick. The Continuar handler uses it as the start of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * The current timer. Continuar cancels it and swaps in a new one, so only one timer updates
     * the views at a time.
     */
    private CountDownTimer count;
    /**
     * ejercicio0Name is only spoken when going back to the previous exercise; ejercicioName is
     * shown as the title and spoken when moving forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //FORZAR VISTA VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ESTABLECER NOMBRES, DESCRIPCION (DESC), NOMBRE DEL GIF Y IMAGEN (GIF) Y ID VIDEO (VIDEO)
        /* EJERCICIO */
        ejercicio0Name = getResources().getString(R.string.barra_m6_1);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name that is read into the GIF view and also passed to the detail screen.
        ejercicioGif = "barra_m6_7.gif";
        // Sent unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "6ziWZDfg4no";

        // NOMBRE DEL EJERCICIO
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // CARGAR GIF
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before setBytes. On IOException the view stays
        // empty and setup goes on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e){
        }

        // CARGAR IMAGEN CLASE
        ImageView sinEjer16 = findViewById(R.id.ejer16);
        sinEjer16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's alpha shape, filled with colorRojo.
        sinEjer16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // CARGAR IMAGEN RUTINA
        ImageView imagenRutina = findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_12);

        // ACCEDER A "DetailActivityClases" PARA MOSTRAR TITULO, DESCRIPCION, GIF E ID VIDEO
        final String titulo_m = ejercicioName;
        final String desc_m = ejercicioDesc;
        final String gif_m = ejercicioGif;
        final String video_m = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and pauses the countdown while the detail screen is open. Nothing
                // here resumes it; only the Continuar button restarts the timer.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_m);
                intent.putExtra("desc", desc_m);
                intent.putExtra("gif", gif_m);
                intent.putExtra("video", video_m);
                startActivity(intent);
            }
        });

        // MOSTRAR BANNER ADMOB
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // PONER MENSAJE DE PREPARARSE
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, which gives duracion = 60 * 1000 = 60000 ms further down.
        int mSpeed = Integer.parseInt("60");
        duration = mSpeed;
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar fills and drains from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        //CREAR LA CUENTA ATRAS: PREPARATE
        long duracion = duration*1000;

        // DIALOGO INFORMACION SOBRE LA CLASE
        ImageView info_clase = findViewById(R.id.buttonInfoClases);
        info_clase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the GIF and the countdown the same way as the info row does.
                isPaused = true;

                final DialogInfoClase12Entreno8 dialogo = new DialogInfoClase12Entreno8(Pause_16.this);
            }
        });

        // Counts down from 60000 ms with a tick every 100 ms.
        count = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long l) {
                // Checking the flags inside onTick is how a pause takes effect; the timer stops
                // itself from its own callback.
                if (isPaused || isCanceled) {
                    cancel();
                }

                else {
                    textView.setText(""+ l / 1000);
                    // Remaining milliseconds divided by duration*10 gives 0 to 100. For example, l
                    // = 45000 gives 45000 / 600 = 75, and a full 60000 gives 100.
                    int progres = (int) (l / (duration*10));
                    progressBar.setProgress(progres);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                // Both the "pito" and "voz" preferences default to true, so whistle and speech
                // stay on unless turned off.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String enunciado = ejercicioName;
                    ttsManager.initQueue(enunciado);
                }
                progressBar.setProgress(0);

                Intent MainActivity5 = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(MainActivity5);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so Back from MainActivity16 does not come back here.
                finishAffinity();
            }
        }.start();

        // CERRAR DENTRO DEL ENTRENAMIENTO
        ImageView btn_cerrar = findViewById(R.id.buttonClose);
        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor. The countdown is paused
                // while it is up.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // BOTON COMPARTIR
        ImageView btn_share = findViewById(R.id.buttonShare);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link through the system chooser. The countdown is paused
                // first.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // BOTON CONTINUAR
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes the GIF and the countdown. It clears both flags before building the new
                // timer; otherwise the new timer would cancel itself on its first tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Remaining time is read before the old timer is cancelled, so the new timer
                // starts where the display stopped.
                long temp = timeRemaining;

                // Cancelling the old timer keeps two timers from writing timeRemaining and the
                // progress bar at once.
                if (count != null) {
                    count.cancel();
                }
                // The resumed timer still divides by the full duration, so the bar carries on from
                // its old position. For example, resuming at 30000 ms shows 30000 / 600 = 50.
                count = new CountDownTimer(temp, 100) {
                    @Override
                    public void onTick(long cr) {
                        if (isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText("" + cr / 1000);
                            int progres1 = (int) (cr / (duration*10));
                            progressBar.setProgress(progres1);
                            timeRemaining = cr;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String enunciado = ejercicioName;
                            ttsManager.initQueue(enunciado);
                        }
                        progressBar.setProgress(0);

                        Intent MainActivity5 = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(MainActivity5);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // BOTON DE PAUSA
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sets the flag; the timer stops at its next tick, within about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        // IR AL EJERCICIO ANTERIOR
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so that the running timer cancels itself once this screen is
                // left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio1 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio1);
                }

                // Goes back to the previous exercise screen, MainActivity15.
                Intent MainActivity8 = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(MainActivity8);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finishAffinity.
                finish();
            }
        });

        // IR AL SIGUIENTE EJERCICIO
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    String title1 = ejercicioName;
                    ttsManager.initQueue(title1);
                }

                // Skips the rest of the countdown and opens MainActivity16 at once.
                Intent MainActivity8 = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(MainActivity8);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GIF animation runs only while the activity is visible and stops again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It pauses the countdown and asks for
        // confirmation through the exit dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // DIALOGO PARA CERRAR RUTINA
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside or pressing Back closes it. The countdown stays
            // paused either way.
            dialog.setCancelable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background lets the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // CREAR VISTAS DE LAS IMAGENES (ICONOS)
            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            //OPERACION AL PULSAR cerrar
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // OPERACION AL PULSAR salir
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so the countdown stops. Then this screen finishes and the
                    // workout's Clase12ActivityEntreno8 screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno8.class));
                }
            });

            // OPERACION AL PULSAR continuar
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The countdown stays paused until the screen's
                    // Continuar button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in case the banner field was never set.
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
