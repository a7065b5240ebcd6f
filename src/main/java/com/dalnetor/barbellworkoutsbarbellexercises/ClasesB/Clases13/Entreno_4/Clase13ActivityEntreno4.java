/*
 * Shows one workout day as eight exercise rows, each with a title, an animated GIF read from the
 * app's assets and a fixed "35" label, plus a countdown that starts at 10 seconds. Tapping a row
 * opens DetailActivityClases, and the close, share, menu and edit icons lead to other screens. The
 * countdown state is shared through the isPaused and isCanceled flags and the timeRemaining field:
 * click handlers set the flags, and the timer's onTick checks them, cancels itself and otherwise
 * saves the time left, so the continue icon resumes from where it stopped. When the countdown
 * finishes, the activity plays a whistle and speaks the first exercise's name if the "pito" and
 * "voz" preferences allow it, then moves on to MainActivity1. An AdMob banner is loaded in
 * onCreate and follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Pre-workout screen; the countdown, speech and banner state are held in the fields below and used
 * by the anonymous listeners created in onCreate.
 */
public class Clase13ActivityEntreno4 extends AppCompatActivity {
    /**
     * Bottom AdMob banner, set in onCreate and forwarded the activity's lifecycle calls.
     */
    private AdView mBottomBanner;


    /**
     * Large countdown digits, showing whole seconds left.
     */
    private TextView textView;
    /**
     * Shows the start prompt until the first tick clears it.
     */
    private TextView textView2;
    /**
     * Drawn rotated by 180 degrees; its progress is the milliseconds left divided by 100.
     */
    private ProgressBar progressBar;
    /**
     * Speech helper; every spoken prompt goes through initQueue and is gated by the "voz"
     * preference.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause icon, the share icon and the exercise rows; the running timer reads it on
     * each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen by close, back or an exercise row; start() clears it together
     * with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds still to count, starting at 10000. Each tick overwrites it, so after a pause
     * start() resumes from the saved value instead of from 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * The current timer; start() cancels any earlier one before replacing it, so only one of them
     * writes timeRemaining.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default preferences, read when the timer finishes and whenever something is spoken.
     */
    private SharedPreferences sharedPref;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not rebuild the activity while the
        // countdown runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every findViewById below depends on this layout containing the ids it looks up.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // The header image, title and day description are fixed resources for this day.
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas4);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia4);

        ((TextView) findViewById(R.id.musculo_1)).setText(R.string.musculo_7);
        ((TextView) findViewById(R.id.musculo_2)).setText(R.string.musculo_6);

        ((TextView) findViewById(R.id.text01)).setText(R.string.barra_m7_1);
        ((TextView) findViewById(R.id.text02)).setText(R.string.barra_m7_15);
        ((TextView) findViewById(R.id.text03)).setText(R.string.barra_m7_5);
        ((TextView) findViewById(R.id.text04)).setText(R.string.barra_m7_8);
        ((TextView) findViewById(R.id.text05)).setText(R.string.barra_m6_3);
        ((TextView) findViewById(R.id.text06)).setText(R.string.barra_m6_7);
        ((TextView) findViewById(R.id.text07)).setText(R.string.barra_m6_10);
        ((TextView) findViewById(R.id.text08)).setText(R.string.barra_m6_8);

        // Each GIF block reads the whole asset into a byte array, hands it to the view and starts
        // the animation. If the asset cannot be read, the IOException is caught and that view is
        // left without an animation.
        GifImageView gifImageView1 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_1.gif"));
            gifImageView1.setBytes(bytes);
            gifImageView1.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView2 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_15.gif"));
            gifImageView2.setBytes(bytes);
            gifImageView2.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView3 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_5.gif"));
            gifImageView3.setBytes(bytes);
            gifImageView3.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView4 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_8.gif"));
            gifImageView4.setBytes(bytes);
            gifImageView4.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView5 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_3.gif"));
            gifImageView5.setBytes(bytes);
            gifImageView5.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView6 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_7.gif"));
            gifImageView6.setBytes(bytes);
            gifImageView6.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView7 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_10.gif"));
            gifImageView7.setBytes(bytes);
            gifImageView7.startAnimation();
        } catch (IOException ex) { }

        GifImageView gifImageView8 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_8.gif"));
            gifImageView8.setBytes(bytes);
            gifImageView8.startAnimation();
        } catch (IOException ex) { }

        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");
        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");


        // These rows are the tap targets, and each one opens the detail screen for its exercise.
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Strings are resolved once here and declared final so the anonymous click listeners below
        // can capture them.
        final String titu01  = getString(R.string.barra_m7_1);
        final String desc01  = getString(R.string.Desc_barra_m7_1);

        final String titu02  = getString(R.string.barra_m7_15);
        final String desc02  = getString(R.string.Desc_barra_m7_15);

        final String titu03  = getString(R.string.barra_m7_5);
        final String desc03  = getString(R.string.Desc_barra_m7_5);

        final String titu04  = getString(R.string.barra_m7_8);
        final String desc04  = getString(R.string.Desc_barra_m7_8);

        final String titu05  = getString(R.string.barra_m6_3);
        final String desc05  = getString(R.string.Desc_barra_m6_3);

        final String titu06  = getString(R.string.barra_m6_7);
        final String desc06  = getString(R.string.Desc_barra_m6_7);

        final String titu07  = getString(R.string.barra_m6_10);
        final String desc07  = getString(R.string.Desc_barra_m6_10);

        final String titu08  = getString(R.string.barra_m6_8);
        final String desc08  = getString(R.string.Desc_barra_m6_8);

        // Every row listener follows the same pattern and differs only in the title, description,
        // GIF asset name and video identifier it passes.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes a running countdown cancel itself on its next tick, at
                // most 100 ms later, so it cannot finish and switch screens while the detail
                // screen is open.
                isPaused = true;
                isCanceled = true;
                // The extras are named "titulo", "desc", "gif" and "video", and the receiving
                // activity reads them under those names. The "gif" value is an asset file name,
                // the same one loaded above.
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu01);
                intente.putExtra("desc", desc01);
                intente.putExtra("gif", "barra_m7_1.gif");
                intente.putExtra("video", "mpffm4_mJKE");
                startActivity(intente);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu02);
                intente.putExtra("desc", desc02);
                intente.putExtra("gif", "barra_m7_15.gif");
                intente.putExtra("video", "E_l9EiQOvlU");
                startActivity(intente);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu03);
                intente.putExtra("desc", desc03);
                intente.putExtra("gif", "barra_m7_5.gif");
                intente.putExtra("video", "uzgmDpCYrDU");
                startActivity(intente);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu04);
                intente.putExtra("desc", desc04);
                intente.putExtra("gif", "barra_m7_8.gif");
                intente.putExtra("video", "I4uDAyk25nw");
                startActivity(intente);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu05);
                intente.putExtra("desc", desc05);
                intente.putExtra("gif", "barra_m6_3.gif");
                intente.putExtra("video", "oqsJHWUQLtI");
                startActivity(intente);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu06);
                intente.putExtra("desc", desc06);
                intente.putExtra("gif", "barra_m6_7.gif");
                intente.putExtra("video", "6ziWZDfg4no");
                startActivity(intente);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu07);
                intente.putExtra("desc", desc07);
                intente.putExtra("gif", "barra_m6_10.gif");
                intente.putExtra("video", "2UcTzFrPGJ0");
                startActivity(intente);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intente = new Intent(Clase13ActivityEntreno4.this, DetailActivityClases.class);
                intente.putExtra("titulo", titu08);
                intente.putExtra("desc", desc08);
                intente.putExtra("gif", "barra_m6_8.gif");
                intente.putExtra("video", "w8tq3-9aLWc");
                startActivity(intente);
            }
        });

        // Buscar el Banner de AdMob desde el XML
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner straight away; the lifecycle overrides below only resume, pause or
        // destroy it.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation mirrors the bar, so its emptying as progress falls runs in the
        // opposite direction to the default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // This prompt stays on screen until the first tick replaces it with an empty string.
        textView2.setText(R.string.start);

        // init receives this activity as its context before any call to initQueue can happen.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the countdown canceled stops it at the next tick, before the parent
                // screen replaces this one.
                isCanceled = true;
                finish();
                // The parent screen is started explicitly instead of relying on the back stack,
                // which the same code in onBackPressed also does.
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isPaused is set, so continue can resume the countdown after sharing;
                // isCanceled stays as it was.
                isPaused = true;
                // The chooser lets the user pick which app receives the plain-text store link.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the DialogMenu shows it at once; the object is not kept.
                new DialogMenu(Clase13ActivityEntreno4.this);
            }
        });
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is where the "voz" and "pito" preferences read here can be
                // changed.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Assigned before the continue and pause listeners exist, so start() and the timer
        // callbacks always find it set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the countdown the first time and resumes it after a pause, from the saved
                // timeRemaining.
                start();

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing keys default to true, so speech is on until the user turns it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // The flag alone pauses: the timer sees it on its next tick and cancels itself,
                // keeping the last saved timeRemaining.
                isPaused = true;
            }
        });

        // Passes the launching intent through onNewIntent once setup has finished.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags, replaces any existing timer with a new one for the saved time left, and
     * then queues the spoken start prompt.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        // This local copy shadows the field, which is why onTick writes back through
        // Clase13ActivityEntreno4.this.
        long timeRemaining = this.timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks come every 100 ms. For example, with 10000 ms left the bar starts at 100 and the
        // digits show 10.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are checked only here, so a pause or cancel takes effect at the next
                // tick and not immediately.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 6432 ms left shows as 6, and the final
                    // partial second shows as 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Dividing by 100 maps 10000 ms to 100 and 6432 ms to 64, which matches the
                    // bar's range if its max is 100.
                    int number = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(number);
                    // Saved on every tick, so a pause loses at most one 100 ms step.
                    Clase13ActivityEntreno4.this.timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Both cues default to on when their preference keys are missing.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // The name spoken is that of the first exercise in the list, barra_m7_1.
                    String barra_m7_1 = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(barra_m7_1);
                }

                // The bar is cleared explicitly because the last tick can leave a small value
                // behind.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno4.this, MainActivity1.class);
                startActivity(intent);
                // A (0, 0) transition switches screens without animating.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so Back from MainActivity1 does not return here.
                finishAffinity();
            }
        }.start();
        // This is queued after the timer has already started, so the countdown does not wait for
        // the speech.
        if (sharedPref.getBoolean("voz", true)) {
            String start2 = getResources().getString(R.string.start2);
            ttsManager.initQueue(start2);
        }
    }


    @Override
    public void onBackPressed() {
        // Behaves the same as the close icon: it cancels the countdown, finishes, and starts the
        // parent screen explicitly.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * Builds one ad request, loads it into the banner and attaches a listener whose callbacks are
     * empty.
     */
    private void setUpBottomBanner() {
        // The request marks the DEVICE_ID device as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both of its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against a layout that has no banner view with this id.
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
        // The banner is destroyed after the superclass teardown. A countdown still running is not
        // stopped here, only by the flags or by continue.
        super.onDestroy();
        // Destroying the banner releases its resources; it must not be used again after this.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * An inner class, not a static one, so its listeners can call the activity's startActivity
     * directly.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            // The dialog is tied to the given context, which here is always this activity.
            final Dialog dialog = new Dialog(context);

            //QUITAMOS EL TITULO POR DEFECTO //
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //PERMITIMOS CERRAR EL CUADRO DE DIALOGO CLIQUEANDO FUERA //
            dialog.setCancelable(true);
            //TRANSPARENCIA DEL FONDO DEL CUADRO DE DIALOGO
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //ESTABLECEMOS EL DISEÑO DEL CUADRO
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            //AQUI CONFIGURAMOS LOS ELEMENTOS QUE CONTIENE EL CUADRO DE DIALOGO
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // These lookups search the dialog's own content view, so they only work after
            // setContentView.
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            /** Boton Cerrar Cuadro Menu **/
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog; the countdown flags are not changed.
                    dialog.dismiss();
                }
            });
            /** Boton Obtener version PRO **/
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with a store URI lets the system pick an app that can open the
                    // listing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(browserIntent);
                }
            });
            /** Boton Mas Aplicaciones del desarrollador **/
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the developer's store page in the same way as the button above.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(browserIntent);
                }
            });
            // Shown as the last step, after every listener has been attached.
            dialog.show();
        }
    }
}
