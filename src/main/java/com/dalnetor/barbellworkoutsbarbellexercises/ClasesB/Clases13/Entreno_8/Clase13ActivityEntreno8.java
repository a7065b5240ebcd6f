/*
 * Shows one workout day's list of eight barbell exercises, each with a looping GIF, a fixed "35"
 * label and a row that opens a detail screen, and runs a ten-second countdown before the workout
 * screen. The countdown starts only when the continue image is tapped, and start() builds a new
 * CountDownTimer from timeRemaining each time. The timer's onTick checks the shared isPaused and
 * isCanceled flags, so every control that stops it only sets a flag and the timer cancels itself
 * on its next tick. When the count runs out, it may whistle and speak depending on the "pito" and
 * "voz" preferences, then opens MainActivity1 and finishes the activities beneath it. A banner ad,
 * a share button, a menu dialog and a settings button complete the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase13ActivityEntreno8 extends AppCompatActivity {

    /**
     * Bottom banner ad: it is loaded in setUpBottomBanner, and the lifecycle methods below pass
     * resume, pause and destroy on to it.
     */
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Passed to the ad request as a test device ID and used exactly as written.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialized in onCreate; it stays null until then, so no speech call may run
     * earlier.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * isPaused and isCanceled are read by the running timer's onTick on every tick, and setting
     * either one makes the timer cancel itself at the next tick, about 100 ms later at most. Only
     * start() clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the countdown. It starts at 10000, is overwritten on each tick, and is
     * the value start() resumes from, so pausing and then continuing picks up near the last shown
     * number instead of restarting at ten seconds.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the current timer so start() can cancel it before creating a new one, which keeps two
     * timers from ticking at once after repeated taps on continue.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every view below is looked up in this layout, so each id used must exist in it;
        // otherwise findViewById returns null and the following call throws.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas8);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia13);

        TextView musculo_1 = (TextView) findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_3);

        TextView musculo_2 = (TextView) findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_4);

        // text01 to text08 show the exercise names in order. The same eight string resources
        // reappear in titu01 to titu08 and match the GIF asset names, so changing an exercise
        // means editing its text, GIF, title, description and video together.
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);

        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);

        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);

        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);

        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_21);

        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_19);

        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_11);

        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_6);

        final GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            // Reads the whole GIF asset into memory and starts its animation. If the asset cannot
            // be opened, the exception is caught with no action, so this view stays blank while
            // the rest of the screen still loads.
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_15.gif")));
            gif02.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_5.gif")));
            gif03.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif04.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_21.gif")));
            gif05.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_19.gif")));
            gif06.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_11.gif")));
            gif07.startAnimation();
        } catch (IOException e) {
        }
        final GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_6.gif")));
            gif08.startAnimation();
        } catch (IOException e) {
        }

        // Each exercise shows a fixed label of 35. These labels are not linked to timeRemaining or
        // to the countdown.
        TextView secs01 = (TextView) this.findViewById(R.id.secs01);
        secs01.setText("35");
        TextView secs02 = (TextView) this.findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView) this.findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView) this.findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = (TextView) this.findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = (TextView) this.findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = (TextView) this.findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = (TextView) this.findViewById(R.id.secs08);
        secs08.setText("35");

        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here and captured by the final click listeners
        // below.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);
        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);
        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);
        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);
        final String titu05 = getString(R.string.barra_m3_21);
        final String des05 = getString(R.string.Desc_barra_m3_21);
        final String titu06 = getString(R.string.barra_m3_19);
        final String des06 = getString(R.string.Desc_barra_m3_19);
        final String titu07 = getString(R.string.barra_m3_11);
        final String des07 = getString(R.string.Desc_barra_m3_11);
        final String titu08 = getString(R.string.barra_m3_6);
        final String des08 = getString(R.string.Desc_barra_m3_6);

        // Tapping a row sets both flags so a running countdown cancels itself before the detail
        // screen opens. Coming back does not restart it: the user must tap continue, which resumes
        // from timeRemaining. The intent carries the extras titulo, desc, gif and video.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });
        // Same pattern as the first row. Each row differs only in its title, description, GIF
        // asset name and video value.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_21.gif");
                intent.putExtra("video", "c92QRrBHM30");
                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_19.gif");
                intent.putExtra("video", "y5LfrMt0UP0");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_11.gif");
                intent.putExtra("video", "zaeHcX6VDFU");
                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_6.gif");
                intent.putExtra("video", "NIODZmelDQI");
                startActivity(intent);
            }
        });

        // The banner must be assigned before setUpBottomBanner runs, because that method calls
        // loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // A 180-degree rotation mirrors the bar, so as progress falls from 100 toward 0 the filled
        // part shrinks from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) this.findViewById(R.id.timer);
        textView2 = (TextView) this.findViewById(R.id.timer2);
        // Shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // Must run before any listener below calls initQueue, since ttsManager is null until this
        // line.
        ttsManager.init(this);

        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isCanceled stops a running timer at its next tick. The screen then
                // finishes and ClaseB_13Activity is opened.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only isPaused is set, so the countdown stops while the chooser is shown and
                // continue resumes it from timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // createChooser makes the user pick the target app each time instead of using a
                // remembered default.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogMenu constructor builds and shows the dialog itself.
                DialogMenu dialogBuilder = new DialogMenu(Clase13ActivityEntreno8.this);
            }
        });
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens settings without setting isPaused or isCanceled. voz and pito are read
                // from sharedPref each time they are used, so changes made there apply to the next
                // cue.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        // Assigned here after the listeners are created, but before any of them can run, since
        // clicks are delivered only after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start() both begins a fresh countdown and resumes a paused one, using whatever
                // timeRemaining holds.
                start();
            }
        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // voz defaults to true, so speech stays on until the setting is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String queue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(queue);
                }
                // The timer is not cancelled here: its next tick sees this flag and cancels
                // itself, leaving timeRemaining at the last ticked value.
                isPaused = true;
            }
        });

        // Hands the launching intent to the inherited onNewIntent, which this class does not
        // override.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags first, because onTick cancels while either is set. It then replaces any
     * existing timer with a new one counting down timeRemaining ms in 100 ms ticks, and finally
     * queues the spoken start cue when voz is on.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // This local copy shadows the field: the timer takes the value as it is now, while onTick
        // keeps updating the field.
        long timeRemaining = this.timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Example: starting from 10000 ms, a tick at 9950 ms shows 9 seconds and sets progress to
        // 99; a tick at 3500 ms shows 3 and sets progress to 35.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds the seconds down, so the label shows 0 throughout
                    // the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is the remaining time in tenths of a second, which is 100 at the
                    // start of a full 10000 ms count.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Qualified with the class name so it writes the field rather than the
                    // shadowing local.
                    Clase13ActivityEntreno8.this.timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // pito defaults to true, and the whistle and the spoken cue below can both play.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the name from barra_m3_1, the same resource shown in text01.
                    String queue = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(queue);
                }
                progressBar.setProgress(0);
                // MainActivity1 opens with no transition animation. finishAffinity then finishes
                // this activity and those below it in the task that share its affinity, so
                // pressing back does not return here.
                Intent intent = new Intent(Clase13ActivityEntreno8.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        // Queued after the timer has started, so the spoken cue plays alongside the first ticks.
        if (sharedPref.getBoolean("voz", true)) {
            String queue = getResources().getString(R.string.start2);
            ttsManager.initQueue(queue);
        }
    }

    /**
     * Mirrors the close button: it cancels the countdown through the flag, finishes, and opens
     * ClaseB_13Activity instead of using the default back behavior.
     */
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * A menu dialog that is built and shown entirely in its constructor. As an inner class, it
     * uses the activity's startActivity for its store links.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // requestWindowFeature must be called before setContentView, because Android throws
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it as well as buttonCerrar.
            dialog.setCancelable(true);
            // A transparent window background, so only what the layout draws itself is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonPro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store listing of another app with ACTION_VIEW; the dialog stays
                    // open underneath.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens a developer listing page with ACTION_VIEW, and the dialog stays open.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener is attached after loadAd, and both of its callbacks do nothing.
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
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            // Resumes the banner after the activity itself has resumed.
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        // Pausing the banner does not affect the countdown; only isPaused or isCanceled stop it.
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        // destroy releases the ad view's resources. Any timer still running is not stopped here,
        // only through the flags or continue.
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
