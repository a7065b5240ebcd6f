/*
 * Shows one barbell workout day. It fills a portrait screen with eight exercises, each with a
 * title, an animated GIF read from assets and a fixed seconds label, and runs a ten-second
 * countdown before moving on to the workout screen. Tapping an exercise row opens a detail screen
 * for it and also stops the countdown. The countdown state lives in three fields shared by
 * start(), the tick callback and the click listeners: timeRemaining carries progress across
 * restarts, while isPaused and isCanceled are checked on each tick to stop the timer. Voice
 * prompts and a whistle depend on the "voz" and "pito" preferences, both on by default, and a
 * bottom banner ad follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase10ActivityEntreno8 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView,textView2;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read on every tick, and setting either one makes the running timer cancel
     * itself at its next tick; start() clears both. isPaused is set by the pause, share and
     * exercise taps, and isCanceled by leaving the screen or opening an exercise.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10 * 1000 = 10000. Each tick overwrites it,
     * so after a pause start() resumes from the last value seen, for example 6400 rather than
     * 10000.
     */
    private long timeRemaining = 10 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Registered as a test device in the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Builds the whole screen in one pass: static texts, GIFs, exercise listeners, ad banner,
     * timer views, text-to-speech and toolbar buttons. Nothing counts down yet; the countdown
     * begins only when the start button calls start().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation does not recreate the activity, which would reset the
        // fields and timeRemaining to their initial values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);
        ImageView imagen = (ImageView) findViewById(R.id.image);imagen.setImageResource(R.drawable.clases_b_10);
        TextView nombre = (TextView) findViewById(R.id.titulo); nombre.setText(getResources().getString(R.string.rutinas8));
        TextView desc = (TextView) findViewById(R.id.desc); desc.setText(getResources().getString(R.string.dia13));
        TextView mus1 = (TextView) findViewById(R.id.musculo_1); mus1.setText(getResources().getString(R.string.musculo_3));
        TextView mus2 = (TextView) findViewById(R.id.musculo_2); mus2.setText(getResources().getString(R.string.musculo_4));
        // The eight exercise names keep the order 1, 15, 5, 8, 21, 19, 11, 6. The GIF assets,
        // titles, descriptions and detail extras below must use the same order so that each row
        // stays consistent.
        TextView txt01 = (TextView) findViewById(R.id.text01); txt01.setText(getResources().getString(R.string.barra_m3_1));
        TextView txt02 = (TextView) findViewById(R.id.text02); txt02.setText(getResources().getString(R.string.barra_m3_15));
        TextView txt03 = (TextView) findViewById(R.id.text03); txt03.setText(getResources().getString(R.string.barra_m3_5));
        TextView txt04 = (TextView) findViewById(R.id.text04); txt04.setText(getResources().getString(R.string.barra_m3_8));
        TextView txt05 = (TextView) findViewById(R.id.text05); txt05.setText(getResources().getString(R.string.barra_m3_21));
        TextView txt06 = (TextView) findViewById(R.id.text06); txt06.setText(getResources().getString(R.string.barra_m3_19));
        TextView txt07 = (TextView) findViewById(R.id.text07); txt07.setText(getResources().getString(R.string.barra_m3_11));
        TextView txt08 = (TextView) findViewById(R.id.text08); txt08.setText(getResources().getString(R.string.barra_m3_6));
        // Each GIF block reads the whole asset into memory with IOUtils, hands the bytes to the
        // view and starts its animation. An IOException, such as one from a wrong file name, is
        // swallowed. That slot then shows no animation and the rest of the screen still loads.
        GifImageView gif01 = findViewById(R.id.gif01);
        try {
            InputStream inputStream = getAssets().open("barra_m3_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m3_15.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m3_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m3_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            InputStream inputStream = getAssets().open("barra_m3_21.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            InputStream inputStream = getAssets().open("barra_m3_19.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            InputStream inputStream = getAssets().open("barra_m3_11.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ignored) {}
        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            InputStream inputStream = getAssets().open("barra_m3_6.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ignored) {}
        // Every exercise shows the same fixed 35-second label. This text is display only and does
        // not feed the countdown, which runs from timeRemaining.
        TextView secs01 = (TextView) findViewById(R.id.secs01);secs01.setText("35");
        TextView secs02 = (TextView) findViewById(R.id.secs02);secs02.setText("35");
        TextView secs03 = (TextView) findViewById(R.id.secs03);secs03.setText("35");
        TextView secs04 = (TextView) findViewById(R.id.secs04);secs04.setText("35");
        TextView secs05 = (TextView) findViewById(R.id.secs05);secs05.setText("35");
        TextView secs06 = (TextView) findViewById(R.id.secs06);secs06.setText("35");
        TextView secs07 = (TextView) findViewById(R.id.secs07);secs07.setText("35");
        TextView secs08 = (TextView) findViewById(R.id.secs08);secs08.setText("35");

        LinearLayout ejer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout ejer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout ejer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout ejer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout ejer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout ejer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout ejer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout ejer08 = (LinearLayout) findViewById(R.id.layoutEjer08);
        // Titles and descriptions are read once and held in final locals so the anonymous click
        // listeners below can capture them.
        final String titu01 = getResources().getString(R.string.barra_m3_1);
        final String des01 = getResources().getString(R.string.Desc_barra_m3_1);
        final String titu02 = getResources().getString(R.string.barra_m3_15);
        final String des02 = getResources().getString(R.string.Desc_barra_m3_15);
        final String titu03 = getResources().getString(R.string.barra_m3_5);
        final String des03 = getResources().getString(R.string.Desc_barra_m3_5);
        final String titu04 = getResources().getString(R.string.barra_m3_8);
        final String des04 = getResources().getString(R.string.Desc_barra_m3_8);
        final String titu05 = getResources().getString(R.string.barra_m3_21);
        final String des05 = getResources().getString(R.string.Desc_barra_m3_21);
        final String titu06 = getResources().getString(R.string.barra_m3_19);
        final String des06 = getResources().getString(R.string.Desc_barra_m3_19);
        final String titu07 = getResources().getString(R.string.barra_m3_11);
        final String des07 = getResources().getString(R.string.Desc_barra_m3_11);
        final String titu08 = getResources().getString(R.string.barra_m3_6);
        final String des08 = getResources().getString(R.string.Desc_barra_m3_6);
        // Each row's listener first raises both flags, so a running countdown cancels itself on
        // its next tick. It then opens the detail screen with the extras "titulo", "desc", "gif"
        // and "video". The gif extra is the asset file name loaded above, not a resource id.
        ejer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent01 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent01.putExtra("titulo", titu01);
                intent01.putExtra("desc", des01);
                intent01.putExtra("gif", "barra_m3_1.gif");
                intent01.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent01);
            }
        });
        ejer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent02 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent02.putExtra("titulo", titu02);
                intent02.putExtra("desc", des02);
                intent02.putExtra("gif", "barra_m3_15.gif");
                intent02.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent02);
            }
        });
        ejer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent03 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent03.putExtra("titulo", titu03);
                intent03.putExtra("desc", des03);
                intent03.putExtra("gif", "barra_m3_5.gif");
                intent03.putExtra("video", "_aokq5sk1fw");
                startActivity(intent03);
            }
        });
        ejer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent04 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent04.putExtra("titulo", titu04);
                intent04.putExtra("desc", des04);
                intent04.putExtra("gif", "barra_m3_8.gif");
                intent04.putExtra("video", "s9szaaMkMdY");
                startActivity(intent04);
            }
        });
        ejer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent05 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent05.putExtra("titulo", titu05);
                intent05.putExtra("desc", des05);
                intent05.putExtra("gif", "barra_m3_21.gif");
                intent05.putExtra("video", "c92QRrBHM30");
                startActivity(intent05);
            }
        });
        ejer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent06 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent06.putExtra("titulo", titu06);
                intent06.putExtra("desc", des06);
                intent06.putExtra("gif", "barra_m3_19.gif");
                intent06.putExtra("video", "y5LfrMt0UP0");
                startActivity(intent06);
            }
        });
        ejer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent07 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent07.putExtra("titulo", titu07);
                intent07.putExtra("desc", des07);
                intent07.putExtra("gif", "barra_m3_11.gif");
                intent07.putExtra("video", "zaeHcX6VDFU");
                startActivity(intent07);
            }
        });
        ejer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent08 = new Intent(Clase10ActivityEntreno8.this, DetailActivityClases.class);
                intent08.putExtra("titulo", titu08);
                intent08.putExtra("desc", des08);
                intent08.putExtra("gif", "barra_m3_6.gif");
                intent08.putExtra("video", "NIODZmelDQI");
                startActivity(intent08);
            }
        });
        // The banner view is looked up before setUpBottomBanner(), which loads the ad into this
        // field.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so it is drawn mirrored and empties toward the opposite
        // end as the countdown lowers its progress.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // Before the first tick the lower timer label shows the start prompt; the first running
        // tick clears it.
        textView2.setText(R.string.start);
        // The speech manager is set up once here. start(), the pause button and onFinish queue
        // phrases on it.
        ttsManager = new TTSManager();
        ttsManager.init(Clase10ActivityEntreno8.this);
        ImageView back = (ImageView) findViewById(R.id.buttonClose);
        // Closing marks the countdown canceled, finishes this screen and opens the list activity
        // explicitly, just as onBackPressed does.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Share only pauses. The countdown stops at its next tick but keeps timeRemaining, so
        // start() can resume it. The text goes out through a system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing DialogMenu builds and shows the dialog; no reference to it is kept.
                new DialogMenu(Clase10ActivityEntreno8.this);
            }
        });
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening settings leaves both flags untouched, so a running countdown keeps
                // ticking.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        // This must be assigned before any start or pause tap, because those listeners and the
        // timer callbacks read the "voz" and "pito" values from it.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same button both begins and resumes the countdown; see start().
                start();
            }
        });
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spoken pause notice depends on "voz", which defaults to true. The flag is
                // set either way, and the timer stops at its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });
        onNewIntent(getIntent());
    }
    /**
     * Starts or resumes the countdown from timeRemaining. Both stop flags are cleared first so the
     * new timer's ticks are not cancelled at once. Any earlier timer is cancelled so two never
     * update the views together. Example: paused at 6400 ms, start() builds a 6400 ms timer with a
     * 100 ms tick interval.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        long x = timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(x, 100) {
            public void onTick(long millisUntilFinished) {
                // On each tick the label shows whole seconds and the bar gets tenths of a second.
                // With 6450 ms left the text reads 6 and the progress is 64; the first tick from
                // 10000 ms gives at most 100.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Storing the remaining time is what lets a later start() resume instead of
                    // starting again from ten seconds.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Either flag stops this timer from inside its own callback. timeRemaining
                    // keeps the value from the last tick that was not stopped.
                    cancel();
                }
            }
            // When time runs out, the optional whistle and spoken cue play and the bar is reset.
            // Then the workout screen opens with no transition animation, and finishAffinity()
            // closes this activity together with those below it in the task that share its
            // affinity, so back does not return here.
            public void onFinish() {
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase10ActivityEntreno8.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        // The start phrase is queued after the timer is created. It is spoken on both a first
        // start and a resume whenever "voz" is on.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }
    /**
     * Replaces the default back behaviour without calling super. It stops the countdown, finishes
     * this screen and opens the list activity explicitly.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this,ClaseB_10Activity.class));
    }
    /**
     * An inner, non-static class, so its listeners can call the enclosing activity's
     * startActivity. The constructor itself builds and shows the menu dialog.
     */
    public class DialogMenu {
        DialogMenu(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside closes the dialog, and the close icon dismisses it
            // explicitly.
            dialog.setCancelable(true);
            // Color 0 is fully transparent, so only the layout's own background shows around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView salir = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPRO = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonApps = (Button) dialog.findViewById(R.id.buttonOtherApps);
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonPRO.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the store listing at this URL through whatever app handles a VIEW
                    // intent for it.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(viewIntent);
                }
            });
            buttonApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the same VIEW intent pattern, pointing at a developer page URL.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(viewIntent);
                }
            });
            dialog.show();
        }
    }
    /**
     * Called once from onCreate to load the bottom banner. The request registers DEVICE_ID as a
     * test device, and the listener callbacks only defer to their default behaviour.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // Test Device
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }
    /**
     * The lifecycle overrides forward resume, pause and destroy to the banner, each behind a null
     * check on the field assigned in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    /**
     * Only the banner is paused here. The countdown flags are not touched, so a running countdown
     * keeps ticking while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    } @Override
    public void onDestroy() {
        // Releases the banner when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
