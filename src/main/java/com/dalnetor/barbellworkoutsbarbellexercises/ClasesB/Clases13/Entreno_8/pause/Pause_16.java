/*
 * Runs a 60-second rest countdown before the exercise held in ejercicioName, showing that
 * exercise's title and looping GIF, then opens MainActivity16 when the countdown ends. A
 * CountDownTimer updates the number and progress bar every 100 ms. The click handlers stop it by
 * setting the shared isPaused and isCanceled flags, which the tick checks. Continuing restarts a
 * fresh timer from timeRemaining, the value saved at the last tick. The back and forward arrows
 * leave early for MainActivity15 or MainActivity16. The close button and the back key open a
 * dialog that can end the routine. A bottom AdView is loaded once and follows the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private GifImageView gifImageView;

    /**
     * Rest length in seconds. The tick handlers divide the remaining milliseconds by duration * 10
     * to turn them into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest. The running timer sees it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left. Like isPaused, it makes the next tick cancel the
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick that was not interrupted. Continuing resumes from
     * here, so if a pause comes before the first tick it is still 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Name spoken only when the back arrow returns to MainActivity15.
     */
    String ejercicio0Name;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_21);

        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        // Asset file name. It is read into the GIF view below and also passed as the "gif" extra
        // to the detail screen.
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView actividadName = (TextView)findViewById(R.id.titulo);
        actividadName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array with IOUtils, because GifImageView takes the
        // animation as bytes.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer1ImageView = (ImageView)findViewById(R.id.ejer16);
        ejer1ImageView.setImageResource(R.drawable.ic_ejercicios);
        ejer1ImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView actividadImagen = (ImageView) findViewById(R.id.image);
        actividadImagen.setImageResource(R.drawable.clases_b_13);

        // Final copies taken here, which the anonymous listener below captures for the detail
        // screen's extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen also pauses the rest. It only resumes when continuar
                // is tapped.
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int delay = 60;
        // The string round trip gives back the same int, so duration equals delay (60).
        duration = Integer.parseInt(String.valueOf(delay));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar empties toward the opposite side as the rest runs down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);

        // 60 * 1000 = 60000 ms, well within int range before it widens to long.
        long mil_s = delay * 1000;
        ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno8 dialog = new DialogInfoClase13Entreno8(Pause_16.this);
            }
        });
        // Ticks every 100 ms, so the digits and the bar move smoothly rather than once a second.
        countDownTimer = new CountDownTimer(mil_s, 100){
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling from inside the tick. The display and timeRemaining
                // then keep the values from the last tick.
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60, the divisor is 600. So 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Both the whistle ("pito") and the voice ("voz") preference default to on when
                // they have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName =  (Pause_16.this.ejercicioName);
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones below it in the task,
                // unlike the arrow buttons, which only call finish.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The DialogCerrarRutina constructor builds and shows the dialog itself, so the
                // object does not need to be kept.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the R.string.sn_weiter text before resuming, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    final String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long mil_sresume = timeRemaining;
                // Cancels any previous timer first, so two timers cannot run at once and both
                // write to the display.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer lasts only the remaining time. The bar still divides by the full
                // duration, so it continues from where it stopped instead of refilling.
                countDownTimer = new CountDownTimer(mil_sresume, 100){
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // On a resumed rest, the end speaks the exercise name but plays no whistle,
                    // then moves on exactly as the first timer does.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicioName =  (Pause_16.this.ejercicioName);
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The pause takes effect on the timer's next tick, within about 100 ms.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String aktPa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(aktPa);
                }
            }
        });

        ImageView buttonEj1Back = (ImageView) findViewById(R.id.left);
        buttonEj1Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the still-running timer cancels on its next tick instead
                // of finishing and opening MainActivity16 after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName0 =  (Pause_16.this.ejercicio0Name);
                    ttsManager.initQueue(ejercicioName0);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished, so earlier activities in the task stay in place.
                finish();
            }
        });

        ImageView buttonEj1Forward = (ImageView) findViewById(R.id.right);
        buttonEj1Forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest of the countdown. It goes to the same screen the timer would
                // open, but speaks the name without a whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName =  (Pause_16.this.ejercicioName);
                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * An inner, non-static class, so its button handlers can set isCanceled and call this
     * activity's finish and startActivity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the shape of the dialog layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonOk = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled before finishing makes any pending tick cancel the timer,
                    // so the rest does not later open MainActivity16.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                }
            });

            // Continue only dismisses the dialog. The rest stays paused, with isPaused still true,
            // until the continuar button is tapped.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, matching the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. Back shows the close dialog and pauses the rest
        // instead of leaving the screen.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // Requests a banner with DEVICE_ID registered as a test device.
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bannerRequest);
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
        // The null check protects against lifecycle calls arriving when mBottomBanner has not been
        // assigned.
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
