/*
 * Runs a 25-second countdown screen that shows one exercise's title, looping GIF and a shrinking
 * progress bar, and opens MainActivity2 when the time runs out. A CountDownTimer ticks every 100
 * ms and writes the seconds left and the bar fill. The pause, info, share and close controls and
 * the back button set isPaused, and the next tick then cancels the timer while timeRemaining keeps
 * the last value. The continue button builds a fresh timer from timeRemaining. The arrows jump
 * straight to MainActivity1 or MainActivity2, and the close dialog can leave for Clase17Activity
 * after showing the interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {
    /**
     * Passed to addTestDevice in both the interstitial and the banner ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView;
    private TTSManager ttsManager = null;
    ImageView ejer15;
    ImageView ejer14;
    ImageView ejer13;
    ImageView ejer12;
    ImageView ejer11;
    ImageView ejer10;
    ImageView ejer9;
    ImageView ejer8;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Set by every control that interrupts the countdown and cleared only by the continue button;
     * a tick that sees it set cancels the running timer.
     */
    private  boolean isPaused = false;
    /**
     * Set when the screen is left through an arrow or the close dialog, so any tick still queued
     * cancels its timer instead of updating views.
     */
    private  boolean isCanceled=false;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Milliseconds left at the last tick that updated the views; the continue button restarts from
     * this value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it scales both the first timer's length and the progress
     * percentage, so changing it keeps the bar's 0–100 range consistent.
     */
    private int duration;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Replaced on each continue press, so this field always refers to the timer that the listeners
     * should cancel.
     */
    private CountDownTimer cTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio);
        // The first name is spoken by the left arrow, and the second is the title shown here and
        // spoken when moving on to MainActivity2.
        ejercicio0Name  = getResources().getString(R.string.z55);
        ejercicioName  = getResources().getString(R.string.z63);
        ejercicioDesc= getResources().getString(R.string.Desc_z63);
        ejercicioGif = "z63.gif";
        ejercicioVideo = "W-whbDygCLM";
        // Hides the eight extra exercise icons that the shared layout contains but this screen
        // does not use.
        ejer8 = (ImageView)findViewById(R.id.ejer8);
        ejer8.setVisibility(View.GONE);
        ejer9 = (ImageView)findViewById(R.id.ejer9);
        ejer9.setVisibility(View.GONE);
        ejer10 = (ImageView)findViewById(R.id.ejer10);
        ejer10.setVisibility(View.GONE);
        ejer11 = (ImageView)findViewById(R.id.ejer11);
        ejer11.setVisibility(View.GONE);
        ejer12 = (ImageView)findViewById(R.id.ejer12);
        ejer12.setVisibility(View.GONE);
        ejer13 = (ImageView)findViewById(R.id.ejer13);
        ejer13.setVisibility(View.GONE);
        ejer14 = (ImageView)findViewById(R.id.ejer14);
        ejer14.setVisibility(View.GONE);
        ejer15 = (ImageView)findViewById(R.id.ejer15);
        ejer15.setVisibility(View.GONE);

        TextView tituloEjer = (TextView)findViewById(R.id.titulo);
        tituloEjer.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing it to the view; if the asset cannot
        // be opened, the view simply stays empty and the screen continues.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {}
        ImageView ejer2 = (ImageView) findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        ejer2. setColorFilter(ContextCompat.getColor(getApplicationContext() , R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView)findViewById(R.id.image);
        image .setImageResource(R.drawable.clases_17);
        // These are local copies that are never reassigned, so the anonymous click listener below
        // can capture them.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Stops the GIF and flags a pause before opening the detail screen, so the countdown stops
        // at its next tick while the user reads the description.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentTwo = new Intent(Pause_2.this, DetailActivityClases.class);
                intentTwo.putExtra("titulo",titulo);
                intentTwo.putExtra("desc",desc);
                intentTwo.putExtra("gif",gif);
                intentTwo.putExtra("video",video);
                startActivity(intentTwo);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView pausaTxt = (TextView)findViewById(R.id.textPausa);
        pausaTxt.setText(R.string.preparate);
        //SONIDO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //CUENTA ATRÁS
        duration = Integer.parseInt("25");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as the progress value falls it empties from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //Tts
        ttsManager = new TTSManager();
        // The TTS engine starts here, before any timer callback or click can queue speech.
        ttsManager.init(this);
        //TIEMPO
        long millisInFuture = duration * 1000;
        //INFO
        ImageView buttonInfo =(ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the animation and countdown, then builds the info dialog class with this activity
        // as its context.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClases17NoEquip newFragment = new DialogInfoClases17NoEquip(Pause_2.this);
            }
        });
        //TIEMPO
        cTimer = new CountDownTimer(millisInFuture,100) {

            // Runs every 100 ms; with duration 25 the timer starts at 25000 ms.
            public void onTick(long millisUntilFinished) {

                // Pausing works by cancelling from inside the callback, so the timer stops one
                // tick after the flag is set, at most about 100 ms later.
                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 12500 ms displays as 12.
                    textView.setText("" + (millisUntilFinished / 1000));

                    // millis / (duration*10) gives a percentage. With duration 25 the divisor is
                    // 250, so 25000 ms gives 100 and 12500 ms gives 50.
                    int percentComplete = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(percentComplete);

                    // Saved only on ticks that update the views, so the resume point matches the
                    // number the user last saw.
                    timeRemaining = millisUntilFinished;

                } else {

                    cancel();

                }

            }


            // Plays the whistle and speaks the exercise name, each only if its preference is on
            // (default true), then clears the bar and moves on.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer2Nombre = ejercicioName;
                    ttsManager.initQueue(ejer2Nombre);
                }
                progressBar.setProgress(0);
                Intent intentTwo = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intentTwo);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the activities below it in the
                // same task that share its affinity, so back navigation does not return to the
                // rest screen.
                finishAffinity();
            }

        };

        // The timer starts at once at the end of onCreate; there is no separate start control.
        cTimer.start();
        //Cerrar Rutina
        ImageView closeRutina =(ImageView) findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses the countdown at the same time.
        closeRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCerrarRutina newFragment = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        //sHARE
        ImageView buttonShare =(ImageView) findViewById(R.id.buttonShare);
        // Pauses the screen, then offers a fixed plain-text message through the system share
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));

            }

        });
        //CONTINUAR
        ImageView continuar =(ImageView) findViewById(R.id.continuar);
        // Speaks a resume cue if voice is on, restarts the GIF and clears both flags before the
        // new timer's first tick checks them.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;

                // The new timer starts from the value saved at the pause. The earlier timer is
                // cancelled first, so only one timer runs. The progress bar still uses the full
                // duration as its scale, so it resumes at the same fill level.
                if (cTimer != null) {
                    cTimer.cancel();
                }
                // Counts down from the saved remaining time; for example, pausing at 12500 ms
                // restarts a 12500 ms timer whose first tick shows 12 and sets the bar to 50.
                cTimer = new CountDownTimer(timeRemaining,100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText("" + (millisUntilFinished / 1000));

                            int percentComplete = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(percentComplete);

                            timeRemaining = millisUntilFinished;

                        } else {

                            cancel();

                        }

                    }

                    // Unlike the first timer's finish, this one only speaks the name and does not
                    // play the whistle; otherwise it leaves the screen the same way.
                    public void onFinish() {
                        String ejer2Nombre = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejer2Nombre);
                        }
                        progressBar.setProgress(0);
                        Intent intentTwo = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intentTwo);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };
                cTimer.start();

            }    });
        //PAUSA
        ImageView pausa =(ImageView) findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF; the running timer cancels itself on its next tick,
        // and timeRemaining keeps the value for continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }

        });
        //ANTERIOR
        ImageView backEjer =(ImageView) findViewById(R.id.left);
        // Sets both flags so any pending tick cancels the timer, announces the other exercise name
        // and opens MainActivity1, finishing only this activity.
        backEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejervoz = ejercicio0Name;
                    ttsManager.initQueue(ejervoz);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //SIGUIENTE
        ImageView nextEjer =(ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes to the same MainActivity2 that the timer's
        // finish opens, but it closes only this activity with finish.
        nextEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejervoz = ejercicioName;
                    ttsManager.initQueue(ejervoz);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });
        //AD
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The interstitial is created and loaded here so it can be shown when the user leaves
        // through the close dialog.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed, another one is requested, so the next show call has a
        // fresh ad to display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }});
        // This is the first load request; the listener above handles every reload after it.
        requestNewInterstitial();
    }
    //GIF START AND STOP
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the activity becomes visible again. This does not change isPaused,
        // so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops decoding frames while the screen is hidden.
        gifImageView.stopAnimation();
    }

    //CERRAR
    @Override
    public void onBackPressed() {
        // The back button does not leave the screen directly; it opens the same confirmation as
        // the close icon and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows its dialog in the constructor, so creating an instance is enough to display
     * it; callers keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed by touching outside it. Like the close and continue
            // buttons, this leaves isPaused set, so the countdown stays stopped until the continue
            // control is pressed.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =(ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =(Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =(Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Starts the class screen, shows the interstitial over it, sets isCanceled so no stray
            // tick touches the views, and then finishes this activity.
            buttonSalir .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase17Activity.class));
                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();
                }
            });
            // Only closes the dialog; resuming the countdown still needs the screen's continue
            // control.
            buttonContinuar .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown last, after all its listeners are attached.
            dialog.show();
        }}
    //INTERSTITIAL AD
    private void requestNewInterstitial() {
        // Each call builds a new request and starts loading into the same interstitial object.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    //BottomBanner
    private void setUpBottomBanner() {
        // The banner load starts before its listener is attached. The listener's callbacks are
        // empty, so the order has no effect here.
        AdRequest adRequest =
                new AdRequest.Builder()
                        // Load AdMob test ads.
                        .addTestDevice(DEVICE_ID)
                        .build();
        // Start loading the banner ad.
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener to be notified of ad events.
        mBottomBanner.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {}
                    @Override
                    public void onAdLoaded() {}
                });
    }

    //AdView
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused and resumed along with the activity, so it stops its work while the
        // screen is not in the foreground.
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
            // The banner is released when the activity is destroyed. The field is set in onCreate,
            // so the null checks here and in onResume and onPause only guard against a failed
            // layout lookup.
            mBottomBanner.destroy();
        }
    }
}
