/*
 * Runs a 60-second rest countdown before the exercise it names, shows that exercise's GIF, and
 * then opens MainActivity24. The countdown, the pause, continue, prev and next buttons, the back
 * key and the close dialog all share isPaused, isCanceled, timeRemaining and countDownTimer. Any
 * handler that pauses or leaves sets a flag, and the timer's next tick sees it and cancels itself,
 * so the last stored timeRemaining is where Continue restarts. Sound and speech depend on the
 * default preferences "pito" and "voz", and both count as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One rest screen in a workout sequence: Prev leads to MainActivity23 and Next or the end of the
 * countdown leads to MainActivity24.
 */
public class Pause_24 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Set by every button that interrupts the countdown and cleared only by Continue; while true,
     * each tick cancels the timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left through Prev, Next or the dialog's exit, so that
     * leftover ticks stop the timer.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds, used both for the timer length and as the divisor that scales the
     * progress bar.
     */
    private int duration;
    private SharedPreferences  sharedPref;
    /**
     * Milliseconds left at the last tick that ran while not paused; Continue builds its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicio0Name, ejercicioDesc;
    /**
     * Device id passed to the ad request builder in setUpBottomBanner.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //region Titulo Ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m3_12);
        // ejercicio0Name is set just above from the same string resource; Prev speaks
        // ejercicio0Name while Next and the countdown's end speak ejercicioName.
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        final TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);
        //endregion

        //region Imagen Gif Ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read from the app's assets by file name. If reading fails, the exception
            // is swallowed and the view stays empty without stopping the screen.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //endregion

        //region Imagen Ejercicio Proximo
        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but fills it entirely with the red color resource.
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //endregion

        //region Imagen Clases
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        //endregion

        //region Clase detalle de ejercicios
        final String ejercicioTitulo = ejercicioName;
        final String ejercicioDescripcion = ejercicioDesc;
        final String ejercicioGIF = ejercicioGif;
        final String ejercicioVIDEO = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, so the rest time does not run out
        // while the user reads. The four extras use the keys titulo, desc, gif and video.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejercicioTitulo);
                intent.putExtra("desc", ejercicioDescripcion);
                intent.putExtra("gif", ejercicioGIF);
                intent.putExtra("video", ejercicioVIDEO);
                startActivity(intent);
            }
        });
        //endregion

        //region Anuncios
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //endregion

        //region Texto del temporizador
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //endregion

        //region Pitido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest time is fixed at 60 seconds; the preferences read just above are not used for
        // the length.
        duration = Integer.parseInt("60");
        //endregion

        //region Sonidos de los ejercicios
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar is rotated 180 degrees, so it fills and drains from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 * 1000 gives 60000 ms. Ticks fire every 100 ms, so the whole-second text changes
        // roughly every tenth tick.
        final long millisInFuture = duration * 1000;
        //endregion

        //region Ayuda
        ImageView buttonInfoEjer = (ImageView) findViewById(R.id.buttonInfoClases);
        // Stops the GIF and pauses the countdown, then constructs DialogInfoClase12Entreno13 with
        // this activity; the instance is not kept.
        buttonInfoEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase12Entreno13 info = new DialogInfoClase12Entreno13(Pause_24.this);
            }
        });
        //endregion

        //region Reloj
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            // While running, shows whole seconds left and stores the remaining time. Once a
            // handler has set either flag, the tick only cancels, so the display and timeRemaining
            // keep their last values.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10, which gives 100 at the full length and 0 at the end.
                    // With duration 60, 30000 ms left gives 30000 / 600 = 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // The whistle and the spoken exercise name are queued before the next screen opens.
            // Each depends on its own preference.
            public void onFinish() {
                // starting the next activity when the time is complete
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());}
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence text = ejercicioName;
                    ttsManager.initQueue(text.toString());
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity rather than finish, so that this screen and the activities below
                // it in the task are closed and MainActivity24 becomes the only one left.
                finishAffinity();

            }
        }.start();
        //endregion

        //region Cerrar actividad
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //endregion

        //region Compartir con amigos
        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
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
        //endregion

        //region Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes by replacing the timer with a fresh one that starts from timeRemaining, because
        // a paused timer has already cancelled itself in onTick. Both flags are cleared first, or
        // the new timer's first tick would cancel it again.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true))
                {
                    CharSequence text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text.toString());

                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels any timer still held, so two timers never tick at once and both
                    // update the same views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is still divided by the full duration, not by the remaining
                            // time, so the bar continues from where it stopped. For example,
                            // resuming at 20000 ms shows 33.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one does not check "pito" and plays
                    // no whistle; it only speaks the exercise name if "voz" allows.
                    public void onFinish() {
                        // starting the next activity when the time is complete
                        CharSequence text = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text.toString());
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });
        //endregion

        //region Temporizador en pausa
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF; the countdown actually stops on its next
        // tick, at most 100 ms later, leaving timeRemaining at the last running tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true))
                {
                    CharSequence text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text.toString());
                }
            }
        });
        //endregion

        //region Prev
        ImageView prev = (ImageView) findViewById(R.id.left);
        // Both flags are set so the timer cancels itself on its next tick. Plain finish() is used
        // here, so only this screen is closed when moving back to MainActivity23.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence text = ejercicio0Name;
                    ttsManager.initQueue(text.toString());
                }
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
        //endregion

        //region Next
        ImageView next = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to MainActivity24. Like Prev, it uses
        // finish() rather than the finishAffinity() of the countdown's end.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    CharSequence text = ejercicioName;
                    ttsManager.initQueue(text.toString());
                }
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });
        //endregion

    }

    /**
     * The GIF animates only while the activity is visible; onStop stops it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not leave at once. It pauses the countdown and shows the same confirmation
     * as the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the bottom banner once in onCreate. The listener's callbacks are empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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

    /**
     * The banner is paused, resumed and destroyed along with the activity's own lifecycle; the
     * null checks cover calls made before onCreate has found the view.
     */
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

    /**
     * Builds and shows the quit confirmation entirely in its constructor; callers create it with
     * new and keep no reference. Its buttons reach the activity's fields and methods directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
            dialog.setCancelable(true);
            // A transparent window background leaves only the custom layout visible instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCloseDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so any pending tick stops the timer, finishes this screen
            // and opens Clase12ActivityEntreno13.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase12ActivityEntreno13.class));
                }
            });

            // Dismissing with either the Continue or the close button leaves the countdown paused,
            // because the caller set isPaused. The screen's own Continue button must be pressed to
            // resume it.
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
