/*
 * Runs one timed step of a giant-set barbell workout, showing the exercise title, a GIF read from
 * the app assets, a seconds label, a progress bar and a bottom ad banner. A CountDownTimer ticking
 * every 100 ms drives the label and bar and stores the milliseconds left in timeRemaining. The
 * pause, info, share, back and close actions only set isPaused or isCanceled, and the running
 * timer cancels itself on its next tick once either is set; the continue button builds a new timer
 * from timeRemaining. A finished countdown or the next button opens Pause_22, and the previous
 * button opens Pause_21, each finishing this activity. Whistle and spoken cues depend on default
 * shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    //DEFINIR DATOS DEL EJERCICIO
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo,  ejercicioNext;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds, also used as the base for turning remaining milliseconds
     * into a progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Set by every action that halts the exercise; the timer checks it on each tick and cancels
     * itself, so a pause takes effect within one 100 ms interval.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through previous, next or the exit dialog, so a tick that is still queued
     * cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last shown tick; the continue button restarts from this value. It
     * starts at 0 and only onTick writes it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    // -----------------------------------
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //----------EJERCICIO----------------------------------------
        //ESTABLECER INFORMACION DEL EJERCICIO
        ejercicioName = getResources().getString(R.string.barra_m7_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
        ejercicioGif = "barra_m7_5.gif";
        ejercicioVideo = "uzgmDpCYrDU";
        ejercicioNext = getResources().getString(R.string.barra_m7_16);
        //------------------------------------------------------

        ImageView preview = (ImageView)findViewById(R.id.image);
        preview.setImageResource(R.drawable.clases_b_04);
        //----------TITULO----------------------------------------
        //MOSTRAR TITULO DEL EJERCICIO
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //------------------------------------------------------

        //----------GIF----------------------------------------
        //MOSTRAR GIF DEL EJERCICIO
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        try {
            // Reads the whole GIF asset into memory and gives the bytes to the GifImageView; if
            // the asset cannot be opened the animation is simply not shown.
            inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        //------------------------------------------------------

        //----------INFORMACION DEL EJERCICIO---------------------
        //BOTOM INFORMACION DEL EJERCICIO

        //Enviar titulo, descripcion, gif y video de ejercicio a DetailActivityClases
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView Ic_tools = (ImageView)findViewById(R.id.ejer21);
        Ic_tools.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the details stops the GIF and sets isPaused, so the countdown cancels on its
        // next tick and stays stopped until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });
        //------------------------------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length as text, parsed to 35 seconds on the next line.
        final String Clase_T = "35";

        duration = Integer.parseInt(Clase_T);
        //MOSTRAR INFORMACION DEL GIANT SET
        ImageView info2 = (ImageView)findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is what shows it; the countdown is paused meanwhile.
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(MainActivity21.this);
            }
        });

        //BANNER INFERIOR
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON PARA CONTINUAR, INICIA CONTADOR DE TIEMPO DE EJERCICIO
        ImageView enter = (ImageView)findViewById(R.id.continuar);
        enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are cleared before the new timer is created, because a timer that
                // sees either flag cancels itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                //CONTADOR DE TIEMPO EJERCICIO
                final long t = timeRemaining;
                long t2;
                t2 = t;
                // Cancel the earlier timer so two timers never write the label, the bar and
                // timeRemaining at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(t2, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same percent formula as the first timer in onCreate.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //--------------------------------------------------------------------------------------
                //VOZ CONTINUAR
                if(sharedPref.getBoolean("voz", true)) {
                    String text_continue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(String.valueOf(text_continue));
                }
                //--------------------------------------------------------------------------------------
            }
        });

        //BOTON PAUSA
        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The voice cue is queued before isPaused is set; the timer then stops on its next
                // tick.
                gifImageView.stopAnimation();

                //--------------------------------------------------------------------------------------
                //VOZ PAUSA
                if(sharedPref.getBoolean("voz", true)) {
                    String text_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(String.valueOf(text_pause));
                }
                //--------------------------------------------------------------------------------------
                isPaused = true;
            }
        });

        //BOTON ANTERIOR
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so any pending tick cancels before this activity is replaced
                // by Pause_21 with no transition animation.
                isPaused = true;
                isCanceled = true;

                //--------------------------------------------------------------------------------------
                //VOZ ANTERIOR
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Announces the pause phrase followed by this exercise's own name.
                    ttsManager.initQueue(String.valueOf(pausa + next));
                }
                //--------------------------------------------------------------------------------------

                Intent intent = new Intent(MainActivity21.this,Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON SIGUIENTE
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skips the rest of the countdown and goes to Pause_22, the same screen a finished
                // countdown opens, announcing the next exercise's name.
                isPaused = true;
                isCanceled = true;
                //--------------------------------------------------------------------------------------
                //VOZ SIGUIENTE
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(String.valueOf(pausa + next));
                }
                //--------------------------------------------------------------------------------------

                Intent i = new Intent(MainActivity21.this,Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //CERRAR RUTINA
        ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //MOSTRAR CUADRO DE ADVERTENCIA AL HACER CLICK EN BOTON CERRAR
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                //--------------------------------------------------------------------------------------
                //COMPARTIR
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                // Sends the store listing as plain text through the system share chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                //--------------------------------------------------------------------------------------
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain toward the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created here, before any click can reach the listeners above, since clicks are
        // dispatched on the main thread only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //CONTADOR DE TIEMPO DEL EJERCICIO
        long x = (duration*1000);
        long t2;
        t2 = x;
        countDownTimer = new CountDownTimer(t2, 100) {
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 34999 ms shows 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    // duration*10 is 350, so 35000 ms gives 100, 17500 ms gives 50 and anything
                    // under 350 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            // Reached only when the timer runs down to zero without cancelling on a tick.
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
        //----------------------------------------------------
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, started here and stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //BOTON ATRAS
    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of closing the screen, and pauses the exercise.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Empties the bar, plays the whistle if "pito" is set (default true), announces the next
        // exercise, then opens Pause_22 without animation and finishes so back does not return
        // here.
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //--------------------------------------------------------------------------------------
        //VOZ PAUSA
        if(sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(String.valueOf(pausa + next));
        }
        //--------------------------------------------------------------------------------------

        Intent intent = new Intent(this,Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds a request with DEVICE_ID registered as a test device and loads it into the bottom
        // banner; both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy, each only when the view was found.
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
     * Confirmation dialog shown by its own constructor; the exit button leaves for the level
     * screen, while the close icon and continue only dismiss it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back also dismisses it without
            // leaving.
            dialog.setCancelable(true);

            // Transparent window background so only the layout's own drawing is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving marks the countdown as cancelled before opening the level screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                    dialog.dismiss();
                    // Finishing removes this exercise from the back stack, so back from the level
                    // screen does not return to it.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {dialog.dismiss();
                }
            });
            dialog.show();
        }


    }
}
