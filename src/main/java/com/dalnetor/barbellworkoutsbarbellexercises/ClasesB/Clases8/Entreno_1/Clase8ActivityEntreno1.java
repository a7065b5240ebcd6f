/*
 * Shows one day's barbell routine as eight exercise rows, each with a title, a looping GIF read
 * from assets and a fixed seconds label, plus a countdown that leads into the workout screen.
 * onCreate wires every control. The click handlers and the countdown share the isPaused,
 * isCanceled and timeRemaining fields, so a control stops the timer by setting a flag that the
 * next tick reads. Pressing Continue calls start(), which runs a timer from timeRemaining. When
 * that timer finishes it plays an optional whistle and speech, opens MainActivity1 and finishes
 * this activity along with those below it of the same affinity. Voice and whistle follow the
 * default SharedPreferences keys "voz" and "pito", and both are on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase8ActivityEntreno1 extends AppCompatActivity {

    /**
     * Registered with the ad request builder as a test device, so ad requests made from that
     * device are marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    /**
     * Speech helper, created and initialised in onCreate before any button that speaks can be
     * pressed.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by Pause, Share and the exercise rows. The running timer checks it on every tick and
     * cancels itself, leaving timeRemaining at the last live tick's value.
     */
    private boolean isPaused = false;
    /**
     * Set by the exercise rows, the close button and Back. It has the same effect on the timer as
     * isPaused, and start() clears both.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10 seconds. Each live tick stores the latest
     * value, so a later start() resumes from it rather than from 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * The current timer, or null before the first start(). It is replaced on every start() after
     * the old one is cancelled.
     */
    private CountDownTimer myTimer;
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;

    /**
     * Read only inside click handlers and timer callbacks, so it just has to be assigned before
     * the first click, which the assignment in onCreate ensures.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait. A rotation would recreate the activity and reset the fields that hold
        // the countdown state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_superset);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.dia1);
        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.musculo_1);

        // Labels for the eight rows. Rows 3 and 5 use the same string, and their GIFs, detail
        // extras and video ids below repeat that pairing.
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_2);
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_3);
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_4);
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_7);
        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m1_4);
        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m1_1);
        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m1_10);
        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m1_11);

        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        // Reads the whole GIF asset into memory and hands the bytes to the view to animate. If the
        // asset cannot be opened or read, the IOException is swallowed, that row has no animation,
        // and onCreate carries on with the next row.
        try {
            byte[] bytes01 = IOUtils.toByteArray(getAssets().open("barra_m1_2.gif"));
            gif01.setBytes(bytes01);
            gif01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes02 = IOUtils.toByteArray(getAssets().open("barra_m1_3.gif"));
            gif02.setBytes(bytes02);
            gif02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes03 = IOUtils.toByteArray(getAssets().open("barra_m1_4.gif"));
            gif03.setBytes(bytes03);
            gif03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes04 = IOUtils.toByteArray(getAssets().open("barra_m1_7.gif"));
            gif04.setBytes(bytes04);
            gif04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            // Same asset as row 3, matching the repeated label.
            byte[] bytes05 = IOUtils.toByteArray(getAssets().open("barra_m1_4.gif"));
            gif05.setBytes(bytes05);
            gif05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes06 = IOUtils.toByteArray(getAssets().open("barra_m1_1.gif"));
            gif06.setBytes(bytes06);
            gif06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes07 = IOUtils.toByteArray(getAssets().open("barra_m1_10.gif"));
            gif07.setBytes(bytes07);
            gif07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes08 = IOUtils.toByteArray(getAssets().open("barra_m1_11.gif"));
            gif08.setBytes(bytes08);
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        // Every row shows the same fixed duration text. It is display only and is not fed to the
        // countdown, which runs from timeRemaining.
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

        // Resolved once into final locals so the anonymous click listeners below can capture them.
        final String titu01 = getString(R.string.barra_m1_2);
        final String des01 = getString(R.string.Desc_barra_m1_2);
        final String titu02 = getString(R.string.barra_m1_3);
        final String des02 = getString(R.string.Desc_barra_m1_3);
        final String titu03 = getString(R.string.barra_m1_4);
        final String des03 = getString(R.string.Desc_barra_m1_4);
        final String titu04 = getString(R.string.barra_m1_7);
        final String des04 = getString(R.string.Desc_barra_m1_7);
        final String titu05 = getString(R.string.barra_m1_4);
        final String des05 = getString(R.string.Desc_barra_m1_4);
        final String titu06 = getString(R.string.barra_m1_1);
        final String des06 = getString(R.string.Desc_barra_m1_1);
        final String titu07 = getString(R.string.barra_m1_10);
        final String des07 = getString(R.string.Desc_barra_m1_10);
        final String titu08 = getString(R.string.barra_m1_11);
        final String des08 = getString(R.string.Desc_barra_m1_11);

        // Each row opens the detail screen with its title, description, GIF asset name and video
        // id. It first sets both flags, so a running countdown cancels on its next tick instead of
        // running on behind the detail screen. After returning, Continue resumes from the saved
        // time.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu01);
                myIntent.putExtra("desc", des01);
                myIntent.putExtra("gif", "barra_m1_2.gif");
                myIntent.putExtra("video", "Pq9ggVDsro4");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu02);
                myIntent.putExtra("desc", des02);
                myIntent.putExtra("gif", "barra_m1_3.gif");
                myIntent.putExtra("video", "KI05yvHOIBk");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu03);
                myIntent.putExtra("desc", des03);
                myIntent.putExtra("gif", "barra_m1_4.gif");
                myIntent.putExtra("video", "8MSIKTs9b24");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu04);
                myIntent.putExtra("desc", des04);
                myIntent.putExtra("gif", "barra_m1_7.gif");
                myIntent.putExtra("video", "ECw9noQZVXE");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu05);
                myIntent.putExtra("desc", des05);
                myIntent.putExtra("gif", "barra_m1_4.gif");
                myIntent.putExtra("video", "8MSIKTs9b24");
                // Same extras as row 3, so both rows open identical detail screens.
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu06);
                myIntent.putExtra("desc", des06);
                myIntent.putExtra("gif", "barra_m1_1.gif");
                myIntent.putExtra("video", "0O0t3Ajkv4A");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu07);
                myIntent.putExtra("desc", des07);
                myIntent.putExtra("gif", "barra_m1_10.gif");
                myIntent.putExtra("video", "yeTtpNDL0k8");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase8ActivityEntreno1.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu08);
                myIntent.putExtra("desc", des08);
                myIntent.putExtra("gif", "barra_m1_11.gif");
                myIntent.putExtra("video", "QUvr8_RHHno");
                Clase8ActivityEntreno1.this.startActivity(myIntent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Rotated half a turn so the bar fills from the opposite end. The timer sets its progress
        // in tenths of a second, which gives 100 at the full 10 seconds.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // The start prompt stays until the first live tick blanks it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Close marks the countdown canceled, finishes this screen and opens ClaseB_8Activity.
        // Back does the same in onBackPressed.
        ImageView Exit = (ImageView) findViewById(R.id.buttonClose);
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_8Activity.class));
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only isPaused is set, so the countdown stops while the chooser is shown and
                // Continue later resumes it from timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        final ImageView menu = (ImageView) findViewById(R.id.buttonMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Constructing DialogMenu builds and shows the dialog, so the instance is not
                // kept.
                new DialogMenu(Clase8ActivityEntreno1.this);
            }
        });

        final ImageView editar = (ImageView) findViewById(R.id.buttonEditar);
        editar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the settings screen without setting isPaused or isCanceled.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView Continue = (ImageView) findViewById(R.id.continuar);
        // Each press calls start(), which clears both flags and runs a new timer from
        // timeRemaining. The same button therefore serves as the first start and as resume.
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });

        ImageView Pause = (ImageView) findViewById(R.id.pausa);
        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the pause phrase only when "voz" is on (true when unset), then sets
                // isPaused so the timer stops at its next tick.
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
     * Clearing both flags here is what lets a fresh timer run after a pause or after returning
     * from an exercise detail screen. Each press creates a new timer. The previous timer is
     * cancelled first, so only one runs.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // Resumes the countdown from the remaining time; cancels itself once paused or canceled
        if (myTimer != null) {
            myTimer.cancel();
        }
        // Built with the saved remaining time, so after a pause at 3450 ms the new timer counts
        // down from 3450 rather than 10000.
        myTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Every control that should halt it sets one of these flags, and the timer
                // cancels itself on its next tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates. At 3450 ms left, the label shows 3450/1000 = 3
                    // and the bar gets 3450/100 = 34. At the full 10000 ms, the values are 10 and
                    // 100.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saved only on live ticks, so a tick that cancels leaves the last shown value
                    // for the next start().
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays only when "pito" is on (true when unset). The name of the
                // first exercise is then spoken if "voz" is on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Clase8ActivityEntreno1.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m1_2);
                    ttsManager.initQueue(text);
                }
                // Emptied before leaving, since the last live tick may have left a small nonzero
                // value.
                progressBar.setProgress(0);
                // The workout screen opens with no transition animation. finishAffinity then
                // finishes this activity and the ones below it in the task with the same affinity,
                // so Back from the workout does not land here.
                Intent intent = new Intent(Clase8ActivityEntreno1.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };

        myTimer.start();

        // Queued on every press, for the first start and for resumes alike, whenever "voz" is on.
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown before leaving. Besides finishing, it opens ClaseB_8Activity,
        // matching the close button.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_8Activity.class));

    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner. It then attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Banner Start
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
     * Inner, non-static class, so the startActivity calls in its listeners run on the enclosing
     * activity. The constructor does all the work, from building the dialog to showing it.
     */
    public class DialogMenu {

        DialogMenu(Context context) {
            // The title bar is removed and the window background made transparent, so only the
            // cuadro_dialogo_menu layout is drawn. Being cancelable lets Back or an outside tap
            // dismiss it, as well as the close icon.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // Both store buttons open a store page with ACTION_VIEW, which Android resolves to
            // whichever app handles the link. The dialog is not dismissed, so it is still showing
            // on return.
            Button pro = (Button) dialog.findViewById(R.id.buttonPro);
            Button otherapps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            pro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            otherapps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * Forwards the activity lifecycle to the banner so it can pause and resume its work with the
     * screen. Each of these three methods checks mBottomBanner for null first.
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
