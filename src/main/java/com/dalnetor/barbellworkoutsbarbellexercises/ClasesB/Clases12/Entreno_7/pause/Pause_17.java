/*
 * Runs a one-minute countdown before an exercise, showing its title, a looping GIF, a seconds
 * counter and a draining progress bar. When the count reaches zero it can whistle and speak the
 * exercise name, then opens MainActivity17 and clears the activities beneath it. onCreate wires
 * everything, and the button handlers and timer callbacks share the fields isPaused, isCanceled
 * and timeRemaining. Pausing only sets a flag, which the running timer checks at its next tick
 * before cancelling itself, and resuming builds a fresh timer from the last recorded
 * timeRemaining. The left and right buttons jump to MainActivity16 or MainActivity17, the exit
 * dialog leads to Clase12ActivityEntreno7, and the bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Read on every timer tick; once true, the current timer cancels itself, so every pause path
     * (buttons, info, share, back) stops the count without holding a timer reference.
     */
    private boolean isPaused = false;
    /**
     * Set by navigation and by leaving through the dialog; it stops the timer the same way, and
     * continuar clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; it stays 0 until the first tick runs, and
     * continuar uses it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

        public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Reads the same string resource as ejercicioName below, so the left button speaks the
        // same name as the right one.
        ejercicio0Name = getResources().getString(R.string.barra_m3_7);  // cambia el nombre del ejercicio aqui

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array; if the asset cannot be opened the
        // IOException is swallowed and the view stays without animation while the rest of the
        // screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView img = (ImageView) findViewById( R.id.ejer17);
        img.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = (ImageView) findViewById( R.id.image); // imagen de la rutina
        imagen.setImageResource(R.drawable.clases_b_12); //  cambia la imagen aqui

        // Final local copies let the anonymous click listener pass these values as extras to
        // DetailActivityClases.
        final String titulo2 = ejercicioName;
        final String ejercicioDesc2 = ejercicioDesc;

        final String ejercicioGif2 = ejercicioGif;
        final String ejercicioVideo2 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After returning from the detail screen the countdown stays stopped until
                // continuar is pressed, because only that handler clears isPaused.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", ejercicioDesc2);
                i.putExtra("gif", ejercicioGif2);
                i.putExtra("video", ejercicioVideo2);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pausa = (TextView) findViewById(R.id.textPausa);

        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sixty seconds, so time below becomes 60 × 1000 = 60,000 ms.
        duration = Integer.parseInt ("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees flips it, so its fill shrinks toward the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // voz
        ttsManager = new TTSManager();
        ttsManager.init(Pause_17.this);

        // duration*1000 is computed as an int before widening to long; 60,000 fits easily.
        final long time = duration*1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Instantiate Dialog
                new DialogInfoClase12Entreno7(Pause_17.this);

            }
        });

        // Built with the full 60,000 ms and 100 as its tick interval argument.
        countDownTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A pause or cancel takes effect here rather than where it is requested: the first
                // tick that sees either flag cancels this timer, so timeRemaining keeps the value
                // from the tick before.
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    // Integer division truncates, so 59,950 ms shows 59 and the last second before
                    // finishing shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60,000 ms gives 100, 30,000 gives 50
                    // and 599 gives 0, a percentage of the whole minute.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both "pito" and "voz" default to true, so the whistle and speech play unless the
                // user switched them off in preferences.
                Boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }

                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Called after startActivity, finishAffinity closes this screen and those below it
                // in the task with the same affinity, so Back from MainActivity17 does not lead
                // back through the routine's earlier screens.
                finishAffinity();
            }

        }.start();

        ImageView buttonClose2 = (ImageView) findViewById(R.id.buttonClose);
        buttonClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Instantiate Dialog
                new DialogCerrarRutina(Pause_17.this);

                // The countdown stays stopped even if the dialog is dismissed, until continuar is
                // pressed.
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing here stops the countdown from running out while the chooser is open.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // If continuar is pressed before any tick has run, timeRemaining is still 0 and
                // the new timer starts from zero.
                long time = timeRemaining;

                // Cancelling the old timer first keeps two timers from driving the same views when
                // continuar is pressed while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick logic matches the first timer, and the progress divisor still uses the
                // full duration, so resuming at 30,000 ms continues the bar from 50 rather than
                // restarting at 100.
                countDownTimer = new CountDownTimer(time, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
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

                        // This path checks only the voice preference, then leaves for
                        // MainActivity17 and clears the stack as the first timer does.
                        Boolean voz = sharedPref.getBoolean("voz", true);
                        if (voz) {
                            String speech = ejercicioName;
                            ttsManager.initQueue(speech);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }

                }.start();

            }
        });

        ImageView pausaButton = (ImageView) findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The countdown stops at its next tick, and timeRemaining then holds the point
                // continuar resumes from.
                isPaused = true;

                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

            }
        });

        // Codigo Botones de navegación

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the running timer cancel itself on its next tick
                // instead of counting on behind the next screen.
                isPaused =true;
                isCanceled = true;

                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speech = ejercicio0Name;
                    ttsManager.initQueue(speech);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finishAffinity, finish() closes only this screen and leaves
                // earlier ones in the back stack.
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused =true;
                isCanceled = true;

                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String speech = ejercicioName;
                    ttsManager.initQueue(speech);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts on every onStart whatever isPaused holds, so after returning from the
        // detail or share screen it animates while the countdown stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

     // Mensajes Dialog

    @Override
    public void onBackPressed() {

        // Instantiate Dialog
        new DialogCerrarRutina(Pause_17.this);

        gifImageView.stopAnimation();
        // Back does not leave directly; it opens the exit dialog and pauses the countdown.
        isPaused = true;

    }

    ////////////////////////////
    /// Cuadro de dialogo ///
    ///////////////////////////
    private class DialogCerrarRutina {
        /**
         * The whole dialog is built and shown inside the constructor, so callers only create an
         * instance; its buttons act on the outer activity's isCanceled flag and lifecycle.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true); //Cerrar con botón atrás
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalirDialog = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuarDialog = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog; isPaused stays true, so the
                    // countdown resumes only through the continuar button.
                    dialog.dismiss();
                }
            });

            buttonSalirDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the timer at its next tick while this activity finishes and
                    // Clase12ActivityEntreno7 opens.
                    isCanceled = true;

                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno7.class));
                }
            });

            buttonContinuarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    // anuncios //

    private void setUpBottomBanner() {

        // The request passes DEVICE_ID to addTestDevice and is then loaded into the bottom banner;
        // both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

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

        // mBottomBanner is assigned in onCreate, so once that has run these calls pass the
        // activity's resume, pause and destroy through to the ad view.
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

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

}
