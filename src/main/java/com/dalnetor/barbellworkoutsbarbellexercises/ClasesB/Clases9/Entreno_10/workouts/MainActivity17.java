/*
 * Runs one timed exercise screen of a workout. It loads the exercise's title, description and
 * animated image, then counts down 35 seconds with a reversed progress bar and a seconds label.
 * When the count ends it plays a whistle and speaks the next exercise if those preferences are on,
 * then opens the following rest screen. Every countdown tick reads the shared flags isPaused and
 * isCanceled, so buttons that pause, leave or open other screens stop the timer on its next tick
 * rather than by calling it, while timeRemaining lets the resume button build a new timer from
 * where the old one stopped.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity  {
    /**
     * Exercise data is set once in onCreate. The title, description, image and video values are
     * copied into final locals so the info button's listener can pass them to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;
    private  GifImageView gifImageView;
    /**
     * Read by each countdown tick. When either flag is true the tick cancels its own timer instead
     * of updating the display, so setting these flags is how the buttons stop the count.
     */
    private  boolean isPaused;
    private  boolean isCanceled ;


    /**
     * Passed to the ad request builder so that device is registered for test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * Length of the exercise in seconds, 35. It also scales the progress value computed on each
     * tick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left at the last tick that ran unpaused, or 0 until the first such tick. The
     * resume button starts its new timer from this value.
     */
    private long timeRemaining ;
    /**
     * Holds whichever timer is current, either the one from onCreate or the latest one made by the
     * resume button, so resuming can cancel the old one first.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = getResources().getString(R.string.barra_m3_7);//NOMBRE EJERCICIO
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);// DESCRIPCION EJERCICIO
        this.ejercicioGif = "barra_m3_7.gif";//IMAGEN
        this.ejercicioVideo = "0DKT1f5h0wM";//VIDEO
        // The next-exercise name is read from the same string resource as this exercise's name. It
        // is what the forward button and the end of the count announce.
        this.ejercicioNext = getResources().getString(R.string.barra_m3_7);//NOMBRE SIGUIENTE EJERCICIO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        final TextView tituloEjercicio = (TextView) findViewById(R.id.titulo);
        tituloEjercicio.setText(ejercicioName);




        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole animated image is read from the app's assets into a byte array. If the asset
        // can't be opened or read, the exception is ignored and the view is left without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejercicio = (ImageView) findViewById(R.id.ejer17);
        ejercicio.setImageResource(R.drawable.ic_tool_8);//ICONO TITULO SUPERIOR

        LinearLayout botonInfoEjercicio = (LinearLayout) findViewById(R.id.info);
        botonInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Opening the detail screen stops the animation and sets isPaused, so the
                // countdown cancels itself on its next tick. The count only continues through the
                // resume button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the literal gives 35 seconds, so the first timer runs for 35000 ms.
        duration =  Integer.parseInt("35");

        ImageView botonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        botonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                 // Constructing the object is all this listener does with it. The countdown is
                 // already paused by the flag above.
                 DialogInfoClase9Entreno10 card = new DialogInfoClase9Entreno10(MainActivity17.this);
            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resume clears both flags before making the new timer; otherwise the new timer's
                // first tick would see them set and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Create the new countdown timer starting from the last recorded time
                // and ending at zero (0). Set the countdown interval to 100 milliseconds.
                final long milliSecondsInterval = 100;
                long milliSeconds = timeRemaining;
                // The old timer is cancelled so two timers never write to the label and the
                // progress bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(
                        milliSeconds,
                        milliSecondsInterval)
                {
                    public void onTick(long millisUntilFinished) {

                        // Check for pause or cancellation, if not continue...
                        if(!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same formula as the first timer. With duration 35, 35000 ms left
                            // gives 100 and 17500 ms gives 50, falling toward 0 at the end.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress( progress );

                            // Saved so a later resume starts from here. With 12340 ms left, the
                            // label shows 12 and a resume restarts at 12340 ms.
                            timeRemaining = millisUntilFinished;
                        }
                        // If we got pause or cancel, stop the countdown timer...
                        else
                            cancel();
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // The preference key "voz" defaults to on when unset. ttsManager is assigned at
                // the end of onCreate, which completes before any click is dispatched.
                boolean isVozEnabled = sharedPref.getBoolean("voz", true);
                if (isVozEnabled) {
                    String text_continuar = getResources().getString(R.string.sn_weiter);
                    String text = text_continuar;
                    ttsManager.initQueue(text);
                }
            }

        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                boolean isVozEnabled = sharedPref.getBoolean("voz", true);
                if (isVozEnabled) {
                    String text_comenzar = getResources().getString(R.string.sn_pause);
                    String text = text_comenzar;
                    ttsManager.initQueue(text);
                }
                // Only isPaused is set here. isCanceled stays false, unlike with the leave
                // buttons, and resume continues from timeRemaining.
                isPaused = true;
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Both flags are set so the running timer cancels itself on its next tick instead
                // of updating the views of an activity that is finishing.
                isPaused = true;
                isCanceled = true;

                boolean isVozEnabled = sharedPref.getBoolean("voz", true);
                if (isVozEnabled) {
                    final String text_descanso = getResources().getString(R.string.pausa);
                    final String text_ejercicio = ejercicioName;
                    final String text = text_descanso+text_ejercicio;
                    ttsManager.initQueue(text);
                }
                Intent detailsIntent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(detailsIntent);
                // Passing 0 for both animations switches screens without a transition, and finish
                // removes this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                boolean isVozEnabled = sharedPref.getBoolean("voz", true);
                if (isVozEnabled) {
                    final String text_descanso = getResources().getString(R.string.pausa);
                    final String text_ejercicio = ejercicioNext;
                    final String text = text_descanso+text_ejercicio;
                    ttsManager.initQueue(text);
                }
                // The forward button opens the same rest screen as the natural end of the count.
                Intent detailsIntent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(detailsIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The dialog builds and shows itself in its constructor, and the reference is not
               // kept. The count is paused while the dialog is up.
               MainActivity17.DialogCerrarRutina card = new MainActivity17.DialogCerrarRutina(MainActivity17.this);
               gifImageView.stopAnimation();
               isPaused = true;

            }

        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // A chooser lets the user pick the app that sends the plain-text store link.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }

        });

        // Initialize the progress bar and rotate it upside down.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose value drops from 100 toward 0, empties from the
        // opposite side.
        progressBar.setRotation(180);

        // Initialize the text view.
        textView = (TextView)findViewById(R.id.timer);

        // Initialize the Text to Speech engine
        ttsManager = new TTSManager();
        // The speech engine is created after the listeners are set but before the first timer
        // starts. Listeners only read it when clicked.
        ttsManager.init(this);

        // Calculate the total time in milliseconds.
        final long millisInFuture = duration * 1000;




        // Create the new countdown timer starting from 'totalTimeInSeconds'
        // and ending at zero (0). Set the countdown interval to 100 milliseconds.
        final long milliSecondsInterval = 100;
        // Starts immediately at 35000 ms with a tick every 100 ms. Its onTick and onFinish match
        // the resume timer's, so a change to one should be made to both.
        countDownTimer = new CountDownTimer(
                millisInFuture,
                milliSecondsInterval)
        {
            // Called periodically on every 'milliSecondsInterval'
            public void onTick(long millisUntilFinished) {

                // Check for pause or cancellation, if not continue...
                if(!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress( progress );

                    timeRemaining = millisUntilFinished;
                }
                // If we got pause or cancel, stop the countdown timer...
                else
                    cancel();
            }

            // Called when the countdown is finished
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible again, independently of the
        // countdown flags. Returning from the detail screen animates the image while the count
        // stays paused until resume is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back shows the close dialog instead of leaving, and pauses the count the same way the
        // close button does.
        MainActivity17.DialogCerrarRutina card = new MainActivity17.DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This function is called when the countdown is finished.
     */
    private void onCountdownFinish() {

        // Set progress to 0
        progressBar.setProgress(0);

        // Play sound
        boolean isSonidoEnabled = sharedPref.getBoolean("pito", true);
        // The whistle preference key is "pito", on by default.
        if(isSonidoEnabled) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voice sound
        boolean isVozEnabled = sharedPref.getBoolean("voz", true);
        if (isVozEnabled) {
            final String text_descanso = getResources().getString(R.string.pausa);
            final String text_ejercicio = ejercicioNext;
            final String text = text_descanso+text_ejercicio;
            // Speaks the rest cue followed by ejercicioNext before moving to the rest screen.
            ttsManager.initQueue(text);
        }

        // Start an activity.
        Intent siguienteTemp1 = new Intent(MainActivity17.this,Pause_18.class);
        startActivity(siguienteTemp1);
        overridePendingTransition(0, 0);
        // Finishing here means the back stack holds the rest screen, not this finished exercise.
        finish();

    }

    /**
     * Builds, wires and shows the close-routine dialog entirely in its constructor. As an inner
     * class it can set the activity's isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it just like the close and continue buttons. In each
            // case isPaused stays set, and the count only restarts through the resume button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancels the countdown and opens the routine screen.
                    isCanceled = true;
                    // isCanceled is set before leaving, so any timer still ticking cancels itself
                    // rather than updating this screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd, and both of its callbacks are empty, so ad events have
        // no effect on the rest of the screen.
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
        // mBottomBanner is assigned in onCreate, before these lifecycle calls. The checks only
        // matter if the layout has no view with that id.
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
