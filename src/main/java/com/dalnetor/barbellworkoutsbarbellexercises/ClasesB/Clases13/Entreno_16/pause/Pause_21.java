/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, its looping
 * GIF and a banner ad at the bottom. A CountDownTimer ticks every 100 ms and updates a seconds
 * label and a progress bar. The shared isPaused and isCanceled flags make a running timer cancel
 * itself on its next tick, while timeRemaining keeps the last ticked value so the continue button
 * can start a fresh timer from there. When a timer finishes, the whistle and speech settings from
 * default shared preferences are honored and MainActivity21 opens. Other buttons go to the
 * previous or next screen, open details, share, or raise an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Rest length in seconds, set to 60 in onCreate; it is also the divisor base for the progress
     * value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that stops the GIF; read by onTick, which cancels the timer while it is
     * true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cannot go on to its onFinish
     * navigation.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by an unflagged tick; the continue button restarts from it.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each continue, after the previous instance is cancelled.
     */
    private CountDownTimer countDownTimer;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //identificador ejercicio anterior (0)
    String ejercicio0Name;

    /**
     * Passed to AdRequest.Builder.addTestDevice so the matching device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Uses the same string resource as ejercicioName, so the left and right buttons speak the
        // same name.
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);//X numero identificador ejercicio actual
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);//X numero identificador ejercicio actual
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if opening or reading fails, the view stays
            // without animation and the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex){

        }

        //src_in para multiplicar pixeles alfa de la imagen original por el color.
        ImageView ejer21=findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageClasesSec=findViewById(R.id.image);
        imageClasesSec.setImageResource(R.drawable.clases_b_13);

        //Se abre DetailActivity al clickar boton Info
        final String titulo2 = ejercicioName;
        // These final locals, with titulo2 above, are what the click listener captures for the
        // intent extras.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //////////CLICK CUERPO INFO EJERCICIO////////
        LinearLayout info =findViewById(R.id.info);
        // Stops the GIF and sets isPaused, so the countdown stops on its next tick; nothing resets
        // the flag on return, so the user must press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //parar gif
                gifImageView.stopAnimation();
                isPaused = true;

                // Four string extras carry the title, description, GIF asset name and video value
                // to the detail screen.
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //Banner inferior AdMob
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textName = findViewById(R.id.textPausa);
        textName.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a fixed "60", so duration is 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite end.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        // Initialized before any timer or button can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms, computed in int before widening to long.
        long durationMilli = duration *1000;

        //mostrar cuadro info
        ImageView infoClase = findViewById(R.id.buttonInfoClases);
        // The info icon pauses the countdown and GIF the same way as the info panel.
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //parar gif
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno16 info = new DialogInfoClase13Entreno16(Pause_21.this);
            }
        });




        // Ticks every 100 ms for 60000 ms.
        countDownTimer = new CountDownTimer(durationMilli,100) {
            public void onTick(long millisUntilFinished) {

                // A flagged timer cancels itself up to 100 ms after the flag is set; timeRemaining
                // keeps the last unflagged value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division: 59950 ms shows 59, and the final second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // The divisor is 60 * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and
                    // 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both "pito" and "voz" default to true when the user never set them.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());

                }
                if (sharedPref.getBoolean("voz", true)){
                    String startText = ejercicioName;
                    ttsManager.initQueue(startText);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task with the
                // same affinity, so going back from MainActivity21 does not land on this rest
                // screen.
                finishAffinity();
            }

        }.start();

        //cancelar rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses the countdown and GIF behind it.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);
                //parar gif
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //parar gif
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed store-page text through the system share chooser; the countdown
                // stays paused afterwards.
                String appPackageName = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, appPackageName);
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume phrase when voice is on, then restarts the GIF and clears both
                // flags.
                if (sharedPref.getBoolean("voz", true)){
                    String startText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(startText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the last ticked value, e.g. 30000 ms if paused halfway.
                long timeRemainingResume = timeRemaining;

                // Cancels the old timer first so two timers cannot both tick and write
                // timeRemaining, as when continue is pressed while counting.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress still divides by duration * 10, so a restart at 30000 ms resumes the
                // bar at 50 rather than starting it full.
                countDownTimer = new CountDownTimer(timeRemainingResume,100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Opens the same screen as the first timer's onFinish; only the voice setting
                    // is checked here.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)){
                            String startText = ejercicioName;
                            ttsManager.initQueue(startText);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        // Stops the GIF and flags the countdown to stop, then speaks the pause phrase if voice is
        // on.
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //parar gif
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)){
                    String startText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(startText);
                }
            }
        });

        //Boton izq anterior deja aesto por que corresponde al ejercicio 0
        ImageView left = findViewById(R.id.left);
        // Returns to MainActivity20; finish() removes only this activity, unlike the
        // finishAffinity used when the countdown runs out.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer, still alive until its next tick, cannot reach
                // onFinish and open MainActivity21 after leaving.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    //voz es ejercicio0
                    String startText = ejercicio0Name;
                    ttsManager.initQueue(startText);
                }

                //vovery a ejercicio0
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                //destruir actividad parpadeo
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton Der siguiente avanza al ejercicio + 1
        ImageView right = findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to MainActivity21, speaking the
        // exercise name.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String startText = ejercicioName;
                    ttsManager.initQueue(startText);
                }

                //siguiente ejercicio
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                //destruir actividad parpadeo
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the countdown itself is not touched here.
        gifImageView.stopAnimation();
    }

    //Cuadro cerrar entreno
    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of leaving, and pauses the countdown behind it.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_21.this);

        //parar gif
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // Builds a request marked for the test device, loads it into the bottom banner, and
        // attaches a listener whose callbacks do nothing.
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest1);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }
    //Cuadro dialogo cerrar ejercicio n
    private class DialogCerrarRutina{
        /**
         * The constructor wires the three buttons and shows the dialog, so building an instance is
         * all a caller needs.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog=new Dialog(context);
            //quitar titulo cuadro dialogo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until
                    // continue is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags cancellation so a running timer stops on its next tick, then closes
                    // this screen and opens Clase13ActivityEntreno16.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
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

    @Override
    public void onResume()
    {
        super.onResume();
        // Forwards the lifecycle to the ad view, guarded in case the banner was never found.
        if (mBottomBanner!= null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy()
    {
        // Destroys the ad view along with the activity to release its resources.
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
