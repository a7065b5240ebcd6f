/*
 * Runs a 60-second countdown before the exercise screen MainActivity18, showing the upcoming
 * exercise's title, an animated GIF from the assets and a bottom ad banner. Everything is wired up
 * in onCreate. A CountDownTimer updates a seconds label and a progress bar on each tick. When it
 * runs out, it can play a whistle and pass the exercise name to the TTS manager, then opens
 * MainActivity18 and finishes the task's activities. The timers and the buttons share isPaused,
 * isCanceled and timeRemaining: most buttons set a flag so the running timer cancels itself on its
 * next tick, and the continue button builds a new timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    /**
     * Test device id that setUpBottomBanner adds to every ad request it builds.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Both ejercicio0Name and ejercicioName are set from the same string resource; the previous
     * button speaks the first, and the title, next button and timer end speak the second. The
     * description, GIF and video values are forwarded to DetailActivityClases.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; when true the running timer cancels itself. Info, pause, share, close
     * and back set it, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Has the same effect in onTick as isPaused; set by the previous and next buttons and the
     * dialog's exit button, and cleared by continue.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick while neither flag was set; the continue button
     * starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer and is replaced each time continue is pressed.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //evita que se ponga horizontal el celular
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Para el timer
        ejercicio0Name = getResources().getString(R.string.barra_m8_14);
        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        // Asset file name, used both to load the GIF below and as the "gif" extra for the detail
        // screen.
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";

        //titulo de la imagen
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        // The whole asset is read into a byte array with IOUtils before being handed to the view;
        // if opening or reading throws IOException, the view gets no image and the rest of setup
        // still runs.
        try {
            InputStream is = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }
        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with colorRojo.
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //INFO
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);
        // The info listener reads these final locals, which hold the values the fields had at this
        // point.
        final String finalEjercicioName2 = ejercicioName;
        final String finalEjercicioDesc2 = ejercicioDesc;
        final String finalEjercicioGif2   = ejercicioGif;
        final String finalEjercicioVideo2  = ejercicioVideo;

        LinearLayout info3 = (LinearLayout)findViewById(R.id.info);
        info3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and sets isPaused so the countdown halts on its next tick; it
                // stays halted after returning from the detail screen until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this,DetailActivityClases.class);
                intent.putExtra("titulo", finalEjercicioName2);
                intent.putExtra("desc",finalEjercicioDesc2);
                intent.putExtra("gif",finalEjercicioGif2);
                intent.putExtra("video",finalEjercicioVideo2);
                startActivity(intent);
            }
        });

        //    ***ANUNCIO BOTTOM BANNER
        mBottomBanner =(AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView texto= (TextView)findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; the progress formula in both timers depends on it.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(Pause_18.this);

        // 60 * 1000 = 60000 ms for the first timer.
        final long millisInFuture = duration * 1000;

        ImageView infoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno5(Pause_18.this);

            }
        });
        // Ticks are requested every 100 ms, so a pause takes effect within about one interval.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {//(tiempo, intervalo)
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by letting the next tick see a flag and cancel the timer; the
                // label, bar and timeRemaining keep their last values.
                if(!isPaused && !isCanceled){
                    // Integer division truncates, so 45900 ms shows "45" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Dividing by duration*10 gives the fraction left on a 0–100 scale: 60000/600
                    // = 100, 30000/600 = 50, 599/600 = 0.
                    int progress = (int) (millisUntilFinished /(duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when unset, so the whistle and speech are on
                // until turned off.
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String weiter = ejercicioName;
                    ttsManager.initQueue(weiter);
                }
                progressBar.setProgress(0);
                Intent nuevoIntent = new Intent(Pause_18.this,MainActivity18.class);
                startActivity(nuevoIntent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities beneath this one in the task that
                // share its affinity, so they are not left under MainActivity18.
                finishAffinity();
            }
        }.start();

        //BOTON PARA CERRAR RUTINA
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself in its constructor; the countdown is stopped while it is
                // open.
                DialogCerrarRutina dialogCuadro = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //BOTON DE COMPARTIR
        ImageView shareCircuitos = (ImageView)findViewById(R.id.buttonShare);
        shareCircuitos .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Plain-text share of the store link; createChooser lets the user pick the
                // receiving app under the "Share with" title.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");//Tipo de texto
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //BOTON CONTINUAR
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume cue when voice is enabled, then clears both flags before the
                // new timer starts ticking.
                if(sharedPref.getBoolean("voz",true)){
                    String weiter =  getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //reinicia el timer
                long millisInFuture2 = timeRemaining;
                // The previous timer is cancelled before it is replaced, so only one timer updates
                // the label and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture2, 100) {//(tiempo, intervalo)
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Still divides by the full duration, so the bar continues from the
                            // same level instead of restarting at 100.
                            int progress = (int) (millisUntilFinished /(duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This timer's end checks only the "voz" preference and plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String weiter = ejercicioName;
                            ttsManager.initQueue(weiter);
                        }
                        progressBar.setProgress(0);
                        Intent nuevoIntent = new Intent(Pause_18.this,MainActivity18.class);
                        startActivity(nuevoIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //BOTON PAUSA
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and sets isPaused; only the continue button restarts the
                // countdown.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
            }
        });
        //BOTON ANTERIOR
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any pending tick cancel the timer before the screen
                // changes. finish() closes only this activity, unlike the finishAffinity call at
                // the timer's end.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String weiter = ejercicio0Name;
                    ttsManager.initQueue(weiter);
                }
                Intent nuevoIntent = new Intent(Pause_18.this,MainActivity17.class);
                startActivity(nuevoIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //BOTON SIGUIENTE
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to MainActivity18, speaking
                // the exercise name if voice is on.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String weiter = ejercicioName;
                    ttsManager.initQueue(weiter);
                }
                Intent nuevoIntent = new Intent(Pause_18.this,MainActivity18.class);
                startActivity(nuevoIntent);
                overridePendingTransition(0, 0);
                finish();//cierra la actual actividad
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while isPaused holds the
        // countdown stopped.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Only the animation is stopped here; the countdown is not touched, so it keeps running
        // while the activity is hidden.
        gifImageView.stopAnimation();
    }

    @Override//Capturar el simbolo atras
    public void onBackPressed() {
        // Replaces the default back behaviour with the close-routine dialog and halts the
        // countdown.
        DialogCerrarRutina dialogCuadro = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //BOTON CERRAR RUTINA
    private class DialogCerrarRutina {//Clase que define el dialog
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A fully transparent background lets the dialog layout's own shape show without the
            // default window frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close and continue buttons only dismiss the dialog; isPaused stays true,
                    // so the countdown stays stopped until the on-screen continue button.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled, closes this screen and opens
                    // Clase9ActivityEntreno5.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(),Clase9ActivityEntreno5.class);
                    startActivity(intent);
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
    //ANUNCIO BOTTOM BANNER
    private void setUpBottomBanner() {
        // Each request registers DEVICE_ID as a test device; the listener's callbacks below do
        // nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        //Es para comprobar el evento;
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
        // Forwards the activity's resume, pause and destroy to the banner, skipping it if the view
        // was not found.
        if (mBottomBanner!= null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner!= null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner!= null) {
            mBottomBanner.destroy();
        }
    }
}
