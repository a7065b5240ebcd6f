/*
 * Shows a workout overview screen with eight barbell exercises, each with a looping GIF, a fixed
 * seconds label and a tap target that opens its detail screen. The screen also runs a ten-second
 * lead-in countdown that drives a text label and a progress bar, and opens the first exercise
 * screen when it ends. Two flags, isPaused and isCanceled, are shared between the click handlers
 * and the timer's tick callback. Any handler that leaves or halts the screen sets them, and the
 * next tick cancels the timer. timeRemaining keeps the last ticked value, so calling start() again
 * resumes from where the countdown stopped.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase13ActivityEntreno7 extends AppCompatActivity {

    /**
     * Inner (non-static) class so its click handlers can call the enclosing activity's
     * startActivity; all of its work happens in the constructor, which builds and shows the dialog
     * straight away.
     */
    public class DialogMenu {
        DialogMenu(Context context) {

            final Dialog dialog = new Dialog(context);
            // The title feature has to be removed before setContentView, because window features
            // can no longer be requested once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape and background
            // show instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            // These views are looked up in the dialog, not the activity, because they belong to
            // the dialog's inflated layout.
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; the countdown flags are left untouched, so opening
                    // the menu does not pause the timer.
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_VIEW with a web URI hands the store page to whatever app handles it.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * Default preferences, read for the "voz" (spoken cues) and "pito" (whistle) switches; both
     * default to true when unset. Assigned in onCreate before any handler that reads it can run.
     */
    private SharedPreferences sharedPref;
    /**
     * Set up in onCreate; every spoken cue (start, pause, first exercise name) is queued through
     * it.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private TextView textView2;

    private ProgressBar progressBar;

    /**
     * Set by pause, share and exercise taps; the timer's next tick checks it and cancels itself
     * instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through close, back or an exercise tap. It stops the timer the
     * same way isPaused does, and start() clears both.
     */
    private boolean isCanceled = false;

    /**
     * Countdown length in milliseconds, so 10 seconds on first start. Each tick overwrites it with
     * the time left, and start() builds the next timer from it, which is how a resume continues
     * rather than restarting.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the running timer so start() can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device identifier so that device gets test ads rather
     * than live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so a rotation cannot recreate the activity mid-countdown, which would
        // reset timeRemaining and the flags to their initial values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is shared with other workout screens; the fields below fill in this workout's
        // image, title, day text, muscle labels and exercise names.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = this.findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = this.findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas7);

        TextView desc = this.findViewById(R.id.desc);
        desc.setText(R.string.dia9);

        TextView musculo_1 = this.findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_2);
        TextView musculo_2 = this.findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_9);

        TextView text01 = this.findViewById(R.id.text01);
        text01.setText(R.string.barra_m2_1);
        TextView text02 = this.findViewById(R.id.text02);
        text02.setText(R.string.barra_m2_3);
        TextView text03 = this.findViewById(R.id.text03);
        text03.setText(R.string.barra_m2_5);
        TextView text04 = this.findViewById(R.id.text04);
        text04.setText(R.string.barra_m2_8);
        TextView text05 = this.findViewById(R.id.text05);
        text05.setText(R.string.barra_m9_3);
        TextView text06 = this.findViewById(R.id.text06);
        text06.setText(R.string.barra_m9_7);
        TextView text07 = this.findViewById(R.id.text07);
        text07.setText(R.string.barra_m9_10);
        TextView text08 = this.findViewById(R.id.text08);
        text08.setText(R.string.barra_m9_8);



        GifImageView gif01 = this.findViewById(R.id.gif01);
        try {
            // Reads the whole GIF asset into memory and hands the bytes to the view. If the asset
            // is missing or unreadable, the IOException is swallowed and that slot stays blank
            // while the others still load.
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_1.gif")));
            gif01.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif02 = this.findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_3.gif")));
            gif02.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif03 = this.findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_5.gif")));
            gif03.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif04 = this.findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m2_8.gif")));
            gif04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif05 = this.findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_3.gif")));
            gif05.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif06 = this.findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_7.gif")));
            gif06.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif07 = this.findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_10.gif")));
            gif07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif08 = this.findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m9_8.gif")));
            gif08.startAnimation();
        } catch (IOException ignored) {
        }



        TextView textView01 = this.findViewById(R.id.secs01);
        // Fixed per-exercise duration labels; they are display text only and do not feed the
        // countdown.
        textView01.setText("35");
        TextView textView02 = this.findViewById(R.id.secs02);
        textView02.setText("35");
        TextView textView03 = this.findViewById(R.id.secs03);
        textView03.setText("35");
        TextView textView04 = this.findViewById(R.id.secs04);
        textView04.setText("35");
        TextView textView05 = this.findViewById(R.id.secs05);
        textView05.setText("35");
        TextView textView06 = this.findViewById(R.id.secs06);
        textView06.setText("35");
        TextView textView07 = this.findViewById(R.id.secs07);
        textView07.setText("35");
        TextView textView08 = this.findViewById(R.id.secs08);
        textView08.setText("35");


        LinearLayout layoutEjer01 = this.findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = this.findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = this.findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = this.findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = this.findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = this.findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = this.findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = this.findViewById(R.id.layoutEjer08);


        // Strings are resolved once here and declared final so the anonymous click listeners below
        // can capture them.
        final String titu01 = getString(R.string.barra_m2_1);
        final String des01 = getString(R.string.Desc_barra_m2_1);
        final String titu02 = getString(R.string.barra_m2_3);
        final String des02 = getString(R.string.Desc_barra_m2_3);
        final String titu03 = getString(R.string.barra_m2_5);
        final String des03 = getString(R.string.Desc_barra_m2_5);
        final String titu04 = getString(R.string.barra_m2_8);
        final String des04 = getString(R.string.Desc_barra_m2_8);
        final String titu05 = getString(R.string.barra_m9_3);
        final String des05 = getString(R.string.Desc_barra_m9_3);
        final String titu06 = getString(R.string.barra_m9_7);
        final String des06 = getString(R.string.Desc_barra_m9_7);
        final String titu07 = getString(R.string.barra_m9_10);
        final String des07 = getString(R.string.Desc_barra_m9_10);
        final String titu08 = getString(R.string.barra_m9_8);
        final String des08 = getString(R.string.Desc_barra_m9_8);


        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the running countdown cancel itself on its next tick.
                // Without this it would keep running behind the detail screen and could fire
                // onFinish, jumping to the first exercise.
                isPaused = true;
                isCanceled = true;

                // Each exercise passes its title, description, GIF asset name and a video
                // identifier under the keys "titulo", "desc", "gif" and "video". The GIF name is
                // the same asset name loaded above for that slot.
                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu01);
                myIntent.putExtra("desc", des01);
                myIntent.putExtra("gif", "barra_m2_1.gif");
                myIntent.putExtra("video", "yrEfR4WEiRk");
                startActivity(myIntent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu02);
                myIntent.putExtra("desc", des02);
                myIntent.putExtra("gif", "barra_m2_3.gif");
                myIntent.putExtra("video", "HTWaWHZBueY");
                startActivity(myIntent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu03);
                myIntent.putExtra("desc", des03);
                myIntent.putExtra("gif", "barra_m2_5.gif");
                myIntent.putExtra("video", "2e77cHGVTAk");
                startActivity(myIntent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu04);
                myIntent.putExtra("desc", des04);
                myIntent.putExtra("gif", "barra_m2_8.gif");
                myIntent.putExtra("video", "4O2HCJJOR-8");
                startActivity(myIntent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu05);
                myIntent.putExtra("desc", des05);
                myIntent.putExtra("gif", "barra_m9_3.gif");
                myIntent.putExtra("video", "Hh1lqhK6txM");
                startActivity(myIntent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu06);
                myIntent.putExtra("desc", des06);
                myIntent.putExtra("gif", "barra_m9_7.gif");
                myIntent.putExtra("video", "SMvzBHcu_UI");
                startActivity(myIntent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu07);
                myIntent.putExtra("desc", des07);
                myIntent.putExtra("gif", "barra_m9_10.gif");
                myIntent.putExtra("video", "ochDgxyniyw");
                startActivity(myIntent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Intent myIntent = new Intent(Clase13ActivityEntreno7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu08);
                myIntent.putExtra("desc", des08);
                myIntent.putExtra("gif", "barra_m9_8.gif");
                myIntent.putExtra("video", "ZKWJK4TNk4k");
                startActivity(myIntent);
            }
        });


        // The banner is fetched before setUpBottomBanner runs, because that method calls loadAd on
        // the field.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        progressBar = this.findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so as the progress value falls toward zero the
        // bar empties from the opposite end.
        progressBar.setRotation(180);
        textView = this.findViewById(R.id.timer);
        textView2 = this.findViewById(R.id.timer2);
        // Shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        // Initialised with this activity as context before any button can queue speech.
        ttsManager.init(this);

        ImageView buttonCerrar = this.findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown, closes this screen and reopens the workout list screen.
                // onBackPressed follows the same path.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_13Activity.class);
                startActivity(intent);
            }
        });



        ImageView buttonShare = this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the countdown because the chooser covers the screen. Only isPaused is
                // set, so tapping start afterwards resumes from timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        ImageView buttonMenu = this.findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing DialogMenu is enough to show it, since the constructor calls
                // dialog.show().
                DialogMenu dialogMenu = new DialogMenu(Clase13ActivityEntreno7.this);
            }
        });



        ImageView buttonEditar = this.findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings screen without touching the countdown flags, so a running
                // countdown keeps ticking behind it.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView buttonEmpezar = this.findViewById(R.id.continuar);
        buttonEmpezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Serves as both first start and resume: start() clears the flags and builds a new
                // timer from whatever timeRemaining holds.
                start();
            }
        });


        ImageView pausa = this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause cue is spoken before the flag is set; the timer itself stops on its
                // next tick, within about 100 ms.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });


        // Passes the launching intent through onNewIntent so launch-time and later intents take
        // the same path.
        onNewIntent(getIntent());
    }


    /**
     * Clears both flags, replaces any existing timer and starts a new one for timeRemaining
     * milliseconds with 100 ms ticks, then queues the spoken start cue if voice is enabled.
     */
    private void start(){

        isPaused = false;
        isCanceled = false;

        // Cancelling the old timer first keeps two timers from ticking at once and both writing
        // timeRemaining, which can happen when start is tapped twice or tapped again after a
        // pause.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Keeps the remaining time so a paused countdown resumes where it stopped
                if (!isPaused && !isCanceled) {
                    timeRemaining  = millisUntilFinished;

                    // Whole seconds are shown by integer division, so 9,950 ms displays "9" and
                    // anything under 1,000 ms displays "0".
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    textView2.setText("");

                    // Progress is measured in tenths of a second: a full 10,000 ms gives 100 and
                    // 5,500 ms gives 55. The bar's maximum comes from the layout.
                    int timeInSec = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(timeInSec);
                }else{
                    // The flags are checked before anything is updated, so a paused or canceled
                    // timer leaves timeRemaining and the display at the previous tick's values and
                    // then cancels itself.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // End of countdown: an optional whistle, then an optional spoken cue. The cue
                // reads the first exercise's name from the same string used for text01.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m2_1);
                    ttsManager.initQueue(text);
                }

                // Resets the bar before leaving the screen.
                progressBar.setProgress(0);

                // Moves on to the first exercise screen. overridePendingTransition(0, 0) removes
                // the switch animation, and finishAffinity closes this activity and the ones below
                // it in the task that share its affinity, so back does not return here.
                Intent intent = new Intent(Clase13ActivityEntreno7.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        // Queued after the timer has started, so the spoken cue does not delay the countdown.
        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }
    @Override
    public void onBackPressed() {
        // Marks the countdown canceled before leaving, so any tick still due stops the timer
        // rather than updating the views of a finishing activity.
        isCanceled = true;
        finish();
        // Back goes to the workout list screen explicitly rather than relying only on the back
        // stack.
        Intent intent = new Intent(this, ClaseB_13Activity.class);
        startActivity(intent);
    }


    private void setUpBottomBanner() {
        // Built with the test device registered, then loaded into the banner fetched in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so load and close events cause no action on this
        // screen.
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
        // Banner lifecycle is forwarded so the ad view pauses, resumes and releases along with the
        // activity. The null check covers a lifecycle call arriving before onCreate has assigned
        // the field.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner does not touch the countdown; only the flags stop the timer.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
