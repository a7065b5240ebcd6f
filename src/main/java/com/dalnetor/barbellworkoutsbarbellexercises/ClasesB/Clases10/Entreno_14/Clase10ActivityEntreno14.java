/*
 * Shows one workout day: a header, two muscle labels and eight exercise rows, each with a title, a
 * looping GIF read from the assets and a fixed seconds label; tapping a row opens
 * DetailActivityClases for that exercise. A countdown shown by the progress bar and the timer text
 * is started by start() and stopped through two flags, isPaused and isCanceled, which the click
 * handlers set and each timer tick reads. When the countdown runs out, the activity optionally
 * whistles and speaks, then opens MainActivity1 and closes this task's activities. A bottom banner
 * ad is loaded in onCreate and follows the activity's resume, pause and destroy calls, and header
 * buttons close the screen, share, open a dialog menu or open settings.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase10ActivityEntreno14 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner; its value is used as it
     * stands.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate before any button can call initQueue on it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, share and row handlers and cleared only by start(); the running timer
     * reads it on each tick and cancels itself when it is set.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, back press and row taps; it stops the timer through the same tick
     * check as isPaused, and start() clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10000. Each unpaused tick overwrites it, so
     * a later start() resumes from the last recorded tick. For example, pausing at 6430 ms makes
     * the next timer run for 6430 ms.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the timer currently running, so start() can cancel it before building the next one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotating the device does not recreate the activity
        // and reset the countdown fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView tituloHead = (TextView) findViewById(R.id.titulo);
        tituloHead.setText(R.string.rutinas14);
        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia23);

        TextView textView01 = (TextView) findViewById(R.id.musculo_1);
        textView01.setText(R.string.musculo_1);
        TextView textView02 = (TextView) findViewById(R.id.musculo_2);
        textView02.setText(R.string.musculo_2);

        TextView textView1 = (TextView) findViewById(R.id.text01);
        textView1.setText(R.string.barra_m1_1);
        TextView textView2 = (TextView) findViewById(R.id.text02);
        textView2.setText(R.string.barra_m1_7);
        TextView textView3 = (TextView) findViewById(R.id.text03);
        textView3.setText(R.string.barra_m1_5);
        TextView textView4 = (TextView) findViewById(R.id.text04);
        textView4.setText(R.string.barra_m1_8);
        TextView textView5 = (TextView) findViewById(R.id.text05);
        textView5.setText(R.string.barra_m2_3);
        TextView textView6 = (TextView) findViewById(R.id.text06);
        textView6.setText(R.string.barra_m2_7);
        TextView textView7 = (TextView) findViewById(R.id.text07);
        textView7.setText(R.string.barra_m2_10);
        TextView textView8 = (TextView) findViewById(R.id.text08);
        textView8.setText(R.string.barra_m2_8);

        // Each of the eight GIF blocks reads the whole asset into a byte array and hands it to the
        // view before starting the animation. An IOException is swallowed, so a missing asset
        // leaves that one view without an image while the rest of onCreate carries on.
        GifImageView gifImageView1 = (GifImageView) findViewById(R.id.gif01);
        try {
            InputStream inputStream = getAssets().open("barra_m1_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView1.setBytes(bytes);
            gifImageView1.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView2 = (GifImageView) findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m1_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView2.setBytes(bytes);
            gifImageView2.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView3 = (GifImageView) findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m1_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView3.setBytes(bytes);
            gifImageView3.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView4 = (GifImageView) findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m1_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView4.setBytes(bytes);
            gifImageView4.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView5 = (GifImageView) findViewById(R.id.gif05);
        try {
            InputStream inputStream = getAssets().open("barra_m2_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView5.setBytes(bytes);
            gifImageView5.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView6 = (GifImageView) findViewById(R.id.gif06);
        try {
            InputStream inputStream = getAssets().open("barra_m2_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView6.setBytes(bytes);
            gifImageView6.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView7 = (GifImageView) findViewById(R.id.gif07);
        try {
            InputStream inputStream = getAssets().open("barra_m2_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView7.setBytes(bytes);
            gifImageView7.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView8 = (GifImageView) findViewById(R.id.gif08);
        try {
            InputStream inputStream = getAssets().open("barra_m2_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView8.setBytes(bytes);
            gifImageView8.startAnimation();
        } catch (IOException ignored) {
        }

        // Every row gets the same literal text; the countdown does not read these labels.
        TextView textView01A = (TextView) findViewById(R.id.secs01);
        textView01A.setText("35");
        TextView textView02A = (TextView) findViewById(R.id.secs02);
        textView02A.setText("35");
        TextView textView03A = (TextView) findViewById(R.id.secs03);
        textView03A.setText("35");
        TextView textView04A = (TextView) findViewById(R.id.secs04);
        textView04A.setText("35");
        TextView textView05A = (TextView) findViewById(R.id.secs05);
        textView05A.setText("35");
        TextView textView06A = (TextView) findViewById(R.id.secs06);
        textView06A.setText("35");
        TextView textView07A = (TextView) findViewById(R.id.secs07);
        textView07A.setText("35");
        TextView textView08A = (TextView) findViewById(R.id.secs08);
        textView08A.setText("35");

        // The eight row containers are the tap targets. Each listener below pairs one row with the
        // same title, description and GIF file that the row shows.
        LinearLayout layout01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layout02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layout03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layout04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layout05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layout06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layout07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layout08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // The strings are fetched once and kept in final locals so the anonymous listeners can
        // capture them.
        final String titu01 = getString(R.string.barra_m1_1);
        final String des01 = getString(R.string.Desc_barra_m1_1);
        final String titu02 = getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);
        final String titu03 = getString(R.string.barra_m1_5);
        final String des03 = getString(R.string.Desc_barra_m1_5);
        final String titu04 = getString(R.string.barra_m1_8);
        final String des04 = getString(R.string.Desc_barra_m1_8);
        final String titu05 = getString(R.string.barra_m2_3);
        final String des05 = getString(R.string.Desc_barra_m2_3);
        final String titu06 = getString(R.string.barra_m2_7);
        final String des06 = getString(R.string.Desc_barra_m2_7);
        final String titu07 = getString(R.string.barra_m2_10);
        final String des07 = getString(R.string.Desc_barra_m2_10);
        final String titu08 = getString(R.string.barra_m2_8);
        final String des08 = getString(R.string.Desc_barra_m2_8);

        // Tapping a row opens the detail screen and sends four extras: title, description, the GIF
        // asset name and a video identifier string.
        layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so a running countdown cancels itself on its next tick
                // instead of counting down behind the detail screen. The user has to press
                // continue to start it again.
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu01);
                i.putExtra("desc", des01);
                i.putExtra("gif", "barra_m1_1.gif");
                i.putExtra("video","0O0t3Ajkv4A");
                startActivity(i);
            }
        });

        layout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu02);
                i.putExtra("desc", des02);
                i.putExtra("gif", "barra_m1_7.gif");
                i.putExtra("video","ECw9noQZVXE");
                startActivity(i);
            }
        });
        layout03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu03);
                i.putExtra("desc", des03);
                i.putExtra("gif", "barra_m1_5.gif");
                i.putExtra("video","hkuK253k2YA");
                startActivity(i);
            }
        });
        layout04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu04);
                i.putExtra("desc", des04);
                i.putExtra("gif", "barra_m1_8.gif");
                i.putExtra("video","X7-hLipTyZY");
                startActivity(i);
            }
        });
        layout05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu05);
                i.putExtra("desc", des05);
                i.putExtra("gif", "barra_m2_3.gif");
                i.putExtra("video","HTWaWHZBueY");
                startActivity(i);
            }
        });
        layout06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu06);
                i.putExtra("desc", des06);
                i.putExtra("gif", "barra_m2_7.gif");
                i.putExtra("video","vrF4ay46-Mu");
                startActivity(i);
            }
        });
        layout07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu07);
                i.putExtra("desc", des07);
                i.putExtra("gif", "barra_m2_10.gif");
                i.putExtra("video","E_YTRdNN9Z8");
                startActivity(i);
            }
        });
        layout08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent i = new Intent(Clase10ActivityEntreno14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu08);
                i.putExtra("desc", des08);
                i.putExtra("gif", "barra_m2_8.gif");
                i.putExtra("video","4O2HCJJOR-8");
                startActivity(i);
            }
        });



        // The banner is looked up before setUpBottomBanner runs, because that method calls loadAd
        // on this field.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so as progress falls from 100 toward 0 it shrinks toward
        // the opposite end from an unrotated bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        this.textView2 = (TextView) findViewById(R.id.timer2);
        // Before the first tick the second timer label shows the start prompt; the first tick
        // clears it.
        this.textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The close button and back press behave the same way: they stop the timer through
        // isCanceled, finish this screen and open ClaseB_10Activity.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only pauses the countdown, leaving isCanceled clear; it shares a
                // plain-text store link through the system chooser.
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
                // Building a DialogMenu shows the dialog straight away, so the new object does not
                // need to be kept.
                new DialogMenu(Clase10ActivityEntreno14.this);
            }
        });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen opens without pausing the timer. The voice and whistle
                // preferences are read again at each use, so changes made there apply to later
                // announcements.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // The preferences are assigned here, after the listeners are created but before any click
        // can run start() or the pause handler that read them.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "voz" preference defaults to true, so the pause announcement is spoken when
                // the key has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String textSn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textSn_pause);
                }
                // The timer itself is not cancelled here; its next tick sees the flag and calls
                // cancel(). timeRemaining keeps the value from the last unpaused tick.
                isPaused = true;
            }
        });

        Intent intent = getIntent();
        onNewIntent(intent);
    }

    /**
     * Clears both stop flags, replaces the running timer with a new one built from timeRemaining
     * at a 100 ms interval, and then queues the spoken start cue if voice is enabled.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // A new CountDownTimer is built on every start(), from the remaining time saved by the
        // previous one. The previous timer is cancelled first, so only one runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A flag set by any handler ends this timer on the next tick without touching
                // timeRemaining, which keeps the resume point.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds are shown by integer division, so 7450 ms displays "7", and
                    // anything under 1000 ms displays "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Ticks are counted in hundredths of the 10-second start value. For example,
                    // 7450 ms gives progress 74, and the full 10000 ms gives 100.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The "pito" and "voz" preferences both default to true, so a device with no
                // stored settings hears both the whistle and the spoken text.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // The text spoken here is always the string resource barra_m1_1, whatever time
                    // the countdown started from.
                    String textSiguiente = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(textSiguiente);
                }
                // The bar is set to 0 explicitly, because the last tick can leave a small positive
                // value.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase10ActivityEntreno14.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 and 0 turns off the transition animation for the switch to
                // MainActivity1.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task that
                // share its affinity, so back from MainActivity1 does not return to this
                // countdown.
                finishAffinity();
            }
        }.start();

        // The start cue is queued after the timer is started, so speaking it does not delay the
        // countdown.
        if (sharedPref.getBoolean("voz", true)) {
            String textStart2 = getResources().getString(R.string.start2);
            ttsManager.initQueue(textStart2);
        }
    }

    @Override
    public void onBackPressed() {
            isCanceled = true;
            finish();
            startActivity(new Intent(this, ClaseB_10Activity.class));
    }

    /**
     * A non-static inner class, so its click handlers call this activity's startActivity. The
     * constructor builds, wires and shows the dialog in one step.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with back or a tap outside it, as well as
            // with the close icon.
            dialog.setCancelable(true);
            // A transparent window background lets only the dialog layout's own drawing show. The
            // window must exist, which it does once the Dialog is constructed.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button pro = (Button) dialog.findViewById(R.id.buttonPro);
            Button otherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Both menu buttons open a store web address with ACTION_VIEW, and the dialog stays
            // open behind the activity that handles the address.
            pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            otherApps.setOnClickListener(new View.OnClickListener() {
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
     * Builds one ad request marked with the test-device ID and loads it into the bottom banner.
     * The listener attached afterwards has empty callbacks, so ad load and close events change
     * nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity's lifecycle calls. The null check covers the case
        // where the layout has no banner view, because findViewById would then have left the field
        // null.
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
        // destroy() is called last in the lifecycle, after which the banner is not used again.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
