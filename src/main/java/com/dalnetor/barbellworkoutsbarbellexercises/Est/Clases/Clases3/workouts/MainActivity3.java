/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down 25 seconds on a text view and a progress bar, then opens Pause_4 and
 * finishes. Control flows through the shared flags isPaused and isCanceled. Button handlers set
 * them, and every timer's tick callback checks them and cancels itself, so pausing takes effect on
 * the next 100 ms tick. The continue button starts a new timer from timeRemaining, the last value
 * a tick saved. Voice prompts and the closing whistle depend on the "voz" and "pito" preferences,
 * both true by default, and a bottom banner and an interstitial ad are loaded along the way.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Passed as the test device to both the banner request and each interstitial request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Created in onCreate, reloaded after every close by its listener, and shown only from the
     * exit button of the close dialog.
     */
    private InterstitialAd mInterstitialAd;
    ImageView ejer8, ejer9, ejer10, ejer11, ejer12, ejer13, ejer14, ejer15;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It is also the divisor that scales remaining milliseconds to
     * progress, so changing it changes both the length and the bar's scale together.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by info, pause, close, share, back, previous and next. Cleared only by continue.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Updated on each unpaused tick, so it holds the last shown remaining time in milliseconds.
     */
    private long timeRemaining = 0;
    /**
     * Refers to the most recent timer only. Continue reassigns it after cancelling the previous
     * one.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio);

        ejercicioName  = getResources().getString(R.string.est_26);
        ejercicioDesc  = getResources().getString(R.string.Desc_est_26);
        ejercicioGif = "est_26.gif";
        ejercicioVideo = "imkco9_ui6o";
        ejercicioNext = getResources().getString(R.string.est_27);

        // The eight indicator images ejer8 to ejer15 are hidden, leaving only the lower indicators
        // in the layout visible.
        ejer8 = (ImageView) findViewById(R.id.ejer8);
        ejer8.setVisibility(View.GONE);

        ejer9 = (ImageView) findViewById(R.id.ejer9);
        ejer9.setVisibility(View.GONE);

        ejer10 = (ImageView) findViewById(R.id.ejer10);
        ejer10.setVisibility(View.GONE);

        ejer11 = (ImageView) findViewById(R.id.ejer11);
        ejer11.setVisibility(View.GONE);

        ejer12 = (ImageView) findViewById(R.id.ejer12);
        ejer12.setVisibility(View.GONE);

        ejer13 = (ImageView) findViewById(R.id.ejer13);
        ejer13.setVisibility(View.GONE);

        ejer14 = (ImageView) findViewById(R.id.ejer14);
        ejer14.setVisibility(View.GONE);

        ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setVisibility(View.GONE);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.est_clases_03);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // The GIF bytes are read fully into memory before being handed to the view. On an
        // IOException the catch does nothing, so the view keeps no image and no animation starts.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream gifGo;
        try {
            gifGo = getAssets().open(ejercicioGif);
            byte[] bytes = null;
            bytes = IOUtils.toByteArray(gifGo);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {

        }


        // Final copies so the anonymous info click listener can capture them.
        final String titulo3 = ejercicioName;
        final String desc =ejercicioDesc;
        final String gif = ejercicioGif ;
        final String video =ejercicioVideo;

        // Marks indicator ejer3 with the active icon to show the current position in the routine.
        ImageView ImgIndiceActivo = (ImageView) findViewById(R.id.ejer3);
        ImgIndiceActivo.setImageResource(R.drawable.ic_tool_8);



        LinearLayout link = (LinearLayout) findViewById(R.id.info);
        link.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Setting isPaused makes the running timer cancel itself on its next tick. After
                // returning from the detail screen, the countdown stays stopped until continue is
                // pressed.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo3);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);



                startActivity(intent);

            }
        });

        /**
         *  SHARED PREFERENCES
         */

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixes the duration at 25 seconds, giving a 25000 ms timer below.
        int d = Integer.parseInt("25");
        duration = d;

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        MainActivity3.this.setUpBottomBanner();

        /**
         *  BOTON CONTINUAR
         */

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from the last tick's timeRemaining. The old timer
                // is cancelled first. timeRemaining is 0 if no tick has run yet.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside. Each one checks the two flags
                        // on every 100 ms tick and cancels itself, so otherwise setting either flag
                        // is the only way to halt a countdown.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 250 for 25 seconds, so 25000 ms gives 100, 12500 ms
                            // gives 50 and 0 ms gives 0: the bar falls from 100 to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                /**
                 *  VOZ
                 */

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }


            }
        });

        /**
         *  BOTON PAUSA
         */

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                /**
                 *  VOZ
                 */

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

                // Only the flag stops the countdown. The timer keeps its last timeRemaining, which
                // continue later resumes from.
                isPaused = true;
            }
        });

        /**
         *  BOTON ANTERIOR
         */

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the still-running timer cancels itself on
                // its next tick, rather than counting down to onCountdownFinish, which would open
                // Pause_4 as well.
                isPaused = true;
                isCanceled=true;

                /**
                 *  VOZ
                 */

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    // The speech is the "pausa" string directly joined to this exercise's name,
                    // with no separator added.
                    String speech = text1 + text2;
                    ttsManager.initQueue(speech);
                }


                // Previous goes to Pause_3 and next goes to Pause_4. overridePendingTransition(0,
                // 0) suppresses the transition animation, and finish removes this screen from the
                // back stack.
                Intent i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /**
         *  BOTON SIGUIENTE
         */

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled=true;

                /**
                 *  VOZ
                 */

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    // Unlike the previous button, the announcement names the next exercise,
                    // matching what onCountdownFinish says.
                    String text2 = ejercicioNext;
                    String speech = text1 + text2;
                    ttsManager.initQueue(speech);
                }

                Intent i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
            });

        /**
         *  BOTON CERRAR
         */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog object builds and shows the dialog itself. The countdown
                // is paused while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        /**
         *  BOTON SHARE
         */
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;


                // Shares a fixed plain-text string through the system chooser. Like info, this
                // pauses the countdown until continue is pressed.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /**
         *  PROGRESS BAR
         */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so it drains in the opposite visual direction.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        /**
         * VOZ
         */

        ttsManager = new TTSManager();
        ttsManager.init(this);

        /**
         *  CUENTA ATRÁS
         */

        int dur = duration * 1000;

        // The first countdown starts as soon as onCreate runs, with ticks every 100 ms. Its tick
        // logic is the same as the timer continue creates.
        countDownTimer = new CountDownTimer(dur, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 24900 ms displays as "24".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                onCountdownFinish();
            }
        }.start();


        /**
         * ADMOB
         */

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // Reloading after each close keeps a fresh interstitial ready for a later show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    /**
     * The animation restarts whenever the screen becomes visible again, but the countdown does
     * not. It needs the continue button.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }


    /**
     * Back does not leave directly. It opens the same exit dialog as the close button and pauses
     * the countdown.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused=true;

    }

    // Actividad cuando el temporizador termina
    private void onCountdownFinish() {

        // Clears the bar, since the last tick may have left a small nonzero value.
        progressBar.setProgress(0);

        // The whistle plays unless "pito" was stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }

        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            String speech = text1 + text2;
            ttsManager.initQueue(speech);
        }

        // Completion takes the same route as the next button: announce the next exercise, open
        // Pause_4 without animation and finish.
        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * ADMOB
     */

    private void setUpBottomBanner() {


        // Built fresh on each call, with the test device registered.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);


        // Both listener callbacks are empty, so banner loads and closes have no effect here.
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
     * The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed in
     * onDestroy. Each call is guarded against a null view.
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
    /**
     * Called once from onCreate and again from the interstitial's onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     *  DIALOGO CERRAR LLAMADO DESDE EL BOTON CERRAR
     */
    private class DialogCerrarRutina {
        /**
         * All work happens in the constructor: it builds a title-less dialog with a transparent
         * window background, wires its three buttons and shows it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog but leaves isPaused true, so the
            // countdown stays stopped until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The close icon only dismisses. The countdown stays paused.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Exit opens the class screen, shows the interstitial and cancels the timer.
                    startActivity(new Intent(getApplicationContext(), Clase3Activity.class));
                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();


                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Despite its name, this button only dismisses the dialog. It does not restart
                    // the timer, which still needs the screen's continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
