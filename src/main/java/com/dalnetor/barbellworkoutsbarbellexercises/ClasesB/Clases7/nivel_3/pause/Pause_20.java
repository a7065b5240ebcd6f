/*
 * Runs a ten-second rest countdown before a giant-set exercise. It shows the exercise title, an
 * animated GIF read from the app's assets and a bottom banner ad. When the count reaches zero it
 * may whistle and speak the exercise name, then opens MainActivity20 and closes this activity
 * along with those below it in the task. The click listeners and the timer callbacks share
 * isPaused, isCanceled, timeRemaining and countDownTimer: pausing controls only set a flag, and
 * the next tick sees it and cancels the timer. The continue button later builds a new timer from
 * timeRemaining, while the previous and next buttons set both flags and jump straight to
 * MainActivity19 or MainActivity20.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the banner's ad request.
     */
    public final static String DEVICE_ID="TEST_DEVICE_ID_PLACEHOLDER";
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds. It also scales the progress value in each tick, so changing it
     * alone keeps the bar between 100 at the start and 0 at the end.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by every control that leaves or interrupts the countdown, and only the continue button
     * clears it. While it is true, the running timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the previous, next and exit controls, so a timer still ticking after this activity
     * finishes cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Milliseconds left at the last tick that ran while unpaused; the continue button starts its
     * new timer from this value.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken by the previous button; the others fill the title, the spoken cue
     * and the extras sent to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioVideo,ejercicioGif;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_6);
        ejercicioName =  getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo="GPAhm5A-am4";

        TextView ejercicioNombre = (TextView)findViewById(R.id.titulo);
        ejercicioNombre.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory because the GIF view takes raw bytes. If the asset
            // cannot be opened, the exception is ignored and the view stays empty with no
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView ejercicioIcono = (ImageView)findViewById(R.id.ejer20);
        ejercicioIcono.setImageResource(R.drawable.ic_ejercicios);
        ejercicioIcono.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen del ejercicio
        ImageView imageIcon = (ImageView)findViewById(R.id.image);
        imageIcon.setImageResource(R.drawable.clases_b_07);

        //Btn info exercise
        final String titleClicked = ejercicioName, descClicked = ejercicioDesc, gifClicked = ejercicioGif, videoClicked = ejercicioVideo;
        final LinearLayout linearLayoutC =(LinearLayout) findViewById(R.id.info);
        linearLayoutC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick and stays paused after returning from the
                // detail screen until continue is pressed, even though onStart restarts the GIF.
                isPaused = true;
                Intent detailIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titleClicked);
                detailIntent.putExtra("desc", descClicked);
                detailIntent.putExtra("gif", gifClicked);
                detailIntent.putExtra("video", videoClicked);
                startActivity(detailIntent);

            }
        });

        //Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, since this call loads an ad into it.
        setUpBottomBanner();

        //Pause
        TextView mTextView = (TextView) this.findViewById(R.id.textPausa);
        mTextView.setText(R.string.preparate);

        // TTS
        sharedPref =  PreferenceManager.getDefaultSharedPreferences(this);


        //Button con informacion de la clase
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_20.this);
            }
        });

        //Animate Timer
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half a turn, reversing the side it is drawn from while the value counts
        // down.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_20.this);
        long total = (duration * 1000);
        countDownTimer = new CountDownTimer(total, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 7,450 ms left the text shows 7 (7450 / 1000) and the progress is
                // 74 (7450 / 100, since duration is 10); a full 10,000 ms gives 100.
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) ((millisUntilFinished  / (duration*10)));
                    progressBar.setProgress(i);
                    // Stored only from unpaused ticks, so after a pause it holds the remainder
                    // from just before the flag was set.
                    timeRemaining = millisUntilFinished;
                }
                else{
                    // The first tick after a pause or cancel ends this timer, and the flag check
                    // above leaves the text and bar frozen at their last values.
                    this.cancel();
                }

            }

            @Override
            public void onFinish() {
                // Both settings default to true when absent, so without saved preferences the
                // screen whistles and speaks.
                if(sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true))
                {
                    String mensajeTTS = ejercicioName;
                    ttsManager.initQueue(mensajeTTS);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Finishes this activity and those below it in the task that share its affinity,
                // so back from MainActivity20 does not return to this rest screen.
                finishAffinity();

            }
        }.start();

        //Button Diálogo cancelar rutina
        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor. The flag set next stops the timer,
                // and closing the dialog without exiting leaves the countdown paused.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Buton share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends plain text holding a fixed store listing address for this app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the sharing app, and the countdown stays paused
                // on return.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Continuar Rutina
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPref.getBoolean("voz", true))
                {
                    String mensajeTTS =  getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensajeTTS);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer starts from the saved remainder, because a cancelled timer is not
                // restarted. The previous timer is cancelled first, so only one runs.
                long total = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(total, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by the original duration, not the remainder, so the bar
                            // resumes at the level it had when paused. For example, 4,300 ms left
                            // gives 43.
                            int i = (int) ((millisUntilFinished  / (duration*10)));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            this.cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String mensajeTTS = ejercicioName;
                            ttsManager.initQueue(mensajeTTS);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();

                    }
                }.start();

            }
        });


        //Pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag changes here; the timer runs at most one more 100 ms tick and then
                // cancels itself.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String mensajeTTS =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensajeTTS);
                }

            }
        });

        //Anterior Ejercicio
        ImageView prevBtn = (ImageView) findViewById(R.id.left);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes the timer cancel on its next tick
                // after finish below, so it cannot later open MainActivity20.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String mensajeTTS =  ejercicio0Name;
                    ttsManager.initQueue(mensajeTTS);
                }


                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish, unlike the countdown's finishAffinity, leaves earlier activities
                // in the task in place.
                finish();

            }
        });

        //Siguiente Ejercicio
        ImageView rightBtn = (ImageView) findViewById(R.id.right);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Skipping the rest speaks the same cue and opens the same screen as the end of
                // the countdown.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String mensajeTTS = ejercicioName;
                    ttsManager.initQueue(mensajeTTS);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the GIF animates only while the activity is visible; neither call
        // touches the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the close-routine dialog instead of leaving, and pauses the countdown just as
        // the close button does.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds a request that marks DEVICE_ID as a test device and loads it into the banner; the
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner(){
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
    /**
     * Builds and shows the close-routine dialog from its constructor, so callers only create it.
     * Being an inner class, it sets the outer activity's isCanceled and finishes that activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back also dismisses the dialog, which leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button button_salir= (Button)dialog.findViewById(R.id.buttonSalir);
            final Button button_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled so its next tick stops it, before finishing and
                    // opening Clase7ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));
                }
            });

            button_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy. The null checks skip these calls when the layout has no such
        // view.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
