/*
 * Runs a timed rest screen between two workout steps. On creation it shows the coming exercise's
 * name, looping GIF and a banner ad, then counts down 90 seconds on a progress bar and a text
 * label. Button handlers stop the countdown only through the shared flags isPaused and isCanceled,
 * which each timer checks on every tick before cancelling itself. The continue button builds a new
 * timer from timeRemaining, the value saved on the last tick. When a timer finishes, or the right
 * arrow is tapped, MainActivity19 opens and the exercise name is spoken if the voice preference
 * allows; the left arrow opens MainActivity18 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {
    /**
     * Labels and asset names for the exercise, all set once in onCreate. ejercicio0Name is spoken
     * only by the left arrow, while ejercicioName titles the screen and is spoken when moving
     * forward.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    // The test device id can be got by logcat when you run app on you device
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in whole seconds, set to 90 in onCreate. It gives both the starting time in
     * milliseconds and the divisor for the progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;
    /**
     * Setting either flag does not stop a timer at once: the running timer sees it on its next 100
     * ms tick and cancels itself. Only the continue button clears both flags.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds, written by onTick. It stays 0 until the first tick
     * runs, and it is the start value for the timer the continue button builds.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    //BOTON CERRAR (cancelar)
    private class DialogCerrarRutina{
        /**
         * Building the object is what shows the dialog, so callers keep no reference. The close
         * icon and the continue button only dismiss it, so the countdown stays stopped by whatever
         * flag the caller set.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =  dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =  dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =  dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set before leaving so a pending tick cancels the timer rather
                    // than updating the views.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo = "r8hVOsK1aas";

        TextView titulo =  findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The GIF is read whole from the assets folder into a byte array and handed to the view.
        // If the asset cannot be opened, the exception is ignored and the view stays blank.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            //No acción
        }

        ImageView ejerStretch = findViewById(R.id.ejer19);
        ejerStretch.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colors with red.
        ejerStretch.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);

        // Final copies let the anonymous click listener below pass the current exercise data to
        // the detail screen.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info2 = findViewById(R.id.info);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses both the GIF and the countdown. Coming back
                // does not restart the timer; only the continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Carátula de tiempo de descanso
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_19.this);

        duration = Integer.parseInt("90");//tiempo del contador

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so its fill shrinks from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);//elimpara invertir dirección del progressbar

        textView = (TextView) findViewById(R.id.timer);

        // The text-to-speech helper is set up once here and reused by every spoken cue below.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_19.this);

        // Example: 90 seconds gives 90000 ms, the starting value for the first timer, which ticks
        // every 100 ms.
        long time = duration * 1000;

        //BOTON INFO
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfo = new DialogInfoGiantSet(Pause_19.this);
            }
        });

         // Start of Countdown
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A paused or cancelled state makes the timer stop itself here, leaving
                // timeRemaining at the last value it recorded.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Seconds shown are floored, so 45300 ms displays 45. The progress value
                    // divides by duration*10, which is 900 for 90 seconds: 90000 ms gives 100,
                    // 45000 ms gives 50, and the bar is set to 0 at the end.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Both preferences default to true when unset, so the whistle and the spoken name
                // play unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones below it in the same
                // task affinity, so going back from the next workout does not return to this rest
                // screen.
                finishAffinity();
            }
        }.start();//end of Countdown

        //BOTÓN CERRAR
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                // The flag is set after the dialog is shown; exiting through the dialog also sets
                // isCanceled.
                isPaused = true;
            }
        });

        //BOTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing opens the system chooser with a plain text message, and the countdown
                // stays paused afterward.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //BOTON CONTINUAR
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VOZ WEITER
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If the timer never ticked before being paused, tiempoActual is still 0.
                long tiempoActual = timeRemaining;

                // This builds a fresh timer from the last saved remaining time. The previous
                // timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer ticks every 100 ms like the first one and updates the same
                // views and timeRemaining, so pausing and continuing can repeat any number of
                // times.
                countDownTimer = new CountDownTimer(tiempoActual, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's finish, only the voice preference is checked
                        // here, and no whistle is played.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();//end of Countdown
            }
        });

        //BOTON PAUSA
        ImageView botonPausa = findViewById(R.id.pausa);
        botonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The timer keeps its last timeRemaining and stops on
                // its next tick.
                isPaused = true;
                // VOZ PAUSE
                if (sharedPref.getBoolean("voz", true)) {
                    String onPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(onPause);
                }
            }
        });

        //BOTON IZQUIERDA
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the current timer stops on its next tick rather than keep
                // counting after this screen is left.
                isPaused=true;
                isCanceled=true;
                // VOZ ATRÁS
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0);
                }
                // Going back uses finish rather than finishAffinity, so only this screen is
                // removed.
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON DERECHA
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused=true;
                isCanceled=true;
                // VOZ SIGUIENTE
                if (sharedPref.getBoolean("voz", true)) {
                    String next = ejercicioName;
                    ttsManager.initQueue(next);
                }
                // Skipping forward opens the same activity the finished countdown would, and it
                // announces ejercicioName just as onFinish does.
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });//End right
    }// END ON CREATE

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again. If a flag was set, the
        // countdown stays stopped until the continue button clears it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Acción botón back
    @Override
    public void onBackPressed() {
        // The back key never leaves the screen directly. It shows the close dialog and pauses, so
        // leaving goes through the dialog's exit button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Builds and loads the bottom AdView.
    private void setUpBottomBanner() {
        // addTestDevice marks requests from the device matching DEVICE_ID as test requests, so
        // that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);


        // Set an AdListener on the AdView to respond to lifecycle
        // events for the banner ad.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded.
            }

            @Override
            public void onAdClosed() {
                // Called when the user is about to return to the app after tapping on an ad.
            }
        });
    }

    // Called when leaving the activity
    @Override
    public void onPause()
    {
        super.onPause();
        // Each of these lifecycle methods forwards to the banner, so it pauses, resumes and is
        // destroyed along with the activity. The null check skips the call when there is no
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    // Called when returning to the activity
    @Override
    public void onResume()

    {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    // Called before the activity is destroyed
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
