/*
 * Runs one timed exercise step of a workout. It shows the exercise title and looping GIF, then
 * counts down 35 seconds with a progress bar and a seconds label; when time runs out it plays an
 * optional whistle, speaks an optional prompt and replaces itself with Pause_17. Pausing works by
 * flags: the pause, info, share and close controls set isPaused, and the next timer tick cancels
 * the timer while timeRemaining keeps the last count, so the resume control can build a fresh
 * timer from that value. The left and right arrows jump to Pause_16 or Pause_17 and finish this
 * screen, and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Default preferences. The keys "voz" (spoken prompts) and "pito" (whistle) are read with a
     * default of true, so both are on until a preference turns them off.
     */
    private SharedPreferences sharedPref;
    /**
     * Created near the end of onCreate. The listeners that use it only run after onCreate returns,
     * so it is set by the time any of them speaks.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Checked on every tick; once true, the running timer cancels itself on its next tick instead
     * of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a pending tick cancels the timer as well; the resume
     * control clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining-millisecond count seen by an unpaused tick; the resume control starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Step length in seconds, used both for the timer length and as the divisor base for the
     * progress value.
     */
    private int duration;
    private GifImageView gifImageView;

    /**
     * ejercicioNext is the title spoken just before moving on to the next screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = this.getResources().getString(R.string.barra_m6_7);

        ImageView image = (ImageView) this.findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Reads the whole GIF asset into a byte array and hands it to the view; on IOException the
        // view gets no bytes and shows no animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex){}

        // Final copies so the anonymous click listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) this.findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout boton9 = (LinearLayout) this.findViewById(R.id.info);
        boton9.setOnClickListener(new android.view.View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Opens the detail screen with the title, description, GIF name and video id as
                // extras; isPaused stops the countdown on its next tick so it does not keep
                // running behind the detail screen.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity16.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo1);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity16.this);
        // 35 seconds, so the first timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor builds and shows it, so the reference is not kept.
                DialogInfoClase9Entreno8 dialog = new DialogInfoClase9Entreno8(MainActivity16.this);
            }
        });



        //Carga anuncio baners
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //boton reanudar
        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            
            public void onClick(View v) {
                // Resume: clears both flags, then cancels any existing timer before creating a new
                // one, so two timers never drive the same bar and label. With timeRemaining at
                // 17500 the new timer runs for 17.5 seconds.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long milisegundos = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisegundos, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Same formula as the first timer: remaining ms divided by duration *
                            // 10, which is 350 for a 35-second step.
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

                // The spoken resume prompt is queued only when "voz" is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });


        //boton pausar
        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            
            public void onClick(View v) {
                // Stops only the GIF directly; the countdown halts at its next tick because of
                // isPaused.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Both flags are set before finish so the current timer stops at its next tick and
                // cannot call onCountdownFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                 if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicioName = MainActivity16.this.ejercicioName;
                    ttsManager.initQueue(pause + ejercicioName);
                }
                // Opens Pause_16 with no transition animation, and finish removes this activity so
                // it is not left on the back stack.
                Intent intent = new Intent (MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Same as the end of the countdown except that no whistle plays.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity16.this.ejercicioNext;
                    ttsManager.initQueue(pause + ejercicioNext);
                }
                Intent intent = new Intent (MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            
            public void onClick(View v) {
                // Opening the close dialog also pauses the GIF and the countdown until the user
                // chooses an action.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Pauses, then offers a fixed plain-text message through the system share chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });



        //Contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation flips the bar, so it drains from the opposite side.
        progressBar.setRotation(180);
        // progressBar and textView must be assigned before the timer starts, because each tick
        // writes to them.
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);

        // Computed in int arithmetic, 35 * 1000 = 35000, then widened to long.
        long milisegundos = duration * 1000;

        // Ticks every 100 ms.
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Example: 35000 / 350 = 100 at the start and 17500 / 350 = 50 halfway, so the
                    // bar value falls from 100 toward 0. The label uses integer division, so 17999
                    // ms shows 17.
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

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whatever the state of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the close dialog instead of the default back navigation, and super is
        // not called, so the activity is not finished here.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, so it is cleared explicitly.
        progressBar.setProgress(0);

       if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only when "pito" is on.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity16.this.ejercicioNext;
            // Speaks the "pausa" string joined directly to the next exercise's title.
            ttsManager.initQueue(pause + ejercicioNext);
        }

        // Same destination as the right arrow; finish keeps this step off the back stack.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows a title-less dialog with a transparent background inside its constructor;
     * the object keeps no state of its own.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context mContext) {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets the back key dismiss the dialog without choosing a button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSal = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCon = (Button) dialog.findViewById(R.id.buttonContinuar);




            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Closing and continuing only dismiss the dialog. The countdown stays paused
                    // until the resume control is pressed, because the callers have already set
                    // isPaused.
                    dialog.dismiss();
                }
            });
            buttonSal.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Setting isCanceled stops any pending tick before the activity finishes.
                    isCanceled = true;

                    // Returns to Clase9ActivityEntreno8 and finishes this step.
                    Intent inte  = new Intent(getApplicationContext(), Clase9ActivityEntreno8.class);
                    startActivity(inte);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonCon.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds a request with the test device, loads it into the banner and attaches a listener
        // whose callbacks do nothing.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The banner's pause, resume and destroy calls are forwarded to the AdView to match the
        // activity lifecycle, each guarded against a null banner.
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
