/*
 * Runs one timed workout screen: it shows four exercises, each with a name, a looping GIF read
 * from the assets and a fixed 35-second label, then counts down a lead-in before handing off to
 * the exercise sequence. Tapping an exercise row stops the countdown and opens a detail screen for
 * that exercise. The continue, pause, share, close and row listeners share two flags, isPaused and
 * isCanceled, and the field timeRemaining, so a stopped countdown resumes where it left off. When
 * the countdown runs out, the activity may whistle and speak, then launches the first workout
 * activity and closes itself. A bottom ad banner is loaded once and follows the activity's resume,
 * pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.ClaseB_11Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase11ActivityEntreno4 extends AppCompatActivity{

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate. Every spoken cue in this class goes through initQueue
     * and is spoken only when the "voz" preference is on, which counts as true when the preference
     * is unset.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and the exercise rows. The running timer checks it
     * on each tick and cancels itself when it is set.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this screen by the close button, the back key or an exercise row,
     * so a running timer cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the lead-in, starting at 10000, which is 10 seconds. Each tick
     * overwrites it, and start() builds every new timer from it, so continuing after a pause picks
     * up from the last recorded value instead of restarting.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the timer that is currently running. start() cancels any previous one before replacing
     * it, so repeated taps on continue don't leave two timers updating the same views.
     */
    private CountDownTimer countDownTimer;

    /** Device ID registered for test ads */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";// PRUEBA

    /**
     * Looked up in onCreate. The lifecycle overrides below null-check it before forwarding calls
     * to it.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking the screen to portrait keeps device rotation from changing the layout this
        // screen fills in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.dia7);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.musculo_13);

        // **************************************** CARDVIEW 1 *****************************************************
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m9_1);

        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            // Each card reads the whole GIF asset into a byte array and hands it to GifImageView,
            // which then animates it. The other three cards repeat this with their own asset
            // names. If the asset can't be read, the card still shows its text.
            InputStream inputStream = getAssets().open("barra_m9_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 2 *****************************************************
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m9_4);

        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            InputStream inputStream = getAssets().open("barra_m9_4.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 3 *****************************************************
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m8_1);

        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            InputStream inputStream = getAssets().open("barra_m8_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 4 *****************************************************
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m8_9);

        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            InputStream inputStream = getAssets().open("barra_m8_9.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }
        // *********************************************************************************************************

        TextView secs01 = (TextView) findViewById(R.id.secs01);
        // Every duration label is the fixed text 35. The countdown does not read these labels; it
        // only uses timeRemaining.
        secs01.setText("35");
        TextView secs02 = (TextView) findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView) findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView) findViewById(R.id.secs04);
        secs04.setText("35");

        /* *************************************** LAYOUTS *****************************************************/
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);

        // These strings are resolved once here and captured by the row listeners below, which is
        // why they are declared final.
        final String titu01 =  this.getString(R.string.barra_m9_1);
        final String des01 =  this.getString(R.string.Desc_barra_m9_1);

        final String titu02 =  this.getString(R.string.barra_m9_4);
        final String des02 =  this.getString(R.string.Desc_barra_m9_4);

        final String titu03 =  this.getString(R.string.barra_m8_1);
        final String des03 =  this.getString(R.string.Desc_barra_m8_1);

        final String titu04 =  this.getString(R.string.barra_m8_9);
        final String des04 =  this.getString(R.string.Desc_barra_m8_9);

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a running countdown cancels itself while the detail screen
                // is open. The user restarts it later with the continue button, which clears both
                // flags.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno4.this, DetailActivityClases.class);
                // The detail screen receives the exercise through the extras titulo, desc, gif and
                // video. The gif value is the same asset name this card loads above.
                intent.putExtra("titulo",titu01);
                intent.putExtra("desc",des01);
                intent.putExtra("gif","barra_m9_1.gif");
                intent.putExtra("video","BcYNMC6P5To");
                startActivity(intent);

            }
        });

        // Same as the first row, but with the second card's strings, asset name and video id.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno4.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu02);
                intent.putExtra("desc",des02);
                intent.putExtra("gif","barra_m9_4.gif");
                intent.putExtra("video","qIvyeeHmMRQ");
                startActivity(intent);
            }
        });

        // Same as the first row, with the third card's values.
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno4.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu03);
                intent.putExtra("desc",des03);
                intent.putExtra("gif","barra_m8_1.gif");
                intent.putExtra("video","EM6dZSEsgFk");
                startActivity(intent);
            }
        });

        // Same as the first row, with the fourth card's values.
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase11ActivityEntreno4.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu04);
                intent.putExtra("desc",des04);
                intent.putExtra("gif","barra_m8_9.gif");
                intent.putExtra("video","psuFzZ1UwhE");
                startActivity(intent);
            }
        });
        // *********************************************************************************************************

        // Find the Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Setup the ads
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees draws it from the opposite end, so it shrinks that way as
        // onTick lowers the progress.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The second timer label shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        // The TTS manager must be initialised before any initQueue call from the pause button or
        // the timer.
        ttsManager.init(this);

        /* *************************************** BOTON CERRAR ************************************** */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isCanceled is needed here, so that a running timer stops. The activity then
                // finishes and opens the class listing screen.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_11Activity.class));
            }
        });
        /* *********************************************************************************************** */

        /* *************************************** BOTON SHARE ************************************** */
        ImageView buttonShared = (ImageView) findViewById(R.id.buttonShare);
        buttonShared.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Pausing keeps the countdown from running on while the share chooser covers the
                // screen. The shared text is a fixed plain-text store link.
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        /* *********************************************************************************************** */

        /* *************************************** MENU ************************************** */
        ImageView buttonMenu = (ImageView)findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Building a DialogMenu creates and shows the dialog, so the instance itself is
                // not kept.
                new DialogMenu(Clase11ActivityEntreno4.this);
            }
        });
        /* *********************************************************************************************** */

        /* *************************************** PREFERENCIAS ************************************* */
        ImageView buttonEdit = (ImageView) findViewById(R.id.buttonEditar);
        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open without setting either flag, so a running countdown keeps going
                // while that screen is shown.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        /* *********************************************************************************************** */

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /* *************************************** CONTINUAR ************************************* */
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This one button both starts the countdown and resumes it after a pause or a
                // visit to the detail screen.
                start();
            }
        });
        /* *********************************************************************************************** */

        /* *************************************** PAUSAR ************************************* */
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause cue depends on the preference, but the flag is set either way. The
                // timer then stops on its next tick.
                if(sharedPref.getBoolean("voz",true)){
                    String ready = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ready);

                }
                isPaused=true;
            }
        });
        /* *********************************************************************************************** */

        onNewIntent(getIntent());

    }// END ONCREATE

    /**
     * Starts or resumes the countdown from timeRemaining. Both flags are cleared first, because a
     * timer created while either flag is set would cancel itself on its first tick. For example,
     * after pausing with 4300 ms left, the new timer runs from 4300 ms, and a tick at that value
     * shows 4 and sets the progress to 43.
     */
    private void start(){

        isPaused = false;
        isCanceled = false;

        // 100 ms serves as both the tick period and the progress divisor, so the starting 10000 ms
        // maps to progress 100 and 3500 ms maps to 35.
        final long interval = 100;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, interval) {
            public void onTick(long millisUntilFinished) {
                // Listeners set flags instead of cancelling the timer directly, and the timer
                // cancels itself here. On that cancelling tick timeRemaining is not updated, so it
                // keeps the last value recorded before the stop.
                if(isPaused || isCanceled) {
                    cancel();
                }
                else {
                    // Integer division truncates, so 3999 ms shows as 3 and the last second shows
                    // as 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    progressBar.setProgress((int) (millisUntilFinished / interval));
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // The whistle depends on the "pito" preference, which counts as true when unset.
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz",true)){
                    // The cue spoken at the end of the countdown is the first exercise's name.
                    String ready = getResources().getString(R.string.barra_m9_1);
                    ttsManager.initQueue(ready);
                }

                // The bar is cleared and the first workout activity opens with no transition.
                // finishAffinity then closes this activity together with the activities below it
                // in the task that share its affinity.
                progressBar.setProgress(0);
                Intent i = new Intent(Clase11ActivityEntreno4.this, MainActivity1.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finishAffinity();

            }
        }.start();

        // The start cue is queued right after the timer is created, on every start and every
        // resume.
        if(sharedPref.getBoolean("voz",true)){
            String lets = getResources().getString(R.string.start2);
            ttsManager.initQueue(lets);
        }

    }

    @Override
    public void onBackPressed(){
        // The back key behaves like the close button: it stops the timer, finishes, and reopens
        // the class listing.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_11Activity.class));
    }

    // *************************************** PUBLI *******************************************************************************
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123")
        // to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice (DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd has been called, and both of its callbacks do
        // nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity's lifecycle only if the view was found in the
        // layout. The same guard is used in onPause and onDestroy.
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
    // ************************************************************************************************************

    public class DialogMenu{

        /**
         * DialogMenu is an inner class of the activity, so its button listeners can call the
         * activity's startActivity. The constructor builds and shows the dialog in one go.
         */
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background means only the layout's own background is drawn
            // around the dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonClose = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button)dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button)dialog.findViewById(R.id.buttonOtherApps);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both store buttons open an address with ACTION_VIEW and leave the dialog
                    // open behind the new screen.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(i);
                }
            });

            dialog.show();

        }// END CONSTRUCTOR

    }// Dialog END

} // End activity
