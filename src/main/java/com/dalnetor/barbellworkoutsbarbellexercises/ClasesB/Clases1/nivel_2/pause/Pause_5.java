/*
 * Runs the rest period before the next exercise in a superset workout. It shows that exercise's
 * title and looping GIF, counts down 70 seconds on a text label and a progress bar, and opens
 * MainActivity5 when the count ends. The click handlers share the isPaused, isCanceled and
 * timeRemaining fields with the timer. A handler stops the count by setting a flag, the timer's
 * next tick sees it and calls cancel(), and the continue button builds a fresh timer from
 * timeRemaining. Spoken cues and the whistle are each gated on a preference that is on unless set
 * otherwise.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_5 extends AppCompatActivity   {

    /**
     * Passed to addTestDevice when the bottom banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    String ejercicioName;
    /**
     * Title of the exercise reached with the left arrow; it is only spoken, never shown on screen.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private int duration;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    //TextToSpeech
    private TTSManager ttsManager = null;


    /**
     * Set by every handler that should stop the countdown; only the continue handler clears it
     * again.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or exit in the close dialog), so a timer
     * still running cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick that ran unpaused. It stays 0 until the first
     * such tick, so pressing continue before then starts a timer of zero length.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue handler, so it always refers to the most recently started timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //Nombre del ejercicio "Anterior"
        ejercicio0Name = getResources().getString(R.string.barra_m1_3);

        ejercicioName= getResources().getString(R.string.barra_m1_2);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m1_2);
        ejercicioGif = "barra_m1_2.gif";
        ejercicioVideo = "Pq9ggVDsro4";

        TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from the app's assets into memory; if the asset cannot be
            // opened, the view is left without an image and the rest of setup still runs.
            byte [] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {
        }

        // Tints the exercises icon with the red color resource.
        ImageView imageView1 = (ImageView) this.findViewById(R.id.ejer5);
        imageView1.setImageResource(R.drawable.ic_ejercicios);
        imageView1.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView2 = (ImageView) this.findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.clases_b_01);


        //Datos del ejercicio para pasar a clase de detalle
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
        // Stops the GIF and the countdown before opening the detail screen with the exercise data.
        // Returning does not resume the count: onStart restarts the GIF, but the timer stays
        // stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (Pause_5.this , DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView txtPause = (TextView) findViewById(R.id.textPausa);
        txtPause.setText(R.string.preparate);

        // Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Length of the rest in seconds. It is also the divisor base for the progress value
        // computed in onTick.
        duration = Integer.parseInt("70");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it drains from the opposite side as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TextToSpeech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 = 70000 ms, computed in int before widening to long.
        final long millisInFuture = duration * 1000;

        //SuperSet Dialog infom
        ImageView imageViewInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the count and GIF while the superset info dialog is shown.
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_5.this);
            }
        });




        // Ticks every 100 ms. Each unpaused tick updates the label, the bar and timeRemaining; a
        // tick that sees either flag set cancels this timer instead.
        countDownTimer = new CountDownTimer(millisInFuture,100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 69999 ms shows 69 and the last second shows
                    // 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by 700 ms here. At 70000 ms this gives 100, at 35000 ms it gives 50,
                    // and below 700 ms it gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    cancel();
                }
            }
            public void onFinish() {
                // Whistle and voice default to on when the preferences have never been written.
                if(sharedPref.getBoolean("pito", true )) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    // Announces the exercise that starts next, the same name shown in the title.
                    ttsManager.initQueue(s);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this screen and the activities beneath it with the same
                // affinity, unlike the arrow buttons, which only finish this one.
                finishAffinity();
            }
        };
        countDownTimer.start();

        //Cerrar Entrenamiento
        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown by its constructor; setting isPaused after the call still
                // takes effect at once, since show() does not block.
                DialogCerrarRutina cc= new DialogCerrarRutina(Pause_5.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir en RRSS
        ImageView imageViewBuble = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the count, then opens the system chooser to share a plain-text store link.
        imageViewBuble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Contnuar pausa (Skip)
        ImageView imageViewstart = (ImageView) findViewById(R.id.continuar);
        // Resumes from where the last unpaused tick left off, and also restarts the GIF stopped by
        // pause, info or close.
        imageViewstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }

                // Clearing both flags before starting the new timer keeps it from cancelling
                // itself on its first tick. The old timer is cancelled first, so only one timer
                // writes to the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the onCreate local of the same name; the new timer's length is whatever
                // the last good tick stored.
                long millisInFuture = timeRemaining;
                countDownTimer = new CountDownTimer(millisInFuture,100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 700 ms divisor as the first timer, so a resumed count
                            // continues the bar from its previous level rather than rescaling it.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }
                    // Unlike the first timer's onFinish, this never plays the whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String s = ejercicioName;
                            ttsManager.initQueue(s);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();

            }
        });

        //Pausar
        ImageView imageViewpause = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer cancels itself on its next tick, within about 100
        // ms.
        imageViewpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }
            }
        });

        //Anterior
        ImageView imageViewleft = (ImageView) findViewById(R.id.left);
        imageViewleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes the running timer cancel itself instead of reaching
                // onFinish and opening MainActivity5 after this screen has gone.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String s = ejercicio0Name;
                    ttsManager.initQueue(s);
                }
                Intent intent = new Intent(Pause_5.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Siguiente
        ImageView imageViewright = (ImageView) findViewById(R.id.right);
        // Skips the remaining rest and goes straight to the next exercise, announcing it the way a
        // finished count does.
        imageViewright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }
                Intent intent = new Intent(Pause_5.this, MainActivity5.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    //Reproducción de gifImageView
    @Override
    protected void onStart () {
        super.onStart();
        // Runs on every return to the foreground, so the GIF animates again even while the
        // countdown is still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop () {
        super.onStop();
        // Stops the animation while the screen is hidden; the countdown is not affected here.
        gifImageView.stopAnimation();
    }

    //Dialogo boton retroceso
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the count.
        DialogCerrarRutina cc= new DialogCerrarRutina(Pause_5.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Dialogo cerrar rutina
    private class DialogCerrarRutina  {
        /**
         * Builds and shows the dialog from its constructor; the instance itself is never used
         * afterwards.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
            // Touching outside the dialog dismisses it. Neither dismissing nor pressing continue
            // here resumes the countdown; only the screen's continue button does that.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageViewcerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button button4 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button5 = (Button) dialog.findViewById(R.id.buttonContinuar);


            imageViewcerrar .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer to cancel before leaving, so it cannot fire onFinish once
                    // the workout list has opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                }
            });

            button5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }


    }

    private void setUpBottomBanner () {

        // Builds the banner request with DEVICE_ID registered as a test device, then starts
        // loading it into the bottom banner.
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBottom);

        // Both listener callbacks are empty, so load and close events need no action here.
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
        // Forwards the activity's resume to the banner so it can restart its ad work.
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
        // Releases the banner's resources when the screen is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
