/*
 * Shows one fixed barbell workout day: a header with an image, title, description and two muscle
 * labels, then eight exercise rows, each with a name, an animated GIF read from the app assets and
 * a count of 35. Tapping a row stops the countdown and opens a detail screen with that exercise's
 * title, description, GIF file name and video id. A ten-second countdown, started by the continue
 * button, drives a rotated progress bar and optional voice and whistle cues, then opens
 * MainActivity1 and closes this screen with finishAffinity. The flags isPaused and isCanceled and
 * the field timeRemaining are shared between the buttons and the timer, so a stopped countdown
 * resumes from where it stopped. A bottom banner ad is loaded once and is forwarded the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase13ActivityEntreno3 extends AppCompatActivity {
    //Publicidad
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //Cuenta atras
    private boolean isPaused = false;
    /**
     * Set by the row taps, the close button and back, and checked on each tick together with
     * isPaused. Only start() clears it again.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView,textView2;
    /**
     * Milliseconds left in the countdown. Each tick overwrites it, so after a pause start()
     * resumes from the last tick rather than from 10 seconds. For example, it resumes from 6300 if
     * the timer was stopped just after the 6300 ms tick.
     */
    private long timeRemaining = 10000; // 10000 = 10 segundos
    /**
     * The running timer, if any. start() cancels it before replacing it, so pressing continue
     * twice does not leave two timers ticking.
     */
    private CountDownTimer countDownTimer;
    // voz
    private TTSManager ttsManager = null;
    //voz,pito,color para iniciar botones
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this activity to portrait.
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);
        //musculo worked
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        //Nombre, desc,musculos
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas3);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia3);
        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_2);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_9);
        // Textview
        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m2_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m2_12);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m2_3);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m2_2);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m9_3);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m9_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m9_1);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m9_5);
        // gif
        GifImageView g01 = (GifImageView)findViewById(R.id.gif01);
        // Each GIF is read whole from the assets folder into a byte array and then started. An
        // IOException is caught and ignored, so an unreadable asset only leaves that view without
        // an animation while the rest of the screen still loads; the same pattern repeats for all
        // eight views.
        try {
            g01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_1.gif")));
            g01.startAnimation();} catch (IOException e) {          }
        GifImageView g02 = (GifImageView)findViewById(R.id.gif02);
        try {
            g02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_12.gif")));
            g02.startAnimation();} catch (IOException e) {         }
        GifImageView g03 = (GifImageView)findViewById(R.id.gif03);
        try {
            g03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_3.gif")));
            g03.startAnimation();} catch (IOException e) {         }
        GifImageView g04 = (GifImageView)findViewById(R.id.gif04);
        try {
            g04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_2.gif")));
            g04.startAnimation();} catch (IOException e) { }
        GifImageView g05 = (GifImageView)findViewById(R.id.gif05);
        try {
            g05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_3.gif")));
            g05.startAnimation();} catch (IOException e) {          }
        GifImageView g06 = (GifImageView)findViewById(R.id.gif06);
        try {
            g06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_7.gif")));
            g06.startAnimation();} catch (IOException e) {         }
        GifImageView g07 = (GifImageView)findViewById(R.id.gif07);
        try {
            g07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_1.gif")));
            g07.startAnimation();} catch (IOException e) {         }
        GifImageView g08 = (GifImageView)findViewById(R.id.gif08);
        try {
            g08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_5.gif")));
            g08.startAnimation();} catch (IOException e) {   }
        // Series
        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");
        //EJERCIOS
        LinearLayout one = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout two = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout three = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout four = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout five = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout six = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout seven = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout eight = (LinearLayout) findViewById(R.id.layoutEjer08);
        // Titles and descriptions are resolved once here and declared final so the anonymous click
        // listeners below can capture them.
        final String titu01 = getString(R.string.barra_m2_1);
        final String des01 = getString(R.string.Desc_barra_m2_1);
        final String titu02 = getString(R.string.barra_m2_12);
        final String des02 = getString(R.string.Desc_barra_m2_12);
        final String titu03 = getString(R.string.barra_m2_3);
        final String des03 = getString(R.string.Desc_barra_m2_3);
        final String titu04 = getString(R.string.barra_m2_2);
        final String des04 = getString(R.string.Desc_barra_m2_2);
        final String titu05 = getString(R.string.barra_m9_3);
        final String des05 = getString(R.string.Desc_barra_m9_3);
        final String titu06 = getString(R.string.barra_m9_7);
        final String des06 = getString(R.string.Desc_barra_m9_7);
        final String titu07 = getString(R.string.barra_m9_1);
        final String des07 = getString(R.string.Desc_barra_m9_1);
        final String titu08 = getString(R.string.barra_m9_5);
        final String des08 = getString(R.string.Desc_barra_m9_5);
        // Each row listener follows the same steps: it stops the countdown through both flags,
        // then opens DetailActivityClases with the row's title, description, asset GIF name and
        // video id under the keys titulo, desc, gif and video.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flags only marks the timer; it cancels itself on its next tick
                // (ticks are requested every 100 ms). That way it cannot reach onFinish and leave
                // this screen while the detail screen is open.
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m2_1.gif");
                // The video id is passed through unchanged for the detail screen to use.
                intent.putExtra("video","yrEfR4WEiRk");
                startActivity(intent);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m2_12.gif");
                intent.putExtra("video","o9Fhu6_0WL0");
                startActivity(intent);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m2_3.gif");
                intent.putExtra("video","HTWaWHZBueY");
                startActivity(intent);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m2_2.gif");
                intent.putExtra("video","MEdbLbPm65E");
                startActivity(intent);
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m9_3.gif");
                intent.putExtra("video","Hh1lqhK6txM");
                startActivity(intent);
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m9_7.gif");
                intent.putExtra("video","SMvzBHcu_UI");
                startActivity(intent);
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m9_1.gif");
                intent.putExtra("video","BcYNMC6P5To");
                startActivity(intent);
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                Intent intent = new Intent(Clase13ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m9_5.gif");
                intent.putExtra("video","pSS4m5o-L2o");
                startActivity(intent);
            }
        });
        // Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Builds and loads the banner request. It must run after mBottomBanner has been found just
        // above.
        setUpBottomBanner();
        //Cuentas atras
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated half a turn, so as the progress value falls during the
        // countdown it empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // Shows the start prompt until the first tick clears this second label.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        // The speech helper is initialised here so that the pause, start and finish cues can queue
        // phrases on it later.
        ttsManager.init(this);
