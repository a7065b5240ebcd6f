/*
 * A rest countdown between two exercises. It shows the upcoming exercise's title and looping GIF,
 * counts down 70 seconds with a number and a progress bar, then gives a whistle and/or spoken cue
 * and opens MainActivity23. Click handlers and timer callbacks share isPaused, isCanceled and
 * timeRemaining. Pausing only raises a flag; the running timer cancels itself on its next tick,
 * and Continuar builds a fresh timer from the last remembered time. Back and Next jump straight to
 * the neighbouring exercise screens, and the bottom ad banner follows the activity's pause, resume
 * and destroy lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; every spoken cue goes through it, and only when the
     * "voz" preference is true, which defaults to true when unset.
     */
    private TTSManager ttsManager = null;
    /**
     * Raised by pause, info, share, close and the back key, and checked on every tick; only
     * Continuar clears it.
     */
    private boolean isPaused = false;
    /**
     * Raised by Back, Next and the dialog's exit button so that a still-running timer cancels
     * itself; Continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick, used as the length of the resumed timer; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each Continuar, so handlers must use the field rather than
     * keep a reference.
     */
    private CountDownTimer count;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; also the divisor that scales the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // ejer0 is spoken when going back to the previous screen, while ejer1 is the upcoming
        // exercise used for the title and the end-of-rest cue.
        String ejer0=getResources().getString(R.string.barra_m1_11);
        String ejer1=getResources().getString(R.string.barra_m1_10);
        String desc=getResources().getString(R.string.Desc_barra_m1_10);
        // Asset file name, used both to load the GIF here and as the "gif" extra for the detail
        // screen.
        String ejercicioGif="barra_m1_10.gif";
        // Passed through unchanged as the "video" extra.
        String ejercicioVideo="yeTtpNDL0k8";

        final String ejercicio0Name = ejer0;
        final String ejercicioName = ejer1;
        final String ejercicioDesc = desc;

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // INICIO DE LA ANIMACION GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into a byte array because GifImageView takes raw bytes; if
            // opening or reading fails, the exception is swallowed and the screen runs without
            // animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // FIN DE LA ANIMACION GIF

        ImageView ejer = (ImageView) findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with red.
        ejer.setColorFilter(ContextCompat.getColor( getApplicationContext(),R.color.colorRojo ), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);


        final String desc1= ejercicioDesc;
        final String gif1 =ejercicioGif;
        final String video1 =ejercicioVideo ;

        final  String titulo1 = ejercicioName;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the rest first, so the countdown stays stopped on
        // return until Continuar is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent dialog = new Intent(Pause_23.this, DetailActivityClases.class);
                dialog.putExtra("titulo", titulo1);
                dialog.putExtra("desc", desc1);
                dialog.putExtra("gif", gif1);
                dialog.putExtra("video", video1);
                startActivity(dialog);
            }
        });

        // INICIO DE LA PUBLICIDAD
        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // FIN DE LA PUBLICIDAD

        //INICIO TEXTO "PREPARATE"
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //FIN TEXTO "PREPARATE"

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed 70-second rest; the value feeds both the timer length and the progress divisor.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar so it fills from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //INICIALIZAR TEXT TO SPEECH
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // FIN INICIALIZAR TEXT TO SPEECH

        long millisInFuture = duration*1000;

        // Shows the superset info dialog and pauses the countdown in the same way as the info row.
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoSuperSet(Pause_23.this);
            }
        });

        //TEMPORIZADOR QUE EMPIEZA AUTOMATICAMENTE EN EL INIIO DEL LAYOUT
        count = new CountDownTimer(millisInFuture,100) {

            // Ticks every 100 ms; once isPaused or isCanceled is set, the next tick cancels this
            // timer, so a stop takes effect within one interval.
            public void onTick(long millisUntilFinished) {
                if(!isPaused && ! isCanceled) {
                    // Integer division truncates, so 69 950 ms left shows "69".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 turns milliseconds into a 0–100 scale: with 70
                    // seconds, 70 000/700 = 100 and 35 000/700 = 50.
                    int x = (int)(millisUntilFinished / (duration*10));
                    progressBar.setProgress(x);
                    timeRemaining = millisUntilFinished;
                }else{
                    this.cancel();
                }
            }

            // Whistle and voice each follow their own preference ("pito", "voz"), both defaulting
            // to on.
            public void onFinish() {
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)) {
                    // DECIR UNA FRASE CON LA VOZ
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                // finishAffinity closes this screen and the activities beneath it in the task, so
                // the next exercise starts a fresh stack.
                Intent dialog = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(dialog);
                // Passing 0,0 suppresses the transition animation between exercise screens.
                Pause_23.this.overridePendingTransition(0,0);
                Pause_23.this.finishAffinity();
            }
        };
        count.start();
        //FIN TEMPORIZADOR QUE EMPIEZA AUTOMATICAMENTE EN EL INIIO DEL LAYOUT

        //CLICK BOTON CERRAR
        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        // The exit dialog only offers a choice; the countdown is paused behind it and stays paused
        // if the dialog is dismissed.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });
        //FIN CLICK BOTON CERRAR

        //CLICK BOTON SHARE
        ImageView btnshare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the rest and sends a plain-text message through the system chooser.
        btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });
        //FIN CLICK BOTON SHARE

        //CLICK BOTON CONTINUAR
        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);

        // Continuing cancels the previous timer before starting a new one, so only one runs.
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resuming announces the continue phrase before the animation and timer restart.
                if(sharedPref.getBoolean("voz",true)) {
                    // DECIR UNA FRASE CON LA VOZ
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Restart the countdown from the time left when it was paused
                if (count != null) {
                    count.cancel();
                }
                // The resumed timer starts from timeRemaining but keeps the same divisor, so the
                // bar continues where it stopped: resuming at 35 000 ms shows 50 again, not 100.
                count = new CountDownTimer(timeRemaining,100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && ! isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int x = (int)(millisUntilFinished / (duration*10));
                            progressBar.setProgress(x);
                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            this.cancel();
                        }
                    }

                    // Ends like the first timer, except that only the voice cue is given here; the
                    // whistle preference is not checked.
                    public void onFinish() {
                        String str = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(str);
                        }

                        progressBar.setProgress(0);
                        Intent dialog = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(dialog);
                        Pause_23.this.overridePendingTransition(0,0);
                        Pause_23.this.finishAffinity();
                    }
                };
                count.start();
            }
        });
        //FIN CLICK BOTON CONTINUAR

        //CLICK BOTON PAUSA
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        // Pausing keeps the timer object alive until its next tick sees the flag and cancels it;
        // timeRemaining then holds the value to resume from.
        btnPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)) {
                    // DECIR UNA FRASE CON LA VOZ
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });
        //FIN CLICK BOTON PAUSA


        //CLICK BOTON BACK EJERCICIO ANTERIOR
        ImageView btnBack = (ImageView) findViewById(R.id.left);

        // Back abandons the rest and announces the previous exercise; isCanceled stops the timer
        // so its onFinish cannot open MainActivity23 afterwards.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz",true)) {
                    // DECIR UNA FRASE CON LA VOZ
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }

                // Unlike the timer's end, this uses finish, so only this screen is removed from
                // the stack.
                Intent dialog = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(dialog);
                Pause_23.this.overridePendingTransition(0,0);
                Pause_23.this.finish();
            }
        });
        //FIN CLICK BOTON BACK EJERCICIO ANTERIOR

        //CLICK BOTON NEXT
        ImageView btnNext = (ImageView) findViewById(R.id.right);

        // Next skips the rest of the countdown and goes to the same screen the timer would open,
        // stopping the timer first.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz",true)) {
                    // DECIR UNA FRASE CON LA VOZ
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent dialog = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(dialog);
                Pause_23.this.overridePendingTransition(0,0);
                Pause_23.this.finish();
            }
        });
        //FIN CLICK BOTON NEXT
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while isPaused keeps
        // the countdown stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * super is not called, so the back key never leaves the screen directly; the exit dialog
     * decides.
     */
    @Override
    public void onBackPressed() {
        // INICIO CUADRO DE DIALOGO MODAL CERRAR RUTINA
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
        // FIN CUADRO DE DIALOGO MODAL CERRAR RUTINA
    }

    // INICIO CODIGO NECESARIO PARA QUE FUNCIONE LA PUBLICIDAD
    private AdView mBottomBanner;
    /**
     * Ad requests mark the device with this identifier as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Loads the banner request and attaches a listener whose callbacks take no action.
     */
    private void setUpBottomBanner() {
        // Create an AdRequest.Builder to construct an AdRequest
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(DEVICE_ID);
        mBottomBanner.loadAd(builder.build());
        // Set and AdListener to pass ad events back to this Activity
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {
            }
            public void onAdClosed() {
                // Code to be executed when user has closed an Ad
            }
        });
    }
    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pauses banner activity while the screen is in the background; the null check covers
        // lifecycle calls that run before onCreate has assigned the view.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    // FIN CODIGO NECESARIO PARA QUE FUNCIONE LA PUBLICIDAD

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog from the constructor, so creating an instance is all a
         * caller needs to do.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = (ImageView)  dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog leaves the countdown paused; the user must press
                    // Continuar to resume.
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit stops the timer, closes this screen and returns to the workout's
                    // overview activity.
                    isCanceled=true;
                    Pause_23.this.finish();
                    Intent myIntent = new Intent(Pause_23.this.getApplicationContext(), Clase8ActivityEntreno1.class);
                    startActivity(myIntent);
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
