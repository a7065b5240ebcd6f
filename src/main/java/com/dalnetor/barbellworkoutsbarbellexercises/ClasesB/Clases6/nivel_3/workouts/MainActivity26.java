/*
 * Runs one timed giant-set exercise screen. It shows the exercise title and looping GIF, starts a
 * 35-second countdown drawn as a number and a reversed progress bar, and when the countdown ends
 * it plays a whistle, speaks the next exercise and opens the next pause screen. The click handlers
 * stop the timer only through the shared flags isPaused and isCanceled: each tick checks them and
 * cancels the timer, leaving timeRemaining as the point to resume from. The continue button
 * rebuilds the timer from timeRemaining, while previous, next and the close dialog open another
 * screen and finish this one. Sound and speech follow the "pito" and "voz" preferences, both on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; every progress value divides by duration * 10, so a progress of
     * 100 stands for the full time.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back actions; the running timer reads it on its
     * next tick and cancels itself, so stopping can lag by up to one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (previous, next, exit) so any timer still ticking stops; the
     * continue button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button builds its new
     * timer from this value. It stays 0 until the first such tick is written.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Only spoken aloud; the screen opened next is fixed as Pause_27 and does not depend on this
     * value.
     */
    String ejercicioNext;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Exercise data is fixed here; name, description, GIF and video are copied into final
        // locals for the info screen extras, and ejercicioNext is spoken when moving forward.
        ejercicioName = getResources().getString(R.string.barra_m9_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_9);
        ejercicioGif = "barra_m9_9.gif";
        ejercicioVideo = "Jg9cQ-UTT_w";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView fondo = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_06);

        // Título del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // GIF con el ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory and starts it; if opening or reading the asset
        // throws IOException, the error is ignored and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Datos para pasarle a la siguiente Activity en caso de hacer clic sobre el LinearLayout
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Imagen Ejercicio info
        ImageView imagen = (ImageView) findViewById(R.id.ejer26);
        imagen.setImageResource(R.drawable.ic_tool_8);

        // LinearLayout a la que hay que hacerle clic para pasarle los datos a la siguiente Activity
        LinearLayout clickLayout = (LinearLayout) findViewById(R.id.info);
        // Pauses the GIF and, through isPaused, the timer before opening the detail screen;
        // returning restarts the GIF in onStart, but the countdown stays stopped until continue is
        // pressed.
        clickLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        // GetData
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration comes from a fixed string, not from sharedPref; sharedPref is only read for
        // the "voz" and "pito" switches.
        String s_duration = "35";
        duration = Integer.parseInt(s_duration);

        // Variables y Funciones OnCLick para Abrir el diálogo
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

        // AdmobBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Botón de continuar la rutina
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resume: any previous timer is cancelled first so two timers never both update the views,
        // then a new one starts from timeRemaining with the same tick logic as the first timer in
        // onCreate.
        continuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                // Both flags must be cleared before start(), or the new timer's first tick would
                // see them and cancel itself.
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Detener el timer si está en pausa o cancelado
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining ms to a value from 100 down to 0: with duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50;
                            // integer division truncates, so 349 ms gives 0.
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

                // Uses the ttsManager created later in onCreate; a click can only be handled after
                // onCreate has returned, so the field is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Botón de pausa
        ImageView julia_pause_preview = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; the timer stops at its next tick and keeps timeRemaining for
        // the continue button.
        julia_pause_preview.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        // Ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        // Previous: both flags are set so the current timer stops for good, then Pause_26 opens
        // without a transition animation and this activity finishes.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    // Speaks the pausa string followed by the current exercise name, not the next
                    // one.
                    ttsManager.initQueue(text + text2);
                }

                final Intent intent = new Intent(MainActivity26.this, Pause_26.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Ejercicio siguiente
        ImageView right = (ImageView)  findViewById(R.id.right);
        // Next skips the rest of the countdown and goes to the same Pause_27 screen with the same
        // spoken text as onCountdownFinish, but without the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text + text2);

                }

                final Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Abrir el diálogo de cerrar la rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opening the dialog pauses the timer; leaving it through the X or its continue button
        // only dismisses it, so the countdown stays stopped until the on-screen continue button is
        // pressed.
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                new DialogCerrarRutina(MainActivity26.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        // Función de compartir la App
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a fixed store link as plain text through the system chooser; the timer is
                // paused first.
                String shareBody = ("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Progress Bar (CountdownTimer visual)
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose value falls from 100 to 0, drains from the other
        // end.
        progressBar.setRotation(180);

        // TextView (CountdownTimer numérico)
        textView = (TextView) findViewById(R.id.timer);

        // TTS - Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // CountDownTimer
        long duration_socund = duration * 1000;
        // The first countdown starts as soon as the screen is created, ticking every 100 ms;
        // progressBar and textView are assigned above so its first tick can use them.
        countDownTimer = new CountDownTimer(duration_socund, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Detener el timer si está en pausa o cancelado
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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

    // Animación del GIF
    @Override
    protected void onStart() {
        // GIF playback follows visibility, started here and stopped in onStop, separately from
        // isPaused, so the GIF can play while the timer is paused.
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // OnBack pressed ( Abrir el diálogo de cerrar la rutina )
    @Override
    public void onBackPressed() {
        // super is never called, so back does not leave the screen; it opens the same close dialog
        // as buttonClose and pauses the timer.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    // Función que se llama una vez ha terminado el contador
    private void onCountdownFinish() {

        // The last tick can leave a value above 0 (for example 400 ms left gives 1), so the bar is
        // cleared explicitly.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text + text2);
        }

        // Leads to Pause_27, the same screen the next button opens, and finishes this activity so
        // back does not return to it.
        final Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // AdmobBanner
    private void setUpBottomBanner() {
        // Requests a banner ad with DEVICE_ID marked as a test device; the listener's callbacks
        // are empty, so load and close events change nothing.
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
        // The banner is resumed, paused and destroyed along with the activity, each call guarded
        // against a null view.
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

    // Dialog Class
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog at once, and callers keep no reference to it. Only
         * salir ends the routine: it sets isCanceled so the timer stops, opens
         * Clase6ActivityNivel_3 and finishes this activity.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            // No title and a transparent window background, so only the custom layout is drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it the same way the close icon does, leaving the timer
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase6ActivityNivel_3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


}
