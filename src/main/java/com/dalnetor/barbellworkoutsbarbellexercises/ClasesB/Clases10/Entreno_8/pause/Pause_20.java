/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, looping GIF,
 * a countdown number and a reversed progress bar. A CountDownTimer ticks every 100 ms and updates
 * the views only while isPaused and isCanceled are both false; pause, info, share and close set
 * isPaused, so the next tick cancels the timer, and the play button builds a new timer from
 * timeRemaining. When a timer finishes, it may whistle and speak the exercise name, then opens
 * MainActivity20 and calls finishAffinity. The arrow buttons jump straight to MainActivity19 or
 * MainActivity20, and the close or back dialog can leave for Clase10ActivityEntreno8. A bottom
 * banner ad is loaded in onCreate and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * ejercicio0Name is spoken by the left arrow and ejercicioName by the finish handlers and the
     * right arrow; here both hold the same string resource.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private ProgressBar progressBar;
    private int duration;
    /**
     * Read on every tick; setting it true makes the next tick cancel the running timer, so the
     * countdown only restarts through the play button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen while running; the play button uses it as the length of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, independent of device rotation.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // EJERCICIOS PREVIO / SIGUIENTE
        ejercicio0Name = getResources().getString(R.string.barra_m3_11);
        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";


        // titulo del ejercicio
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);


        //GIF en ImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; an IOException is ignored, so a missing GIF
            // leaves the view empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        // imagen ejercicios done / missing
        ImageView done1 = (ImageView) findViewById(R.id.ejer20);
        done1.setImageResource(R.drawable.ic_ejercicios);
        // Tints the ejer20 marker red through SRC_IN, so the icon's shape keeps its alpha but
        // takes the colour.
        done1.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // imagen actividad
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource (R.drawable.clases_b_10);


        // llamar a clase: DetailActivityClases
        final String titulo = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before leaving for the detail screen; on return the timer
                // stays stopped until play is pressed.
                isPaused = true;
                final Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        // ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // PAUSE
        final TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);


        // Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds (60); every timer and progress calculation below derives from it.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // duración del contador en milisegundos
        final long countDown = duration*1000;


        //cuadro de dialogo info clases
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); isPaused = true;
                new DialogInfoClase10Entreno8(Pause_20.this);
            }
        });


        //contador principal
        //Timer principal con cuenta atrás cada 100ms
        countDownTimer = new CountDownTimer(countDown, 100) {

            public void onTick(long millisUntilFinished) {

                // A paused or canceled state does not skip the tick but cancels this timer, so
                // resuming always needs a new CountDownTimer.
                if (!isPaused && !isCanceled) {

                    // If user has not paused the timer and hasn't clicked to
                    // advance to next activity, update the progress bar

                    // progress bar
                    // Actualizar la barra de progreso y el valor del timer
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10, which is 600 for 60 s: 60000 ms gives 100, 30000 ms
                    // gives 50, 0 gives 0, so progress is the percent of rest left.
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);

                    // keep track of time remaining in case user pauses timer
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel(); //stop timer
                }


            }

            public void onFinish() {

                // pito
                if (sharedPref.getBoolean("pito",true)) {SoundPool.playWhistle(getApplicationContext());}
                // lectura voz
                if (sharedPref.getBoolean("voz",true)) {String mensaje00 = ejercicioName; ttsManager.initQueue(mensaje00);}
                progressBar.setProgress(0);

                final Intent s = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(s);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, unlike the
                // arrow buttons, which only call finish().
                finishAffinity();

            }
        }.start();


        //Pulsar el boton para cerrar la rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens and the timer is paused; choosing to continue only dismisses
                // it, so play is still needed to restart the count.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Pulsar el boton para compartir la aplicacion
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a chooser to share a fixed plain-text message; the countdown is paused
                // first.
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        // Continuar el timer
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lectura voz
                if (sharedPref.getBoolean("voz",true)) {
                    // Announces the resume by voice when "voz" is enabled.
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
                // If the user has pressed the pause button, resume the timer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick. For example, paused at 42300 ms, the new
                // timer runs 42300 ms, and the first tick shows 42 with progress 42300/600 = 70,
                // continuing the original bar scale.
                final long countDown = timeRemaining;
                // Cancels any earlier timer so two timers never update the views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so pausing again cancels this one in turn.
                countDownTimer = new CountDownTimer(countDown, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            // If user has not paused the timer and hasn't clicked to
                            // advance to next activity, update the progress bar

                            // progress bar
                            // Actualizar la barra de progreso y el valor del timer
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);

                            // keep track of time remaining in case user pauses timer
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel(); //stop timer
                        }


                    }

                    // Unlike the first timer's finish handler, this one plays no whistle; it only
                    // speaks the name, clears the bar and moves on.
                    public void onFinish() {

                        // lectura voz
                        if (sharedPref.getBoolean("voz",true)) {String mensaje00 = ejercicioName; ttsManager.initQueue(mensaje00);}
                        progressBar.setProgress(0);

                        final Intent s = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(s);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        // pausa el contador
        ImageView playpausa = (ImageView) findViewById(R.id.pausa);
        playpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // stop the timer
                // lectura voz
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
            }
        });


        // flecha izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled is also set so that, if the timer ticks before this activity
                // finishes, the tick cancels it instead of updating views.
                isPaused = true; isCanceled = true;
                // lectura voz
                if (sharedPref.getBoolean("voz",true)) {String mensaje0 = ejercicio0Name; ttsManager.initQueue(mensaje0);}
                // Goes back to MainActivity19 without the transition animation, and this screen
                // finishes.
                final Intent k = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(k);
                overridePendingTransition(0, 0);
                finish(); // cerrar activities
            }
        });


        // flecha derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to MainActivity20, doing what
                // onFinish does but calling finish() instead of finishAffinity.
                isPaused = true; isCanceled = true;
                // lectura voz
                if (sharedPref.getBoolean("voz",true)) {String mensaje00 = ejercicioName; ttsManager.initQueue(mensaje00);}
                final Intent x = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(x);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    // gif
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible; the countdown stays in whatever
        // paused state it had.
        gifImageView.startAnimation();
    }
    // gif
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }


    // cuadro dialogo salir botón atras
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it asks through the close dialog and pauses the countdown
        // meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Building an instance creates and shows the close dialog; no reference is kept, and its
     * buttons act on the enclosing activity's fields.
     */
    private class DialogCerrarRutina {

        /**
         * The context passed in hosts the dialog; the buttons still call the enclosing activity's
         * finish and startActivity.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside or pressing back also dismisses it, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            // A fully transparent background so only the layout's own shapes show around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView salir = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button2 = (Button) dialog.findViewById(R.id.buttonContinuar);

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The top close icon and the continue button both just dismiss; neither
                    // restarts the timer.
                    dialog.dismiss();
                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer canceled, finishes this screen and opens the routine's
                    // overview activity.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno8.class);
                    startActivity(intent);
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    // ADMOB
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
        // banner.
        AdRequest addRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(addRequest);
        // Both listener callbacks are empty, so load and close events have no effect here.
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
        // mBottomBanner is assigned in onCreate, so the null check only matters if creation did
        // not reach that point.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pauses banner activity while the screen is in the background.
        if (null != mBottomBanner)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (null != mBottomBanner)
            mBottomBanner.destroy();
    }

}
