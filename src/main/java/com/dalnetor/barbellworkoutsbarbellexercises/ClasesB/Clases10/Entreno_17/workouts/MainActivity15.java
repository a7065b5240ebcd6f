/*
 * Runs one timed step of a barbell workout. It shows the exercise title and a looping GIF, counts
 * down 35 seconds on a progress bar and a seconds label, then opens the next pause screen. Pausing
 * and resuming share the isPaused and isCanceled flags and timeRemaining: each timer tick cancels
 * itself when either flag is set and otherwise saves the milliseconds left, and the continue
 * button starts a new timer from the saved value. Voice prompts and the whistle depend on the
 * "voz" and "pito" preferences, which both default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to addTestDevice every time the bottom banner's ad request is built.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It also sets the scale of the progress calculation in both
     * onTick methods.
     */
    private int duration;

    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Every control that interrupts the exercise sets this, and only the continue button clears
     * it. While it is true, the next tick of the running timer cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so the timer stops on its next tick. The continue button
     * clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The title, description, GIF asset name, video value and following exercise's name are
        // fixed here. They feed the title view, the detail screen extras and the spoken prompts.
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from the app's assets into a byte array and handed to the view. If the
        // asset can't be read, the IOException is swallowed and the screen carries on without the
        // animation.
        try {
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen = (ImageView) findViewById(R.id.ejer15);
        imagen.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused first, so the countdown stops on its next tick.
        // It resumes only through the continue button.
        info.setOnClickListener(
                new LinearLayout.OnClickListener(){
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu);
                        intent.putExtra("desc", des);
                        intent.putExtra("gif", gif);
                        intent.putExtra("video", video);
                        startActivity(intent); }});


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds. durationToMillis below turns it into 35000 ms.
        duration = Integer.parseInt("35");

        ImageView button_info = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the exercise the same way, and closing it does not resume the
        // countdown.
        button_info.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoClase10Entreno17(MainActivity15.this);
                    }});

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView button_continue = (ImageView) findViewById(R.id.continuar);
        button_continue.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        // Both flags are cleared before the new timer is built, because a set flag
                        // would make its first tick cancel it again. Any earlier timer is
                        // cancelled first so that two timers never write to the views at once.
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        long remaining = MainActivity15.this.timeRemaining;

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(remaining, 100) {
                            public void onTick(long millisUntilFinished) {
                                if (isPaused || isCanceled) { cancel();
                                } else {
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // Scales the remaining time against the full duration. With
                                    // duration 35 the divisor is 350, so 35000 ms gives 100 and
                                    // 17500 ms gives 50.
                                    int i = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(i);
                                    MainActivity15.this.timeRemaining = millisUntilFinished; }}

                            public void onFinish() {
                                onCountdownFinish(); }}.start();
                        if (sharedPref.getBoolean("voz", true)) {
                            String string = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(string); }}});

        ImageView button_pause = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag and speaks a prompt. The timer stops itself within one 100 ms
        // tick, and timeRemaining keeps the value from its last tick.
        button_pause.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)) {
                            String pauseText = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(pauseText); }
                        isPaused = true; }});

        ImageView prevExercise = (ImageView) findViewById(R.id.left);
        prevExercise.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        // Both flags are set before leaving, so the running timer cancels itself
                        // on its next tick. The prompt joins the pausa string with the current
                        // exercise's name, and overridePendingTransition(0,0) turns off the switch
                        // animation to Pause_15.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoPrevio = getResources().getString(R.string.pausa);
                            String next = ejercicioName;
                            textoPrevio = textoPrevio + next;
                            ttsManager.initQueue(textoPrevio); }
                        Intent siguiente = new Intent(MainActivity15.this, Pause_15.class);
                        MainActivity15.this.startActivity(siguiente);
                        overridePendingTransition(0,0);
                        finish(); }});

        ImageView nextExercise = (ImageView) findViewById(R.id.right);
        nextExercise.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        // Works like the left arrow, but it announces ejercicioNext and opens
                        // Pause_16, the same screen reached when the countdown runs out.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoNext = getResources().getString(R.string.pausa);
                            String next = ejercicioNext;
                            textoNext = textoNext + next;
                            ttsManager.initQueue(textoNext); }
                        Intent siguiente = new Intent(MainActivity15.this, Pause_16.class);
                        MainActivity15.this.startActivity(siguiente);
                        overridePendingTransition(0,0);
                        finish(); }});

        ImageView button_close = (ImageView) findViewById(R.id.buttonClose);
        // Pauses and opens the confirmation dialog. The dialog's buttons decide whether the
        // routine is left.
        button_close.setOnClickListener(
                new ImageView.OnClickListener(){
                    public void onClick(View v) {
                        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity15.this);
                        gifImageView.stopAnimation();
                        isPaused = true; }});

        ImageView button_share = (ImageView) findViewById(R.id.buttonShare);
        button_share.setOnClickListener(
                new ImageView.OnClickListener(){
                    // Sharing pauses the exercise and offers a plain-text chooser with the app's
                    // store link. Returning does not resume the countdown.
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(shareIntent, "Share with")); }});

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation draws the bar flipped, so it drains toward the other end as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are set. The listeners and onCountdownFinish only reach it
        // after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int durationToMillis = (duration * 1000);

        // The first countdown runs 35000 ms in 100 ms ticks. Its tick logic matches the timer the
        // continue button builds.
        countDownTimer = new CountDownTimer(durationToMillis, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() { onCountdownFinish(); }

        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible. onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It pauses and opens the same confirmation dialog as the
        // close button.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the dialog inside its constructor, so callers keep no reference to it.
     * Cerrar and Continuar only dismiss, which leaves isPaused true, so the user must tap continue
     * to resume.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(
                    new Button.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss(); }});

            buttonSalir.setOnClickListener(
                    new Button.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Setting isCanceled stops the timer before returning to
                            // Clase10ActivityEntreno17 and finishing this screen.
                            isCanceled = true;
                            Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno17.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();}});
            buttonContinuar.setOnClickListener(
                    new Button.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss(); }});
            dialog.show();

        }

    }

    /**
     * Reached only when a countdown runs to zero without its ticks cancelling it. It zeroes the
     * bar, optionally plays the whistle and announces the next exercise, then moves to Pause_16
     * without a transition animation and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) { SoundPool.playWhistle(getApplicationContext()); }
        if (sharedPref.getBoolean("voz", true)) {
            String textoPrevio = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            textoPrevio = textoPrevio + next;
            ttsManager.initQueue(textoPrevio);
        }
        startActivity(new Intent(this, Pause_16.class));
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built once, when onCreate calls this, and the listener's callbacks are
        // empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The banner is paused, resumed and destroyed in step with the activity. Each call is
        // guarded by the null check.
        if (mBottomBanner != null) { mBottomBanner.resume();  }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner != null) { mBottomBanner.pause();  }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) { mBottomBanner.destroy();  }
    }

}
