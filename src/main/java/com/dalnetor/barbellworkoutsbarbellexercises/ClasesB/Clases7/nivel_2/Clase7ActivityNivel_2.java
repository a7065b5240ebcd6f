/*
 * Shows one fixed barbell workout of eight exercises and runs a ten-second countdown; when it
 * ends, the first exercise screen opens. onCreate fills each exercise row with its label, an
 * animated gif read from assets and a fixed rest value, then wires the row clicks and the toolbar
 * buttons. The isPaused and isCanceled flags are shared by the click listeners and the timer: a
 * listener sets a flag, and the timer cancels itself on its next tick. start() clears both flags
 * and starts a new timer from timeRemaining, so a paused countdown resumes where it stopped. The
 * ad banner follows the activity lifecycle in onResume, onPause and onDestroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase7ActivityNivel_2 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate, then used to queue spoken prompts for pause, start and
     * the end of the countdown.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause button, the share button and every exercise row. The timer checks it on
     * each tick and stops, leaving timeRemaining at the last value it showed.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, the back button and every exercise row. It stops the timer the same
     * way isPaused does, and only start() clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown. Each tick overwrites it, so after a pause start()
     * resumes from here. It is not reset to 10000 while this activity instance lives.
     */
    private long timeRemaining = 10000; //Tiempo 10 seg
    /**
     * Kept so start() can cancel the previous timer before it creates a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_superset);
        //*****************************************************************************

        //Set imagen de portada
        ImageView f= (ImageView)findViewById(R.id.image);
        f.setImageResource(R.drawable.clases_b_07);

        //*******************************************************************************************************************************************************
        ((TextView) findViewById(R.id.titulo)).setText(R.string.TipoRutina2);
        ((TextView) findViewById(R.id.desc)).setText(R.string.Desc_TipoRutina2);
        //*******************************************************************************************************************************************************

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m6_2);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m6_3);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m6_8);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m6_5);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m6_4);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m6_9);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m6_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m6_6);


        GifImageView g = (GifImageView) findViewById(R.id.gif01);
        try
        {
            // Loads the whole gif into memory and starts it playing. If the asset cannot be opened
            // or read, the IOException is dropped and this view gets no image. The same pattern
            // repeats for all eight gif views below.
            g.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_2.gif")));
            g.startAnimation();
        }
        catch (IOException e){}


        // Each gif file, the matching label set above and the matching row listener below all name
        // the same exercise. The order runs 2, 3, 8, 5, 4, 9, 10, 6, so a change to one row has to
        // be made in all three places.
        GifImageView g2 = (GifImageView) findViewById(R.id.gif02);
        try
        {
            g2.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_3.gif")));
            g2.startAnimation();
        }
        catch (IOException e){}


        GifImageView g3 = (GifImageView) findViewById(R.id.gif03);
        try
        {
            g3.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_8.gif")));
            g3.startAnimation();
        }
        catch (IOException e){}


        GifImageView g4 = (GifImageView) findViewById(R.id.gif04);
        try
        {
            g4.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_5.gif")));
            g4.startAnimation();
        }
        catch (IOException e){}


        GifImageView g5 = (GifImageView) findViewById(R.id.gif05);
        try
        {
            g5.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_4.gif")));
            g5.startAnimation();
        }
        catch (IOException e){}


        GifImageView g6 = (GifImageView) findViewById(R.id.gif06);
        try
        {
            g6.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_9.gif")));
            g6.startAnimation();
        }
        catch (IOException e){}


        GifImageView g7 = (GifImageView) findViewById(R.id.gif07);
        try
        {
            g7.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_10.gif")));
            g7.startAnimation();
        }
        catch (IOException e){}


        GifImageView g8 = (GifImageView) findViewById(R.id.gif08);
        try
        {
            g8.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_6.gif")));
            g8.startAnimation();
        }
        catch (IOException e){}


        //Set descansos
        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        //*******************************************************************************************************************************************************
        final LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        // One clickable layout per exercise row. Each opens the detail screen for the exercise
        // shown in that row.
        final LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        final LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        final LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        final LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        final LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        final LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        final LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);


        // Resolved once here so the anonymous listeners can capture them as final locals.
        final String titu01 = getString(R.string.barra_m6_2);
        final String des01 = getString(R.string.Desc_barra_m6_2);

        final String titu02 = getString(R.string.barra_m6_3);
        final String des02 = getString(R.string.Desc_barra_m6_3);

        final String titu03 = getString(R.string.barra_m6_8);
        final String des03 = getString(R.string.Desc_barra_m6_8);

        final String titu04 = getString(R.string.barra_m6_5);
        final String des04 = getString(R.string.Desc_barra_m6_5);

        final String titu05 = getString(R.string.barra_m6_4);
        final String des05 = getString(R.string.Desc_barra_m6_4);

        final String titu06 = getString(R.string.barra_m6_9);
        final String des06 = getString(R.string.Desc_barra_m6_9);

        final String titu07 = getString(R.string.barra_m6_10);
        final String des07 = getString(R.string.Desc_barra_m6_10);

        final String titu08 = getString(R.string.barra_m6_6);
        final String des08 = getString(R.string.Desc_barra_m6_6);
        //**********************************************************

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving, because the timer would otherwise keep
                // running while the detail screen is shown. On return the user presses continue,
                // which calls start() and clears both flags.
                isPaused = true; //activado
                isCanceled = true; //activado
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                // Passes the title, description, gif asset name and video id as extras. The
                // receiving activity has to read these same key names.
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif","barra_m6_2.gif");
                intent.putExtra("video","NLAkcuUknEo");
                startActivity(intent); //lanza la activity
            }
        });
        // Same as the first row: stop the countdown, then open the detail screen with this row's
        // strings, gif and video id.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif","barra_m6_3.gif");
                intent.putExtra("video","oqsJHWUQLtI");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif","barra_m6_8.gif");
                intent.putExtra("video","w8tq3-9aLWc");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif","barra_m6_5.gif");
                intent.putExtra("video","m0ehlaZL1TM");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif","barra_m6_4.gif");
                intent.putExtra("video","gOW7JYrP3xw");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif","barra_m6_9.gif");
                intent.putExtra("video","GPAhm5A-am4");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif","barra_m6_10.gif");
                intent.putExtra("video","2UcTzFrPGJ0");
                startActivity(intent);
            }
        });


        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase7ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif","barra_m6_6.gif");
                intent.putExtra("video","k17nuDRp2l0");
                startActivity(intent);
            }
        });

        //********************************************************************************************************************************************************

        //AdSense
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Builds the ad request and loads the banner. This has to run after mBottomBanner is
        // assigned on the line above.
        setUpBottomBanner();

        //Vincula el progressBar en el layout
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);//Voltea 180 grados el progressBar para que convierta en circulo
        textView = (TextView) findViewById(R.id.timer); //vincula el textView de los segundos que cuenta al layout
        textView2 = (TextView) findViewById(R.id.timer2); //vincula el textView Listo? al layout
        textView2.setText(R.string.start); //coloca el tex listo en el textView2
        // The speech manager is created before any button can queue speech, because onCreate
        // finishes before input events are handled.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Boton cerrar
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the countdown as cancelled so a running timer stops on its next
                        // tick, then replaces this screen with the routines list.
                        isCanceled = true;//activado
                        finish();
                        startActivity(new Intent(getApplicationContext(), RutinasActivity.class));
                    }
                });

        //Boton compartir
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only pauses, so continue resumes the countdown from the remaining time
                        // after the share chooser is closed.
                        isPaused = true;//activado
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(shareIntent, "Share with"));
                    }
                });

        //Boton menu
        ((ImageView)findViewById(R.id.buttonMenu)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The DialogMenu constructor builds and shows the dialog by itself, so the
                        // returned object does not need to be kept.
                        new DialogMenu(Clase7ActivityNivel_2.this);
                    }
                });

        //Boton editar
        ((ImageView) findViewById(R.id.buttonEditar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings without pausing the countdown. The voice and whistle preferences
                // are read each time they are used, so any change applies at the next prompt.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });


        // Assigned before any click can reach the listeners that read it, since those run only
        // after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts or resumes the countdown. Pressing it while a timer is running restarts
                // from the current timeRemaining rather than adding a second timer.
                start();
            }
        });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice prompt is on unless the "voz" preference is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                isPaused = true; //activa pausa
            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Clears both stop flags, replaces any existing timer with a new one that runs for
     * timeRemaining with 100 ms ticks, then queues the spoken start prompt if voice is on. The
     * first call counts down from 10000 ms. Later calls continue from the value saved on the last
     * tick before a pause or cancel.
     */
    private void start() {
        isPaused = false; //desactiva pausa
        isCanceled = false; //desactiva isCanceled

        // inicia las variables en el inicio del método start
        long miliseconds = timeRemaining; //Variable de 10 seg.
        // Si el presionamos el buton pausar el timeRemaining tomara el valor de los mili segundos restantes al cetener presionado y no seguirá de 10 seg., sino del tiempo restante
        if (countDownTimer != null) {
            // Without this cancel, pressing continue twice would leave two timers both writing to
            // the views and to timeRemaining.
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(miliseconds, 100) {
            public void onTick(long millisUntilFinished) { //cuando miliseconds empiesa ha decrecemnt los valores del tiempo no terminado se redocen y esto pasa de android-helper-countDownTime
                // Pause and cancel take effect here, on the next tick after a flag is set, not at
                // the moment the button is pressed.
                if (isPaused || isCanceled) {
                    cancel(); //Si esta pausa o isCanceled se cancela el timer
                } else { //cuando la pausa y el isCanceled estan desactivados se cumple este else
                    textView.setText(String.valueOf(millisUntilFinished / 1000));//millisUntilFinished cambia desde los 10000 moli seg hasta 00, pero divididos entre 1000 se convierten en segundos y el String.volueOf los convierte en String, el textView recibe estos valores y se muestran en los segundos del circulo
                    // Clears the ready label once the first tick has arrived.
                    textView2.setText("");
                    // Turns the remaining milliseconds into tenths of a second for the progress
                    // bar. For example, 7350 ms left shows "7" in the timer text and sets the
                    // progress to 73, and the full 10000 ms maps to 100.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saved so that a later start() continues from this point.
                    timeRemaining = millisUntilFinished;
                }
            }

            // Runs when the countdown reaches zero. It plays the whistle unless "pito" is false,
            // speaks the first exercise's name unless "voz" is false, empties the progress bar and
            // opens the first workout screen.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) { //la voz se hace audible siempre y cuando en sharedPref este guardado el parametro "voz" y este en true
                    // Uses the same string resource as the first exercise row, since the next
                    // screen begins with that exercise.
                    String toSpeak = getResources().getString(R.string.barra_m6_2);
                    ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);
                Intent intent;
                intent = new Intent(Clase7ActivityNivel_2.this, MainActivity1.class); //lanza la proxima activity
                startActivity(intent);
                overridePendingTransition(0, 0);//quita las animaciones de abrir y cerrar la activity
                // Finishes this activity and every activity below it in the same task, so back
                // from the workout screen does not return here.
                finishAffinity();
                //finishAffinity() destruye todas las activitys
            }
        }.start();
        // Queued right after the timer starts, so the start prompt plays while the countdown is
        // already running.
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.start2);
            ttsManager.initQueue(toSpeak);
        }
    }

    /**
     * Inner class so its click handlers can call startActivity on the enclosing activity.
     */
    public class DialogMenu {
        /**
         * Builds a cancelable, untitled dialog with a transparent background from the menu layout,
         * wires its three buttons and shows it before the constructor returns.
         */
        DialogMenu(Context context) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Allows back or an outside tap to dismiss the dialog, as well as the close icon.
            dialog.setCancelable(true);
            // Makes the window background transparent so only the drawn shape of the layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);


            //btn cerrar
            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }

                    });

            //btn Pro
            buttonPro.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the store listing with ACTION_VIEW, which the system hands to
                            // whichever app handles the link.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                            startActivity(i);
                        }

                    });

            //btn Other Apps
            buttonOtherApps.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                            startActivity(i);
                        }

                    });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as the close button: it stops any running countdown on its next tick and
        // goes to the routines list instead of the previous screen.
        isCanceled = true;//activado
        finish();
        startActivity(new Intent(this, RutinasActivity.class)); //inicia la activity, vinculando entre esta activity y a la que se dirige
    }

    //***********************************AdSense *******************************
    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device in the request before loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the banner loads and closes with no extra handling.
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
        // Null check in case the layout did not supply a banner view. The same guard is used in
        // onPause and onDestroy.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground. The countdown is not
        // paused here.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources along with the activity.
            mBottomBanner.destroy();
        }
    }
}
