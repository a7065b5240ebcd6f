/*
 * Runs one timed exercise screen: it shows the exercise name, a looping GIF read from assets, and
 * a 35-second countdown drawn as seconds text and a progress bar. The click listeners and the
 * timers share isPaused, isCanceled and timeRemaining. Pause and navigation only set flags, and
 * the running timer stops itself on its next tick, while play builds a fresh timer from
 * timeRemaining. When a countdown finishes, or the right arrow is pressed, the screen announces
 * the next exercise and is replaced by Pause_22; the left arrow goes to Pause_21 instead. Whistle
 * and speech each depend on a preference that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back, and read on every tick, so the running timer
     * cancels itself rather than being cancelled directly by those handlers.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (the arrows or the exit button in the close dialog); like
     * isPaused, it makes the next tick cancel the timer, and only play clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds: multiplied by 1000 for the first timer and by 10 as the progress
     * divisor in onTick.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick that ran unpaused; play restarts the countdown from this
     * value, so a pause resumes where it stopped instead of starting over.
     */
    private long timeRemaining = 0;
    /**
     * Kept so play can cancel the current timer before starting a replacement, which keeps two
     * timers from writing to the same views.
     */
    private CountDownTimer countDownTimer;
    private TextView textView;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicioNext;//-->ejercicio siguiente


     public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";



     /**
     * The bottom banner ad.
     */
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The exercise title, description, asset name and video id are fixed here; the same values
        // later go to the detail screen, and the names go to speech.
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        ejercicioNext= getResources().getString(R.string.barra_m3_25);



        ImageView imageView = (ImageView) findViewById(R.id.image);

        imageView.setImageResource(R.drawable.clases_b_10);

        //-->Ponemos el nombre del ejercicio
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ////GIF ANIMACIÓN DE EJERCICIOS////////
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        byte[] bytes;
        try {

            // Reads the whole asset into memory because the view takes raw bytes; if the open or
            // read fails, the catch leaves the view with no animation and the rest of the screen
            // still works.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();


        } catch (IOException e) {
            // sin animación si no se puede leer el GIF
        }







        // Final copies so the anonymous info listener below can capture them.
        final String titu;
        final String des;
        final String gif;
        final String video;

        titu = ejercicioName;
        des  = ejercicioDesc;
        gif = ejercicioGif;
        video = ejercicioVideo;



        final int destinoImage;

        destinoImage = R.drawable.ic_tool_8;

        //IMAGEN TOOL EJERCICIOS//

        ImageView ejerImagen = (ImageView) findViewById(R.id.ejer21);
        ejerImagen.setImageResource(destinoImage);




        //ICONO DE INFORMACIÓN EJERCIOS//
        LinearLayout relative5 = (LinearLayout) findViewById(R.id.info);

        relative5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and the countdown before the detail screen opens; coming back does
                // not restart the timer, so the user must press play.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });



