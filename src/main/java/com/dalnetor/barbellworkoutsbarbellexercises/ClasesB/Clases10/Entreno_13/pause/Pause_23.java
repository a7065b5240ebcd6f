/*
 * Runs a 60-second rest countdown between two exercises of a barbell routine, showing the animated
 * GIF, name and description of the exercise that comes next. onCreate wires every control and
 * starts a timer whose ticks update a seconds label and a progress bar and store the time left in
 * timeRemaining. Controls that interrupt the rest set isPaused, which makes the running timer
 * cancel itself on its next tick, and the resume control builds a new timer from timeRemaining.
 * When a timer finishes, or the user taps forward or back, the activity opens MainActivity23 or
 * MainActivity22 and closes itself. The bottom banner ad follows the activity's resume, pause and
 * destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Exercise texts are read once in onCreate; ejercicio0Name is spoken when going back, and
     * ejercicioName when moving forward or when the rest ends.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private  SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by any control that interrupts the rest; the active timer reads it on each tick and
     * cancels itself while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through back, next or the exit dialog; like isPaused it stops the timer on
     * its next tick, and only the resume control clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused, so resuming starts from the value
     * shown when the pause began.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo ="2UcTzFrPGJ0" ;

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //gif
        InputStream inputStream = null;
        // The GIF is read whole from the assets folder into a byte array before the view can
        // animate it; if the asset can't be opened the view stays empty and setup goes on.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejer_weider = (ImageView) findViewById(R.id.ejer23);
        ejer_weider.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it in the red colour resource.
        ejer_weider.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image_clases = (ImageView) findViewById(R.id.image);
        image_clases.setImageResource(R.drawable.clases_b_10);

        //informacion
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video = ejercicioVideo ;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the animation and pauses the countdown before opening the detail screen, passing
        // title, description, GIF name and video id as extras.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif2);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //timer
        TextView textDescanso = (TextView) findViewById(R.id.textPausa);
        textDescanso.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds; the timer length and the progress scaling below both derive from
        // it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn flipped as its progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 seconds becomes 60000 ms, the starting length of the first timer.
        long Millisegundos = (duration * 1000);

        //cuadro informacion
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno13(Pause_23.this);
            }
        });

        //timer
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(Millisegundos, 100) {
            // Each tick checks the pause and cancel flags first, so a pause takes effect on the
            // next tick rather than at once; while running it leaves timeRemaining ready for a
            // later resume.
            public void onTick(long millisUntilFinished) {
                if (isPaused||isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows as 59 and the last second
                    // shows as 0.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    // Dividing by duration*10 maps the time left to a 0-100 scale: with 60 s,
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int porcentaje = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(porcentaje);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Whistle and voice prompts are on by default; a saved false under either key in
                // the default preferences turns that prompt off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textoSiguiente0 = ejercicioName;
                    ttsManager.initQueue(textoSiguiente0);
                }

                progressBar.setProgress(0);

                //go next exercise
                Intent mainIntent = new Intent(Pause_23.this, MainActivity23.class);
                Pause_23.this.startActivity(mainIntent);
                Pause_23.this.overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities beneath it in the
                // task that share its affinity, so the stack under the next exercise no longer
                // holds this rest screen.
                Pause_23.this.finishAffinity();

            }
        };
        countDownTimer.start();

        //cerrar rutina
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the exit dialog also pauses the countdown; dismissing the dialog leaves
                // it paused until the resume control is tapped.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

//compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Pauses the countdown and offers the text to any app that accepts plain-text
                // sends through the system chooser.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume by voice when enabled, then restarts the animation and
                // clears both flags before the replacement timer is built.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoSiguiente3 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoSiguiente3);
                }
                //timer continuar
                gifImageView.startAnimation();
                isPaused = false ;
                isCanceled = false ;
                // The last ticked value is copied before cancelling so the new timer continues
                // from the pause point: a pause at 42300 ms resumes with a 42300 ms timer, while
                // duration stays 60 so the bar keeps its scale, showing 70 at that moment.
                long tiempoRestante = timeRemaining;
                // Cancelling the old timer before replacing it keeps two timers from ticking
                // against the same label and bar.
                countDownTimer.cancel();
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(tiempoRestante, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused||isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            int porcentaje = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(porcentaje);
                            timeRemaining = millisUntilFinished;

                        }

                    }

                    // Ending a resumed rest has no whistle step; it speaks the exercise name when
                    // enabled and leaves for MainActivity23 the same way the first timer does.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoSiguiente0 = ejercicioName;
                            ttsManager.initQueue(textoSiguiente0);
                        }

                        progressBar.setProgress(0);

                        //go next exercise
                        Intent mainIntent = new Intent(Pause_23.this, MainActivity23.class);
                        Pause_23.this.startActivity(mainIntent);
                        Pause_23.this.overridePendingTransition(0, 0);
                        Pause_23.this.finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });


        //pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag and the animation change here; the timer itself stops on its next
                // tick, keeping timeRemaining for the resume control.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoSiguiente2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoSiguiente2);
                }

            }
        });

        //back
        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick after this
                // screen has switched to the previous exercise.
                isPaused = true;
                isCanceled = true ;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoSiguiente0 = ejercicio0Name;
                    ttsManager.initQueue(textoSiguiente0);
                }
                // Uses finish rather than finishAffinity, so only this screen is removed from the
                // stack.
                Intent mainIntent = new Intent(Pause_23.this, MainActivity22.class);
                Pause_23.this.startActivity(mainIntent);
                Pause_23.this.overridePendingTransition(0, 0);
                Pause_23.this.finish();
            }
        });

        //next
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true ;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoSiguiente = ejercicioName;
                    ttsManager.initQueue(textoSiguiente);
                }
                // Skips the rest of the countdown and goes straight on to the next exercise.
                Intent mainIntent = new Intent(Pause_23.this, MainActivity23.class);
                Pause_23.this.startActivity(mainIntent);
                Pause_23.this.overridePendingTransition(0, 0);
                Pause_23.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: restarted when the screen becomes visible again and
        // stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
       // The system back key does not leave directly; it asks through the exit dialog and pauses
       // the countdown meanwhile.
       new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a borderless exit confirmation as soon as it is constructed; the instance
     * itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog just like the close and
            // continue buttons, and none of these resume the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag stops the timer on its next tick, then this screen finishes and the
                    // routine's overview activity opens.
                    isCanceled = true ;
                    Pause_23.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {

        // Requests made from the listed test device are treated as test requests by the ads
        // library.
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
        // Forwards the activity lifecycle to the banner as the ads library expects, guarded in
        // case the view lookup in onCreate found nothing.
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
