/*
 * Runs one timed exercise screen of a workout circuit. It shows the exercise title, the group
 * image and an animated GIF read from the assets, then counts down 35 seconds on a progress bar
 * and a seconds label. The active CountDownTimer checks the shared flags isPaused and isCanceled
 * on each tick and cancels itself when either is set; the pause, info, share, close and back
 * actions set those flags, and continuar builds a new timer from the saved timeRemaining. When the
 * countdown ends, or an arrow is tapped, the screen may whistle and speak, opens the matching
 * pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it also sets the progress scale, since duration * 10 is
     * the number of milliseconds per percent point.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause, info, share, close, back and arrow actions; the running timer sees it at
     * its next tick and cancels itself, so timeRemaining keeps the last value shown.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (either arrow or the exit dialog's leave button); only
     * continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last processed tick; continuar restarts the countdown from here
     * rather than from duration.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer started last, so continuar can cancel it before creating its replacement.
     */
    private CountDownTimer countDownTimer;


    /**
     * Exercise texts and asset names are set once in onCreate; the info screen and the spoken cues
     * read them later.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;

    /**
     * Registered as a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

//---------------------------------------------------------------------------------------------------------------------

//Pones el String con el nombre ejercicioName
        ejercicioName = getResources().getString(R.string.barra_m2_6);

// DESCRIPCION
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);

// IMAGEN
        ejercicioGif = "barra_m2_6.gif";

// VIDEO
        ejercicioVideo =  "5HB0bc4sGpQ";

//NEXT String
        ejercicioNext = getResources().getString(R.string.barra_m2_8);
//----------------------------------------------------------------------------------------------------------------------

        //Asignamos la imagen grupal de los ejercicios--------------------------------------------------------------------
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);
        //----------------------------------------------------------------------------------------------------------------------



        //Pones el titulo del ejercicio segun el string y lo imprime-------------------------------------------------------
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //-----------------------------------------------------------------------------------------------------------------

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

       //Carga el Gif con la variable declarada--------------------------------------------------------------------------------------------------------------------
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory; if opening or
            // reading fails the IOException is ignored, the view stays empty and the rest of
            // onCreate still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

  //--------------------------------------------------------------------------------------------------------------------

        final String titu = ejercicioName;
        // Final copies let the anonymous info listener pass the exercise data as it was set above.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

      ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Opening the detail screen halts the GIF and pauses the countdown; the timer
                // stops at its next tick and only continuar restarts it.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        //---------------------------------------------------------------------------------------------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Extrae el valor de los segundos desde el String nombrado time---------------------------------------------------------
        String time = "35";
        // Parsing the fixed text "35" gives a 35 s countdown, i.e. 35000 ms for the first timer.
        duration = Integer.parseInt(time);
        //---------------------------------------------------------------------------------------------------------------------



        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The info dialog also pauses the exercise, so the user must tap continuar afterwards.
            gifImageView.stopAnimation();
            isPaused = true;

                new DialogInfoGiantSet(MainActivity22.this);


            }
        });


        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
//---------------------------------------------------------------------------------------------------------------------


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both flags are cleared before the new timer exists; otherwise its first tick
                // would see them set and cancel it at once.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

            // The old timer may not have reached a tick that cancels it yet, so it is cancelled
            // here to keep it from updating the label and bar alongside the new one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The new timer starts from timeRemaining but keeps the original scale: with 20000 ms
            // left the label shows 20 and the bar 20000 / 350 = 57.
            countDownTimer = new CountDownTimer(timeRemaining, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Integer division by duration * 10 turns remaining time into a percentage
                        // of the full 35 s: 35000 ms gives 100, 17500 ms gives 50, 349 ms gives 0.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        // Saved on every tick so a later pause keeps the point where counting
                        // stopped.
                        timeRemaining = millisUntilFinished;
                    }
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            }.start();

            // The resume cue is spoken only when "voz" is on, which is the default if the
            // preference was never stored.
            if (sharedPref.getBoolean("voz", true)) {
                String t = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(t);
            }

            }
        });



        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String t = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(t);
                }
                // The flag takes effect at the running timer's next tick, within about one 100 ms
                // interval.
                isPaused = true;
            }
        });

//---------------------------------------------------------------------------------------------------------------------


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Setting both flags makes the running timer cancel itself, so it cannot reach
                // onCountdownFinish and open Pause_23 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String t = getResources().getString(R.string.pausa);
                    String name = ejercicioName;

                    // Announces the pausa text followed by the current exercise name.
                    ttsManager.initQueue(t + name);
                }

                //Todo cuadro de pausa
                Intent i = new Intent(MainActivity22.this, Pause_22.class);
                // No transition animation, and finish() keeps this screen off the back stack.
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        //---------------------------------------------------------------------------------------------------------------------


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String t = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;

                    // The right arrow announces the next exercise and opens Pause_23, the same
                    // screen the countdown opens when it ends.
                    ttsManager.initQueue(t + name);
                }

                //Todo cuadro de next
                Intent i = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        //---------------------------------------------------------------------------------------------------------------------


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exit dialog shows itself from its constructor; the countdown and GIF stay
                // paused while it is open.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });


        //---------------------------------------------------------------------------------------------------------------------

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the store listing link as plain text through the system chooser; the
                // exercise remains paused on return.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));



            }
        });


        //---------------------------------------------------------------------------------------------------------------------
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar makes its filled part shrink toward the opposite end as progress falls.
        progressBar.setRotation(180); // Rotate the progress bar by 180 degrees
        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts; listeners that speak run only after onCreate
        // returns, so they always find it initialized.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer spans duration * 1000 ms with a 100 ms tick interval; its tick logic
        // matches the timer built in continuar.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // The GIF restarts whenever the activity becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    //Todo dialog salir
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown and GIF.
        new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the exit confirmation dialog inside its constructor, so creating an
     * instance is all a caller does.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // custom dialog cuadro_dialogo_cerrar_rutina
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // if button is clicked, close the custom dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog this way leaves isPaused set, so the countdown stays
                    // stopped until continuar is tapped.
                    dialog.dismiss();
                }
            });
            // if button is clicked, leave the routine and go back to the workout list
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled before opening the workout list.
                    isCanceled = true;
                    // The dialog is dismissed before finish() so it is not left showing over an
                    // activity that is finishing.
                    startActivity(
                            new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                            dialog.dismiss();
                            finish();
                }
            });
            // if button is clicked, close the custom dialog
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs when either timer ends. The bar is zeroed because the last tick may have left it above
     * 0; then the whistle plays if "pito" is on, the next exercise is announced if "voz" is on,
     * Pause_23 opens and this screen finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);


        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String t = getResources().getString(R.string.pausa);
            String name = ejercicioNext;

            ttsManager.initQueue(t + name);
        }

        //Todo cuadro de next
        Intent i = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(i);
        overridePendingTransition(0, 0);

        finish();
    }

    //------------------------------------------------------------------------------------------------------------------
    private void setUpBottomBanner() {
        // Builds a single request marking DEVICE_ID as a test device and loads it into the bottom
        // banner; both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity22.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {}

            @Override
            public void onAdLoaded() {}

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity; the null checks
        // cover lifecycle calls when it was never found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
