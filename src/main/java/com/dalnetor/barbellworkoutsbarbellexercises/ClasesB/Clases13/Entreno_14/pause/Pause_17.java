/*
 * Runs a 60-second rest countdown before the next barbell exercise. It shows that exercise's
 * title, animated GIF and info link, then hands off to MainActivity17 when the time runs out. The
 * button handlers and the timer callbacks share three fields: isPaused, isCanceled and
 * timeRemaining. Pausing only sets a flag, and the next tick sees it and cancels the timer.
 * Continuing builds a fresh timer from timeRemaining. When the countdown ends, a whistle and a
 * spoken exercise name play according to the "pito" and "voz" preferences, and the activities in
 * the task are closed.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioName;
    private TTSManager ttsManager = null;
    //Variables Pause
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Checked on every tick. Any handler that sets it stops the running timer within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set only by the leave paths (back arrow, skip, exit dialog), so a timer that is still
     * ticking cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a tick that was not paused. The continue button restarts from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Rest length in seconds. The progress math divides by duration * 10 so that the bar spans 0
     * to 100.
     */
    private int duration;

    /**
     * Marked as a test device in the ad request, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //evita que se voltee la pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Holds the same string as ejercicioName. The back arrow speaks this one, the timer and
        // skip button speak the other.
        ejercicio0Name = getResources().getString(R.string.barra_m2_7);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "vrF4ay46-Mu";

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // The whole GIF is read from assets into a byte array before animating. If opening or
        // reading fails, the exception is swallowed and the screen continues without the
        // animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imerImage3 = (ImageView) findViewById(R.id.ejer17);
        imerImage3.setImageResource(R.drawable.ic_ejercicios);
        imerImage3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image= (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        final String titulo = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;
        final LinearLayout OpenDialog = (LinearLayout) findViewById(R.id.info);
        // Opening the info screen pauses the countdown. It is not resumed on return, so the user
        // must press continue.
        OpenDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //Abertura de pantalla de información del ejercicio
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                // These four extras carry the exercise's title, description, GIF file name and
                // video value.
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Set the Bottom banner view
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textView2 = (TextView) findViewById(R.id.textPausa);
        textView2.setText(R.string.preparate);


        /////////////////////////////Mostrar tiempo
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds; the SharedPreferences read above is not used for the length.
        String tiempo = "60";
        duration = Integer.parseInt(tiempo);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls
        // toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // The TTS manager is set up once here, before any handler or timer callback queues speech
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms for the first timer.
        long TEN_SECONDS = duration * 1000;
        ImageView buttonInfoClases=(ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way the info row does.
                new DialogInfoClase13Entreno14(Pause_17.this);
            }
        });

        // Ticks every 100 ms, which keeps the display and progress responsive and lets pause flags
        // take effect quickly.
        countDownTimer = new CountDownTimer(TEN_SECONDS, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Example: 30000 ms left divided by 600 gives 50, so the bar shows half; 59900
                    // gives 99.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else {
                    // Pausing happens here rather than in the button handler, so a tap is only
                    // acted on at the next tick.
                    cancel();
                }
            }
            public void onFinish()
            {
                //////////      Sonido        //////////
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());}

                if (sharedPref.getBoolean("voz",true)){
                    String cnt = ejercicioName;
                    ttsManager.initQueue(cnt);}

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // MainActivity17 does not return to this pause.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose=(ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit dialog is shown and the countdown is paused while the user decides.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare=(ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any sharing
                // app; the countdown stays paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar =(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An announcement is spoken only if voice is enabled, before the timer restarts.
                if (sharedPref.getBoolean("voz",true)) {
                    String cnt =getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(cnt);}

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer is made from timeRemaining because a cancelled one cannot be
                // restarted. The previous timer is cancelled first, so only one runs.
                long TEN_SECONDS = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: if pause left timeRemaining at 42300, the new timer shows 42 and the
                // bar at 70, then keeps draining toward zero.
                countDownTimer = new CountDownTimer(TEN_SECONDS, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(""+millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish()
                    {
                        //////////      Sonido        //////////
                        if (sharedPref.getBoolean("voz", true)) {
                            String cnt = ejercicioName;
                            ttsManager.initQueue(cnt);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        ImageView pausa =(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set; the running timer cancels itself on its next tick, leaving
                // timeRemaining at the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String cnt =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(cnt);}
            }
        });
        ImageView regresar =(ImageView)findViewById(R.id.left);
        regresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops any live timer, so it cannot later fire onFinish and
                // open MainActivity17 after this screen has moved back.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String cnt = ejercicio0Name;
                    ttsManager.initQueue(cnt);}
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished, unlike the timer's finishAffinity, so earlier
                // screens in the task remain.
                finish();
            }
        });

        ImageView saltar =(ImageView)findViewById(R.id.right);
        saltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip stops the countdown the same way, then moves straight to MainActivity17
                // without waiting for the rest to end.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String cnt = ejercicioName;
                    ttsManager.initQueue(cnt);}
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation restarts whenever the activity becomes visible, whatever the pause
        // state.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden. The countdown itself is controlled only
        // by the flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the exit dialog, so it never simply pops this screen, and the
        // countdown is paused meanwhile.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the exit dialog. The object itself is not kept by the
     * callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it like the close and continue buttons.
            // The countdown stays paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag makes any live timer cancel itself before this activity finishes
                    // and the routine screen opens.
                    isCanceled = true;
                    Pause_17.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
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

    private void setUpBottomBanner() {
        // The request includes the test device so that phone receives test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty; the listener reacts to no ad events.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity's lifecycle, and the null checks guard calls made
        // before the banner is looked up.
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
        // Destroying the banner with the activity releases its resources once the screen is gone.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
