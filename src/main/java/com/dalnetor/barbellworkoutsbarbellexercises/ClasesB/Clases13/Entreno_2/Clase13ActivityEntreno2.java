/*
 * Shows one workout day: eight barbell exercises, each with a title, a looping GIF and a fixed
 * "35" seconds label, above a 10-second countdown. Tapping an exercise row stops the countdown and
 * opens DetailActivityClases with that exercise's title, description, GIF asset name and video id.
 * The start and pause buttons drive start() through the shared isPaused and isCanceled flags and
 * the timeRemaining field. When the countdown ends, a whistle and a spoken cue play if enabled,
 * then MainActivity1 opens and this activity's task is cleared. The preference keys "voz" and
 * "pito" gate speech and the whistle, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state in fields rather than in the timer, so a paused countdown can be
 * rebuilt later from where it stopped.
 */
public class Clase13ActivityEntreno2 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so the device with this id gets test ads
     * instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TextView textView2;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * isPaused and isCanceled are read on every timer tick. Setting either one makes the running
     * timer call cancel() on its next tick, and start() clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left in the countdown. It starts at 10000, is overwritten on each live tick,
     * and is what start() counts down from.
     */
    private long timeRemaining = 10000;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so a rotation cannot recreate the activity while the
        // countdown runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView myImageView01 = findViewById(R.id.image);
        myImageView01.setImageResource(R.drawable.clases_b_13);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas2);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia2);

        TextView m01 = findViewById(R.id.musculo_1);
        m01.setText(R.string.musculo_3);

        TextView m02 = findViewById(R.id.musculo_2);
        m02.setText(R.string.musculo_4);


        // Each exercise uses the same key (for example barra_m3_15) in its label string, its GIF
        // asset, its description string and its click extras. Replacing an exercise means changing
        // all four together.
        TextView text01 = findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);

        TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);

        TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);

        TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);

        TextView text05 = findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_4);

        TextView text06 = findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_7);


        TextView text07 = findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_10);

        TextView text08 = findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_25);


        //GIF
        GifImageView gif01 = findViewById(R.id.gif01);
        // Each GIF is read fully into a byte array from the assets. An IOException, such as a
        // missing asset, is swallowed, so that view simply shows no animation and the rest of the
        // screen still loads.
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_15.gif")));
            gif02.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_5.gif")));
            gif03.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif04.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_4.gif")));
            gif05.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_7.gif")));
            gif06.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_10.gif")));
            gif07.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_25.gif")));
            gif08.startAnimation();
        } catch (IOException e) {
        }

        // These durations are fixed text and are not linked to the countdown, which always runs
        // from timeRemaining.
        TextView secs01 = findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = findViewById(R.id.secs05);
        secs05.setText("35");


        TextView secs06 = findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = findViewById(R.id.secs08);
        secs08.setText("35");


        // The rows layoutEjer01 to layoutEjer08 map one to one, in order, onto the titu/desc pairs
        // and the listeners below.
        LinearLayout rel01 = findViewById(R.id.layoutEjer01);
        LinearLayout rel02 = findViewById(R.id.layoutEjer02);
        LinearLayout rel03 = findViewById(R.id.layoutEjer03);
        LinearLayout rel04 = findViewById(R.id.layoutEjer04);
        LinearLayout rel05 = findViewById(R.id.layoutEjer05);
        LinearLayout rel06 = findViewById(R.id.layoutEjer06);
        LinearLayout rel07 = findViewById(R.id.layoutEjer07);
        LinearLayout rel08 = findViewById(R.id.layoutEjer08);


        //Titulo

         String titu01 = getString(R.string.barra_m3_1);
         // Titles and descriptions are resolved once here, and the click listeners capture them as
         // effectively final locals.
         String desc01 = getString(R.string.Desc_barra_m3_1);


        String titu02 = getString(R.string.barra_m3_15);
        String desc02 = getString(R.string.Desc_barra_m3_15);

        String titu03 = getString(R.string.barra_m3_5);
        String desc03 = getString(R.string.Desc_barra_m3_5);

        String titu04 = getString(R.string.barra_m3_8);
        String desc04 = getString(R.string.Desc_barra_m3_8);

        String titu05 = getString(R.string.barra_m3_4);
        String desc05 = getString(R.string.Desc_barra_m3_4);

        String titu06 = getString(R.string.barra_m3_7);
        String desc06 = getString(R.string.Desc_barra_m3_7);

        String titu07 = getString(R.string.barra_m3_10);
        String desc07 = getString(R.string.Desc_barra_m3_10);

        String titu08 = getString(R.string.barra_m3_25);
        String desc08 = getString(R.string.Desc_barra_m3_25);

        rel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags stops a running countdown on its next tick before the detail
                // screen opens. timeRemaining keeps its last value, so pressing start later
                // resumes from that point.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                // The extra keys "titulo", "desc", "gif" and "video" are what the detail screen
                // receives. "gif" carries an asset file name, not a resource id.
                intent.putExtra("titulo", (titu01));
                intent.putExtra("desc", (desc01));
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");

                startActivity(intent);
            }
        });

        // Same pattern as the first row: stop the countdown, then open the details for the second
        // exercise.
        rel02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo", (titu02));
                intent.putExtra("desc", (desc02));
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");

                startActivity(intent);
            }
        });

        rel03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo",(titu03));
                intent.putExtra("desc", (desc03));
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");

                startActivity(intent);
            }
        });

        rel04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo", (titu04));
                intent.putExtra("desc", (desc04));
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");

                startActivity(intent);
            }
        });

        rel05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo", (titu05));
                intent.putExtra("desc",(desc05));
                intent.putExtra("gif", "barra_m3_4.gif");
                intent.putExtra("video", "QTMg2_gVyXU");

                startActivity(intent);
            }
        });

        rel06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo", (titu06));
                intent.putExtra("desc", (desc06));
                intent.putExtra("gif", "barra_m3_7.gif");
                intent.putExtra("video", "0DKT1f5h0wM");

                startActivity(intent);
            }
        });

        rel07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo",(titu07));
                intent.putExtra("desc", (desc07));
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video", "E3_Kr-3FZwE");

                startActivity(intent);
            }
        });

        // The last row follows the same pattern. Adding a ninth exercise would need a new layout
        // row and its own listener in the same form.
        rel08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno2.this, DetailActivityClases.class);

                intent.putExtra("titulo", (titu08));
                intent.putExtra("desc",(desc08));
                intent.putExtra("gif", "barra_m3_25.gif");
                intent.putExtra("video", "iRocVAoL8Ho");

                startActivity(intent);
            }
        });

        // mBottomBanner must be assigned before setUpBottomBanner runs, because that method loads
        // the ad into it straight away.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated half a turn, so it drains from the opposite end as the progress value
        // falls on each tick.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        // TTS is set up here, before any button can call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //BOTON CERRAR (x)
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing works like the back button: it flags the countdown to stop, finishes
                // this screen and opens ClaseB_13Activity.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        //BOTON COMPARTIR
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing sets only isPaused. That is enough to stop the ticks, and start()
                // resumes from timeRemaining afterwards.
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //BOTON MENU
        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogMenu constructor builds and shows the dialog itself, so the instance
                // is not kept.
                DialogMenu dm = new DialogMenu(Clase13ActivityEntreno2.this);
            }
        });

        //BOTON AJUSTES
        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening settings leaves the countdown flags untouched, unlike the exercise rows.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Both start() and the pause listener read these preferences. A missing "voz" or "pito"
        // key counts as true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        //start
        ImageView start = findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                start();

            }
        });

        //pause it
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pause cue is spoken only when voice is enabled. Pausing itself happens
                // either way.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // Pause only sets the flag. The timer stops on its next tick, and timeRemaining
                // keeps the last value shown.
                isPaused = true;

            }
        });

        onNewIntent(getIntent());
    }

    //Timer
    private void start() {
        // Both flags must be cleared before the new timer ticks, or its first onTick would cancel
        // it at once.
        isPaused = false;
        isCanceled = false;

        // Any earlier timer is cancelled, so two timers never update the views and timeRemaining
        // together when start is pressed twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from timeRemaining in 100 ms steps. On the first run that is 10000. If the
        // countdown was paused with 6420 left, pressing start counts down from 6420.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division gives whole seconds rounded down, so 6420 ms shows "6" and
                    // the last partial second shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is measured in tenths of a second: 6420 ms gives 64, and a full
                    // 10000 ms gives 100.
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    // Saved on every live tick, so a later start() resumes from the last value
                    // shown.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The whistle plays only when "pito" is enabled, or when the key is unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the name of the first exercise in the list (barra_m3_1), the same one
                    // shown on row one.
                    String text2 = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text2);
                }

                progressBar.setProgress(0);
                // Opens the next screen without a transition animation. finishAffinity then closes
                // this activity and the ones below it in the task that share its affinity, so back
                // does not return here.
                Intent intent = new Intent(Clase13ActivityEntreno2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // The start cue is queued after the timer begins, and it plays on every start, resumes
        // included.
        if (sharedPref.getBoolean("voz", true)) {
            String text2 = getResources().getString(R.string.start2);
            ttsManager.initQueue(text2);
        }

    }

    /**
     * BACK pulsado
     */
    @Override
    public void onBackPressed() {
        // Flags the countdown to stop before leaving, then opens ClaseB_13Activity in place of
        // this screen.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * Setup banner ad
     */
    private void setUpBottomBanner() {
        //for testing  on device
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad request is sent before the listener is attached. Both listener callbacks are
        // empty, so load and close events have no effect here.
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
     * dialog menu
     */
    public class DialogMenu {
        /**
         * Builds, wires and shows the menu dialog in one step. Each new instance opens a separate
         * dialog.
         */
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows
            // around the menu.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            // These ids must exist in cuadro_dialogo_menu. Otherwise findViewById returns null and
            // setting the listeners below throws.
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            //Boton Cerrar (x)
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //PRO Y SIN ANUNCIOS
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the store page for the pro version through ACTION_VIEW. The dialog
                    // stays open behind it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);

                }
            });

            //OTHER APPS
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    startActivity(intent);


                }
            });

            // The dialog is shown only after all three listeners are attached.
            dialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep the banner calls from failing if the view was not found in the
        // layout.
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
        // The banner is destroyed after the superclass teardown. A timer that is still running is
        // not stopped here, because only the flags and continue stop it.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
