/*
 * Runs one timed 35-second exercise screen in a workout sequence: it shows the exercise GIF,
 * counts down on a text view and a progress bar, and speaks cues through TTSManager when the "voz"
 * preference is on. Two CountDownTimer instances share isPaused, isCanceled and timeRemaining. The
 * first starts in onCreate, and the continue button replaces it with one that starts from the
 * saved remaining time. Pausing or opening a dialog only sets flags. Timing out or pressing next
 * opens Pause_9, previous opens Pause_8, and each of these finishes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity8 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Read by the running timer on every tick; once either flag is true the timer cancels itself
     * on its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds, used for the first timer's length and as the progress divisor by
     * both timers.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that was not paused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    // Banner
    private AdView mBottomBanner;
    /**
     * Exercise data, filled in onCreate; ejercicioNext is the name spoken when moving on to
     * Pause_9.
     */
    String
            ejercicioName,
            ejercicioDesc,
            ejercicioGif,
            ejercicioVideo,
            ejercicioNext;

    // Shared Preferences
    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice in setUpBottomBanner, so that device gets test ads rather than live
     * ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Datos del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m8_15);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_15);
        ejercicioGif = "barra_m8_15.gif";
        ejercicioVideo = "rQ8Frwc9Yb8";
        ejercicioNext = getResources().getString(R.string.barra_m8_9);

        // Combianacion
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

        // Titulo ejercicio
        TextView titulocab = (TextView) findViewById(R.id.titulo);
        titulocab.setText(ejercicioName);

        // Asignando gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be read, the exception is swallowed and no GIF is set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Informacion del ejercicio
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Tipo de ejercicio
        ImageView herramienta = (ImageView) findViewById(R.id.ejer8);
        herramienta.setImageResource(R.drawable.ic_tool_8);


        // Ir Ventana info ejercicio
        LinearLayout buttonInfoEjercicio = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and raises isPaused before opening the detail screen, so the countdown
        // halts on its next tick while the user reads.
        buttonInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Obteniendo tiempo
        duration = Integer.parseInt("35");


        // Abrir cuadro de dialogo
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the GIF and timer, then constructs the super-set info dialog with this activity.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoSuperSet dialog = new DialogInfoSuperSet(MainActivity8.this);
            }
        });

        // Ad bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from timeRemaining. Both flags are cleared before the new timer starts, and any
        // previous timer is cancelled first, so only one timer drives the display.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. For example, if the last unpaused tick saw 20400 ms, the new
                // timer runs for 20.4 s.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer directly. Otherwise it stops itself on the
                        // first tick that sees one of these flags set, so the flags must be set
                        // before leaving or pausing.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350 for 35 s, so progress runs from 35000 / 350 =
                            // 100 down to 0; halfway, 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        MainActivity8.this.onCountdownFinish();
                    }
                }.start();
                // Speech is on unless the "voz" preference has been saved as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
            }
        });

        // Pause
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Only raises the flag; the running timer cancels itself within one 100 ms tick, and
        // timeRemaining keeps the last value shown.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                isPaused = true;
            }
        });

        // Anterior
        ImageView anterior = (ImageView) findViewById(R.id.left);
        // Raises both flags so the timer stops itself, announces the current exercise name, then
        // goes to Pause_8 with no transition animation and finishes.
        anterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Speaks the pause text followed directly by the exercise name.
                    ttsManager.initQueue(mensaje + next);
                }
                Intent intent = new Intent(MainActivity8.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Siguiente
        ImageView proximo = (ImageView) findViewById(R.id.right);
        // Same as previous, except it announces ejercicioNext and goes to Pause_9, the same screen
        // the countdown reaches when it ends.
        proximo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(mensaje + next);
                }
                Intent intent = new Intent(MainActivity8.this, Pause_9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Abrir cerrar rutina
        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        // Shows the close-routine dialog and pauses; the timer stays stopped until the continue
        // icon is pressed.
        salir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity8.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ImageView buttonShareEjercicio = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the app's store link as plain text through the system chooser.
        buttonShareEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        // ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains in the opposite direction as progress falls.
        progressBar.setRotation(180);
        // Textview
        textView = (TextView) findViewById(R.id.timer);

        // ttsManager initialization
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Temporizador
        long duration = this.duration * 1000;
        // First countdown, using the same tick logic as the continue button's timer. On finish it
        // calls onCountdownFinish.
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same percentage as the continue timer: 35000 / 350 = 100 at the start.
                    int progress = (int) (millisUntilFinished / (MainActivity8.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                MainActivity8.this.onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close-routine dialog and pauses the countdown
        // instead.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer ends without being cancelled. It zeroes the bar, plays the whistle if
     * "pito" is on (default true), announces the next exercise if "voz" is on, then opens Pause_9
     * and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(mensaje + next);
        }
        Intent intent = new Intent(MainActivity8.this, Pause_9.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // ====// Anuncios Banner Objeto AD //
    private void setUpBottomBanner() {
        // Builds an ad request that names DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                // Dispositivos Reales mostrando anuncios de prueba
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    // Finalizar Anuncios

    // Onresume
    @Override
    public void onResume() {
        super.onResume();
        // The AdView is forwarded the activity's resume, pause and destroy events so it can manage
        // its own loading.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // OnPause
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // OnDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Building an instance is what shows the dialog; callers keep no reference to it. The close
     * and continue buttons only dismiss, so the countdown remains paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back dismisses the dialog, with the same effect as the close icon.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so no timer goes on ticking. The user then returns to the
                    // level-2 class screen, and this activity finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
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
            // Shows the dialog at once, from inside the constructor.
            dialog.show();
        }
    }
}
