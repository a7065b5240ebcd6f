/*
 * Shows one workout day as eight tappable exercise rows, each with a title, a looping GIF read
 * from the app assets and a fixed seconds label, plus a 10-second lead-in countdown that opens
 * MainActivity1 when it runs out. The countdown's state lives in three fields: isPaused,
 * isCanceled and timeRemaining. Buttons and row taps set the two flags, and the running timer
 * reads them on every tick and cancels itself. start() builds a fresh timer from whatever time is
 * left. A bottom ad banner follows the activity lifecycle, and a small dialog opens store pages.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All listeners are anonymous inner classes that write this activity's fields directly, so every
 * flag change and timer callback shares one set of state on the main thread.
 */
public class Clase9ActivityEntreno13 extends AppCompatActivity {


    /**
     * Assigned in onCreate before setUpBottomBanner runs; the lifecycle methods below null-check
     * it before forwarding pause, resume and destroy.
     */
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so the matching device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView, textView2;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate; the pause button, start() and onFinish queue spoken
     * text through it.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by pause, share and the exercise rows, and cleared only by start(); the timer reads it
     * on each tick to stop itself.
     */
    private boolean isPaused = false;
    /**
     * Set by row taps, the close button and back; like isPaused, it only takes effect at the
     * timer's next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown. Each tick overwrites it, so after a pause it holds the
     * last ticked value and the next start() resumes from there instead of from 10000.
     */
    private long timeRemaining = 10000; //10 segundos
    /**
     * Holds the current timer so start() can cancel it before building a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fills every static view in layout order, wires all click handlers and then creates the ad
     * banner, progress bar, timer labels and speech manager; the countdown itself does not run
     * until the continue button calls start().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // forzar orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // declarar variables
        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(R.string.rutinas13);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia20);


        TextView musculo1 = (TextView) findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_12);

        TextView musculo2 = (TextView) findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_5);

        //declarar textos titulos
        TextView barra_m3_1 = (TextView) findViewById(R.id.text01);
        // The eight title views take their text from the same string resources that are later
        // passed to the detail screen, so a row's label and its detail title always match.
        barra_m3_1.setText(R.string.barra_m3_1);

        TextView barra_m3_15 = (TextView) findViewById(R.id.text02);
        barra_m3_15.setText(R.string.barra_m3_15);

        TextView barra_m3_5 = (TextView) findViewById(R.id.text03);
        barra_m3_5.setText(R.string.barra_m3_5);

        TextView barra_m3_8 = (TextView) findViewById(R.id.text04);
        barra_m3_8.setText(R.string.barra_m3_8);

        TextView barra_m3_18_a = (TextView) findViewById(R.id.text05);
        // Rows five and six use the same string, and the same GIF, description and video further
        // down, so the exercise appears twice in a row.
        barra_m3_18_a.setText(R.string.barra_m3_18);

        TextView barra_m3_18_b = (TextView) findViewById(R.id.text06);
        barra_m3_18_b.setText(R.string.barra_m3_18);

        TextView barra_m3_19 = (TextView) findViewById(R.id.text07);
        barra_m3_19.setText(R.string.barra_m3_19);

        TextView barra_m3_12 = (TextView) findViewById(R.id.text08);
        barra_m3_12.setText(R.string.barra_m3_12);

        //GIFs
        GifImageView gif_01 = (GifImageView) findViewById(R.id.gif01);
        // The whole GIF asset is read into memory and handed to GifImageView as bytes. If opening
        // or reading throws IOException, the empty catch leaves that view blank and the rest of
        // onCreate carries on.
        try {
            InputStream inputStream = getAssets().open("barra_m3_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_01.setBytes(bytes);
            gif_01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_02 = (GifImageView) findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m3_15.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_02.setBytes(bytes);
            gif_02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_03 = (GifImageView) findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m3_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_03.setBytes(bytes);
            gif_03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_04 = (GifImageView) findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m3_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_04.setBytes(bytes);
            gif_04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_05 = (GifImageView) findViewById(R.id.gif05);
        try {
            InputStream inputStream = getAssets().open("barra_m3_18.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_05.setBytes(bytes);
            gif_05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_06 = (GifImageView) findViewById(R.id.gif06);
        try {
            // Same asset as row five, decoded a second time for its own view.
            InputStream inputStream = getAssets().open("barra_m3_18.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_06.setBytes(bytes);
            gif_06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_07 = (GifImageView) findViewById(R.id.gif07);
        try {
            InputStream inputStream = getAssets().open("barra_m3_19.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_07.setBytes(bytes);
            gif_07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif_08 = (GifImageView) findViewById(R.id.gif08);
        try {
            InputStream inputStream = getAssets().open("barra_m3_12.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_08.setBytes(bytes);
            gif_08.startAnimation();
        } catch (IOException ex) {
        }

        // SECS
        TextView sec_01 = (TextView) findViewById(R.id.secs01);
        // Each of the eight rows shows the literal text 35; these labels are not tied to
        // timeRemaining or the countdown.
        sec_01.setText("35");

        TextView sec_02 = (TextView) findViewById(R.id.secs02);
        sec_02.setText("35");

        TextView sec_03 = (TextView) findViewById(R.id.secs03);
        sec_03.setText("35");

        TextView sec_04 = (TextView) findViewById(R.id.secs04);
        sec_04.setText("35");

        TextView sec_05 = (TextView) findViewById(R.id.secs05);
        sec_05.setText("35");

        TextView sec_06 = (TextView) findViewById(R.id.secs06);
        sec_06.setText("35");

        TextView sec_07 = (TextView) findViewById(R.id.secs07);
        sec_07.setText("35");

        TextView sec_08 = (TextView) findViewById(R.id.secs08);
        sec_08.setText("35");


        // declarar layout
        final LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);

        final LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);

        final LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);

        final LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);

        final LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);

        final LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);

        final LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);

        final LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // declarar variables
        final String titu01 = getString(R.string.barra_m3_1);
        // The titles and descriptions are read once and kept final so the anonymous click
        // listeners below can capture them.
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);

        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);

        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);

        final String titu05 = getString(R.string.barra_m3_18);
        final String des05 = getString(R.string.Desc_barra_m3_18);

        final String titu06 = getString(R.string.barra_m3_18);
        final String des06 = getString(R.string.Desc_barra_m3_18);


        final String titu07 = getString(R.string.barra_m3_19);
        final String des07 = getString(R.string.Desc_barra_m3_19);

        final String titu08 = getString(R.string.barra_m3_12);
        final String des08 = getString(R.string.Desc_barra_m3_12);


        // ejecutar intent para ir a la clase seleccionada (pasar variables)

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            // Setting both flags makes the running countdown cancel itself on its next tick before
            // the detail screen opens. Because timeRemaining is kept, pressing continue on return
            // resumes from where it stopped.
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu01);
                myIntent.putExtra("desc", des01);
                myIntent.putExtra("gif", "barra_m3_1.gif");
                // The four extra keys titulo, desc, gif and video are what DetailActivityClases
                // receives; renaming a key here alone changes what that screen gets.
                myIntent.putExtra("video", "UXKtMxFOe6M");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu02);
                myIntent.putExtra("desc", des02);
                myIntent.putExtra("gif", "barra_m3_15.gif");
                myIntent.putExtra("video", "2kt9o2PNYZ0");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu03);
                myIntent.putExtra("desc", des03);
                myIntent.putExtra("gif", "barra_m3_5.gif");
                myIntent.putExtra("video", "_aokq5sk1fw");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu04);
                myIntent.putExtra("desc", des04);
                myIntent.putExtra("gif", "barra_m3_8.gif");
                myIntent.putExtra("video", "s9szaaMkMdY");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu05);
                myIntent.putExtra("desc", des05);
                myIntent.putExtra("gif", "barra_m3_18.gif");
                myIntent.putExtra("video", "OG1K_3Lls78");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu06);
                myIntent.putExtra("desc", des06);
                myIntent.putExtra("gif", "barra_m3_18.gif");
                // Identical extras to row five, matching the repeated title, description and GIF.
                myIntent.putExtra("video", "OG1K_3Lls78");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu07);
                myIntent.putExtra("desc", des07);
                myIntent.putExtra("gif", "barra_m3_19.gif");
                myIntent.putExtra("video", "y5LfrMt0UP0");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pausar cro
                isPaused = true;
                isCanceled = true;
                Intent myIntent = new Intent(Clase9ActivityEntreno13.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu08);
                myIntent.putExtra("desc", des08);
                myIntent.putExtra("gif", "barra_m3_12.gif");
                myIntent.putExtra("video", "mIqi3sd2oDY");

                Clase9ActivityEntreno13.this.startActivity(myIntent);
            }
        });

        // Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById assignment above, since setUpBottomBanner dereferences
        // mBottomBanner without a check.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees so its fill drains from the opposite side as progress
        // falls from 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // This prompt is only visible before the first tick; onTick replaces it with an empty
        // string.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The manager is initialised here, before any button can call initQueue on it.
        ttsManager.init(this);

        // Boton Salir
        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled before finishing lets a running timer stop itself rather than
                // reach onFinish and open the next screen after this one closes.
                isCanceled = true;

                Clase9ActivityEntreno13.this.finish();

                // The parent screen is started explicitly instead of relying on the back stack,
                // mirroring onBackPressed.
                Clase9ActivityEntreno13.this.startActivity(new Intent(getApplicationContext(), ClaseB_9Activity.class));
            }
        });

        // Boton Compartir
        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pausar cro
                isPaused = true;

                // Sharing only sets isPaused, not isCanceled; either flag stops the timer, and
                // continue clears both.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                Clase9ActivityEntreno13.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Boton Menu
        ImageView btnMenu = (ImageView) findViewById(R.id.buttonMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DialogMenu constructor builds and shows the dialog itself, so the returned
                // object is not kept.
                new DialogMenu(Clase9ActivityEntreno13.this);
            }
        });

        // Boton Editar
        ImageView btnEditar = (ImageView) findViewById(R.id.buttonEditar);
        btnEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the row taps, opening settings does not pause the countdown, so it keeps
                // ticking in the background.
                Clase9ActivityEntreno13.this.startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Preferencias de Usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Boton Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining, so the first press starts the full 10 seconds and
                // later presses continue after a pause or row tap.
                start();
            }
        });

        // Boton Pausa
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voz preference defaults to true, so speech is on until the user turns it
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoVoz);
                }
                // The timer is not cancelled here; the next tick sees the flag and calls cancel(),
                // roughly within 100 ms.
                isPaused = true;
            }
        });

        // Routes the launching intent through onNewIntent once at startup; this class does not
        // override onNewIntent.
        onNewIntent(getIntent());

    }


    // Crono
    private void start() {
        // Clearing both flags first is required, otherwise the new timer's first tick would see a
        // stale flag and cancel at once.
        isPaused = false;
        isCanceled = false;
        // continue from the remaining time, so a resume picks up where the pause left off
        long timeStart = timeRemaining;
        // Cancels any earlier timer so two timers never tick at once and overwrite timeRemaining
        // and the views together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A 100 ms interval gives ten ticks per second, which is the step of the progress bar and
        // the granularity of pause detection.
        countDownTimer = new CountDownTimer(timeStart, 100) {

            public void onTick(long millisUntilFinished) {
                // Only continue cancels the timer from outside, so every tick polls the two flags
                // and cancels itself; a pause therefore takes effect within about 100 ms.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 7450 ms shows as 7 and the last second before
                    // finishing shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Tenths of a second left: 10000 ms gives 100 and 7450 ms gives 74, so a full
                    // run goes from 100 toward 0.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saving on every tick rather than at pause time is what lets a later start()
                    // continue from the last visible value.
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Runs when the countdown reaches zero. It plays the whistle if pito is on
                // (default true), speaks if voz is on, clears the bar and opens the workout
                // screen.
                if (sharedPref.getBoolean("pito", true)) {
                    // pito
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the same string resource used as the first exercise row's
                    // title.
                    String textoVoz = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(textoVoz);
                }

                progressBar.setProgress(0);

                // MainActivity1 is launched with no extras.
                Intent intent = new Intent(Clase9ActivityEntreno13.this, MainActivity1.class);

                Clase9ActivityEntreno13.this.startActivity(intent);
                Clase9ActivityEntreno13.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from MainActivity1 does not return here; the zero transition
                // above suppresses the animation.
                Clase9ActivityEntreno13.this.finishAffinity();
            }

        }.start();

        // The start announcement is queued after the timer begins, so speech and the first ticks
        // overlap.
        if (sharedPref.getBoolean("voz", true)) {
            String textoVoz = getResources().getString(R.string.start2);
            ttsManager.initQueue(textoVoz);
        }

    }

    /**
     * Mirrors the close button: it cancels the countdown through the flag, finishes and starts
     * ClaseB_9Activity instead of calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;

        Clase9ActivityEntreno13.this.finish();

        Clase9ActivityEntreno13.this.startActivity(new Intent(Clase9ActivityEntreno13.this, ClaseB_9Activity.class));

    }


    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    // ejecutar publicidad banner abajo
    private void setUpBottomBanner() {
        // Every request built here includes the test device entry from DEVICE_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so a loaded or closed ad triggers no further action.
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
     * Resumes the banner with the activity so its refresh continues only while visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner alongside the activity; the countdown is not paused here and keeps running
     * while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    // Dialog Menu
    public class DialogMenu {
        /**
         * Builds, wires and shows the menu dialog in one step; the dialog outlives this object
         * because it is referenced only by its own listeners.
         */
        DialogMenu(Context context) {
            final Dialog menuDialog = new Dialog(context);

            menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside tap closes the dialog as well as the close
            // button.
            menuDialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the custom layout's own
            // background shows and the default window frame does not.
            menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            menuDialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) menuDialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) menuDialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) menuDialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with a web URI lets the system pick the store app or a browser
                    // to open the page.
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    Clase9ActivityEntreno13.this.startActivity(i);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent k = new Intent(Intent.ACTION_VIEW);
                    // Opens the store listing for other apps the same way through ACTION_VIEW; the
                    // dialog stays open behind it.
                    k.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    Clase9ActivityEntreno13.this.startActivity(k);
                }
            });

            // Called only after all three listeners are attached, so every button is live when the
            // dialog appears.
            menuDialog.show();


        }
    }


}
