/*
 * Runs a ten-second get-ready countdown before exercise 26 of a giant-set workout, showing that
 * exercise's looping GIF, a seconds counter and a draining progress bar. A CountDownTimer ticking
 * every 100 ms updates the views and stores the time left in timeRemaining. The pause, close,
 * back, info and share actions set isPaused, which makes the next tick cancel the timer. The
 * continue button builds a fresh timer from timeRemaining. When a timer finishes, or the right
 * arrow is pressed, MainActivity26 is opened; the left arrow opens MainActivity25. A bottom banner
 * ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_26 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Pause length in seconds. It sets the timer's total in milliseconds and also the divisor that
     * turns the time left into a 0–100 progress value.
     */
    private int duration;

    private TTSManager ttsManager =null;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    /**
     * When set, the running timer cancels itself on its next tick. Only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right or the dialog's exit button), so a timer still
     * ticking stops driving the views.
     */
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished seen by a running tick, used as the length of the timer that
     * continue creates. It stays 0 until the first tick records a value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time continue is pressed, so it always refers to the most
     * recent timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken when going back to the previous exercise; ejercicioName is shown as
     * the title and spoken when moving forward.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_6);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        // Asset file name, used both to load the GIF here and as the gif extra for the detail
        // screen.
        ejercicioGif= "barra_m6_9.gif";
        ejercicioVideo= "GPAhm5A-am4";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory before the
        // animation starts.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer26 = (ImageView) findViewById(R.id.ejer26);
        ejer26.setImageResource(R.drawable.ic_ejercicios);
        ejer26.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewCircuito = (ImageView) findViewById(R.id.image);
        imageViewCircuito.setImageResource(R.drawable.clases_b_07);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo_detalles = ejercicioName;
        final String desc_detalles = ejercicioDesc;
        final String gif_detalles = ejercicioGif;
        final String video_detalles = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Pauses the countdown while the detail screen is open. onStart restarts the GIF
                // on return, but the timer stays stopped until continue is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_detalles);
                intent.putExtra("desc", desc_detalles);
                intent.putExtra("gif", gif_detalles);
                intent.putExtra("video", video_detalles);

                startActivity(intent);
            }
        });

        //Instantiating banner view
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        final String TIEMPO_PAUSA = "10";

        // With the value 10, duration is 10 seconds.
        duration = Integer.parseInt(TIEMPO_PAUSA);;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite end to its
        // default direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long TIEMPO_PAUSAMS;
        // 10 * 1000 gives a 10000 ms countdown.
        TIEMPO_PAUSAMS = duration * 1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoGiantSet(Pause_26.this);
            }
        });

        // A 100 ms interval keeps timeRemaining precise to about a tenth of a second, so a resumed
        // countdown loses little time.
        countDownTimer = new CountDownTimer(TIEMPO_PAUSAMS, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing takes effect here rather than in the click handler. The timer cancels
                // itself on the next tick, and timeRemaining keeps the value from the tick before.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds; 9500 ms displays as 9.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    // The divisor is duration * 10 = 100, so 10000 ms maps to 100 and 4300 ms maps
                    // to 43. The bar's value is the share of the pause still left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Both the whistle and the voice are on unless the user has stored false for
                // "pito" or "voz".
                boolean pitoSound = sharedPref.getBoolean("pito", true);
                if (pitoSound == true) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean vozSound = sharedPref.getBoolean("voz", true);
                if(vozSound==true) {
                    String ejercicio = ejercicioName;
                    // Announces the exercise about to start, just before its screen opens.
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent);

                overridePendingTransition(0,0);
                // finishAffinity closes this activity together with those below it in the task, so
                // back from MainActivity26 does not return to the pause chain.
                finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the exit confirmation and pauses the countdown behind it.
                new DialogCerrarRutina(Pause_26.this);

                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // A plain-text ACTION_SEND chooser with the app's store link. The countdown is
                // paused first because the chooser covers the screen.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                final String PLAYSTORE = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, PLAYSTORE);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spoken continue cue is queued before the timer restarts.
                boolean vozSound = sharedPref.getBoolean("voz", true);
                if(vozSound==true) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();

                isPaused = false;

                isCanceled = false;

                // Resumes from the last recorded tick. For example, pausing at 4300 ms restarts a
                // 4300 ms timer, and the bar continues from 43.
                long currentTime = timeRemaining;

                // The old timer is cancelled first so two timers never both update the views and
                // both open MainActivity26.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(currentTime, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            // Still divides by the original duration rather than by the shortened
                            // length, which keeps the bar on the same 0–100 scale as before the
                            // pause.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        // This finish path only checks the voice setting and plays no whistle,
                        // unlike the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                        startActivity(intent);

                        overridePendingTransition(0,0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Stops the countdown on its next tick and, if voice is enabled, speaks the pause
                // cue.
                isPaused = true;

                boolean vozSound = sharedPref.getBoolean("voz", true);
                if(vozSound==true) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;

                // Setting both flags stops any running timer before this screen hands over to the
                // previous exercise.
                isCanceled = true;

                boolean vozSound = sharedPref.getBoolean("voz", true);
                if(vozSound==true) {
                    String ejercicio0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0);
                }

                Intent intent = new Intent(Pause_26.this, MainActivity25.class);
                startActivity(intent);

                overridePendingTransition(0,0);
                // Only finish() is called here, unlike the timer's finishAffinity, so activities
                // below this one stay in the back stack.
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;

                isCanceled = true;

                boolean vozSound = sharedPref.getBoolean("voz", true);
                if(vozSound==true) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(intent);

                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the GIF runs only while the screen is visible. It also restarts
        // after returning from another screen even when the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly and does not call super; it always asks for confirmation
        // through the dialog and pauses the countdown.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Constructing an instance builds and shows the dialog at once, so callers discard the object.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by touching outside or pressing back closes only the dialog. The
            // countdown stays paused until continue is pressed.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is set before finishing so a timer that is still scheduled cannot
                    // run onFinish logic against a closing screen.
                    isCanceled = true;

                    finish();

                    // Returns to the level overview. This activity is finished rather than
                    // finishAffinity, so earlier screens remain.
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    //SetUp Bottom Banner
    private void setUpBottomBanner() {

        //Creating advert request
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        //load request
        mBottomBanner.loadAd(request);

        //Setting advert listener
        mBottomBanner.setAdListener(new AdListener() {

            // Empty callbacks; loading or closing an ad changes nothing on this screen.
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
        // The banner is forwarded the activity's lifecycle so it stops work while the screen is
        // paused and frees its resources on destroy.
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
