/*
 * Runs a 90-second countdown before an exercise: it shows the exercise title, its looping GIF and
 * a reversed progress bar, then opens the next workout screen when the time runs out. The timer
 * callbacks and the click handlers share three fields. The isPaused and isCanceled flags are read
 * on every tick, and timeRemaining is written by each tick and read when the countdown is resumed.
 * Pausing only raises a flag, and the next tick cancels the timer. Resuming builds a fresh timer
 * from the last recorded remainder. The back arrow, forward arrow and exit dialog stop the
 * countdown by setting isCanceled before leaving.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_9 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Created and initialised in onCreate; it speaks the exercise names and the pause and resume
     * prompts when the "voz" preference allows it.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Countdown length in seconds, fixed at 90 in onCreate; it is also the divisor base for the
     * progress value.
     */
    private int duration;
    /**
     * Set by every control that interrupts the countdown and cleared only by the resume button;
     * the running timer checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen so that any timer still ticking cancels itself instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the views. It stays 0 until the first such
     * tick, so resuming before then starts a zero-length timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);


        ejercicio0Name = getResources().getString(R.string.barra_m9_4);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";


        TextView tv = findViewById(R.id.titulo);
        tv.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed here, which leaves the GIF view empty while
        // the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }


        //Estableciendo el color a imagen
        ImageView imageViewTitle = (ImageView) findViewById(R.id.ejer9);
        imageViewTitle.setImageResource(R.drawable.ic_ejercicios);
        imageViewTitle.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imagenEntreno = findViewById(R.id.image);
        imagenEntreno.setImageResource(R.drawable.clases_b_06);


        // Final copies so the anonymous click listener below can read them when it packs the
        // extras for the detail screen.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g =ejercicioGif;
        final String v =ejercicioVideo;


        LinearLayout mDsc = findViewById(R.id.info);
        mDsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the countdown; only the resume button restarts
                // it after returning.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_9.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);


            }
        });



        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this /* Activity context */);

        // The duration is parsed from a string: "90" becomes 90 seconds, which is 90000 ms in d
        // below.
        String time = "90";
        duration =Integer.parseInt(time);

        progressBar = findViewById(R.id.progressBar);

        // Rotated 180 degrees so the bar drains from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long d = (long) (duration * 1000);


        /*Implementando la acción del icono de Información*/
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Only constructed with this activity; the countdown stays paused until resume is
                // pressed.
                DialogInfoClases8 dialoInfoClase = new DialogInfoClases8(Pause_9.this);

            }
        } );


        // Ticks every 100 ms. A tick that sees either flag cancels this timer, so a pause takes
        // effect within one tick and freezes timeRemaining at the value already shown.
        countDownTimer = new CountDownTimer(d, 100) {

            @Override
            public void onTick(long millis) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, truncated: 89950 ms shows 89.
                    textView.setText(String.valueOf(millis / 1000));
                    // With duration 90 the divisor is 900, so 90000 ms gives 100, 45000 ms gives
                    // 50 and the value reaches 0 at the end.
                    int progress = (int) (millis / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millis;
                }
            }

            @Override
            public void onFinish() {

                // Both the whistle and the voice default to on when their preferences were never
                // saved.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);



                Intent intent = new Intent(Pause_9.this, MainActivity9.class );
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity clears this screen and the activities below it with the same
                // affinity, so the next workout screen opened just above starts a fresh stack.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shows itself from its constructor, so the reference is not needed
                // afterwards.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_9.this);

                gifImageView.stopAnimation();
                // Only pauses; the exit button inside the dialog is what cancels for good.
                isPaused = true;
            }
        } );

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Sharing pauses the countdown as well, so the user must press resume after coming
                // back from the chooser.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));



            }
        } );

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;


                // Resumes from the last recorded tick. The previous timer is cancelled first, so
                // only one runs.
                long d = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(d, 100){

                    @Override
                    public void onTick(long millis) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millis / 1000));
                            // Same progress formula as the first timer, so the bar continues from
                            // where it froze.
                            int progress = (int) (millis / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millis;
                        }

                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz",true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);


                        Intent intent = new Intent(Pause_9.this, MainActivity9.class );
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();


            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        // Goes back to the previous exercise's screen and announces that exercise's name, held in
        // ejercicio0Name.
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set so any tick that arrives before this activity is gone cancels
                // the timer.
                isCanceled = true;


                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_9.this, MainActivity8.class );
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is removed before
                // the previous exercise's screen shows.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        // Skips the rest of the pause and jumps straight to the next exercise screen that the
        // timer would have opened.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_9.this, MainActivity9.class );
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });




    }


    /**
     * Restarts only the GIF when the screen becomes visible again; the countdown stays in whatever
     * paused or running state the flags hold.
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
     * Replaces the default back action with the exit confirmation and pauses the countdown while
     * it is shown.
     */
    @Override
    public void onBackPressed() {


        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_9.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Builds and shows the exit confirmation in its constructor. Being an inner class, it can set
     * isCanceled, finish this activity and start the workout overview directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by touching outside it or pressing back;
            // like the close and continue buttons, this leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = dialog.findViewById(R.id.buttonSalir);
            Button btnCotinuar = dialog.findViewById(R.id.buttonContinuar);


            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling before finishing stops any pending tick from updating views of a
                    // finishing activity.
                    isCanceled = true;
                   finish();
                   startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno5.class));
                }
            });

            // Continue only closes the dialog; the countdown was already paused by the caller and
            // restarts only through the resume button.
            btnCotinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }


    private void setUpBottomBanner() {
        // DEVICE_ID is registered as a test device, so requests from that device get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both callbacks do nothing.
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
        // The null check guards the lifecycle calls in case the banner view was never found in the
        // layout.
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
