/*
 * Shows one barbell workout day of eight exercises and runs one countdown before the session moves
 * on. Each exercise has a label, a looping GIF read from the app assets and a fixed seconds value.
 * onCreate fills the views and wires every click handler, and the play button calls start, which
 * builds a CountDownTimer that reads and writes the shared fields isPaused, isCanceled and
 * timeRemaining. Opening an exercise, sharing or pausing sets those flags so the next tick cancels
 * the timer, and timeRemaining keeps the last ticked value so a later start resumes from there.
 * When the count ends, a whistle and speech play as the saved preferences allow, then
 * MainActivity1 opens and this screen closes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Timer state is kept in fields rather than inside the timer, so a fresh CountDownTimer created by
 * start can pick up where a cancelled one stopped.
 */
public class Clase9ActivityEntreno6 extends AppCompatActivity {
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * The running timer reads both flags on every tick, and either one being true makes that tick
     * cancel the timer without updating the views. Pause, share and exercise taps set isPaused;
     * exercise taps, the close button and back set isCanceled.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds still to count, starting at 10000, which is ten seconds. Each tick overwrites
     * it, so after a pause at 6400 the next start counts from 6400 rather than from 10000. Nothing
     * in this class resets it to the starting value.
     */
    private long timeRemaining = 10000;
    /**
     * Only the most recent timer is kept here; start cancels it before replacing it, so two timers
     * never write to the same views.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // Every text and image on the layout is set here from resources, so changing the workout
        // means changing these resource ids.
        ImageView imb = (ImageView) findViewById(R.id.image);
        imb.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas6);

        TextView tv = (TextView) findViewById(R.id.desc);
        tv.setText(R.string.dia8);

        TextView m1 = (TextView) findViewById(R.id.musculo_1);
        m1.setText(R.string.musculo_2);

        TextView m2 = (TextView) findViewById(R.id.musculo_2);
        m2.setText(R.string.musculo_9);

        // The eight labels, GIF views, seconds fields and tap targets are matched by index, and
        // each index uses the same resource name for its label, GIF asset and detail intent. Keep
        // all four in step when reordering.
        TextView te1 = (TextView) findViewById(R.id.text01);
        te1.setText(R.string.barra_m2_1);

        TextView te2 = (TextView) findViewById(R.id.text02);
        te2.setText(R.string.barra_m2_12);

        TextView te3 = (TextView) findViewById(R.id.text03);
        te3.setText(R.string.barra_m2_3);

        TextView te4 = (TextView) findViewById(R.id.text04);
        te4.setText(R.string.barra_m2_2);

        TextView te5 = (TextView) findViewById(R.id.text05);
        te5.setText(R.string.barra_m9_3);

        TextView te6 = (TextView) findViewById(R.id.text06);
        te6.setText(R.string.barra_m9_7);

        TextView te7 = (TextView) findViewById(R.id.text07);
        te7.setText(R.string.barra_m9_1);

        TextView te8 = (TextView) findViewById(R.id.text08);
        te8.setText(R.string.barra_m9_5);

        // Each block reads the whole GIF asset into memory and hands the bytes to the view before
        // starting its animation. An IOException from opening or reading an asset is swallowed, so
        // that one view stays without animation while the rest of the screen still loads.
        GifImageView gif1 = (GifImageView)findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m2_1.gif"));
            gif1.setBytes(bytes);
            gif1.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif2 = (GifImageView)findViewById(R.id.gif02);
        try {
            byte[] bytes2 = IOUtils.toByteArray(getAssets().open("barra_m2_12.gif"));
            gif2.setBytes(bytes2);
            gif2.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif3 = (GifImageView)findViewById(R.id.gif03);
        try {
            byte[] bytes3 = IOUtils.toByteArray(getAssets().open("barra_m2_3.gif"));
            gif3.setBytes(bytes3);
            gif3.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif4 = (GifImageView)findViewById(R.id.gif04);
        try {
            byte[] bytes4 = IOUtils.toByteArray(getAssets().open("barra_m2_2.gif"));
            gif4.setBytes(bytes4);
            gif4.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif5 = (GifImageView)findViewById(R.id.gif05);
        try {
            byte[] bytes5 = IOUtils.toByteArray(getAssets().open("barra_m9_3.gif"));
            gif5.setBytes(bytes5);
            gif5.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif6 = (GifImageView)findViewById(R.id.gif06);
        try {
            byte[] bytes6 = IOUtils.toByteArray(getAssets().open("barra_m9_7.gif"));
            gif6.setBytes(bytes6);
            gif6.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif7 = (GifImageView)findViewById(R.id.gif07);
        try {
            byte[] bytes7 = IOUtils.toByteArray(getAssets().open("barra_m9_1.gif"));
            gif7.setBytes(bytes7);
            gif7.startAnimation();
        } catch (IOException ex) {}

        GifImageView gif8 = (GifImageView)findViewById(R.id.gif08);
        try {
            byte[] bytes8 = IOUtils.toByteArray(getAssets().open("barra_m9_5.gif"));
            gif8.setBytes(bytes8);
            gif8.startAnimation();
        } catch (IOException ex) {}

        // Every exercise shows the same fixed duration text of 35. These fields are for display
        // only and the timer never reads them; it counts timeRemaining instead.
        TextView t1 = (TextView) findViewById(R.id.secs01);
        t1.setText("35");

        TextView t2 = (TextView) findViewById(R.id.secs02);
        t2.setText("35");

        TextView t3 = (TextView) findViewById(R.id.secs03);
        t3.setText("35");

        TextView t4 = (TextView) findViewById(R.id.secs04);
        t4.setText("35");

        TextView t5 = (TextView) findViewById(R.id.secs05);
        t5.setText("35");

        TextView t6 = (TextView) findViewById(R.id.secs06);
        t6.setText("35");

        TextView t7 = (TextView) findViewById(R.id.secs07);
        t7.setText("35");

        TextView t8 = (TextView) findViewById(R.id.secs08);
        t8.setText("35");

        LinearLayout lEj1 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout lEj2 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout lEj3 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout lEj4 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout lEj5 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout lEj6 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout lEj7 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout lEj8 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here and captured as final locals by the click
        // listeners, so each tap sends ready text rather than resource ids. Ti2 and De2 come last
        // in this list but belong to the second exercise.
        final String Ti1 = getString(R.string.barra_m2_1);
        final String De1 = getString(R.string.Desc_barra_m2_1);

        final String Ti3 = getString(R.string.barra_m2_3);
        final String De3 = getString(R.string.Desc_barra_m2_3);

        final String Ti4 = getString(R.string.barra_m2_2);
        final String De4 = getString(R.string.Desc_barra_m2_2);

        final String Ti5 = getString(R.string.barra_m9_3);
        final String De5 = getString(R.string.Desc_barra_m9_3);

        final String Ti6 = getString(R.string.barra_m9_7);
        final String De6 = getString(R.string.Desc_barra_m9_7);

        final String Ti7 = getString(R.string.barra_m9_1);
        final String De7 = getString(R.string.Desc_barra_m9_1);

        final String Ti8 = getString(R.string.barra_m9_5);
        final String De8 = getString(R.string.Desc_barra_m9_5);

        final String Ti2 = getString(R.string.barra_m2_12);
        final String De2 = getString(R.string.Desc_barra_m2_12);

        // Setting both flags before leaving makes the running timer cancel itself on its next
        // tick, so the countdown does not run out while the detail screen is open. Returning does
        // not restart it; play must be pressed again. The extras carry the title, the description,
        // the GIF asset name and a video id for DetailActivityClases.
        lEj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti1);
                intent.putExtra("desc", De1);
                intent.putExtra("gif", "barra_m2_1.gif");
                intent.putExtra("video", "yrEfR4WEiRk");
                startActivity(intent);
            }
        });

        lEj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti2);
                intent.putExtra("desc", De2);
                intent.putExtra("gif", "barra_m2_12.gif");
                intent.putExtra("video", "o9Fhu6_0WL0");
                startActivity(intent);
            }
        });

        lEj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti3);
                intent.putExtra("desc", De3);
                intent.putExtra("gif", "barra_m2_3.gif");
                intent.putExtra("video", "HTWaWHZBueY");
                startActivity(intent);
            }
        });

        lEj4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti4);
                intent.putExtra("desc", De4);
                intent.putExtra("gif", "barra_m2_2.gif");
                intent.putExtra("video", "MEdbLbPm65E");
                startActivity(intent);
            }
        });


        lEj5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti5);
                intent.putExtra("desc", De5);
                intent.putExtra("gif", "barra_m9_3.gif");
                intent.putExtra("video", "Hh1lqhK6txM");
                startActivity(intent);
            }
        });


        lEj6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti6);
                intent.putExtra("desc", De6);
                intent.putExtra("gif", "barra_m9_7.gif");
                intent.putExtra("video", "SMvzBHcu_UI");
                startActivity(intent);
            }
        });

        lEj7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti7);
                intent.putExtra("desc", De7);
                intent.putExtra("gif", "barra_m9_1.gif");
                intent.putExtra("video", "BcYNMC6P5To");
                startActivity(intent);
            }
        });

        lEj8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", Ti8);
                intent.putExtra("desc", De8);
                intent.putExtra("gif", "barra_m9_5.gif");
                intent.putExtra("video", "pSS4m5o-L2o");
                startActivity(intent);
            }
        });

        // The banner view must be looked up before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors its fill direction, so the falling progress
        // value set on each tick shrinks from the other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The start prompt stays visible until the first tick clears textView2.
        textView2.setText(R.string.start);
        // The TTS helper is created and initialised here, before any click can reach initQueue in
        // the pause handler or in start.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Sets the cancel flag, closes this screen and opens ClaseB_9Activity. onBackPressed does
        // the same, so both exits lead to the same place.
        ImageView CerrarActivity = (ImageView) findViewById(R.id.buttonClose);
        CerrarActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_9Activity.class));
            }
        });

        // Setting only isPaused is enough for the next tick to cancel the timer. The chooser
        // offers a plain-text share of the store listing link.
        ImageView Compartir = (ImageView) findViewById(R.id.buttonShare);
        Compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        // The DialogMenu constructor builds and shows the dialog itself, so creating the object is
        // the whole action and the reference is not kept.
        ImageView Menu = (ImageView) findViewById(R.id.buttonMenu);
        Menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogMenu(Clase9ActivityEntreno6.this);

            }
        });

        // Opens the settings screen without touching the timer flags.
        ImageView editar = (ImageView) findViewById(R.id.buttonEditar);
        editar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });


        // The default preferences hold the voz and pito booleans that the pause handler, start and
        // onFinish read. Both are treated as true when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // Play both starts and resumes, because start counts from whatever timeRemaining holds.
        ImageView btnStartTts = (ImageView) findViewById(R.id.continuar);
        btnStartTts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause announcement is spoken only when voz is true or unset, but the flag is
                // set either way. The timer stops at its next tick, not at once.
                if (sharedPref.getBoolean("voz", true)) {
                    String textValue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textValue);
                }
                isPaused = true;
            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Starts or resumes the countdown from timeRemaining, then queues the start announcement.
     * Calling it while a timer runs cancels the old one and begins a new one from the last ticked
     * value, so repeated presses do not stack timers.
     */
    private void start() {

        // Both flags are cleared before the new timer exists. A stopped timer has already cancelled
        // itself, and one still running is cancelled below, so only the new one reads them.
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms, which matches the progress scale below, where one unit is 100 ms.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: with 7350 ms left the label shows 7, and it
                    // shows 0 during the final second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is counted in tenths of a second: 7350 ms gives 73, and the full
                    // 10000 ms gives 100.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saving after the views are updated means a resume starts from the value last
                    // displayed.
                    timeRemaining = millisUntilFinished;
                } else {
                    // On a paused or cancelled tick the timer stops itself. The views keep their
                    // last values and timeRemaining is left unchanged.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // The whistle and the spoken text each depend on their own preference, and both
                // default to on. The spoken text is the barra_m2_1 string.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String textValue = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(textValue);
                }

