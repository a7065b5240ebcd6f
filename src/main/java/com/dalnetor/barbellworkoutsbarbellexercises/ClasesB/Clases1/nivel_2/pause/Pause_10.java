package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Ten-second "get ready" screen shown before MainActivity10; on finish or skip it moves forward,
 * and the left arrow goes back to MainActivity9.
 */
public class Pause_10 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioVideo,ejercicioGif;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation does not recreate the activity and start a second
        // timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //Nombre Ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m1_4);
        // This name is both the title here and what the voice reads when moving to the next
        // exercise; ejercicio0Name is read only when going back.
        ejercicioName = getResources().getString(R.string.barra_m1_7);

        //Datos del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";

        //Nombre Ejercicio
        TextView cuadro_nombre_ejer = findViewById(R.id.titulo);
        cuadro_nombre_ejer.setText(ejercicioName);

        //Mostrar gifImageView
        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be opened, the view stays empty and the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        //Siguiente
        ImageView ejer10 = findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_ejercicios);
        ejer10.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen Ejercicio
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_01);

        //Ir a Info Ejercicios
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =  ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout ejerc = findViewById(R.id.info);
        ejerc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        ////////////////////////////////////// Anuncios ADMOB //////////////////////////////////////////////////////
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Titulo Descanso
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Sonido and Voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_10.this);

        //Descanso
        duration = Integer.parseInt("10");

        //Barra Progreso
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, fed the remaining time, visually drains in the other
        // direction.
        progressBar.setRotation(180);
        //Numero Encima Barra Progreso
        textView = findViewById(R.id.timer);

        //TextoVoz
        ttsManager = new TTSManager();
        ttsManager.init(Pause_10.this);

        // For 10 seconds this gives 10000 ms; the tick below runs every 100 ms.
        long milliseconds = (long) duration * 1000;
        ////////////////////////////////////// Descripcion de Ejercicios ///////////////////////////////////////////////
        ImageView buttonInfoTraining = findViewById(R.id.buttonInfoClases);
        buttonInfoTraining.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_10.this);
            }
        });
        //Descanso
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !(isCanceled)) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales remaining time to 0..100: ms / (duration*10), e.g. 7500 / 100 = 75 at
                    // 7.5 s left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved so Continue can restart a fresh timer from the same point.
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            // onFinish runs only if the timer was never cancelled, so a paused or skipped rest
            // does not jump ahead.
            public void onFinish() {
                // Both preferences default to on when never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String str = (ejercicioName);
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity clears this task's stack so back from the next exercise does not
                // return to this rest screen.
                finishAffinity();
            }
        };
        countDownTimer.start();
        //Cerrar Rutina
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the close dialog also pauses the countdown; dismissing it does not
                // resume, so Continue is needed.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String str = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(str);
                }
                // Continue builds a new timer from timeRemaining, since a cancelled CountDownTimer
                // is not reused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long milliseconds = timeRemaining;
                // Any timer still running is cancelled first, so only one timer ticks at a time.
                countDownTimer.cancel();
                countDownTimer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !(isCanceled)) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    // Unlike the first timer, this finish plays no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String str = (ejercicioName);
                            ttsManager.initQueue(str);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };
                countDownTimer.start();
            }
        });
        //Pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(str);
                }
            }
        });
        //Anterior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // isCanceled stops the running timer at its next tick so its onFinish cannot
                // launch another screen after this one.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = (ejercicio0Name);
                    ttsManager.initQueue(str);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish here, not finishAffinity, so earlier activities stay on the stack.
                finish();
            }
        });
        //Siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = (ejercicioName);
                    ttsManager.initQueue(str);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        ////////////////////////////////////// Anuncios ADMOB //////////////////////////////////////////////////////

        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF only animates while the screen is visible.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    //Cerrar Entrenamiento
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    private void setUpBottomBanner() {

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
    //CerrarRutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the level screen and then tries to show the interstitial.
                    Pause_10.this.startActivity(new Intent(Pause_10.this.getApplicationContext(), Clase1ActivityNivel_2.class));
                    Pause_10.this.mInterstitialAd.show();
                    // Sets isCanceled so the paused timer, if still ticking, cancels instead of
                    // finishing.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue in this dialog only dismisses; the countdown stays paused until the
            // screen's own Continue is used.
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
