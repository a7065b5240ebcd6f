/*
 * Runs a fixed 10-second "get ready" countdown before a giant-set exercise, showing the exercise's
 * GIF and title, a reversed progress bar and a bottom ad banner. A CountDownTimer drives the
 * screen; its callbacks and every button share the isPaused and isCanceled flags, and a flagged
 * timer cancels itself on its next tick. Resuming builds a fresh timer from the last stored
 * timeRemaining. When a timer finishes, the user's "pito" and "voz" preferences decide whether a
 * whistle and a spoken exercise name play, then MainActivity21 opens and this task's activities
 * are closed. The arrows jump straight to MainActivity20 or MainActivity21, and the close dialog
 * returns to Clase4ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Read for the "pito" (whistle) and "voz" (voice) flags, both defaulting to true when unset.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, parsed once in onCreate; the tick code also divides by it to
     * scale the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by info, pause, close, share, back and the arrows; the timer does not stop at once but
     * cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen through an arrow or the close dialog, so any timer still
     * running cancels itself on its next tick instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; it starts at 0 and is the length of the timer
     * the continue button builds.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * ejercicio0Name is spoken by the left arrow; the other four describe the upcoming exercise
     * and feed the title, GIF, detail screen and announcements.
     */
    String ejercicio0Name,ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice for every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Only used when the left arrow is pressed, as the announcement before returning to
        // MainActivity20.
        ejercicio0Name  = getResources().getString(R.string.barra_m7_21);

        ejercicioName = getResources().getString(R.string.barra_m7_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
        ejercicioGif = "barra_m7_5.gif";
        ejercicioVideo = "uzgmDpCYrDU";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // obtención del gifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // The GIF is read from assets into a byte array; if the asset can't be read, the exception
        // is swallowed, the view stays without an animation and the countdown still starts.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer = (ImageView) findViewById(R.id.ejer21);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_04);

        // Final copies let the anonymous listener below capture the values.
        final String title = ejercicioName;
        final  String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info) ;

        // Opening the detail screen pauses the countdown; it stays paused on return until continue
        // is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);

                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //inflate bottombanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //set session description
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //tts
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //fixed pause duration in seconds
        final String duracion = "10";
        // duration is 10, so the first timer below runs 10 * 1000 = 10000 ms.
        duration = Integer.parseInt(duracion);
        //init progress bar
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so the shrinking progress value drains from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialised before the timer starts, since both onFinish and the buttons queue speech
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long totalTimeCountInMilliseconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases) ;

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Only the constructor is called; the countdown is paused first, and continue
                // resumes it.
                DialogInfoGiantSet cd = new DialogInfoGiantSet(Pause_21.this);
            }
        });

        // Ticks arrive every 100 ms; the tick does the pause work itself by calling cancel() when
        // a flag is set, so a pause lands within one interval.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9999 ms shows "9" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100, so 7500 ms gives progress 75 and 10000
                    // ms gives 100; the value falls as time runs out.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                // Whistle and voice are independent; both play when the preferences are unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones below it in the task,
                // so back from MainActivity21 won't return here.
                finishAffinity();
            }
        }.start();



        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shows from its constructor; the countdown is flagged as paused so it
                // stops while the user decides.
                DialogCerrarRutina cd = new DialogCerrarRutina(Pause_21.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView shr = (ImageView) findViewById(R.id.buttonShare);
        shr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing pauses the countdown like the other overlays; it resumes only through
                // continue.
                Intent intent2= new Intent(android.content.Intent.ACTION_SEND);
                intent2.setType("text/plain");
                String shareBody="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent2.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent2, "Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Clearing both flags must happen before the new timer starts, or its first tick
                // would cancel it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //restart countdown
                long intervalInMilliseconds = timeRemaining;
                // If continue is pressed while a timer is already running, that timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer repeats the tick logic, still scaling progress by the full
                // duration, so 4200 ms remaining resumes the bar at 42 rather than refilling it.
                countDownTimer = new CountDownTimer(intervalInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {

                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one only checks "voz" and plays
                        // no whistle before moving to MainActivity21.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                }.start();


            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pause button only sets the flag; the running timer stops itself on its next
                // tick and timeRemaining keeps the value continue will use.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }


            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer left running cancels itself at its next tick
                // rather than reaching onFinish and opening MainActivity21 after this jump.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Unlike onFinish, the arrows use finish(), closing only this activity.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Skips the rest of the pause and goes straight to MainActivity21, with the same
                // flags set so the abandoned timer can't fire onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



    }


    @Override
    protected void onStart() {

        super.onStart();
        // The GIF restarts on every return to the foreground, even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {

        super.onStop();
        // The animation stops whenever the activity is no longer visible; the countdown is not
        // touched here.
        gifImageView.stopAnimation();
    }



    @Override
    public void onBackPressed() {

        // Back never leaves directly; it opens the close dialog and pauses the countdown, as the
        // close button does.
        DialogCerrarRutina cd = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Builds and shows the close-routine dialog from its constructor; its buttons reach the
     * enclosing activity's flags and navigation.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or back dismisses it like the X button, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir) ;
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar) ;


            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flagging cancel keeps the stopped timer from updating views before the
                    // activity is destroyed; Clase4ActivityNivel_3 is then opened.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase4ActivityNivel_3.class);
                    startActivity(intent);

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only dismisses; the countdown stays paused until the screen's own continue
                    // button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }


    }


    /**
     * Loads a banner with a request that registers DEVICE_ID as a test device; both listener
     * callbacks are empty.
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

        // The banner is paused, resumed and destroyed in step with the activity; the null checks
        // cover a lifecycle call arriving before onCreate assigned it.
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
        // Destroying the AdView here releases it with the activity; the countdown timer is not
        // cancelled in this method.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }




}
