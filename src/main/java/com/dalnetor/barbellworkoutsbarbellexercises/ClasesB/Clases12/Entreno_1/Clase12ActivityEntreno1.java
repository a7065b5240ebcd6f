/*
 * Shows one barbell workout day of eight exercises, each with a title, an animated GIF, a fixed
 * "35" label and a tappable row that opens a detail screen, and runs a ten-second lead-in
 * countdown before moving on to MainActivity1. onCreate fills the views and wires every button.
 * start() builds a timer from timeRemaining, and each tick both redraws the display and checks the
 * isPaused and isCanceled flags, which the row, share, pause, close and back handlers set to stop
 * it. When the countdown completes, the screen may whistle and speak, then starts MainActivity1
 * and finishes this task's activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one workout day; the countdown state below is shared between the click handlers and
 * the timer callbacks, all of which run on the main thread.
 */
public class Clase12ActivityEntreno1 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Stays null until onCreate calls init; the pause handler and the timer callbacks queue speech
     * through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the row, share and pause handlers and cleared only by start(); any tick that sees it
     * set cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the row, close and back handlers; like isPaused, it is only read in onTick, so the
     * timer stops at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the countdown, starting at 10000; each running tick overwrites it, so a
     * later start() resumes from where the last tick left off instead of restarting from ten
     * seconds.
     */
    private long timeRemaining = 10000;
    /**
     * At most one timer is kept; start() cancels the previous one before building a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * The default preferences, read for the "voz" (speech) and "pito" (whistle) switches, each
     * treated as on when unset.
     */
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    // Dispositivo de pruebas para los anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Solo en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must contain every id looked up below; a missing id makes findViewById return
        // null and the following call throw.
        setContentView(R.layout.activity_clase_weider_dos_musculos);


        //region Aqui mostramos la imagen en el header

        ImageView imageHeader = findViewById(R.id.image);
        imageHeader.setImageResource(R.drawable.clases_b_12);

        //endregion

        //region Aqui mostramos todos los datos de la clase

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas1);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia1);

        TextView text_1 = findViewById(R.id.musculo_1);
        text_1.setText(R.string.musculo_1);

        TextView text_2 = findViewById(R.id.musculo_2);
        text_2.setText(R.string.musculo_8);

        TextView text01 = findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_1);

        TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);

        TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);

        TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);

        TextView text05 = findViewById(R.id.text05);
        text05.setText(R.string.barra_m8_3);

        TextView text06 = findViewById(R.id.text06);
        text06.setText(R.string.barra_m8_7);

        TextView text07 = findViewById(R.id.text07);
        text07.setText(R.string.barra_m8_10);

        TextView text08 = findViewById(R.id.text08);
        text08.setText(R.string.barra_m8_8);

        //endregion

        //region Aqui mostramos todos los gif de la clase

        GifImageView img1 = findViewById(R.id.gif01);
        // Each GIF is read whole from the assets into a byte array and handed to the view; if the
        // asset can't be read, the IOException is swallowed and that view just stays empty while
        // the rest of the screen still loads.
        try {
            InputStream inputStream = getAssets().open("barra_m1_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img1.setBytes(bytes);
            img1.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img2 = findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m1_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img2.setBytes(bytes);
            img2.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img3 = findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m1_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img3.setBytes(bytes);
            img3.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img4 = findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m1_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img4.setBytes(bytes);
            img4.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img5 = findViewById(R.id.gif05);
        try {
            InputStream inputStream = getAssets().open("barra_m8_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img5.setBytes(bytes);
            img5.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img6 = findViewById(R.id.gif06);
        try {
            InputStream inputStream = getAssets().open("barra_m8_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img6.setBytes(bytes);
            img6.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img7 = findViewById(R.id.gif07);
        try {
            InputStream inputStream = getAssets().open("barra_m8_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img7.setBytes(bytes);
            img7.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView img8 = findViewById(R.id.gif08);
        try {
            InputStream inputStream = getAssets().open("barra_m8_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            img8.setBytes(bytes);
            img8.startAnimation();

        } catch (IOException ex) {
        }

        //endregion

        //region Aqui mostramos todas las Secuencias de la clase

        TextView secs01 = findViewById(R.id.secs01);
        // The per-exercise figures are fixed text, the same "35" for all eight rows, not derived
        // from any data.
        secs01.setText("35");

        TextView secs02 = findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = findViewById(R.id.secs08);
        secs08.setText("35");

        //endregion

        //region Aqui cargamos TODOS LOS LISTENER

        LinearLayout layoutEjer01 = (LinearLayout) this.findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) this.findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) this.findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) this.findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) this.findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) this.findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) this.findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) this.findViewById(R.id.layoutEjer08);

        //region Aqui cargamos los textos de los Ejercicios

        final String titu01 = getString(R.string.barra_m1_1);
        final String des01 = getString(R.string.Desc_barra_m1_1);
        final String titu02 = getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);
        final String titu03 = getString(R.string.barra_m1_5);
        final String des03 = getString(R.string.Desc_barra_m1_5);
        final String titu04 = getString(R.string.barra_m1_8);
        final String des04 = getString(R.string.Desc_barra_m1_8);
        final String titu05 = getString(R.string.barra_m8_3);
        final String des05 = getString(R.string.Desc_barra_m8_3);
        final String titu06 = getString(R.string.barra_m8_7);
        final String des06 = getString(R.string.Desc_barra_m8_7);
        final String titu07 = getString(R.string.barra_m8_10);
        final String des07 = getString(R.string.Desc_barra_m8_10);
        final String titu08 = getString(R.string.barra_m8_8);
        final String des08 = getString(R.string.Desc_barra_m8_8);

        //endregion

        //region LISTENER 1

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the lead-in countdown before leaving for the detail screen: the flags take
                // effect at the timer's next tick, which calls cancel, while timeRemaining keeps
                // the last value, so pressing continue later resumes instead of restarting.
                isPaused = true;
                isCanceled = true;

                // The detail screen gets the exercise title, description, GIF asset name and a
                // video id under the keys "titulo", "desc", "gif" and "video"; the same four keys
                // are used by all eight listeners.
                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu01);
                intent1.putExtra("desc", des01);
                intent1.putExtra("gif", "barra_m1_1.gif");
                //video de YouTube
                intent1.putExtra("video","0O0t3Ajkv4A");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 2

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the first row: stop the countdown, then open the detail screen
                // with this row's texts and GIF.
                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu02);
                intent1.putExtra("desc", des02);
                intent1.putExtra("gif", "barra_m1_7.gif");
                //video de YouTube
                intent1.putExtra("video","ECw9noQZVXE");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 3

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu03);
                intent1.putExtra("desc", des03);
                intent1.putExtra("gif", "barra_m1_5.gif");
                //video de YouTube
                intent1.putExtra("video","hkuK253k2YA");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 4

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu04);
                intent1.putExtra("desc", des04);
                intent1.putExtra("gif", "barra_m1_8.gif");
                //video de YouTube
                intent1.putExtra("video","X7-hLipTyZY");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 5

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu05);
                intent1.putExtra("desc", des05);
                intent1.putExtra("gif", "barra_m8_3.gif");
                //video de YouTube
                intent1.putExtra("video","TuJr1qIi23A");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 6

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu06);
                intent1.putExtra("desc", des06);
                intent1.putExtra("gif", "barra_m8_7.gif");
                //video de YouTube
                intent1.putExtra("video","ArEkpNtyN3k");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 7

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu07);
                intent1.putExtra("desc", des07);
                intent1.putExtra("gif", "barra_m8_10.gif");
                //video de YouTube
                intent1.putExtra("video","rfYorR_LMs4");
                startActivity(intent1);

            }
        });

        //endregion

        //region LISTENER 8

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent1 = new Intent(Clase12ActivityEntreno1.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu08);
                intent1.putExtra("desc", des08);
                intent1.putExtra("gif", "barra_m8_8.gif");
                //video de YouTube
                intent1.putExtra("video","ZtCjsJIunA4");
                startActivity(intent1);

            }
        });

        //endregion

        //endregion

        // Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner loads the ad into that
        // view.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction it fills, so the shrinking progress
        // values set in onTick drain it from the other side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);

        // Shows the start prompt until the first running tick clears this label.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // Speech is set up once per creation of the screen, so the pause, start and finish cues
        // can queue text later.
        ttsManager.init(this);

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled lets a running countdown stop at its next tick instead of
                // firing onFinish and opening MainActivity1 after the user has left; the parent
                // screen is then started explicitly.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_12Activity.class);
                startActivity(intent);
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only pauses the countdown; the chooser is shown over this screen and the
                // continue button resumes from timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sharrinsando = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharrinsando);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Building a DialogMenu shows the menu dialog right away, so no reference needs to
                // be kept.
                new DialogMenu(Clase12ActivityEntreno1.this);

            }
        });

        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplication(),
                        UserSettingsActivity.class));
            }
        });

        // Assigned after the listeners are attached, which is still before any of them can run,
        // because clicks are only handled once onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also used to resume after a pause, since start() picks up from timeRemaining.
                start();
            }
        });

        ImageView button = findViewById(R.id.pausa);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken pause cue is queued before the flag is set; the timer itself stops
                // only at its next tick, up to about 100 ms later.
                boolean vozPausa = sharedPref.getBoolean("voz", true);
                if (vozPausa) {
                    Resources res = getResources();
                    String text = res.getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        // Passes the launching intent through onNewIntent so the same handling runs on first
        // creation as on later deliveries.
        onNewIntent(getIntent());

    }

    /**
     * Starts or resumes the countdown: clears both stop flags, replaces any existing timer with a
     * new one for timeRemaining, and then queues the spoken start cue.
     */
    private void start() {

        isPaused = false;
        isCanceled = false;

        // On the first call this is 10000 ms; after a pause it is the value stored by the last
        // running tick, for example 6400 ms if the pause came with about six and a half seconds
        // left.
        long timeCountInMilliSeconds = timeRemaining;

        // Without this, a second press of continue would leave two timers running, both updating
        // the views and both able to fire onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms, matching the tenths used for the progress value below.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are checked on every tick, so pausing or leaving only needs to set
                // them; while they are set, timeRemaining is no longer updated.
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds: with 9950 ms left it shows 9, and
                    // during the last second it shows 0.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    textView2.setText("");
                    // Progress is measured in tenths of a second: 9950 ms left gives 99, and 150
                    // ms left gives 1.
                    int cnt = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(cnt);
                    // Saved so that start() can resume from this point after a pause.
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken cue follow their own preferences independently, so
                // either, both or neither may play.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito)
                    SoundPool.playWhistle(getApplicationContext());

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    Resources res = getResources();
                    // The spoken text on completion is the first exercise's name string, read from
                    // resources at this moment.
                    String text = res.getString(R.string.barra_m1_1);
                    ttsManager.initQueue(text);
                }

                // The last tick can leave a small value on the bar, so it is zeroed explicitly
                // when the countdown ends.
                progressBar.setProgress(0);

                // Hands over to MainActivity1 with no transition animation, then finishAffinity
                // closes this activity and the ones below it in the task, so back from the next
                // screen does not return here.
                Intent intent = new Intent(Clase12ActivityEntreno1.this,
                        MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();


            }

        }.start();
        // Queued right after the timer starts; speech runs through the TTS manager while the
        // countdown is already ticking.
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            Resources res = getResources();
            String text = res.getString(R.string.start2);
            ttsManager.initQueue(text);
        }

    }

    /**
     * Back behaves like the close button: it flags the countdown to stop at its next tick,
     * finishes this screen and opens the parent class screen.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_12Activity.class);
        startActivity(intent);
    }

    /**
     * Loads one banner ad with a request that marks DEVICE_ID as a test device; the listener's
     * callbacks are left empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has been called; its callbacks do nothing here.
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
     * Forwards the activity lifecycle to the banner; the null check guards the case where the
     * banner field was not assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Inner (non-static) class so its click handlers can call the enclosing activity's
     * startActivity; all the work happens in the constructor.
     */
    public class DialogMenu {

        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // Requesting no title must happen before setContentView, and the transparent
            // background lets the dialog layout draw its own shape.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the store listing of the package named here through ACTION_VIEW, so
                    // the system picks whichever app handles that web address.
                    final String appName = "com.dalnetor.barbellworkoutsbarbellexercisespro";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                            appName));
                    startActivity(intent);

                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Also opens its address through ACTION_VIEW; the dialog stays open behind the
                    // new screen.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    startActivity(intent);
                }
            });

            // Shown at the end of construction, after all three buttons are wired, so no button
            // can be tapped before its handler exists.
            dialog.show();
        }
    }

}
