/*
 * Runs a 60-second rest countdown before a barbell exercise. It shows that exercise's title, its
 * animated GIF and a progress bar, then opens MainActivity23 when time runs out. A CountDownTimer
 * ticking every 100 ms updates the seconds label, the bar and timeRemaining. The info, close,
 * share, pause and back actions set isPaused, and the next tick then cancels the timer. Continue
 * builds a fresh timer from timeRemaining, and the arrow buttons set isCanceled and jump straight
 * to the previous or next screen. Spoken cues and the whistle depend on the "voz" and "pito"
 * preferences, both on by default, and a bottom ad banner follows the activity's resume, pause and
 * destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * isPaused makes the current timer cancel itself at its next tick and is cleared only by the
     * continue button; isCanceled is set when the screen is being left, through the arrows or the
     * exit dialog.
     */
    private boolean isPaused=false, isCanceled=false;
    private ProgressBar progressBar;
    private   TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Rest length in seconds; it is also the divisor in the progress math, so the bar starts at
     * 100 whatever this value is.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue restarts from this value,
     * and it is still 0 if no such tick has run yet.
     */
    private long timeRemaining=0;
    /**
     * Holds whichever timer is current; each continue press replaces it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioName,ejercicioDesc,ejercicio0Name,ejercicioGif,ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Both names read the same string; the left arrow speaks ejercicio0Name, while finishing
        // and the right arrow speak ejercicioName.
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // The GIF is opened from the assets folder by this file name; the video value is only
        // passed on to the detail screen.
        ejercicioGif =  "barra_m6_8.gif";
        ejercicioVideo =  "w8tq3-9aLWc";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // GifImageView takes a byte array, so the whole asset is read into memory with IOUtils; an
        // IOException is caught so the rest of onCreate still runs.
        try {
            InputStream istr = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(istr);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex) {

        }

        ImageView txtview = findViewById(R.id.ejer23);
        txtview.setImageResource(R.drawable.ic_ejercicios);
        txtview.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final copies of the current values for the listener below, sent to the detail screen
        // under the keys titulo, desc, gif and video.
        final String titulo1 = ejercicioName;
        final String desc1= ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

       LinearLayout info = findViewById(R.id.info);

       // Opening the detail screen sets isPaused, so the countdown stops at its next tick and goes
       // on only after continue is pressed.
       info.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       gifImageView.stopAnimation();
                                       isPaused = true;
                                       Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                                       intent.putExtra("titulo", titulo1);
                                       intent.putExtra("desc", desc1);
                                       intent.putExtra("gif", gif1);
                                       intent.putExtra("video", video1);
                                       startActivity(intent);
                                   }
                               });




        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView preparate = findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref= PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds, so the first timer is given 60000 ms.
        duration=Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees flips the side it fills and empties from.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up before any timer exists, so both finish handlers and the buttons can queue
        // speech.
        ttsManager.init(Pause_23.this);

        final long userInput = duration*1000;

           ImageView info1 = findViewById(R.id.buttonInfoClases);
              info1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifImageView.stopAnimation();
                    isPaused=true;
                    // Building the dialog is all that happens here; the object is not kept.
                    DialogInfoClase13Entreno4 info = new DialogInfoClase13Entreno4(Pause_23.this);

                }
            });



        // Worked example: at 30000 ms left the label reads 30000 / 1000 = 30 and progress is 30000
        // / (60 * 10) = 50, falling from 100 at 60000 ms; integer division makes 59999 ms read 59.
        countDownTimer = new CountDownTimer(userInput, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10)) ;
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                    }else {

                    // The tick that sees either flag cancels instead of updating, so timeRemaining
                    // keeps the value from the tick before, at most one 100 ms step old.
                    cancel();

                    }

            }

            public void onFinish() {


                // Only this first timer plays the whistle; the timer made by continue does not.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                String speech2=ejercicioName;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(speech2);

                    }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those below it in the task
                // sharing its affinity, so back from MainActivity23 does not return here.
                finishAffinity();
            }

        };
        countDownTimer.start();


           ImageView buttonClose = findViewById(R.id.buttonClose);
          buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor shows the exit dialog; closing it or choosing continue there
                // leaves isPaused set, so the countdown stays stopped until the continue button.
                DialogCerrarRutina info = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                 isPaused=true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused=true;

                // Shares the store listing link as plain text through the system chooser titled
                // "Share with".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String getLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, getLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The spoken cue is queued before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String speech3= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech3);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded time: paused at 42300 ms, the new timer gets
                // 42300 ms and its first label reads 42.
                final long internTime = timeRemaining;


                // Every press creates a new timer, kept in countDownTimer. Any timer still running
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(internTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled ) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10)) ;
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }else{
                            cancel();
                        }
                    }
                    // Same ending as the first timer, minus the whistle: speak the name, zero the
                    // bar, open MainActivity23 without animation and close the affinity.
                    public void onFinish() {


                        String speech2=ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(speech2);
                        }

                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Only the flag is set here; the running timer cancels on its next tick.
                gifImageView.stopAnimation();
                isPaused=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech1); }
            }
        });



        ImageView lleft = findViewById(R.id.left);
        lleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so a tick that still arrives cancels rather than updates;
                // finish() removes only this activity, unlike the finishAffinity used when the
                // countdown ends.
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech3=ejercicio0Name;
                    ttsManager.initQueue(speech3); }
                Intent i = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition( 0, 0);
                finish();



            }
        });

        ImageView rright = findViewById(R.id.right);
        rright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest and opens the same MainActivity23 that the countdown would,
                // speaking ejercicioName first.
                isPaused=true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech3=ejercicioName;
                    ttsManager.initQueue(speech3); }
                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition( 0, 0);
                finish();



            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, but the countdown resumes only
        // through the continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() { // Función que se ejecuta al parar el activity
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back shows the exit dialog and pauses instead of leaving the screen.
     */
    public void onBackPressed()
    {
        DialogCerrarRutina info = new DialogCerrarRutina(Pause_23.this);
         gifImageView.stopAnimation();
         isPaused=true;
    }


    /**
     * Builds and shows the exit dialog entirely in its constructor, so callers just create it;
     * close and continue only dismiss it, while exit sets isCanceled, finishes this screen and
     * opens Clase13ActivityEntreno4.
     */
    private class DialogCerrarRutina // Funcion donde se controla todo lo relacionado con el cuadro de diálogo
    {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Le decimos que muestre el cuadro de diálogo sin título.
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            botonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); // ocultamos el cuadro de diálogo
                }
            });
            botonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set first so any tick still queued cancels its timer instead
                    // of updating views.
                    isCanceled = true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));

                }
            });
            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); // ocultamos el cuadro de diálogo
                }
            });
            dialog.show(); // Ejecutamos todo lo que hemos hecho en el cuadro de diálogo.
        }
    }



  /*adView*/
  private AdView mBottomBanner;
    public static final String DEVICE_ID="YOUR_TEST_DEVICE_ID";

    /**
     * Builds one ad request with DEVICE_ID as a test device, loads it into the bottom banner and
     * attaches a listener whose callbacks do nothing.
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



   /*Note: You should call the pause() method in the activity's onPause() method and call the resume() method in the activity's onResume() method */

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity; each call is
        // skipped while mBottomBanner is null.
        if (mBottomBanner !=null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner !=null) {
            mBottomBanner.pause();
        }
    }

           /*For an app: You should call the destroy() method in the activity's onDestroy() method.*/


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner !=null) {
            mBottomBanner.destroy();
        }

    }




}
