/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and an
 * animated GIF from assets, counts down 35 seconds with a number and a progress bar, then opens
 * the Pause_27 screen. The isPaused, isCanceled and timeRemaining fields carry the countdown state
 * between the timer and the click handlers. A pausing click sets isPaused, the running timer
 * cancels itself on its next tick, and the continue button starts a new timer from timeRemaining.
 * Spoken cues and a whistle depend on the "voz" and "pito" preferences, and a bottom banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value so the bar spans the whole
     * countdown.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Checked by each timer tick; once true, the next tick cancels that timer. Only the continue
     * button sets it back to false.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left, copied from the last tick that ran while not paused. It starts at 0 and
     * changes only in ticks, so the continue button resumes from the last recorded tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    String ejercicioName, ejercicioDesc, ejercicioVideo , ejercicioGif , ejercicioNext;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation does not recreate the activity and start a second
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m7_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_21);
        // Asset file name, used both to load the GIF here and as an extra for the detail screen.
        ejercicioGif = "barra_m7_21.gif" ;
        ejercicioVideo =  "-0gfNtSHQhA" ;
        ejercicioNext = getResources().getString(R.string.barra_m7_5);

        ImageView imageImg2 = (ImageView) findViewById(R.id.image);
        imageImg2.setImageResource(R.drawable.clases_b_04);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully into a byte array before it is handed to the view. If the asset
        // cannot be opened, the exception is swallowed and the screen goes on without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // These final locals let the anonymous listener below capture the exercise data. They hold
        // the values set above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView head2 = (ImageView) findViewById(R.id.ejer26);
        head2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the animation and the countdown. Returning does
        // not resume them; the continue button must be pressed.
        info.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Default preferences supply the "voz" and "pito" flags read by the click handlers and
        // onCountdownFinish.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // "35" is parsed into the countdown length, which gives a 35000 ms timer further down.
        String java = "35";
        int Timer2 = Integer.parseInt(java);
        duration = Timer2;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog also pauses the countdown. Closing it leaves the timer stopped until the
        // continue button is pressed.
        buttonInfoClases.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reinicia el conteo desde el momento de la pausa
                long timeRemainingInMillis = timeRemaining;
                // A new timer is built from the saved remaining time, because the earlier one
                // cancels itself on its first tick after isPaused is set. Pressing this button
                // repeatedly cancels the running timer each time, so only one ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingInMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {

                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue is added to the queue after the new timer has started, so speech
                // does not delay the countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // This handler only raises the flag; the timer actually stops when its next tick (at most
        // about 100 ms later) sees isPaused and cancels itself.
        pausa.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                // Pausa el conteo introduciendo la bandera 'isPaused'
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving, so the running timer cancels itself on its next tick
        // instead of reaching onFinish. It then goes back to Pause_26 with the current exercise
        // name in the spoken cue.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String mes = ejercicioName;
                    ttsManager.initQueue(texto + mes);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips forward to Pause_27, the same screen onCountdownFinish opens. The spoken cue names
        // ejercicioNext, the exercise that follows.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String mes = ejercicioNext;
                    ttsManager.initQueue(texto + mes);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is shown and the countdown paused. Its close and continue buttons only
        // dismiss it, so the timer stays stopped until the continue button is pressed.
        buttonClose.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown like the other overlays, then sends a plain-text link
        // through the system chooser.
        buttonShare.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated by 180 degrees, so its fill shrinks from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // ttsManager, progressBar and textView are assigned before the first timer starts, because
        // its ticks and the click handlers use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 gives 35 * 1000 = 35000 ms. Ticks come every 100 ms.
        long timeRemainingInMillis = duration * 1000;
        countDownTimer = new CountDownTimer(timeRemainingInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick is the only place that sees the pause flags, so cancel() here is what
                // stops the countdown after any pausing click.
                if (isPaused || isCanceled) {

                    cancel();
                } else {

                    // Integer division shows whole seconds left, rounded down: 34950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is millisUntilFinished divided by duration * 10 = 350. At 35000 ms
                    // this gives 100, at 17500 ms it gives 50, and near zero it gives 0, so it
                    // counts down from 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guarda el tiempo restante
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * Only the GIF restarts here. A countdown cancelled by a pause stays stopped until the
     * continue button is pressed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Building an instance creates and shows the confirm dialog right away. Callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina {

        /**
         * Cancelable, so tapping outside or pressing back dismisses it the same way as the close
         * button.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Setting isCanceled makes the running timer cancel itself instead of moving on to the
            // next exercise. The activity is then closed in favour of Clase4ActivityNivel_3.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The running timer is stopped and Clase4ActivityNivel_3 is started.
                    isCanceled = true;
                    //intent hacia el main
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // cerrar el dialog
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * super.onBackPressed() is never called, so back does not close the screen. It shows the
     * confirm dialog and pauses, just like the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from each timer's onFinish. It empties the bar, plays the optional whistle, speaks
     * the next exercise name if "voz" is on, then opens Pause_27.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); // Vaciar la barra al finalizar el conteo
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.pausa);
            String mes = ejercicioNext;
            ttsManager.initQueue(texto + mes);
        }
        // overridePendingTransition(0, 0) together with finish() swaps the screens with no
        // animation and removes this activity from the back stack.
        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, then loads it into the bottom
     * banner. The listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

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
     * The banner is resumed and paused together with the activity. The null checks guard against
     * onCreate having failed before the banner was found.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Releases the banner when the activity is destroyed. Any countdown still running is not
     * cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
