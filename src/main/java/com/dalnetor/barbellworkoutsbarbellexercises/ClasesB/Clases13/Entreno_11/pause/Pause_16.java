/*
 * Rest countdown screen shown before an exercise: it shows that exercise's name, looping GIF and a
 * 60-second countdown with a progress bar, then opens MainActivity16 when time runs out. The
 * buttons and the timer share three fields: isPaused, isCanceled and timeRemaining. Pausing only
 * sets a flag, and the next tick cancels the timer while timeRemaining keeps the last remaining
 * time. Continuar builds a fresh timer from that value. Back and next set isCanceled, so a timer
 * that is still running stops at its next tick instead of moving on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every exercise text is read from string resources in onCreate. The GIF comes from a file in the
 * app's assets.
 */
public class Pause_16 extends AppCompatActivity {

    /**
     * Name spoken aloud only when the back arrow returns to MainActivity15.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;



    private GifImageView gifImageView;

    private AdView mBottomBanner;


    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds. It sets the timer's start value and is also the divisor in the
     * progress calculation.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Read by every tick of whichever timer is running. Pause, info, share, close and back set it
     * to true. Only Continuar sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set to true by back, next and the dialog's exit button. Once it is true, the next tick of a
     * running timer cancels that timer.
     */
    private boolean isCanceled = false;
    /**
     * Starts at 0 and changes only inside onTick, so it holds the remaining milliseconds of the
     * last tick before a pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name. It is read into bytes below and also passed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //INICIAR GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole asset is read into memory before it is given to the view. If the asset cannot
        // be opened, the IOException is caught and the screen still loads, just without an
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clase = (ImageView) findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_13);

        //INFO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen counts as a pause, so the countdown stops at its next
                // tick and can be resumed with Continuar.
                isPaused= true;

                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //BANNER INFERIOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        //TEMPORIZADOR
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed value of 60 seconds. The sharedPref read just above does not affect it.
        String string = "60";
        duration = Integer.parseInt(string);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction while progress
        // counts down from 100 to 0.
        progressBar.setRotation(180F);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms for the first timer.
        long miliseconds = (duration * 1000);

        //DIALOG DESCRIPCION
        ImageView buttoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase13Entreno11(Pause_16.this);
            }
        });

        // Ticks every 100 ms. A tick on a paused or cancelled screen calls the timer's own
        // cancel() instead of updating the display.
        countDownTimer = new CountDownTimer(miliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds are truncated, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Remaining ms divided by duration*10 gives a 0–100 scale. With a 60 s rest,
                    // 60000/600 = 100 and 30000/600 = 50.
                    int i = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else {
                    // timeRemaining is not written here, so it keeps the value from the last
                    // unpaused tick.
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                //sonido
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ttstext = ejercicioName;
                    ttsManager.initQueue(ttstext);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes every activity in this task below this one, so back
                // navigation from MainActivity16 does not return to the rest screens. The back and
                // next buttons only call finish().
                finishAffinity();
            }
        }.start();

        //////////////////////////////////////////////////////////////////////////////////////////////////

        //CERRAR
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina showDialog = new DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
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

        //CONTINUAR
        ImageView carry = (ImageView) findViewById(R.id.continuar);
        carry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ttstext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttstext);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick. If no tick has run yet, this value is still
                // 0.
                long miliseconds = timeRemaining;

                // Each press of Continuar creates a new timer. One that is still running is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement timer uses the same tick logic as the first one. Its onFinish
                // has no whistle and only speaks the exercise name.
                countDownTimer = new CountDownTimer(miliseconds, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Uses the original duration, so the bar continues from where it
                            // stopped rather than refilling. For example, 30000 ms left gives 50.
                            int i = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ttstext = ejercicioName;
                            ttsManager.initQueue(ttstext);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //PAUSE
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ttstext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttstext);
                }
            }
        });

        //BACK
        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so the pending tick cancels the timer and
                // onFinish cannot also start MainActivity16.
                isPaused = true;
                isCanceled = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ttstext = ejercicio0Name;
                    ttsManager.initQueue(ttstext);
                }

                // Goes back to the previous exercise screen. Only this screen is finished, so the
                // rest of the task stack remains.
                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        //NEXT
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the remaining rest and opens the same screen that the timer's finish would
                // open.
                isPaused = true;
                isCanceled = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ttstext = ejercicioName;
                    ttsManager.initQueue(ttstext);
                }

                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF loops only while the activity is visible. onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Pressing the system back button opens the close-routine dialog and pauses, instead of
        // leaving the screen.
        DialogCerrarRutina showDialog = new DialogCerrarRutina(Pause_16.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Device identifier registered as a test device for ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //// BOTTOM BANNER

    private void setUpBottomBanner() {
        // The request is built once and loaded as the screen is created. The listener's callbacks
        // are empty.
        AdRequest adRequestList = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestList);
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
        // The banner's resume, pause and destroy calls follow the activity lifecycle. Each is
        // guarded with a null check.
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
     * Inner class, so its buttons can change isCanceled and finish this activity directly. The
     * dialog is built and shown in the constructor, so creating an instance is enough.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog can be dismissed with the system back button or by tapping outside it.
            // Dismissing it does not restart the timer, so the screen stays paused until Continuar
            // is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set the custom dialog components
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the timer at its next tick, so it cannot open MainActivity16 after
                    // this screen has closed.
                    isCanceled = true;

                    // Closes this screen and opens Clase13ActivityEntreno11. The dialog is not
                    // dismissed first.
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase13ActivityEntreno11.class));

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            // Closing the dialog, or choosing its continue button, only dismisses it. Resuming the
            // countdown is left to the main Continuar button.
            dialog.show();

        }

    }


}
