/*
 * Shows one barbell workout day: a header, eight exercise rows, each with a title, a looping GIF
 * from the app assets and a seconds label, and a short countdown before the workout begins.
 * Tapping a row sets the isPaused and isCanceled flags, which stops the countdown, then opens
 * DetailActivityClases with that exercise's title, description, GIF asset name and video id. The
 * continue button calls start(), which builds a new timer from timeRemaining. Each tick stores the
 * time left, so a later start() resumes from there. When the countdown ends, a whistle and a voice
 * cue play according to the "pito" and "voz" preferences, and MainActivity1 replaces this activity
 * and its affinity siblings.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.ClaseB_8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase8ActivityEntreno6 extends AppCompatActivity {

    /**
     * Ad view looked up in onCreate; onResume, onPause and onDestroy forward the activity
     * lifecycle to it.
     */
    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the matching device is
     * served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    /**
     * Created and initialised in onCreate before any button can call initQueue on it; it speaks
     * the start, pause and finish cues.
     */
    private TTSManager ttsManager = null;
    /**
     * Read on every timer tick: once true, the next tick cancels the timer. Only start() sets it
     * back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by the exercise rows, the close button and back navigation, and treated the same as
     * isPaused by onTick; start() clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the countdown, 10000 for a new activity instance. Each live tick
     * overwrites it, so pausing and pressing continue resumes from the last tick instead of
     * restarting at 10 seconds.
     */
    private long timeRemaining = 10000;
    /**
     * Holds at most one running timer; start() cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned near the end of onCreate, before any click or timer callback can run, and read
     * fresh each time so changes made in UserSettingsActivity apply to the next cue.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and reset
        // timeRemaining to 10000.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView tv_titulo = findViewById(R.id.titulo);
        tv_titulo.setText(R.string.dia7);

        TextView tv_desc = findViewById(R.id.desc);
        tv_desc.setText(R.string.musculo_12);

        TextView tv_musculo1 = findViewById(R.id.musculo_1);
        tv_musculo1.setText(R.string.musculo_3);

        TextView tv_musculo2 = findViewById(R.id.musculo_2);
        tv_musculo2.setText(R.string.musculo_4);

        // Rows 01 to 08 use the same exercise order in the text views, GIFs, seconds labels,
        // detail strings and click handlers below. Changing one exercise means editing all five
        // groups with the same index.
        final TextView textView01 = findViewById(R.id.text01);
        textView01.setText(R.string.barra_m3_1);

        final TextView textView02 = findViewById(R.id.text02);
        textView02.setText(R.string.barra_m3_15);

        final TextView textView03 = findViewById(R.id.text03);
        textView03.setText(R.string.barra_m3_5);

        final TextView textView04 = findViewById(R.id.text04);
        textView04.setText(R.string.barra_m3_8);

        final TextView textView05 = findViewById(R.id.text05);
        textView05.setText(R.string.barra_m3_21);

        final TextView textView06 = findViewById(R.id.text06);
        textView06.setText(R.string.barra_m3_19);

        final TextView textView07 = findViewById(R.id.text07);
        textView07.setText(R.string.barra_m3_11);

        final TextView textView08 = findViewById(R.id.text08);
        textView08.setText(R.string.barra_m3_6);

        final GifImageView gif01 = findViewById(R.id.gif01);
        // Reads the whole asset into a byte array for the GIF view. If the asset cannot be opened,
        // the IOException is swallowed, that view stays empty and the other rows still load.
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif02 = findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_15.gif")));
            gif02.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif03 = findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_5.gif")));
            gif03.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif04 = findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_8.gif")));
            gif04.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif05 = findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_21.gif")));
            gif05.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif06 = findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_19.gif")));
            gif06.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif07 = findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_11.gif")));
            gif07.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gif08 = findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m3_6.gif")));
            gif08.startAnimation();
        } catch (IOException ignored) {
        }


        //esto son los segundos que toma realizar cada ejercicio
        TextView textViewSecs01 = findViewById(R.id.secs01);
        // These labels are set only for display; the countdown in start() reads timeRemaining, not
        // these values.
        textViewSecs01.setText("35");

        TextView textViewSecs02 = findViewById(R.id.secs02);
        textViewSecs02.setText("35");

        TextView textViewSecs03 = findViewById(R.id.secs03);
        textViewSecs03.setText("35");

        TextView textViewSecs04 = findViewById(R.id.secs04);
        textViewSecs04.setText("35");

        TextView textViewSecs05 = findViewById(R.id.secs05);
        textViewSecs05.setText("35");

        TextView textViewSecs06 = findViewById(R.id.secs06);
        textViewSecs06.setText("35");

        TextView textViewSecs07 = findViewById(R.id.secs07);
        textViewSecs07.setText("35");

        TextView textViewSecs08 = findViewById(R.id.secs08);
        textViewSecs08.setText("35");

        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

        // Strings are resolved once here and captured as finals by the click handlers, so each
        // handler sends fixed text for its row.
        final String titu01 = getString(R.string.barra_m3_1);
        final String des01 = getString(R.string.Desc_barra_m3_1);

        final String titu02 = getString(R.string.barra_m3_15);
        final String des02 = getString(R.string.Desc_barra_m3_15);

        final String titu03 = getString(R.string.barra_m3_5);
        final String des03 = getString(R.string.Desc_barra_m3_5);

        final String titu04 = getString(R.string.barra_m3_8);
        final String des04 = getString(R.string.Desc_barra_m3_8);

        final String titu05 = getString(R.string.barra_m3_21);
        final String des05 = getString(R.string.Desc_barra_m3_21);

        final String titu06 = getString(R.string.barra_m3_19);
        final String des06 = getString(R.string.Desc_barra_m3_19);

        final String titu07 = getString(R.string.barra_m3_11);
        final String des07 = getString(R.string.Desc_barra_m3_11);

        final String titu08 = getString(R.string.barra_m3_6);
        final String des08 = getString(R.string.Desc_barra_m3_6);


        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel itself on its next tick, at
                // most about 100 ms later, so the countdown does not keep running behind the
                // detail screen.
                isPaused = true;
                isCanceled = true;

                // DetailActivityClases reads the extras "titulo", "desc", "gif" and "video". The
                // gif value must match an asset file name like the ones loaded above.
                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m3_21.gif");
                intent.putExtra("video", "c92QRrBHM30");
                startActivity(intent);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m3_19.gif");
                intent.putExtra("video", "y5LfrMt0UP0");
                startActivity(intent);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m3_11.gif");
                intent.putExtra("video", "zaeHcX6VDFU");
                startActivity(intent);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase8ActivityEntreno6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m3_6.gif");
                intent.putExtra("video", "NIODZmelDQI");
                startActivity(intent);
            }
        });

        // The cast and lookup must come before setUpBottomBanner, which calls loadAd on this
        // field.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and empty from the opposite side of its
        // default direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // The start prompt stays until the first live tick clears textView2.
        textView2.setText(R.string.start);


        ttsManager = new TTSManager();
        // init receives this activity as its context. The same manager instance is reused for
        // every later cue.
        ttsManager.init(this);


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marking the timer canceled before finish() keeps a pending tick from updating
                // views of the closing activity. The day list is then opened explicitly rather
                // than relying on the back stack.
                isCanceled = true;
                finish();

                Intent intent = new Intent(getApplicationContext(), ClaseB_8Activity.class);
                startActivity(intent);

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only isPaused is set, which is enough to stop the timer. Pressing continue after
                // sharing resumes from the stored timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogMenu constructor builds and shows the dialog itself, so creating the
                // object is the whole action.
                DialogMenu dialogo = new DialogMenu(Clase8ActivityEntreno6.this);
            }
        });

        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings can change the "voz" and "pito" preferences that this screen reads when
                // each cue fires.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start() resets both flags, so the same button both begins and resumes the
                // countdown.
                start();
            }
        });


        ImageView Pause = findViewById(R.id.pausa);
        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "voz" preference defaults to true when it has never been saved, so voice
                // cues are on by default.
                if (sharedPref.getBoolean("voz", true)){
                    String text2Speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text2Speech);
                }
                isPaused = true;
            }
        });

        // Passes the launch intent to onNewIntent. This class does not override it, so the call
        // reaches the superclass handling.
        onNewIntent(getIntent());
    }


    /**
     * Clears both stop flags, replaces any existing timer with one counting down from
     * timeRemaining in 100 ms steps, and queues the spoken start cue if voice is enabled. It can
     * be called repeatedly to resume after a pause.
     */
    private void start() {

        isPaused = false;
        isCanceled = false;

        // Without this cancel, a second press of continue would leave two timers ticking and both
        // writing timeRemaining.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Worked example: with 10000 ms left, a tick with l = 9950 shows "9" (9950 / 1000) and
        // sets progress to 99 (9950 / 100). A tick at 4500 shows "4" and progress 45.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long l) {
                // Stopping is cooperative: pause and cancel only set flags, and the timer stops
                // itself here. This tick does not update timeRemaining, so the stored value is the
                // one from the previous live tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    textView2.setText("");
                    // One progress unit per 100 ms, so a full 10000 ms countdown starts the bar at
                    // 100.
                    int per = (int) (l / 100);
                    progressBar.setProgress(per);

                    // Saving l on every live tick is what lets start() resume from the paused
                    // point.
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                // The "pito" preference defaults to true, so the whistle plays unless the user has
                // turned it off.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){
                    // The cue reads the barra_m3_1 string, the same title shown for the first
                    // exercise row.
                    String text2Speech = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(text2Speech);
                }
                // Clears the bar, since the last tick before finishing may leave it above zero.
                progressBar.setProgress(0);

                Intent intent = new Intent(Clase8ActivityEntreno6.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to MainActivity1 happen without a
                // transition.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so back from MainActivity1 does not return to this countdown.
                finishAffinity();

            }
        }.start();


        // The start cue is queued after the timer has already been started, so speech and
        // countdown run at the same time.
        if(sharedPref.getBoolean("voz", true)){
            String text2Speech = getResources().getString(R.string.start2);
            ttsManager.initQueue(text2Speech);
        }
    }


    /**
     * Menu popup built in the constructor. Its buttons open the pro version and the developer's
     * other apps in the store through ACTION_VIEW intents, or dismiss the dialog.
     */
    public class DialogMenu{

        DialogMenu(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the rounded or custom shape of
            // cuadro_dialogo_menu show without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            // These views come from the dialog's layout, so they must be looked up on the dialog
            // after setContentView, not on the activity.
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });

            // The dialog is cancelable, so back or an outside tap also closes it, besides
            // buttonCerrar.
            dialog.show();
        }
    }


    /**
     * super.onBackPressed is not called. The handler stops the timer, finishes, and opens
     * ClaseB_8Activity explicitly, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_8Activity.class));
    }


    private void setUpBottomBanner() {
        // The request is built once per onCreate; loadAd runs before the listener is attached.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener does not change ad behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The null check covers a layout without av_bottom_banner, where findViewById would leave
        // the field null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the ad view with the activity stops its ad refresh while the screen is not
            // visible. The workout timer is not paused here and keeps ticking.
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view's resources when the activity is destroyed. After this call the
            // banner must not be resumed again.
            mBottomBanner.destroy();
        }
    }

}
