/*
 * Shows a 60-second rest countdown before the next exercise, with that exercise's title, its GIF
 * read from the app assets, a timer text and a progress bar. All the wiring happens in onCreate: a
 * CountDownTimer updates the views on each tick and stores the remaining milliseconds, and when it
 * ends it may whistle and speak the exercise name, then opens MainActivity14 and closes the task's
 * earlier activities. The buttons share the isPaused and isCanceled flags, which each tick checks.
 * Setting either flag makes the running timer cancel itself on its next tick, and Continue starts
 * a new timer from the stored time. A bottom banner follows the activity lifecycle, and an
 * interstitial is shown when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {
    /**
     * ejercicioName is used for the title, the detail screen and the speech on finish or on the
     * right arrow. ejercicio0Name is spoken only by the left arrow; here both are read from the
     * same string resource.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are read by whichever timer is current. Setting either one does not
     * stop the timer at once; it cancels itself at its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The value from the last tick that ran while not paused. Continue uses it as the length of
     * its new timer, so resuming starts from the last stored tick, not from the exact moment of
     * the pause.
     */
    private long timeRemaining = 0;
    /**
     * Continue replaces this reference with a new timer. Only the newest timer can be cancelled
     * through it.
     */
    private CountDownTimer counter;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * In seconds. It sets the starting length (times 1000) and also scales the progress bar (times
     * 10).
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    //Dispositivo de Pruebas
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_3); //ejercicio anterior
        ejercicioName = getResources().getString(R.string.barra_m6_3); //ejercicio siguiente
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        // The asset name is the exercise's base name plus the .gif extension, matching the file
        // read from assets just below.
        ejercicioGif = "barra_m6_3" + ".gif";
        ejercicioVideo = "oqsJHWUQLtI";
        TextView labelEjercicio = findViewById(R.id.titulo);
        labelEjercicio.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before it is handed to the view. If the asset
        // cannot be opened, the IOException is dropped and the screen works without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejerButton = findViewById(R.id.ejer14);
        ejerButton.setImageResource(R.drawable.ic_ejercicios);
        // With SRC_IN only the icon's opaque pixels take the red color, so the shape stays the
        // same.
        ejerButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clasesProgram6 = findViewById(R.id.image);
        clasesProgram6.setImageResource(R.drawable.clases_b_12);
        // These final copies exist so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown cancels on its next tick and
        // keeps timeRemaining for a later Continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_14.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is 60 seconds, parsed from a string literal.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so as progress falls the bar shrinks from
        // the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS engine is initialised before any timer callback or button can queue speech.
        ttsManager.init(this);

        // The product is computed as an int and then widened, giving 60000 ms here.
        final long timeMillis = duration * 1000;

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno12 dialog = new DialogInfoClase12Entreno12(Pause_14.this);

            }
        });

        // The first timer runs the full timeMillis with 100 as the interval argument, and it is
        // started as soon as it is built.
        counter = new CountDownTimer(timeMillis, 100) {
            @Override
            public void onTick(long l) {
                // A paused or cancelled tick returns without writing timeRemaining, so the value
                // from the previous tick survives for Continue.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // The bar's range here is 0 to 100 for a 60-second rest. For example, l =
                    // 30000 gives 30000 / 600 = 50, and the timer text shows 30000 / 1000 = 30.
                    int progressPercent = (int) (l / (duration * 10));
                    progressBar.setProgress(progressPercent);
                    timeRemaining = l;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // The keys "pito" and "voz" default to true, so with no saved setting both the
                // whistle and the voice are on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = ejercicioName;
                    ttsManager.initQueue(speach);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the earlier activities of this affinity in the task,
                // so pressing back in MainActivity14 does not return to this rest screen.
                finishAffinity();
            }
        }.start();
        ImageView button = findViewById(R.id.buttonClose);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon does the same as the back button: it pauses the countdown and
                // shows the exit confirmation.
                final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser, after pausing the
                // countdown first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        final ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speach);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled before the field is replaced, so that two timers
                // never write to the same views.
                if (counter != null) {
                    counter.cancel();
                }
                // The new timer starts from timeRemaining. If Continue is pressed while the timer
                // is still running, the timer restarts from the value of its latest tick.
                counter = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            int progressPercent = (int) (l / (duration * 10));
                            progressBar.setProgress(progressPercent);
                            timeRemaining = l;
                        } else {
                            this.cancel();
                        }
                    }

                    // This finish path only speaks the exercise name. It plays no whistle, unlike
                    // the first timer's finish.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speach = ejercicioName;
                            ttsManager.initQueue(speach);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets the flag and announces it. The timer's next tick cancels it, and
                // timeRemaining keeps the value for Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speach);
                }
            }
        });
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself. This path calls finish()
                // rather than finishAffinity(), so earlier activities stay in the task.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = ejercicio0Name;
                    ttsManager.initQueue(speach);
                }
                Intent intent = new Intent(Pause_14.this, MainActivity13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown and opens the same next screen that onFinish
                // opens, but without the whistle, and it closes only this activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speach = ejercicioName;
                    ttsManager.initQueue(speach);
                }
                Intent intent = new Intent(Pause_14.this, MainActivity14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Interstitial Ad GoogleAD
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed, another one is requested, so an ad can be ready the
        // next time the user exits.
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
        // The animation runs only while the activity is visible. onStop halts it, and onStart
        // starts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back button does not leave the screen. It pauses the countdown and asks for
        // confirmation through the dialog.
        final DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the dialog, so creating an instance is enough to
     * display it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own background and shape
            // show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting opens the program screen, shows the interstitial, and sets
                    // isCanceled so the countdown stops before this activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
                    mInterstitialAd.show(); //Interstitial Ad
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuar and the close icon only dismiss the dialog. The countdown stays
                    // paused until the Continue button on the screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called once from onCreate and again after each interstitial is closed. Every request
     * registers DEVICE_ID as a test device.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both of its callbacks are empty.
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
        // The banner is paused, resumed and destroyed together with the activity, so it does not
        // keep working in the background.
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
