/*
 * Runs a 60-second countdown before one barbell exercise. The screen shows the exercise's name and
 * its GIF from assets, plus a progress bar and a seconds counter driven by a CountDownTimer that
 * ticks every 100 ms. The buttons never stop the timer directly. They set the shared isPaused and
 * isCanceled flags, and each tick checks them and cancels the timer itself. The continue button
 * builds a new timer from timeRemaining. When a timer finishes, it may play a whistle and speak,
 * depending on the "pito" and "voz" preferences, and then opens MainActivity22. The side arrows
 * jump to MainActivity21 or MainActivity22 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Countdown length in seconds. Both timers also use it as the divisor that turns remaining
     * milliseconds into bar progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the countdown. Only the continue button clears it
     * again.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen, so a tick that still arrives afterwards cancels instead
     * of drawing.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time written by a tick. The continue button starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    /**
     * Name of the preceding exercise, spoken when the left arrow goes back to MainActivity21.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;

    // Ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try
        {
            // The GIF is read whole into memory from assets. If it cannot be read, the exception
            // is swallowed and the view stays empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {
        }

        ImageView min = findViewById(R.id.ejer22);
        min.setImageResource(R.drawable.ic_ejercicios);
        min.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);


        // Final copies of the exercise fields, captured by the anonymous listener below and passed
        // as extras to the detail screen.
        final String fTitulo = ejercicioName;
        final String fDesc = ejercicioDesc;
        final String fGif = ejercicioGif;
        final String fVideo = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the animation and pauses the countdown, so the
                // timer cancels itself on its next tick.
                gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;
                Intent detailsIntent = new Intent(Pause_22.this,
                        DetailActivityClases.class);
                detailsIntent.putExtra("titulo", fTitulo);
                detailsIntent.putExtra("desc", fDesc);
                detailsIntent.putExtra("gif", fGif);
                detailsIntent.putExtra("video", fVideo);
                startActivity(detailsIntent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 60, which makes a one-minute countdown.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms, computed in int arithmetic before being widened to long.
        final long countDown = duration * 1000;

        ImageView info_clase = findViewById(R.id.buttonInfoClases);
        info_clase.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown before showing the info dialog. The timer resumes only
                // through the continue button.
                Pause_22.this.isPaused = true;
                DialogInfoClase13Entreno12 dialogOpciones = new DialogInfoClase13Entreno12(
                        Pause_22.this);
            }
        });


        countDownTimer = new CountDownTimer(countDown, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Because cancellation happens here, the countdown stops at the first tick after a
                // flag is set, at most about 100 ms later. timeRemaining keeps the value from the
                // last tick that drew.
                if (Pause_22.this.isPaused || Pause_22.this.isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the remaining time over duration × 10. For example, 60000 / 600
                    // = 100 at the start, and 30000 / 600 = 50 halfway.
                    int right = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(right);
                    Pause_22.this.timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both sound preferences default to on when no value is stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }


                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so going
                // back from MainActivity22 does not return here.
                finishAffinity();


            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built and shown by its own constructor. Opening it also pauses the
                // countdown.
                DialogCerrarRutina dialogCerrarClaseB = new DialogCerrarRutina(
                        Pause_22.this);
                gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;

            }
        });


        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;

                // Sharing pauses the countdown while the system chooser is open.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Speaks the resume phrase only when "voz" is on. Either way, the countdown
                // restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioName);

                }

                gifImageView.startAnimation();
                Pause_22.this.isPaused = false;
                // Both flags must be cleared before the new timer starts. Otherwise its first tick
                // would cancel it at once.
                Pause_22.this.isCanceled = false;

                // Resuming builds a fresh timer from the saved remainder. The previous
                // timer is cancelled first, so only one runs.
                long y = Pause_22.this.timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved remainder at the same 100 ms step, so the
                // counter continues from where it stopped.
                countDownTimer = new CountDownTimer(y, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (Pause_22.this.isPaused || Pause_22.this.isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor still uses the full duration, so the bar resumes at the
                            // same proportion. For example, 24000 ms left gives 24000 / 600 = 40.
                            int right = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(right);
                            Pause_22.this.timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish path only checks "voz" and plays no whistle. Otherwise it
                        // takes the same route to MainActivity22 as the first timer.
                        String ejercicioName = Pause_22.this.ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer notices it on its next tick and
                // cancels, keeping timeRemaining for the continue button.
                Pause_22.this.isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(ejercicioName);

                }

            }
        });



        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Setting both flags ensures a tick that is still pending cancels the timer rather
                // than updating views of a finishing activity.
                Pause_22.this.isPaused = true;
                Pause_22.this.isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = ejercicio0Name;

                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish() closes only this activity, unlike the finishAffinity() used when
                // a countdown ends.
                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity22, announcing this
        // screen's exercise name.
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Pause_22.this.isPaused = true;
                Pause_22.this.isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_22.this.ejercicioName;

                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible, even if the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It opens the close confirmation and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarClaseB = new DialogCerrarRutina(
                this);
        gifImageView.stopAnimation();
        Pause_22.this.isPaused = true;
    }

    // Load the Bottom Banner Ad
    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener( new AdListener()
        {
            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdLoaded()
            {
            }
        });
    }

    /**
     * The banner is paused, resumed and destroyed along with the activity's lifecycle. The null
     * checks skip these calls if the view was not found.
     */
    public void onResume()
    {
        super.onResume();
        if ( mBottomBanner != null )
        {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if ( mBottomBanner != null )
        {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if ( mBottomBanner != null )
        {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the close-routine confirmation from its constructor. Callers create it and
     * keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Marks the countdown as cancelled before finishing, then opens the
                    // Clase13ActivityEntreno12 screen.
                    Pause_22.this.isCanceled = true;
                    Pause_22.this.finish();

                    startActivity(new Intent(getApplicationContext(),
                            Clase13ActivityEntreno12.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is tapped.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }
}
