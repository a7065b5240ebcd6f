/*
 * Shows a fixed workout screen of eight exercises, each with a title, a looping GIF read from
 * assets and a "35" seconds label, and runs a ten-second countdown that then opens MainActivity1.
 * The start and pause icons share the isPaused, isCanceled and timeRemaining fields with the
 * CountDownTimer built in start(): each tick checks both flags and cancels itself once either is
 * set, leaving timeRemaining at the last value shown so the next start() resumes from there.
 * Tapping an exercise row, the close icon or back also raises the flags, so a running countdown
 * stops on its next tick. Voice and whistle cues depend on the "voz" and "pito" preferences, both
 * on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase12ActivityEntreno5 extends AppCompatActivity {

    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised near the end of onCreate, before any click handler can run and queue
     * speech through it.
     */
    private TTSManager ttsManager = null;

    /**
     * Both flags are read only inside onTick; setting either one does not stop the timer at once,
     * it makes the next tick cancel it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10000 (ten seconds). Each running tick
     * overwrites it, so after a pause it holds the resume point that start() passes to the next
     * timer.
     */
    private long timeRemaining = 10000;
    /**
     * At most one timer is meant to be live; start() cancels the previous one before building a
     * new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Assigned in onCreate before the listeners that read it can fire. Every handler reads its
     * preference at the moment of use, so changes made in the settings screen take effect on the
     * next cue.
     */
    private SharedPreferences sharedPref;

    /**
     * Passed to the ad request builder as a test device so this device is treated as a test device
     * for the ads library.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);


        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas5);

        ((TextView) findViewById(R.id.desc)).setText(R.string.dia7);

        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_1);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_8);

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m1_4);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m1_7);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m1_10);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m1_11);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m8_1);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m8_14);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m8_5);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m8_2);


        // Each of these blocks reads the whole GIF asset into a byte array and starts its
        // animation; if the asset cannot be read, the IOException is swallowed and only that view
        // stays without animation while the rest still load.
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] bytes01 = IOUtils.toByteArray(getAssets().open("barra_m1_4.gif"));
            gif01.setBytes(bytes01);
            gif01.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes02 = IOUtils.toByteArray(getAssets().open("barra_m1_7.gif"));
            gif02.setBytes(bytes02);
            gif02.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes03 = IOUtils.toByteArray(getAssets().open("barra_m1_10.gif"));
            gif03.setBytes(bytes03);
            gif03.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes04 = IOUtils.toByteArray(getAssets().open("barra_m1_11.gif"));
            gif04.setBytes(bytes04);
            gif04.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes05 = IOUtils.toByteArray(getAssets().open("barra_m8_1.gif"));
            gif05.setBytes(bytes05);
            gif05.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes06 = IOUtils.toByteArray(getAssets().open("barra_m8_14.gif"));
            gif06.setBytes(bytes06);
            gif06.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes07 = IOUtils.toByteArray(getAssets().open("barra_m8_5.gif"));
            gif07.setBytes(bytes07);
            gif07.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes08 = IOUtils.toByteArray(getAssets().open("barra_m8_2.gif"));
            gif08.setBytes(bytes08);
            gif08.startAnimation();
        } catch (IOException ex) {

        }

        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        // One clickable row per exercise; the order 01 to 08 matches the text, GIF and seconds
        // views set above.
        final LinearLayout layoutEjer01 = ((LinearLayout) findViewById(R.id.layoutEjer01));
        final LinearLayout layoutEjer02 = ((LinearLayout) findViewById(R.id.layoutEjer02));
        final LinearLayout layoutEjer03 = ((LinearLayout) findViewById(R.id.layoutEjer03));
        final LinearLayout layoutEjer04 = ((LinearLayout) findViewById(R.id.layoutEjer04));
        final LinearLayout layoutEjer05 = ((LinearLayout) findViewById(R.id.layoutEjer05));
        final LinearLayout layoutEjer06 = ((LinearLayout) findViewById(R.id.layoutEjer06));
        final LinearLayout layoutEjer07 = ((LinearLayout) findViewById(R.id.layoutEjer07));
        final LinearLayout layoutEjer08 = ((LinearLayout) findViewById(R.id.layoutEjer08));

        // Titles and descriptions are resolved once here and declared final because the anonymous
        // click listeners below capture them.
        final String titu01 = getString(R.string.barra_m1_4);
        final String des01 = getString(R.string.Desc_barra_m1_4);

        final String titu02 = getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);

        final String titu03 = getString(R.string.barra_m1_10);
        final String des03 = getString(R.string.Desc_barra_m1_10);

        final String titu04 = getString(R.string.barra_m1_11);
        final String des04 = getString(R.string.Desc_barra_m1_11);

        final String titu05 = getString(R.string.barra_m8_1);
        final String des05 = getString(R.string.Desc_barra_m8_1);

        final String titu06 = getString(R.string.barra_m8_14);
        final String des06 = getString(R.string.Desc_barra_m8_14);

        final String titu07 = getString(R.string.barra_m8_5);
        final String des07 = getString(R.string.Desc_barra_m8_5);

        final String titu08 = getString(R.string.barra_m8_2);
        final String des08 = getString(R.string.Desc_barra_m8_2);

        // Every row listener follows the same pattern: raise both flags so a running countdown
        // cancels itself instead of ticking while the detail screen is open, then pass the title,
        // description, GIF asset file name and a video identifier to DetailActivityClases.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coming back and tapping the start icon calls start(), which clears both flags
                // and resumes from timeRemaining.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m1_4.gif");
                intent.putExtra("video", "8MSIKTs9b24");
                startActivity(intent);

            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m1_7.gif");
                intent.putExtra("video", "ECw9noQZVXE");
                startActivity(intent);

            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m1_10.gif");
                intent.putExtra("video", "yeTtpNDL0k8");
                startActivity(intent);

            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m1_11.gif");
                intent.putExtra("video", "QUvr8_RHHno");
                startActivity(intent);

            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m8_1.gif");
                intent.putExtra("video", "EM6dZSEsgFk");
                startActivity(intent);

            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m8_14.gif");
                intent.putExtra("video", "bvY1J1KyBLQ");
                startActivity(intent);

            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m8_5.gif");
                intent.putExtra("video", "1mcKbZd7SlA");
                startActivity(intent);

            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno5.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m8_2.gif");
                intent.putExtra("video", "ePEQpEVbALU");
                startActivity(intent);

            }
        });

        // The banner must be assigned before setUpBottomBanner() and before the lifecycle methods
        // below use it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite end to its
        // default direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The start prompt stays visible until the first running tick clears it.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled stops any countdown still ticking after this activity
                // finishes; the list screen is then opened again.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_12Activity.class));

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only isPaused is set here, which is enough for the next tick to cancel the timer
                // while the share chooser is open; the shared text is a plain-text store link.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ((ImageView) findViewById(R.id.buttonMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The DialogMenu constructor builds and shows the dialog itself, so the object
                // does not need to be kept.
                new DialogMenu(Clase12ActivityEntreno5.this);

            }
        });

        ((ImageView) findViewById(R.id.buttonEditar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings screen without touching the flags, so a running countdown
                // keeps going meanwhile.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Serves both first start and resume, since start() always begins from
                // timeRemaining.
                start();

            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spoken pause cue is optional, but the pause itself below always happens.
                boolean prefVoz = sharedPref.getBoolean("voz", true);
                if (prefVoz) {

                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);

                }
                // The actual stop happens in onTick, which cancels the timer on its next 100 ms
                // tick and keeps timeRemaining unchanged.
                isPaused = true;

            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Clears both flags, replaces any existing timer with a new one that runs for timeRemaining
     * milliseconds, then speaks the start cue if voice is on. Calling it again after a pause
     * continues the countdown rather than restarting the full ten seconds.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // Without this cancel, two timers could both tick and write timeRemaining and the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms, which matches the progress scale below of one step per 100 ms.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: with 7350 ms left, the label shows 7350 / 1000 = "7" and the
                // progress is 7350 / 100 = 73.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Stored only while running, so a paused or cancelled tick never overwrites
                    // the resume point.
                    timeRemaining = millisUntilFinished;
                } else {
                    // remaining time is kept so the countdown can be resumed later
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Runs when the countdown reaches zero without having been cancelled by the flag
                // check.
                boolean prefPito = sharedPref.getBoolean("pito", true);

                if (prefPito) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean prefVoz = sharedPref.getBoolean("voz", true);

                if (prefVoz) {

                    // Speaks the title of the first exercise listed (text01), the same string
                    // resource used for that row.
                    String str = getResources().getString(R.string.barra_m1_4);
                    ttsManager.initQueue(str);
                }

                // Resets the bar before leaving so it does not show the last tick's value.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase12ActivityEntreno5.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 for both animations switches off the transition between the two
                // screens.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from MainActivity1 does not return here.
                finishAffinity();
            }
        }.start();

        // Placed after the timer starts, so the start cue is spoken on every call, including
        // resumes after a pause.
        boolean prefVoz = sharedPref.getBoolean("voz", true);

        if (prefVoz) {

            String str = getResources().getString(R.string.start2);
            ttsManager.initQueue(str);
        }
    }

    @Override
    public void onBackPressed() {

        // Same as the close icon: stop any running countdown, finish, and open the list screen
        // again instead of plain back navigation.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_12Activity.class));
    }



    /**
     * Builds an ad request that flags DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks have empty bodies.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Forwards the activity lifecycle to the banner; the null check covers the case where onCreate
     * did not reach the banner assignment.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is not in the foreground; the countdown is not paused
     * here.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * A non-static inner class, so its listeners can call the outer activity's startActivity
     * directly.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // The title bar is removed and the background made transparent so only the custom
            // layout's own shape is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The close, pro and other-apps views looked up below must exist in this layout, or
            // setting their listeners throws a NullPointerException.
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing the dialog only dismisses it; it does not change the countdown
                    // flags.
                    dialog.dismiss();

                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens a store page with ACTION_VIEW, letting whichever installed app handles
                    // that link show it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);

                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same as above for a different store page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });

            // The dialog is shown right away from the constructor; setCancelable(true) lets back
            // or an outside tap dismiss it too.
            dialog.show();
        }
    }
}
