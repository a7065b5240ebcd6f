/*
 * Shows one barbell routine day: eight exercise rows, each with a name, a looping GIF read from
 * the app's assets and a fixed "35" duration label, plus a 10-second countdown that leads into the
 * workout screen. Tapping a row stops the countdown and opens DetailActivityClases with that row's
 * title, description, GIF asset name and video id. The countdown is built by start() from
 * timeRemaining. Each tick stores the time left and cancels the timer once the shared isPaused or
 * isCanceled flag is set, so pressing continue later resumes from the stored value. When time runs
 * out it may whistle and speak (controlled by the "voz" and "pito" preferences, both on by
 * default), then starts MainActivity1 and finishes this task's stack.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The click handlers and the timer callbacks all run on the UI thread and talk to each other only
 * through isPaused, isCanceled and timeRemaining. Handlers set the flags, and the timer reads them
 * on its next tick.
 */
public class Clase13ActivityEntreno9 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so requests from that device are marked as
     * test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and every exercise row. start() clears it, and
     * each tick checks it.
     */
    private boolean isPaused = false;
    /**
     * Set by the close button, back and every exercise row. It stops a running timer in the same
     * way as isPaused, and start() also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still to count. It starts at 10000, which is 10 seconds, and every tick
     * overwrites it. A new start() therefore continues from the last tick rather than from 10
     * seconds, and nothing here resets it after the countdown finishes.
     */
    private long timeRemaining = 10000;
    /**
     * Only one timer is kept. start() cancels any previous instance before replacing it.
     */
    private CountDownTimer countDownTimer;
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait avoids a rotation recreating the activity, which would bring
        // timeRemaining back to 10000.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is shared, so the code below fills in the image, titles and the eight
        // exercise rows.
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas9);
        TextView desc = (TextView) findViewById(R.id.desc);
        desc.setText(R.string.dia14);
        TextView mus1 = (TextView) findViewById(R.id.musculo_1);
        mus1.setText(R.string.musculo_7);
        TextView mus2 = (TextView) findViewById(R.id.musculo_2);
        mus2.setText(R.string.musculo_6);


        // Row order is four barra_m7 exercises followed by four barra_m6 ones. The label, GIF
        // asset, detail strings and click extras for row N must all use the same exercise, or the
        // row will show one exercise and open another.
        TextView t01 = (TextView) findViewById(R.id.text01);
        t01.setText(R.string.barra_m7_1);
        TextView t02 = (TextView) findViewById(R.id.text02);
        t02.setText(R.string.barra_m7_15);
        TextView t03 = (TextView) findViewById(R.id.text03);
        t03.setText(R.string.barra_m7_5);
        TextView t04 = (TextView) findViewById(R.id.text04);
        t04.setText(R.string.barra_m7_8);
        TextView t05 = (TextView) findViewById(R.id.text05);
        t05.setText(R.string.barra_m6_3);
        TextView t06 = (TextView) findViewById(R.id.text06);
        t06.setText(R.string.barra_m6_7);
        TextView t07 = (TextView) findViewById(R.id.text07);
        t07.setText(R.string.barra_m6_10);
        TextView t08 = (TextView) findViewById(R.id.text08);
        t08.setText(R.string.barra_m6_8);


        GifImageView gif01 = (GifImageView) findViewById(R.id.gif01);
        // If an asset can't be read, the IOException is dropped. That view stays without an
        // animation and the remaining GIFs still load.
        try {
            gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif02 = (GifImageView) findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_15.gif")));
            gif02.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif03 = (GifImageView) findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_5.gif")));
            gif03.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif04 = (GifImageView) findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m7_8.gif")));
            gif04.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif05 = (GifImageView) findViewById(R.id.gif05);
        try {
            gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_3.gif")));
            gif05.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif06 = (GifImageView) findViewById(R.id.gif06);
        try {
            gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_7.gif")));
            gif06.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif07 = (GifImageView) findViewById(R.id.gif07);
        try {
            gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_10.gif")));
            gif07.startAnimation();
        } catch (IOException e) {
        }
        GifImageView gif08 = (GifImageView) findViewById(R.id.gif08);
        try {
            gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m6_8.gif")));
            gif08.startAnimation();
        } catch (IOException e) {
        }

        // These labels are display text only. The countdown is driven by timeRemaining, not by
        // these values.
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


        LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

        // The strings are resolved once and captured as finals by the row listeners below, so each
        // tap sends text in the current locale without looking it up again.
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


        // Setting both flags makes a running countdown cancel itself on its next tick. When the
        // user comes back, onCreate is not rerun, so the countdown stays stopped until continue is
        // pressed. timeRemaining still holds the last tick's value.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // DetailActivityClases gets four extras: "titulo" and "desc" as display text,
                // "gif" as an asset file name and "video" as an id string passed on as is.
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu01);
                iv.putExtra("desc", des01);
                iv.putExtra("gif","barra_m7_1.gif");
                iv.putExtra("video","mpffm4_mJKE");
                startActivity(iv);
            }
        });

        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu02);
                iv.putExtra("desc", des02);
                iv.putExtra("gif","barra_m7_15.gif");
                iv.putExtra("video","E_l9EiQOvlU");
                startActivity(iv);
            }
        });

        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu03);
                iv.putExtra("desc", des03);
                iv.putExtra("gif","barra_m7_5.gif");
                iv.putExtra("video","uzgmDpCYrDU");
                startActivity(iv);
            }
        });

        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu04);
                iv.putExtra("desc", des04);
                iv.putExtra("gif","barra_m7_8.gif");
                iv.putExtra("video","I4uDAyk25nw");
                startActivity(iv);
            }
        });

        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu05);
                iv.putExtra("desc", des05);
                iv.putExtra("gif","barra_m6_3.gif");
                iv.putExtra("video","oqsJHWUQLtI");
                startActivity(iv);
            }
        });

        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu06);
                iv.putExtra("desc", des06);
                iv.putExtra("gif","barra_m6_7.gif");
                iv.putExtra("video","6ziWZDfg4no");
                startActivity(iv);
            }
        });

        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu07);
                iv.putExtra("desc", des07);
                iv.putExtra("gif","barra_m6_10.gif");
                iv.putExtra("video","2UcTzFrPGJ0");
                startActivity(iv);
            }
        });

        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent iv = new Intent(Clase13ActivityEntreno9.this,DetailActivityClases.class);
                iv.putExtra("titulo", titu08);
                iv.putExtra("desc", des08);
                iv.putExtra("gif","barra_m6_8.gif");
                iv.putExtra("video","w8tq3-9aLWc");
                startActivity(iv);
            }
        });




        // The banner must be assigned before setUpBottomBanner, which calls loadAd on it, and
        // before the lifecycle overrides below use it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Inicializar el progressbar y los textview con el contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes it shrink toward the other end as the tick handler
        // lowers the progress.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // The second timer label shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);


        // Crear e inicializar el objeto TTS
        ttsManager = new TTSManager();
        // Created once per activity instance. The pause button and both speech points in start()
        // queue text through this same manager.
        ttsManager.init(this);

        //BOTÓN CERRAR
        ImageView butoncerrar = (ImageView) findViewById(R.id.buttonClose);
        // Setting isCanceled stops any running timer on its next tick. The activity then finishes
        // and opens the routine list screen.
        butoncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        //BOTÓN SHARE COMPARTIR
        ImageView butoncompartir = (ImageView) findViewById(R.id.buttonShare);
        // Only isPaused is set, so the countdown stops while the share chooser is open and resumes
        // only through the continue button.
        butoncompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //BOTÓN MENU
        ImageView buttonMenu = (ImageView) findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogMenu builds and shows the dialog. No reference is kept, so
                // the dialog handles its own dismissal.
                new DialogMenu(Clase13ActivityEntreno9.this);
            }
        });

        //BOTÓN EDITAR
        ImageView butonEditar = (ImageView) findViewById(R.id.buttonEditar);
        butonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the exercise rows, this handler leaves isPaused and isCanceled unchanged.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        //PARA GUARDAR LOS AJUSTES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //BOTON CONTINUAR
        ImageView buttoncontinuar = (ImageView) findViewById(R.id.continuar);

        // This serves as both start and resume. start() rebuilds the timer from timeRemaining, so
        // repeated presses restart from the current remaining time instead of from 10 seconds.
        buttoncontinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        //BOTON PAUSA
        ImageView buttonpausar = (ImageView) findViewById(R.id.pausa);

        buttonpausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spoken cue depends on "voz", which defaults to true when the key is absent.
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
                // The running timer notices this flag on its next tick, one 100 ms interval later
                // at most. timeRemaining keeps that tick's value for the next start().
                isPaused = true;
            }
        });

        onNewIntent(getIntent());
    }

    /**
     * Clears both stop flags and starts a fresh timer for timeRemaining milliseconds, ticking
     * every 100 ms. For example, after a pause at 6400 ms the new timer counts down from 6400, so
     * its first update shows about 6 seconds and a progress of about 64.
     */
    private void start() {
        // Iniciar el contador, tener en cuenta que el tiempo que se pone es un long y son
        // milisegundos, por lo tanto diez segundos serían 10000
        isPaused = false;
        isCanceled = false;
        long mmss = timeRemaining;
        // If an older timer is still active, for example after two quick presses of continue, it
        // is cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(mmss, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are only checked here, so a stop request takes effect at the next
                // tick. Cancelling from inside the tick also means the display and timeRemaining
                // are not updated for that tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // El timer recorre el tiempo indicado y
                    // lanza el evento onTick cada 100 milisegundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Progress is remaining time in tenths of a second. A full 10000 ms run goes
                    // from 100 down toward 0; at 7350 ms the label reads 7 (integer division) and
                    // the bar reads 73.
                    int i = (int)(millisUntilFinished/100);
                    progressBar.setProgress(i);
                    // Storing the remaining time on every tick is what lets start() resume after a
                    // pause instead of starting over.
                    timeRemaining = millisUntilFinished;

                }
            }
            @Override
            public void onFinish() {
                // The whistle depends on "pito", which also defaults to true when unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    // The first row's exercise name is spoken as the countdown ends.
                    String textToSpeak = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(textToSpeak);
                }
                // Reiniciamos la barra de progreso
                progressBar.setProgress(0);
                Intent mI = new Intent(Clase13ActivityEntreno9.this, MainActivity1.class);
                startActivity(mI);
                // Passing 0 for both animations switches to MainActivity1 with no transition
                // effect.
                overridePendingTransition(0, 0);
                // This finishes this activity and the activities below it in the task that share
                // its affinity, so back from MainActivity1 does not return to this countdown.
                finishAffinity();
            }
        }.start();
        // Comprobar la configuración si está activado el texto a voz
        if(sharedPref.getBoolean("voz", true)){
            String textToSpeak = getResources().getString(R.string.start2);
            ttsManager.initQueue(textToSpeak);

        }

    }

    /**
     * The class is non-static so its button handlers can call the enclosing activity's
     * startActivity. All setup and the show() call happen in the constructor.
     */
    public class DialogMenu {
        DialogMenu(Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside the dialog closes it. The transparent window background lets
            // the dialog layout's own shape show.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            ImageView butoncerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = (Button) dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            butoncerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens a store page through ACTION_VIEW. The dialog is not dismissed, so it is still
            // showing when the user returns.
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            // Same as the button above: a store listing opens through ACTION_VIEW and the dialog
            // stays open.
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // Mirrors the close button: stops any running timer on its next tick, finishes and returns
        // to the routine list.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, ClaseB_13Activity.class));
    }

    /**
     * Loads the bottom banner with a request flagged for the test device. The listener's callbacks
     * are empty, so load and close events have no effect in this screen.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();// Adding Test Device for disabling live Ads
        mBottomBanner.loadAd(adRequest);

        // Add AdListener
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
        super.onResume();
        // The null check covers a banner that was never assigned. The AdView's own resume is
        // forwarded along with the activity's.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner's pause is tied to the activity's pause. The countdown is not paused here
        // because it depends only on the flags.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AdView is destroyed together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
