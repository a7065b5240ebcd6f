/*
 * Runs the screen for one fixed routine of eight barbell exercises. onCreate fills the generic
 * layout with this routine's text, eight animated GIFs read from assets and duration labels, then
 * wires the toolbar, the ad banner, text-to-speech and the countdown. Tapping a row opens
 * DetailActivityClases for that exercise, while the start and pause buttons drive a single
 * CountDownTimer through start(). The click handlers and the timer callbacks share the isPaused
 * and isCanceled flags: any handler that sets one makes the running timer cancel itself on its
 * next tick, and timeRemaining keeps the last value shown so the next start() resumes from it.
 * When the countdown ends, MainActivity1 is opened and finishAffinity closes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ClaseB_14Activity extends AppCompatActivity {

    /**
     * Countdown bar. Each active tick sets it to the remaining time in tenths of a second.
     */
    private ProgressBar progressBar;
    /**
     * textView shows the whole seconds left. textView2 holds the start prompt set in onCreate, and
     * the first active tick clears it.
     */
    private TextView textView, textView2;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Default preferences. The code reads "voz" for spoken cues and "pito" for the end whistle,
     * and treats both as on when they are unset.
     */
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate, then used only through initQueue to queue spoken cues.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and every exercise row. Only start() clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, by back and by every exercise row. onTick treats it exactly like
     * isPaused, so either flag stops the timer, and start() clears both.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds the next start() counts from. It is 10000 before the first run, then the last
     * value an active tick saw; a pause at 6.3 s leaves 6300.
     */
    private long timeRemaining = 10*1000;
    /**
     * Kept so start() can cancel the current timer before replacing it. It is null until the first
     * start.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is shared between routines, so the lines below fill its generic slots with
        // this routine's image, title, description and eight exercise names.
        setContentView(R.layout.activity_clase_weider_varios_musculos);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_14);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.clases_b_14);
        ((TextView) findViewById(R.id.desc)).setText(R.string.Desc_clases_b_14);

        ((TextView)findViewById(R.id.text01)).setText(R.string.barra_m1_1);
        ((TextView)findViewById(R.id.text02)).setText(R.string.barra_m2_1);
        ((TextView)findViewById(R.id.text03)).setText(R.string.barra_m6_3);
        ((TextView)findViewById(R.id.text04)).setText(R.string.barra_m7_1);
        ((TextView)findViewById(R.id.text05)).setText(R.string.barra_m8_1);
        ((TextView)findViewById(R.id.text06)).setText(R.string.barra_m9_1);
        ((TextView)findViewById(R.id.text07)).setText(R.string.barra_m1_4);
        ((TextView)findViewById(R.id.text08)).setText(R.string.barra_m7_4);

        // Each GIF block reads the whole asset into memory with IOUtils, hands the bytes to the
        // view and starts the animation. An IOException is swallowed, so a missing asset leaves
        // that view without an animation while the rest of the screen loads. gif02 to gif08 repeat
        // the pattern, each with the asset that matches its row's title.
        GifImageView m02 = (GifImageView)findViewById(R.id.gif01);
        try {
            byte[] bytes02 = IOUtils.toByteArray(getAssets().open("barra_m1_1.gif"));
            m02.setBytes(bytes02);
            m02.startAnimation();
        } catch (IOException ex) { }

        GifImageView m25 = (GifImageView)findViewById(R.id.gif02);
        try {
            byte[] bytes25 = IOUtils.toByteArray(getAssets().open("barra_m2_1.gif"));
            m25.setBytes(bytes25);
            m25.startAnimation();
        } catch (IOException ex) { }

        GifImageView m62 = (GifImageView)findViewById(R.id.gif03);
        try {
            byte[] bytes62 = IOUtils.toByteArray(getAssets().open("barra_m6_3.gif"));
            m62.setBytes(bytes62);
            m62.startAnimation();
        } catch (IOException ex) { }

        GifImageView m66 = (GifImageView)findViewById(R.id.gif04);
        try {
            byte[] bytes66 = IOUtils.toByteArray(getAssets().open("barra_m7_1.gif"));
            m66.setBytes(bytes66);
            m66.startAnimation();
        } catch (IOException ex) { }

        GifImageView m68 = (GifImageView)findViewById(R.id.gif05);
        try {
            byte[] bytes68 = IOUtils.toByteArray(getAssets().open("barra_m8_1.gif"));
            m68.setBytes(bytes68);
            m68.startAnimation();
        } catch (IOException ex) { }

        GifImageView m613 = (GifImageView)findViewById(R.id.gif06);
        try {
            byte[] bytes613 = IOUtils.toByteArray(getAssets().open("barra_m9_1.gif"));
            m613.setBytes(bytes613);
            m613.startAnimation();
        } catch (IOException ex) { }

        GifImageView m615 = (GifImageView)findViewById(R.id.gif07);
        try {
            byte[] bytes615 = IOUtils.toByteArray(getAssets().open("barra_m1_4.gif"));
            m615.setBytes(bytes615);
            m615.startAnimation();
        } catch (IOException ex) { }

        GifImageView m618 = (GifImageView)findViewById(R.id.gif08);
        try {
            byte[] bytes618 = IOUtils.toByteArray(getAssets().open("barra_m7_4.gif"));
            m618.setBytes(bytes618);
            m618.startAnimation();
        } catch (IOException ex) { }

        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        // Row n opens the detail screen for the exercise shown in slot n; the titles, GIF names
        // and video identifiers below follow the same order.
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Read once here so the final click listeners below can capture them.
        final String titu01 = this.getString(R.string.barra_m1_1);
        final String des01 = this.getString(R.string.Desc_barra_m1_1);
        final String titu02 = this.getString(R.string.barra_m2_1);
        final String des02 = this.getString(R.string.Desc_barra_m2_1);
        final String titu03 = this.getString(R.string.barra_m6_3);
        final String des03 = this.getString(R.string.Desc_barra_m6_3);
        final String titu04 = this.getString(R.string.barra_m7_1);
        final String des04 = this.getString(R.string.Desc_barra_m7_1);
        final String titu05 = this.getString(R.string.barra_m8_1);
        final String des05 = this.getString(R.string.Desc_barra_m8_1);
        final String titu06 = this.getString(R.string.barra_m9_1);
        final String des06 = this.getString(R.string.Desc_barra_m9_1);
        final String titu07 = this.getString(R.string.barra_m1_4);
        final String des07 = this.getString(R.string.Desc_barra_m1_4);
        final String titu08 = this.getString(R.string.barra_m7_4);
        final String des08 = this.getString(R.string.Desc_barra_m7_4);

        // Setting both flags stops the countdown on its next tick, so no time runs while the
        // detail screen is open. The intent carries the title, the description, the GIF asset name
        // and a fixed video identifier. The same pattern repeats for the other seven rows.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu01);
                detail.putExtra("desc", des01);
                detail.putExtra("gif", "barra_m1_1.gif");
                detail.putExtra("video", "0O0t3Ajkv4A");
                startActivity(detail);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu02);
                detail.putExtra("desc", des02);
                detail.putExtra("gif", "barra_m2_1.gif");
                detail.putExtra("video", "yrEfR4WEiRk");
                startActivity(detail);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu03);
                detail.putExtra("desc", des03);
                detail.putExtra("gif", "barra_m6_3.gif");
                detail.putExtra("video", "oqsJHWUQLtI");
                startActivity(detail);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu04);
                detail.putExtra("desc", des04);
                detail.putExtra("gif", "barra_m7_1.gif");
                detail.putExtra("video", "mpffm4_mJKE");
                startActivity(detail);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu05);
                detail.putExtra("desc", des05);
                detail.putExtra("gif", "barra_m8_1.gif");
                detail.putExtra("video", "EM6dZSEsgFk");
                startActivity(detail);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu06);
                detail.putExtra("desc", des06);
                detail.putExtra("gif", "barra_m9_1.gif");
                detail.putExtra("video", "BcYNMC6P5To");
                startActivity(detail);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu07);
                detail.putExtra("desc", des07);
                detail.putExtra("gif", "barra_m1_4.gif");
                detail.putExtra("video", "8MSIKTs9b24");
                startActivity(detail);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent detail = new Intent(ClaseB_14Activity.this, DetailActivityClases.class);
                detail.putExtra("titulo", titu08);
                detail.putExtra("desc", des08);
                detail.putExtra("gif", "barra_m7_4.gif");
                detail.putExtra("video", "Cav2_2N9-d8");
                startActivity(detail);
            }
        });

        // The banner is looked up before setUpBottomBanner calls loadAd on it. The lifecycle
        // methods at the end reuse the same field.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The 180-degree rotation draws the bar reversed, so it shrinks toward the opposite side
        // as progress falls.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);
        textView2 = (TextView)findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // Initialised here, before any handler or timer callback can call initQueue.
        ttsManager.init(this);

        //cerrar menu
        ImageView close_menu = (ImageView) findViewById(R.id.buttonClose);
        close_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Setting isCanceled stops any running timer on its next tick. finish then leaves
                // this screen, and RutinasActivity is opened in its place.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), RutinasActivity.class));
            }
        });

        //compartir aplicacion
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only isPaused is set, so the countdown stops and needs the start button to
                // continue. The shared text is fixed and is offered through the system chooser.
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        //abrir cuadro del menu
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Constructing the inner DialogMenu builds and shows the dialog, so no reference
                // is kept.
                new ClaseB_14Activity.
                        DialogMenu(ClaseB_14Activity.this);
            }
        });

        //editar
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned after the listeners are attached but still safe for them, because clicks are
        // only delivered after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView start = (ImageView) findViewById(R.id.continuar) ;
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The same button both starts and resumes, because start() counts from the saved
                // timeRemaining.
                start();
            }
        });

        //pausar
        ImageView pause = (ImageView) findViewById(R.id.pausa) ;
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The pause cue is spoken only when "voz" is on or unset.
                if(sharedPref.getBoolean("voz", true)) {
                    String utteranceId = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utteranceId);
                }

                // The timer is not cancelled here. onTick sees the flag and cancels itself, which
                // leaves timeRemaining at the last value shown.
                isPaused = true;
            }
        });
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags and starts a new timer from the saved timeRemaining. A timer that is
     * already running is cancelled first, so only one updates the views.
     */
    private void start() {
        // The flags are cleared first; otherwise the new timer's first tick would find one still
        // set and cancel itself at once.
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from timeRemaining with 100 as its interval argument. After a pause this is
        // the leftover time, not the full 10 s.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Once either flag is set, this branch cancels the timer instead of updating
                // views, so a stopped timer never changes timeRemaining.
                if(!isPaused && !isCanceled) {
                    // Integer division floors the value: 6350 ms shows 6, and the whole last
                    // second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // This local shadows the field and holds tenths of a second for the bar, so
                    // 6350 gives 63. The qualified assignment below writes the real field in
                    // milliseconds.
                    int timeRemaining = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(timeRemaining);
                    ClaseB_14Activity.this.timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }

            }
            public void onFinish() {
                // End of the countdown. The whistle plays only when "pito" is on or unset, and the
                // cue below is spoken only when "voz" is.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String utteranceId = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(utteranceId);
                }

                // The bar is emptied before switching to MainActivity1.
                progressBar.setProgress(0);
                Intent intent = new Intent(ClaseB_14Activity.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 and 0 removes the transition animation for this switch.
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so back does not return to this routine.
                finishAffinity();
            }
        }.start();

        // Queued after the timer has started, on every call, including resumes after a pause.
        if(sharedPref.getBoolean("voz", true)) {
            String utteranceId =getResources().getString(R.string.start2);
            ttsManager.initQueue(utteranceId);
        }
    }

    @Override
    public void onBackPressed() {
        // Acts like the close button: the flag stops the timer on its next tick, and
        // RutinasActivity replaces this screen instead of the default back behaviour.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, RutinasActivity.class));
    }

    /**
     * An inner class rather than a static one, so its listeners can call the enclosing activity's
     * startActivity. All work happens in the constructor, which ends by showing the dialog.
     */
    public class DialogMenu{

        DialogMenu(Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Removes the default window background, so only the layout's own drawing shows around
            // the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button PRO = (Button) dialog.findViewById(R.id.buttonPro);
            Button Apps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens a fixed store page with ACTION_VIEW. The dialog is not dismissed, so it is
            // still there on return.
            PRO.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            // Opens a second fixed store page the same way, also without dismissing the dialog.
            Apps.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(i);
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {

        // The request marks DEVICE_ID as a test device before it is built.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener has no effect on loading or display.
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
        // Each lifecycle hook passes the event to the banner only when the field is set.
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
}
