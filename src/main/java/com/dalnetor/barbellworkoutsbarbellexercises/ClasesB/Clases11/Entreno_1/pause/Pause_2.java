/*
 * Runs a timed rest screen for one exercise in a workout sequence. It shows the exercise gif,
 * title and banner ad, then counts down 60 seconds on a progress bar and a seconds label. When the
 * count ends it may whistle and speak the name, then opens MainActivity2 as the next exercise. The
 * info, close, share, pause and back actions set isPaused, so the timer cancels itself on its next
 * tick. Continue builds a new timer from timeRemaining, the value saved on the last tick. Left and
 * right set both flags and jump straight to MainActivity1 or MainActivity2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Loaded at the end of onCreate and reloaded each time it closes; shown only from the
     * close-routine dialog's exit button.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in both the interstitial and banner requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; also the divisor base that maps remaining milliseconds to the 0
     * to 100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;


    private GifImageView gifImageView;
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Checked on every tick of the active timer: when true, the timer cancels itself and
     * timeRemaining keeps the last value it saved. Only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran; continue starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //vertical orientation
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);


        // ejercicio0Name is what the left button announces, while ejercicioName is announced on
        // finish and by the right button. Both read the same string resource here.
        ejercicio0Name = getResources().getString(R.string.barra_m1_1);
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // cargar la imagen del ejercicio en la pantalla
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be opened or read, the exception is ignored and the view shows no
        // gif.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer2 = (ImageView)findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but fills it with the colorRojo resource color.
        ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView bimage = (ImageView) findViewById(R.id.image);
        bimage.setImageResource(R.drawable.clases_b_11);



        // Final copies so the anonymous click listener below can capture these values.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Pauses before leaving for the detail screen; the countdown stays stopped until
                // continue is pressed.
                gifImageView.stopAnimation();
                // esta en pausa
                isPaused = true;
                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);

                intent.putExtra("titulo",titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });



        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 60 seconds, so d below is 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn, so the bar's fill is drawn mirrored as the value falls from 100 to
        // 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Set up before any timer callback or button can call initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int d = duration *1000;


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // esta en pausa
                isPaused = true;

                // Built with this activity as context after pausing, in the same way the close
                // button builds its dialog.
                DialogInfoWeider objDialogInfoWeider = new DialogInfoWeider(Pause_2.this);
            }
        });



        // Given d (60000) and 100 as its arguments. This first timer is the only one that plays
        // the whistle on finish.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(d, 100) {

            public void onTick(long millisUntilFinished) {

                // Pause is lazy: a pause sets the flag, and the timer cancels itself here on its
                // next tick without updating the views.
                if(isPaused || isCanceled) {
                    cancel();
                    return;
                }
                // Integer division floors the value, so 59999 ms shows 59.
                textView.setText("" + millisUntilFinished / 1000);
                // The divisor is duration*10 = 600, so 60000 ms gives 100, 30000 gives 50 and 599
                // gives 0.
                int progressReverse=(int) (millisUntilFinished/(duration*10));
                progressBar.setProgress(progressReverse);
                //Guardar el tiempo restante  antes del pausa
                timeRemaining = millisUntilFinished;

            }

            public void onFinish() {
                // Both settings default to true, so whistle and voice stay on unless the
                // preference was saved as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String nameText = ejercicioName;
                    ttsManager.initQueue(nameText);
                }
                progressBar.setProgress(0);



                //Ir al siguiente ejercicio MainActivity2
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it in the task with the same affinity, so
                // back from MainActivity2 doesn't return to this pause.
                finishAffinity();
            }
        }.start();

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // dialog para salir de la rutina
                DialogCerrarRutina objDialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);

                gifImageView.stopAnimation();
                // esta en pausa
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Pauses first, because the chooser puts this activity in the background while the
                // countdown would keep running.
                gifImageView.stopAnimation();
                // esta en pausa
                isPaused = true;

                //compartir la app
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares a fixed store link as plain text through the system chooser.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));


            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spoken prompt comes from the sn_weiter string resource.
                if (sharedPref.getBoolean("voz", true)) {
                    String nameText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nameText);

                }

                // Clears both flags before the new timer starts; otherwise its first tick would
                // cancel it at once.
                gifImageView.startAnimation();
                // no esta en pausa
                isPaused = false;
                isCanceled = false;
                //Reanudar el temporizador
                long remaining = timeRemaining;

                // The old timer is cancelled before being replaced, so two timers can't update the
                // label and progress bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts from the saved remaining time, but progress still divides by the full
                // duration. For example, 30000 ms left resumes the bar at 50, not 100.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(remaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }
                        textView.setText("" + millisUntilFinished / 1000);
                        int progressReverse=(int) (millisUntilFinished/(duration*10));
                        progressBar.setProgress(progressReverse);
                        timeRemaining = millisUntilFinished;

                    }

                    // Unlike the first timer's finish, this one checks only the voice setting and
                    // plays no whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String nameText = ejercicioName;
                            ttsManager.initQueue(nameText);
                        }

                        progressBar.setProgress(0);


                        //Ir al siguiente ejercicio

                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();



            }
        });





        // Only sets the flag and speaks; the timer stops on its next tick, and timeRemaining holds
        // the value from the tick before it.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // esta en pausa
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nameText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nameText);

                }


            }
        });


        //imageview ir al ejercicio anterior
        ImageView left = findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Setting both flags makes the running timer's next tick cancel it instead of
                // updating views for an activity that is finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String nameText = ejercicio0Name;
                    ttsManager.initQueue(nameText);
                }

                    Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // Uses finish rather than finishAffinity, so only this activity is closed.
                    finish();

            }
        });

        //imageview ir al siguiente ejercicio
        ImageView right = findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same stopping step as the left button, so the old timer doesn't reach its own
                // onFinish and open MainActivity2 a second time.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nameText = ejercicioName;
                    ttsManager.initQueue(nameText);

                }

                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });






        // Interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();






    }



    /**
     * Builds and shows a confirmation dialog inside its constructor. Its close icon and stay
     * button only dismiss it, so the routine stays paused until continue is pressed. The exit
     * button leaves the routine.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {


            final Dialog dialogo = new Dialog(context);
            // With no title and a transparent window background, only the
            // cuadro_dialogo_cerrar_rutina layout is visible.
            dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside dismisses it the same way the close icon does.
            dialogo.setCancelable(true);
            dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialogo.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialogo.findViewById(R.id.buttonSalir);
            Button cancelar = (Button) dialogo.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogo.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled only stops its timer, so the timer's onFinish cannot open the
                    // next exercise over the routine screen.
                    Intent CerrarRutina = new Intent(getApplicationContext(), Clase11ActivityEntreno1.class);
                    // Opens the routine screen for Clase11ActivityEntreno1, then shows the
                    // interstitial over it before this activity finishes.
                    startActivity(CerrarRutina);
                    //Mostrar Anuncio Inter
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialogo.dismiss();
                    finish();
                }
            });

            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogo.dismiss();
                }
            });

            dialogo.show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen returns to the foreground, for example after the info or share
        // screens. The gif resumes then, even while isPaused is still true.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Stops the gif whenever the activity is no longer visible.
        gifImageView.stopAnimation();
    }




    /**
     * Replaces the default back action: it opens the exit confirmation and pauses instead of
     * leaving right away.
     */
    @Override
    public void onBackPressed()
    {

        // dialog para salir de la rutina
        DialogCerrarRutina objDialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);

        gifImageView.stopAnimation();
        // esta en pausa
        isPaused = true;

    }

    // Cargar Interstitial Ad
    private void requestNewInterstitial() {
        // Builds a new request each time; it is called on setup and again from onAdClosed, so a
        // fresh ad loads after each one is closed.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    // Cargar Admob Banner
    private void setUpBottomBanner() {

        AdRequest adRequestBottomBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequestBottomBanner);
        // The listener is attached after loadAd is called, and both of its callbacks are empty.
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
     * Passes the activity's resume, pause and destroy on to the banner view so it follows the
     * screen's lifecycle.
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
