package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    private AdView mBottomBanner;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private boolean isPaused = false;
    private boolean isCanceled = false; //When true, the running timer cancels itself
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Name current exercise
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //Name next exercise
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Name current exercise
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        //Name next exercise
        ejercicioNext = getResources().getString(R.string.barra_m6_9);

        //Image of the series shown in the upper right corner of the Activity
        ImageView imgCorner = (ImageView) findViewById(R.id.image);
        imgCorner.setImageResource(R.drawable.clases_b_09);

        //Introducir nombre del ejercicio en el centro de la cabecera de la Activity
        TextView txtTitulo = ((TextView)findViewById(R.id.titulo));
        txtTitulo.setText(ejercicioName);


        //Loading the Gif image into a GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset leaves the view empty. The timer and buttons still work.
        try { //here check the exception in case of the file can't be read
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            //The GIF stays empty if the asset can't be read
        }

        //Here we set the relevant data to introduce it to the DetailActivityClases Activity
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //Set the respective image of the equipment needed to make the exercise
        ImageView imgEquip = (ImageView) findViewById(R.id.ejer18);
        imgEquip.setImageResource(R.drawable.ic_tool_8);


        //Button Info
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //I stop the Gif
                gifImageView.stopAnimation();
                // Pausing before DetailActivityClases opens means the countdown stops on its next
                // tick. Coming back does not restart it; only Continuar does.
                isPaused = true;

                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);

                // sending data to new activity
                i.putExtra("titulo", title);
                i.putExtra("desc", description);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);

                startActivity(i);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is fixed at 35 seconds. sharedPref is read only for the "voz" and
        // "pito" switches.
        String timespinInSeconds = "35";
        duration = Integer.parseInt(timespinInSeconds);


        //Button info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //I stop the Gif
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno8(MainActivity18.this);
            }
        });

/////////////PUBLICIDAD////////////////////////////////////////////////////////////////////
        //This call is to set up the bottom banner Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ///////////////////////////////////////////////////////////////////////////////////

        //Button Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Restart the timer from the remaining time
                gifImageView.startAnimation(); //I start the Animation in the GifImageView
                isPaused = false; //I disable the pause mode
                isCanceled = false; //Enable Again the Cancel function

                // Pause never stops a timer directly. The old timer cancels itself on its next tick
                // once it sees isPaused. This new timer starts from the last saved timeRemaining.
                // If the old one has not ticked yet when Continuar is pressed, it is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        //With this variable I decide whether to enter the code or cancel this function if it is paused or if the "forward" selected
                        if ( isPaused == false && isCanceled == false ){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs 100 down to 0: millis divided by (duration * 10). With
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50. A duration of 0 would divide by zero here.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every tick so that Continuar can resume from this point. If
                            // timeRemaining is still 0, the resumed timer has nothing left to
                            // count.
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Once cancelled this timer is never restarted. Continuar always
                            // builds a fresh one.
                            this.cancel();
                        }

                    }

                    // Reached only if no tick saw isPaused or isCanceled before the time ran out.
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

///////VOZ////////////////////////////////////////////////////////////////////////////////
                if (sharedPref.getBoolean("voz", true)) {
                    String resCont = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate. This is fine because clicks can
                    // only arrive after onCreate has returned.
                    ttsManager.initQueue(resCont);
                }
///////////////////////////////////////////////////////////////////////////////

            }
        });

        //Button Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //I stop the Gif
                gifImageView.stopAnimation();

///////VOZ////////////////////////////////////////////////////////////////////////////////
                if (sharedPref.getBoolean("voz", true)) {
                    String resPaused = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resPaused);
                }
///////////////////////////////////////////////////////////////////////////////

                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

///////VOZ////////////////////////////////////////////////////////////////////////////////
                if (sharedPref.getBoolean("voz", true)) {
                    String resPaused = getResources().getString(R.string.pausa);
                    String pausedNext = ejercicioName;
                    resPaused = resPaused + pausedNext;
                    ttsManager.initQueue(resPaused);
                }
///////////////////////////////////////////////////////////////////////////////

                //I start the new Activity
                Intent i = new Intent(MainActivity18.this, Pause_18.class);

                // starting new activity
                startActivity(i);
                // Passing 0, 0 turns off the transition animation, so the move between exercise
                // and rest screens looks like one continuous screen.
                overridePendingTransition(0, 0);
                // This Activity is finished so it does not stay on the back stack behind the rest
                // screen.
                finish(); //Close this activity
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

///////VOZ////////////////////////////////////////////////////////////////////////////////
                if (sharedPref.getBoolean("voz", true)) {
                    String resPaused = getResources().getString(R.string.pausa);
                    String pausedNext = ejercicioNext;
                    resPaused = resPaused + pausedNext;
                    ttsManager.initQueue(resPaused);
                }
///////////////////////////////////////////////////////////////////////////////

                //I start the new Activity
                Intent i = new Intent(MainActivity18.this, Pause_19.class);

                // starting new activity
                startActivity(i);
                overridePendingTransition(0, 0);
                finish(); //Close this activity
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity18.this);

                //I stop the Gif
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //I stop the Gif
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        //I create and initialize the ttsManager object
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total length of one exercise in milliseconds. With duration 35 this is 35000, and the
        // timer ticks every 100 ms.
        long millisInFuture = duration * 1000;

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {

                // Pause, the left and right arrows, Close and Exit all stop the countdown only
                // through these flags. The timer stops itself on the first tick after either flag
                // is set, so one more tick may reach here.
                if ( isPaused == false && isCanceled == false ){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same scale as the resumed timer. Progress is 100 at the start and falls to
                    // 0, and the bar is rotated 180 degrees so it drains from the other side.
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    this.cancel();
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Replay the animation once you close the Dialog
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //Stop the animation while the activity is not visible
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It pauses the routine and asks first, through
        // the close dialog.
        new DialogCerrarRutina(this);

        //I stop the Gif
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means tapping outside or pressing Back dismisses the dialog. The routine
            // stays paused until Continuar is pressed.
            dialog.setCancelable(true);

            //original transparent background without rounded corners
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Cancel the timer
                    isCanceled = true;

                    // The application context is used only to build the Intent. The Activity
                    // itself starts it, so no new-task flag is needed.
                    Intent myIntent = new Intent(MainActivity18.this.getApplicationContext(), Clase9ActivityEntreno8.class);
                    MainActivity18.this.startActivity(myIntent);
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Called when the countdown reaches 0
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        ////Whistle///////////////////////////////////////////////
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        /////////////////////////////////////////////////////////////////

///////VOZ////////////////////////////////////////////////////////////////////////////
        if (sharedPref.getBoolean("voz", true)) {
            String resPaused = getResources().getString(R.string.pausa);
            String pausedNext = ejercicioNext;
            resPaused = resPaused + pausedNext;
            // Announces the next exercise by name, as the right arrow does.
            ttsManager.initQueue(resPaused);
        }
///////////////////////////////////////////////////////////////////////////////

////////PAUSAR EJERCICIO////////////////////////////////////////////////////////////
        //I start the new Activity
        Intent i = new Intent(MainActivity18.this, Pause_19.class);

        // starting new activity
        startActivity(i);
        overridePendingTransition(0, 0);
        finish(); //Close this activity

/////END EXERCISE//////////////////////////////////////////////////////////////////////
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    //These following lines of code are needed to handle the Flow of the Activity when the Publicity functionality is included in the App
    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate before these callbacks run. The check only guards
        // against a layout without av_bottom_banner.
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
