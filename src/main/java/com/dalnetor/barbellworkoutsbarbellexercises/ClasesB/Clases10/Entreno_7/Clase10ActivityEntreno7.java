/*
 * Shows one workout day of eight exercises and runs a short countdown that leads into the guided
 * workout screen. onCreate fills a shared layout with titles, looping GIFs from assets and
 * per-exercise tap handlers, then wires the toolbar, banner ad, text-to-speech and the resume and
 * pause buttons. start() builds a CountDownTimer from timeRemaining, and the isPaused and
 * isCanceled flags, set by pause, share, exercise taps, close and back, make the next tick cancel
 * it. timeRemaining keeps the last tick's value, so a later start() carries on from there. When
 * the countdown ends it may whistle and speak, depending on the "pito" and "voz" preferences, then
 * opens MainActivity1 and calls finishAffinity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The fields below are shared between onCreate's listeners, the timer callbacks in start() and the
 * lifecycle methods, all on the activity's main thread.
 */
public class Clase10ActivityEntreno7 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the device with this ID
     * is served test ads for the banner request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Assigned in onCreate before setUpBottomBanner runs; the lifecycle overrides forward resume,
     * pause and destroy to it only when it is non-null.
     */
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate; start(), the pause button and onFinish queue spoken
     * text through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, share and exercise-row taps; onTick cancels the running timer once this or
     * isCanceled is true, and only start() clears it.
     */
    private boolean isPaused = false;
    /**
     * Handled the same way as isPaused inside onTick; it is also set by close and back, which
     * leave this screen.
     */
    private boolean isCanceled = false;
    /**
     * Read each time a "voz" or "pito" check runs, so changes made in the settings screen apply at
     * the next check without recreating the activity.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in milliseconds, 10000 at first; onTick overwrites it, so a paused
     * countdown resumes from the last tick instead of starting over.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the current timer so start() can cancel it before building a new one; it stays null
     * until the first start().
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is shared, so every view below is filled in with this day's image, title,
        // muscle labels and exercise names.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas7);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia9);

        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_2);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_9);

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m2_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m2_3);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m2_5);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m2_8);

        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m9_3);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m9_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m9_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m9_8);

        // Each GIF block reads the whole asset into a byte array and hands it to the view; an
        // IOException is swallowed, leaving that view without an animation while the rest of the
        // screen still loads. Each asset name matches the exercise text set in the same position
        // above.
        GifImageView gifImageView01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] bytes01 = IOUtils.toByteArray(getAssets().open("barra_m2_1.gif"));
            gifImageView01.setBytes(bytes01);
            gifImageView01.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes02 = IOUtils.toByteArray(getAssets().open("barra_m2_3.gif"));
            gifImageView02.setBytes(bytes02);
            gifImageView02.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes03 = IOUtils.toByteArray(getAssets().open("barra_m2_5.gif"));
            gifImageView03.setBytes(bytes03);
            gifImageView03.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes04 = IOUtils.toByteArray(getAssets().open("barra_m2_8.gif"));
            gifImageView04.setBytes(bytes04);
            gifImageView04.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes05 = IOUtils.toByteArray(getAssets().open("barra_m9_3.gif"));
            gifImageView05.setBytes(bytes05);
            gifImageView05.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes06 = IOUtils.toByteArray(getAssets().open("barra_m9_7.gif"));
            gifImageView06.setBytes(bytes06);
            gifImageView06.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes07 = IOUtils.toByteArray(getAssets().open("barra_m9_10.gif"));
            gifImageView07.setBytes(bytes07);
            gifImageView07.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes08 = IOUtils.toByteArray(getAssets().open("barra_m9_8.gif"));
            gifImageView08.setBytes(bytes08);
            gifImageView08.startAnimation();
        } catch (IOException ignore) {
        }


        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");

        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        // The eight rows are the tap targets that open each exercise's detail screen.
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);

        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Titles and descriptions are read once here and captured by the anonymous listeners
        // below, so each row always passes the strings of its own exercise.
        String titu01 = getString(R.string.barra_m2_1);
        String des01 = getString(R.string.Desc_barra_m2_1);

        String titu02 = getString(R.string.barra_m2_3);
        String des02 = getString(R.string.Desc_barra_m2_3);

        String titu03 = getString(R.string.barra_m2_5);
        String des03 = getString(R.string.Desc_barra_m2_5);

        String titu04 = getString(R.string.barra_m2_8);
        String des04 = getString(R.string.Desc_barra_m2_8);

        String titu05 = getString(R.string.barra_m9_3);
        String des05 = getString(R.string.Desc_barra_m9_3);

        String titu06 = getString(R.string.barra_m9_7);
        String des06 = getString(R.string.Desc_barra_m9_7);

        String titu07 = getString(R.string.barra_m9_10);
        String des07 = getString(R.string.Desc_barra_m9_10);

        String titu08 = getString(R.string.barra_m9_8);
        String des08 = getString(R.string.Desc_barra_m9_8);


        // The eight row listeners differ only in the captured strings, the GIF asset name and the
        // "video" extra; a new row needs all four kept in step with the text and GIF set above.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are raised so any running countdown is cancelled on its next tick
                // while the detail screen is open; timeRemaining is kept, so the resume button
                // continues from there on return.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m2_1.gif");
                // The "video" value is an opaque identifier forwarded unchanged to
                // DetailActivityClases.
                intent.putExtra("video", "yrEfR4WEiRk");
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m2_3.gif");
                intent.putExtra("video", "HTWaWHZBueY");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m2_5.gif");
                intent.putExtra("video", "2e77cHGVTAk");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m2_8.gif");
                intent.putExtra("video", "4O2HCJJOR-8");
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m9_3.gif");
                intent.putExtra("video", "Hh1lqhK6txM");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m9_7.gif");
                intent.putExtra("video", "SMvzBHcu_UI");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m9_10.gif");
                intent.putExtra("video", "ochDgxyniyw");
                startActivity(intent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m9_8.gif");
                intent.putExtra("video", "ZKWJK4TNk4k");
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The listener set in setUpBottomBanner is attached after loadAd is called.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // This prompt stays until the first tick, which clears textView2.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The TTS helper is initialised with this activity before any initQueue call can happen,
        // since those only come from later taps and timer callbacks.
        ttsManager.init(this);

        ImageView imagenClose = (ImageView) findViewById(R.id.buttonClose);
        imagenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag stops a running countdown so its onFinish cannot open MainActivity1
                // after the user has gone back to the list screen.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
        });

        ImageView imagenCompartir = (ImageView) findViewById(R.id.buttonShare);
        imagenCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only isPaused is set, so the countdown stops at the next tick and can be resumed
                // after the share chooser closes.
                isPaused = true;
                String getUrl = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getUrl);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        ImageView imagenMenu = (ImageView) findViewById(R.id.buttonMenu);
        imagenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building DialogMenu is enough: its constructor creates and shows the dialog, and
                // the reference is not used afterwards.
                final DialogMenu dialogo = new DialogMenu(Clase10ActivityEntreno7.this);
            }
        });

        ImageView imagenEditar = (ImageView) findViewById(R.id.buttonEditar);
        imagenEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening settings leaves both flags untouched, so a running countdown keeps
                // ticking while the settings screen is shown.
                startActivity(new Intent(Clase10ActivityEntreno7.this.getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned after the listeners that use it, which is fine because none of them can run
        // before onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView buttonReanudar = (ImageView) findViewById(R.id.continuar);
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Used both for the first start and for resuming; start() clears the flags and
                // reuses whatever timeRemaining holds.
                start();
            }
        });

        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "voz" preference defaults to true when unset, so the pause announcement is
                // spoken unless the user turned voice off.
                if (sharedPref.getBoolean("voz", true)) {
                    String textTo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textTo);
                }
                // The timer is not cancelled here directly; onTick sees the flag and cancels
                // within one 100 ms interval.
                isPaused = true;
            }
        });

        Intent intent = getIntent();
        // The launching intent is also passed through onNewIntent once the screen is set up.
        onNewIntent(intent);
    }

    /**
     * Starts or resumes the countdown from timeRemaining, ticking every 100 ms.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // Cancelling the old timer first keeps two timers from ticking at once when resume is
        // pressed twice or pressed while a countdown is still running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on every tick, so a flag set by any listener takes effect within 100 ms;
                // the early return leaves timeRemaining at the previous tick's value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds, e.g. 4350 ms left shows "4" and the
                    // final 999 ms show "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // One progress unit per 100 ms: a full 10000 ms gives 100 and 4350 ms gives
                    // 43.
                    int percentage = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(percentage);
                    // Saved after every tick so a pause can resume from here; after a full run the
                    // value is left at the last tick.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // "pito" defaults to true, so the whistle plays unless the user disabled it.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the name of the first exercise in this day's list, the
                    // one shown in the first row.
                    String textTo = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(textTo);
                }

                // The bar is emptied before leaving, because the last tick may have left it just
                // above zero.
                progressBar.setProgress(0);
                Intent intent1 = new Intent(Clase10ActivityEntreno7.this, MainActivity1.class);
                startActivity(intent1);
                // Passing 0 for both animations makes the switch to MainActivity1 appear instant.
                Clase10ActivityEntreno7.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so back from the workout screen does not return here.
                finishAffinity();
            }
        }.start();

        // This announcement is queued right after the timer is scheduled, so it plays at the start
        // and on every resume.
        if (sharedPref.getBoolean("voz", true)) {
            String textTo = getResources().getString(R.string.start2);
            ttsManager.initQueue(textTo);
        }
    }

    /**
     * Mirrors the close button: cancels the countdown, closes this screen and opens the list
     * screen in its place.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_10Activity.class));
    }

    private void setUpBottomBanner() {
        // Builds a single request with the test device registered and starts loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect on this screen.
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
     * Inner, not static, so its click handlers can call the activity's startActivity directly.
     */
    public class DialogMenu {
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key or a tap outside also dismisses it, as well as the close
            // button inside.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own background and shape show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonVolver = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonVolver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Opens a store page through ACTION_VIEW; whichever app handles the link shows it.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(i);
                }
            });

            // Shown from the constructor, so each menu tap creates and shows a new dialog.
            dialog.show();
        }

    }

    /**
     * Forwards resume to the banner; the countdown is not restarted here and needs the resume
     * button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Only the banner is paused; a running countdown is not stopped by this method.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
