/*
 * Shows one workout day: a header, eight exercise rows that each pair a looping GIF from the app
 * assets with a name and a fixed value of 35, and a ten-second countdown that leads into the
 * workout itself. Tapping a row stops the countdown and opens a detail screen for that exercise.
 * The countdown is driven by start(), which rebuilds a timer from timeRemaining. The continue and
 * pause buttons, the row taps and the close and back paths reach it only through the shared
 * isPaused and isCanceled flags. At zero it optionally whistles and speaks, opens the first
 * workout screen and finishes this activity and those beneath it in its task that share its
 * affinity. A banner ad follows the activity's lifecycle, and a small menu dialog offers store
 * pages.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase9ActivityEntreno10 extends AppCompatActivity {

    /**
     * Text-to-speech helper, created and initialised in onCreate before any button can queue
     * speech through it.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    /**
     * Set by the pause button, the share button and every exercise row; the running timer checks
     * it on each tick and cancels itself when it is true.
     */
    private boolean isPaused =false;
    /**
     * Set by the row taps, the close button and back; start() is the only place that clears it
     * along with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the countdown, starting at ten seconds; each live tick overwrites it,
     * so a later start() resumes from the last tick instead of from the beginning.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the current countdown so start() can cancel it before building a new one.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so that the matching device is served test ads.
     */
    public static final String DEVICE_ID   = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait so turning the device does not switch this layout to
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas10);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia15);
        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_3);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_4);

        //GIFS Y TEXTOS-----------------------------------------------------------------------------
        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m3_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m3_15);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m3_5);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m3_8);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m3_4);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m3_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m3_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m3_25);

        // Each block below reads a whole GIF asset into a byte array with IOUtils and starts it
        // looping; an IOException is swallowed, so a missing asset leaves that one view empty
        // while the rest of the screen still loads.
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        {try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();}catch (IOException ex){}}
        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        {try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_15.gif")));
            gif02.startAnimation();}catch (IOException ex){}}
        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);{try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_5.gif")));;
            gif03.startAnimation();}catch (IOException ex){}}
        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        {try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif04.startAnimation();}catch (IOException ex){}}
        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        {try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_4.gif")));
            gif05.startAnimation();}catch (IOException ex){}}
        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        {try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_7.gif")));
            gif06.startAnimation();}catch (IOException ex){}}
        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        {try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_10.gif")));
            gif07.startAnimation();}catch (IOException ex){}}
        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        {try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_25.gif")));
            gif08.startAnimation();}catch (IOException ex){}}

        //SERIES Y REPETICIONES---------------------------------------------------------------------
        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        LinearLayout layoutEjer01 =(LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 =(LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 =(LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 =(LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 =(LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 =(LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 =(LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 =(LinearLayout) findViewById(R.id.layoutEjer08);

        // Each title and description pair is fetched once here and declared final so the matching
        // anonymous click listener below can capture it.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);

        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);

        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);

        final String titu05 = getString(R.string.barra_m3_4);
        final String des05 = getString(R.string.Desc_barra_m3_4);

        final String titu06 = getString(R.string.barra_m3_7);
        final String des06 = getString(R.string.Desc_barra_m3_7);

        final String titu07 = getString(R.string.barra_m3_10);
        final String des07 = getString(R.string.Desc_barra_m3_10);

        final String titu08 = getString(R.string.barra_m3_25);
        final String des08 = getString(R.string.Desc_barra_m3_25);

        // Each row listener follows the same pattern: it raises both flags so the countdown
        // cancels at its next tick, then opens DetailActivityClases with four string extras. The
        // "gif" extra is the same asset name loaded for that row above, and "video" carries an id
        // string for the exercise.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu01);
                intent.putExtra("desc",des01);
                intent.putExtra("gif","barra_m3_1.gif");
                intent.putExtra("video","UXKtMxFOe6M");
                startActivity(intent);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu02);
                intent.putExtra("desc",des02);
                intent.putExtra("gif","barra_m3_15.gif");
                intent.putExtra("video","2kt9o2PNYZ0");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu03);
                intent.putExtra("desc",des03);
                intent.putExtra("gif","barra_m3_5.gif");
                intent.putExtra("video","_aokq5sk1fw");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu04);
                intent.putExtra("desc",des04);
                intent.putExtra("gif","barra_m3_8.gif");
                intent.putExtra("video","s9szaaMkMdY");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu05);
                intent.putExtra("desc",des05);
                intent.putExtra("gif","barra_m3_4.gif");
                intent.putExtra("video","QTMg2_gVyXU");
                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu06);
                intent.putExtra("desc",des06);
                intent.putExtra("gif","barra_m3_7.gif");
                intent.putExtra("video","0DKT1f5h0wM");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu07);
                intent.putExtra("desc",des07);
                intent.putExtra("gif","barra_m3_10.gif");
                intent.putExtra("video","E3_Kr-3FZwE");
                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu08);
                intent.putExtra("desc",des08);
                intent.putExtra("gif","barra_m3_25.gif");
                intent.putExtra("video","iRocVAoL8Ho");
                startActivity(intent);
            }
        });

        // Implement ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned from the layout, since it calls loadAd on that
        // view.
        setUpBottomBanner();

        //Progress bar y textview-------------------------------------------------------------------
        progressBar = findViewById(R.id.progressBar);
        // Turns the bar half a turn so it is drawn from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Before the first tick the large timer text is blank and the second line shows the start
        // prompt; the first tick clears that prompt.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        // Initialised before the continue and pause listeners are attached, so a tap can never
        // queue speech on an uninitialised manager.
        ttsManager.init(this);

        //-----------------------------------------------------------------------------------------
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the countdown cancelled before leaving, so a timer that is still running
                // stops at its next tick instead of reaching onFinish and launching the workout.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_9Activity.class);
                startActivity(intent);
            }
        });
        //-----------------------------------------------------------------------------------------
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only pauses; isCanceled stays false, but the countdown still stops at
                // its next tick because either flag cancels it, and the user resumes it with
                // continue.
                isPaused = true;
                // Sends a plain-text store link through the system chooser, so the user picks the
                // target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //-----------------------------------------------------------------------------------------
        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogMenu builds and shows the dialog, so no further call on the
                // object is needed.
                DialogMenu de =   new DialogMenu(Clase9ActivityEntreno10.this);
            }
        });
        //-----------------------------------------------------------------------------------------
        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen, where the "voz" and "pito" options read in this class
                // may be changed.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        //-----------------------------------------------------------------------------------------

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap restarts from the saved timeRemaining, so pressing continue while
                // already running just replaces the timer with one of the same remaining length.
                start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken pause prompt is queued before the flag is set; the countdown itself
                // stops at its next tick, which with a 100 ms interval is at most a tenth of a
                // second later.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                isPaused = true;
            }
        });
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags first; otherwise the new timer's first onTick would see a stale flag and
     * cancel itself at once.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // The timer has no resume of its own: each start() builds a fresh CountDownTimer from
        // timeRemaining, so pausing then pressing continue picks up from the last tick (for
        // example 6400 ms left restarts a 6.4 s countdown). The previous timer is cancelled first,
        // so only one runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms. For 6400 ms left, a tick shows 6 seconds (integer division), sets
        // progress to 64 and stores 6400 in timeRemaining; under 1000 ms the text reads 0.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Cancelling from inside onTick is how pause and cancel take effect, so
                // timeRemaining keeps the value from the last tick that ran.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Whistle and speech are chosen separately, each by its own preference key, and
                // both default to on.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean vos = sharedPref.getBoolean("voz", true);
                if (vos) {
                    // Announce the first exercise of the workout
                    String toSpeak = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(toSpeak);
                }
                // Clears the bar before leaving, since the last tick may have left it slightly
                // above zero.
                progressBar.setProgress(0);

                Intent intent = new Intent(Clase9ActivityEntreno10.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 and 0 removes the transition animation, so the workout screen appears
                // in place of this one.
                overridePendingTransition(0, 0);
                // Finishes this activity and those below it in the task that share its affinity,
                // so back from the workout does not return to this countdown.
                finishAffinity();
            }
        }.start();

        // Queued right after the timer starts, so the start announcement is spoken on the first
        // start and on every continue press when speech is enabled.
        boolean vos = sharedPref.getBoolean("voz", true);
        if (vos) {
            String toSpeak = getResources().getString(R.string.start2);
            ttsManager.initQueue(toSpeak);
        }
    }

    @Override
    public void onBackPressed() {
        // Same path as the close button: cancel the countdown, finish, then open ClaseB_9Activity
        // explicitly.
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_9Activity.class);
        startActivity(intent);
    }

    /**
     * Builds a request that names DEVICE_ID as a test device, loads it into the banner view found
     * in onCreate and attaches a listener whose callbacks take no action.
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
    // En el ciclo de vida de la Activity

    @Override
    public void onResume() {
        // The null check covers a lifecycle call that arrives before onCreate has assigned the
        // banner view.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pausing the banner here stops its work while the activity is in the background; onResume
        // resumes it.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroys the banner view with the activity so the ad view is torn down along with this
        // screen.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    //---------------------------------------------------------------------------------------------

    public class DialogMenu {

        /**
         * Builds the menu as a titleless, cancelable dialog with a transparent window background,
         * so only the layout's own shape is visible. It then wires three controls and shows the
         * dialog: close dismisses it, the other two open store pages through ACTION_VIEW and leave
         * the dialog open.
         */
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // getWindow() is used right after the Dialog is created and before setContentView.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with a web address lets the system choose an app that can open
                    // it, such as a store app or a browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            // Shown last, after every listener is attached, so no control can be tapped before it
            // works.
            dialog.show();
        }
    }
}
