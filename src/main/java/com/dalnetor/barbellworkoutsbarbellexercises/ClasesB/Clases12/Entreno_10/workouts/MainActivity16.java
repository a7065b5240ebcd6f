/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise's animated image and
 * a 35-second countdown that drives a text counter and a progress bar, with optional spoken cues
 * and a whistle. The boolean flags isPaused and isCanceled are shared between the button listeners
 * and the timer callbacks: any control that interrupts the exercise sets a flag, and the timer
 * stops itself on its next tick. The continue button rebuilds the timer from timeRemaining.
 * Finishing the countdown or pressing the right arrow moves to Pause_17, the left arrow moves to
 * Pause_16, and the exit dialog returns to Clase12ActivityEntreno10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;

    private TextView textView;
    private int duration; // counter duration in seconds

    /**
     * Once true, the next tick of the running timer stops the countdown; the continue button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for another activity, so a pending tick cannot update the
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; it starts at 0 and is the
     * starting value for the timer the continue button builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        // The next exercise's name is spoken when moving on; here it reads the same string
        // resource as ejercicioName.
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        //Imagen caratula
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        //Nombre ejercicio
        TextView name = (TextView) findViewById(R.id.titulo);
        name.setText(ejercicioName);

        //Añadir GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);{
            // The whole GIF asset is read into memory and handed over as bytes; on an IOException
            // the view is simply left without an animation.
            try {
                byte[] byteArray = IOUtils.toByteArray(getAssets()
                        .open(ejercicioGif));
                gifImageView.setBytes(byteArray);
                gifImageView.startAnimation();
            } catch (IOException ex) {
            }
        }

        // Final copies let the anonymous listener below capture the current values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer16 = (ImageView) findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayoutImage = (LinearLayout) findViewById(R.id.info);
        linearLayoutImage.setOnClickListener( new View.OnClickListener(){
            public void onClick (View arg0){
                gifImageView.stopAnimation();
                // The timer stays paused after returning from the detail screen until the user
                // presses continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(MainActivity16.this);

        String resultSpinner16 = "35";
        // The fixed value 35 becomes the duration in seconds, which gives 35000 ms for the initial
        // timer.
        int x16 = Integer.parseInt(resultSpinner16);

        duration = x16; // counter duration in seconds

        //MenuInfo Rutina
        ImageView infoRutinas = (ImageView) findViewById(R.id.buttonInfoClases);
        infoRutinas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is the whole action; the reference is not kept.
                DialogInfoClase12Entreno10 dialogInfoClase12Entreno10 = new DialogInfoClase12Entreno10(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Any earlier timer is cancelled first, so two timers never tick together and call
                // onCountdownFinish twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer restarts from the last recorded remaining time, not from the full
                // duration.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 maps the remaining time onto 0–100; with 35
                            // s, 17500 ms left gives 17500/350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues default to on when the "voz" preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the announcement, and the running timer stops on its next
                // 100 ms tick.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener(){
            public void onClick (View arg0){
                // Both flags are set before leaving so the old timer cannot run onCountdownFinish
                // and launch a second screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    ttsManager.initQueue(text2+text);
                }
                // The left arrow goes back to Pause_16, and the current exercise's name is spoken.
                Intent intent16 = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent16);
                // Passing 0, 0 disables the transition animation, so the next screen replaces this
                // one without a visible slide.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener( new View.OnClickListener(){
            public void onClick (View arg0){
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    ttsManager.initQueue(text2+text);
                }
                // The right arrow skips ahead to the same screen the countdown reaches when it
                // ends.
                Intent intent16 = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent16);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton Cerrar Rutina
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor, and the countdown is
                // paused while it is open.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton Compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The speech manager is created before the initial timer starts, so every later call to
        // initQueue has an initialized manager.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);

        // The cast to long happens before the multiplication, so the millisecond value is computed
        // in long arithmetic.
        final long millisInFuture = (long) duration * 1000;
        final long countDownInterval = 100;

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // A tick runs only while neither flag is set; otherwise the timer cancels itself,
                // which leaves timeRemaining at the last live value for a later resume.
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 34999 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // The GIF animation follows the screen's visibility, but the countdown does not restart
        // here; only the continue button resumes it.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key is overridden without calling super, so it opens the exit dialog instead of
        // closing the screen.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches zero: it empties the bar, plays the whistle and speaks the
     * next exercise, each only if its preference ("pito" or "voz", both on by default) allows,
     * then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        // The last tick before zero can leave a small value on the bar, so it is cleared
        // explicitly.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text2 = getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            ttsManager.initQueue(text2+text);
        }
        startActivity(new Intent(this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Requests an ad for the bottom banner and attaches a listener whose callbacks do nothing.
     */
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

        // The banner is paused, resumed and destroyed along with the activity lifecycle, and each
        // call is guarded against a missing view.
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

    /**
     * A close-routine confirmation dialog that is created and shown as soon as it is constructed;
     * the caller is expected to have paused the countdown already.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so tapping outside it or pressing back dismisses it with
            // the countdown still paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Botones del dialogo
            ImageView cerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Listener boton cerrar dialogo
            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog is dismissed; the exercise stays paused until the continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });
            //Listener Salir Rutina
            salirRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the run as cancelled keeps any remaining tick from touching the
                    // views while the routine overview opens and this screen finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(),
                            Clase12ActivityEntreno10.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            //Listener continuar Entrenamiento
            continuarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The continue button in the dialog only dismisses it; the countdown still has
                    // to be resumed with the screen's continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
