/*
 * Shows one workout routine screen: a header image, title and description, nine exercise rows
 * (each with a name, an animated GIF read from assets and a fixed "35" label), and a start
 * countdown. The countdown state lives in three fields shared by all handlers: start() builds a
 * fresh timer from timeRemaining, each running tick writes the remaining milliseconds back, and
 * any handler that sets isPaused or isCanceled makes the next tick cancel the timer. When the
 * countdown ends, the screen plays a whistle and/or speech according to preferences and hands over
 * to MainActivity1. Other controls open exercise details, settings, sharing and a menu dialog, and
 * a bottom ad banner follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Portrait-only activity; onCreate must run before anything else because it assigns progressBar,
 * textView, textView2, ttsManager and sharedPref, which start() and the timer callbacks
 * dereference without null checks.
 */
public class Clase5ActivityNivel_3 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    /**
     * Shows the whole seconds left; textView2 holds the start prompt until the first running tick
     * clears it.
     */
    private TextView textView;
    private TextView textView2;

    /**
     * Created and initialised in onCreate; every spoken prompt goes through initQueue on this
     * instance after that.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by the pause button, the share button and the exercise rows; the running timer checks it
     * on each tick and cancels itself, and start() clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen by close, back or an exercise row; checked together with
     * isPaused in onTick, so the countdown stops at its next tick.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds still to count, starting at 10000 (10 s). Each running tick overwrites it, so
     * after a pause start() resumes from the last stored value rather than from 10 s.
     */
    private long timeRemaining = 10000;
    /**
     * The current countdown; start() cancels any earlier one before replacing it, so two timers
     * don't both update the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read for "voz" (speech) and "pito" (whistle), both defaulting to true when unset. The value
     * is read at each use, so a change made in settings takes effect at the next check.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every view looked up below comes from this layout; an id missing from it would give null
        // and fail at the first setText or setOnClickListener.
        setContentView(R.layout.activity_clase_giantset);

        ImageView imgPortada  = findViewById(R.id.image);
        imgPortada.setImageResource(R.drawable.clases_b_05);

        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(R.string.TipoRutina3);
        TextView textDesc = findViewById(R.id.desc);
        textDesc.setText(R.string.Desc_TipoRutina3);

        // Exercise names in display order; the same string resources are used again below for the
        // detail titles, so rows 4 and 7 both show barra_m8_16.
        TextView textN01 = findViewById(R.id.text01);
        textN01.setText(R.string.barra_m8_1);

        TextView textN02 = findViewById(R.id.text02);
        textN02.setText(R.string.barra_m8_7);

        TextView textN03 = findViewById(R.id.text03);
        textN03.setText(R.string.barra_m8_13);

        TextView textN04 = findViewById(R.id.text04);
        textN04.setText(R.string.barra_m8_16);

        TextView textN05 = findViewById(R.id.text05);
        textN05.setText(R.string.barra_m8_4);

        TextView textN06 = findViewById(R.id.text06);
        textN06.setText(R.string.barra_m8_10);

        TextView textN07 = findViewById(R.id.text07);
        textN07.setText(R.string.barra_m8_16);

        TextView textN08 = findViewById(R.id.text08);
        textN08.setText(R.string.barra_m8_8);

        TextView textN09 = findViewById(R.id.text09);
        textN09.setText(R.string.barra_m8_5);

        // Each GIF is read whole from assets into a byte array, handed to the view and started. If
        // the asset is missing or unreadable, the IOException is swallowed, that view stays blank
        // and onCreate continues with the next one.
        GifImageView gif01 = findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_7.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_13.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_16.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_4.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_10.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_16.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_8.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        }
        catch (IOException ignored) {
        }

        GifImageView gif09 = findViewById(R.id.gif09);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_5.gif"));
            gif09.setBytes(bytes);
            gif09.startAnimation();
        }
        catch (IOException ignored) {
        }

        // All nine labels get the fixed text "35"; none of them is derived from timeRemaining or
        // the countdown.
        TextView textR1 = findViewById(R.id.secs01);
        textR1.setText("35");
        TextView textR2 = findViewById(R.id.secs02);
        textR2.setText("35");
        TextView textR3 = findViewById(R.id.secs03);
        textR3.setText("35");
        TextView textR4 = findViewById(R.id.secs04);
        textR4.setText("35");
        TextView textR5 = findViewById(R.id.secs05);
        textR5.setText("35");
        TextView textR6 = findViewById(R.id.secs06);
        textR6.setText("35");
        TextView textR7 = findViewById(R.id.secs07);
        textR7.setText("35");
        TextView textR8 = findViewById(R.id.secs08);
        textR8.setText("35");
        TextView textR9 = findViewById(R.id.secs09);
        textR9.setText("35");

        LinearLayout layout01 = findViewById(R.id.layoutEjer01);
        LinearLayout layout02 = findViewById(R.id.layoutEjer02);
        LinearLayout layout03 = findViewById(R.id.layoutEjer03);
        LinearLayout layout04 = findViewById(R.id.layoutEjer04);
        LinearLayout layout05 = findViewById(R.id.layoutEjer05);
        LinearLayout layout06 = findViewById(R.id.layoutEjer06);
        LinearLayout layout07 = findViewById(R.id.layoutEjer07);
        LinearLayout layout08 = findViewById(R.id.layoutEjer08);
        LinearLayout layout09 = findViewById(R.id.layoutEjer09);

        // Titles and descriptions are resolved once here and captured as finals by the row click
        // listeners below.
        final String titu01 = getString(R.string.barra_m8_1);
        final String des01 = getString(R.string.Desc_barra_m8_1);

        final String titu02 = getString(R.string.barra_m8_7);
        final String des02 = getString(R.string.Desc_barra_m8_7);

        final String titu03 = getString(R.string.barra_m8_13);
        final String des03 = getString(R.string.Desc_barra_m8_13);

        final String titu04 = getString(R.string.barra_m8_16);
        final String des04 = getString(R.string.Desc_barra_m8_16);

        final String titu05 = getString(R.string.barra_m8_4);
        final String des05 = getString(R.string.Desc_barra_m8_4);

        final String titu06 = getString(R.string.barra_m8_10);
        final String des06 = getString(R.string.Desc_barra_m8_10);

        final String titu07 = getString(R.string.barra_m8_16);
        final String des07 = getString(R.string.Desc_barra_m8_16);

        final String titu08 = getString(R.string.barra_m8_8);
        final String des08 = getString(R.string.Desc_barra_m8_8);

        final String titu09 = getString(R.string.barra_m8_5);
        final String des09 = getString(R.string.Desc_barra_m8_5);

        // Each row handler sets both flags, so a running countdown cancels on its next tick, then
        // opens the detail screen with extras for title, description, the same GIF asset name
        // loaded above, and the string stored under "video".
        layout01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif","barra_m8_1.gif");
                intent.putExtra("video","EM6dZSEsgFk");

                startActivity(intent);

            }
        });

        layout02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif","barra_m8_7.gif");
                intent.putExtra("video","ArEkpNtyN3k");

                startActivity(intent);

            }
        });

        layout03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif","barra_m8_13.gif");
                intent.putExtra("video","Y0sDPgDmFqA");

                startActivity(intent);

            }
        });

        layout04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif","barra_m8_16.gif");
                intent.putExtra("video","oa1nVvMlWwk");

                startActivity(intent);

            }
        });

        layout05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif","barra_m8_4.gif");
                intent.putExtra("video","MN_4wRthxnE");

                startActivity(intent);

            }
        });

        layout06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif","barra_m8_10.gif");
                intent.putExtra("video","rfYorR_LMs4");

                startActivity(intent);

            }
        });

        layout07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif","barra_m8_16.gif");
                intent.putExtra("video","oa1nVvMlWwk");

                startActivity(intent);

            }
        });

        layout08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif","barra_m8_8.gif");
                intent.putExtra("video","ZtCjsJIunA4");

                startActivity(intent);

            }
        });

        layout09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent (Clase5ActivityNivel_3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu09);
                intent.putExtra("desc", des09);
                intent.putExtra("gif","barra_m8_5.gif");
                intent.putExtra("video","1mcKbZd7SlA");

                startActivity(intent);

            }
        });

        // Must be assigned before setUpBottomBanner, which calls loadAd on it directly.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // Turned half a turn so the bar is drawn mirrored; as progress falls with each tick, the
        // fill shrinks toward the opposite end.
        progressBar.setRotation(180f);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // Initialised before any handler or timer callback can call initQueue.
        ttsManager.init(this);

        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Same exit path as onBackPressed: stop the countdown through the flag, finish this screen
        // and open RutinasActivity.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), RutinasActivity.class));

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Share only pauses the countdown (isCanceled stays false); the user resumes with the
        // start button. The fixed text goes out through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // DialogMenu builds and shows its dialog inside its constructor, so creating it is
                // enough and the reference is not kept.
                DialogMenu cuadro2 = new DialogMenu (Clase5ActivityNivel_3.this);
            }
        });

        ImageView buttonSettings = findViewById(R.id.buttonEditar);
        // Opening settings does not pause the countdown.
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);


            }});


        // Assigned here, before any listener that reads it can fire.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView buttonStart = findViewById(R.id.continuar);
        // Used both for the first start and to resume after a pause, since start() continues from
        // timeRemaining.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                start();

            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spoken prompt depends on the "voz" preference. The flag only takes effect at
                // the timer's next tick, and timeRemaining keeps the value from the last tick that
                // ran.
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
     * Clears both flags, replaces any existing timer with a new one built from timeRemaining and
     * 100, starts it, and queues the spoken start prompt. A second tap while running restarts from
     * the last stored remaining time instead of adding a parallel countdown.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        // Without this cancel, an earlier timer with cleared flags would keep ticking and both
        // would write the views and timeRemaining.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The flags are polled here instead of cancelling from the handlers, so stopping
                // happens at the next tick; the tick that sees a flag updates neither the views
                // nor timeRemaining.
                if (isPaused == true || isCanceled == true){

                    this.cancel();

                }

                else {

                    // Integer division gives whole seconds and tenths: with 7350 ms left the text
                    // shows "7" and progress becomes 73; at the full 10000 ms it would be 10 and
                    // 100.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int secs = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(secs);
                    // Saved on every running tick so a later start() resumes from here.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m8_1);
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Clase5ActivityNivel_3.this,MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finishAffinity();

            }
        }.start();

        // Queued right after the timer starts, so it is spoken on every call to start(), resumes
        // included.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }

    /**
     * Inner class so its listeners can call the activity's startActivity; its whole work happens
     * in the constructor.
     */
    public class DialogMenu{

        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            // No title bar and a transparent window background, so only the dialog layout's own
            // content is visible; cancelable lets back or an outside tap dismiss it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            // The close icon only dismisses the dialog.
            cerrar.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {

                    dialog.dismiss();

                }
            });

            // Both buttons open a store page through ACTION_VIEW and leave the dialog open behind
            // the new screen.
            buttonPro.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(browserIntent);

                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(browserIntent);

                }
            });

            dialog.show();
        }
    }

    /**
     * Stops the countdown through the flag, then returns to RutinasActivity instead of the
     * previous screen on the back stack.
     */
    @Override public void onBackPressed() {

        isCanceled = true;
        finish();
        startActivity(new Intent(this, RutinasActivity.class));
    }

    /**
     * Null until onCreate finds it, which is why the lifecycle methods below check it before use.
     */
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device on the request before building it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad changes nothing else on the
        // screen.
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
     * Forwards the activity's resume to the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Forwards the activity's pause to the banner; the countdown is not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the banner when the activity is destroyed.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
