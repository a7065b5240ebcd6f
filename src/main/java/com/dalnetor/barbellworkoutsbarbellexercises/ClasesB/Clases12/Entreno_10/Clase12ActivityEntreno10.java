/*
 * Shows one barbell workout day of eight exercises, each with a looping GIF, a name and a
 * 35-second label, and runs a 10-second lead-in countdown before the workout itself. onCreate
 * fills the views and wires the buttons, and the start button calls start(). start() builds a
 * CountDownTimer whose ticks update the timer text and progress bar; when it finishes, it opens
 * MainActivity1 and finishes this activity and those below it with the same affinity. The fields
 * isPaused, isCanceled and timeRemaining are shared by the click handlers and the timer: handlers
 * only set the flags, the timer reacts on its next tick, and timeRemaining lets a later start()
 * resume. Voice prompts and the whistle depend on the "voz" and "pito" preferences, both read with
 * a default of true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase12ActivityEntreno10 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the device with this ID
     * are marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Created and initialised in onCreate; start(), onFinish and the pause button queue speech
     * through it, each only when the "voz" preference is on.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause, share and exercise-row handlers, and cleared only by start(). While it is
     * true, the timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, back and the exercise rows, and also cleared by start(). It stops
     * the timer exactly as isPaused does; the two differ only in which handlers set them.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the lead-in, overwritten on every tick, so a stopped timer leaves its
     * last value here. For example, paused with 4300 ms left, the next start() counts down from
     * 4300.
     */
    private long timeRemaining = 10000; // 10 segundos
    /**
     * Replaced on each start() call and null until the first one.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView, textView2;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait before the layout is inflated.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas10);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia15);

        TextView musculo1 = findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_3);
        TextView musculo2 = findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_4);

        ((TextView)findViewById(R.id.text01)).setText(R.string.barra_m3_1);
        ((TextView)findViewById(R.id.text02)).setText(R.string.barra_m3_15);
        ((TextView)findViewById(R.id.text03)).setText(R.string.barra_m3_5);
        ((TextView)findViewById(R.id.text04)).setText(R.string.barra_m3_8);
        ((TextView)findViewById(R.id.text05)).setText(R.string.barra_m3_4);
        ((TextView)findViewById(R.id.text06)).setText(R.string.barra_m3_7);
        ((TextView)findViewById(R.id.text07)).setText(R.string.barra_m3_10);
        ((TextView)findViewById(R.id.text08)).setText(R.string.barra_m3_25);

        // Each GIF is read fully from assets into a byte array and then animated. If an asset
        // can't be opened or read, the IOException is ignored, that view keeps no image, and setup
        // continues with the next one. The asset names match the string resources used for the row
        // titles above.
        GifImageView gif01 = findViewById(R.id.gif01);
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_15.gif")));
            gif02.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_5.gif")));
            gif03.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif04.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_4.gif")));
            gif05.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_7.gif")));
            gif06.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_10.gif")));
            gif07.startAnimation();
        } catch (IOException ignore) {
        }
        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_25.gif")));
            gif08.startAnimation();
        } catch (IOException ignore) {
        }

        ((TextView)findViewById(R.id.secs01)).setText("35");
        ((TextView)findViewById(R.id.secs02)).setText("35");
        ((TextView)findViewById(R.id.secs03)).setText("35");
        ((TextView)findViewById(R.id.secs04)).setText("35");
        ((TextView)findViewById(R.id.secs05)).setText("35");
        ((TextView)findViewById(R.id.secs06)).setText("35");
        ((TextView)findViewById(R.id.secs07)).setText("35");
        ((TextView)findViewById(R.id.secs08)).setText("35");

        // Row containers; tapping one opens the detail screen for that exercise.
        LinearLayout layout01 = findViewById(R.id.layoutEjer01);
        LinearLayout layout02 = findViewById(R.id.layoutEjer02);
        LinearLayout layout03 = findViewById(R.id.layoutEjer03);
        LinearLayout layout04 = findViewById(R.id.layoutEjer04);
        LinearLayout layout05 = findViewById(R.id.layoutEjer05);
        LinearLayout layout06 = findViewById(R.id.layoutEjer06);
        LinearLayout layout07 = findViewById(R.id.layoutEjer07);
        LinearLayout layout08 = findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here and declared final so the anonymous click
        // listeners below can capture them.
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

        // Each row handler sets both flags, so a running countdown stops on its next tick while
        // the detail screen is open. It then passes the title, description, GIF asset name and
        // video ID extras to DetailActivityClases. The other seven row handlers differ only in
        // these values.
        layout01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video","UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        layout02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video","2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

        layout03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video","_aokq5sk1fw");
                startActivity(intent);
            }
        });

        layout04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video","s9szaaMkMdY");
                startActivity(intent);
            }
        });

        layout05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_4.gif");
                intent.putExtra("video","QTMg2_gVyXU");
                startActivity(intent);
            }
        });

        layout06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_7.gif");
                intent.putExtra("video","0DKT1f5h0wM");
                startActivity(intent);
            }
        });

        layout07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video","E3_Kr-3FZwE");
                startActivity(intent);
            }
        });

        layout08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase12ActivityEntreno10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_25.gif");
                intent.putExtra("video","iRocVAoL8Ho");
                startActivity(intent);
            }
        });

        // The banner ad is loaded here and then paused, resumed and destroyed along with the
        // activity in the lifecycle methods below.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // The bar is drawn rotated by 180 degrees; its progress is set only by the timer callbacks
        // in start().
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Shows the start prompt until the first tick clears this text.
        textView2.setText(R.string.start);

        // Initialised before any start() call can queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flags the countdown so a timer still ticking cancels itself, then leaves for
                // ClaseB_12Activity, the same path onBackPressed takes.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_12Activity.class));
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only pauses, so tapping the start button again resumes from timeRemaining.
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView buttonMenu = (ImageView)findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The constructor builds and shows the dialog itself, so the new instance is not
                // kept.
                new DialogMenu(Clase12ActivityEntreno10.this);
            }
        });

        ImageView buttonEditar = (ImageView)findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplication(),UserSettingsActivity.class));
            }
        });

        // Read by start(), onFinish and the pause handler; it is assigned here, before any click
        // handler can run, because those fire only after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView imageContinuar = findViewById(R.id.continuar);
        imageContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the countdown, or resumes it from timeRemaining after a pause.
                start();
            }
        });
        ImageView imagePausa = findViewById(R.id.pausa);
        imagePausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spoken pause message depends on the "voz" preference; the pause itself takes
                // effect on the timer's next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String masgS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(masgS);
                }
                isPaused = true;
            }
        });
        // Hands the launch intent to onNewIntent; this class doesn't override that method, so the
        // inherited handler receives it.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags first, because onTick checks them and would otherwise stop the new timer
     * on its first tick.
     */
    private void start() {

        isPaused = false;
        isCanceled = false;

        // Each call builds a fresh timer that starts from timeRemaining, so after a pause the
        // countdown resumes where the last tick left it instead of going back to 10 seconds.
        // Any timer still running is cancelled first, so only one runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause or cancel takes effect on the next tick, within about 100 ms. The timer
                // stops itself here because pause and cancel only set the flags.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Shows whole seconds rounded down: 4500 ms displays 4, and the final second
                    // displays 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Tenths of a second, so 10000 ms gives 100 and 4500 ms gives 45.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saved on every tick so a later start() can resume from this point.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The whistle plays only when the "pito" preference is on.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the name of the first exercise, the same string shown in the top
                    // row.
                    String mensaje = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(mensaje);
                }
                // Resets the bar before leaving, because the last tick fires before the timer
                // reaches zero and leaves the bar slightly above empty.
                progressBar.setProgress(0);
                // Opens MainActivity1 with no transition animation, then finishes this activity
                // and those below it with the same affinity, so going back from MainActivity1
                // doesn't return here.
                Intent intent = new Intent(Clase12ActivityEntreno10.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // Queued after the timer starts and on every start() call, resumes included.
        if (sharedPref.getBoolean("voz", true)) {
            String mensaje = getResources().getString(R.string.start2);
            ttsManager.initQueue(mensaje);
        }
    }

    @Override
    public void onBackPressed() {

        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_12Activity.class));
    }

    private void setUpBottomBanner() {

        // Built with DEVICE_ID registered as a test device.
        AdRequest bottomAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(bottomAdRequest);
        // The listener is attached after loadAd, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner whenever the banner field is set; onPause and
        // onDestroy below do the same for pause and destroy.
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
     * An inner, non-static class, so its click handlers can call the activity's startActivity;
     * each instance exists only to build and show one dialog.
     */
    public class DialogMenu {

        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            // Removes the title bar and makes the window background transparent, so only the
            // inflated layout is visible; setCancelable(true) lets the back key dismiss the
            // dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView salida = dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            salida.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The close icon only dismisses the dialog; it does not touch the countdown
                    // flags.
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Opens the store listing of a separate package in whichever app handles the
                    // link; the dialog stays open behind it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(browserIntent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Opens the developer page in whichever app handles the link.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(browserIntent);
                }
            });

            // Shown without being stored; the click handlers reach it through the final local
            // variable.
            dialog.show();
        }
    }
}
