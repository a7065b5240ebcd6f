/*
 * Runs a workout set's intro screen from data a subclass passes to its constructor. onCreate fills
 * the header and, through DialogInfo.mostrarLista, the exercise rows, and makes each row open
 * DetailActivityClases. Play calls start, which counts down from timeRemaining. Pause, a row tap,
 * close and back set isPaused or isCanceled, and the next tick then cancels the count while
 * timeRemaining keeps its value, so a later play resumes from there. When the count ends it
 * whistles and speaks as the preferences allow, opens primero and ends the task's activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;


/**
 * A set's level or intro screen, as the sets' level screens do it: the class hands over only its
 * data. It lists the set's exercises (a tap opens one's detail); play runs a 10 second countdown
 * with voice and whistle, then opens the first step. Close and back return to where the set was
 * chosen.
 */
public abstract class ClaseActivity extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so requests from that device
     * get test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Row view ids in order, and row i shows exercise i. A set may list at most nine exercises; a
     * tenth would make onCreate throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] FILAS = {R.id.layoutEjer01, R.id.layoutEjer02, R.id.layoutEjer03,
            R.id.layoutEjer04, R.id.layoutEjer05, R.id.layoutEjer06, R.id.layoutEjer07, R.id.layoutEjer08,
            R.id.layoutEjer09};

    /**
     * Layout set in onCreate. It must contain every view id looked up there (image, titulo, desc,
     * the rows, timers, buttons and banner), since none is null-checked.
     */
    private final int layout;
    private final int imagen;
    private final int titulo;
    private final int descripcion;
    private final int[] musculos;
    /**
     * nombres, descripciones, gifs and videos are parallel arrays: index i of each belongs to row
     * i. nombres.length sets the row count, so the other arrays need at least that many entries.
     */
    private final int[] nombres;
    private final int[] descripciones;
    private final String[] gifs;
    private final String[] videos;
    /**
     * One string that mostrarLista writes into every row's seconds field, the same for all
     * exercises.
     */
    private final String segundos;
    private final Class<?> primero;
    private final Class<?> volver;

    private TextView textView;
    private TextView textView2;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Only onTick reads these two flags, and either one makes the next tick cancel the count.
     * start clears both before it counts again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the intro count, 10 s at first. onTick stores each tick's value, so
     * start resumes from where the count stopped rather than from 10 s.
     */
    private long timeRemaining = 10000L;
    /**
     * Kept so start can cancel a running count before it creates another; without this, two counts
     * would tick at the same time.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    /**
     * @param musculos the muscle groups shown in musculo_1, musculo_2 (none where the layout has none)
     * @param primero  the set's first step, MainActivity1
     * @param volver   where close and back return
     */
    protected ClaseActivity(int layout, int imagen, int titulo, int descripcion, int[] musculos, int[] nombres,
                            int[] descripciones, String[] gifs, String[] videos, String segundos,
                            Class<?> primero, Class<?> volver) {
        this.layout = layout;
        this.imagen = imagen;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.musculos = musculos;
        this.nombres = nombres;
        this.descripciones = descripciones;
        this.gifs = gifs;
        this.videos = videos;
        this.segundos = segundos;
        this.primero = primero;
        this.volver = volver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(layout);

        ((ImageView) findViewById(R.id.image)).setImageResource(imagen);
        ((TextView) findViewById(R.id.titulo)).setText(titulo);
        ((TextView) findViewById(R.id.desc)).setText(descripcion);
        // Uses the same filler as the info dialogs, pointed at this screen's own views. musculos
        // must be empty or hold at least two entries, because a non-empty array has index 1 read.
        DialogInfo.mostrarLista(this, getWindow().getDecorView(), musculos, nombres, gifs, segundos);

        for (int i = 0; i < nombres.length; i++) {
            // A final copy of the loop index, so each anonymous listener keeps its own row number.
            final int ejercicio = i;
            findViewById(FILAS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are set, so the count stops at its next tick and can't run out
                    // and jump to the first step while the detail screen is open. Play later
                    // resumes from timeRemaining.
                    isPaused = true;
                    isCanceled = true;

                    Intent intent = new Intent(ClaseActivity.this, DetailActivityClases.class);
                    intent.putExtra("titulo", getString(nombres[ejercicio]));
                    intent.putExtra("desc", getString(descripciones[ejercicio]));
                    intent.putExtra("gif", gifs[ejercicio]);
                    intent.putExtra("video", videos[ejercicio]);
                    startActivity(intent);
                }
            });
        }

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar empties in the opposite direction as the progress falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Shows R.string.start until the first tick of a count clears this line.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        // Created before any listener can fire, because play, pause and the end of the count all
        // call initQueue on it.
        ttsManager.init(this);

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the count so it can't open primero after the user leaves; this screen
                // then finishes and volver starts.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), volver));
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets only isPaused, so after sharing, play continues from timeRemaining.
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView menu = (ImageView) findViewById(R.id.buttonMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // DialogMenu builds and shows itself when constructed, so the instance isn't kept.
                new DialogMenu(ClaseActivity.this);
            }
        });

        ImageView buttonEditar = findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        // Default shared preferences. "voz" (spoken cues) and "pito" (whistle) are read at each
        // use with a default of true, so a changed setting applies from the next cue.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView ibtnStart = findViewById(R.id.continuar);
        ibtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        ImageView ibtnPause = findViewById(R.id.pausa);
        ibtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks R.string.sn_pause when voz is on, then sets isPaused; the count stops at
                // its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.sn_pause));
                }
                isPaused = true;
            }
        });
    }

    /**
     * Starts the intro count, or resumes it from timeRemaining. Both stop flags are cleared first;
     * otherwise the new count's first tick would cancel it at once.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms. Each tick shows the whole seconds left and the progress in tenths of
        // a second: at 4500 ms the timer reads 4 and the bar 45, and at 10000 ms it reads 10 and
        // 100.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancels from inside the tick. timeRemaining keeps the last value shown, and
                    // start resumes from that value.
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    textView2.setText("");
                    progressBar.setProgress((int) (millisUntilFinished / 100));
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(ClaseActivity.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the name of the first exercise, the one primero shows.
                    ttsManager.initQueue(getResources().getString(nombres[0]));
                }
                progressBar.setProgress(0);
                startActivity(new Intent(ClaseActivity.this, primero));
                // No transition animation for the jump to the first step.
                overridePendingTransition(0, 0);
                // finishAffinity ends this activity and the ones below it in the task, so back
                // from the workout can't return to this intro.
                finishAffinity();
            }
        };
        countDownTimer.start();

        if (sharedPref.getBoolean("voz", true)) {
            // The start cue is queued after the count has begun.
            ttsManager.initQueue(getResources().getString(R.string.start2));
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back with the same steps as close: cancel the count, finish, then
        // start volver.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, volver));
    }

    /**
     * Loads the bottom banner with the test-device request; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * Forwards the activity's resume to the AdView.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner's ad activity together with the activity.
     */
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the AdView when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Menu dialog that shows itself when built. Its buttons open the paid version and the
     * developer's other apps in the Play Store with ACTION_VIEW, and close dismisses it.
     */
    private class DialogMenu {
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back also dismisses the dialog.
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own shape shows instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });

            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }
}
