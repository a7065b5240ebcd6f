/*
 * Shows one fixed workout day of eight barbell exercises, each with a name, a looping GIF from
 * assets and a fixed seconds label, plus a 10-second countdown that leads into the workout screen.
 * onCreate fills the views, wires every button and creates the speech helper; the continue button
 * calls start(), which builds the timer. The fields isPaused and isCanceled are shared between the
 * click handlers and the timer: the handlers only set them, and the timer's tick callback reads
 * them and cancels itself. When the countdown ends, it optionally whistles and speaks, opens
 * MainActivity1 and closes the current task's activities with finishAffinity().
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase10ActivityEntreno13 extends AppCompatActivity {

    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read only inside the timer's onTick, so setting either one stops the
     * countdown on its next tick (within about 100 ms) rather than at once; start() clears both
     * before it builds a new timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds still to count, starting at 10000 (10 s). Each live tick overwrites it, and
     * start() hands it to the next timer, so a pause followed by continue resumes from the last
     * tick instead of restarting at 10 s.
     */
    private long timeRemaining = 10000;
    /**
     * Holds only the most recent timer, so start() can cancel it before replacing it; null until
     * the first start().
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice when the bottom banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This layout is expected to hold eight exercise rows (text01..08, gif01..08, secs01..08,
        // layoutEjer01..08) and the timer, progress bar and button ids looked up below; a missing
        // id returns null and the next setText or setOnClickListener throws.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource((R.drawable.clases_b_10));

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(R.string.rutinas13);

        TextView textView1 = (TextView) findViewById(R.id.desc);
        textView1.setText(R.string.dia20);

        TextView textViewMusculo1 = (TextView) findViewById(R.id.musculo_1);
        textViewMusculo1.setText(R.string.musculo_7);

        TextView textView3 = (TextView) findViewById(R.id.musculo_2);
        textView3.setText(R.string.musculo_6);

        //NOMBRES EJERCICIOS
        TextView textView01 = (TextView) findViewById(R.id.text01);
        // The eight names set here come from the same string resources that are read again below
        // as titu01..titu08 for the detail screen, so a row's label and its detail title stay the
        // same.
        textView01.setText(R.string.barra_m7_1);

        TextView textView02 = (TextView) findViewById(R.id.text02);
        textView02.setText(R.string.barra_m7_22);

        TextView textView03 = (TextView) findViewById(R.id.text03);
        textView03.setText(R.string.barra_m7_12);

        TextView textView04 = (TextView) findViewById(R.id.text04);
        textView04.setText(R.string.barra_m7_17);

        TextView textView05 = (TextView) findViewById(R.id.text05);
        textView05.setText(R.string.barra_m6_1);

        TextView textView06 = (TextView) findViewById(R.id.text06);
        textView06.setText(R.string.barra_m6_7);

        TextView textView07 = (TextView) findViewById(R.id.text07);
        textView07.setText(R.string.barra_m6_9);

        TextView textView08 = (TextView) findViewById(R.id.text08);
        textView08.setText(R.string.barra_m6_10);

        //IMAGES EJERCICIOS GIF ASSET
        GifImageView gifImageView01 = (GifImageView) findViewById(R.id.gif01);
        // Each GIF asset is read fully into memory and handed to its view; if the asset cannot be
        // opened, the IOException is swallowed and that view simply shows no animation while the
        // remaining rows still load.
        try {
            gifImageView01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_1.gif")));
            gifImageView01.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            gifImageView02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_22.gif")));
            gifImageView02.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            gifImageView03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_12.gif")));
            gifImageView03.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            gifImageView04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_17.gif")));
            gifImageView04.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            gifImageView05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_1.gif")));
            gifImageView05.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            gifImageView06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_7.gif")));
            gifImageView06.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            gifImageView07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_9.gif")));
            gifImageView07.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            gifImageView08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_10.gif")));
            gifImageView08.startAnimation();
        } catch (IOException e) {
        }

        //TEXTO SECS
        TextView text01 = (TextView) findViewById(R.id.secs01);
        // The seconds labels hold the fixed text "35" and are not derived from timeRemaining or
        // the countdown.
        text01.setText("35");
        TextView text02 = (TextView) findViewById(R.id.secs02);
        text02.setText("35");
        TextView text03 = (TextView) findViewById(R.id.secs03);
        text03.setText("35");
        TextView text04 = (TextView) findViewById(R.id.secs04);
        text04.setText("35");
        TextView text05 = (TextView) findViewById(R.id.secs05);
        text05.setText("35");
        TextView text06 = (TextView) findViewById(R.id.secs06);
        text06.setText("35");
        TextView text07 = (TextView) findViewById(R.id.secs07);
        text07.setText("35");
        TextView text08 = (TextView) findViewById(R.id.secs08);
        text08.setText("35");

        //LAYOUTS EJERCICIOS
        LinearLayout layoutEjer01 = (LinearLayout)findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout)findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout)findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout)findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout)findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout)findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout)findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout)findViewById(R.id.layoutEjer08);

        //EJERCICIOS get, set
        final String titu01 = getString(R.string.barra_m7_1);
        final String des01 = getString(R.string.Desc_barra_m7_1);
        final String titu02 = getString(R.string.barra_m7_22);
        final String des02 = getString(R.string.Desc_barra_m7_22);
        final String titu03 = getString(R.string.barra_m7_12);
        final String des03 = getString(R.string.Desc_barra_m7_12);
        final String titu04 = getString(R.string.barra_m7_17);
        final String des04 = getString(R.string.Desc_barra_m7_17);
        final String titu05 = getString(R.string.barra_m6_1);
        final String des05 = getString(R.string.Desc_barra_m6_1);
        final String titu06 = getString(R.string.barra_m6_7);
        final String des06 = getString(R.string.Desc_barra_m6_7);
        final String titu07 = getString(R.string.barra_m6_9);
        final String des07 = getString(R.string.Desc_barra_m6_9);
        final String titu08 = getString(R.string.barra_m6_10);
        final String des08 = getString(R.string.Desc_barra_m6_10);

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a detail screen both pauses and cancels the countdown, so it stops on
                // its next tick; when the user comes back, tapping continue calls start() again
                // from the saved timeRemaining.
                isPaused = true;
                isCanceled = true;
                Intent ejer01 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                // The detail screen receives four string extras: the title, the description, the
                // GIF asset file name (the same one this row animates) and a video identifier
                // unique to this row.
                ejer01.putExtra("titulo", titu01);
                ejer01.putExtra("desc", des01);
                ejer01.putExtra("gif", "barra_m7_1.gif");
                ejer01.putExtra("video", "mpffm4_mJKE");
                startActivity(ejer01);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer02 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer02.putExtra("titulo", titu02);
                ejer02.putExtra("desc", des02);
                ejer02.putExtra("gif", "barra_m7_22.gif");
                ejer02.putExtra("video", "G82bd1oOk1E");
                startActivity(ejer02);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer03 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer03.putExtra("titulo", titu03);
                ejer03.putExtra("desc", des03);
                ejer03.putExtra("gif", "barra_m7_12.gif");
                ejer03.putExtra("video", "5pr-9FUZFX0");
                startActivity(ejer03);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer04 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer04.putExtra("titulo", titu04);
                ejer04.putExtra("desc", des04);
                ejer04.putExtra("gif", "barra_m7_17.gif");
                ejer04.putExtra("video", "2U73BepNO-I");
                startActivity(ejer04);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer05 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer05.putExtra("titulo", titu05);
                ejer05.putExtra("desc", des05);
                ejer05.putExtra("gif", "barra_m6_1.gif");
                ejer05.putExtra("video", "sZkBV9rtU_k");
                startActivity(ejer05);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer06 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer06.putExtra("titulo", titu06);
                ejer06.putExtra("desc", des06);
                ejer06.putExtra("gif", "barra_m6_7.gif");
                ejer06.putExtra("video", "6ziWZDfg4no");
                startActivity(ejer06);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer07 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer07.putExtra("titulo", titu07);
                ejer07.putExtra("desc", des07);
                ejer07.putExtra("gif", "barra_m6_9.gif");
                ejer07.putExtra("video", "GPAhm5A-am4");
                startActivity(ejer07);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent ejer08 = new Intent(Clase10ActivityEntreno13.this, DetailActivityClases.class);
                ejer08.putExtra("titulo", titu08);
                ejer08.putExtra("desc", des08);
                ejer08.putExtra("gif", "barra_m6_10.gif");
                ejer08.putExtra("video", "2UcTzFrPGJ0");
                startActivity(ejer08);
            }
        });

        //ADS

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so that it visually drains from the opposite side
        // as the progress value falls with each tick.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The start prompt shows in the second timer label until the first live tick clears it
        // with an empty string.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The speech helper is created before any button can call start() or pause, because both
        // of them queue spoken text through it.
        ttsManager.init(this);

        ImageView imageViewCerrar = (ImageView) findViewById(R.id.buttonClose);
        imageViewCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isCanceled before leaving makes a running timer cancel itself on its
                // next tick, so onFinish cannot later launch MainActivity1 after the user has
                // returned to ClaseB_10Activity.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_10Activity.class);
                startActivity(intent);
            }
        });

        //COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only pauses the countdown; isCanceled stays false, and continue resumes
                // it from timeRemaining.
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //MENU COMPRAR
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is enough and the reference is not kept; this button does not touch the
                // timer flags.
                DialogMenu dialogMenu = new DialogMenu(Clase10ActivityEntreno13.this);
            }
        });

        //SETTINGS
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ediciones = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(ediciones);
            }
        });

        // Holds the default shared preferences that start(), its onFinish and the pause handler
        // read for the "voz" and "pito" flags; it is assigned before any of those listeners can
        // run.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue always goes through start(), so it both begins the first countdown and
                // resumes a paused one.
                start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken pause prompt depends on the "voz" preference, which defaults to true
                // when unset; isPaused is set either way, so the timer stops at its next tick.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                String pause = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(pause);
            }
                isPaused = true;
            }
        });

        // Passes the launching intent to onNewIntent once during creation; this class does not
        // override that method.
        onNewIntent(getIntent());
    }

    private void start(){
        isPaused = false;
        isCanceled = false;
        // Each start() builds a fresh timer from timeRemaining, so resuming after a pause
        // continues from where the last tick left off rather than from 10 seconds. Any earlier
        // timer is cancelled here first, so only one timer runs at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms over timeRemaining; for example, a fresh start counts 10000 ms, so
        // about 100 ticks run before onFinish.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // A tick that finds either flag set cancels the timer and skips the update, so
                // timeRemaining keeps the value from the last live tick, at most about 100 ms
                // earlier.
                if (isPaused || isCanceled) {
                    cancel();
                }else {
                    // Integer division gives whole seconds, so 9950 ms shows "9" and anything
                    // under 1000 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is tenths of a second left: 10000 ms gives 100, 5000 ms gives 50,
                    // and 50 ms gives 0.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle depends on the "pito" preference and the spoken text on "voz"; both
                // default to true when the user has never changed them.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito){
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    // The text spoken here is the string resource barra_m7_1, which is also the
                    // first exercise's name.
                    String finish = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(finish);
                }
                // The bar is zeroed explicitly because the last tick can leave it above zero.
                progressBar.setProgress(0);

                Intent startmain = new Intent(Clase10ActivityEntreno13.this, MainActivity1.class);
                Clase10ActivityEntreno13.this.startActivity(startmain);
                // Passing 0 and 0 turns off the transition animation, and finishAffinity() then
                // closes this activity and the ones below it in the same task affinity, so back
                // from MainActivity1 does not return here.
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        countDownTimer.start();

        // The spoken start prompt is queued after the timer has started, so speech and counting
        // run together; the "voz" preference again defaults to true.
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String start = getResources().getString(R.string.start2);
            ttsManager.initQueue(start);
        }
    }

    /**
     * A small inner class whose constructor builds, wires and shows a menu dialog; being
     * non-static, it can call the outer activity's startActivity from its button listeners.
     */
    public class DialogMenu{
        DialogMenu(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets only the drawing from cuadro_dialogo_menu
            // show, without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            // Each of the three controls in the dialog layout must exist, or setting its listener
            // throws; closing only dismisses the dialog.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Both store buttons open a web address with ACTION_VIEW through the activity and
            // leave the dialog open.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it cancels the countdown so onFinish cannot fire
        // later, finishes this screen and starts ClaseB_10Activity explicitly instead of relying
        // on the back stack.
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_10Activity.class);
        startActivity(intent);
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered through addTestDevice and is loaded into
        // the banner found in onCreate, which must already be assigned before this runs.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Clase10ActivityEntreno13.DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener overrides onAdLoaded and onAdClosed with empty bodies, so ad events change
        // nothing on this screen.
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
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
