/*
 * Shows a portrait screen listing four exercises, each with a title, an animated GIF loaded from
 * assets and a fixed 35-second label; tapping a row opens DetailActivityClases with that
 * exercise's extras. The continue button starts a 10-second countdown, and the pause button, share
 * button, exercise rows, close button and back all stop it. Those handlers only set the shared
 * isPaused and isCanceled flags, and the timer's tick callback acts on them, while timeRemaining
 * carries the time left across start() calls. When the countdown ends, optional whistle and voice
 * cues play and MainActivity1 replaces this screen. A bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase6ActivityNivel_1 extends AppCompatActivity {

    // Ads
    private AdView mBottomBanner;
    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";

    // Tipos de sonido
    private SharedPreferences sharedPref;

    // Contador
    private TextView textView, textView2;

    /**
     * Rotated 180 degrees in onCreate, so it fills from the opposite end; its progress is the
     * milliseconds left divided by 100.
     */
    private ProgressBar progressBar;
    /**
     * Created and initialised in onCreate; the start, pause and finish cues are queued on it only
     * while the "voz" preference is true, which is also its default.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by the pause button, the share button and the exercise rows; the timer checks it on each
     * tick and cancels itself once it is true, and start() clears it.
     */
    private boolean isPaused = false;
    /**
     * Like isPaused, it stops the running timer at its next tick; it is set when leaving through
     * close, back or an exercise row.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left in the countdown, starting at 10 seconds; each tick overwrites it, so a
     * pause followed by start() resumes from the last tick instead of from 10000.
     */
    private long timeRemaining = 10000;
    /**
     * Only the most recent timer is kept, so start() can cancel it before creating another.
     */
    private CountDownTimer mainTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        setContentView(R.layout.activity_clase_weider);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_06);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.TipoRutina1);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.Desc_TipoRutina1);

        TextView titulo01 = (TextView) findViewById(R.id.text01);
        titulo01.setText(R.string.barra_m9_1);

        TextView titulo02 = (TextView) findViewById(R.id.text02);
        titulo02.setText(R.string.barra_m9_4);

        TextView titulo03 = (TextView) findViewById(R.id.text03);
        titulo03.setText(R.string.barra_m9_7);

        TextView titulo04 = (TextView) findViewById(R.id.text04);
        titulo04.setText(R.string.barra_m9_8);

        // Each GIF is read whole from the app's assets into a byte array and handed to the view
        // before its animation starts; if opening or reading throws IOException, that view stays
        // without an image and setup goes on with the next one.
        GifImageView gitImgView01 = (GifImageView) findViewById(R.id.gif01);

        InputStream inputStream01 = null;
        try {
            inputStream01 = getAssets().open("barra_m9_1.gif");

            gitImgView01.setBytes(IOUtils.toByteArray(inputStream01));
            gitImgView01.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView02 = (GifImageView) findViewById(R.id.gif02);

        InputStream inputStream02 = null;
        try {
            inputStream02 = getAssets().open("barra_m9_4.gif");

            gitImgView02.setBytes(IOUtils.toByteArray(inputStream02));
            gitImgView02.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView03 = (GifImageView) findViewById(R.id.gif03);

        InputStream inputStream03 = null;
        try {
            inputStream03 = getAssets().open("barra_m9_7.gif");

            gitImgView03.setBytes(IOUtils.toByteArray(inputStream03));
            gitImgView03.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView04 = (GifImageView) findViewById(R.id.gif04);

        InputStream inputStream04 = null;
        try {
            inputStream04 = getAssets().open("barra_m9_8.gif");

            gitImgView04.setBytes(IOUtils.toByteArray(inputStream04));
            gitImgView04.startAnimation();
        } catch (IOException e) {

        }


        // These labels are fixed text, not derived from the countdown; every exercise shows 35.
        TextView secs01 = (TextView) findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = (TextView) findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView) findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView) findViewById(R.id.secs04);
        secs04.setText("35");



        //Lista Ejercicios


        LinearLayout ejer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout ejer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout ejer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout ejer04 = (LinearLayout) findViewById(R.id.layoutEjer04);


        // Titles and descriptions are resolved once here and captured by the row listeners, which
        // pass them on as extras.
        final String titu01 = getString(R.string.barra_m9_1);
        final String des01 = getString(R.string.Desc_barra_m9_1);

        final String titu02 = getString(R.string.barra_m9_4);
        final String des02 = getString(R.string.Desc_barra_m9_4);

        final String titu03 = getString(R.string.barra_m9_7);
        final String des03 = getString(R.string.Desc_barra_m9_7);

        final String titu04 = getString(R.string.barra_m9_8);
        final String des04 = getString(R.string.Desc_barra_m9_8);


        // Setting both flags before opening the detail screen makes the next tick cancel the
        // countdown, so onFinish cannot start the workout while the details are shown; the extras
        // carry the title, description, GIF asset name and a video id.
        ejer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                Intent intent = new Intent(Clase6ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m9_1.gif");
                intent.putExtra("video", "BcYNMC6P5To");
                startActivity(intent);


            }
        });
        ejer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                Intent intent = new Intent(Clase6ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m9_4.gif");
                intent.putExtra("video", "qIvyeeHmMRQ");
                startActivity(intent);


            }
        });
        ejer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                Intent intent = new Intent(Clase6ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m9_7.gif");
                intent.putExtra("video", "SMvzBHcu_UI");
                startActivity(intent);


            }
        });
        ejer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                Intent intent = new Intent(Clase6ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m9_8.gif");
                intent.putExtra("video", "ZKWJK4TNk4k");
                startActivity(intent);


            }
        });


        // ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        textView2 = (TextView) findViewById(R.id.timer2);
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        ttsManager.init(Clase6ActivityNivel_1.this);


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagging cancel first stops a running countdown at its next tick, so its
                // onFinish cannot start the workout after this screen is gone; then the routine
                // list is opened.
                isCanceled = true;
                finish();
                Intent i = new Intent(getApplicationContext(), RutinasActivity.class);
                startActivity(i);
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing before the chooser opens halts the countdown at its next tick, and it
                // stays paused until the continue button calls start() again.
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The DialogMenu constructor builds and shows the menu itself, so the reference is
                // not needed afterwards.
                final DialogMenu dialogMenu = new DialogMenu(Clase6ActivityNivel_1.this);


            }
        });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "voz" and "pito" flags are read from the default shared preferences each
                // time a cue is about to play, so any change to them takes effect at the next cue.
                Intent j = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(j);
            }
        });


        // SONIDOS
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();

            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause cue is spoken when "voz" is true or unset; the flag then stops the
                // timer at its next tick while timeRemaining keeps the time left.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;

            }
        });


        // Passes the launching intent to onNewIntent; this class does not override that method, so
        // only the inherited handling runs.
        onNewIntent(getIntent());


    }


    // TEMPORARIZADOR

    private void start() {
        // Both flags must be cleared first, because a timer created while either is true would
        // cancel itself on its first tick.
        isPaused = false;
        isCanceled = false;
        // A new timer is created on every call; the previous one is cancelled first, so only
        // one runs.
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        mainTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Pause and cancel take effect only here, inside a tick, so the timer runs until
                // its next tick after a flag is set.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Worked example: with 3540 ms left the label shows 3 (whole seconds,
                    // truncated) and the progress is 35; a fresh 10-second run starts near 10 and
                    // 100.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // update the timeRemaining
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // The whistle plays and the spoken cue is queued when their preference is true or
                // absent, since both default to true.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String missionDetail = getResources().getString(R.string.barra_m9_1);
                    ttsManager.initQueue(missionDetail);
                }
                progressBar.setProgress(0);

                // Starts the workout screen with no transition animation; finishAffinity then
                // finishes this activity and the ones below it in the task that share its
                // affinity.
                Intent i =new Intent(Clase6ActivityNivel_1.this, MainActivity1.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();
        // The start cue is queued right after the timer starts, so it plays while the countdown is
        // already running.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }


    /**
     * Back does not call super: like the close button, it flags cancel, finishes this screen and
     * opens the routine list.
     */
    @Override
    public void onBackPressed() {

        isCanceled = true;
        finish();
        Intent i = new Intent(this, RutinasActivity.class);
        startActivity(i);
    }


    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener's callbacks do nothing.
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
     * The banner is resumed, paused and destroyed in step with the activity, and the null checks
     * cover a layout that lacks the banner view.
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
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    // DIALOG MENU

    public class DialogMenu {


        /**
         * Builds and shows the menu dialog in its constructor with the same titleless, transparent
         * setup as the other dialogs. The close icon dismisses it, and the two buttons open store
         * pages through ACTION_VIEW intents started from the enclosing activity.
         */
        DialogMenu(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button pro = dialog.findViewById(R.id.buttonPro);
            Button apps = dialog.findViewById(R.id.buttonOtherApps);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            pro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {


                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);

                }
            });


            apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent b = new Intent(Intent.ACTION_VIEW);
                    b.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(b);
                }
            });

            dialog.show();


        }
    }


}
