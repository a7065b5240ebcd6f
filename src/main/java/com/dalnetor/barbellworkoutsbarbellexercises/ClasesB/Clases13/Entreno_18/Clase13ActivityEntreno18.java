/*
 * Shows one barbell workout day as eight exercise rows, each with a title, an animated GIF read
 * from assets and a seconds label, plus a countdown bar, an ad banner and spoken cues. Tapping a
 * row, Share or Pause sets the shared isPaused/isCanceled flags, and the running timer cancels
 * itself on its next tick when it sees them. start() builds a fresh helper CountDownTimer from
 * timeRemaining, so a later start resumes where the last active tick left off. When the countdown
 * reaches its end, onFinish plays the enabled cues and replaces this screen with MainActivity1.
 * Voice and whistle switches are read from default SharedPreferences each time they are needed.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every listener and the anonymous timer run on the main thread and share the fields below, so the
 * flags and timeRemaining need no locking.
 */
public class Clase13ActivityEntreno18 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so the device with this id receives test ads
     * rather than live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate before any listener can call initQueue on it; each
     * spoken cue goes through this one instance.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by Pause, Share and every exercise row; the timer checks it on each tick and cancels
     * itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen or opening an exercise detail; it stops the countdown in the
     * same way as isPaused.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left, starting at 10000 (10 s). Each active tick overwrites it, and start()
     * passes it to the next timer, so pausing at 6400 ms and tapping continue restarts the
     * countdown from 6400 ms.
     */
    private long timeRemaining = 10000;
    /**
     * At most one live instance: start() cancels the previous one before assigning a new one.
     */
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //Vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout's ids (titulo, desc, text01..08, gif01..08, secs01..08, layoutEjer01..08) are
        // the ones filled in below; a missing id would make findViewById return null and the calls
        // after it throw.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(R.string.rutinas18);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia29);

        TextView musculo1 = (TextView) findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_12);

        TextView musculo2 = (TextView) findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_5);

        // Each textNN label gets the same string resource as the matching titu NN value used for
        // the detail screen, so the row title and the detail title match.
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);
        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_18);
        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_18);
        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_19);
        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_12);

        // Each GIF is read whole into a byte array and handed to GifImageView before animating. An
        // IOException is caught per asset, so a missing file leaves only that view blank and the
        // rest of onCreate still runs.
        GifImageView gifImageView01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_18.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_18.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_19.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_12.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        // Fixed labels shown beside each exercise; the countdown below is driven by timeRemaining,
        // not by these values.
        TextView text001 = (TextView) findViewById(R.id.secs01);
        text001.setText("35");
        TextView text002 = (TextView) findViewById(R.id.secs02);
        text002.setText("35");
        TextView text003 = (TextView) findViewById(R.id.secs03);
        text003.setText("35");
        TextView text004 = (TextView) findViewById(R.id.secs04);
        text004.setText("35");
        TextView text005 = (TextView) findViewById(R.id.secs05);
        text005.setText("35");
        TextView text006 = (TextView) findViewById(R.id.secs06);
        text006.setText("35");
        TextView text007 = (TextView) findViewById(R.id.secs07);
        text007.setText("35");
        TextView text008 = (TextView) findViewById(R.id.secs08);
        text008.setText("35");

        // Each whole row is the tap target that opens the exercise detail.
        LinearLayout layout01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layout02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layout03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layout04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layout05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layout06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layout07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layout08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Resolved once here and declared final so the anonymous click listeners below can capture
        // them.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);
        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);
        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);
        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);
        final String titu05 = getString(R.string.barra_m3_18);
        final String des05 = getString(R.string.Desc_barra_m3_18);
        final String titu06 = getString(R.string.barra_m3_18);
        final String des06 = getString(R.string.Desc_barra_m3_18);
        final String titu07 = getString(R.string.barra_m3_19);
        final String des07 = getString(R.string.Desc_barra_m3_19);
        final String titu08 = getString(R.string.barra_m3_12);
        final String des08 = getString(R.string.Desc_barra_m3_12);

        // All eight row listeners follow one pattern: stop the countdown, then open
        // DetailActivityClases with the row's title, description, GIF asset name and video id as
        // extras.
        layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so a running timer cancels itself on its next tick instead of
                // finishing while the detail screen is open.
                isPaused = true;
                isCanceled = true;

                // The "gif" extra is the same asset name loaded into this row's GifImageView
                // above, so the detail screen can show the same animation.
                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });
        layout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });
        layout03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });
        layout04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });
        layout05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_18.gif");
                intent.putExtra("video", "OG1K_3Lls78");
                startActivity(intent);
            }
        });
        layout06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_18.gif");
                intent.putExtra("video", "OG1K_3Lls78");
                startActivity(intent);
            }
        });
        layout07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_19.gif");
                intent.putExtra("video", "y5LfrMt0UP0");
                startActivity(intent);
            }
        });
        layout08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_12.gif");
                intent.putExtra("video", "mIqi3sd2oDY");
                startActivity(intent);
            }
        });


        // setUpBottomBanner needs mBottomBanner assigned first, since it calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite side.
        progressBar.setRotation(180); // 180 degree rotation
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);

        // The start prompt stays until the first active tick clears textView2.
        textView2.setText(R.string.start);//al aperturar Activity

        // init gets this Activity as its context; initQueue is later called on the same object by
        // Pause, start() and onFinish.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Close and the back key do the same thing: cancel the countdown, finish this screen and
        // open ClaseB_13Activity.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without this flag a running countdown would keep ticking after the screen closes
                // and could reach onFinish, opening MainActivity1 on top of the list screen.
                isCanceled = true;

                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only pauses; isCanceled stays false, and timeRemaining keeps the last tick's
                // value for a later continue.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Plain-text type with a chooser lets the user pick any app that accepts shared
                // text.
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is what opens the menu.
                DialogMenu dialogMenu = new DialogMenu(Clase13ActivityEntreno18.this);

            }
        });
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings screen; the "voz" and "pito" flags below are read again on
                // each use, so saved changes apply without reopening this screen.
                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);
            }
        });
        // Assigned after the listeners that read it are registered; that works because they only
        // run on a click, after onCreate has returned.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue and first start are the same action; start() resumes from whatever
                // timeRemaining holds.
                start();
            }
        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The voice cue defaults to on when the "voz" key has never been saved.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                // The pause cue is spoken before the flag is set; the timer then stops on its next
                // tick.
                isPaused = true;
            }
        });

        // Hands the launch intent to onNewIntent, which this class does not override.
        Intent intent = getIntent();
        onNewIntent(intent);
    }

    /**
     * Starts or resumes the countdown from timeRemaining, then speaks the start cue if voice is
     * enabled. Each call replaces the timer, so tapping continue repeatedly never leaves two
     * timers ticking.
     */
    private void start() {

        // Both flags are cleared before the new timer starts; otherwise its first tick would
        // cancel it at once. The previous timer is cancelled first, so only one runs.
        isPaused = false;
        isCanceled = false;

        if (timer != null) {
            timer.cancel();
        }
        // Built from the current timeRemaining with a 100 interval, so the first run lasts 10000
        // ms and a resumed run lasts only what was left.
        timer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A paused or canceled timer stops itself on its next tick, up to 100 ms after the
                // flag is set.
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Whole seconds by integer division: at 7350 ms left the label reads "7", and
                    // at 999 ms it reads "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // One progress step per 100 ms: 10000 ms gives 100, 7350 ms gives 73, and the
                    // bar is set to 0 in onFinish.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);

                    // Updated only on active ticks, so a pause or cancel keeps the value from the
                    // last tick that ran.
                    timeRemaining = millisUntilFinished;

                }
            }

            // Reached only when the countdown runs out without a cancel; it plays the cues, then
            // replaces the whole task with the workout screen.
            @Override
            public void onFinish() {

                // Whistle defaults to on when "pito" has never been saved.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    // Announces the first exercise's name, the same string shown in text01.
                    String message = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(message);
                }
                progressBar.setProgress(0);

                // Opened before finishAffinity, so MainActivity1 remains as the visible screen.
                Intent intent = new Intent(Clase13ActivityEntreno18.this, MainActivity1.class);
                startActivity(intent);
                // Zero enter and exit animations make the switch to MainActivity1 instant.
                overridePendingTransition(0, 0);
                // Finishes this activity and the ones below it with the same affinity, so back
                // from MainActivity1 does not return here.
                finishAffinity();
            }
        };
        timer.start();

        // Spoken on every start, including resumes after a pause.
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String message = getResources().getString(R.string.start2);
            ttsManager.initQueue(message);
        }

    }

    /**
     * Same path as the close button: cancel the countdown so it cannot reach onFinish, then go to
     * ClaseB_13Activity instead of the default back navigation.
     */
    @Override
    public void onBackPressed() {

        isCanceled = true;

        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * Builds one ad request tagged with DEVICE_ID and loads it into the bottom banner; called once
     * from onCreate.
     */
    private void setUpBottomBanner() {
        // request ads with the test device registered
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd, and both callbacks are empty, so load and close events
        // change nothing here.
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
     * The banner is paused, resumed and destroyed with the activity; the null check covers a
     * lifecycle call that arrives before onCreate assigned it.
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

    /**
     * Inner (non-static) class so its listeners can call the outer activity's startActivity.
     */
    public class DialogMenu{

        /**
         * Builds and shows the menu in the constructor; the Dialog lives on after the constructor
         * returns until it is dismissed or cancelled.
         */
        DialogMenu(Context contexto){;
            final Dialog dialog = new Dialog(contexto);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable lets the back key close the menu as well as the close button.
            dialog.setCancelable(true);
            // A transparent window background leaves only the shapes drawn by cuadro_dialogo_menu
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            // These views come from the dialog's own content, so the lookups must follow
            // setContentView.
            ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            final Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // ACTION_VIEW with a web address lets the system pick a handler, usually the store app
            // or a browser, to show the paid version's listing.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            // Same ACTION_VIEW path, opening the developer's listing page.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });

            // Shown last, after every listener is attached, so no tap can reach a button without
            // its handler.
            dialog.show();
        }
    }
}
