/*
 * Shows one workout day of eight barbell exercises, each as a row with a title, an animated GIF
 * loaded from app assets and a fixed "35" duration label, with a countdown before the session
 * starts. Tapping a row stops the countdown and opens a detail screen with that exercise's title,
 * description, GIF asset name and video id. The start button runs a timer from the saved remaining
 * time, ticking every 100 ms to update the seconds label and progress bar and to store the time
 * left, so a later start resumes from that point. The flags isPaused and isCanceled are shared
 * between the button handlers and the timer: any handler that sets one makes the timer cancel
 * itself on its next tick. When the countdown ends, the code plays a whistle and speaks the first
 * exercise's name if the preferences allow, then moves to the exercise screen. A banner ad loads
 * at creation and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The screen keeps its countdown state in fields so the click handlers and the timer callbacks can
 * share it.
 */
public class Clase13ActivityEntreno15 extends AppCompatActivity {

    /**
     * Registered in the ad request as a test device, so that device is served test ads rather than
     * live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    /**
     * Created in onCreate; it queues spoken prompts only when the "voz" preference is true, which
     * is the default.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    /**
     * Either flag being true makes the running timer cancel itself within one 100 ms tick; start()
     * clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10,000 (10 s). Each tick overwrites it, so
     * pausing at 6,400 ms makes the next start() build a 6,400 ms timer.
     */
    private long timeRemaining = 10000;
    /**
     * Holds at most one live timer; start() cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default shared preferences, read at each check rather than cached, so changed "voz" and
     * "pito" values apply on the next check.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout provides the header, eight exercise rows with ids numbered 01 to 08, the
        // timer views and the toolbar buttons used below.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas15);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia24);
        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_3);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_4);

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m3_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m3_15);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m3_5);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m3_8);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m3_4);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m3_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m3_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m3_25);

        // Each GIF asset is read fully into a byte array and handed to the GifImageView. On
        // IOException the view stays blank and the screen carries on. The asset order matches the
        // text01 to text08 labels set above.
        GifImageView pGif01;
        pGif01 = findViewById(R.id.gif01);
        try {
            InputStream inputStream = getAssets().open("barra_m3_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif01.setBytes(bytes);
            pGif01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif02;
        pGif02 = findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m3_15.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif02.setBytes(bytes);
            pGif02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif03;
        pGif03 = findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m3_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif03.setBytes(bytes);
            pGif03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif04;
        pGif04 = findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m3_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif04.setBytes(bytes);
            pGif04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif05;
        pGif05 = findViewById(R.id.gif05);
        try {
            InputStream inputStream = getAssets().open("barra_m3_4.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif05.setBytes(bytes);
            pGif05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif06;
        pGif06 = findViewById(R.id.gif06);
        try {
            InputStream inputStream = getAssets().open("barra_m3_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif06.setBytes(bytes);
            pGif06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif07;
        pGif07 = findViewById(R.id.gif07);
        try {
            InputStream inputStream = getAssets().open("barra_m3_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif07.setBytes(bytes);
            pGif07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView pGif08;
        pGif08 = findViewById(R.id.gif08);
        try {
            InputStream inputStream = getAssets().open("barra_m3_25.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            pGif08.setBytes(bytes);
            pGif08.startAnimation();
        } catch (IOException ex) {
        }

        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");

        // Each exercise row as a whole is clickable and opens that exercise's detail screen.
        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once and captured as finals by the row listeners.
        // The title resources are the same ones shown as row labels.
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

        // Sets both flags so a running countdown stops on its next tick before the detail screen
        // opens. The extras carry the title, description, GIF asset name and video id under the
        // keys "titulo", "desc", "gif" and "video".
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        // Same pattern as the first row, with the second exercise's strings, asset and video id;
        // each later row follows it.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_4.gif");
                intent.putExtra("video", "QTMg2_gVyXU");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_7.gif");
                intent.putExtra("video", "0DKT1f5h0wM");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video", "E3_Kr-3FZwE");
                startActivity(intent);
            }
        });

        // Last row; its asset name matches the gif08 view loaded above.
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno15.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_25.gif");
                intent.putExtra("video", "iRocVAoL8Ho");
                startActivity(intent);
            }
        });

        // The field must be assigned before setUpBottomBanner, which loads the ad into it.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // Progress values run from timeRemaining/100 down toward 0 (10,000 ms gives 100). Rotating
        // the bar 180 degrees flips the side toward which it shrinks.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // The start prompt stays in the second label until the first tick clears it.
        textView2.setText(R.string.start);

        // The speech engine is set up before any handler that can queue speech is reachable.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Close sets isCanceled so a running countdown stops, ends this screen and opens
        // ClaseB_13Activity, matching the back-button behaviour.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Share only pauses the countdown (isCanceled stays false), so start() can resume it. It
        // sends the store page link as plain text through a system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogMenu builds and shows its dialog inside its constructor, so the object
                // itself is not kept.
                new DialogMenu(Clase13ActivityEntreno15.this);
            }
        });

        ImageView buttonEditar  = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings screen. The countdown is not paused here.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned before any click can arrive, because the pause, start and timer callbacks all
        // read it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView buttonStart = findViewById(R.id.continuar);
        // Starts a new countdown, or resumes one from the last stored timeRemaining.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView pauseTime = findViewById(R.id.pausa);
        // Speaks the pause prompt if voice is enabled, then sets isPaused. The timer cancels on
        // its next tick, leaving timeRemaining at the last tick's value.
        pauseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Clears both stop flags and replaces any existing timer, so two timers never both write the
     * shared views and fields. The new timer runs from the saved remaining time in 100 ms steps.
     */
    private void start(){
        isPaused = false;
        isCanceled = false;
        // The local copy shadows the field, which is why onTick writes back through the qualified
        // outer this.
        long timeRemaining = this.timeRemaining;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are only checked here, so a pause or cancel takes effect on the next
                // tick, not at once.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds and the progress value is in tenths:
                    // 6,450 ms displays "6" and sets progress to 64.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int pro = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(pro);
                    // Stores the latest remaining time so a later start() resumes from it; for
                    // example, pausing at 6,450 ms resumes with a 6,450 ms timer.
                    Clase13ActivityEntreno15.this.timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The whistle plays unless "pito" is explicitly false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the first exercise by the same string resource used for the first
                    // row's title.
                    String text = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text);
                }

                // Resets the bar, opens MainActivity1 with no transition animation, then
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return here.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno15.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // The start prompt is queued after the timer begins, on every start including resumes.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any running countdown, ends this screen and explicitly opens ClaseB_13Activity
        // instead of relying on the back stack.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * Loads the bottom banner ad.
     */
    private void setUpBottomBanner() {
        // Builds the banner request with the test device above registered.
        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBanner);
        // Both ad callbacks take no action.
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
     * Resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * A non-static inner class, so its click handlers can call the enclosing activity's
     * startActivity.
     */
    public class DialogMenu {

        DialogMenu(Context context) {

            // The dialog has no title, can be dismissed with back or an outside tap, and has a
            // transparent window background so only the layout's own shape shows.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            // The close icon only dismisses the dialog and leaves the countdown state unchanged.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens a store listing link with ACTION_VIEW, handled by whichever app claims the
            // URL. The dialog stays open behind it.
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

            // Shown only after all three buttons are wired, so no tap can reach a button without a
            // listener.
            dialog.show();
        }
    }
}
