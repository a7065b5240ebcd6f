/*
 * Shows one giant-set workout screen: nine exercise rows, each with a title, an animated GIF read
 * from assets and a seconds label, plus a 10-second countdown with a progress bar, spoken prompts
 * and a bottom ad banner. Tapping Continue calls start(), which builds a fresh CountDownTimer from
 * timeRemaining. The pause, exercise-row and share taps only set isPaused or isCanceled; the timer
 * sees the flag on its next tick and cancels itself, and timeRemaining keeps the last shown value,
 * so a later start() resumes from there. When the countdown runs out, onFinish plays the whistle
 * and speech the preferences allow, opens MainActivity1 and finishes this task's activities with
 * finishAffinity. Close and Back both return to ClaseB_11Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.ClaseB_11Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase11ActivityEntreno3 extends AppCompatActivity {
    /**
     * BOTTOM BANNER
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner when the banner request is
     * built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    //Timer texts
    private TextView textView, textView2;
    /**
     * Default shared preferences, read for the "voz" (speech) and "pito" (whistle) keys, each
     * treated as true when unset. It is assigned near the end of onCreate, which is early enough
     * because it is only read from click and timer callbacks, and those arrive after onCreate
     * returns.
     */
    private SharedPreferences sharedPref;
    /**
     * Set from onTick as the remaining milliseconds divided by 100, so 10000 ms maps to 100 and
     * 2500 ms maps to 25.
     */
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Only onTick reads these two flags, so setting either one stops a running timer on its next
     * tick rather than at once. start() clears both before it builds a new timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10000. onTick writes it back on every
     * unpaused tick, so a later start() continues from the last displayed point instead of going
     * back to 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * The current timer is kept so start() can cancel the previous one before making a new one;
     * without that, two timers would update the same views.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces portrait for this screen whatever the device rotation is.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_giantset);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);
        TextView titu = findViewById(R.id.titulo);
        titu.setText(R.string.dia5);
        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.musculo_2);
        TextView obj01 = findViewById(R.id.text01);
        obj01.setText(R.string.barra_m2_1);
        TextView obj02 = findViewById(R.id.text02);
        obj02.setText(R.string.barra_m2_2);
        TextView obj03 = findViewById(R.id.text03);
        obj03.setText(R.string.barra_m2_3);
        TextView obj04 = findViewById(R.id.text04);
        obj04.setText(R.string.barra_m2_4);
        TextView obj05 = findViewById(R.id.text05);
        obj05.setText(R.string.barra_m2_4);
        TextView obj06 = findViewById(R.id.text06);
        obj06.setText(R.string.barra_m2_5);
        TextView obj07 = findViewById(R.id.text07);
        obj07.setText(R.string.barra_m2_6);
        TextView obj08 = findViewById(R.id.text08);
        obj08.setText(R.string.barra_m2_8);
        TextView obj09 = findViewById(R.id.text09);
        obj09.setText(R.string.barra_m2_8);
        //GIF
        GifImageView gif01 = findViewById(R.id.gif01);
        // Each GIF asset is read fully into a byte array and handed to its view. An IOException is
        // swallowed, so a missing asset leaves only that view without animation and the rest of
        // onCreate carries on.
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_2.gif")));
            gif02.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_3.gif")));
            gif03.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_4.gif")));
            gif04.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_4.gif")));
            gif05.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_5.gif")));
            gif06.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_6.gif")));
            gif07.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_8.gif")));
            gif08.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif09 = findViewById(R.id.gif09);
        try {
            gif09.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_8.gif")));
            gif09.startAnimation();
        } catch (IOException e) {
        }
        //SECONDS
        TextView sec01 = findViewById(R.id.secs01);
        // These seconds labels are fixed text. The countdown below does not read them; it runs
        // from timeRemaining.
        sec01.setText("35");
        TextView sec02 = findViewById(R.id.secs02);
        sec02.setText("35");
        TextView sec03 = findViewById(R.id.secs03);
        sec03.setText("35");
        TextView sec04 = findViewById(R.id.secs04);
        sec04.setText("35");
        TextView sec05 = findViewById(R.id.secs05);
        sec05.setText("35");
        TextView sec06 = findViewById(R.id.secs06);
        sec06.setText("35");
        TextView sec07 = findViewById(R.id.secs07);
        sec07.setText("35");
        TextView sec08 = findViewById(R.id.secs08);
        sec08.setText("35");
        TextView sec09 = findViewById(R.id.secs09);
        sec09.setText("35");
        //CLICKS
        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);
        LinearLayout layoutEjer09 = findViewById(R.id.layoutEjer09);
        // The titles and descriptions are resolved once here and captured as finals by the row
        // click listeners below. They use the same string resources as the row texts set above.
        final String titu01 = getString(R.string.barra_m2_1);
        final String desc01 = getString(R.string.Desc_barra_m2_1);
        final String titu02 = getString(R.string.barra_m2_2);
        final String desc02 = getString(R.string.Desc_barra_m2_2);
        final String titu03 = getString(R.string.barra_m2_3);
        final String desc03 = getString(R.string.Desc_barra_m2_3);
        final String titu04 = getString(R.string.barra_m2_4);
        final String desc04 = getString(R.string.Desc_barra_m2_4);
        final String titu05 = getString(R.string.barra_m2_4);
        final String desc05 = getString(R.string.Desc_barra_m2_4);
        final String titu06 = getString(R.string.barra_m2_5);
        final String desc06 = getString(R.string.Desc_barra_m2_5);
        final String titu07 = getString(R.string.barra_m2_6);
        final String desc07 = getString(R.string.Desc_barra_m2_6);
        final String titu08 = getString(R.string.barra_m2_8);
        final String desc08 = getString(R.string.Desc_barra_m2_8);
        final String titu09 = getString(R.string.barra_m2_8);
        final String desc09 = getString(R.string.Desc_barra_m2_8);
        // Each row opens DetailActivityClases with the extras "titulo", "desc", "gif" (an asset
        // file name) and "video" (an id string). Both flags are set first because this activity
        // stays underneath while the detail screen shows, and its running countdown should cancel
        // itself on the next tick.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", desc01);
                intent.putExtra("gif", "barra_m2_1.gif");
                intent.putExtra("video", "yrEfR4WEiRk");
                startActivity(intent);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", desc02);
                intent.putExtra("gif", "barra_m2_2.gif");
                intent.putExtra("video", "MEdbLbPm65E");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", desc03);
                intent.putExtra("gif", "barra_m2_3.gif");
                intent.putExtra("video", "HTWaWHZBueY");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", desc04);
                intent.putExtra("gif", "barra_m2_4.gif");
                intent.putExtra("video", "lnQN-X_h2qE");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", desc05);
                intent.putExtra("gif", "barra_m2_4.gif");
                intent.putExtra("video", "lnQN-X_h2qE");
                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", desc06);
                intent.putExtra("gif", "barra_m2_5.gif");
                intent.putExtra("video", "2e77cHGVTAk");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", desc07);
                intent.putExtra("gif", "barra_m2_6.gif");
                intent.putExtra("video", "5HB0bc4sGpQ");
                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", desc08);
                intent.putExtra("gif", "barra_m2_8.gif");
                intent.putExtra("video", "4O2HCJJOR-8");
                startActivity(intent);
            }
        });
        layoutEjer09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu09);
                intent.putExtra("desc", desc09);
                intent.putExtra("gif", "barra_m2_8.gif");
                intent.putExtra("video", "4O2HCJJOR-8");
                startActivity(intent);
            }
        });
        //ADMOB BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //ProgressBar
        this.progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn turned around while its value counts down with
        // the remaining time.
        progressBar.setRotation(180);
        //Circle
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // textView2 shows the start prompt until the first timer tick clears it.
        textView2.setText(R.string.start);
        //Text to speech
        ttsManager = new TTSManager();
        // The speech manager is set up here, before the pause button or the timer can call
        // initQueue on it.
        ttsManager.init(this);
        //Cross
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isCanceled first makes a pending tick cancel the timer instead of
                // updating views after finish().
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_11Activity.class));
            }
        });
        ImageView shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only isPaused is set, so the countdown stops on its next tick, and Continue
                // resumes it from timeRemaining after sharing.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        ImageView button = findViewById(R.id.buttonMenu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is the whole action.
                final DialogMenu dialog = new DialogMenu(Clase11ActivityEntreno3.this);
            }
        });
        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens UserSettingsActivity. No timer flag is touched here, so a running
                // countdown keeps going underneath.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //CONTINUAR
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue both starts and resumes: start() clears the flags and counts down from
                // whatever timeRemaining holds.
                start();
            }
        });
        //PAUSA
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause cue is spoken only when "voz" is on or unset. The flag set next halts
                // the timer on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                isPaused = true;
            }
        });
        onNewIntent(getIntent());
    }
    /**
     * Clears both flags, cancels any older timer, then starts a new one for timeRemaining with a
     * 100 ms tick and queues the "start2" speech. For example, after a pause at 6480 ms the new
     * timer runs for 6480 ms and its first tick shows "6".
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // The flags are checked on each tick, so a pause takes effect within about one 100
                // ms interval. The skipped tick does not write timeRemaining, which keeps the
                // value from the last unpaused tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates: 9950 ms shows "9" with progress 99, and 950 ms
                    // shows "0" with progress 9.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            // Plays the whistle if "pito" is on, speaks the first exercise title if "voz" is on,
            // and empties the bar. It then opens MainActivity1 with no transition animation and
            // calls finishAffinity, so this screen and the activities beneath it in the task are
            // finished and Back cannot return to them.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase11ActivityEntreno3.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        // This prompt is queued after the timer starts, and again on every resume, because each
        // Continue tap goes through start().
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.start2);
            ttsManager.initQueue(toSpeak);
        }
    }
    /**
     * Replaces the default back behaviour. It sets the cancel flag so a pending tick stops the
     * timer, finishes this screen and opens ClaseB_11Activity explicitly.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_11Activity.class));
    }
    /**
     * An inner, non-static class, so its button listeners can call the enclosing activity's
     * startActivity.
     */
    public class DialogMenu {
        DialogMenu(final Context context) {
            final Dialog dialog = new Dialog(context);
            // Removes the title bar and makes the window background transparent, so only the
            // custom layout's own shape is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside the dialog dismisses it as well as the close
            // icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //setting custom layout to dialog
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            //the button buttonOne of the layout
            Button buttonOne = dialog.findViewById(R.id.buttonPro);
            //the button buttonTwo of the layout
            Button buttonTwo = dialog.findViewById(R.id.buttonOtherApps);
            //if button is clicked, close the custom dialog
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both menu buttons send an ACTION_VIEW intent with a store page address, and
                    // the system picks the app that handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds an AdRequest that marks DEVICE_ID as a test device and loads it into the banner. The
     * listener callbacks are empty, so load and close events change nothing on this screen.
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
    /**
     * Forwards the resume to the banner. The null check covers a layout without the banner view,
     * since the field is only assigned in onCreate.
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
