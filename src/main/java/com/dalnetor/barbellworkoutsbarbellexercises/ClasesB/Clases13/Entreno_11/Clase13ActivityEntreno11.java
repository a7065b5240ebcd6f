/*
 * Builds a single barbell workout screen and runs a ten-second pre-start countdown that then hands
 * off to the workout itself. onCreate fills the layout with titles, looping GIFs and a fixed
 * 35-second label for eight exercises, and wires every button. The fields isPaused, isCanceled and
 * timeRemaining are shared by the click handlers and the timer: setting either flag makes the
 * timer cancel on its next tick, and timeRemaining lets start() resume from where it stopped. When
 * the countdown finishes, the screen optionally whistles and speaks, opens MainActivity1 and
 * closes this task's activities. A bottom banner ad follows the activity's resume, pause and
 * destroy lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The eight exercise rows share one pattern: a title and GIF shown in place, and a tap opens
 * DetailActivityClases with that exercise's extras.
 */
public class Clase13ActivityEntreno11 extends AppCompatActivity {

    /**
     * Registered with the ad request in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate, so it is non-null before any button handler can queue
     * speech.
     */
    private TTSManager ttsManager = null;
    /**
     * Both flags are read only in the timer's onTick, so setting either one stops the countdown on
     * the next tick rather than at once; start() clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the countdown. It starts at 10000 (ten seconds) and is overwritten on
     * every active tick, so a pause followed by start() resumes from the last tick value instead
     * of restarting.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the running countdown so start() can cancel it before creating a new one.
     */
    private CountDownTimer timer;
    /**
     * Default shared preferences, read for the "voz" (speech) and "pito" (whistle) switches, both
     * treated as on when unset.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait for the activity's whole lifetime.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // The layout is a general two-muscle template, so every header text and image is set here
        // rather than in XML.
        ImageView imgImage = ((ImageView) findViewById(R.id.image));
        imgImage.setImageResource(R.drawable.clases_b_13);

        TextView tituloText = ((TextView) findViewById(R.id.titulo));
        tituloText.setText(R.string.rutinas11);

        TextView descText = ((TextView) findViewById(R.id.desc));
        descText.setText(R.string.dia18);

        TextView mucUno = ((TextView) findViewById(R.id.musculo_1));
        mucUno.setText(R.string.musculo_2);
        TextView mucDos = ((TextView) findViewById(R.id.musculo_2));
        mucDos.setText(R.string.musculo_9);


        // Row labels, in row order; these string IDs must stay matched to the GIF asset names and
        // the detail extras below.
        TextView titu01 = ((TextView) findViewById(R.id.text01));
        titu01.setText(R.string.barra_m2_1);
        TextView titu02 = ((TextView) findViewById(R.id.text02));
        titu02.setText(R.string.barra_m2_12);
        TextView titu03 = ((TextView) findViewById(R.id.text03));
        titu03.setText(R.string.barra_m2_3);
        TextView titu04 = ((TextView) findViewById(R.id.text04));
        titu04.setText(R.string.barra_m2_2);
        TextView titu05 = ((TextView) findViewById(R.id.text05));
        titu05.setText(R.string.barra_m9_3);
        TextView titu06 = ((TextView) findViewById(R.id.text06));
        titu06.setText(R.string.barra_m9_7);
        TextView titu07 = ((TextView) findViewById(R.id.text07));
        titu07.setText(R.string.barra_m9_1);
        TextView titu08 = ((TextView) findViewById(R.id.text08));
        titu08.setText(R.string.barra_m9_5);

        // Each GIF is read whole from the assets folder into a byte array. An IOException is
        // swallowed, so a missing asset leaves only that view empty and the others still load.
        GifImageView imageView1 = ((GifImageView) findViewById(R.id.gif01));
        try {
            imageView1.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m2_1.gif")));
            imageView1.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView2 = ((GifImageView) findViewById(R.id.gif02));
        try {
            imageView2.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m2_12.gif")));
            imageView2.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView3 = ((GifImageView) findViewById(R.id.gif03));
        try {
            imageView3.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m2_3.gif")));
            imageView3.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView4 = ((GifImageView) findViewById(R.id.gif04));
        try {
            imageView4.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m2_2.gif")));
            imageView4.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView5 = ((GifImageView) findViewById(R.id.gif05));
        try {
            imageView5.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m9_3.gif")));
            imageView5.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView6 = ((GifImageView) findViewById(R.id.gif06));
        try {
            imageView6.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m9_7.gif")));
            imageView6.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView7 = ((GifImageView) findViewById(R.id.gif07));
        try {
            imageView7.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m9_1.gif")));
            imageView7.startAnimation();
        } catch (IOException e) {

        }
        GifImageView imageView8 = ((GifImageView) findViewById(R.id.gif08));
        try {
            imageView8.setBytes(IOUtils.toByteArray(
                    this.getAssets().open("barra_m9_5.gif")));
            imageView8.startAnimation();
        } catch (IOException e) {

        }

        // All eight rows show the same fixed value of 35; these labels are never updated later.
        TextView seconds1 = ((TextView) findViewById(R.id.secs01));
        seconds1.setText("35");
        TextView seconds2 = ((TextView) findViewById(R.id.secs02));
        seconds2.setText("35");
        TextView seconds3 = ((TextView) findViewById(R.id.secs03));
        seconds3.setText("35");
        TextView seconds4 = ((TextView) findViewById(R.id.secs04));
        seconds4.setText("35");
        TextView seconds5 = ((TextView) findViewById(R.id.secs05));
        seconds5.setText("35");
        TextView seconds6 = ((TextView) findViewById(R.id.secs06));
        seconds6.setText("35");
        TextView seconds7 = ((TextView) findViewById(R.id.secs07));
        seconds7.setText("35");
        TextView seconds8 = ((TextView) findViewById(R.id.secs08));
        seconds8.setText("35");


        LinearLayout ejercicio1 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout ejercicio2 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout ejercicio3 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout ejercicio4 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout ejercicio5 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout ejercicio6 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout ejercicio7 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout ejercicio8 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Resolved once and captured as finals so the anonymous click listeners below can read
        // them.
        final String titu_01 = getString(R.string.barra_m2_1);
        final String desc_01 = getString(R.string.Desc_barra_m2_1);
        final String titu_02 = getString(R.string.barra_m2_12);
        final String desc_02 = getString(R.string.Desc_barra_m2_12);
        final String titu_03 = getString(R.string.barra_m2_3);
        final String desc_03 = getString(R.string.Desc_barra_m2_3);
        final String titu_04 = getString(R.string.barra_m2_2);
        final String desc_04 = getString(R.string.Desc_barra_m2_2);
        final String titu_05 = getString(R.string.barra_m9_3);
        final String desc_05 = getString(R.string.Desc_barra_m9_3);
        final String titu_06 = getString(R.string.barra_m9_7);
        final String desc_06 = getString(R.string.Desc_barra_m9_7);
        final String titu_07 = getString(R.string.barra_m9_1);
        final String desc_07 = getString(R.string.Desc_barra_m9_1);
        final String titu_08 = getString(R.string.barra_m9_5);
        final String desc_08 = getString(R.string.Desc_barra_m9_5);

        // Setting both flags before leaving makes the countdown cancel on its next tick while the
        // detail screen is open. Because isCanceled is also set, a return does not resume on its
        // own; the user has to press continue.
        ejercicio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_01);
                mIntent.putExtra("desc", desc_01);
                mIntent.putExtra("gif", "barra_m2_1.gif");
                // The "gif" extra repeats the asset name loaded above, and "video" is an opaque
                // identifier that is passed on unchanged.
                mIntent.putExtra("video", "yrEfR4WEiRk");
                startActivity(mIntent);
            }
        });
        ejercicio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_02);
                mIntent.putExtra("desc", desc_02);
                mIntent.putExtra("gif", "barra_m2_12.gif");
                mIntent.putExtra("video", "o9Fhu6_0WL0");
                startActivity(mIntent);
            }
        });
        ejercicio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_03);
                mIntent.putExtra("desc", desc_03);
                mIntent.putExtra("gif", "barra_m2_3.gif");
                mIntent.putExtra("video", "HTWaWHZBueY");
                startActivity(mIntent);
            }
        });
        ejercicio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_04);
                mIntent.putExtra("desc", desc_04);
                mIntent.putExtra("gif", "barra_m2_2.gif");
                mIntent.putExtra("video", "MEdbLbPm65E");
                startActivity(mIntent);
            }
        });
        ejercicio5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_05);
                mIntent.putExtra("desc", desc_05);
                mIntent.putExtra("gif", "barra_m9_3.gif");
                mIntent.putExtra("video", "Hh1lqhK6txM");
                startActivity(mIntent);
            }
        });
        ejercicio6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_06);
                mIntent.putExtra("desc", desc_06);
                mIntent.putExtra("gif", "barra_m9_7.gif");
                mIntent.putExtra("video", "SMvzBHcu_UI");
                startActivity(mIntent);
            }
        });
        ejercicio7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_07);
                mIntent.putExtra("desc", desc_07);
                mIntent.putExtra("gif", "barra_m9_1.gif");
                mIntent.putExtra("video", "BcYNMC6P5To");
                startActivity(mIntent);
            }
        });
        ejercicio8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titu_08);
                mIntent.putExtra("desc", desc_08);
                mIntent.putExtra("gif", "barra_m9_5.gif");
                mIntent.putExtra("video", "pSS4m5o-L2o");
                startActivity(mIntent);
            }
        });

        // The view must be assigned before setUpBottomBanner, because that method calls loadAd on
        // it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // Rotating by 180 degrees flips the bar, so it drains in the opposite direction as the
        // progress value falls.
        progressBar.setRotation(180);

        textView = ((TextView) findViewById(R.id.timer));
        textView2 = ((TextView) findViewById(R.id.timer2));
        // Shows the start prompt until the first active tick clears it.
        textView2.setText(R.string.start);

        // Text to speech
        ttsManager = new TTSManager();
        // Must run before any initQueue call in the pause button, start() or onFinish.
        ttsManager.init(this);

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown, then returns to ClaseB_13Activity; the back button below
                // follows the same path.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pauses. isCanceled stays false, so the countdown still stops on the next
                // tick and resumes only through start().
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
            public void onClick(View view) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating it is
                // enough.
                DialogMenu dialog = new DialogMenu(Clase13ActivityEntreno11.this);
            }
        });

        ((ImageView) findViewById(R.id.buttonEditar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned before the continue and pause buttons can be tapped, since both handlers and
        // the timer read it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh countdown or resumes a paused one from timeRemaining.
                start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken pause cue is queued before the flag changes. The timer itself stops
                // on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String speakString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakString);
                }
                isPaused = true;
            }
        });

        // Passes the intent that started this activity through onNewIntent once, during creation.
        onNewIntent(getIntent());
    }

    /**
     * Clears both stop flags, replaces any existing timer with one that counts down from
     * timeRemaining with 100 ms ticks, and then queues the spoken start cue if voice is enabled.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        // Without this cancel, repeated taps on continue would leave several timers running and
        // updating the same views.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, this tick does not touch the views or timeRemaining and
                // only cancels this timer.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9950 ms displays as 9 and 999 ms displays as
                    // 0.
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");

                    // One progress unit per tick interval: 10000 ms gives 100 and 3500 ms gives
                    // 35. The value counts down toward 0.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);

                    // Saved only on active ticks, so a resume restarts from the last displayed
                    // value.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancels from inside the callback, so a paused timer never reaches onFinish.
                    this.cancel();
                }
            }

            // Runs only if the timer was never cancelled. It plays the optional whistle and
            // speech, zeroes the bar, then opens MainActivity1 with no transition animation.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken cue is the first row's exercise title, whatever the current row
                    // is.
                    String speakString = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(speakString);
                }
                progressBar.setProgress(0);

                Intent mIntent = new Intent(Clase13ActivityEntreno11.this, MainActivity1.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones below it in the same task, so back from
                // MainActivity1 does not return to this countdown.
                finishAffinity();
            }
        }.start();
        // This runs right after the timer is started, so the start cue is queued on every call,
        // including resumes.
        if (sharedPref.getBoolean("voz", true)) {
            String speakString = getResources().getString(R.string.start2);
            ttsManager.initQueue(speakString);
        }
    }

    /**
     * Marks the countdown cancelled, closes this screen and opens ClaseB_13Activity instead of
     * relying on the back stack.
     */
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * An inner class, so its listeners can call the enclosing activity's startActivity. All of its
     * work happens in the constructor, which builds the dialog, wires its three buttons and shows
     * it.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back dismisses it, just like
            // the close icon.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or custom shape of the layout show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button pro = (Button) dialog.findViewById(R.id.buttonPro);
            Button otherapps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            // Dismisses only the dialog. The countdown flags are not touched, so a running timer
            // keeps going behind it.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Both store buttons fire an ACTION_VIEW intent with a web URL, and the system chooses
            // which app opens it. The dialog stays open afterwards.
            pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            otherapps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request that includes the test-device ID, loads it into the bottom banner, and
     * attaches a listener whose callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
        // The listener is attached after loadAd; both overrides are empty, so load and close
        // events have no effect.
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
     * Keeps the banner in step with the activity lifecycle. The null check skips the call if the
     * banner field was never assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pausing the banner here is separate from the countdown; leaving the screen does not set
     * isPaused, so the timer keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner after the activity's own teardown. The TTS manager and timer are not
     * released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
