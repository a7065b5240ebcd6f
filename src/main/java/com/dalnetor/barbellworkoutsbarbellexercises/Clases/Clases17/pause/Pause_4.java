/*
 * Runs a 25-second rest countdown ahead of the exercise named in ejercicioName, showing its title,
 * animated GIF and icon, with a text label and progress bar that fall as time passes; when the
 * count reaches zero it announces the exercise and opens MainActivity4. Pausing works through two
 * shared flags, isPaused and isCanceled, which the running timer checks on each tick before
 * cancelling itself. Resuming builds a new timer from timeRemaining, the last value a tick saved.
 * Other buttons skip back to MainActivity3 or forward to MainActivity4, open details, share, or
 * quit the routine through a confirmation dialog, while banner and interstitial ads load
 * alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {
    /**
     * Set true by the pause, info, share, close and skip buttons and by back; only continuar
     * clears it. The timer reads it in onTick, so stopping happens at the next tick, not at the
     * instant of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip buttons or quitting the routine) so any timer still
     * ticking cancels itself instead of updating views; continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; continuar starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    ImageView ejer8, ejer9, ejer10, ejer11, ejer12, ejer13, ejer14, ejer15;
    String ejercicio0Name,ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TextView textView;
    /**
     * Countdown length in seconds; besides setting the total, it scales the progress bar in
     * onTick.
     */
    private int duration;
    private  TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // bloquear a vertical
        setContentView(R.layout.activity_clase_ejercicio);
        ejercicio0Name = getResources().getString(R.string.z78); //nombre ejercicio anterior
        ejercicioName = getResources().getString(R.string.z84);
        ejercicioDesc = getResources().getString(R.string.Desc_z84);
        // Asset file name, read below into the GIF view and also passed to the detail screen.
        ejercicioGif = "z84.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "e84sxfF4Uv0";

        // Indicators ejer8 through ejer15 are hidden on this screen; the rest keep the visibility
        // the layout gives them.
        ejer8 = findViewById(R.id.ejer8);
        ejer8.setVisibility(View.GONE);
        ejer9 = findViewById(R.id.ejer9);
        ejer9.setVisibility(View.GONE);
        ejer10 = findViewById(R.id.ejer10);
        ejer10.setVisibility(View.GONE);
        ejer11 = findViewById(R.id.ejer11);
        ejer11.setVisibility(View.GONE);
        ejer12 = findViewById(R.id.ejer12);
        ejer12.setVisibility(View.GONE);
        ejer13 = findViewById(R.id.ejer13);
        ejer13.setVisibility(View.GONE);
        ejer14 = findViewById(R.id.ejer14);
        ejer14.setVisibility(View.GONE);
        ejer15 = findViewById(R.id.ejer15);
        ejer15.setVisibility(View.GONE);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName); //titulo del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView); //gif animado
        // If the asset can't be read the exception is swallowed and the GIF view simply stays
        // empty; the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif)); //gif del ejercicio
            gifImageView.setBytes(bytes); //cargar gif
            gifImageView.startAnimation(); //inicia animación
        } catch (IOException ignored) {
        }
        ImageView ejer4 = findViewById(R.id.ejer4);
        ejer4.setImageResource(R.drawable.ic_ejercicios); //icono del ejercicio
        ejer4.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN); //colorear icono
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_17); //imagen de fondo
        // Final copies so the anonymous click listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen sets isPaused, so the countdown stops at its next
                // tick; on return onStart restarts the GIF, but the count stays halted until
                // continuar is pressed.
                gifImageView.stopAnimation(); //stop gif animado
                isPaused = true; //pausar cuenta atrás
                Intent activityInfo = new Intent(Pause_4.this, DetailActivityClases.class);
                activityInfo.putExtra("titulo",titulo1); //pasar datos a otra activity
                activityInfo.putExtra("desc", desc1); //pasar datos a otra activity
                activityInfo.putExtra("gif", gif1); //pasar datos a otra activity
                activityInfo.putExtra("video", video1); //pasar datos a otra activity
                startActivity(activityInfo); //ir a la activity de detalle
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner(); //función banner
        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int inicio = 25;  //25 ** cambiar aquí el temporizador en segundos **
        // Yields 25, so the total below is 25000 ms.
        duration = Integer.parseInt(String.valueOf(inicio)); //tiempo inicial
        progressBar = (ProgressBar) findViewById(R.id.progressBar); //tipo de progressbar
        // Turns the bar half a turn, so it fills and empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer); //texto en timer
        // Text to Speech
        ttsManager = new TTSManager();
        // Initialised here so the later initQueue calls from the timers and buttons can speak.
        ttsManager.init(this);
        // Tick period in milliseconds passed to both countdown timers.
        long interval = 100;
        long total = duration*1000;
        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is all this does; the object isn't stored, and the
                // countdown stays paused after it closes.
                DialogInfoClases17NoEquip mDialogInfo = new DialogInfoClases17NoEquip(Pause_4.this);
            }
        });
        // *************************** CUENTA ATRÁS ****************************\\
        countDownTimer = new CountDownTimer(total, interval) {
            public void onTick(long millisUntilFinished) {
                // A paused or cancelled screen stops this timer from inside its own tick, leaving
                // the last saved timeRemaining for continuar.
                if (isPaused||isCanceled){
                    cancel();
                }
                else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the percentage of the full duration still left: with duration 25
                    // the divisor is 250, so 12500 ms left gives 50 and 25000 gives 100.
                    int hor = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(hor);
                    timeRemaining = millisUntilFinished;
                }
            }
            // Reached only if no tick cancelled the timer. It plays the whistle and speaks the
            // exercise name when the "pito" and "voz" preferences are on (both default to true),
            // then opens MainActivity4.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String ejerTitle = ejercicioName;
                    ttsManager.initQueue(ejerTitle);
                }
                progressBar.setProgress(0);
                Intent mainActivity = new Intent(Pause_4.this,MainActivity4.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                finishAffinity(); //cerrar esta activity sin transición
            }
        };
        countDownTimer.start();
        //******************************** BOTONES ********************************\\
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the quit-confirmation dialog and pauses; the dialog's own buttons decide
                // whether the routine ends.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The chooser covers the screen, so the countdown is paused first and needs
                // continuar to run again.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with")); }
        });
        //**************************** BOTONES ******************************\\
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume prompt when voice is enabled, before the timer restarts.
                if (sharedPref.getBoolean("voz", true)){
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from the last saved timeRemaining. The previous
                // timer is cancelled first so only one runs. If continuar is
                // pressed before any tick has run, timeRemaining is still 0, so the new timer
                // finishes at once.
                long pausa = timeRemaining;
                countDownTimer.cancel();
                //******************************** CUENTA ATRÁS ****************************\\
                countDownTimer = new CountDownTimer(pausa, interval) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused||isCanceled){
                            cancel();
                        }
                        else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int hor = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(hor);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerTitle = ejercicioName;
                            ttsManager.initQueue(ejerTitle);
                        }
                        progressBar.setProgress(0);
                        Intent mainActivity = new Intent(Pause_4.this,MainActivity4.class);
                        startActivity(mainActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity(); //cerrar esta activity sin transición
                    }
                };
                countDownTimer.start();
            }
        });
        ImageView pausa1 = findViewById(R.id.pausa);
        pausa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // and timeRemaining keeps the last value for continuar.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });
        ImageView left1 = (ImageView)findViewById(R.id.left);
        left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a still-running countdown cancels itself at its next tick
                // instead of carrying on to onFinish.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    // Announces ejercicio0Name, since this button goes back to MainActivity3.
                    String ejerTitle = ejercicio0Name;
                    ttsManager.initQueue(ejerTitle);
                }
                Intent mainActivity = new Intent(Pause_4.this,MainActivity3.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                // Plain finish here, whereas the timers' onFinish uses finishAffinity.
                finish(); //cerrar esta activity sin transición
            }
        });
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward goes straight to MainActivity4 with the same spoken name the
                // countdown end would give, without the whistle.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String ejerTitle = ejercicioName;
                    ttsManager.initQueue(ejerTitle);
                }
                Intent mainActivity = new Intent(Pause_4.this,MainActivity4.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                finish(); //cerrar esta activity sin transición
            }
        });
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded(); //comprobar si está cargado el intersticial
        // Each time an interstitial is closed another is requested, so a later show has an ad
        // ready.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial(); //request new intersticial
            }
        });
        // Loads the first interstitial so one can be shown when the routine is quit.
        requestNewInterstitial();
    }
    //******************************** CUADRO DE DIÁLOGO SI SE CIERRA RUTINA ********************************\\
    private class DialogCerrarRutina {
        /**
         * Builds and shows the quit dialog entirely in the constructor, so callers only create it.
         * Dismissing it with the cross, the continue button or a tap outside leaves isPaused as
         * the caller set it, so the countdown stays stopped until continuar.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog cuadroDialogo = new Dialog(context); //crear el diálogo
            cuadroDialogo.requestWindowFeature(Window.FEATURE_NO_TITLE); //quitar titulo
            cuadroDialogo.setCancelable(true); //permitir cerrar fuera del cuadro
            // Transparent window background so only the custom layout's own shape shows.
            cuadroDialogo.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            cuadroDialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina); //layout del dialogo
            //declarar variables del layout
            final ImageView cruzCerrar = cuadroDialogo.findViewById(R.id.buttonCerrar);
            final android.widget.Button botonCerrarR = cuadroDialogo.findViewById(R.id.buttonSalir);
            final android.widget.Button botonContinuar = cuadroDialogo.findViewById(R.id.buttonContinuar);
            //-------cruz de cerrar--------\\
            cruzCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cuadroDialogo.dismiss();	//cerrar cuadro
                }
            });
            //-------botón de cerrar rutina--------\\
            botonCerrarR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Quitting opens Clase17Activity and shows the interstitial. It also sets
                    // isCanceled, so any timer still running cancels itself on its next tick, then
                    // closes this screen.
                    Intent FinActivity = new Intent(getApplicationContext(), Clase17Activity.class);
                    startActivity(FinActivity);
                    mInterstitialAd.show();
                    isCanceled = true;
                    cuadroDialogo.dismiss();
                    finish();
                }
            });
            //-------botón de continuar ejercicio--------\\
            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cuadroDialogo.dismiss();
                }
            });
            cuadroDialogo.show(); //mostrar el cuadro de diálogo
        }
    }
    //*********************** FIN CUADRO DE DIÁLOGO SI SE CIERRA RUTINA ***********************\\
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the screen is visible, and onStop halts it; neither touches
        // the countdown.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back never leaves directly: it opens the same quit dialog as the close button and pauses
        // the countdown.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //******************************** intersticial *****************************************\\
    private void requestNewInterstitial() {
        // addTestDevice marks requests from the device with DEVICE_ID as test requests.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    //******************************** BANNER ********************************\\
    private void setUpBottomBanner() {
        // The banner uses the same test-device request, and its listener callbacks are empty.
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() { }
            @Override
            public void onAdClosed() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resumed here, paused in onPause, destroyed in
        // onDestroy; the null checks cover it not being bound.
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