// BOTON CERRAR
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the timer cancelled stops a running countdown on its next tick, so it
                // does not fire onFinish after this screen has been left for ClaseB_13Activity.
                isCanceled=true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });
        //BOTON EDITAR
        ImageView editar = (ImageView) findViewById(R.id.buttonEditar);
        editar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings screen without pausing the countdown.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
// boton compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pauses, not cancels. Both flags stop the timer the same way, and continue
                // later resumes from timeRemaining.
                isPaused=true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // BOTON MENU
        ImageView menu = (ImageView) findViewById(R.id.buttonMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is all that is needed.
                Clase13ActivityEntreno3.DialogMenu cdd= new Clase13ActivityEntreno3.DialogMenu(Clase13ActivityEntreno3.this);
            }
        });
        //CUENTA ATRAS
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final ImageView buttonEstart = findViewById(R.id.continuar);
        buttonEstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the countdown, or resumes it from timeRemaining after a pause.
                start();
            }
        });
        final ImageView buttonpausa = findViewById(R.id.pausa);

        buttonpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //voz
                if (sharedPref.getBoolean("voz",true)) {
                    // The pause phrase is spoken only when the voz setting is on; it reads as on
                    // when it was never saved.
                    String phrase = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(phrase);
                }
                // The timer is not cancelled directly here; its next tick sees the flag and
                // cancels itself.
                isPaused =true;



            }
        });
        onNewIntent(getIntent());

    }

    /**
     * Clears both flags and replaces any existing timer with a new one that runs for timeRemaining
     * milliseconds with ticks every 100 ms. It then queues the start phrase.
     */
    private void start(){
        isPaused =false;
        isCanceled= false;
        // Captured before the timer is built; the tick handler then keeps timeRemaining updated as
        // the count goes down.
        long remaining = timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A flag set since the last tick stops this timer here. timeRemaining is not
                // written, so it keeps the value from the previous tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds by integer division: 9950 ms shows 9 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // One progress step per 100 ms: 10000 ms gives 100 and 4550 ms gives 45.
                    int progress = (int) ((millisUntilFinished / 100) );
                    progressBar.setProgress(progress);
                    // Saved on every tick so a later start() continues from here.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // pito
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(Clase13ActivityEntreno3.this.getApplicationContext());
                }
                //voz
                if (sharedPref.getBoolean("voz",true)) {
                    String phrase = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(phrase);
                }

                // Sets the bar to zero so it ends empty, whatever value the last tick left.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno3.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to MainActivity1 happen without a
                // transition.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so going back from MainActivity1 cannot return here.
                finishAffinity();
            }
        }.start();
        // Queued right after the timer starts, under the same voz setting.
        if (sharedPref.getBoolean("voz",true)) {
            String phrase = getResources().getString(R.string.start2);
            ttsManager.initQueue(phrase);}
    }


    /**
     * Replaces the default back behaviour in the same way as the close button. It stops any
     * countdown, finishes this screen and opens ClaseB_13Activity.
     */
    public void onBackPressed() {
        isCanceled=true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }
    // Dialog MENU
    public class DialogMenu {
        /**
         * Builds a title-less, cancelable dialog with a transparent window background from the
         * menu layout, wires its three buttons and shows it at once. The dialog is held only by
         * this constructor's local variable and its listeners.
         */
        DialogMenu(Context context){
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView imageButtonClose=(ImageView)dialog.findViewById(R.id.buttonCerrar);
            final Button buttonPro=(Button)dialog.findViewById(R.id.buttonPro);
            final Button buttonOtherApps=(Button)dialog.findViewById(R.id.buttonOtherApps);

            imageButtonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Opens a store page through ACTION_VIEW, leaving the choice of handling app to the
            // system. The dialog is not dismissed.
            buttonPro.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }});

            // Other apps
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also opens a store page by ACTION_VIEW, and the dialog again stays open
                    // behind it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            dialog.show();

        }}

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before it is built.
        com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
                                        public void onAdLoaded() {
                                        }

                                        public void onAdClosed() {
                                        }
                                    }
        );
    }
    @Override
    public void onResume() {

        super.onResume();
        // The AdView is forwarded the activity's lifecycle. The null check skips this when the
        // banner view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner together with the activity.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner after the activity's own teardown has run.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
