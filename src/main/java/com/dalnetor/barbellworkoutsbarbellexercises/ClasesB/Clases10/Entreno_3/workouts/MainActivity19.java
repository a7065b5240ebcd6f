/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and a looping GIF from
 * assets, counts down 35 seconds in a text view and a progress bar, and lets the user pause,
 * resume, open the detail or routine info screens, share, or step back to Pause_19 or forward to
 * Pause_20. When the countdown ends it plays a whistle if the "pito" preference is on, speaks the
 * next exercise if "voz" is on, then opens Pause_20 and finishes. The timer and the click handlers
 * share three fields: the isPaused and isCanceled flags, which every tick reads, and
 * timeRemaining, which ticks write and the resume button reads.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Length of the exercise in seconds. It sets both the countdown start (duration * 1000 ms) and
     * the progress divisor (duration * 10).
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private GifImageView gifImageView;
    /**
     * Set by the info, detail, share, pause and exit handlers. A running timer reads it on its
     * next tick and cancels itself, so the countdown stops up to 100 ms after the click.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running cancels itself at its next tick rather
     * than reaching onFinish.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick of the active timer. The continuar button starts a new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continuar is pressed; the previous instance is cancelled first.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicioNext is the name spoken with the "pausa" prefix when moving forward or when the
     * countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Forzar a portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios); /* El layout que participa */


        //Define nombre del ejercicio y la imagen - Sonido a reproducir
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc=  getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif"; //Incluir el GIF
        ejercicioVideo = "BcYNMC6P5To"; // Youtube Video
        ejercicioNext = getResources().getString(R.string.barra_m9_1);


        //Ponemos la imagen del ejercicio en el lateral
        ImageView img = (ImageView) findViewById(R.id.image); //la foto del lateral
        img.setImageResource(R.drawable.clases_b_10);

        TextView title = (TextView) findViewById(R.id.titulo); //El nombre del ejercicio
        title.setText(ejercicioName); //Le ponemos el nombre guay

        gifImageView = (GifImageView) findViewById(R.id.gifImageView); //el gif principal
        // The GIF bytes are read from assets. If the file cannot be opened, the IOException is
        // caught and the rest of the screen still loads without the animation.
        try {
            byte[] bytes = null;
            bytes = IOUtils.toByteArray(MainActivity19.this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19); //el código de barras top
        ejer19.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info;
        info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*Stop If Main Page Stop*/
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open. Coming back does not
                // restart it; only continuar does.
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // Read later, at click and finish time, for the "voz" and "pito" flags; both default to
        // true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed interval of 35 seconds, which gives a countdown start of 35000 ms.
        String interval = "35"; //Intervalo por defecto
        duration = Integer.parseInt(interval); //reconvertimos a int el interval personalizado



        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Stop If Main Page Stop*/
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno3(MainActivity19.this); //Pop-up con info rutina
            }
        });


        //BANNER ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                                /* Starting On ReStar Clicked*/
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Picks up where the last tick left off. For example, if pause was pressed at
                // 20,300 ms, the new timer runs 20,300 ms.
                long startTime = timeRemaining; //Reanudamos desde el tiempo restante
                // Cancelling the old timer keeps two timers from both updating the text, the bar
                // and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) ///CuentaAtras
                {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled)
                        {
                            cancel();
                        } else {
                            // Integer division truncates, so 12,950 ms shows as "12".
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); //TextoSegundos !!SEGUNDOS!!
                            // Remaining time as a percentage: with duration 35 the divisor is 350,
                            // so 35,000 ms gives 100, 17,500 gives 50 and 349 gives 0.
                            int pro = (int) (millisUntilFinished / ((duration * 10)));
                            progressBar.setProgress(pro); //Siempre se ejecuta segun progreso
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        MainActivity19.this.onCountdownFinish();

                    }
                }.start();

                // Voice prompts are on unless the "voz" preference is false.
                if (sharedPref.getBoolean("voz", true))
                {
                    String textnext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textnext + ""); //Dice primero
                }

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*Stop If Main Page Stop*/
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true))
                {
                    String textnext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textnext + ""); //Dice primero
                }


                // The flag is set after the GIF and speech calls. The timer cancels at its next
                // tick, and timeRemaining keeps the last value for continuar.
                isPaused = true;

            }
        });



        //BOTONES LATERALES
        ImageView vuelveEjer = (ImageView) findViewById(R.id.left);
        vuelveEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                /*Stop If Main Page Stop*/
                isPaused = true;
                // Both flags are set so the current timer stops before the activity finishes and
                // cannot call onCountdownFinish.
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true))
                {
                    String textnext = getResources().getString(R.string.pausa);
                    String nextEde = ejercicioName;
                    ttsManager.initQueue(textnext + nextEde); //Dice primero

                }

                // Moves back to the previous pause screen; the transition has no animation, and
                // this activity finishes.
                Intent b = new Intent(MainActivity19.this, Pause_19.class);//zurueck
                startActivity(b);
                overridePendingTransition(0, 0); //Sin animacion
                finish();

            }
        });

        ImageView adelEjer = (ImageView) findViewById(R.id.right);
        adelEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                /*Stop If Main Page Stop*/
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true))
                {
                    String textnext = getResources().getString(R.string.pausa);
                    String nextEde = ejercicioNext;
                    ttsManager.initQueue(textnext + nextEde); //Dice primero

                }


                // Same target that onCountdownFinish opens when time runs out.
                Intent d = new Intent(MainActivity19.this,Pause_20.class); //vor
                startActivity(d);
                overridePendingTransition(0, 0); //Sin animacion
                finish();



            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses. If the user closes or continues, the countdown
                // stays stopped until continuar is pressed.
                new DialogCerrarRutina(MainActivity19.this); //Pop-up para salir
                /*Stop If Main Page Stop*/
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Stop If Main Page Stop*/
                gifImageView.stopAnimation();
                isPaused = true;

                //Todo lo necesario para compartir
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity19.this.startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        // progressBar and textView must be assigned before the timer below starts, because its
        // onTick writes to both. The 180° rotation makes the bar drain in the opposite direction.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // TTS is created here, after the listeners; those listeners only call initQueue on later
        // clicks, by which time it exists.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 = 35,000 ms, ticking every 100 ms.
        long startTime = duration * 1000; //Segun el interval personalizado ponemos progressbar arriba de la página
        // Same tick and finish logic as the timer built in continuar, but starting from the full
        // duration.
        countDownTimer = new CountDownTimer(startTime, 100) ///CuentaAtras
        {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled)
                {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); //TextoSegundos !!SEGUNDOS!!
                    int pro = (int) (millisUntilFinished / ((duration * 10)));
                    progressBar.setProgress(pro); //Siempre se ejecuta segun progreso

                    timeRemaining = millisUntilFinished;


                }
            }

            public void onFinish() {

                onCountdownFinish();

            }
        }.start();
    }
    /**
     * Restarts only the GIF when the activity becomes visible again; the countdown is not resumed
     * here.
     */
    @Override
    protected void onStart() { super.onStart(); gifImageView.startAnimation(); } //con play el gif no se para
    @Override
    protected void onStop() { super.onStop(); gifImageView.stopAnimation(); } //con stop /Home el gif para
    /**
     * Back does not leave directly: it shows the exit dialog and pauses the countdown and GIF.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity19.this); //Pop-up para salir
        /*Stop If Main Page Stop*/
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Runs when the timer reaches its end. The last tick can leave the bar above 0, since ticks
     * are 100 ms apart, so the bar is reset first. Then come the whistle and the spoken prompt,
     * each behind its preference, and the switch to Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true))
        {
            String textnext = getResources().getString(R.string.pausa);
            String nextEde = ejercicioNext;
            ttsManager.initQueue(textnext + nextEde); //Dice primero
        }

        Intent d = new Intent(this,Pause_20.class); //vor
        startActivity(d);
        overridePendingTransition(0, 0); //Sin animacion
        // Finishing removes this exercise from the back stack, so back on Pause_20 does not return
        // here.
        finish();
    }


    /***************************************/
    //POP-UP PETICION SALIR
    /***************************************/
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back also dismisses it, which leaves the countdown
            // paused like Continuar.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    // Cancels the timer at its next tick, so it cannot open Pause_20 after the
                    // routine screen is shown.
                    isCanceled = true;
                    // Returns to the routine overview and finishes this exercise.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno3.class); //LO MANDO A LA ACTIVITY KLASSE
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }



    /**
     * Loads the bottom banner with a request that marks DEVICE_ID as a test device. The listener
     * callbacks are empty, so load and close events change nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
     * Passes the lifecycle on to the banner; the null check covers a layout without the ad view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses ad activity while the screen is not in the foreground. The countdown itself is not
     * paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    /**
     * Releases the banner when the activity is destroyed, including after each finish() call
     * above.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }





}
