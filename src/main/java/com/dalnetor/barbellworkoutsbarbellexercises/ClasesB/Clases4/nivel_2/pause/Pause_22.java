/*
 * Runs the ten-second "get ready" pause before one superset exercise: it shows the exercise title
 * and animated GIF, counts down with a number and a progress bar, then announces the exercise and
 * opens MainActivity22. Two flags, isPaused and isCanceled, are set by the button and back
 * handlers and read on each timer tick, which cancels the running timer once either is true. Each
 * tick records timeRemaining, and the continue button starts a new timer from that value. The left
 * and right buttons leave early for MainActivity21 or MainActivity22, and the close dialog can
 * exit to Clase4ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the bottom banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private  int duration ;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Stays true after a pause, info, share or close press until the continue button clears it;
     * the next tick then cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (left, right, or exit from the close dialog), so no later
     * tick updates the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran, and the start value for the timer built on
     * resume.
     */
    private  long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioGif, ejercicioVideo;
    /**
     * ejercicio0Name is spoken when going back to the previous exercise; ejercicioName is spoken
     * when moving on to MainActivity22.
     */
    String ejercicioName, ejercicioDesc, ejercicio0Name;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m7_10);
        ejercicioName = getResources().getString(R.string.barra_m7_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_20);
        ejercicioGif = "barra_m7_20.gif";
        ejercicioVideo = "xLpn1wjk_OI";

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF from the app's assets into memory; if the asset can't be opened
            // the IOException is caught and the view stays without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException e) {
        }





        ImageView tipo_1 = (ImageView)findViewById(R.id.ejer22);
        tipo_1.setImageResource(R.drawable.ic_ejercicios );
        // SRC_IN keeps the icon's shape and paints it entirely in the red colour resource.
        tipo_1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);



        // Final copies so the anonymous click listener below can capture them for the detail
        // intent.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout botonBottom = (LinearLayout) findViewById(R.id.info);
        botonBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Also halts the countdown at its next tick; returning from the detail screen
                // doesn't restart it.
                isPaused = true;
                Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);

            }});








        // The banner field must be assigned before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);


            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // The pause length is fixed here at 10 seconds; sharedPref is read only for the "pito"
            // and "voz" switches.
            String valorPausa = "10";
            duration = Integer.parseInt(valorPausa);

            progressBar = ((ProgressBar) findViewById(R.id.progressBar));
            // Rotating by 180 degrees makes the bar shrink from the opposite side as the progress
            // value drops.
            progressBar.setRotation(180);

            textView = ((TextView) findViewById(R.id.timer));
            ttsManager = new TTSManager();
            // The speech manager is created before the timer starts, so onFinish and the buttons
            // can queue speech on it.
            ttsManager.init(this);

            // Integer product then widened to long: 10 * 1000 gives 10,000 ms.
            long duration0 = duration * 1000;


            ImageView infoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
            infoDialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Like the other pause paths, this freezes the countdown until the continue
                    // button is pressed.
                    new DialogInfoSuperSet(Pause_22.this);
                }
            });

        // Ticks every 100 ms for the whole pause. Pausing cannot stop the tick from outside, so
        // every pause path sets isPaused or isCanceled and the next tick cancels this timer,
        // leaving timeRemaining at the last value shown.
        countDownTimer = new CountDownTimer(duration0, 100) {

                public void onTick(long millisUntilFinished) {
                    if (false == isPaused && false == isCanceled) {

                        // Integer division truncates, so 7,500 ms left shows "7" and the last
                        // second shows "0".
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // With duration 10 the divisor is 100: 10,000 ms gives 100 and 7,500 ms
                        // gives 75, so the value falls from 100 toward 0 over the pause.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;

                    } else {

                        // Cancels from inside the tick; timeRemaining keeps the last value written
                        // before the pause.
                        this.cancel();

                    }

                }

                public void onFinish() {
                    // Both preference switches default to true when the key has never been stored.
                    if (sharedPref.getBoolean("pito", true)) {
                        com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {

                        String sname = ejercicioName ;
                        ttsManager.initQueue(sname);

                    }

                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // finishAffinity closes this activity and those below it in the same task, so
                    // back from MainActivity22 doesn't return to this pause.
                    finishAffinity();
                }
            }.start();




        //Botones Close Share

        ImageView bottonClose = (ImageView) findViewById(R.id.buttonClose);
       bottonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's continue and close buttons only dismiss it; the countdown resumes
                // only through the continue button on the main screen.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });





        ImageView bottonShare = findViewById(R.id.buttonShare);
        bottonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text message; the pause stays in force
                // after returning.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));


            }

        });


        //Botones Play Pause  Left  Right

        ImageView pauseContinuar = (ImageView) findViewById(R.id.continuar);
        pauseContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Speaks a short resume word before the animation and the new timer start.
                if (sharedPref.getBoolean("voz", true)) {

                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);

                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be false before the new timer starts, or its first tick would
                // cancel it at once.
                isCanceled = false;



                // Resuming builds a fresh timer from timeRemaining because the first one was
                // cancelled. If no tick ever ran, timeRemaining is still 0 and this timer ends at
                // once, going straight to the next exercise. Every press of the button cancels the
                // previous timer and starts another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100){

                    public void onTick(long millisUntilFinished){
                        if(false == isPaused && false == isCanceled){

                            textView.setText(String.valueOf(millisUntilFinished/ 1000));
                            // Same 100-to-0 scale as the first timer, since duration is unchanged.
                            int progress = (int) (millisUntilFinished/ (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }else{

                            this.cancel();

                        }

                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String sname = ejercicioName ;
                            ttsManager.initQueue(sname);
                        }

                        // Leaves the bar empty before MainActivity22 opens and finishAffinity
                        // closes this task's activities.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }});

        ImageView bottonPausar = (ImageView) findViewById(R.id.pausa);
        bottonPausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer sees this flag on its next tick, within about 100 ms, and
                // cancels itself.
                isPaused = true;

                     if (sharedPref.getBoolean("voz", true)) {
                        String s = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(s);
                    }


            }});

        ImageView bottonLeft = (ImageView) findViewById(R.id.left);
        bottonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags stop any running timer at its next tick, so it cannot fire onFinish
                // and open MainActivity22 after this screen has moved to MainActivity21.
                isPaused = true; isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {

                        String sname = ejercicio0Name ;
                        ttsManager.initQueue(sname);

                    }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike onFinish, which uses finishAffinity.
                finish();

                }});
        ImageView bottonRight = (ImageView) findViewById(R.id.right);
        bottonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skipping ahead sets both flags so the timer can't also reach onFinish and start
                // MainActivity22 a second time.
                isPaused = true; isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String sname = ejercicioName ;
                    ttsManager.initQueue(sname);

                }
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }});
        }



    @Override
    protected void onStart(){
        super.onStart();
        // Restarts only the GIF; the countdown remains paused if a flag was set before leaving.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Back is replaced by the close dialog, so the system's default back handling never runs here.
     */
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows its dialog in the constructor, so callers just create an instance; the
     * dialog holds the only reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A tap outside or back dismisses the dialog without clearing isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled before finishing keeps any still-scheduled tick from
                    // updating views of the closing activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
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




    private AdView mBottomBanner;
    /**
     * Loads one banner request, then attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner()
    {
            final AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomBannerRequest);

        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdClosed()
            {
            }
        });



    }

    @Override
    public void onResume() {

        super.onResume();
        // The null check guards against the banner field not having been assigned when this runs.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background, and resuming it in
            // onResume, keeps it in step with the activity lifecycle.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



}