                // The bar is set to zero explicitly because the last tick can leave it above zero.
                progressBar.setProgress(0);

                // Opens MainActivity1 with no transition animation. finishAffinity then closes
                // this activity and the ones below it in the task that share its affinity, so back
                // from MainActivity1 does not return here.
                Intent intent = new Intent(Clase9ActivityEntreno6.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // The start announcement is queued after the timer starts, so the count does not wait for
        // the speech.
        if (sharedPref.getBoolean("voz", true)){
            String textValue = getResources().getString(R.string.start2);
            ttsManager.initQueue(textValue);
        }

    }




    @Override
    public void onBackPressed(){
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_9Activity.class));
    }



    /**
     * A non-static inner class, so its click handlers can call the activity's startActivity
     * directly.
     */
    public class DialogMenu {
        DialogMenu (Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss the dialog, besides the close
            // icon.
            dialog.setCancelable(true);
            // The transparent window background means only the content drawn by
            // cuadro_dialogo_menu shows, not the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView bt_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bt_pro = (Button) dialog.findViewById(R.id.buttonPro);
            Button bt_other = (Button) dialog.findViewById(R.id.buttonOtherApps);

            bt_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens the store listing of the pro package through an ACTION_VIEW intent; the dialog
            // stays open behind it.
            bt_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appName = "com.dalnetor.barbellworkoutsbarbellexercisespro";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+appName));
                    startActivity(intent);
                }
            });

            // Opens the store's developer page with the same kind of ACTION_VIEW intent.
            bt_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    startActivity(intent);

                }
            });
            dialog.show();
        }

    }



    /**
     * Builds one ad request carrying the test device id and loads it into the bottom banner. The
     * listener's callbacks are empty, so load and close events change nothing.
     */
    private void setUpBottomBanner() {

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
        // Releases the banner after the superclass has handled destruction.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
