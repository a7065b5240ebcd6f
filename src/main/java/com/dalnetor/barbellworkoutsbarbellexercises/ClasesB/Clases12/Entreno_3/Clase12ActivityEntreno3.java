/*
 * Runs one workout-day screen: it fills eight exercise rows with titles, looping GIF demos read
 * from assets and a fixed seconds label, then drives a countdown that starts at 10 seconds and, on
 * completion, plays optional whistle and voice cues and moves on to MainActivity1. The countdown
 * state lives in isPaused, isCanceled and timeRemaining, which the button listeners write and the
 * timer's onTick reads on each 100 ms tick. start() clears both flags and builds a fresh timer
 * from timeRemaining, so pause then continue resumes where the count stopped. Tapping a row stops
 * the count and opens DetailActivityClases, while close and back cancel it and return to
 * ClaseB_12Activity. An ad banner is loaded in onCreate and follows the activity's resume, pause
 * and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase12ActivityEntreno3 extends AppCompatActivity {

    /**
     * Set by the pause button, the share button and every exercise row; onTick cancels the running
     * timer at its next tick while this is true, and start() sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Works like isPaused for the timer, but is also set by close, back and the exercise rows, the
     * actions that leave this screen.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private TextView textView2;
    /**
     * Milliseconds still to count, starting at 10000 (10 s); onTick overwrites it on each tick
     * that is not paused or canceled, so it holds the last shown value when start() builds a new
     * timer.
     */
    private long timeRemaining = 10000;
    /**
     * Kept so start() can cancel an earlier timer before creating a new one, which stops two
     * timers from writing to the same views.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(R.string.rutinas3);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia3);

        TextView musculo1 = (TextView) findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_3);

        TextView musculo2 = (TextView) findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_4);

        TextView textView01 = (TextView) findViewById(R.id.text01);
        textView01.setText(R.string.barra_m3_1);

        TextView textView02 = (TextView) findViewById(R.id.text02);
        textView02.setText(R.string.barra_m3_15);

        TextView textView03 = (TextView) findViewById(R.id.text03);
        textView03.setText(R.string.barra_m3_5);

        TextView textView04 = (TextView) findViewById(R.id.text04);
        textView04.setText(R.string.barra_m3_8);

        TextView textView05 = (TextView) findViewById(R.id.text05);
        textView05.setText(R.string.barra_m3_21);

        TextView textView06 = (TextView) findViewById(R.id.text06);
        textView06.setText(R.string.barra_m3_19);

        TextView textView07 = (TextView) findViewById(R.id.text07);
        textView07.setText(R.string.barra_m3_11);

        TextView textView08 = (TextView) findViewById(R.id.text08);
        textView08.setText(R.string.barra_m3_6);


        // Each GIF block reads the whole asset into memory and hands the bytes to its view; if the
        // asset cannot be opened, the IOException is swallowed and that view stays without an
        // animation while the rest of the screen still loads.
        GifImageView gifImageView = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] rawBytes = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
            gifImageView.setBytes(rawBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] rawBytes02 = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
            gifImageView02.setBytes(rawBytes02);
            gifImageView02.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] rawBytes03 = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
            gifImageView03.setBytes(rawBytes03);
            gifImageView03.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] rawBytes04 = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
            gifImageView04.setBytes(rawBytes04);
            gifImageView04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] rawBytes05 = IOUtils.toByteArray(getAssets().open("barra_m3_21.gif"));
            gifImageView05.setBytes(rawBytes05);
            gifImageView05.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] rawBytes06 = IOUtils.toByteArray(getAssets().open("barra_m3_19.gif"));
            gifImageView06.setBytes(rawBytes06);
            gifImageView06.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] rawBytes07 = IOUtils.toByteArray(getAssets().open("barra_m3_11.gif"));
            gifImageView07.setBytes(rawBytes07);
            gifImageView07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] rawBytes08 = IOUtils.toByteArray(getAssets().open("barra_m3_6.gif"));
            gifImageView08.setBytes(rawBytes08);
            gifImageView08.startAnimation();
        } catch (IOException ignored) {
        }

        // All eight rows show the same fixed label text, independent of the countdown length in
        // timeRemaining.
        TextView secs01 = (TextView) findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = (TextView) findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView) findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView) findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = (TextView) findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = (TextView) findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = (TextView) findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = (TextView) findViewById(R.id.secs08);
        secs08.setText("35");


        LinearLayout layoutEjercicio01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjercicio02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjercicio03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjercicio04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjercicio05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjercicio06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjercicio07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjercicio08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Title and description strings are resolved once here and captured as finals by the click
        // listeners below, each pair matching the row text and GIF set above.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);

        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);

        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);

        final String titu05 = getString(R.string.barra_m3_21);
        final String des05 = getString(R.string.Desc_barra_m3_21);

        final String titu06 = getString(R.string.barra_m3_19);
        final String des06 = getString(R.string.Desc_barra_m3_19);

        final String titu07 = getString(R.string.barra_m3_11);
        final String des07 = getString(R.string.Desc_barra_m3_11);

        final String titu08 = getString(R.string.barra_m3_6);
        final String des08 = getString(R.string.Desc_barra_m3_6);


        // Every row listener follows the same steps: set both flags so the countdown stops at its
        // next tick, then open DetailActivityClases with the row's title, description, GIF asset
        // name and a video id under the extras keys titulo, desc, gif and video.
        layoutEjercicio01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent1 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent1.putExtra("titulo", titu01);
                miIntent1.putExtra("desc", des01);
                miIntent1.putExtra("gif", "barra_m3_1.gif");
                miIntent1.putExtra("video", "UXKtMxFOe6M");
                startActivity(miIntent1);
            }
        });

        // Same as the first row, with the second exercise's strings and its GIF asset.
        layoutEjercicio02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent2 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent2.putExtra("titulo", titu02);
                miIntent2.putExtra("desc", des02);
                miIntent2.putExtra("gif", "barra_m3_15.gif");
                miIntent2.putExtra("video", "2kt9o2PNYZ0");
                startActivity(miIntent2);
            }
        });

        // Same pattern for the third exercise.
        layoutEjercicio03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent3 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent3.putExtra("titulo", titu03);
                miIntent3.putExtra("desc", des03);
                miIntent3.putExtra("gif", "barra_m3_5.gif");
                miIntent3.putExtra("video", "_aokq5sk1fw");
                startActivity(miIntent3);
            }
        });

        // Same pattern for the fourth exercise.
        layoutEjercicio04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent4 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent4.putExtra("titulo", titu04);
                miIntent4.putExtra("desc", des04);
                miIntent4.putExtra("gif", "barra_m3_8.gif");
                miIntent4.putExtra("video", "s9szaaMkMdY");
                startActivity(miIntent4);
            }
        });

        // Same pattern for the fifth exercise.
        layoutEjercicio05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent5 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent5.putExtra("titulo", titu05);
                miIntent5.putExtra("desc", des05);
                miIntent5.putExtra("gif", "barra_m3_21.gif");
                miIntent5.putExtra("video", "c92QRrBHM30");
                startActivity(miIntent5);
            }
        });

        // Same pattern for the sixth exercise.
        layoutEjercicio06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent6 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent6.putExtra("titulo", titu06);
                miIntent6.putExtra("desc", des06);
                miIntent6.putExtra("gif", "barra_m3_19.gif");
                miIntent6.putExtra("video", "y5LfrMt0UP0");
                startActivity(miIntent6);
            }
        });

        // Same pattern for the seventh exercise.
        layoutEjercicio07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent7 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent7.putExtra("titulo", titu07);
                miIntent7.putExtra("desc", des07);
                miIntent7.putExtra("gif", "barra_m3_11.gif");
                miIntent7.putExtra("video", "zaeHcX6VDFU");
                startActivity(miIntent7);
            }
        });

        // Same pattern for the eighth exercise.
        layoutEjercicio08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent miIntent8 = new Intent(Clase12ActivityEntreno3.this, DetailActivityClases.class);
                miIntent8.putExtra("titulo", titu08);
                miIntent8.putExtra("desc", des08);
                miIntent8.putExtra("gif", "barra_m3_6.gif");
                miIntent8.putExtra("video", "NIODZmelDQI");
                startActivity(miIntent8);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner loads the ad into that
        // field.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar draw from the opposite side, so as onTick lowers
        // the progress value the filled part shrinks toward the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // This start prompt stays visible until the first tick clears textView2.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The manager is created here and reused by the pause button, start() and onFinish for all
        // spoken cues.
        ttsManager.init(this);

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting isCanceled stops a running countdown at its next tick; this activity is
                // finished and the class screen is opened in its place.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_12Activity.class);
                startActivity(intent);
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only isPaused is set, so the countdown halts while the chooser is open and
                // resumes from timeRemaining when continue is tapped.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView dialoMenu = (ImageView) findViewById(R.id.buttonMenu);
        dialoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is the whole action.
                new DialogMenu(Clase12ActivityEntreno3.this);
            }
        });

        ImageView configuracion = (ImageView) findViewById(R.id.buttonEditar);
        configuracion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned after the listeners are registered, but those listeners and start() read it
        // only on a click, which cannot happen before onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView bContinue = (ImageView) findViewById(R.id.continuar);
        bContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap on continue goes through start(), which starts a new countdown from the
                // saved timeRemaining whether or not one is already running.
                start();
            }
        });

        ImageView bPause = (ImageView) findViewById(R.id.pausa);
        bPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The voice preference defaults to true, so the pause cue is spoken unless the
                // user turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        // Passes the launching intent to onNewIntent, which this class does not override.
        onNewIntent(getIntent());

    }

    /**
     * Inner class so its listeners can call the activity's startActivity; it keeps no state and
     * exists only for the work its constructor does.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets the user dismiss the dialog with back or a tap outside it, in
            // addition to the close icon.
            dialog.setCancelable(true);
            // A transparent window background means only the inflated layout's own drawing is
            // visible around the dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView imageCerrar01 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOther = (Button) dialog.findViewById(R.id.buttonOtherApps);

            imageCerrar01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store listing through ACTION_VIEW, letting the system pick an app
                    // that handles the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(intent);
                }
            });

            // Shown last, after all three listeners are attached, so no button can be tapped
            // before it is wired.
            dialog.show();
        }
    }

    /**
     * Clears both flags first so the new timer's first tick is not cancelled straight away, then
     * replaces any existing timer with one counting down from timeRemaining at a 100 ms interval.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This check is how pause, cancel and navigation stop the count: the flags are
                // only read here, so the timer stops at the next tick after a flag is set, up to
                // 100 ms later.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates to whole seconds: at 7450 ms left the label shows
                    // 7.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");

                    // Tenths of a second become the bar value, for example 7450 ms gives 74 and
                    // the initial 10000 ms gives 100.
                    int progresValue = (int) (millisUntilFinished / 100);

                    progressBar.setProgress(progresValue);

                    // Remember where the countdown stopped so it can resume after a pause
                    timeRemaining = millisUntilFinished;

                }
            }

            @Override
            public void onFinish() {
                // The whistle preference also defaults to true when it has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken cue on finish uses the first exercise's name string, the same
                    // text as the first row's title.
                    String text = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // Starts the next screen with no transition animation, then finishAffinity closes
                // this activity and those below it in the task that share its affinity, so back
                // from the next screen does not return here.
                Intent intent = new Intent(Clase12ActivityEntreno3.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // The start cue is queued after the timer has already been started, so the count does not
        // wait for speech.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }

    @Override
    public void onBackPressed() {
        // Back mirrors the close icon: the flag stops any running countdown, this screen is
        // finished, and the class screen is started explicitly rather than relying on the back
        // stack.
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_12Activity.class);
        startActivity(intent);
    }

    private void setUpBottomBanner() {
        // The built request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener has no effect on how the banner loads or
        // displays.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the banner only when the field is set, so a banner that
        // was never assigned is skipped.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the banner is paused here; the countdown is governed by isPaused and isCanceled,
        // which this method does not change.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner after super.onDestroy releases its resources when the activity
        // goes away, including after finishAffinity in onFinish.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
