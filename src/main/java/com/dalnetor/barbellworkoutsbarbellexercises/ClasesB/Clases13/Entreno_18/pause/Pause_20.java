/*
 * Runs a 60-second rest screen between exercises. It loads the exercise title, description and GIF
 * asset, counts down with a text label and a progress bar, then opens MainActivity20. The click
 * listeners and timer callbacks coordinate through three shared fields: isPaused, isCanceled and
 * timeRemaining. Buttons only set the flags, and the running timer cancels itself on its next
 * tick; Continue builds a fresh timer from timeRemaining. The "pito" and "voz" preferences, true
 * when absent, decide whether the whistle and announcements happen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    //GIFIMAGEVIEW
    private GifImageView gifImageView;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so that device is served
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    //COUNTDOWN TIMER
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised in onCreate. initQueue is handed an exercise name or a resource
     * string whenever the "voz" preference is true or absent.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * ejercicioName is the title, the info extra and the text announced on finish or Right;
     * ejercicio0Name is announced only when going Left.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Set by the info, close, share, pause and back actions; only Continue sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by Left, Right and the dialog's exit button; only Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Holds millisUntilFinished from the last tick that ran while not paused; Continue restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //TITLE EJERCICIO
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        // ejercicioGif names an asset file read below; ejercicioVideo is only forwarded as the
        // "video" extra to the detail screen.
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView textViewTitulo = (TextView)findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //GIFIMAGEVIEW
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        byte[] bytes;
        try {
            // The whole asset is read into memory. If it is missing or unreadable, the IOException
            // is ignored and the view stays without animation.
            bytes = IOUtils.toByteArray( getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        //BOLA + IMAGEN
        ImageView imageView0 = (ImageView)findViewById(R.id.ejer20);
        imageView0.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the icon's opaque pixels with colorRojo and keeps its shape.
        imageView0.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //IMAGEN SUPERIOR
        ImageView imageViewImage = (ImageView)findViewById(R.id.image);
        imageViewImage.setImageResource(R.drawable.clases_b_13);

        //INFO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layoutInfo = (LinearLayout)findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. Coming back does not resume it;
                // the user must press Continue.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //ADMOB BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TEXTO PAUSA
        TextView textViewPausa = (TextView)findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);


        //COUNTDOWN TIMER
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration in seconds, always 60 here; every time and progress calculation below derives
        // from it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180); //Progress starts at the bottom

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Countdown length in milliseconds: 60 * 1000 = 60000.
        int TIME = duration * 1000;


        ImageView imageInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        imageInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                gifImageView.stopAnimation();
                // Only the flag stops the timer; the dialog itself does not touch it.
                isPaused = true;

                new DialogInfoClase13Entreno18(Pause_20.this);

            }
        });

        //COUNTDOWN

        countDownTimer = new CountDownTimer(TIME, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                //COMPROUEBA SI LA APP ESTÁ PAUSADA
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division truncates, so 59950 ms shows "59" and anything under 1000
                    // ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress in percent of the full duration
                    int val = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(val);
                    // Updated only on live ticks, so a paused timer keeps the value from its last
                    // live tick for Continue.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Preferences are read when the countdown ends, so a setting changed during the
                // rest still applies.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);

                // Moves on to the next exercise screen without a transition animation.
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so Back from the next screen does not land here.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finishAffinity();

            }

        }.start();


        //BOTON X
        ImageView imageClose = (ImageView)findViewById(R.id.buttonClose);
        imageClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The close button and the back key both open the confirmation dialog and pause
                // the countdown.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //BOTON SHARE
        ImageView imageShare = (ImageView)findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing also pauses the countdown; the chooser lets the user pick the receiving
                // app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        //BOTON CONTINUAR

        ImageView imageContinuar = (ImageView)findViewById(R.id.continuar);
        imageContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continue announces sn_weiter, restarts the GIF and clears both flags before
                // rebuilding the timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // The old timer is cancelled first, so two timers cannot both tick and both reach
                // onFinish, for example when Continue is pressed without a pause.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer lasts only timeRemaining, but progress is still divided by the
                // full duration, so the bar resumes where it stopped: 25000 ms left gives 25000 /
                // 600 = 41.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        //COMPROUEBA SI LA APP ESTÁ PAUSADA
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress in percent of the full duration
                            int val = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(val);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {


                        // On this path the finish step only announces the name and advances; there
                        // is no whistle step.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String name = ejercicioName;
                            ttsManager.initQueue(name);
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

        //BOTON PAUSA
        ImageView imagePausa = (ImageView)findViewById(R.id.pausa);
        imagePausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The timer stops on its next tick, and timeRemaining keeps its last live value
                // for Continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }

            }
        });

        //BOTON LEFT


        ImageView imageLeft = (ImageView)findViewById(R.id.left);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels itself before this activity
                // finishes. Unlike the timer's finish, finish() leaves the activities below in
                // place.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }

                // Left returns to MainActivity19 and announces ejercicio0Name.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();


            }
        });

        //BOTON RIGHT

        ImageView imageRight = (ImageView)findViewById(R.id.right);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String name = ejercicioName ;
                    ttsManager.initQueue(name);
                }

                // Right skips the rest of the countdown and opens MainActivity20 at once.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();


            }
        });


    }//TERMINA ONCREATE

    //GIFIMAGEVIEW

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It asks for confirmation through the dialog and pauses
        // the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //CUADRO DE DIALOGO BOTON X

    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageClose = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salirButton = (Button)dialog.findViewById(R.id.buttonSalir);
            final Button continuarButton = (Button)dialog.findViewById(R.id.buttonContinuar);

            imageClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismissing through X or the dialog's continue button leaves isPaused true,
                    // so the countdown stays stopped until the screen's Continue button is
                    // pressed.
                    dialog.dismiss();
                }
            });

            salirButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // isCanceled makes any tick still scheduled cancel the timer before this
                    // screen finishes and the routine screen Clase13ActivityEntreno18 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext() ,Clase13ActivityEntreno18.class));

                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            dialog.show();


        }

    }

    //ADMOB

    private void setUpBottomBanner() {

        // The request is built with the test device registered, then loaded into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    //MÉTODOS DE CICLO DE VIDA
    @Override
    public void onResume() {
        super.onResume();
        // The banner's own lifecycle follows the activity's: resume here, pause in onPause,
        // destroy in onDestroy.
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