///-->Buscamos el sharedPreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ///-->Contador regresivo de alertas sonoras//
        duration = Integer.parseInt("35");


        ImageView infoTabla = (ImageView) findViewById(R.id.buttonInfoClases);

        infoTabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses the GIF and the timer while the info dialog is shown.
                gifImageView.stopAnimation();
                isPaused = true;


                new DialogInfoClase10Entreno15(MainActivity21.this);




            }
        });


        // ----->ANUNCIO INFERIOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView boton1 = (ImageView) this.findViewById(R.id.continuar);

        boton1.setOnClickListener(new View.OnClickListener() {//BOTON PLAY
            public void onClick(View v) {


                gifImageView.startAnimation();

                // Clearing both flags lets the new timer's ticks update the views again after a
                // pause.
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from the saved remaining time, not the full duration, with a 100 ms
                // tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {


                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            // Integer division truncates, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 (350 for 35 s) gives a percentage of the
                            // full length: 35000 ms gives 100, 17500 ms gives 50, and 349 ms gives
                            // 0.
                            int i = (int) (millisUntilFinished / (duration * 10)); // calculate progress
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        } else {

                            // Reached on the first tick after a pause or leave; timeRemaining
                            // keeps the last unpaused value for the next play.
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();

                // Speech runs unless the voz preference has been turned off.
                if (sharedPref.getBoolean("voz",true)) {


                    String Weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Weiter);

                }





            }



        });










        // PARANDO LA OPERACIÓN PRINCIPAL
        ImageView boton2 = (ImageView) this.findViewById(R.id.pausa);
        boton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // Only stops the GIF and sets the flag; the timer sees isPaused at its next tick
                // and cancels itself, leaving timeRemaining for play to resume from.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)) {


                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;

            }
        });




        //LEFT ENTRENAMIENTO
        ImageView imageV1 = (ImageView) this.findViewById(R.id.left);
        imageV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both flags make the current timer's next tick cancel it instead of updating a
                // screen that is being finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {


                    // Announces the current exercise name, not the next one, before going to
                    // Pause_21.
                    String pausa = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    String do_start = pausa + nombre;
                    ttsManager.initQueue(do_start);
                }



                Intent intent = new Intent(MainActivity21.this,
                        Pause_21.class);
                startActivity(intent);
                // Turns off the transition animation; finish takes this screen off the back stack
                // so back does not return to it.
                overridePendingTransition(0, 0);
                finish();



            }
        });

        //RIGHT ENTRENAMIENTO
        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {


                    // Skips ahead the same way the end of the countdown does: it announces
                    // ejercicioNext and opens Pause_22.
                    String pausa = getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;
                    String do_start = pausa + nombre;
                    ttsManager.initQueue(do_start);
                }



                Intent intent = new Intent(MainActivity21.this,
                        Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });



        //CERRAR RUTINA
        ImageView Close = (ImageView) findViewById(R.id.buttonClose);

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog builds and shows itself in its constructor; the timer stays paused
                // whether the user stays or leaves.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }
        });




        //COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                gifImageView.stopAnimation();
                isPaused = true;


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });







        progressBar = (ProgressBar) findViewById(R.id.progressBar);//-->
        // Rotated 180 degrees, so the filled part sits at the opposite end as the percentage
        // falls.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        // progressBar, textView and ttsManager are all assigned before the first timer starts,
        // because its ticks write to the views and later clicks call ttsManager.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The first run covers the full duration, 35 × 1000 = 35000 ms, and uses the same tick
        // logic as the play timer.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {


            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10)); // calculate progress
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                } else {

                    cancel();
                }

            }

            @Override
            public void onFinish() {
                //do something when countdown is finished
                onCountdownFinish();
            }

        }.start();


    }


    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible, whatever the value of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();


    }

    /**
     * Does not call super, so back shows the exit dialog and pauses instead of closing the screen.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();


        isPaused = true;
    }


    private void onCountdownFinish() {
        // Clears the bar, since the last tick can leave a small nonzero value.
        progressBar.setProgress(0);


        // The whistle follows the pito preference, which defaults to on.
        if (sharedPref.getBoolean("pito",true)) {

            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {


            String pausa = getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;
            String do_start = pausa + nombre;
            ttsManager.initQueue(do_start);

        }


        // Same destination as the right arrow, so a finished countdown and a manual skip lead to
        // the same pause screen.
        Intent intent = new Intent(MainActivity21.this,
                Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }



    ////////////////CUADROS DE DIALOGOS/////////////////////


    //******CUADRO DE DIALOGO DE CERRAR RUTINA*******///

    private class DialogCerrarRutina {

        /**
         * Builds, wires and shows the exit confirmation in one step; callers only create the
         * object. Closing with the X or Continuar just dismisses the dialog and leaves the
         * countdown paused.
         */
        private DialogCerrarRutina(final Context context){


            final Dialog dialog = new Dialog(context);//**context
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView cerrar_dialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button No_Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();//Cierra el diálogo
                }
            });

            No_Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the screen as left so any running timer cancels itself, then opens the
                    // routine screen, dismisses the dialog and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext()
                            , Clase10ActivityEntreno15.class));
                            dialog.dismiss();
                            finish();

                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();//Cierra el diálogo
                }
            });

            dialog.show();
        }

    }


    /**
     * The request names DEVICE_ID as a test device; both listener callbacks are empty, so load
     * results change nothing on this screen.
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

    /**
     * Forwards the lifecycle to the banner so it resumes and pauses with the screen; the null
     * check covers a layout without the banner view.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }

}
