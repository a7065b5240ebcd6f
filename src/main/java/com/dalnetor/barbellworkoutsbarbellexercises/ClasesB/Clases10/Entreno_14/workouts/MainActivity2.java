/*
 * Runs one timed barbell exercise screen. It loops a GIF from the assets, counts down 35 seconds
 * with a progress bar and, while the "voz" preference is on, speaks prompts through TTSManager.
 * The buttons never stop the timer themselves: they set the shared isPaused and isCanceled flags,
 * and the next tick cancels the timer, while continue starts a fresh timer from timeRemaining. A
 * natural finish or the right arrow opens Pause_3, the left arrow opens Pause_2, and leaving
 * through the exit dialog returns to Clase10ActivityEntreno14. The bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Stays null until the end of onCreate, after every listener is attached; the handlers use it
     * only on a click, which comes after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Length of the exercise in seconds, used both to build the millisecond countdown and as the
     * divisor for the progress percentage.
     */
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last millisecond count shown by an unpaused tick; continue builds its new timer from
     * this value, so a pause keeps the count where it stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Filled in onCreate; ejercicioNext is spoken after the "pausa" text whenever the screen moves
     * forward.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    private SharedPreferences sharedPref;

    // [START Bundle]
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // The GIF is looked up by file name in the assets folder, not among the drawables.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ImageView ejer1 = (ImageView) this.findViewById(R.id.image);
        ejer1.setImageResource(R.drawable.clases_b_10);
        TextView title = (TextView)this.findViewById(R.id.titulo);
        title.setText(ejercicioName);


        gifImageView= (GifImageView)findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            // GifImageView takes the whole file as a byte array, so the asset is read fully into
            // memory before the animation starts.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // a missing GIF asset just leaves the view empty
        }
        // Final local copies let the anonymous listener below capture the values and send them as
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView ejer2 = (ImageView)this.findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_tool_8);
        LinearLayout information = (LinearLayout) this.findViewById(R.id.info);
        information.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                MainActivity2.this.gifImageView.stopAnimation();
                // Setting isPaused makes the running timer cancel itself on its next tick; the
                // count stays stopped after returning until continue is pressed.
                isPaused = true;
                Intent i = new Intent(MainActivity2.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String delay = "35";
        // The duration comes from a fixed string here, not from the preferences loaded just above;
        // it parses to 35.
        duration = Integer.parseInt(delay);

        ImageView info = (ImageView)this.findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity2.this.gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno14(MainActivity2.this);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity2.this.gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any previous timer is cancelled before being replaced, so pressing continue
                // twice cannot leave two timers ticking that would both reach onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved remainder; for example, a pause at 12400 ms gives a new
                // 12.4 s countdown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the buttons never stop the timer directly; each tick
                        // checks the flags and cancels itself, so a pause takes effect within about
                        // 100 ms.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percentage of time left: with duration 35 the divisor is
                            // 350, so 17500 ms left gives progress 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Update the remaining time
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish(); // Call a method when the countdown finishes
                    }
                }.start();
                // The "voz" preference defaults to true, so prompts are spoken unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity2.this.gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag changes; the timer cancels itself on its next tick and
                // timeRemaining keeps the last value shown.
                isPaused = true; // Pause the timer

            }
        });


        ImageView left2 = (ImageView) this.findViewById(R.id.left);
        left2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Both flags are set so this timer's next tick cancels it and it cannot reach
                // onCountdownFinish after the screen has moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text =  getResources().getString(R.string.pausa);
                    String desc = ejercicioName;
                    ttsManager.initQueue(text + desc);
                }
                Intent i = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(i);
                // Zero enter and exit animations make the switch to the pause screen instant, and
                // finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right2 = (ImageView) this.findViewById(R.id.right);
        right2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String replacesize = getResources().getString(R.string.pausa);
                    String desc = ejercicioNext;
                    ttsManager.initQueue(replacesize + desc);
                }
                // Skipping forward goes to the same Pause_3 screen that a finished countdown
                // opens.
                Intent i = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cuadro = (ImageView) this.findViewById(R.id.buttonClose);
        cuadro.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog builds and shows itself in its constructor, so no reference to it is
                // kept.
                new DialogCerrarRutina(MainActivity2.this);
                MainActivity2.this.gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) this.findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity2.this.gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text string through the system chooser; the exercise is
                // paused first, as with every other button that opens another screen.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created only here, at the end of onCreate, so it is in place before any button can be
        // pressed.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 gives 35000 ms; the timer then ticks every 100 ms.
        long durationInMilliseconds = duration * 1000; // Convertir la duración a milisegundos
        // The first countdown starts as soon as the screen is created, without waiting for the
        // continue button.
        countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    int progress = (int) (millisUntilFinished / (duration * 10 ));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Update the remaining time
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish(); // Call a method when the countdown finishes
            }
        }.start();


    }
    // [END Bundle]
    // [START AddOnStart]
    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts when the screen becomes visible again; the countdown stays paused
        // until continue is pressed.
        gifImageView.startAnimation();
    }
    // [END AddOnStart]
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    // [END AddOnStop]
    // [START BackButton]
    public void onBackPressed() {
        // Back does not leave the screen; it asks through the exit dialog and pauses the exercise
        // while the dialog is open.
        DialogCerrarRutina dialogCerrarRutina =new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    // [END BackButton]
    // [START Dialog_CerrarEntreno]
    private class DialogCerrarRutina
    {
        /**
         * Builds, wires and shows the dialog in the constructor; the context has to be this
         * activity so the dialog can attach to its window.
         */
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
            // around the dialog's content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog; the timer stays paused until the
            // activity's continue button starts a new one.
            cerrar.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled makes a timer that is still ticking cancel itself, so it cannot
                    // open Pause_3 after this screen has closed.
                    isCanceled= true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    // [END Dialog_CerrarEntreno]

    private void onCountdownFinish() {
        // This method will be called when the countdown finishes
        progressBar.setProgress(0);
        // The whistle ("pito") and the voice ("voz") are separate preferences, both on by default,
        // and the whistle is triggered first.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String desc = ejercicioNext;
            ttsManager.initQueue(text+desc);
        }
        // Called from the timer's onFinish, so reaching zero moves on to Pause_3 and closes this
        // screen, just like the right arrow does.
        Intent i = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }










    // [START AdBottom]
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Assigned in onCreate; the lifecycle methods below check it for null before using it.
     */
    private AdView mBottomBanner;

    private void setUpBottomBanner()
    {
        // The request registers the DEVICE_ID constant as a test device before the banner loads.
        AdRequest bannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bannerRequest);
        // Both ad callbacks are empty, so neither a loaded nor a closed ad changes the screen.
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
        // The banner is paused and resumed along with the activity and destroyed along with it.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null)
            mBottomBanner.destroy();
    }
    // [END AdBottom]

}
