/*
 * Runs a 60-second rest screen before one exercise, whose title, description and animation are
 * loaded here. A timer ticks every 100 ms and updates a seconds label and a rotated progress bar.
 * Pause, info, share, close and back all stop the animation and raise isPaused, which the running
 * timer checks on each tick; the continue button starts a fresh timer from the last remaining
 * time. When a timer finishes, or the right arrow is pressed, MainActivity12 opens, while the left
 * arrow opens MainActivity11. Whistle and spoken cues follow the "pito" and "voz" preferences, and
 * a bottom banner and an interstitial ad are loaded and tied to the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_12 extends AppCompatActivity {

    /**
     * Exercise texts are set once in onCreate and then copied into final locals so the info
     * listener can pass them on.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TextView textView;
    /**
     * Rest length in whole seconds. It sets the first timer's length and also scales the progress
     * bar, so changing it changes both.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * isPaused stops the ticks and is cleared only by the continue button, while isCanceled is
     * raised when the screen is left through an arrow or Salir.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before starting another.
     */
    private CountDownTimer countDown;
    private AdView mBottomBanner;
    /**
     * Passed to every ad request built here as a test device.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicio0Name = getResources().getString(R.string.barra_m8_6);
        ejercicioName = getResources().getString(R.string.barra_m8_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_6);
        // An asset file name that is read below into the GifImageView.
        ejercicioGif = "barra_m8_6.gif";
        ejercicioVideo = "3x9CD2-sm40";

        TextView tx_titulo = (TextView) findViewById(R.id.titulo);
        tx_titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The asset is read fully into a byte array because GifImageView takes raw bytes; if
        // reading fails, the exception is ignored and the screen runs without an animation.
        try {
            InputStream stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView imagen11 = findViewById(R.id.ejer12);
        imagen11.setImageResource (R.drawable.ic_ejercicios);
        imagen11.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource (R.drawable.clases_b_05);

        // Anonymous listeners need final locals. These copies are what the detail screen receives
        // as "titulo", "desc", "gif" and "video".
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details pauses the timer, and nothing resumes it on return, so the
                // user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText( R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so it empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Speech is set up here, before any timer or button can queue a phrase.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local shadows the field: 60 * 1000 = 60000 ms for the first timer. Inside the
        // timers, Pause_12.this.duration still reaches the 60-second field.
        long duration = this.duration * 1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(Pause_12.this);
            }
        });

        countDown = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing, leaving or exiting only raises a flag. The timer stops itself on its
                // next tick, at most 100 ms later, and onFinish is then never called.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 29999 ms left is shown as 29.
                    textView.setText("" + millisUntilFinished / 1000);
                    // Progress is the share of the full rest still left, out of 100. With duration
                    // 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int current = (int) (millisUntilFinished / (Pause_12.this.duration * 10));
                    progressBar.setProgress(current);

                    timeRemaining=millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and voice are on when they were
                // never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciosNombre = ejercicioName;
                    ttsManager.initQueue(ejerciciosNombre);
                }


                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so going
                // back from MainActivity12 does not return to this rest screen.
                finishAffinity();

            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself when constructed. Its Cerrar and Continuar buttons only
                // dismiss it, so the timer stays paused until continue is pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_12.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the timer like the other buttons before the system chooser opens.
                isPaused=true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciosNombre = Pause_12.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejerciciosNombre);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Clearing both flags lets the new timer tick, even after an arrow had set
                // isCanceled.
                isCanceled = false;
                // A new timer is needed because a cancelled one cannot be restarted. Any timer
                // still running is cancelled first, so only one timer updates the views.
                long time = timeRemaining;

                if (countDown != null) {
                    countDown.cancel();
                }
                // The new timer is shorter, but progress is still scaled by the full duration, so
                // the bar resumes where it stopped: 30000 ms left still gives 50.
                countDown = new CountDownTimer(time, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int current = (int) (millisUntilFinished / (Pause_12.this.duration * 10));
                            progressBar.setProgress(current);

                            timeRemaining=millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerciciosNombre = ejercicioName;
                            ttsManager.initQueue(ejerciciosNombre);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();

            }

        });

        ImageView Pause = (ImageView) findViewById(R.id.pausa);
        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only raises the flag. timeRemaining keeps the last tick's value for
                // continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciosNombre = Pause_12.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejerciciosNombre);
                }

            }
        });

        ImageView Left = (ImageView) findViewById(R.id.left);
        Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so the running timer cancels on its next tick instead of
                // later opening MainActivity12 from a closed screen.
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    // ejercicio0Name is read from the same string resource as ejercicioName, so
                    // both arrows speak the same name.
                    String ejerciciosNombre = ejercicio0Name;
                    ttsManager.initQueue(ejerciciosNombre);
                }

                Intent intent = new Intent(Pause_12.this, MainActivity11.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen, unlike finishAffinity in the timers' finish.
                finish();

            }
        });

        ImageView Right = (ImageView) findViewById(R.id.right);
        Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciciosNombre = ejercicioName;
                    ttsManager.initQueue(ejerciciosNombre);
                }

                Intent intent = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        // The interstitial is created here and first loaded at the end of onCreate. Its close
        // listener loads a new one, so an ad can be ready for the next Salir.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts each time the screen becomes visible, but the countdown stays
        // stopped if a flag was raised.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the same quit dialog and pauses instead of leaving the screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_12.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Builds a test-device request and loads it into the single interstitial. It is called once at
     * creation and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Quit confirmation for the routine. Creating it builds and shows the dialog at once, so
     * callers keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a tap outside or back dismisses it like Cerrar, and the timer
            // stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Salir opens the level screen, shows the interstitial, raises isCanceled so
                    // the timer stops on its next tick, and dismisses the dialog before this
                    // activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * Loads the bottom banner with the same test-device request used for the interstitial.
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

    /**
     * The banner is resumed, paused and destroyed along with the activity, so it does not keep
     * running while the screen is hidden or gone.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
