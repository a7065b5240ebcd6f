/*
 * Shows a preview of one barbell workout: eight exercises, each with a title, a looping GIF read
 * from assets and a fixed "35" seconds label, plus a 10-second countdown that hands over to
 * MainActivity1 when it ends. onCreate fills the views and wires the click handlers. The handlers,
 * the countdown and start() share three fields: isPaused, isCanceled and timeRemaining. A pause or
 * cancel only raises a flag, and the running timer cancels itself on its next 100 ms tick. start()
 * builds a fresh timer from the saved remaining time, so the countdown resumes where it stopped.
 * The bottom banner ad follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Activity for this workout's preview; the exercise list, asset names and detail-video ids are
 * written inline rather than loaded from data.
 */
public class Clase13ActivityEntreno14 extends AppCompatActivity  {

    /**
     * Bottom banner; the lifecycle overrides null-check it because it is only assigned partway
     * through onCreate.
     */
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;



    /**
     * Text-to-speech helper, created and initialised in onCreate before any handler can queue
     * speech on it.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by the pause button and by any exercise tap; the countdown reads it on each tick and
     * stops itself.
     */
    private boolean isPaused = false;
    /**
     * Set by close, back and exercise taps; on the next tick it stops the countdown the same way
     * as isPaused, and start() clears both flags.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left on the countdown, starting at 10000; each tick overwrites it so a later
     * start() resumes from the last shown value.
     */
    private long timeRemaining = 10000;
    /**
     * Only one timer should run at a time; start() cancels this one before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default shared preferences, read for the "voz" (speech) and "pito" (whistle) switches, both
     * treated as on when unset.
     */
    private SharedPreferences sharedPref;

