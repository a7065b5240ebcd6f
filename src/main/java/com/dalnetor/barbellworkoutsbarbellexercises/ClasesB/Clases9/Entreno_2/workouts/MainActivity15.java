/*
 * Runs one timed exercise screen: it shows the exercise name and a looping animation read from the
 * assets, then counts down a fixed number of seconds while updating a text timer and a progress
 * bar. The flags isPaused and isCanceled are shared by every click handler and by each countdown's
 * onTick. At the next tick after either flag is set, the countdown cancels itself, and
 * timeRemaining keeps the last value shown. The continue button builds a new countdown from
 * timeRemaining. Finishing the countdown or tapping right moves on to Pause_16, and tapping left
 * moves to Pause_15; each move may be announced by speech and a whistle, depending on preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Screen for one exercise in a sequence; the steps before and after it are reached only through
 * the Pause_15 and Pause_16 activities, which it starts just before finishing itself.
 */
public class MainActivity15 extends AppCompatActivity {

    /**
     * Set once in onCreate. ejercicioNext is the name spoken when moving on to the following step;
     * the title, description, gif and video values are passed to DetailActivityClases from the
     * info row.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif, ejercicioNext;

    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    /**
     * Written by click handlers and read by the running countdown on each tick. Once either flag
     * is true the countdown cancels itself, so setting isPaused is how every dialog, share or
     * navigation action freezes the timer.
     */
    private boolean isPaused    =false;
    private boolean isCanceled  =false;
    private GifImageView gifImageView;

    private int duration;
    /**
     * Milliseconds left as of the last tick that was shown. The continue button restarts from this
     * value, so onTick must keep it current; it is 0 only before any tick has been shown.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The asset is read fully into memory before being handed to the view. If the asset can't
        // be read, only the animation stays blank; the countdown setup below still runs.
        try {
            byte[] imageBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imageBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the animation is simply left empty if the asset can't be read
        }

        // Final copies so that the anonymous info listener can capture them.
        final String title=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ImageView ejer15 = findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused    =true;
                Intent in = new Intent(MainActivity15.this, DetailActivityClases.class);
                in.putExtra("titulo", title);
                in.putExtra("desc", desc);
                in.putExtra("gif", gif);
                in.putExtra("video", video);
                startActivity(in);
            }
        });
                //To get the current values of your preferences
        sharedPref          = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is fixed here at 35 seconds instead of being read from sharedPref.
        // duration also sets the divisor for the progress bar below.
        String strSeconds   = "35";
        duration            = Integer.parseInt(strSeconds);

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // custom dialog
                gifImageView.stopAnimation();
                // The timer stops from its next tick because isPaused is set; only the continue
                // button starts it again.
                isPaused    = true;
                final DialogInfoClase9Entreno2 dialogo    = new DialogInfoClase9Entreno2(MainActivity15.this);
            }
        });

        // The banner must be looked up before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView iniciar = findViewById(R.id.continuar);
        iniciar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused    = false;
                isCanceled  = false;
                long mTime = timeRemaining;
                // The previous countdown is cancelled before it is replaced, since no other
                // reference to it is kept after the reassignment below.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first countdown in onCreate, ticking every 100 ms. If you
                // change how the display or progress is computed, change both copies.
                countDownTimer = new CountDownTimer(mTime, 100) {
                        @Override
                        public void onTick(long millisRemaining) {

                            if(isPaused||isCanceled){
                                cancel();
                            }else{
                                textView.setText("" + millisRemaining / 1000);
                                // Progress is the share of duration left, in percent. With
                                // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                                // gives 50, and anything under 350 ms gives 0.
                                int progress = (int) (millisRemaining / (duration*10));
                                progressBar.setProgress(progress);
                                timeRemaining=millisRemaining;
                            }
                        }

                        @Override
                        public void onFinish() {
                            onCountdownFinish();
                        }
                }.start();

                // The "voz" preference defaults to true, so speech plays unless it has been turned
                // off. ttsManager is created later in onCreate, but before any click can be
                // handled.
                if (sharedPref.getBoolean("voz", true)) {
                    String sound    = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sound);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sound= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sound);
                }
                // Only the flag is set here; the running countdown sees it at its next tick and
                // cancels, and timeRemaining stays at the last shown value for resuming.
                isPaused        = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused    = true;
                // Both flags are set so that the countdown's onTick cancels instead of updating
                // the views of a screen that is about to finish.
                isCanceled  = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sound    = getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(sound);
                }
                // Going back leads to Pause_15 and the speech names this exercise; going forward
                // leads to Pause_16 and names ejercicioNext.
                Intent activity = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(activity);
                // Passing 0 for both animations switches screens with no transition. finish() then
                // removes this screen, so it does not stay on the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused    = true;
                isCanceled  = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sound    = getResources().getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(sound);
                }
                Intent activity = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(activity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // custom dialog
                DialogCerrarRutina dialog=new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused    = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing pauses the animation and the timer first, since the chooser takes the
                // user away from the countdown.
                gifImageView.stopAnimation();
                isPaused    = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its direction, so it drains from the opposite end
        // as progress falls from 100 toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // Every handler above uses ttsManager. Handlers run only after onCreate returns, so
        // creating it here at the end is early enough.
        ttsManager          = new TTSManager();
        ttsManager.init(this);

        // duration is in seconds and the timer takes milliseconds: 35 gives 35000, with a tick
        // every 100 ms.
        long mTime=1000*duration;
        countDownTimer = new CountDownTimer(mTime, 100) {

            @Override
            public void onTick(long millisRemaining) {

                if(isPaused||isCanceled){
                    cancel();
                }else{
                    // Integer division truncates, so 34999 ms shows as 34 and the last second
                    // shows as 0.
                    textView.setText("" + millisRemaining / 1000);
                    int progress = (int) (millisRemaining / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining=millisRemaining;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible again, even while the
        // countdown is paused; only the continue button restarts the timer.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly. It pauses and opens the close dialog, so leaving
     * needs that dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        // Constructing DialogCerrarRutina builds and shows the dialog itself; the reference is not
        // needed afterwards.
        DialogCerrarRutina dialog=new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused    = true;
    }

    /**
     * Used only for its constructor, which builds, wires and shows a dialog. Because the class is
     * non-static, its listeners can reach isCanceled, startActivity and finish of the enclosing
     * screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on outside taps or back, just like the
            // close and continue buttons, and the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit        = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue           = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The only button that leaves the routine: it sets isCanceled, opens
            // Clase9ActivityEntreno2 and finishes this screen.
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled  = true;

                    Intent in = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
                    startActivity(in);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not resume the timer; isPaused stays true until the continue
                    // button is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called by whichever countdown reaches its end. It zeroes the bar, since the last tick may
     * have left it at 1, then plays the whistle and speech according to preferences and moves to
     * Pause_16, the same target as the right button.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sound    = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(sound);
        }
        Intent activity = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(activity);
        overridePendingTransition(0, 0);
        finish();
    }

    public static final String DEVICE_ID        = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Builds a request that also registers one test device identifier, then loads it into the
     * bottom banner; both listener callbacks are left empty.
     */
    private void setUpBottomBanner(){
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    /**
     * The banner is resumed, paused and destroyed along with the activity; the null checks cover a
     * banner that was not found in the layout.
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
