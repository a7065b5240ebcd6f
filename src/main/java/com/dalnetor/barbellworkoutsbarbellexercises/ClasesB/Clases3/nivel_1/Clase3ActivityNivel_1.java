/*
 * Runs the first level of this barbell routine: it fills the screen with four exercises (name,
 * looping GIF from assets and a fixed 35 label), opens a detail screen when a row is tapped, and
 * drives a 10-second countdown before the workout itself. Outside start(), two flags shared by the
 * listeners and the timer, isPaused and isCanceled, are the only way the countdown stops, because
 * the timer checks them on every 100 ms tick and cancels itself. timeRemaining is rewritten on
 * each live tick, so a later start() resumes where it stopped. When the countdown ends it can
 * whistle and speak, then opens MainActivity1 and finishes the activities below it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase3ActivityNivel_1 extends AppCompatActivity {

    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate; every voice prompt goes through its initQueue.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Set by the pause button, the share button and the exercise rows, read on each tick, and
     * cleared only by start().
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (close icon, back) or opening an exercise detail, so the
     * countdown stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown; it starts at 10 s and is overwritten on each live tick,
     * so pausing at 6.4 s and pressing start again builds a new timer of about 6400 ms.
     */
    private long timeRemaining = 10000L;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Passed to addTestDevice when ad requests are built, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider);

        ImageView imageview = findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_03);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.TipoRutina1);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.Desc_TipoRutina1);

        TextView text01 = findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);

        TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_6);

        TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_8);

        TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_21);

        final GifImageView gif01 = findViewById(R.id.gif01);
        // Each GIF loads in its own try block, so an unreadable asset leaves only that view empty;
        // the IOException is dropped and the rest of the screen still builds.
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_6.gif")));
            gif02.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif03.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_21.gif")));
            gif04.startAnimation();
        } catch (IOException e) {}

        TextView secs01 = findViewById(R.id.secs01);
        // These labels are fixed text; the countdown length comes from timeRemaining, not from
        // them.
        secs01.setText("35");

        TextView secs02 = findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = findViewById(R.id.secs04);
        secs04.setText("35");


        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);

        // Names and descriptions are resolved once here and captured as finals by the row
        // listeners below.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_6);
        final String des02 = getString(R.string.Desc_barra_m3_6);

        final String titu03 = getString(R.string.barra_m3_8);
        final String des03 = getString(R.string.Desc_barra_m3_8);

        final String titu04 = getString(R.string.barra_m3_21);
        final String des04 = getString(R.string.Desc_barra_m3_21);

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a running countdown stops on its next tick before the
                // detail screen opens; start() must be pressed again to restart it.
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase3ActivityNivel_1.this, DetailActivityClases.class);
                // The detail screen gets the title, description, GIF asset file name and a video
                // id under the keys titulo, desc, gif and video; the other three rows send the
                // same keys with their own values.
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase3ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_6.gif");
                intent.putExtra("video", "NIODZmelDQI");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase3ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase3ActivityNivel_1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_21.gif");
                intent.putExtra("video", "c92QRrBHM30");
                startActivity(intent);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner request is sent right away; the lifecycle methods below forward to the same
        // view.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains toward the opposite end as progress falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Shows the start prompt until the first live tick clears it.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel flag is set first so the next tick cancels the timer instead of
                // updating a screen that has been left.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), RutinasActivity.class));
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses; start() has to be pressed again to resume after the share chooser
                // closes.
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView menu = (ImageView) findViewById(R.id.buttonMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the reference is not
                // needed.
                DialogMenu dialog = new DialogMenu(Clase3ActivityNivel_1.this);
            }
        });

        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens settings without touching the timer flags, so a running countdown keeps
                // going.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Read by the timer and the pause button for the voz and pito switches, both true when
        // never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

//------------------------CONTADOR----------------------------------------------

        ImageView ibtnStart = findViewById(R.id.continuar);
        // Each press calls start(), which also serves as resume because it reads timeRemaining.
        ibtnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView ibtnPause = findViewById(R.id.pausa);
        ibtnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spoken pause prompt is queued only when voz is on; the flag is set either
                // way, and the timer stops on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Each call creates a fresh timer from timeRemaining. Any timer still running is cancelled
     * first, so only one runs.
     */
    private void start() {

        // Both flags are cleared before the timer is built, because otherwise the new timer's
        // first tick would cancel it again.
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms over whatever time is left.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The listeners stop the timer only through these polled flags; after cancel,
                // neither the views nor timeRemaining change, so the stored value is from the last
                // live tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates: at 7350 ms the text shows 7 and the progress is
                    // 73, from dividing by 1000 and by 100; with the initial 10000 ms the progress
                    // starts at 100 or just below.
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Clase3ActivityNivel_1.this.getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the name of the first exercise in the list, barra_m3_1.
                    String text = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                // Opens the workout with no transition animation, then finishAffinity finishes
                // this activity and the ones below it in the task that share its affinity, so
                // going back does not return to the countdown.
                Intent myIntent = new Intent(Clase3ActivityNivel_1.this, MainActivity1.class);
                Clase3ActivityNivel_1.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // The start announcement is queued after the timer is already running.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it flags the timer to stop, finishes and opens
        // RutinasActivity, the same path as the close icon.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, RutinasActivity.class));
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so the listener changes nothing whether it is set
        // before or after loadAd.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * These three callbacks resume, pause and destroy only the banner, guarded against a view that
     * was never found; the countdown relies on its own flags.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Inner (non-static) class, so startActivity in its listeners is the enclosing activity's;
     * construction shows a menu dialog with a close icon and two buttons that open fixed store
     * pages.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both store buttons use ACTION_VIEW with a fixed URI and leave the dialog
                    // open.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }
}
