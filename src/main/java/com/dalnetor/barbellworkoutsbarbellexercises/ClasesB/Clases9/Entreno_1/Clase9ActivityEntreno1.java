/*
 * Shows one workout day: a header, eight exercise rows with looping GIF previews, a bottom banner
 * ad, and a ten-second countdown that leads into the workout screen. Tapping a row sets flags that
 * stop the countdown, then opens a detail screen with that exercise's title, description, GIF
 * asset name and video id. The continue button calls start(), which builds a timer from
 * timeRemaining. Pause, share and row taps set flags that the timer checks on each 100 ms tick, so
 * pausing and resuming both work through that one field. When the countdown ends, optional whistle
 * and speech cues play and MainActivity1 replaces the screens below it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase9ActivityEntreno1 extends AppCompatActivity {

    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;

    /**
     * Set by the pause, share and row taps. The running timer reads it on its next tick and
     * cancels itself. start() clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the row taps, close and back. onTick checks it together with isPaused, so either flag
     * halts the countdown.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, starting at 10000 (ten seconds). onTick overwrites it on
     * every tick, so a later start() resumes from the last value shown rather than from the
     * beginning.
     */
    private long timeRemaining = 10000;
    /**
     * start() cancels the previous timer before putting a new one here, so only the latest timer
     * is kept.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created and initialised in onCreate, before any listener that speaks can run.
     */
    private TTSManager ttsManager = null;
    /**
     * Read for the "voz" key, which gates the spoken cues, and the "pito" key, which gates the
     * whistle. Both default to true when unset.
     */
    private SharedPreferences sharedPref;

    /**
     * Its lifecycle is forwarded in onResume, onPause and onDestroy.
     */
    private AdView mBottomBanner;

    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so turning the device does not rotate this layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageT = (ImageView) findViewById(R.id.image);
        imageT.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas1);

        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia1);

        TextView musculo01 = (TextView) findViewById(R.id.musculo_1);
        musculo01.setText(R.string.musculo_1);
        TextView musculo02 = (TextView) findViewById(R.id.musculo_2);
        musculo02.setText(R.string.musculo_8);

        // text01 to text08 use the same string resources as titu01 to titu08 below, so a row's
        // visible name matches the title sent to the detail screen.
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_1);
        TextView text02 = (TextView) findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);
        TextView text03 = (TextView) findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);
        TextView text04 = (TextView) findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);
        TextView text05 = (TextView) findViewById(R.id.text05);
        text05.setText(R.string.barra_m8_3);
        TextView text06 = (TextView) findViewById(R.id.text06);
        text06.setText(R.string.barra_m8_7);
        TextView text07 = (TextView) findViewById(R.id.text07);
        text07.setText(R.string.barra_m8_10);
        TextView text08 = (TextView) findViewById(R.id.text08);
        text08.setText(R.string.barra_m8_8);

        // Each GIF is read whole from assets into a byte array and started at once. If an asset
        // cannot be opened, the IOException is caught and ignored: that row gets no animation and
        // the remaining rows still load.
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_1.gif")));
            gif01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_7.gif")));
            gif02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_5.gif")));
            gif03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_8.gif")));
            gif04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_3.gif")));
            gif05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_7.gif")));
            gif06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_10.gif")));
            gif07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_8.gif")));
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        // Every row shows the same label, 35. It is display text only and does not feed the
        // countdown, which runs on timeRemaining.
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

        // The whole row containers are the tap targets, not just the GIF or the label.
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here as final locals, so the anonymous
        // listeners below can capture them.
        final String titu01 = getString(R.string.barra_m1_1);
        final String des01 = getString(R.string.Desc_barra_m1_1);
        final String titu02 = getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);
        final String titu03 = getString(R.string.barra_m1_5);
        final String des03 = getString(R.string.Desc_barra_m1_5);
        final String titu04 = getString(R.string.barra_m1_8);
        final String des04 = getString(R.string.Desc_barra_m1_8);
        final String titu05 = getString(R.string.barra_m8_3);
        final String des05 = getString(R.string.Desc_barra_m8_3);
        final String titu06 = getString(R.string.barra_m8_7);
        final String des06 = getString(R.string.Desc_barra_m8_7);
        final String titu07 = getString(R.string.barra_m8_10);
        final String des07 = getString(R.string.Desc_barra_m8_10);
        final String titu08 = getString(R.string.barra_m8_8);
        final String des08 = getString(R.string.Desc_barra_m8_8);

        // The handler sets both flags so that a running countdown cancels itself on its next tick
        // while the detail screen is open. It then passes the title, the description, the same GIF
        // asset name loaded above and a video id. A later tap on continue resumes from
        // timeRemaining, because start() clears both flags.
        layoutEjer01.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m1_1.gif");
                intent.putExtra("video", "0O0t3Ajkv4A");

                startActivity(intent);
            }
        });
        // Same pattern as the first row; only the title, description, asset name and video id
        // differ.
        layoutEjer02.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m1_7.gif");
                intent.putExtra("video", "ECw9noQZVXE");

                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m1_5.gif");
                intent.putExtra("video", "hkuK253k2YA");

                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m1_8.gif");
                intent.putExtra("video", "X7-hLipTyZY");

                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m8_3.gif");
                intent.putExtra("video", "TuJr1qIi23A");

                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m8_7.gif");
                intent.putExtra("video", "ArEkpNtyN3k");

                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m8_10.gif");
                intent.putExtra("video", "rfYorR_LMs4");

                startActivity(intent);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase9ActivityEntreno1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m8_8.gif");
                intent.putExtra("video", "ZtCjsJIunA4");

                startActivity(intent);
            }
        });

        // The banner is looked up before setUpBottomBanner runs, so the request loads into the
        // found view.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn flipped. onTick sets it to the remaining tenths
        // of a second (7300 ms gives 73), so it shrinks as time runs out.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);
        // textView2 holds the start prompt until the first tick, which blanks it.
        textView2 = (TextView) findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Close sets only isCanceled, finishes this screen and opens ClaseB_9Activity.
        // onBackPressed follows the same path.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isCanceled = true;
                finish();
                Intent ActClase9i = new Intent(getApplicationContext(), ClaseB_9Activity.class);
                startActivity(ActClase9i);
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Share pauses the countdown but does not cancel it, so continue resumes from
        // timeRemaining. The chooser lets the user pick the app that sends the plain text.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView buttonJustMenu = (ImageView)findViewById(R.id.buttonMenu);
        // Constructing DialogMenu is enough, because its constructor builds and shows the dialog;
        // nothing further is called on the reference.
        buttonJustMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMenu dia = new DialogMenu(Clase9ActivityEntreno1.this);
            }
        });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        // Opens UserSettingsActivity without touching the timer flags.
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settings = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(settings);
            }
        });

        // Assigned after the listeners that read it are registered. This order holds because those
        // listeners, and start(), only run on later clicks, after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView imageCont = (ImageView) findViewById(R.id.continuar);
        // Continue always goes through start(), whether it is the first run or a resume after a
        // pause.
        imageCont.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                start();
            }
        });

        ImageView imagePause = (ImageView) findViewById(R.id.pausa);
        // Queues the pause cue first if speech is enabled, then sets isPaused. The timer stops on
        // its next tick, up to 100 ms later, and timeRemaining keeps the value from the last tick.
        imagePause.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (sharedPref.getBoolean("voz", true)){
                    String ActPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ActPause);
                }
                isPaused = true;
            }
        });

        // Hands the launching intent to the inherited onNewIntent handler, since this class does
        // not override it.
        onNewIntent(getIntent());

    }

    /**
     * Clears both flags and cancels any existing timer before creating a new one, so repeated taps
     * on continue do not stack timers on the same views. The new timer counts down from
     * timeRemaining in 100 ms steps; from a fresh 10000 it shows 9, 8, and so on. The spoken start
     * cue is queued after the timer starts, when speech is enabled.
     */
    private void start(){
        isPaused = false;
        isCanceled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing works by cancelling from inside the tick rather than from the button.
                // The stored timeRemaining therefore comes from the previous tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors to whole seconds: 9950 ms shows 9, and 999 ms shows
                    // 0.
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    // Saving the remaining time here is what lets a resume continue instead of
                    // restarting at ten seconds.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken cue are each optional. The spoken text is the same
                // string as row one's title.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ActMuscle1 = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(ActMuscle1);
                }
                progressBar.setProgress(0);
                // Opens MainActivity1 with no transition animation. finishAffinity then closes
                // this activity together with the activities below it in the task that share its
                // affinity, so back from the workout does not return here.
                Intent FinTime = new Intent(Clase9ActivityEntreno1.this, MainActivity1 .class);
                startActivity(FinTime);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }

    /**
     * Same exit as the close button: set the cancel flag, finish, and open ClaseB_9Activity
     * explicitly instead of using the default back behaviour.
     */
    @Override
    public void onBackPressed(){
        isCanceled = true;
        finish();
        Intent ActClase9i = new Intent(Clase9ActivityEntreno1.this, ClaseB_9Activity.class);
        startActivity(ActClase9i);
    }

    /**
     * Builds one ad request with the test device registered, loads it into the banner, and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        // Each lifecycle hook forwards to the banner only when findViewById returned a view, so a
        // missing banner does not throw here.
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

    /**
     * Menu dialog shown over this screen. It has no members besides the constructor, which builds
     * and shows the whole dialog.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // The title bar is removed and the window background is made transparent, so only the
            // custom layout's own drawing shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it as well as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            final Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Both store buttons launch an ACTION_VIEW intent for a web address. Neither dismisses
            // the dialog, so it is still there on return.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent browsePro = new Intent(Intent.ACTION_VIEW);
                    browsePro.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(browsePro);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(browse);
                }
            });

            // Shown last, after every listener is attached.
            dialog.show();
        }
    }

}