    /**
     * Builds the whole screen: static texts, GIFs, per-exercise click targets, the ad, the timer
     * views, the toolbar buttons and the timer controls, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Locks the screen to portrait so a rotation cannot recreate the activity and restart the
        // countdown state from 10000.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_13);

        TextView titu = (TextView)  findViewById(R.id.titulo);
        titu.setText(R.string.rutinas14);
        TextView desc = (TextView)  findViewById(R.id.desc);
        desc.setText(R.string.dia23);
        TextView tvmusculo_1 = (TextView)  findViewById(R.id.musculo_1);
        tvmusculo_1.setText(R.string.musculo_1);
        TextView tvmusculo_2 = (TextView)  findViewById(R.id.musculo_2);
        tvmusculo_2.setText(R.string.musculo_2);

        // Texts 01 to 08 take the same string resources as titu01 to titu08 below, so the list
        // rows and the detail screens show matching names.
        TextView text01 = (TextView)  findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_1);
        TextView text02 = (TextView)  findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);
        TextView text03 = (TextView)  findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);
        TextView text04 = (TextView)  findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);
        TextView text05 = (TextView)  findViewById(R.id.text05);
        text05.setText(R.string.barra_m2_3);
        TextView text06 = (TextView)  findViewById(R.id.text06);
        text06.setText(R.string.barra_m2_7);
        TextView text07 = (TextView)  findViewById(R.id.text07);
        text07.setText(R.string.barra_m2_10);
        TextView text08 = (TextView)  findViewById(R.id.text08);
        text08.setText(R.string.barra_m2_8);



        // Each GIF is read whole into memory from assets and handed to the view as bytes; the
        // asset name here must match the "gif" extra sent for the same exercise.
        GifImageView mGifImageView01 = (GifImageView) findViewById(R.id.gif01);
        // If the asset cannot be opened, the exception is swallowed and that view simply shows no
        // animation; the other GIFs still load.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_1.gif"));
            mGifImageView01.setBytes(bytes);
            mGifImageView01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView mGifImageView02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_7.gif"));
            mGifImageView02.setBytes(bytes);
            mGifImageView02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_5.gif"));
            mGifImageView03.setBytes(bytes);
            mGifImageView03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m1_8.gif"));
            mGifImageView04.setBytes(bytes);
            mGifImageView04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m2_3.gif"));
            mGifImageView05.setBytes(bytes);
            mGifImageView05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m2_7.gif"));
            mGifImageView06.setBytes(bytes);
            mGifImageView06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m2_10.gif"));
            mGifImageView07.setBytes(bytes);
            mGifImageView07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView mGifImageView08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m2_8.gif"));
            mGifImageView08.setBytes(bytes);
            mGifImageView08.startAnimation();
        } catch (IOException ex) {
        }



        // Every exercise shows the same fixed "35" label; nothing in this class derives it from
        // the countdown.
        TextView secs01 = (TextView)  findViewById(R.id.secs01);
        secs01.setText("35");
        TextView secs02 = (TextView)  findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView)  findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView)  findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = (TextView)  findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = (TextView)  findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = (TextView)  findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = (TextView)  findViewById(R.id.secs08);
        secs08.setText("35");

        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here and captured as finals by the click
        // listeners, which open the detail screen with them.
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



        // Each row tap stops the countdown at its next tick, then opens DetailActivityClases for
        // that exercise; the eight listeners differ only in the texts, GIF asset and video id they
        // send.
        layoutEjer01.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {

                    isPaused = true;
                    isCanceled = true;

                    // The detail screen receives the keys "titulo", "desc", "gif" and "video"; the
                    // GIF value is an asset file name, the same one used for this row above.
                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu01);
                    intent.putExtra( "desc" , des01);
                    intent.putExtra("gif", "barra_m1_1.gif");
                    intent.putExtra("video", "0O0t3Ajkv4A");

                    startActivity(intent);
                }
            }

        });
        layoutEjer02.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu02);
                    intent.putExtra( "desc" , des02);
                    intent.putExtra("gif", "barra_m1_7.gif");
                    intent.putExtra("video", "ECw9noQZVXE");

                    startActivity(intent);
                }
            }


        });
        layoutEjer03.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu03);
                    intent.putExtra( "desc" , des03);
                    intent.putExtra("gif", "barra_m1_5.gif");
                    intent.putExtra("video", "hkuK253k2YA");

                    startActivity(intent);
                }
            }


        });
        layoutEjer04.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu04);
                    intent.putExtra( "desc" , des04);
                    intent.putExtra("gif", "barra_m1_8.gif");
                    intent.putExtra("video", "X7-hLipTyZY");

                    startActivity(intent);
                }
            }


        });
        layoutEjer05.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu05);
                    intent.putExtra( "desc" , des05);
                    intent.putExtra("gif", "barra_m2_3.gif");
                    intent.putExtra("video", "HTWaWHZBueY");

                    startActivity(intent);
                }
            }


        });
        layoutEjer06.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu06);
                    intent.putExtra( "desc" , des06);
                    intent.putExtra("gif", "barra_m2_7.gif");
                    intent.putExtra("video", "vrF4ay46-Mu");

                    startActivity(intent);
                }
            }


        });
        layoutEjer07.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu07);
                    intent.putExtra( "desc" , des07);
                    intent.putExtra("gif", "barra_m2_10.gif");
                    intent.putExtra("video", "E_YTRdNN9Z8");

                    startActivity(intent);
                }
            }


        });
        layoutEjer08.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {

                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(Clase13ActivityEntreno14.this, DetailActivityClases.class);
                    intent.putExtra( "titulo" , titu08);
                    intent.putExtra( "desc" , des08);
                    intent.putExtra("gif", "barra_m2_8.gif");
                    intent.putExtra("video", "4O2HCJJOR-8");

                    startActivity(intent);
                }
            }


        });




        // The banner view must be found before setUpBottomBanner runs, because that method loads
        // an ad into this field.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it flipped, so its fill shrinks toward the
        // opposite end as progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);

        // The second timer line shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);



        // init is given this activity as its context; start() and the pause button later queue
        // phrases on this instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Close marks the countdown cancelled, finishes this screen and opens ClaseB_13Activity in
        // its place.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));

            }
        });

        // Sharing pauses the countdown first so it does not run out while the chooser is open;
        // resuming needs the continue button.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the app's store page address, sent as plain text to whatever
                // target the user picks.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        // The dialog shows itself from inside the DialogMenu constructor, so the new instance does
        // not need to be kept; the local ab is not used.
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Clase13ActivityEntreno14 ab = Clase13ActivityEntreno14.this;
                new DialogMenu(Clase13ActivityEntreno14.this);

            }
        });

        // Opens the settings screen, where the "voz" and "pito" preferences read here can be
        // changed; the countdown keeps running meanwhile.
        ImageView buttonEditar = (ImageView) findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);

            }

        });

        // Assigned before the continue and pause handlers can run, since both read preferences
        // through this field.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue starts the countdown, or resumes it from timeRemaining after a pause.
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
                // When speech is enabled, the pause phrase is spoken before the flag is set; the
                // timer itself stops on its next tick, up to 100 ms later.
                if (sharedPref.getBoolean("voz", true)) {

                    String resume = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resume);
                }
                isPaused = true;
            }
        });

        // Passes the launch intent to onNewIntent; this class does not override that method, so
        // the inherited behaviour applies.
        onNewIntent(getIntent());


    }
    /**
     * Clears both stop flags and builds a new timer from timeRemaining, so a call after a pause
     * continues the same countdown rather than starting over.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // Resumes the countdown from the time left when it was last paused
        if (countDownTimer != null) {
            // Without this, a timer left over from an earlier start() would keep ticking alongside
            // the new one.
            countDownTimer.cancel();
        }
        // A 100 ms interval gives ten updates per second, which matches the progress scale of one
        // unit per 100 ms.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            public void onTick(long millisUntilFinished) {

                // Stopping is done from inside the tick: a raised flag makes the timer cancel
                // itself, and timeRemaining keeps the value from the last tick.
                if (isPaused || isCanceled) {
                    cancel();

                } else {
                    // Integer division shows whole seconds; for example, 7350 ms left displays
                    // "7".
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");


                    // Milliseconds divided by 100 give the progress value: 10000 ms gives 100 and
                    // 7350 ms gives 73.
                    int pt = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(pt);

                    // Saved on every tick so a later start() resumes from this value instead of
                    // 10000.
                    timeRemaining = millisUntilFinished;
                }
            }

            // Runs only when the countdown reaches zero without a flag stopping it: it plays the
            // whistle and speaks if those switches are on, then opens MainActivity1.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    String start2 = getResources().getString(R.string.barra_m1_1);
                    ttsManager.initQueue(start2);
                }

                // Emptying the bar before leaving means no partial fill is left on screen during
                // the switch.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno14.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 and 0 turns off the enter and exit animations for the switch to
                // MainActivity1.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity1 does not return to this preview.
                finishAffinity();
            }
        }.start();

        // The start phrase is queued right after the timer begins, and on every start() call,
        // including resumes after a pause.
        if (sharedPref.getBoolean("voz", true)) {

            String start2 = getResources().getString(R.string.start2);
            ttsManager.initQueue(start2);
        }
    }


    /**
     * Back behaves like the close button: it cancels the countdown, finishes, and opens
     * ClaseB_13Activity in its place.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }



    /**
     * Registered on every ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds one ad request with the test device added and loads it into the banner; runs once,
     * from onCreate.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);


        // Both callbacks are empty, so loading or closing an ad does not change this screen.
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
     * Resumes the banner together with the activity; the countdown is not resumed here and needs
     * the continue button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /**
     * Pauses the banner only; a running countdown is not stopped by leaving the screen, except
     * through the flags the handlers set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /**
     * Releases the banner's resources once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * A menu dialog built and shown entirely by its constructor; being an inner class, it starts
     * activities through the enclosing activity.
     */
    public class DialogMenu {
        DialogMenu(Context context)
        {
            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also closes the dialog, in addition to the
            // close image.
            d.setCancelable(true);
            // A transparent window background lets the layout's own background show, without the
            // default dialog frame behind it.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.cuadro_dialogo_menu);
            final ImageView buttonCerrar =  d.findViewById(R.id.buttonCerrar);
            Button buttonPro = d.findViewById(R.id.buttonPro);
            Button buttonOtherApps = d.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            // Opens the store listing of the pro edition through a VIEW intent, leaving the dialog
            // open.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);

                }

            });

            // Opens the developer's store page, with the address written inline, through a VIEW
            // intent.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    startActivity(intent);

                }

            });
            // show() is called last, once every button has its listener.
            d.show();
        }

    }
}
