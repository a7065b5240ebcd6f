/*
 * Shows one workout day: it fills a header and eight exercise rows with text, a looping GIF read
 * from the app assets and a fixed 35-second label, and tapping a row opens a detail screen for
 * that exercise. The continue button starts a short countdown, and the click handlers talk to the
 * timer callbacks only through the shared isPaused and isCanceled flags; a tick that sees either
 * flag cancels the timer but keeps timeRemaining, so the next start resumes from there. When the
 * countdown ends, an optional whistle and spoken cue play, then the workout screen opens and this
 * task's activities are finished. The close button and Back both return to the class list, and the
 * bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase12ActivityEntreno9 extends AppCompatActivity {

    /**
     * Loaded in setUpBottomBanner from onCreate; the lifecycle overrides check it for null before
     * each use.
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that the device with this id is served test
     * ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Gets tenths of a second left on each active tick, so a full 10000 ms run starts it at 100.
     */
    private ProgressBar progressBar;
    /**
     * Shows whole seconds left; textView2 shows the start prompt until the first active tick
     * blanks it.
     */
    private TextView textView;
    private TextView textView2;

    /**
     * Created and initialised in onCreate before any handler can queue speech; every spoken cue is
     * gated by the "voz" preference.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by the pause, share and row taps; read by onTick, and cleared only by start().
     */
    private boolean isPaused = false;
    /**
     * Set by row taps, the close button and Back; like isPaused it makes the next tick cancel the
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Countdown length in milliseconds, overwritten on each active tick; pausing after a tick at
     * 6400 ms makes the next start build a 6400 ms timer.
     */
    private long timeRemaining = 10000; // 10 Seg.
    /**
     * Replaced on every start(); the old instance is cancelled first so two timers never drive the
     * same views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default shared preferences, assigned in onCreate before any listener that reads them can
     * fire.
     */
    private SharedPreferences sharedPref;


    /**
     * Binds all views and handlers, loads the banner and sets up speech; the countdown does not
     * run until continue is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);


        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas9);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia14);

        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_1);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_2);

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m1_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m1_7);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m1_5);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m1_8);

        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m2_3);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m2_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m2_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m2_8);


        // Each GIF is read fully into a byte array and then animated; if the asset cannot be read,
        // that view stays without animation and setup goes on.
        GifImageView Gif01 = findViewById(R.id.gif01);
        try {
            Gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_1.gif")));
            Gif01.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif02 = findViewById(R.id.gif02);
        try {
            Gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_7.gif")));
            Gif02.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif03 = findViewById(R.id.gif03);
        try {
            Gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_5.gif")));
            Gif03.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif04 = findViewById(R.id.gif04);
        try {
            Gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_8.gif")));
            Gif04.startAnimation();
        } catch (IOException ex) {}

        GifImageView Gif05 = findViewById(R.id.gif05);
        try {
            Gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_3.gif")));
            Gif05.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif06 = findViewById(R.id.gif06);
        try {
            Gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_7.gif")));
            Gif06.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif07 = findViewById(R.id.gif07);
        try {
            Gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_10.gif")));
            Gif07.startAnimation();
        } catch (IOException ex) {}
        GifImageView Gif08 = findViewById(R.id.gif08);
        try {
            Gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_8.gif")));
            Gif08.startAnimation();
        } catch (IOException ex) {}


        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");

        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");


        // Exercise rows open the detail screen
        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);


        // Read into final locals so the anonymous row listeners can capture them; each pair
        // matches the text and GIF of the row with the same number, e.g. titu01 with text01 and
        // barra_m1_1.gif.
        final String titu01 = getString(R.string.barra_m1_1);
        final String des01 = getString(R.string.Desc_barra_m1_1);
        final String titu02 = getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);
        final String titu03 = getString(R.string.barra_m1_5);
        final String des03 = getString(R.string.Desc_barra_m1_5);
        final String titu04 = getString(R.string.barra_m1_8);
        final String des04 = getString(R.string.Desc_barra_m1_8);

        final String titu05 = getString(R.string.barra_m2_3);
        final String des05 = getString(R.string.Desc_barra_m2_3);
        final String titu06 = getString(R.string.barra_m2_7);
        final String des06 = getString(R.string.Desc_barra_m2_7);
        final String titu07 = getString(R.string.barra_m2_10);
        final String des07 = getString(R.string.Desc_barra_m2_10);
        final String titu08 = getString(R.string.barra_m2_8);
        final String des08 = getString(R.string.Desc_barra_m2_8);




        // Each row tap sets both flags so a running countdown stops at its next tick, then sends
        // the title, description, GIF asset name and video id under the keys "titulo", "desc",
        // "gif" and "video"; after coming back, continue must be tapped to resume from
        // timeRemaining.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m1_1" + ".gif");
                intent.putExtra("video", "0O0t3Ajkv4A");
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m1_7" + ".gif");
                intent.putExtra("video", "ECw9noQZVXE");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m1_5" + ".gif");
                intent.putExtra("video", "hkuK253k2YA");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m1_8" + ".gif");
                intent.putExtra("video", "X7-hLipTyZY");
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m2_3" + ".gif");
                intent.putExtra("video", "HTWaWHZBueY");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m2_7" + ".gif");
                intent.putExtra("video", "vrF4ay46-Mu");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m2_10" + ".gif");
                intent.putExtra("video", "E_YTRdNN9Z8");
                startActivity(intent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase12ActivityEntreno9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m2_8" + ".gif");
                intent.putExtra("video", "4O2HCJJOR-8");
                startActivity(intent);
            }
        });



        // Must be bound before setUpBottomBanner, which uses this field directly.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Bottom Banner
        setUpBottomBanner();



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar so it drains from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        // Speech is set up here, ahead of the pause and continue handlers that queue text.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancels any running countdown at its next tick, finishes this screen and
                        // opens the class list, the same as onBackPressed.
                        isCanceled = true;
                        Clase12ActivityEntreno9.this.finish();
                        Intent i = new Intent(getApplicationContext(), ClaseB_12Activity.class);
                        startActivity(i);
                    }
                });


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only pauses, so the countdown stops at its next tick; continue clears
                        // the flag and resumes from the saved time.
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
                // The DialogMenu constructor builds and shows the dialog itself, so the reference
                // is not kept.
                DialogMenu dialogMenu = new DialogMenu(Clase12ActivityEntreno9.this);
            }
        });

        ((ImageView) findViewById(R.id.buttonEditar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(i);
            }
        });


        // Both the "voz" and "pito" keys are read with a default of true, so speech and the
        // whistle are on until turned off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds a fresh timer from timeRemaining, even if one is already
                // running.
                start();
            }
        });


        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken pause cue needs "voz"; the flag takes effect at the next tick, which
                // cancels the timer.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });


        // Hands the launching intent to onNewIntent after every view and listener is in place.
        onNewIntent(getIntent());

    }


    /**
     * Clears both flags, cancels any earlier timer, builds a new one from timeRemaining with a 100
     * ms interval and starts it, then queues the start cue if speech is on.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            public void onTick(long millisUntilFinished) {
                // Either flag makes the next tick cancel instead of drawing, so pausing takes
                // effect within one interval.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9850 ms shows "9".
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");

                    // Progress is counted in tenths of a second
                    int progress = (int) (millisUntilFinished / 100);
                    // 9850 ms gives 98 and 400 ms gives 4; the value is cast to int after the long
                    // division.
                    progressBar.setProgress(progress);

                    // Stored on each active tick, so a later start resumes from the last shown
                    // time.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelled from inside the tick; timeRemaining still holds the last active
                    // value for the next start.
                    cancel();
                }
            }

            public void onFinish() {
                // The whistle needs "pito" to be on, and the spoken cue below needs "voz".
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the first exercise's title text as the cue for the next screen.
                    String text = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // Opens the workout screen without a transition animation, then finishAffinity
                // closes this activity and those below it in the task that share its affinity.
                Intent intent = new Intent(Clase12ActivityEntreno9.this, MainActivity1.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        // Queued after the timer has started, so speech and counting begin together.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }

    /**
     * Same path as the close button: cancel the countdown, finish and open the class list.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        this.finish();
        Intent intent = new Intent(this, ClaseB_12Activity.class);
        startActivity(intent);
    }


    /**
     * Builds a request that registers the test device, starts loading into the banner, then
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad in the background.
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
     * An inner class, so startActivity inside its listeners calls this activity's method; the
     * constructor builds, binds and shows the dialog in one go.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // No title bar, closable by Back or an outside tap, and a transparent window so only
            // the layout's own background shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; the countdown state is not changed.
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the listing given in the URI with an ACTION_VIEW intent; the dialog
                    // stays open behind it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the developer page given in the URI in the same way as the button
                    // above.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(i);
                }
            });



            // Shown last, after every button has its listener.
            dialog.show();
        }
    }



    /**
     * Resumes the banner with the activity, if the banner was found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
