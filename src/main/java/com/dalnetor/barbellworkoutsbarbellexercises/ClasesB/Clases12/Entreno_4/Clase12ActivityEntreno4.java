/*
 * Shows one workout day as a screen of eight exercises, each with a looping GIF from the assets,
 * and runs a single countdown that then opens the next screen. onCreate fills the layout, wires
 * every button and prepares text-to-speech and a bottom ad banner. The fields isPaused, isCanceled
 * and timeRemaining are shared between the click listeners and the timer. Listeners only set the
 * flags, and the timer reads them on each tick to stop itself. start() builds a fresh timer from
 * timeRemaining, so a paused countdown resumes where it stopped. When the countdown reaches zero,
 * the exercise list activity replaces this whole task.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.ClaseB_12Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase12ActivityEntreno4 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner and used nowhere else.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Set in onCreate before any button can be pressed, so start(), the pause button and onFinish
     * can use it without a null check.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, share and exercise-detail clicks and cleared only by start(). onTick
     * cancels the running timer once this is true.
     */
    private boolean isPaused = false;
    /**
     * Also stops the timer on its next tick. It is set by the close button, back press and
     * exercise-detail clicks, which leave or cover the screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left on the countdown. onTick overwrites it, so it holds the last value
     * shown when a pause happens. start() then uses it as the new total, and a pause at 6400
     * restarts a 6400 ms timer. It starts at 10000, and since nothing resets it, a full countdown
     * from 10 s needs a new instance of this activity.
     */
    private long timeRemaining = 10000L;
    /**
     * Kept only so start() can cancel a previous timer. Without that, pressing start twice would
     * leave two timers writing the same views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read every time a spoken or whistle cue is about to play, not cached as booleans. A change
     * made in UserSettingsActivity therefore applies on the next cue.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait. A rotation would recreate the activity and lose the
        // timer and its fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //vertical

        // Every findViewById below depends on this layout holding the ids used; a missing id
        // yields null and a crash on the next call.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        //cambiar imagen inicio
        final ImageView clase = findViewById(R.id.image);
        // The layout is shared, so the header image, titles and exercise names are all set in code
        // for this particular day.
        clase.setImageResource(R.drawable.clases_b_12);

        //titutlo, intercambio,descripcion
        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas4);
        final TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia4);
        final TextView musculo_1 = findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_7);
        final TextView musculo_2 = findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_6);

        //cambiar nombre ejercicios
        final TextView text01 = findViewById(R.id.text01);
        // The eight exercise names are set from string resources. Slots 1–4 use one group and
        // slots 5–8 another, matching musculo_1 and musculo_2 above.
        text01.setText(R.string.barra_m7_1);
        final TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m7_15);
        final TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m7_5);
        final TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m7_8);

        final TextView text05 = findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_3);
        final TextView text06 = findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_7);
        final TextView text07 = findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_10);
        final TextView text08 = findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_8);

        //cambiar gif ejercicios
        GifImageView gif01 = findViewById(R.id.gif01);
        try {
            // Reads the whole GIF asset into memory and hands the bytes to the view before
            // starting its animation. The asset names here must match those passed as the "gif"
            // extra in the click listeners further down.
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_1.gif")));
            gif01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_15.gif")));
            gif02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_5.gif")));
            gif03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_8.gif")));
            gif04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_3.gif")));
            gif05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_7.gif")));
            gif06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_10.gif")));
            gif07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_8.gif")));
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        //cambiar texto timer
        final TextView secs01 = findViewById(R.id.secs01);
        // These are fixed labels only. The real countdown length comes from timeRemaining, not
        // from these values.
        secs01.setText("35");
        final TextView secs02 = findViewById(R.id.secs02);
        secs02.setText("35");
        final TextView secs03 = findViewById(R.id.secs03);
        secs03.setText("35");
        final TextView secs04 = findViewById(R.id.secs04);
        secs04.setText("35");
        final TextView secs05 = findViewById(R.id.secs05);
        secs05.setText("35");
        final TextView secs06 = findViewById(R.id.secs06);
        secs06.setText("35");
        final TextView secs07 = findViewById(R.id.secs07);
        secs07.setText("35");
        final TextView secs08 = findViewById(R.id.secs08);
        secs08.setText("35");

        //ir a detalle ejercicio

        //layout
        final LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        final LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        final LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        final LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        final LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        final LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        final LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        final LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);
        //string
        final String titu01 = getString(R.string.barra_m7_1);
        final String des01 = getString(R.string.Desc_barra_m7_1);
        final String titu02 = getString(R.string.barra_m7_15);
        final String des02 = getString(R.string.Desc_barra_m7_15);
        final String titu03 = getString(R.string.barra_m7_5);
        final String des03 = getString(R.string.Desc_barra_m7_5);
        final String titu04 = getString(R.string.barra_m7_8);
        final String des04 = getString(R.string.Desc_barra_m7_8);

        final String titu05 = getString(R.string.barra_m6_3);
        final String des05 = getString(R.string.Desc_barra_m6_3);
        final String titu06 = getString(R.string.barra_m6_7);
        final String des06 = getString(R.string.Desc_barra_m6_7);
        final String titu07 = getString(R.string.barra_m6_10);
        final String des07 = getString(R.string.Desc_barra_m6_10);
        final String titu08 = getString(R.string.barra_m6_8);
        final String des08 = getString(R.string.Desc_barra_m6_8);

        layoutEjer01.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting both flags makes the running timer cancel itself on its next
                        // tick while the detail screen is on top. start() must be pressed again on
                        // return.
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        // DetailActivityClases receives four extras, titulo, desc, gif and video.
                        // The gif value is an asset file name, the same one loaded into gif01
                        // above.
                        intent.putExtra("titulo", titu01);
                        intent.putExtra("desc", des01);
                        intent.putExtra("gif", "barra_m7_1.gif");
                        intent.putExtra("video", "mpffm4_mJKE");
                        startActivity(intent);
                    }
                });
        layoutEjer02.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu02);
                        intent.putExtra("desc", des02);
                        intent.putExtra("gif", "barra_m7_15.gif");
                        intent.putExtra("video", "E_l9EiQOvlU");
                        startActivity(intent);
                    }
                });
        layoutEjer03.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu03);
                        intent.putExtra("desc", des03);
                        intent.putExtra("gif", "barra_m7_5.gif");
                        intent.putExtra("video", "uzgmDpCYrDU");
                        startActivity(intent);
                    }
                });
        layoutEjer04.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu04);
                        intent.putExtra("desc", des04);
                        intent.putExtra("gif", "barra_m7_8.gif");
                        intent.putExtra("video", "I4uDAyk25nw");
                        startActivity(intent);
                    }
                });
        layoutEjer05.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu05);
                        intent.putExtra("desc", des05);
                        intent.putExtra("gif", "barra_m6_3.gif");
                        intent.putExtra("video", "oqsJHWUQLtI");
                        startActivity(intent);
                    }
                });
        layoutEjer06.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu06);
                        intent.putExtra("desc", des06);
                        intent.putExtra("gif", "barra_m6_7.gif");
                        intent.putExtra("video", "6ziWZDfg4no");
                        startActivity(intent);
                    }
                });
        layoutEjer07.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu07);
                        intent.putExtra("desc", des07);
                        intent.putExtra("gif", "barra_m6_10.gif");
                        intent.putExtra("video", "2UcTzFrPGJ0");
                        startActivity(intent);
                    }
                });
        layoutEjer08.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        Intent intent = new Intent(Clase12ActivityEntreno4.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu08);
                        intent.putExtra("desc", des08);
                        intent.putExtra("gif", "barra_m6_8.gif");
                        intent.putExtra("video", "w8tq3-9aLWc");
                        startActivity(intent);
                    }
                });

        //bottom banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before setUpBottomBanner runs, because that method calls
        // loadAd on it directly.
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // A 180° rotation mirrors the bar. As onTick lowers the progress, it drains from the
        // opposite end to the default.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Shows the start prompt until the first tick, which clears this view and writes the
        // seconds into textView instead.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The manager is given this activity as its context, and the same instance is used by
        // start(), the pause button and onFinish.
        ttsManager.init(this);

        //cerrar activity
        ImageView exit = findViewById(R.id.buttonClose);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the countdown before leaving so that onFinish cannot later open the
                // exercise list over the day screen. onBackPressed repeats this same sequence.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_12Activity.class));
            }
        });
        //boton compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses, without cancelling, so start() resumes from timeRemaining once the
                // share chooser is closed.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        }));

        // Menu
        ImageView menu = findViewById(R.id.buttonMenu);
        menu.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself. No reference is kept,
                // because the dialog's own listeners handle closing it.
                new DialogMenu(Clase12ActivityEntreno4.this);
            }
        }));
        //Editar lista
        ImageView editar = findViewById(R.id.buttonEditar);
        editar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen without touching the pause flags, so a running
                // countdown keeps going in the background.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        //init setting
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //click en start

        ImageView start = findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also serves as resume, because start() clears both flags and rebuilds the timer
                // from timeRemaining.
                start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "voz" preference defaults to true, so speech is on until the user turns it
                // off. The spoken pause cue runs before the flag is set, but the timer only stops
                // on its next tick anyway.
                if (sharedPref.getBoolean("voz", true)) {
                    final String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                isPaused = true;  //para pause
            }
        });

        // This class does not override onNewIntent, so the inherited Activity implementation
        // receives the launch intent.
        onNewIntent(getIntent());

    }

    /**
     * Starts or resumes the countdown from timeRemaining and announces it by voice when "voz" is
     * enabled.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        // Ticks every 100 ms. The running timer is kept in countDownTimer so that start can cancel
        // it before starting a new one; otherwise it stops itself on its next tick once isPaused
        // or isCanceled is set.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With 100 ms steps, a 10000 ms total gives roughly one hundred ticks. Each tick lowers
        // the progress by one unit.
        countDownTimer = new CountDownTimer(timeRemaining, 100L) {

            @Override
            public void onTick(final long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // millis --> sec
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Divides by 100, so a full 10000 ms maps to 100 and 4300 ms maps to 43. This
                    // assumes the bar's maximum matches the starting total.
                    progressBar.setProgress((int) (millisUntilFinished / 100L));
                    // Saved only while running, so the value left after a pause is the last one
                    // displayed, which start() resumes from.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancelling from inside the tick is how pause and cancel reach the timer.
                    // Neither flag holder keeps any other handle on it.
                    this.cancel();
                }
            }


            @Override
            public void onFinish() {
                //pito
                if (sharedPref.getBoolean("pito", true)) {
                    // The "pito" preference also defaults to true.
                    SoundPool.playWhistle(getApplicationContext());
                }

                //colocar voz
                if (sharedPref.getBoolean("voz", true)) {
                    // The voice reads the name of the first exercise, R.string.barra_m7_1, as the
                    // countdown ends.
                    final String message = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(message);
                }

                progressBar.setProgress(0);
                //list
                Intent intent = new Intent(Clase12ActivityEntreno4.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // This announcement is queued after the timer has already started, so speech and countdown
        // run together.
        if (sharedPref.getBoolean("voz", true)) {
            final String message = getResources().getString(R.string.start2);
            ttsManager.initQueue(message);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel flag so a timer still running stops itself on its next tick, instead of
        // reaching onFinish after the activity has closed.
        isCanceled = true;
        finish();
        // Back explicitly relaunches ClaseB_12Activity instead of relying on the back stack. The
        // close button uses the same path.
        startActivity(new Intent(this, ClaseB_12Activity.class));
    }

    //cuadro menu
    public class DialogMenu {
        /**
         * Builds, wires and shows the menu dialog in one step. It is an inner class so its
         * listeners can call the outer activity's startActivity.
         */
        DialogMenu(Context context) {

            final Dialog d = new Dialog(context);

            // The title feature has to be requested before setContentView, or the window rejects
            // it.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or a tap outside also dismisses the dialog, in addition to the
            // close button.
            d.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame behind it.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.cuadro_dialogo_menu);

            // These views belong to the dialog's layout, so they are looked up on d rather than on
            // the activity.
            ImageView buttonCerrar = d.findViewById(R.id.buttonCerrar);
            Button buttonPro = d.findViewById(R.id.buttonPro);
            Button buttonOtherApps = d.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    startActivity(intent);
                }
            });

            // Shown at the end of the constructor, once all three listeners are attached.
            d.show();
        }
    }

    //banner
    private void setUpBottomBanner() {
        // Requests are built with the test-device id, so the device matching DEVICE_ID receives
        // test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd. Both callbacks are empty, so loading and closing
        // ads have no effect on the screen.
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
        // The null check covers lifecycle calls that could arrive before onCreate has assigned the
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner here does not touch the workout timer, which keeps following its own
        // flags while the activity is in the background.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view with the activity. A countdown that has not been cancelled is not
        // stopped here.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
