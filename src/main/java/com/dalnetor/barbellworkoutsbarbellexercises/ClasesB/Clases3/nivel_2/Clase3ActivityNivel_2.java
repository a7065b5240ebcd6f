/*
 * Shows one barbell workout screen: a header image, eight exercise rows with looping GIFs, and a
 * countdown before the first exercise. The countdown is started by the continue button and stopped
 * by pause, share or opening an exercise row. It also stops at its next tick after close or back.
 * Two shared flags and the stored remaining milliseconds carry its state across these stops, so a
 * later continue resumes where it stopped. When the countdown ends, it optionally whistles and
 * speaks, then replaces the whole task with the workout activity. Voice and whistle follow the
 * default preferences "voz" and "pito", which are read each time they are needed.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The activity owns the timer, the text-to-speech manager and the bottom banner; the inner menu
 * dialog reaches the activity through its enclosing instance.
 */
public class Clase3ActivityNivel_2 extends AppCompatActivity {

    /**
     * Registered as a test device in every banner request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView,textView2;
    private ProgressBar progressBar;
    /**
     * Checked on every tick; setting it to true stops the running countdown at its next tick but
     * keeps timeRemaining, so continue resumes from that point.
     */
    private boolean isPaused = false;
    /**
     * Has the same effect on the timer as isPaused; close, back and the exercise rows set it, and
     * start() clears both flags.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Milliseconds left in the countdown, 10000 at first and overwritten on each running tick, so
     * each new timer starts from the last shown value.
     */
    private long timeRemaining = 10000;
    /**
     * At most one timer is kept; start() cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so rotation does not recreate the activity and drop the timer state.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_superset);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_03);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.TipoRutina2);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.Desc_TipoRutina2);

        // The order of these eight titles matches the GIF assets, the row listeners and the detail
        // extras below; a row that is changed here must be changed in all four places.
        TextView text01 = findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_2);
        TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_3);
        TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_24);
        TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_15);
        TextView text05 = findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_4);
        TextView text06 = findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_1);
        TextView text07 = findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_10);
        TextView text08 = findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_20);

        GifImageView gif01 = findViewById(R.id.gif01);
        // Each GIF asset is read fully into a byte array before the animation starts; an
        // IOException is swallowed, so a missing asset leaves only that view empty and the other
        // rows still load.
        try {
            InputStream mCurrentFrame01 = getAssets().open("barra_m3_2.gif");
            gif01.setBytes(IOUtils.toByteArray(mCurrentFrame01));
            gif01.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            InputStream mCurrentFrame02 = getAssets().open("barra_m3_3.gif");
            gif02.setBytes(IOUtils.toByteArray(mCurrentFrame02));
            gif02.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            InputStream mCurrentFrame03 = getAssets().open("barra_m3_24.gif");
            gif03.setBytes(IOUtils.toByteArray(mCurrentFrame03));
            gif03.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            InputStream mCurrentFrame04 = getAssets().open("barra_m3_15.gif");
            gif04.setBytes(IOUtils.toByteArray(mCurrentFrame04));
            gif04.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            InputStream mCurrentFrame05 = getAssets().open("barra_m3_4.gif");
            gif05.setBytes(IOUtils.toByteArray(mCurrentFrame05));
            gif05.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            InputStream mCurrentFrame06 = getAssets().open("barra_m3_1.gif");
            gif06.setBytes(IOUtils.toByteArray(mCurrentFrame06));
            gif06.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            InputStream mCurrentFrame07 = getAssets().open("barra_m3_10.gif");
            gif07.setBytes(IOUtils.toByteArray(mCurrentFrame07));
            gif07.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            InputStream mCurrentFrame08 = getAssets().open("barra_m3_20.gif");
            gif08.setBytes(IOUtils.toByteArray(mCurrentFrame08));
            gif08.startAnimation();
        } catch (IOException e) {
        }

        // Fixed labels for the eight rows; nothing else in this class reads them or ties them to
        // the countdown.
        TextView secs01 = findViewById(R.id.secs01);
        secs01.setText("35");
        TextView secs02 = findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = findViewById(R.id.secs08);
        secs08.setText("35");

        final LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        final LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        final LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        final LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        final LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        final LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        final LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        final LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

        // Resolved once and captured as finals so the anonymous click listeners below can use
        // them.
        final String titu01 = getString(R.string.barra_m3_2);
        final String des01 = getString(R.string.Desc_barra_m3_2);
        final String titu02 = getString(R.string.barra_m3_3);
        final String des02 = getString(R.string.Desc_barra_m3_3);
        final String titu03 = getString(R.string.barra_m3_24);
        final String des03 = getString(R.string.Desc_barra_m3_24);
        final String titu04 = getString(R.string.barra_m3_15);
        final String des04 = getString(R.string.Desc_barra_m3_15);
        final String titu05 = getString(R.string.barra_m3_4);
        final String des05 = getString(R.string.Desc_barra_m3_4);
        final String titu06 = getString(R.string.barra_m3_1);
        final String des06 = getString(R.string.Desc_barra_m3_1);
        final String titu07 = getString(R.string.barra_m3_10);
        final String des07 = getString(R.string.Desc_barra_m3_10);
        final String titu08 = getString(R.string.barra_m3_20);
        final String des08 = getString(R.string.Desc_barra_m3_20);

        // Every row listener follows the same pattern: set both flags so the running countdown
        // stops at its next tick, then send title, description, GIF asset name and video id to the
        // detail screen under the keys "titulo", "desc", "gif" and "video".
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_2.gif");
                intent.putExtra("video", "WnbtjVCKGb8");
                startActivity(intent);
            }
        });
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_3.gif");
                intent.putExtra("video", "p7xAbiCStyE");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_24.gif");
                intent.putExtra("video", "sUpiTq2D8og");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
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
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_10.gif");
                intent.putExtra("video", "E3_Kr-3FZwE");
                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase3ActivityNivel_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_20.gif");
                intent.putExtra("video", "1FDYUAsPMV8");
                startActivity(intent);
            }
        });

        // The banner field must be assigned before setUpBottomBanner runs, because that method
        // loads the ad into it.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees reverses the bar's fill direction; progress is set in tenths of
        // a second, so the initial 10000 ms would be 100.
        progressBar.setRotation(180);

        //textViews
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);

        // The start label stays until the first running tick replaces it with an empty string.
        textView2.setText(R.string.start);

        // Iniciamos la api text to speech
        ttsManager = new TTSManager();
        // The manager is initialised here so that the pause, start and finish announcements can
        // queue speech later.
        ttsManager.init(this);

        //Si pulsamos buttonClose salimos y nos vamos a las rutinas
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled makes any running timer cancel itself on its next tick, since
                // the timer object is not cancelled directly here.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), RutinasActivity.class);
                startActivity(intent);
            }
        });

        //compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses; timeRemaining is kept, so continue resumes after sharing.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String str = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //menu
        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog also shows it, because the DialogMenu constructor ends with
                // dialog.show().
                new DialogMenu(Clase3ActivityNivel_2.this);
            }
        });

        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not touch the timer flags, so a running countdown keeps ticking while
                // settings are open; changed voice or whistle settings apply at the next
                // preference read.
                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);
            }
        });

        // Assigned before onCreate returns, so it is set before any click listener that reads it
        // can run.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //si pulsamos continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining, or starts the full 10000 ms if the timer has not run
                // yet.
                start();
            }
        });

        //si pulsamos pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause is announced only when voice is enabled, which is the default; the
                // flag is set either way.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true; //pausamos el timer
            }
        });

        // Hands the launching intent to the inherited onNewIntent, since this class does not
        // override it.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags first, because onTick cancels the timer while either is true. Example: a
     * pause at the tick with 6420 ms left leaves timeRemaining at 6420, and the next call builds a
     * timer of 6420 ms.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        long clases = timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks are requested every 100 ms, so a pause takes effect within about one interval.
        countDownTimer = new CountDownTimer(clases, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    int Seconds;
                    // Integer division truncates; 9850 ms shows as 9, and the last second shows as
                    // 0.
                    Seconds = (int) (millisUntilFinished / 1000);

                    textView.setText(String.valueOf(Seconds));
                    //textViews
                    textView2.setText("");

                    int progressTime = (int) millisUntilFinished;
                    // Tenths of a second: 9850 ms gives progress 98.
                    progressBar.setProgress(progressTime / 100);

                    // The int cast is enough because the countdown never exceeds 10000 ms.
                    timeRemaining = progressTime; //para que al continuar tenga el valor correcto.

                } else {
                    // Reached only after a pause or cancel; cancelling from inside the tick stops
                    // further ticks and keeps timeRemaining at the last running value.
                    cancel(); //para parar el timer
                }
            }

            @Override
            public void onFinish() {

                //comprobamos que el sonido de pito esta activado, si es asi,al acabar sonará pitido.
                if (sharedPref.getBoolean("pito", true)){
                    // The whistle plays by default and is skipped only when the "pito" preference
                    // is false.
                    SoundPool.playWhistle(getApplicationContext());
                }
                //comprobamos que la voz esta activada, si es asi,sonara la voz.
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the first exercise's name string, the same one used for
                    // the first row's title.
                    String start = getResources().getString(R.string.barra_m3_2);
                    ttsManager.initQueue(start);
                }

                // Empties the bar before leaving; the tick with 0 ms left does not always arrive.
                progressBar.setProgress(0);

                // Moves to the workout activity without a transition animation.
                Intent intent = new Intent(Clase3ActivityNivel_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this activity and the activities below it with the same affinity, so
                // back from the workout does not return here.
                finishAffinity();

            }
        }.start();

        //comprobamos que la voz esta activada, si es asi,sonara la voz.
        if (sharedPref.getBoolean("voz", true)) {
            // Queued after the timer starts, so speech and the countdown run together; skipped
            // when "voz" is false.
            String start = getResources().getString(R.string.start2);
            ttsManager.initQueue(start);
        }
    }

    /**
     * Sets the cancel flag so a running timer stops at its next tick, then returns to the routines
     * screen rather than the previous activity.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        Intent intent = new Intent(Clase3ActivityNivel_2.this, RutinasActivity.class);
        startActivity(intent);
    }

    //Menú
    public class DialogMenu {

        /**
         * All setup happens in the constructor, so creating an instance is what opens the menu;
         * the context passed in is the enclosing activity.
         */
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            // Only dismisses; the timer flags are not changed by the menu.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens the store page through ACTION_VIEW, which lets the system choose the app that
            // handles the link.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            // Uses the same ACTION_VIEW pattern as the button above, with a developer page link.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds a request that marks DEVICE_ID as a test device, loads it into the banner, and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        String testDeviceId = DEVICE_ID;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events change no state in this screen.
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
     * Resumes the banner with the activity; the null check covers a layout without that view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    /**
     * Pauses the banner with the activity; the countdown is not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    /**
     * Destroys the banner after the base class; the timer and speech manager are not released
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
