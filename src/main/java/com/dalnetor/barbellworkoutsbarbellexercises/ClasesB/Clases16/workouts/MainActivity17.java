/*
 * Runs one timed exercise screen of a barbell class: it shows the exercise title, an animated GIF
 * read from assets and a countdown that starts as soon as the screen is created. Each tick of the
 * CountDownTimer updates a seconds label and a progress bar and records timeRemaining. Controls
 * that halt the countdown only set the shared isPaused or isCanceled flags, and the timer checks
 * these on its next tick and cancels itself. The continue button builds a fresh timer from
 * timeRemaining. The arrows, the end of the countdown and the exit dialog finish this activity and
 * open another screen. Spoken cues through TTSManager and a whistle depend on the "voz" and "pito"
 * preferences, and a bottom AdView follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity
{

    /**
     * Set by the controls that stop the countdown and by the exit paths, and read on each tick,
     * where true makes the timer cancel itself. Only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set only on the paths that leave the screen: the two arrows and the dialog's leave button.
     * It also stops the timer on its next tick, and the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unflagged; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting; the continue button replaces it after cancelling the previous
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, 35 here. It sizes the first timer (35 × 1000 = 35000 ms) and
     * sets the progress divisor (35 × 10 = 350 ms per progress unit, so 35000 ms maps to 100).
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised near the end of onCreate; the click handlers and onCountdownFinish
     * queue speech through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Default shared preferences, read for the "voz" and "pito" switches; each is treated as true
     * when unset.
     */
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Exercise texts. The title, description, GIF asset name and video id go to the detail screen,
     * and ejercicioNext is spoken when moving on to the next screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioNext, ejercicioVideo;


    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Bound in onCreate; the lifecycle methods check it for null before forwarding resume, pause
     * and destroy.
     */
    private AdView mBottomBanner;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so turning the device does not recreate the activity and rerun
        // onCreate, which would start the countdown again at full length.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =  getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);




        ImageView image = (ImageView) findViewById(R.id.image);
        int imgResId = R.drawable.clases_b_16;
        image.setImageResource(imgResId);



        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName) ;

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into memory and handed to the view as bytes. If opening
            // or reading fails, the exception is swallowed and the screen carries on without GIF
            // data.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView visor = (ImageView) findViewById(R.id.ejer17);
        int photoResId = R.drawable.ic_tool_8;
        visor.setImageResource(photoResId);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            // Opening the detail screen stops the GIF and flags a pause. After returning, the
            // countdown stays stopped until the continue button is pressed.
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Setup timer
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds; duration must stay nonzero, because both tick handlers divide by
        // duration × 10.
        duration = Integer.parseInt("35");



        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the class info dialog is created, and closing
                // that dialog does not resume it; only the continue button does.
                new DialogInfoClase16(MainActivity17.this);
            }
        });


        // *************************************** ADMOB ********************************



        // Load Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Full Banner
        setUpBottomBanner();



        // *************************************** ADMOB ********************************




        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are cleared before the new timer starts, so its first tick does not
                // cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press starts a new timer from timeRemaining. Until the first timer has
                // ticked this is 0, and pressing before any pause cancels the running timer
                // first.
                long remainingTimeMillis = timeRemaining;
                // Resume the countdown from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTimeMillis, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // A pause does not stop the timer from outside; the timer cancels itself
                        // on its next tick (within 100 ms) once the shared pause or cancel flag is
                        // set. Because of this, every button that stops the countdown sets
                        // isPaused first.
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50, and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }


                }.start();

                // The spoken cue is queued after the timer starts, and only when "voz" is true or
                // unset.
                if (sharedPref.getBoolean("voz", (true)))
                {

                    String Text_2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Text_2);

                }


            }
        });





        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", (true)))
                {

                    String Text_2 = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(Text_2);
                }

                // Only isPaused is set, not isCanceled, so the cancelled timer leaves
                // timeRemaining at its last ticked value for the continue button to resume from.
                isPaused = true;


            }
        });




        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both flags are set so the running timer cancels itself instead of reaching
                // onFinish and opening Pause_18 after this activity has finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", (true)))
                {
                    String Left_Text_1 = getResources().getString(R.string.pausa);
                    String Left_Text_2 = ejercicioName;

                    // The spoken text is the pausa string followed directly by the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(Left_Text_1+Left_Text_2);

                }
                // Left leads to Pause_17 with the transition animation turned off, and this
                // activity is finished so it does not stay on the back stack.
                Intent intent = new Intent(MainActivity17.this,Pause_17.class);
                MainActivity17.this.startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });



        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", (true)))
                {
                    String Right_Text_1 = getResources().getString(R.string.pausa);
                    String Right_Text_2 = ejercicioNext;
                    ttsManager.initQueue(Right_Text_1+Right_Text_2);

                }
                // Right leads to Pause_18, the same screen the countdown opens when it runs out.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                MainActivity17.this.startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });




        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = MainActivity17.this;
                // The dialog shows itself from its constructor, so the reference is not used
                // afterwards.
                DialogCerrarRutina dialog = new DialogCerrarRutina(context);

                gifImageView.stopAnimation();
                // The pause is set after the dialog opens. Choosing to stay does not clear it, so
                // the countdown resumes only through the continue button.
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                gifImageView.stopAnimation();
                isPaused = true;

                // A plain-text share intent is offered through a system chooser; the countdown was
                // paused first and is not resumed on return.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });




        // Get ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Set ProgressBar To be longer then 1 to 0
        progressBar.setRotation(180);

        // Get TextView
        textView = (TextView) findViewById(R.id.timer);

        // Setup ttsManager for Voice
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // Setup Timer
        long milisUntil = duration*1000;
        // The first timer is started last in onCreate, after progressBar, textView and ttsManager
        // are assigned, because its callbacks use all three.
        countDownTimer = new CountDownTimer(milisUntil, 100)

        {
            // Tick logic identical to the timer built by the continue button, so a change to one
            // belongs in both.
            public void onTick(long millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    cancel();

                }
                else
                {
                    // Whole seconds, truncated: 34900 ms shows 34, and the label reads 0
                    // throughout the final second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;




                }

            }


            @Override
            public void onFinish()
            {
                onCountdownFinish();
            }



        }.start();


        // End Setup Timer





    } // onCreate





    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, including after the detail
        // screen, even while the countdown is still paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Only the animation is stopped while hidden; the countdown flags are not touched here.
        gifImageView.stopAnimation();
    }

    /**
     * The superclass is not called, so Back never leaves directly. It opens the leave-routine
     * dialog and pauses the countdown, as the close button does.
     */
    public void onBackPressed()
    {
        Context context = MainActivity17.this;
        DialogCerrarRutina dialog = new DialogCerrarRutina(context);

        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Confirmation for leaving the routine. Building it shows it at once. Exiting cancels the
     * timer and opens the class overview.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back dismisses it the same way the close icon does, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own drawing shows around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonCerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonOK = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            buttonCerrarRutina.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Setting isCanceled makes any still-running timer cancel itself on its next
                    // tick rather than finishing and opening the next exercise.
                    isCanceled = true;
                    // Goes back to the class overview and finishes this activity, so the workout
                    // screen is not left underneath it.
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    dialog.dismiss();
                    finish();


                }
            });

            // Staying only dismisses the dialog; the activity's isPaused flag stays set.
            buttonOK.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



    private void onCountdownFinish()
    {
        // The bar is emptied explicitly because the last tick may have left a value above zero,
        // for example 1 at 350 ms or more.
        progressBar.setProgress(0);


        // Play the whistle if pito is enabled
        if (sharedPref.getBoolean("pito", (true)))
            SoundPool.playWhistle(getApplicationContext());

        // The spoken text is the pausa string followed by the next exercise's title, queued only
        // when "voz" is true or unset.
        if (sharedPref.getBoolean("voz", (true)))
        {
            String Text_1 = getResources().getString(R.string.pausa);
            String Text_2 = ejercicioNext;
            ttsManager.initQueue(Text_1+Text_2);

        }
        // Running out of time leads to Pause_18, the same as the right arrow, with no transition
        // animation, and this activity is finished.
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        MainActivity17.this.finish();





    }


    @Override

    public void onResume() {

        super.onResume();

        // The banner is resumed, paused and destroyed together with the activity through these
        // three lifecycle methods.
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


    /**

     * Set up the {@link AdView} as the bottom banner.

     */

    private void setUpBottomBanner() {



        // Initiate a generic request to load it with an ad.

        // Ad Mob code

        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The request carries DEVICE_ID as a test device. The listener is attached after loadAd,
        // and both of its callbacks are empty.
        mBottomBanner.loadAd(request);



        //*************************** Banner listener *******************************

        // Our banner listener

        //**************************************************************************

        mBottomBanner.setAdListener(new AdListener() {



            @Override
            public void onAdClosed() {



            }



            @Override

            public void onAdLoaded() {

            }

        });





    }



}
