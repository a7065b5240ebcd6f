/*
 * Runs a 60-second rest countdown before an exercise. The screen shows the exercise title, a
 * looping GIF, a banner ad, and controls for pause, continue, info, share, close, previous and
 * next. Each timer's onTick cancels that timer once isPaused or isCanceled is set, and otherwise
 * records timeRemaining. So pausing only sets a flag, and continuing builds a fresh timer from
 * timeRemaining. A finished countdown or the next button opens MainActivity21, the previous button
 * opens MainActivity20, and the close dialog's exit button opens Clase10ActivityEntreno11. Spoken
 * cues and the whistle depend on the "voz" and "pito" booleans in default shared preferences, each
 * treated as true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * State here is shared between the lifecycle callbacks, the click listeners and whichever
 * countdown timer is current, so any listener that sets a flag affects the running timer.
 */
public class Pause_21 extends AppCompatActivity {
    /**
     * Passed to the ad request builder so this device is served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Read once in onCreate; ejercicio0Name is spoken when going back, ejercicioName when going
     * forward or when the countdown ends, and here both come from the same string resource.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private GifImageView gifImageView;
    /**
     * Countdown length in whole seconds; it is also the base of the progress divisor, so it must
     * stay nonzero.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * isPaused stops the current timer at its next tick and is cleared only by the continue
     * button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cannot later reach onFinish and open
     * the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button restarts from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer; continue cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Estos son los datos del ejercicio.

        ejercicio0Name = getResources().getString(R.string.barra_m9_1);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // Asset file name loaded below; the video id is only handed to the detail screen.
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        // Colocas el layout correspondiente al ejercicio.

        TextView et = (TextView) (findViewById(R.id.titulo));
        et.setText(ejercicioName);

        // Carga el GIF
        gifImageView =  findViewById(R.id.gifImageView);

        try {

            // Reads the whole GIF into memory because GifImageView takes its frames as a byte
            // array; if the asset cannot be opened the view stays empty and the rest of the screen
            // still loads.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex)
        {

        }

        ImageView resId = findViewById(R.id.ejer21);
        resId.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN draws only the icon's shape, filled with the red color.
        resId.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView icono = findViewById(R.id.image);
        icono.setImageResource(R.drawable.clases_b_10);

        // Copied to final locals so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout mDetail = findViewById(R.id.info);
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details stops the GIF and the countdown; the timer stops at its next
                // tick and waits for continue.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent=new Intent(Pause_21.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed rest of 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar empties from the other side as the value drops.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView info =(ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops the animation and pauses the timer while the info dialog is shown.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno11(Pause_21.this);
            }
        });


        // 60 s becomes 60000 ms, and the timer is created with a 100 ms tick interval.
        long duration2 = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration2, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing works only through this check: the flags are read on each tick, so a
                // pause takes effect within one tick, and timeRemaining keeps the last value
                // before it.
                if (isPaused||isCanceled) {
                    this.cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration*10 is milliseconds per percent of the full time: with 60 s it is
                    // 600, so 30000 ms left gives 30000/600 = 50.
                    int progress = (int) (millisUntilFinished / (duration *10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Both cues default to on when the preference was never saved.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    String sp = ejercicioName;
                    ttsManager.initQueue(sp);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the next screen does not return here or to earlier screens.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView B3 =(ImageView) findViewById(R.id.buttonClose);
        B3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog and pauses; the timer then stays stopped until
                // continue is pressed.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView B5 =(ImageView) findViewById(R.id.buttonShare);
        B5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown first, because the chooser takes the user away from
                // the screen.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView B7 = (ImageView) findViewById(R.id.continuar);
        B7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continue speaks its cue only when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    // La voz dice "continuar"
                    String sp = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sp);
                }

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;
                // Resumes from the time left at the last tick.
                long duration2 = timeRemaining;

                // Cancelling the old timer here matters when continue is pressed while not paused;
                // otherwise two timers would run and both would reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration2, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused||isCanceled) {
                            this.cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is still the full duration, so after a pause the bar
                            // continues from where it stopped rather than restarting at full.
                            int progress = (int) (millisUntilFinished / (duration *10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }
                    public void onFinish() {

                        // The resumed timer announces the exercise but plays no whistle, unlike
                        // the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sp = ejercicioName;
                            ttsManager.initQueue(sp);
                        }


                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pausa =(ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the animation.
                gifImageView.stopAnimation();
                // Pauses the timer.
                isPaused = true;
                // La voz dice "pausa".
                if(sharedPref.getBoolean("voz", true)){
                    String sp = getResources().getString(R.string.sn_pause);
                    // Pressing pause again only repeats this cue; it does not resume the
                    // countdown.
                    ttsManager.initQueue(sp);
                }
            }
        });

        ImageView left =(ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself at its next tick instead
                // of finishing and opening MainActivity21 after this screen is gone.
                isPaused = true;
                isCanceled=true;

                String sp = ejercicio0Name;
                if (sharedPref.getBoolean("voz", true)){
                    ttsManager.initQueue(sp);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish leaves the activities below this one in the task in place, unlike
                // the timer's finishAffinity.
                finish();
            }
        });

        ImageView right =(ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same flag reset as the previous button, so the old timer cannot open
                // MainActivity21 a second time.
                isPaused = true;
                isCanceled=true;

                String sp = ejercicioName;
                if (sharedPref.getBoolean("voz", true)){
                    ttsManager.initQueue(sp);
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

        // Restarts the GIF whenever the screen becomes visible again, even while the countdown is
        // paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; like the close button, it asks for confirmation and
        // pauses.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener's callbacks are empty, so the banner only loads and shows.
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
     * Builds and shows the dialog inside its constructor; the created instance is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back just dismisses it, with the countdown still
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown stays stopped until
                    // continue.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isCanceled so a running timer never reaches onFinish after the workout
                    // is left.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same as the close icon: dismissing does not resume the countdown.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // AdMob Banners

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the lifecycle to the banner so it stops refreshing while the screen is hidden
        // and resumes when shown.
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

        // Releases the banner's resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
