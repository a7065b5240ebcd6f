/*
 * Runs a 60-second rest countdown shown before one barbell exercise, with its title, its looping
 * GIF from assets, a progress bar and a spoken or whistled cue. When the countdown ends it opens
 * MainActivity24 and closes this task's stack. Pausing and resuming share three fields: isPaused,
 * isCanceled and timeRemaining. Pause only raises a flag, and the running timer cancels itself on
 * its next tick. Resume builds a new timer from the last saved remaining time. The left and right
 * arrows leave early to MainActivity23 or MainActivity24, and back or the close button open a
 * dialog that can return to Clase12ActivityEntreno10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * Length of the rest in seconds. It is used both to build the start time in milliseconds and
     * as the divisor that turns remaining milliseconds into bar progress.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    /**
     * Checked on every tick by both timers. Once true, the next tick cancels that timer instead of
     * updating the screen.
     */
    private boolean isPaused =false;
    /**
     * Set by the arrow buttons and the dialog's exit button when the screen is left. It makes the
     * timer stop itself rather than reach onFinish later.
     */
    private boolean isCanceled =false;

    /**
     * Last remaining time in milliseconds recorded by a tick that was not paused. The continue
     * button restarts counting from this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each resume, so it always refers to the most recently started
     * timer.
     */
    private CountDownTimer mCountDownTimer;

    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * ejercicio0Name is spoken by the left arrow, and ejercicioName by the finish handlers and the
     * right arrow. Both are read from the same string resource here.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m3_25);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";


        final TextView tv01 = findViewById(R.id.titulo);
        tv01.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        final byte[] bytes;
        try {
            // Reads the whole GIF asset into a byte array before handing it to the view. If the
            // asset cannot be opened, nothing is set and the rest of the screen still builds.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }



        final ImageView iv01 = (ImageView) findViewById(R.id.ejer24);
        iv01.setImageResource(R.drawable.ic_ejercicios);
        iv01.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView iv02 = (ImageView) findViewById(R.id.image);
        iv02.setImageResource(R.drawable.clases_b_12);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout LayoutNext = findViewById(R.id.info);
        // Pauses the countdown and the GIF, then opens DetailActivityClases with this exercise's
        // title, description, GIF file and video id as extras.
        LayoutNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView tv = findViewById(R.id.textPausa);
        tv.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_24.this);
        // Fixed at 60 seconds, so startTime below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        //CON-BARRA ROTADA
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar fills and drains from the opposite end to its layout
        // default.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created once and reused by every voice cue on this screen.
        ttsManager.init(Pause_24.this);

        long startTime = duration * 1000;


        final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;

                // Shows the routine info dialog after pausing, so the countdown does not run on
                // while the dialog is open.
                new DialogInfoClase12Entreno10(Pause_24.this);
            }
        });

        // First countdown of the full 60000 ms. It is passed 100, so the screen is refreshed in
        // small steps within each second.
        mCountDownTimer = new CountDownTimer(startTime, 100) {

            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled ) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Converts remaining time to a bar value. At the start, 60000 / (60 * 10) =
                    // 100. With 30000 ms left, the value is 30000 / 600 = 50, so the bar runs from
                    // 100 down to 0.
                    int test = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(test);
                    timeRemaining = millisUntilFinished;
                }else{
                    // A pause or cancel set from a click takes effect here, on the next tick, by
                    // stopping this timer.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both cue preferences default to on when the key has never been stored.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_24.this.getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {

                    final String textVoice = ejercicioName;
                    ttsManager.initQueue(textVoice);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // Closes this activity and those below it in the same task, so the next exercise
                // screen starts on a fresh stack.
                finishAffinity();
            }
        };

        mCountDownTimer.start();

        final ImageView buttonCerrarRutina = findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the close-routine dialog and pauses, so the countdown stops while the user
                // decides.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused=true;

            }
        });

        final ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;

                // Sends plain text through the system chooser, pausing first because another app
                // comes to the front.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });



        final ImageView buttonc = findViewById(R.id.continuar);
        buttonc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    // Speaks the resume cue before the timer restarts, if voice cues are on.
                    final String textVoice = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textVoice);
                }

                // Resuming builds a fresh timer from timeRemaining, since a cancelled timer is not
                // restarted. Any timer still running is cancelled first, so only one runs.
                long countDownLeft = timeRemaining; //time in milliseconds

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled =false;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(countDownLeft, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int test = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(test);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {

                        if(sharedPref.getBoolean("voz", true)) {
                            final String textVoice = ejercicioName;
                            ttsManager.initQueue(textVoice);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition( 0, 0);
                        finishAffinity();

                    }
                };
                mCountDownTimer.start();
            }
        });

        final ImageView buttonp = findViewById(R.id.pausa);
        buttonp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag. The running timer notices it on its next tick and cancels
                // itself, leaving timeRemaining at the last shown value for the continue button.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String textVoice = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textVoice);
                }


            }
        });

        ImageView btnLeft1 = findViewById(R.id.left);
        btnLeft1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets both flags so the timer left behind stops on its next tick instead of later
                // firing onFinish and opening MainActivity24.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    final String textVoice = ejercicio0Name;
                    ttsManager.initQueue(textVoice);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);

                // Uses finish rather than finishAffinity, so only this screen is closed when
                // stepping back.
                finish();
            }
        });

        ImageView btnRight1 = findViewById(R.id.right);
        btnRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the pause and goes straight to MainActivity24, stopping the
                // timer the same way as the left arrow.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    final String textVoice = ejercicioName;
                    ttsManager.initQueue(textVoice);

                }

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the GIF each time the activity becomes visible again, paired with the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly. It shows the confirmation dialog and pauses the countdown,
        // as the close button does.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Builds and shows a title-less confirmation dialog as soon as it is constructed. No reference
     * is kept, so each press of back or close creates a new dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it, like the close icon and continue
            // button. None of these restarts the timer, so the user must press continue.
            dialog.setCancelable(true);
            // Clears the window background so only the shape drawn by the dialog layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button salir = dialog.findViewById(R.id.buttonSalir);
            final Button cont = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the timer cancelled before finishing, so no pending tick can lead to
                    // onFinish starting the next exercise.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
                }
            });

            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the request with the fixed device id registered as a test device, then loads it
        // into the bottom banner.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner. The null checks cover any call made
        // before onCreate has assigned the view.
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
