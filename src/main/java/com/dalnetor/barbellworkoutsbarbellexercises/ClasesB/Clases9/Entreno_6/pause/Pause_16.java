/*
 * Runs a 60-second rest screen between two exercises of a routine, showing the next exercise's
 * name, its animated GIF and a countdown with a progress bar. onCreate builds the screen and
 * starts a timer whose ticks write the remaining time into the shared fields. The pause, info,
 * share and close actions only set isPaused, which makes the next tick cancel the timer; the
 * continue icon then builds a fresh timer from timeRemaining. When a timer finishes, or the right
 * arrow is tapped, control passes to MainActivity16, while the left arrow goes to MainActivity15.
 * Close and back open a dialog that can leave for Clase9ActivityEntreno6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    // donde está el texto que se va a mostrar
    private TextView textView;
    /**
     * Added as a test device to every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref; // shared preference para sound
    private GifImageView gifImageView;
    /**
     * Created in onCreate and shared by the finish handlers and every button that gives a voice
     * cue.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every action that leaves the screen idle and read on each tick; only the continue
     * icon clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the dialog's exit button; a tick stops the timer when either this flag
     * or isPaused is true.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It is the starting length
     * of the resumed timer, and it stays 0 until the first tick writes it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken only when the left arrow goes back to MainActivity15;
        // ejercicioName is the title and is spoken on the way to MainActivity16.
        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // The asset file name and video id are also handed on unchanged to the detail screen.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        // On an IOException the GIF view is left empty, and the rest of the screen still works.
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //set punto rutina
        ImageView ejerciciosIv = (ImageView) findViewById(R.id.ejer16);
        // Tints this step's marker in the routine strip red.
        ejerciciosIv.setImageResource(R.drawable.ic_ejercicios);
        ejerciciosIv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //set image
        ImageView imageIv  = (ImageView) findViewById(R.id.image);
        imageIv.setImageResource(R.drawable.clases_b_09);

        //set onclick de clases

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses before opening the detail screen; after returning, the countdown stays
                // stopped until the continue icon is tapped.
                isPaused = true;
                Intent startIntent = new Intent(Pause_16.this, DetailActivityClases.class);

                startIntent.putExtra("titulo", titulo);
                startIntent.putExtra("desc", desc);
                startIntent.putExtra("gif", gif);
                startIntent.putExtra("video", video);
                startActivity(startIntent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // main code on below line.
        TextView textPreparate = (TextView) findViewById(R.id.textPausa);
        textPreparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length in seconds. It also sets the progress divisor in onTick, so the bar
        // always covers the whole rest.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so its draining progress shows from the opposite side.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms. The int product is widened to long only after the multiply.
        long TIMERINMILIS = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno6(Pause_16.this);
            }
        });

        // main code of the project
        countDownTimer = new CountDownTimer(TIMERINMILIS, 100) {

            // this function will be called every 100 milliseconds
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, the next tick, at most about 100 ms later, cancels this
                // timer and leaves timeRemaining at its last unpaused value.
                if (!(isPaused || isCanceled)) {
                    // Integer division truncates, so 59999 ms shows "59" and the whole last second
                    // shows "0".
                    textView.setText("" + millisUntilFinished / 1000);
                    // The divisor is 60 × 10 = 600, giving 60000/600 = 100 at the start, 30000/600
                    // = 50 at half time and 0 near the end.
                    int timer = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timer);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // this function will be called when the timecount is finished
            public void onFinish() {
                // Both the "pito" and the "voz" preferences default to on when the user never set
                // them.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); // play sound
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // finishAffinity also closes the activities below this one in the task, so going
                // back from MainActivity16 cannot land on this pause screen.
                Intent intentPausa = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intentPausa);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the countdown from timeRemaining. It also runs when the timer is not
                // paused, in which case it restarts from the last tick's value.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long  mOneSec = timeRemaining;
                // Cancels the old timer first so that two timers never tick, and navigate, at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This replacement timer uses the same tick logic as the first one, including its
                // pause handling, so pausing and resuming can repeat any number of times.
                countDownTimer = new CountDownTimer(mOneSec, 100) {

                    // this function will be called every 100 milliseconds
                    public void onTick(long millisUntilFinished) {
                        if (!(isPaused || isCanceled)) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int timer = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timer);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // this function will be called when the timecount is finished
                    public void onFinish() {
                        // Only the voice cue is given here; the whistle check exists only in the
                        // first timer's finish handler.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intentPausa = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intentPausa);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer itself is cancelled by its own next tick.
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
            public void onClick(View v) {
                // Setting both flags makes the running timer stop itself on its next tick instead
                // of going on after this screen is left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intentPausa = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intentPausa);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this activity is removed from
                // the task.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Skips the rest of the countdown and opens the same screen the timer would open
                // when it finishes.
                Intent intentPausa = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intentPausa);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the screen directly: it opens the exit dialog and pauses the
        // countdown.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the exit dialog in one step; callers only
     * instantiate it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on back or an outside tap, and the
            // countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before leaving, so no later tick updates the
                    // screen. The activity then finishes and the routine overview opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno6.class));
                }
            });

            // Like the close icon, this only dismisses the dialog without clearing isPaused, so
            // the countdown stays stopped until the continue icon is tapped.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The listener callbacks are empty, so a failed or loaded ad changes nothing else on the
        // screen.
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
        // The null checks cover lifecycle calls that come before onCreate has assigned the banner.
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
