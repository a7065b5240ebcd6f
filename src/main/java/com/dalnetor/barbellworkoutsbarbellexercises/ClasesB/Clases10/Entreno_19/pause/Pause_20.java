/*
 * Runs a 60-second countdown screen that shows an exercise's animated GIF, title and description
 * link, then opens MainActivity20 when the time runs out. A CountDownTimer drives the on-screen
 * seconds and progress bar, and every button handler steers it through the shared isPaused and
 * isCanceled flags. On each tick the timer checks these flags and cancels itself when either is
 * set, saving the last remaining time in timeRemaining. The continue button builds a fresh timer
 * from that saved time, so pausing and resuming depends on onTick having stored a value first. A
 * bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity  {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;
    /**
     * Registered as a test device when the banner's AdRequest is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Created and initialised in onCreate before any timer or button can queue speech through it.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by every button that halts the countdown; the running timer reads it on its next tick
     * and cancels itself rather than being cancelled directly.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen, so a timer still ticking stops instead of updating
     * views or firing onFinish navigation.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining= 0 ;
    /**
     * Holds whichever timer is current, so the continue button can cancel it before starting its
     * replacement.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Spoken when the left button moves back to MainActivity19; it reads the same string
        // resource as ejercicioName.
        ejercicio0Name=getResources().getString(R.string.barra_m1_10);

        ejercicioName=getResources().getString(R.string.barra_m1_10);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif="barra_m1_10.gif";
        ejercicioVideo="yeTtpNDL0k8";
        TextView titulo=(TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView =(GifImageView)findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array; if opening or reading fails, the
        // exception is swallowed and the view stays without animation.
        try {
            byte[] bytes =IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer020=(ImageView)findViewById(R.id.ejer20);
        ejer020.setImageResource(R.drawable.ic_ejercicios);
        ejer020.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView base=(ImageView)findViewById(R.id.image);
        base.setImageResource(R.drawable.clases_b_10);
        // Final copies let the anonymous click listener below put these values into the detail
        // Intent.
        final String titulo14dos= ejercicioName;
        final String desc14dos= ejercicioDesc;
        final String gif14dos= ejercicioGif;
        final String video14dos= ejercicioVideo;

        LinearLayout ejerciciosImagen= (LinearLayout) findViewById(R.id.info);
        ejerciciosImagen.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Halts the countdown while the detail screen is shown; it only resumes through
                // the continue button.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo14dos);
                intent.putExtra("desc",desc14dos);
                intent.putExtra("gif",gif14dos);
                intent.putExtra("video",video14dos);

                startActivity(intent);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause=(TextView)findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);
        // Default preferences hold the "pito" whistle and "voz" voice switches, both read with
        // true as the default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration=Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it visibly drain in the reverse direction as
        // progress falls.
        progressBar.setRotation(180);
        textView= (TextView) findViewById(R.id.timer);
        ttsManager=new TTSManager();
        ttsManager.init(this);

        final int runtime=duration;
        // 60 seconds times 1000 gives 60000 ms for the whole countdown.
        final long TIMER_DURATION_MS= runtime * 1000;

        ImageView info =(ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
                new DialogInfoClase10Entreno19(Pause_20.this);

            }
        });

        // Ticks every 100 ms, so the seconds label and bar update about ten times per second.
        timer= new CountDownTimer(TIMER_DURATION_MS, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A set flag makes the tick cancel the timer instead of updating, which is how
                // pause and navigation stop this countdown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by runtime*10 to map the remaining time onto 0 to 100: with runtime
                    // 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (runtime * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // When enabled, a whistle and the spoken exercise name mark the end of the
                // countdown before navigating.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());}
                if (sharedPref.getBoolean("voz", true)){
                    String texto=ejercicioName;
                    ttsManager .initQueue(texto);}

                progressBar.setProgress(0);
                Intent intent= new Intent(Pause_20 .this,MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back from MainActivity20 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView close =(ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the exit dialog also pauses the countdown; dismissing the dialog does
                // not clear isPaused, so the timer stays halted until continue is pressed.
                new DialogCerrarRutina(Pause_20.this);
				gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shar =(ImageView) findViewById(R.id.buttonShare);
        shar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
                // Shares a fixed plain-text message through the system chooser; the countdown is
                // paused first.
                Intent compartir = new Intent("android.intent.action.SEND");
                compartir.setType("text/plain");
                compartir.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(compartir, "Share with"));
            }
        });

        ImageView continuar =(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (sharedPref.getBoolean("voz", true)){
                    String texto=getResources().getString(R.string.sn_weiter);
                    ttsManager .initQueue(texto);}
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Copied before the old timer is cancelled so the new timer starts from the time
                // recorded at the last unpaused tick.
                long remainingTime = timeRemaining;

                // Cancelling the previous timer keeps two timers from ticking at once if continue
                // is pressed while the countdown is still running.
                if (timer != null) {
                    timer.cancel();
                }
                // Uses the same 100 ms tick and the same runtime-based progress scale as the first
                // timer, so the bar continues from where it stopped.
                timer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (runtime * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // On finish this timer speaks the exercise name when voice is enabled and
                        // plays no whistle, then navigates like the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto=ejercicioName;
                            ttsManager .initQueue(texto);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa =(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
				// Pausing stops only the animation and sets the flag; the running timer cancels
				// itself on its next tick.
				gifImageView.stopAnimation();
				isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String texto=getResources().getString(R.string.sn_pause);
                    ttsManager .initQueue(texto);}
            }
        });

        ImageView left =(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Both flags are set so the ticking timer cancels itself after this activity is
                // left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String texto=ejercicio0Name;
                    ttsManager .initQueue(texto);}

                Intent intent= new Intent(Pause_20 .this,MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike the timers' onFinish, which calls
                // finishAffinity.
                finish();
            }
        });

        ImageView right =(ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String texto=ejercicioName;
                    ttsManager .initQueue(texto);}

                Intent intent= new Intent(Pause_20.this,MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again; the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while hidden; the countdown itself is stopped only by the flags.
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so back opens the exit dialog and pauses instead of
        // closing the screen.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds the ad request with the test device id, loads it into the banner and attaches a
     * listener whose callbacks do nothing.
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
    @Override
    public void onResume()
    {
        super.onResume();
        // The banner is found in onCreate; the null check covers lifecycle calls made before it is
        // assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

/**
 * Builds and shows the confirm-exit dialog as soon as it is constructed; callers keep no reference
 * to the object.
 */
private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled so the timer does not later fire onFinish and
                    // navigate onward after this screen finishes.
                    isCanceled = true;
                    finish();
                    // Returns to Clase10ActivityEntreno19 after finishing this screen.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno19.class);
                    startActivity(intent);
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
