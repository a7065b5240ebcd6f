/*
 * Shows one barbell workout day: two muscle groups of four exercises each, with GIFs from assets,
 * fixed 35-second labels and a 10-second pre-start countdown. The resume icon calls start(), which
 * builds a CountDownTimer from timeRemaining. Its ticks update the seconds text and the mirrored
 * progress bar, and the timer cancels itself once the pause, share, close, back or exercise-row
 * handlers set isPaused or isCanceled. A stopped tick leaves timeRemaining at its last value, so
 * the next start() resumes from there. At zero an optional whistle and spoken cue play,
 * MainActivity1 opens and finishAffinity closes this screen; a bottom ad banner follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase9ActivityEntreno12 extends AppCompatActivity {
    /**
     * Created in onCreate; every spoken cue goes through initQueue and is gated on the "voz"
     * preference, which counts as on when it is absent.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;

    /**
     * Set by the pause, share and exercise-row handlers. The timer only notices it at its next 100
     * ms tick, so a pause takes effect within one tick.
     */
    private boolean isPaused = false;
    /**
     * Same stopping role as isPaused, but set when leaving the screen; start() clears both flags
     * before creating a new timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left in the pre-start countdown, 10000 at first. It is written only on unpaused
     * ticks, so after a stop it holds the last shown value and start() resumes from it instead of
     * restarting at 10 s.
     */
    private long timeRemaining = 10000;
    /**
     * Kept so start() can cancel the previous timer; without that, repeated taps on resume would
     * leave several timers updating the same views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registered as a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Default preferences are read at event time: "voz" for spoken cues and "pito" for the
     * whistle, and both default to true.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every view looked up below lives in this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.activity_clase_weider_dos_musculos);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);
        ((TextView) findViewById(R.id.titulo)).setText(R.string.rutinas12);
        ((TextView) findViewById(R.id.desc)).setText(R.string.dia19);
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

        // Each GIF is read fully from assets into a byte array and handed to the view, which then
        // animates it. A missing or unreadable asset throws IOException, which is swallowed, so
        // that tile stays blank while the rest of the screen still loads.
        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_15.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_5.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_8.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_3.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_7.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_10.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m6_8.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ignored) {
        }

        ((TextView) findViewById(R.id.secs01)).setText("35");
        ((TextView) findViewById(R.id.secs02)).setText("35");
        ((TextView) findViewById(R.id.secs03)).setText("35");
        ((TextView) findViewById(R.id.secs04)).setText("35");

        ((TextView) findViewById(R.id.secs05)).setText("35");
        ((TextView) findViewById(R.id.secs06)).setText("35");
        ((TextView) findViewById(R.id.secs07)).setText("35");
        ((TextView) findViewById(R.id.secs08)).setText("35");


        // Whole exercise rows act as tap targets that open the detail screen.
        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);

        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);

        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);

        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);

        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);

        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);

        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);

        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // Resolved once here and captured as finals by the row listeners. Each title uses the same
        // resource as the matching text01–text08 label, so the detail screen shows the same name
        // as the row.
        final String titu01 = this.getString(R.string.barra_m7_1);
        final String des01 = this.getString(R.string.Desc_barra_m7_1);

        final String titu02 = this.getString(R.string.barra_m7_15);
        final String des02 = this.getString(R.string.Desc_barra_m7_15);

        final String titu03 = this.getString(R.string.barra_m7_5);
        final String des03= this.getString(R.string.Desc_barra_m7_5);

        final String titu04 = this.getString(R.string.barra_m7_8);
        final String des04 = this.getString(R.string.Desc_barra_m7_8);

        final String titu05 = this.getString(R.string.barra_m6_3);
        final String des05 = this.getString(R.string.Desc_barra_m6_3);

        final String titu06 = this.getString(R.string.barra_m6_7);
        final String des06 = this.getString(R.string.Desc_barra_m6_7);

        final String titu07 = this.getString(R.string.barra_m6_10);
        final String des07 = this.getString(R.string.Desc_barra_m6_10);

        final String titu08 = this.getString(R.string.barra_m6_8);
        final String des08 = this.getString(R.string.Desc_barra_m6_8);

        // Each row handler sets both flags so a running countdown cancels itself on its next tick.
        // It then opens DetailActivityClases with the title, description, asset GIF file name and
        // a video id under the keys "titulo", "desc", "gif" and "video".
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               isPaused = true;
               isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
                intent.putExtra("gif", "barra_m7_1.gif");
                intent.putExtra("video", "mpffm4_mJKE");
                startActivity(intent);
            }
        });
        // Same pattern as the first row; only the strings, GIF asset and video id differ.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
                intent.putExtra("gif", "barra_m7_15.gif");
                intent.putExtra("video", "E_l9EiQOvlU");
                startActivity(intent);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
                intent.putExtra("gif", "barra_m7_5.gif");
                intent.putExtra("video", "uzgmDpCYrDU");
                startActivity(intent);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
                intent.putExtra("gif", "barra_m7_8.gif");
                intent.putExtra("video", "I4uDAyk25nw");
                startActivity(intent);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
                intent.putExtra("gif", "barra_m6_3.gif");
                intent.putExtra("video", "oqsJHWUQLtI");
                startActivity(intent);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
                intent.putExtra("gif", "barra_m6_7.gif");
                intent.putExtra("video", "6ziWZDfg4no");
                startActivity(intent);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
                intent.putExtra("gif", "barra_m6_10.gif");
                intent.putExtra("video", "2UcTzFrPGJ0");
                startActivity(intent);
            }
        });
        // Last row; as with the others, the countdown is stopped without resetting timeRemaining.
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase9ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
                intent.putExtra("gif", "barra_m6_8.gif");
                intent.putExtra("video", "w8tq3-9aLWc");
                startActivity(intent);
            }
        });

        // The banner must be found before setUpBottomBanner loads an ad into it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // onTick sets progress to millisUntilFinished / 100, so 10000 ms gives 100 and 4300 ms
        // gives 43. The bar drains as time runs out, and this rotation draws it mirrored.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // Shows the start prompt until the first running tick clears it.
        textView2.setText(R.string.start);

        // Created before any handler that calls initQueue can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ImageView imageCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Close sets isCanceled so a running countdown cancels itself on its next tick, then
        // leaves for the ClaseB_9Activity list.
        imageCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_9Activity.class));
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Share only pauses. After returning, the countdown stays stopped until the resume icon is
        // tapped; the shared text is the app's store listing address.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String msg = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView imageMenu = (ImageView) findViewById(R.id.buttonMenu);
        // The DialogMenu constructor builds and shows the dialog itself, so the instance is not
        // kept.
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMenu dialog = new DialogMenu(Clase9ActivityEntreno12.this);
            }
        });

        ImageView imageEditar = (ImageView) findViewById(R.id.buttonEditar);
        // Opens settings without pausing. Because the preferences are read at each cue, a change
        // to "voz" or "pito" applies from the next cue on.
        imageEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);
            }
        });

        // Assigned after the listeners are attached but before any of them can run, since they
        // read sharedPref only when clicked.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        ImageView buttonReanudar = (ImageView) findViewById(R.id.continuar);
        // First start and resume use the same path: start() continues from whatever timeRemaining
        // holds.
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Queues the pause cue and then sets the flag; the timer stops itself on its next tick,
        // and the value shown stays frozen.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }
                isPaused = true;
            }
        });

        // Hands the launching intent to onNewIntent, so that method also handles the first intent.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags, replaces any existing timer with a fresh one built from timeRemaining
     * that ticks every 100 ms, then announces start2 when voice is enabled. The announcement is
     * queued after the timer starts.
     */
    private void start(){
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are checked on every tick because the handlers only set them and the
                // timer cancels itself from here. A stopped tick does not update timeRemaining:
                // paused at 6250 ms, the screen shows 6 and the next start() counts down from
                // 6250.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9950 ms shows 9 and the final second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays when "pito" is unset or true.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the first exercise's name, the same string used for text01, as the
                    // cue for what comes next.
                    String msg = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(msg);
                }
                // Resets the bar, since the last tick can leave it above zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase9ActivityEntreno12.this, MainActivity1.class);
                Clase9ActivityEntreno12.this.startActivity(intent);
                // overridePendingTransition(0, 0) removes the switch animation. finishAffinity
                // then finishes this activity and the ones below it with the same affinity, so
                // going back from MainActivity1 does not return here.
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        // Queued after the timer starts, so speech and countdown begin together.
        if (sharedPref.getBoolean("voz", true)) {
            String msg = getResources().getString(R.string.start2);
            ttsManager.initQueue(msg);
        }
    }

    /**
     * Back behaves like the close icon: it cancels the countdown, finishes this screen and opens
     * ClaseB_9Activity.
     */
    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_9Activity.class));
    }

    /**
     * Builds an ad request that names DEVICE_ID as a test device, loads it into the banner, then
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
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
        // The banner is resumed, paused and destroyed together with the activity; each call is
        // skipped if the field is null.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
    /**
     * Inner, non-static class, so its click handlers can call the enclosing activity's
     * startActivity directly.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            // These ids belong to the dialog layout, so they are looked up on the dialog rather
            // than the activity.
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // ACTION_VIEW with a web URL opens the app's paid version listing in whichever app
            // handles that address.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            // Same approach, pointing at the developer's list of apps.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            // Shown last so every listener is attached first; tapping outside dismisses it because
            // it is cancelable.
            dialog.show();
        }
    }
}
