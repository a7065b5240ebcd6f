/*
 * Shows one workout day: a header, eight exercise rows and a 10-second countdown. Each row shows a
 * title, an animated GIF read from the app's assets and the text "35". Tapping a row opens
 * DetailActivityClases and sets both countdown flags, so a running timer stops at its next tick.
 * The start button runs start(), which counts down from timeRemaining, and the pause button sets
 * isPaused. The "voz" and "pito" preferences turn the spoken cues and the whistle on or off. When
 * the countdown ends, MainActivity1 starts and finishAffinity() closes this screen; the close and
 * back actions go to ClaseB_10Activity instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All countdown state lives in the fields below. Click listeners and timer callbacks run on the
 * main thread and share these fields directly, so no locking is used.
 */
public class Clase10ActivityEntreno15 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner when the bottom banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and every exercise row, and cleared only by
     * start(). onTick reads it to stop the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the exercise rows, the close button and back, and cleared only by start(). Either
     * this flag or isPaused stops the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown. It starts at 10000, so the first start() counts 10
     * seconds. Each tick overwrites it, so pausing at 6300 makes the next start() count from 6300.
     */
    private long timeRemaining = 10000;
    /**
     * Kept so start() can cancel an earlier timer before it builds a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned in onCreate before the start and pause listeners are set, so both always find it
     * non-null. Values are read at each use, so a changed setting applies on its next read.
     */
    private SharedPreferences sharedPref;
    private TextView textView2;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Locking portrait means rotation does not recreate the activity, which would reset
        // timeRemaining and the flags to their initial values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas15);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia24);

        TextView musculo1 = (TextView) findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_3);

        TextView musculo2 = (TextView) findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_4);

        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);
        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_4);
        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_7);
        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_10);
        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_25);

        // Each block reads the whole asset into memory, hands the bytes to the view and starts the
        // animation. An IOException, such as a missing asset, leaves that one view empty and the
        // later blocks still run. The asset names match the "gif" extras sent by the row
        // listeners.
        GifImageView gifImageView01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
            gifImageView01.setBytes(gifBytes);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
            gifImageView02.setBytes(gifBytes);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
            gifImageView03.setBytes(gifBytes);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
            gifImageView04.setBytes(gifBytes);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_4.gif"));
            gifImageView05.setBytes(gifBytes);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_7.gif"));
            gifImageView06.setBytes(gifBytes);
            gifImageView06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_10.gif"));
            gifImageView07.setBytes(gifBytes);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open("barra_m3_25.gif"));
            gifImageView08.setBytes(gifBytes);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        // These labels are plain text. They are not linked to the countdown, which uses
        // timeRemaining.
        TextView secs01 = (TextView) findViewById(R.id.secs01);
        secs01.setText("35");
        TextView secs02 = (TextView) findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView) findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView) findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = (TextView) findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = (TextView) findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = (TextView) findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = (TextView) findViewById(R.id.secs08);
        secs08.setText("35");

        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Resolved once here and held in final locals so the anonymous row listeners can capture
        // them. The titles are the same resources shown in text01 to text08.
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

        // Setting both flags makes the countdown stop at its next tick while the detail screen is
        // open. When the user returns, the timer stays stopped until start() runs again and
        // resumes from timeRemaining. The extras go under the keys "titulo", "desc", "gif" and
        // "video", so renaming a key here means renaming it where the detail screen reads it.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        // Same pattern as the first row; each row pairs its own title, description, GIF asset and
        // video id.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_4.gif");
                intent.putExtra("video", "QTMg2_gVyXU");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_7.gif");
                intent.putExtra("video", "0DKT1f5h0wM");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video", "E3_Kr-3FZwE");
                startActivity(intent);
            }
        });

        // Last row. The eight rows differ only in the captured strings, the asset name and the
        // video id.
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_25.gif");
                intent.putExtra("video", "iRocVAoL8Ho");
                startActivity(intent);
            }
        });

        // The banner has to be looked up before setUpBottomBanner() runs, because that method
        // calls loadAd on it directly.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so it empties from the opposite side as onTick
        // lowers the progress.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // Shows the start prompt until the first tick of a countdown clears it.
        textView2.setText(R.string.start);
        // Created once per activity and shared by start(), the pause button and onFinish, which
        // all queue text with initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops through the flag at its next tick. finish() does not end this
                // method, so the startActivity call on the next line still runs.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isPaused is set here. That is enough, because onTick stops the timer when
                // either flag is true.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is the only step needed.
                DialogMenu dialogMenu = new DialogMenu(Clase10ActivityEntreno15.this);
            }
        });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
 		buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening settings does not pause the countdown. Changes to "voz" or "pito" apply
                // the next time those keys are read.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // The default preferences file. Both "voz" and "pito" are read with the default true, so
        // speech and the whistle are on until the user turns them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Every tap restarts the timer from timeRemaining. A tap while it is running
                // cancels the current timer and queues the start phrase again.
                start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken cue is queued before the flag is set. The timer keeps running for up
                // to one more 100 ms tick before onTick sees the flag.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                    isPaused = true;
            }
        });

        // This class does not override onNewIntent, so this call runs the inherited handler with
        // the intent that launched the activity.
        onNewIntent(getIntent());
    }

    /**
     * Starts a fresh countdown from timeRemaining, so a paused session resumes where it stopped.
     * Clearing both flags first matters because a running timer cancels itself on its next tick
     * while either flag is set. Each call cancels the previous timer before creating a new one, so
     * only one runs.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // With a 100 ms interval and progress computed as millisUntilFinished / 100, the bar loses
        // about one unit per tick. A full 10000 ms starts at 100.
        long updateInterval = 100;
        long millisInFuture = timeRemaining;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, updateInterval) {
            public void onTick(long millisUntilFinished) {
                // Pausing or cancelling works only through these flags. A pause never cancels
                // the timer directly, so it stops at the next tick, up to 100 ms after the flag is
                // set. timeRemaining is left at the last tick's value, so the next start() resumes
                // from there.
                if (isPaused || isCanceled) {
                    cancel();
                    return;
                }

                // Integer division truncates, so 9950 ms shows "9" and anything under 1000 ms
                // shows "0".
                textView.setText((String.valueOf(millisUntilFinished / 1000)));
                textView2.setText("");
                // For example, 6300 ms gives progress 63.
                int progress = (int) (millisUntilFinished / 100);
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }

            // onFinish is reached only when the count runs out. A paused or cancelled timer is
            // stopped inside onTick and never gets here.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text);
                }
                // The last tick can leave the bar above zero, so it is cleared explicitly.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase10ActivityEntreno15.this, MainActivity1.class);
                startActivity(intent);
                // Passing zero for both animations makes the switch to MainActivity1 happen
                // without a transition.
                overridePendingTransition( 0, 0);
                // Also finishes the activities below this one in the task that share its affinity.
                // Pressing back on the next screen therefore does not return here.
                finishAffinity();
            }
        }.start();

        // Queued just after the timer starts, so the spoken start cue plays alongside the first
        // ticks.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }

    }

    @Override
    public void onBackPressed() {
        // Does the same as the close button: it stops the timer through the flag, finishes this
        // screen and opens ClaseB_10Activity.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_10Activity.class));
    }

    /**
     * Builds a request that names DEVICE_ID as a test device and starts loading it. The listener
     * is attached afterwards, and its callbacks are empty, so load and close events change nothing
     * on this screen.
     */
    private void setUpBottomBanner() {
        // Create an ad request with the test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // The banner field is set in onCreate; the null check keeps this call from running on a
        // missing banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();

        // Pausing the banner here stops its work while the activity is not visible. onResume
        // resumes it when the user returns.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner's resources as the activity goes away.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * An inner class rather than a static one, so its listeners can call the enclosing activity's
     * startActivity. All of its work happens in the constructor.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // clear back ground
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Lets the back key dismiss the dialog, in addition to the close image.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own background define its
            // visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Comes after requestWindowFeature, which has to be called before any content is set.
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            //set click listener
            ImageView buttonCerrar = (ImageView) dialog
                    .findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog
                    .findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog
                    .findViewById(R.id.buttonOtherApps);
            //set cancel listener
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Opens a store page through an ACTION_VIEW intent. The dialog stays open behind the
            // new screen.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }
            });
            // Same approach as the Pro button, but it opens a developer page in the store.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(i);
                }
            });
            // Shown only after all three listeners are in place, so no tap can reach a button
            // without a handler.
            dialog.show();
        }
    }

}
