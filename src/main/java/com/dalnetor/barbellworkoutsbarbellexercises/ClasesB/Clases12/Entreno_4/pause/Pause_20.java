/*
 * Shows a rest screen with the next exercise's title, looping GIF and a 60-second countdown. When
 * the countdown ends it opens MainActivity20 and clears the task. Every control that interrupts
 * the screen stops the GIF and sets isPaused, and the running timer reads isPaused and isCanceled
 * on each 100 ms tick and cancels itself. The continue button builds a new timer from
 * timeRemaining, the milliseconds left at the last tick. The left and right buttons jump to
 * MainActivity19 or MainActivity20, while the back key and the close button open a dialog whose
 * exit button goes to Clase12ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Started in onCreate and onStart and stopped in onStop and by each control that pauses the
     * screen; only the continue button restarts it within the activity.
     */
    private GifImageView gifImageView;

    /**
     * Announced when the left button leaves the screen; it is loaded from the same string resource
     * as ejercicioName.
     */
    String ejercicio0Name;
    /**
     * Name, description, GIF asset and video value of the exercise, shown here and handed to the
     * detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;


    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Holds the countdown length in seconds, but the timers compute with the local duration1
     * instead.
     */
    private int duration;

    /**
     * Queues spoken text whenever the "voz" preference is on, which it is by default.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by every control that interrupts the countdown and cleared only by the continue button;
     * the tick handlers cancel the timer while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through the left or right buttons or the dialog's exit button,
     * so a timer still ticking cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick, from which the continue button resumes; it stays
     * 0 until the first tick runs, so a resume before then starts a zero-length timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button; keeping it in a field lets that button cancel the previous
     * timer before starting the new one.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ///Declaramos las variables en esta clase
        ejercicio0Name        = getResources().getString(R.string.barra_m6_10);
        ejercicioName         = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc         = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif          = "barra_m6_10.gif";
        ejercicioVideo        = "2UcTzFrPGJ0";

        final TextView textViewItemView = (TextView) findViewById(R.id.titulo);
        textViewItemView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset stream into memory for the GIF view; if the asset cannot be
            // opened the IOException is caught and the screen shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView myImageView = (ImageView) findViewById(R.id.ejer20);
        myImageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colour with the red colour resource while keeping the icon's
        // transparency.
        myImageView.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView myImageView2 = (ImageView) findViewById(R.id.image);
        myImageView2.setImageResource(R.drawable.clases_b_12);


        ///Datos del ejercicio para la pantalla de detalle
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Al hacer clic
        LinearLayout myCustomLinearLayout = (LinearLayout) findViewById(R.id.info);
        myCustomLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // The timer is paused before the detail screen opens and stays stopped on return
                // until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);

                // The four exercise values travel to DetailActivityClases under these keys.
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                Pause_20.this.startActivity(intent);

            }
        });



        //////BANNER AL FONDO
        this.mBottomBanner = ((AdView)findViewById(R.id.av_bottom_banner));

        this.setUpBottomBanner();



        TextView myTextView2 = (TextView) findViewById(R.id.textPausa);
        myTextView2.setText(R.string.preparate);



        // Read later for the "pito" (whistle) and "voz" (voice) flags, both treated as on when
        // unset.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; final so both timer classes can use it in the progress
        // formula.
        final int duration1 = Integer.parseInt("60");
        this.duration = duration1;
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned by 180 degrees, so the bar is drawn mirrored and drains from the opposite side.
        this.progressBar.setRotation(180.0f);
        this.textView = (TextView) findViewById(R.id.timer);
        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);


        // 60 × 1000 gives a 60,000 ms countdown.
        final long millisl = (duration1 * 1000);





        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown first; the dialog object is only constructed here.
                new DialogInfoClase12Entreno4(Pause_20.this);

            }
        });





        // Ticks every 100 ms, so the label and bar update ten times a second.
        countDownTimer = new CountDownTimer(millisl, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

            // Pausing and leaving only set flags, so the timer cancels itself here on its next
            // tick.
            if (isPaused || isCanceled) {
                cancel();
            } else {

            // Integer division drops the fraction: 59,950 ms shows "59", and the last second shows
            // "0".
            Pause_20.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
            // Dividing by duration1 × 10 = 600 maps the remaining time onto 100..0, e.g. 30,000 ms
            // gives 50.
            int progress = (int) (millisUntilFinished / (duration1 * 10));
            Pause_20.this.progressBar.setProgress(progress);
            timeRemaining = millisUntilFinished;
            }
            }

            public void onFinish()
            {
                // Whistle plays only when the countdown runs out by itself, not on a resumed one.
                if (Pause_20.this.sharedPref.getBoolean("pito", true))
                {
                    SoundPool.playWhistle(Pause_20.this.getApplicationContext());
                }
                if (Pause_20.this.sharedPref.getBoolean("voz", true))
                {
                    String ejercicioName = Pause_20.this.ejercicioName;

                    // Announces the exercise that starts on the next screen.
                    Pause_20.this.ttsManager.initQueue(ejercicioName);
                }

                Pause_20.this.progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);


                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the exercise screen does not return to the rest screen.
                Pause_20.this.finishAffinity();
            }
        };

        // The countdown begins as soon as the screen is created.
        countDownTimer.start();


        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the exit dialog; the countdown stays stopped even if the dialog is
                // dismissed.
                new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });






        ImageView myImageViewShare = (ImageView) findViewById(R.id.buttonShare);
        myImageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Pause_20.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Announces the resume before restarting the GIF and the countdown.
                if (Pause_20.this.sharedPref.getBoolean("voz", true))
                {
                    String string = Pause_20.this.getResources().getString(R.string.sn_weiter);

                    Pause_20.this.ttsManager.initQueue(string);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // Resumes from the time left at the last tick, not from the full 60 seconds.
                long millisl1 = timeRemaining;
                // Cancelling first means the old timer, if still running, cannot tick alongside
                // the new one and overwrite timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisl1, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    if (isPaused || isCanceled) {
                        cancel();
                    } else {

                    Pause_20.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Uses the full 60-second scale, so the bar continues from where it stopped
                    // instead of refilling.
                    int progress = (int) (millisUntilFinished / (duration1 * 10));
                    Pause_20.this.progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                }

                    public void onFinish()
                    {
                        // Unlike the first timer's finish, this one plays no whistle and only
                        // speaks the exercise name.
                        String ejercicioName = Pause_20.this.ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            Pause_20.this.ttsManager.initQueue(ejercicioName);
                        }

                        Pause_20.this.progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);


                        Pause_20.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Same hand-off as the first timer: open MainActivity20 without animation
                        // and close the whole task below it.
                        Pause_20.this.finishAffinity();
                    }
                };

                countDownTimer.start();



            }
        });






        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){


                // Only sets the flag; the timer notices it on its next tick and cancels itself.
                gifImageView.stopAnimation();
                isPaused = true;

                if (Pause_20.this.sharedPref.getBoolean("voz", true))
                {
                    String string = Pause_20.this.getResources().getString(R.string.sn_pause);

                    Pause_20.this.ttsManager.initQueue(string);
                }

            }
        });






        ImageView buttonBack = (ImageView) findViewById(R.id.left);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set because finish() does not stop the helper timer; its next
                // tick sees them and cancels.
                isPaused = true;
                isCanceled = true;

                if (Pause_20.this.sharedPref.getBoolean("voz", true))
                {
                    String str = ejercicio0Name;

                    Pause_20.this.ttsManager.initQueue(str);
                }


                // Goes back to the previous exercise screen; finish() removes only this activity,
                // unlike the finishAffinity() used when the countdown ends.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);


                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_20.this.finish();


            }
        });



        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown; the flags stop the running timer, which would
                // otherwise open MainActivity20 a second time.
                isPaused = true;
                isCanceled = true;

                if (Pause_20.this.sharedPref.getBoolean("voz", true))
                {
                    String str = ejercicioName;

                    Pause_20.this.ttsManager.initQueue(str);
                }


                // Same target as the timer's finish, reached at once.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);


                Pause_20.this.startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_20.this.finish();

            }
        });



    }



    @Override
    protected void onStart () {
        super.onStart();
        // Restarts the GIF when the activity becomes visible again; the countdown is not restarted
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop () {
        super.onStop();
        // Stops the GIF while the activity is hidden; the countdown is left as it is.
        gifImageView.stopAnimation();
    }


    ///Al precionar hacia atrás
    @Override
    public void onBackPressed() {

        // super.onBackPressed() is not called, so the back key never leaves the screen by itself
        // and only opens the exit dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;

    }



    /////CUADRO DE DIÁLOGO PARA CERRAR LA RUTINA
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog in the constructor, so creating an instance is enough to
         * display it.
         */
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonVolver = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonVolver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; isPaused stays true, so the countdown still needs
                    // the continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled so the timer stops on its next tick after
                    // the activity finishes.
                    isCanceled = true;

                    Pause_20.this.finish();
                    // Returns to the workout's overview activity after finishing this one.
                    Pause_20.this.startActivity(new Intent(Pause_20.this.getApplicationContext(), Clase12ActivityEntreno4.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /*
        Banner
     */
    private void setUpBottomBanner() {

        // Requests a banner ad, registering the constant device ID as a test device.
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest1);


        // Both callbacks are empty, so ad loading and closing do not change the screen.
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
     * On resume called on re-display of activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Keeps the banner in step with the activity lifecycle; the null check covers a banner
            // that was never found.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }




}
