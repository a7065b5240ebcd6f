/*
 * Shows one fixed workout day: a header image, a title, two muscle labels and eight exercises,
 * each with a looping GIF read from the app assets and a fixed "35" label. Tapping an exercise row
 * stops the countdown and opens a detail screen with that exercise's strings, GIF asset name and
 * video identifier. The start button runs a 10-second countdown on a progress bar. The pause,
 * close, back, share and exercise handlers stop it only through the shared isPaused and isCanceled
 * flags, which the timer checks on every tick. When the countdown ends, it optionally whistles and
 * speaks, opens the first workout screen and finishes this task's activities. A banner ad follows
 * the activity's resume, pause and destroy callbacks, and a menu button opens a dialog with store
 * links.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase13ActivityEntreno6 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so requests from that device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    /**
     * Created and initialised in onCreate; start, onFinish and the pause button queue speech on it
     * only when the "voz" preference is true, which is also its default.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by pause, share and every exercise row, and cleared only by start. The timer cancels
     * itself on the next tick after this is set, so resuming always means calling start again.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, back and every exercise row, and cleared only by start; it has the
     * same effect on the running timer as isPaused.
     */
    private boolean isCanceled = false;
    private TextView textView, textView2;
    private ProgressBar progressBar;
    /**
     * Milliseconds left in the countdown. It starts at 10000 and is overwritten on every running
     * tick, so a stopped countdown restarted through start continues from the last tick instead of
     * from 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * At most one instance runs at a time, because start cancels the previous one before creating
     * a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned in onCreate and read only inside click and timer callbacks, which run after
     * onCreate returns. "voz" gates speech and "pito" gates the whistle, and both default to true.
     */
    private SharedPreferences sharedPref;

    /**
     * Fills the static content first, then the GIFs and row listeners, then the ad, the timer
     * views, speech and buttons. Nothing is timed until the start button is tapped.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = (ImageView)findViewById(R.id.image);
        int tipo1_resID = R.drawable.clases_b_13;
        // The header image comes from a drawable resource, while the eight exercise GIFs below
        // come from the assets folder.
        image.setImageResource(tipo1_resID);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas6);

        TextView desc = (TextView)findViewById(R.id.desc);
        desc.setText(R.string.dia8);

        TextView musculo1 = (TextView)findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_1);

        TextView musculo2 = (TextView)findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_8);

        TextView text01 = (TextView)findViewById(R.id.text01);
        // The same resource name ties together text0N, the gif0N asset, the row's title and
        // description strings and its "gif" extra. Changing one exercise means changing all four
        // places with the same index.
        text01.setText(R.string.barra_m1_1);

        TextView text02 = (TextView)findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);

        TextView text03 = (TextView)findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);

        TextView text04 = (TextView)findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);

        TextView text05 = (TextView)findViewById(R.id.text05);
        text05.setText(R.string.barra_m8_3);

        TextView text06 = (TextView)findViewById(R.id.text06);
        text06.setText(R.string.barra_m8_7);

        TextView text07 = (TextView)findViewById(R.id.text07);
        text07.setText(R.string.barra_m8_10);

        TextView text08 = (TextView)findViewById(R.id.text08);
        text08.setText(R.string.barra_m8_8);

        GifImageView gifView01 = (GifImageView) findViewById(R.id.gif01);
        try {
            // Reads the whole asset into memory before handing it to the view. If the file is
            // missing or unreadable, the IOException is caught and ignored, so that one view stays
            // empty while onCreate continues with the next exercise.
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_1.gif"));
            gifView01.setBytes(bytes);
            gifView01.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_7.gif"));
            gifView02.setBytes(bytes);
            gifView02.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_5.gif"));
            gifView03.setBytes(bytes);
            gifView03.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_8.gif"));
            gifView04.setBytes(bytes);
            gifView04.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_3.gif"));
            gifView05.setBytes(bytes);
            gifView05.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_7.gif"));
            gifView06.setBytes(bytes);
            gifView06.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_10.gif"));
            gifView07.setBytes(bytes);
            gifView07.startAnimation();
        }catch (IOException e){
        }

        GifImageView gifView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_8.gif"));
            gifView08.setBytes(bytes);
            gifView08.startAnimation();
        }catch (IOException e){
        }

        TextView secs01 = (TextView)findViewById(R.id.secs01);
        // Each row shows the literal "35". It is a fixed label and is not derived from
        // timeRemaining, which counts down from 10000 ms.
        secs01.setText("35");

        TextView secs02 = (TextView)findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView)findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView)findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = (TextView)findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = (TextView)findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = (TextView)findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = (TextView)findViewById(R.id.secs08);
        secs08.setText("35");

        LinearLayout layoutEjer01 = (LinearLayout)findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout)findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout)findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout)findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout)findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout)findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout)findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout)findViewById(R.id.layoutEjer08);

        // Resolved once here and captured by the anonymous listeners below, which is why they are
        // final.
        final String titu01 =  getString(R.string.barra_m1_1);
        final String des01 = getString(R.string.Desc_barra_m1_1);

        final String titu02 =  getString(R.string.barra_m1_7);
        final String des02 = getString(R.string.Desc_barra_m1_7);

        final String titu03 =  getString(R.string.barra_m1_5);
        final String des03 = getString(R.string.Desc_barra_m1_5);

        final String titu04 =  getString(R.string.barra_m1_8);
        final String des04 = getString(R.string.Desc_barra_m1_8);

        final String titu05 =  getString(R.string.barra_m8_3);
        final String des05 = getString(R.string.Desc_barra_m8_3);

        final String titu06 =  getString(R.string.barra_m8_7);
        final String des06 = getString(R.string.Desc_barra_m8_7);

        final String titu07 =  getString(R.string.barra_m8_10);
        final String des07 = getString(R.string.Desc_barra_m8_10);

        final String titu08 =  getString(R.string.barra_m8_8);
        final String des08 = getString(R.string.Desc_barra_m8_8);

        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running countdown cancel itself on its next tick,
                // at most 100 ms later. Coming back from the detail screen does not restart it.
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                // The keys "titulo", "desc", "gif" and "video" must match what
                // DetailActivityClases reads. "gif" carries the same asset file name loaded into
                // gif01 above.
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif","barra_m1_1.gif" );
                intent.putExtra("video","0O0t3Ajkv4A" );
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every other row handler repeats this pattern with its own index, differing only
                // in the strings, asset name and video identifier.
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif","barra_m1_7.gif" );
                intent.putExtra("video","ECw9noQZVXE" );
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif","barra_m1_5.gif" );
                intent.putExtra("video","hkuK253k2YA" );
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif","barra_m1_8.gif" );
                intent.putExtra("video","X7-hLipTyZY" );
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif","barra_m8_3.gif" );
                intent.putExtra("video","TuJr1qIi23A" );
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif","barra_m8_7.gif" );
                intent.putExtra("video","ArEkpNtyN3k" );
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif","barra_m8_10.gif" );
                intent.putExtra("video","rfYorR_LMs4" );
                startActivity(intent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase13ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif","barra_m8_8.gif" );
                intent.putExtra("video","ZtCjsJIunA4" );
                startActivity(intent);
            }
        });

        //Admod
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner calls loadAd
        // on it directly.
        setUpBottomBanner();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // A 180-degree rotation makes the bar fill and drain from the opposite end. onTick sets
        // its progress in tenths of a second.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        textView2 = (TextView)findViewById(R.id.timer2);
        // This prompt stays until the first running tick clears it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        //buttonCerrar
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the flag stops the countdown before the activity finishes, and
                        // the screen named ClaseB_13Activity is started in its place.
                        isCanceled = true;
                        finish();
                        Intent intent = new Intent(getApplicationContext(), ClaseB_13Activity.class);
                        startActivity(intent);
                    }
                });

        //buttonShare
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only isPaused is set here, so the countdown stops on its next tick and
                        // start must be tapped again after sharing.
                        isPaused = true;
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        share.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(share, "Share with"));
                    }
                });

        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The constructor builds and shows the dialog itself, so no reference
                        // needs to be kept. Opening the menu leaves the countdown running.
                        new DialogMenu(Clase13ActivityEntreno6.this);
                    }
                });

        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Neither flag is touched here, so a running countdown keeps going, and
                        // can reach onFinish, while the settings screen is open.
                        startActivity(new Intent(getApplication(), UserSettingsActivity.class));
                    }
                });

        //Shared Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Inicio
        ImageView buttonEmpezar = (ImageView) findViewById(R.id.continuar);
        buttonEmpezar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a fresh timer from the saved timeRemaining, whether this is the
                        // first start or a resume after any kind of stop.
                        start();

                    }
                });

        //Pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pause announcement is queued before the flag is set. The timer is
                        // not cancelled directly; it cancels itself on its next tick.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(text);
                        }
                        isPaused = true;
                    }
                });

        // Passes the launching intent to onNewIntent, as if it had been delivered again.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags, reads the saved remaining time, replaces any earlier timer and starts one
     * that ticks every 100 ms. For example, the first start runs from 10000. If it is paused after
     * a tick at 6400, the next start runs from 6400.
     */
    private void start(){
        isPaused = false;
        isCanceled = false;
        // This local copy shadows the field. It is read before the new timer exists, so the value
        // used is the one saved by the last running tick.
        final long timeRemaining = this.timeRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds by integer division: l = 6400 gives 6, so the label shows "6".
                    // Values below 1000 show "0".
                    long progress = l / 1000;
                    textView.setText(String.valueOf(progress));
                    textView2.setText("");
                    // Progress in tenths of a second: l = 6400 gives 64 and l = 10000 gives 100.
                    final int progress2 = (int)(l / 100);
                    progressBar.setProgress(progress2);
                    // Writes the outer field, not the local copy, so the position survives a pause
                    // and the next start resumes from it.
                    Clase13ActivityEntreno6.this.timeRemaining = l;
                } else {
                    // Runs on the first tick after either flag is set. The labels and the bar keep
                    // their last running values.
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String hello = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(hello);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno6.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 and 0 turns off the transition animation for the switch to
                // MainActivity1.
                overridePendingTransition(0,0);
                // Called after startActivity, so the new screen is already launched when this
                // activity and the ones below it in the task with the same affinity are finished.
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
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_13Activity.class);
        startActivity(intent);
    }

    /**
     * Builds a request with the test device, loads it, then attaches a listener whose callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the case where the banner view was not found in the layout. The
        // same guard is used in onPause and onDestroy.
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

    /* Menu */
    public class DialogMenu {

        /**
         * Built as an inner class so its listeners can call the outer activity's startActivity.
         * The dialog is cancelable, so tapping outside or pressing back also dismisses it.
         */
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            // Removing the title has to be requested before setContentView, because Android
            // rejects window features requested after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background means only the layout's own drawing is visible
            // around the buttons.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only dismisses the dialog; the activity and the countdown are left
                            // untouched.
                            dialog.dismiss();
                        }
                    });

            buttonPro.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens a store page through the view action. The dialog is not
                            // dismissed, so it is still showing when the user comes back.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                            startActivity(i);

                        }
                    });

            buttonOtherApps.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same pattern as the button above, with a different store page and
                            // the dialog again left open.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                            startActivity(i);

                        }
                    });

            // Shown only after all three listeners are attached.
            dialog.show();

        }
    }

}
