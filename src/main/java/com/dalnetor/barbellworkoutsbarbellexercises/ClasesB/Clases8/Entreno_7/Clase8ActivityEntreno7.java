/*
 * Shows one barbell workout day and runs its countdown. onCreate fills eight exercise rows with
 * titles, GIF previews loaded from assets and fixed "35" labels, and wires the buttons; tapping a
 * row opens a detail screen with that exercise's title, description, GIF file name and video id.
 * The Continue button calls start(), which runs a CountDownTimer from timeRemaining that updates
 * the seconds text and progress bar every 100 ms; when it finishes it may whistle or speak, then
 * opens the next workout screen and closes this task's stack. The isPaused and isCanceled flags
 * are shared by the click handlers and the timer: handlers only set them, and the timer's next
 * tick cancels itself, so timeRemaining carries over to the next start().
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity state is limited to the ad banner, the timer views and the timer fields below;
 * everything else is built as locals inside onCreate.
 */
public class Clase8ActivityEntreno7 extends AppCompatActivity {

    /**
     * Hex device id handed to addTestDevice in setUpBottomBanner, so ad requests from that device
     * are served test ads instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised once in onCreate; start(), the pause button and onFinish queue
     * speech through it when the "voz" preference allows.
     */
    private TTSManager ttsManager = null;
    /**
     * Neither flag stops the timer by itself; the timer reads them in onTick and cancels at the
     * next tick, and start() clears both again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds still to count, updated on every tick that is not stopped. The first start()
     * counts 10000 ms, that is 10 seconds; if a pause is seen when 6420 ms were last recorded, the
     * next start() counts from 6420.
     */
    private long timeRemaining = 10000;
    /**
     * Kept so start() can cancel the previous timer before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default preferences, read for "voz" (spoken cues) and "pito" (final whistle); both count as
     * enabled when the key was never saved.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        //IMAGEN
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        //TEXTOS
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.dia9);
        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.clases11);
        TextView musculo_1 = (TextView) findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_1);
        TextView musculo_2 = (TextView) findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_2);
        //EJER 1 m1
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_1);
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);
        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m2_3);
        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m2_7);
        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m2_10);
        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m2_8);

        //GIF
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        // Each GIF is read whole from the assets folder into a byte array and handed to the
        // GifImageView, which decodes and animates it; if opening or reading the asset throws
        // IOException, that view gets no bytes and startAnimation is skipped.
        try {
            InputStream gagInputStream = getAssets().open("barra_m1_1.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif01.setBytes(gagBytes);
            gif01.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            InputStream gagInputStream = getAssets().open("barra_m1_7.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif02.setBytes(gagBytes);
            gif02.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            InputStream gagInputStream = getAssets().open("barra_m1_5.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif03.setBytes(gagBytes);
            gif03.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            InputStream gagInputStream = getAssets().open("barra_m1_8.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif04.setBytes(gagBytes);
            gif04.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            InputStream gagInputStream = getAssets().open("barra_m2_3.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif05.setBytes(gagBytes);
            gif05.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            InputStream gagInputStream = getAssets().open("barra_m2_7.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif06.setBytes(gagBytes);
            gif06.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            InputStream gagInputStream = getAssets().open("barra_m2_10.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif07.setBytes(gagBytes);
            gif07.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            InputStream gagInputStream = getAssets().open("barra_m2_8.gif");
            byte[] gagBytes = IOUtils.toByteArray(gagInputStream);
            gif08.setBytes(gagBytes);
            gif08.startAnimation();
        } catch (IOException e) {
        }

        //SERIES
        TextView secs01 = (TextView) findViewById(R.id.secs01);
        // Fixed label text for every row; the countdown below does not read these values.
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

        //LAYOUTS
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);
        // Titles and descriptions are resolved once here and declared final so the anonymous click
        // listeners can capture them.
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
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel on its next tick, so it cannot
                // reach onFinish and jump to the next workout while the detail screen is on top;
                // Continue later resumes from timeRemaining.
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                // The extra keys "titulo", "desc", "gif" and "video" are the names
                // DetailActivityClases has to read; the "gif" value is the same asset file this
                // row previews.
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m1_1.gif");
                intent.putExtra("video", "0O0t3Ajkv4A");
                startActivity(intent);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m1_7.gif");
                intent.putExtra("video", "ECw9noQZVXE");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m1_5.gif");
                intent.putExtra("video", "hkuK253k2YA");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m1_8.gif");
                intent.putExtra("video", "X7-hLipTyZY");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m2_3.gif");
                intent.putExtra("video", "HTWaWHZBueY");
                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m2_7.gif");
                intent.putExtra("video", "vrF4ay46-Mu");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m2_10.gif");
                intent.putExtra("video", "E_YTRdNN9Z8");
                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m2_8.gif");
                intent.putExtra("video", "4O2HCJJOR-8");
                startActivity(intent);
            }
        });

        //BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TEMPORIZADOR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it fills and empties from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The second timer line shows the start prompt until the first running tick blanks it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // Speech is prepared once here, before any button can call start(), so the engine is set
        // up by the time cues are queued.
        ttsManager.init(Clase8ActivityEntreno7.this);

        //BOTON CERRAR
        ImageView iconoClose = (ImageView) findViewById(R.id.buttonClose);
        iconoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes a running timer cancel at its next tick, so its onFinish cannot
                // open the next workout after this screen is left.
                isCanceled = true;

                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_8Activity.class));
            }
        });

        //BOTON COMPARTIR
        ImageView iconoShare = (ImageView) findViewById(R.id.buttonShare);
        iconoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses; the timer stops while the share chooser is shown and Continue
                // resumes from the saved time.
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //BOTON MENU
        ImageView iconoMenu = (ImageView) findViewById(R.id.buttonMenu);
        iconoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so no reference to the
                // DialogMenu object is kept.
                new DialogMenu(Clase8ActivityEntreno7.this);
            }
        });

        //BOTON EDITAR
        ImageView iconoEditar = (ImageView) findViewById(R.id.buttonEditar);
        iconoEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        //ajustes de usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //BOTON CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every press calls start(), which restarts counting from the last saved
                // timeRemaining rather than from the full length.
                start();
            }
        });

        //BOTON PAUSA
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken cue is queued first; the flag then stops the timer at its next tick,
                // at most 100 ms later.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }

                isPaused = true;
            }
        });

        onNewIntent(getIntent());
    }

    private void start() {
        // Both flags are cleared before the new timer is created. An earlier timer is cancelled
        // first, so only one runs.
        isPaused = false;
        isCanceled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms, counting down from the saved remainder.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Both flags are checked on every tick, so setting a flag stops the timer. The last
                // tick before a stop does not update timeRemaining, so up to 100 ms more elapses
                // on resume.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates to whole seconds: 7350 ms shows "7".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is tenths of a second: 10000 ms gives 100 at the start and 7350 ms
                    // gives 73.
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The closing whistle plays unless the "pito" preference was switched off.
                if (sharedPref.getBoolean("pito", true)) {
                    //PITIDO FINAL
                    Context context = getApplicationContext();
                    SoundPool.playWhistle(context);
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(toSpeak);
                }

                // The bar is reset explicitly because the last tick may leave a small value such
                // as 1 showing.
                progressBar.setProgress(0);
                Intent intent1 = new Intent(Clase8ActivityEntreno7.this, MainActivity1.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so going back from the next workout screen does not return here.
                finishAffinity();
            }
        }.start();

        // The start cue is spoken on every start() call, so a resume after a pause repeats it.
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.start2);
            ttsManager.initQueue(toSpeak);
        }
    }

    //BOTON BACK ATRAS
    @Override
    public void onBackPressed() {
        // Default back handling is replaced and super is not called: the flag stops the timer at
        // its next tick, then this screen finishes and the class list screen is opened explicitly,
        // the same as the close button.
        isCanceled = true;

        finish();
        startActivity(new Intent(Clase8ActivityEntreno7.this, ClaseB_8Activity.class));
    }

    //BANNER BOTTOM
    private void setUpBottomBanner() {
        // The request registers the test device id before loadAd is called.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks only forward to the base listener, so ad events change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume ads AdView when returning to the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Ad refresh in the banner is paused while the activity is not in front.
        super.onPause();
        // Pause ads AdView
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources once the activity is destroyed.
        super.onDestroy();
        // Destroy ads AdView
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Inner (non-static) class so its button listeners can call the activity's startActivity; all
     * work happens in the constructor, which builds, wires and shows the dialog.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            Dialog dialog = new Dialog(context);
            // The no-title feature has to be requested before setContentView, otherwise the
            // platform rejects it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog also closes on the back key, not only through its close icon.
            dialog.setCancelable(true);

            // A transparent window background leaves only the shapes drawn by the dialog layout
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only the dialog; the workout screen and its timer state stay as
                    // they were.
                    dialog.dismiss();
                }
            });
            // Opens the paid version's store page with ACTION_VIEW; the system picks which app
            // handles the link.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            // Opens the developer's store listing the same way.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            // show() is called last, after every listener is attached.
            dialog.show();
        }
    }
}
