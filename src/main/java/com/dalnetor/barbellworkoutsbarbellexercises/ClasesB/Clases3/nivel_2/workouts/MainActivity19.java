/*
 * Runs one timed exercise screen of a barbell workout. It shows the exercise title and an animated
 * GIF read from assets, counts down 35 seconds with a seconds label and a progress bar, and when
 * time runs out it whistles, speaks the next exercise and opens the next pause screen. Pausing
 * works through the shared isPaused and isCanceled flags: each tick of the running CountDownTimer
 * checks them and cancels itself, leaving the last remaining time in timeRemaining, and the
 * continue button builds a new timer from that time. Other buttons open a detail screen, the
 * previous or next pause screen, a share chooser or a close-confirmation dialog, and a bottom
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {


    //---------Mostrar barra-----------//
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Assigned near the end of onCreate, before the first timer starts; the click listeners and
     * onCountdownFinish that speak through it can only run after that.
     */
    private TTSManager ttsManager = null;
    /**
     * When true, the next tick of whichever timer is running cancels that timer, so the countdown
     * freezes at the last value saved in timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Stops ticks in the same way as isPaused; it is set when the screen is being left, and the
     * continue button clears it.
     */
    private boolean isCanceled = false;

    //-----variable para segundos y tiempo----//
    private long timeRemaining = 0;
    /**
     * Holds the timer started most recently, so the continue button can cancel it before replacing
     * it.
     */
    private CountDownTimer countDownTimer;

    //-----tiempo-----//
    private int duration;

    //------lee preferencias----//
    private SharedPreferences sharedPref;

    //-----gifimageview-----//
    private GifImageView gifImageView;
    /**
     * Filled in onCreate; ejercicioName is spoken when stepping back, and ejercicioNext is spoken
     * when moving forward or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---bloque orientacion de la pantalla---//
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        // Passed unchanged as the "video" extra to the detail screen.
        ejercicioVideo ="E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_20);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_03);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //-----bloque gifimageview-----//
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into a byte array before it is handed to the view; if the
        // asset cannot be opened, the exception is caught and the view is left without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //-----Agregar toda la informacion del ejercicio que requiero mostrar y otros iconos-----//

        final String titulo = ejercicioName;
        // Final copies let the anonymous click listener below capture these values.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ej = (ImageView) findViewById(R.id.ejer19);
        ej.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area stops the GIF, pauses the countdown and opens the detail screen
        // with the exercise extras; on return the timer stays paused until continue is pressed.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

//---lee preferencias y fija los segundos---//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is fixed at 35 seconds by this literal; the preferences read just
        // above are used only for the "voz" and "pito" switches.
        String s = "35";
        duration = Integer.parseInt(s);

        //-----DATOS DEL BOTON INFO-----//
        ImageView imageViewInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The info button only stops the GIF and sets the pause flag before showing the
                // superset info dialog.
                gifImageView.stopAnimation();
                isPaused = true;
                //.... llamar el cuadro de dialogo de info
                DialogInfoSuperSet info = new DialogInfoSuperSet(MainActivity19.this);

            }
        });
        
        //----bloque codigo del adview----//
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner has to be assigned on the line above before this call, which loads an ad
        // into it.
        setUpBottomBanner();

        //-----BOTONES -----//
        ImageView imageView_Continuar = (ImageView) findViewById(R.id.continuar);
        imageView_Continuar.setOnClickListener(new View.OnClickListener() { // ---- continuar ---------//
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //----continua desde el tiempo restante----//
                final long duration1 = timeRemaining;
                // The continue button starts a new timer from the last time saved by onTick. The
                // old timer has usually cancelled itself on its first tick after a pause; any
                // timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer ticks every 100 ms and starts from the saved remaining time, not
                // from the full duration.
                countDownTimer = new CountDownTimer(duration1, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            //----segundos----//
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(i);

                            // Saving the value on every active tick is what lets a later continue
                            // resume from this point.
                            timeRemaining = millisUntilFinished;

                        } else this.cancel();
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // Voice announcements are on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {


                    String textocontinuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textocontinuar);
                }
            }
        });

        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pause button does not cancel the timer itself; setting isPaused below makes
                // the timer cancel itself on its next tick, at most about 100 ms later.
                gifImageView.stopAnimation();

                //----lee texto----//
                if (sharedPref.getBoolean("voz", true)) {


                    String textopause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textopause);
                }

                isPaused = true;
            }
        });

        //-----BOTONES IZQUIERDA Y DERECHA-----//
        ImageView imageViewLeft = (ImageView) findViewById(R.id.left);

        // Stepping back opens Pause_19 and announces the current exercise name.
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set so any tick that arrives before the activity is gone cancels
                // the timer instead of updating the views.
                isCanceled = true;
                //-----lee texto de pasos----//
                if (sharedPref.getBoolean("voz", true)) {


                    String textonext = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(textonext + ejercicio);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // No transition animation is played, and finish removes this screen, so Back does
                // not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView imageViewRight = (ImageView) findViewById(R.id.right);

        // Stepping forward has the same effect as the countdown ending, apart from the whistle: it
        // announces ejercicioNext and opens Pause_20.
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                //-----lee texto de pasos----//
                if (sharedPref.getBoolean("voz", true)) {


                    String textonext = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(textonext + ejercicio);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //--------BOTON CERRAR-------//
        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the countdown while it is open.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //---llamar el cuadro de dialogo-----//
                DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        
        //-----COMPARTIR-----//

        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise and offers the app's store link as plain text through the system
        // chooser.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String linkApp = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(android.content.Intent.EXTRA_TEXT, linkApp);

                MainActivity19.this.startActivity(Intent.createChooser(share, "Share with"));

            }
        });


        //----looper principal inicio ejercicio----//

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the filled part shrinks from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // Initialized here, before the first timer starts and before any listener above can be
        // clicked.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //----crear y asignar el tiempo de ejercicio----//

        final long duration1 = duration * 1000;
        // The first run lasts duration * 1000 = 35000 ms, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(duration1, 100) {

            public void onTick(long millisUntilFinished) {
                // This tick body matches the continue button's timer: it updates the views and
                // timeRemaining only while neither flag is set.
                if (!isPaused && !isCanceled) {
                    //----tiempo----//
                    textView.setText("" + millisUntilFinished / 1000);
                    int i = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;

                } else this.cancel();
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        //--include a dialog box for secure stop---//

        //---llamar el cuadro de dialogo-----//
        DialogCerrarRutina dialogo = new DialogCerrarRutina(this);
        // Back does not leave the screen directly; it shows the same confirmation dialog as the
        // close button and pauses the countdown.
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /*------creamos el metodo oncontdown finish()-----*/
    private void onCountdownFinish() {

        // The bar is cleared by hand because the last tick can leave it at a small nonzero value.
        progressBar.setProgress(0);


        //-----silbato y texto de pasos----//
        if (sharedPref.getBoolean("pito", true)) {

            // The whistle plays unless the "pito" preference has been set to false.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {


            String textonext = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            // The announcement is the "pausa" string followed directly by the next exercise name,
            // with no separator added.
            ttsManager.initQueue(textonext+ejercicio);
        }
        //------crear un intent------//
        Intent intent = new Intent(this, Pause_20.class);
        //-----iniciar la pausa siguiente---//
        startActivity(intent);
        //----overridependingTransition (0,0)-----//
        overridePendingTransition(0, 0);
        // Pause_20 replaces this screen without animation, just as the right button does.
        finish();
    }

    /**
     * Building an instance creates and shows the dialog straight away; the object keeps no
     * reference to it, and its buttons act on the enclosing activity's flags.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            // Custom Android Dialog
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, Back or a tap outside also dismisses it, with the
            // same result as the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView_Salir = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button2 = (Button) dialog.findViewById(R.id.buttonContinuar);


            imageView_Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exiting sets isCanceled so no further tick runs, then returns to the level
                    // screen and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();

                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like the close icon, this only dismisses the dialog; the exercise resumes
                    // only through the continue button.
                    dialog.dismiss();

                }
            });


            dialog.show();
        }
    }

    /*------Bloque de inicio ADVIEW------*/
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    //------anuncio banner-------//
    private AdView mBottomBanner;

    /**
     * Builds an ad request that marks one test device, loads it into the bottom banner and
     * attaches a listener whose callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();
        mBottomBanner.loadAd(adRequest);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        };

        mBottomBanner.setAdListener(adListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook forwards resume, pause and destroy to the banner only once it has
        // been found in onCreate.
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
