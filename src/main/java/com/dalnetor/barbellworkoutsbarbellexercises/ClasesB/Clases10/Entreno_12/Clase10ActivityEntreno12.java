/*
 * Shows one barbell workout day of eight exercises, each with a looping GIF, a fixed seconds label
 * and a tappable row that opens a detail screen. A short pre-start countdown runs here: start()
 * builds a CountDownTimer that updates a progress bar and a seconds label and, when it finishes,
 * opens MainActivity1. The pause, share, close, back and exercise-row handlers stop the countdown
 * only by setting the shared isPaused/isCanceled flags, which the timer checks on its next tick.
 * Spoken cues and the whistle are gated by the "voz" and "pito" default preferences, and a bottom
 * ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase10ActivityEntreno12 extends AppCompatActivity {

    /**
     * textView shows whole seconds left, and textView2 shows the start prompt until the first
     * running tick blanks it.
     */
    private TextView textView, textView2;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Both flags are read only in the timer's onTick. Pause and share set only isPaused, while
     * leaving the screen or opening an exercise sets both, and start() clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in milliseconds, initially 10 seconds. Each running tick overwrites it, so
     * after a pause start() resumes from the last value shown instead of from 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the current timer so start() can cancel it before making a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned in onCreate before any button can be pressed, so start(), onFinish and the pause
     * handler can read it.
     */
    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout has generic slots that the code below fills with this day's image, title,
        // muscle groups and eight exercises.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas13);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia19);

        TextView musculo_1 = (TextView) findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_7);

        TextView musculo_2 = (TextView) findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_6);

        // Slots 01 to 08 hold exercises barra_m3 1, 15, 5, 8, 3, 7, 10 and 14, in that order. The
        // GIFs, titles, descriptions and click extras below repeat the same order, so a change to
        // one slot has to be made in every block.
        TextView tex01 = (TextView) findViewById(R.id.text01);
        tex01.setText(R.string.barra_m3_1);

        TextView tex02 = (TextView) findViewById(R.id.text02);
        tex02.setText(R.string.barra_m3_15);

        TextView tex03 = (TextView) findViewById(R.id.text03);
        tex03.setText(R.string.barra_m3_5);

        TextView tex04 = (TextView) findViewById(R.id.text04);
        tex04.setText(R.string.barra_m3_8);

        TextView tex05 = (TextView) findViewById(R.id.text05);
        tex05.setText(R.string.barra_m3_3);

        TextView tex06 = (TextView) findViewById(R.id.text06);
        tex06.setText(R.string.barra_m3_7);

        TextView tex07 = (TextView) findViewById(R.id.text07);
        tex07.setText(R.string.barra_m3_10);

        TextView tex08 = (TextView) findViewById(R.id.text08);
        tex08.setText(R.string.barra_m3_14);

        // Each GIF asset is read fully into a byte array, handed to the GifImageView and started.
        // The asset file name matches the slot's string key.
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
            gif01.setBytes(file);
            gif01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
            gif02.setBytes(file);
            gif02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
            gif03.setBytes(file);
            gif03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
            gif04.setBytes(file);
            gif04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_3.gif"));
            gif05.setBytes(file);
            gif05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_7.gif"));
            gif06.setBytes(file);
            gif06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_10.gif"));
            gif07.setBytes(file);
            gif07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] file = IOUtils.toByteArray(getAssets().open("barra_m3_14.gif"));
            gif08.setBytes(file);
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        // Every slot shows the same literal "35" label.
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

        // Resolved once here and kept in final locals because the anonymous click listeners below
        // capture them.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);

        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);

        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);

        final String titu05 = getString(R.string.barra_m3_3);
        final String des05 = getString(R.string.Desc_barra_m3_3);

        final String titu06 = getString(R.string.barra_m3_7);
        final String des06 = getString(R.string.Desc_barra_m3_7);

        final String titu07 = getString(R.string.barra_m3_10);
        final String des07 = getString(R.string.Desc_barra_m3_10);

        final String titu08 = getString(R.string.barra_m3_14);
        final String des08 = getString(R.string.Desc_barra_m3_14);

        // Setting both flags makes the running countdown cancel itself on its next tick, so it
        // cannot finish and launch the workout while the detail screen is open. Title,
        // description, GIF asset name and video id travel under the keys "titulo", "desc", "gif"
        // and "video".
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_3.gif");
                intent.putExtra("video", "p7xAbiCStyE");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video", "E3_Kr-3FZwE");
                startActivity(intent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase10ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_14.gif");
                intent.putExtra("video", "c1yUntywnEM");
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws its fill mirrored, so it shrinks from the opposite
        // side as the progress value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        textView2.setText(R.string.start);
        // The TTS manager is initialised with this activity before any initQueue call made by the
        // start, pause or finish code.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Close sets isCanceled so the pending countdown stops, then returns to the
        // ClaseB_10Activity screen.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
        });

        // Sets isPaused so the countdown stops while the share chooser is open. The user resumes
        // it with the start button.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed plain-text store link through the system chooser.
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog, so the object is not kept.
                new DialogMenu(Clase10ActivityEntreno12.this);
            }
        });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings without touching the timer flags.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Every press calls start(), which resumes from timeRemaining.
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getBoolean defaults to true, so the spoken pause cue plays unless "voz" has been
                // stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                // Only the flag is set, so the timer stops on its next tick, at most about 100 ms
                // later.
                isPaused = true;
            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Clears both flags and starts a fresh timer for whatever time is left. Preferences are read
     * when each cue fires, so changes made in settings apply on the next start or finish.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        long millisInFuture = timeRemaining;
        // Cancels any earlier timer first, so repeated presses never leave two timers writing
        // timeRemaining and both launching the workout screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms, which matches the one-tenth-second unit used for the progress value.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // The timer cancels itself from inside its own tick, so this check is the only way
                // the flag setters stop it.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, for example 7450 ms shows "7".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress counts tenths of a second, so 7450 ms gives 74, and a full 10000 ms
                    // would give 100.
                    int timer = (int) ((millisUntilFinished) / 100);
                    progressBar.setProgress( timer);
                    // Saved only while running, so the value frozen by a pause is the one last
                    // shown.
                    timeRemaining = millisUntilFinished;
                }
            }
            // Plays the whistle if "pito" is on and, if "voz" is on, speaks the first exercise's
            // name, the same string shown in slot 01.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(textToSpeech);
                }

                progressBar.setProgress(0);
                // Opens the workout screen with no transition animation.
                Intent workoutAction = new Intent(Clase10ActivityEntreno12.this, MainActivity1.class);
                startActivity(workoutAction);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so Back from the workout does not return here.
                finishAffinity();
            }
        };
        // Started before the spoken "start" cue, so the countdown begins without waiting for
        // speech.
        countDownTimer.start();
        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeech = getResources().getString(R.string.start2);
            ttsManager.initQueue(textToSpeech);
        }
    }

    @Override
    public void onBackPressed() {
        // Setting isCanceled keeps a still-running countdown from reaching onFinish and opening
        // the workout after the user has left. The back key is replaced by a return to
        // ClaseB_10Activity.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_10Activity.class));
    }

    /**
     * An inner class, so its listeners can call the enclosing activity's startActivity.
     */
    public class DialogMenu {
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

            // Opens the store listing URL with ACTION_VIEW, and the system picks the handling app.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            // Opens the developer's store page the same way.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * Setup Bottom AdMob banner
     */
    private void setUpBottomBanner() {
        // Marks DEVICE_ID as a test device for the ads library before loading.
        AdRequest adRequest;

        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so the loaded or closed events trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed()
            {
            }
        });
    }

    /**
     * onResume, onPause and onDestroy forward to the banner so its ad work follows the activity
     * lifecycle. The null checks skip this if the banner view was never assigned.
     */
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
