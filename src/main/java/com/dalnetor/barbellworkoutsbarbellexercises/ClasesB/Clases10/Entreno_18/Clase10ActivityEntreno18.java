/*
 * Shows a single routine screen with eight exercise rows and a short countdown before the workout.
 * onCreate fills each row with a title, a looping GIF read from assets and a 35-second label,
 * makes each row open a detail screen, and connects the play and pause buttons to start() and to
 * the shared isPaused and isCanceled flags. start() counts down from timeRemaining in 100 ms
 * ticks. On each tick it either stops the timer because a flag is set or saves the time left, so a
 * later start() picks up from that point. When the countdown ends the screen opens MainActivity1
 * and closes the task's activities, and the bottom banner ad follows the activity's resume, pause
 * and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All state that the click listeners and the countdown callbacks share is held in the fields
 * below, because every callback runs on the same activity instance.
 */
public class Clase10ActivityEntreno18 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device, so that device is served test ads rather
     * than live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    /**
     * Read on each use for the keys "voz" (spoken cues) and "pito" (whistle). Both default to
     * true, so a cue is only silenced once false has been stored under its key.
     */
    private SharedPreferences sharedPref;
    private TextView textView;
    private TextView textView2;
    /**
     * Created and initialised in onCreate. The pause button, start() and the countdown's onFinish
     * all queue speech through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and every exercise row. It is cleared only in
     * start(), so once set the countdown stays stopped until the play button is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, the back key and every exercise row. The next tick treats it
     * exactly like isPaused.
     */
    private boolean isCanceled = false;
    /**
     * The countdown length in milliseconds: 10000 ms (10 s) on a new instance. It is overwritten
     * on every tick and never restored to 10000 inside this class, so a paused run resumes from
     * the last saved tick.
     */
    private long timeRemaining = 10000;
    /**
     * Kept in a field so start() can cancel the previous timer before creating a new one.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    /**
     * An inner (non-static) class so that its button handlers can call the enclosing activity's
     * startActivity. The constructor builds and shows the dialog, and the object keeps no
     * reference to it afterwards.
     */
    public class DialogMenu {
        DialogMenu(Context contexto){
            final Dialog dialog = new Dialog(contexto);
            // Android requires window features to be requested before setContentView, so this call
            // has to come before the layout is set below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape and margins show, with
            // no default dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button btnApps = (Button) dialog.findViewById(R.id.buttonOtherApps);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Both store buttons send an ACTION_VIEW intent with a web link, so the system chooses
            // which installed app opens it.
            btnPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ig = new Intent(Intent.ACTION_VIEW);
                    ig.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(ig);
                }
            });

            btnApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ig = new Intent(Intent.ACTION_VIEW);
                    ig.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(ig);
                }
            });

            //inicia
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait prevents rotation from recreating the activity, which would reset
        // timeRemaining and the flags.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView)findViewById(R.id.titulo)).setText(R.string.rutinas18);
        ((TextView)findViewById(R.id.desc)).setText(R.string.dia29);
        ((TextView)findViewById(R.id.musculo_1)).setText(R.string.musculo_12);
        ((TextView)findViewById(R.id.musculo_2)).setText(R.string.musculo_5);
        ((TextView)findViewById(R.id.text01)).setText(R.string.barra_m3_1);
        ((TextView)findViewById(R.id.text02)).setText(R.string.barra_m3_15);
        ((TextView)findViewById(R.id.text03)).setText(R.string.barra_m3_5);
        ((TextView)findViewById(R.id.text04)).setText(R.string.barra_m3_8);
        ((TextView)findViewById(R.id.text05)).setText(R.string.barra_m3_18);
        ((TextView)findViewById(R.id.text06)).setText(R.string.barra_m3_18);
        ((TextView)findViewById(R.id.text07)).setText(R.string.barra_m3_19);
        ((TextView)findViewById(R.id.text08)).setText(R.string.barra_m3_12);

        //***informacion GIF

        GifImageView gif01 = findViewById(R.id.gif01);
        // Every GIF block follows this pattern: the whole asset is read into memory with IOUtils,
        // passed to the view and animated. If an IOException occurs, that view is left without an
        // animation and onCreate continues with the next row.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif02 = findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif03 = findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif04 = findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif05 = findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_18.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif06 = findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_18.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif07 = findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_19.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ex) {};

        GifImageView gif08 = findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_12.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ex) {};

        //***informacion duracion
        ((TextView)findViewById(R.id.secs01)).setText("35");
        ((TextView)findViewById(R.id.secs02)).setText("35");
        ((TextView)findViewById(R.id.secs03)).setText("35");
        ((TextView)findViewById(R.id.secs04)).setText("35");
        ((TextView)findViewById(R.id.secs05)).setText("35");
        ((TextView)findViewById(R.id.secs06)).setText("35");
        ((TextView)findViewById(R.id.secs07)).setText("35");
        ((TextView)findViewById(R.id.secs08)).setText("35");

        //***layout
        LinearLayout Layout01 = findViewById(R.id.layoutEjer01);
        LinearLayout Layout02 = findViewById(R.id.layoutEjer02);
        LinearLayout Layout03 = findViewById(R.id.layoutEjer03);
        LinearLayout Layout04 = findViewById(R.id.layoutEjer04);
        LinearLayout Layout05 = findViewById(R.id.layoutEjer05);
        LinearLayout Layout06 = findViewById(R.id.layoutEjer06);
        LinearLayout Layout07 = findViewById(R.id.layoutEjer07);
        LinearLayout Layout08 = findViewById(R.id.layoutEjer08);

        // The titles and descriptions are looked up once here and declared final so the anonymous
        // row listeners below can capture them.
        final String titu01 = getString(R.string.barra_m3_1);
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

        // Each row listener sets both flags so that a running countdown stops on its next tick. It
        // then opens DetailActivityClases with the extras "titulo", "desc", "gif" (asset name) and
        // "video" (an identifier). Coming back does not restart the countdown; the play button
        // resumes it from timeRemaining.
        Layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu01));
                intent.putExtra("desc", (des01));
                intent.putExtra("gif", "barra_m3_1.gif");
                intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

        Layout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu02));
                intent.putExtra("desc", (des02));
                intent.putExtra("gif", "barra_m3_15.gif");
                intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

        Layout03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu03));
                intent.putExtra("desc", (des03));
                intent.putExtra("gif", "barra_m3_5.gif");
                intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });

        Layout04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu04));
                intent.putExtra("desc", (des04));
                intent.putExtra("gif", "barra_m3_8.gif");
                intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

        Layout05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu05));
                intent.putExtra("desc", (des05));
                intent.putExtra("gif", "barra_m3_18.gif");
                intent.putExtra("video", "OG1K_3Lls78");
                startActivity(intent);
            }
        });

        Layout06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu06));
                intent.putExtra("desc", (des06));
                intent.putExtra("gif", "barra_m3_18.gif");
                intent.putExtra("video", "OG1K_3Lls78");
                startActivity(intent);
            }
        });

        Layout07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu07));
                intent.putExtra("desc", (des07));
                intent.putExtra("gif", "barra_m3_19.gif");
                intent.putExtra("video", "y5LfrMt0UP0");
                startActivity(intent);
            }
        });

        // The last row follows the same pattern as the first, with its own title, description,
        // asset and identifier.
        Layout08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent intent = new Intent(Clase10ActivityEntreno18.this, DetailActivityClases.class);
                intent.putExtra("titulo", (titu08));
                intent.putExtra("desc", (des08));
                intent.putExtra("gif", "barra_m3_12.gif");
                intent.putExtra("video", "mIqi3sd2oDY");
                startActivity(intent);
            }
        });

        //ESTE CODIGO ES PARA ADAPTAR EL TEMPORIZADOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called only after mBottomBanner has been assigned on the line above, because
        // setUpBottomBanner dereferences the field.
        setUpBottomBanner();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite end to its
        // default direction.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // timer2 shows the start label until the first tick clears it.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag makes the countdown cancel itself on its next tick, so it does
                // not keep running and launch MainActivity1 after this screen is gone.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_10Activity.class);
                startActivity(intent);
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either flag is enough to stop the countdown. timeRemaining is kept, so the play
                // button continues from where sharing interrupted.
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ((ImageView) findViewById(R.id.buttonMenu)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Constructing a DialogMenu is enough to display the dialog, because the
                // constructor calls show().
                DialogMenu alerta = new DialogMenu(Clase10ActivityEntreno18.this);
            }
        });

        ((ImageView)findViewById(R.id.buttonEditar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings are not cached here. Every "voz" or "pito" check calls sharedPref
                // again, so a changed setting applies at the next cue without restarting the
                // screen.
                Intent show_settings = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(show_settings);
            }
        });

        // Assigning this after the listeners are attached is fine, because clicks are only
        // delivered after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap goes through start(), which cancels any existing timer first,
                        // so repeated taps never leave two countdowns running.
                        start();
                    }
                });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pause cue is spoken first and the flag is set after it. The timer
                        // itself stops on its next tick, up to 100 ms later.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeech = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(textToSpeech);
                        }
                        isPaused = true;
                    }
                });

        // Hands the launching intent to the inherited onNewIntent.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags before the new timer exists. If the flags were still set, the new timer
     * would cancel itself on its first tick.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        // On the first run this is 10000. After a pause it is the last saved tick, for example
        // 6300, so the new timer runs for about 6.3 s.
        long milisInFut = timeRemaining;
        // Cancelling the old timer keeps two timers from writing timeRemaining and the views at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A 100 ms interval matches the progress scale below, where one progress unit equals one
        // tick.
        countDownTimer = new CountDownTimer(milisInFut, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Every pause or cancel path in this screen only sets these flags. Apart from a
                // new start, this check is the single place where a running countdown stops, so
                // new stop paths must set one of them.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 6345 ms is shown as "6", and anything under
                    // 1000 ms is shown as "0".
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");
                    // 10000 ms gives progress 100 and 6345 ms gives 63, so the bar drops by one
                    // unit per tick.
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    // Saving the value on every tick means a resumed run repeats at most one tick,
                    // about 100 ms, of time already counted.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays unless "pito" has been stored as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // The announcement at the end of the countdown is the first row's exercise
                    // title.
                    String textToSpeech = getResources().getString(R.string.barra_m3_1);
                    ttsManager.initQueue(textToSpeech);
                }
                // The last tick can leave a small non-zero value, so the bar is cleared explicitly
                // when the countdown ends.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase10ActivityEntreno18.this, MainActivity1.class);
                startActivity(intent);
                // Passing zero for both animations removes the transition. This call must come
                // straight after startActivity to affect that transition.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so pressing back in MainActivity1 does not return to this
                // countdown.
                finishAffinity();;
            }
        }.start();
        // The start cue is queued after the timer has been started, so the speech and the
        // countdown begin together.
        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeech = getResources().getString(R.string.start2);
            ttsManager.initQueue(textToSpeech);
        }
    }

    @Override
    public void onBackPressed() {
        isCanceled = true;
        finish();
        Intent intent = new Intent(this, ClaseB_10Activity.class);
        startActivity(intent);
    }

    //ESTE METODO ES PARA AGREGAR BANNER INFERIOR
    private void setUpBottomBanner() {
        // The test device is registered on the request before build(), and the banner then loads
        // using that request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void onResume() {
        // The banner is resumed and paused together with the activity so it does not keep
        // refreshing while the screen is hidden. The null checks cover a layout without the banner
        // view, where findViewById would return null.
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
        // Destroying the banner here releases its resources together with the activity.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
