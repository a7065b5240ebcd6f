/*
 * Shows a workout screen of eight exercise rows, each with a title, a GIF animation loaded from
 * assets and a fixed value, plus a 10-second countdown that leads to MainActivity1. Tapping a row
 * stops the countdown and opens a detail screen for that exercise. start() builds a new timer from
 * timeRemaining, and the isPaused and isCanceled flags, set by the click handlers, make the timer
 * cancel itself on its next tick. timeRemaining keeps the last ticked value, so the continue
 * button resumes from where the countdown stopped. On finish it may whistle and speak according to
 * the "pito" and "voz" preferences, then opens MainActivity1 and closes this activity's affinity
 * group. A bottom banner ad follows the activity lifecycle, and a menu dialog opens store pages.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

/**
 * Clase que imprime la información en la interfaz gráfica.
 */
public class Clase6ActivityNivel_2 extends AppCompatActivity {

    /**
     * Banner ad view found in onCreate; onResume, onPause and onDestroy forward to it and skip
     * that step when it is null.
     */
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so requests from the device with this
     * identifier are served as test ads by the Mobile Ads library.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Default shared preferences, read on every use. The "voz" and "pito" flags both default to
     * true when unset, so speech and the whistle stay on until a stored value turns them off.
     */
    private SharedPreferences sharedPref;

    /**
     * Text-to-speech helper; init runs in onCreate before any initQueue call, which is safe
     * because speech is only queued from click handlers and timer callbacks.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    /**
     * textView shows whole seconds left during the countdown; textView2 shows the start prompt
     * until the first unpaused tick clears it.
     */
    private TextView textView;
    private TextView textView2;

    /**
     * Set by the pause, share and row handlers. onTick checks it together with isCanceled and
     * cancels the timer instead of updating the display; start() clears both.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for a detail screen, closing, or pressing back, so a countdown still
     * ticking stops at its next tick.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left: 10,000 (10 s) at first, then overwritten on every unpaused tick. Calling
     * start() again after a pause therefore resumes from the last tick, not from 10 s, and can
     * lose up to one 100 ms interval.
     */
    private long timeRemaining = 10000;
    /**
     * The countdown now running or last run; kept so start() can cancel it before creating a new
     * one.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Desabilita rotar la pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_superset);
        //DATOS
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_06);
        ((TextView)findViewById(R.id.titulo)).setText(R.string.TipoRutina2);
        ((TextView)findViewById(R.id.desc)).setText(R.string.Desc_TipoRutina2);
        ((TextView)findViewById(R.id.text01)).setText(R.string.barra_m9_2);
        ((TextView)findViewById(R.id.text02)).setText(R.string.barra_m9_3);
        ((TextView)findViewById(R.id.text03)).setText(R.string.barra_m9_8);
        ((TextView)findViewById(R.id.text04)).setText(R.string.barra_m9_5);
        ((TextView)findViewById(R.id.text05)).setText(R.string.barra_m9_4);
        ((TextView)findViewById(R.id.text06)).setText(R.string.barra_m9_1);
        ((TextView)findViewById(R.id.text07)).setText(R.string.barra_m9_10);
        ((TextView)findViewById(R.id.text08)).setText(R.string.barra_m9_6);
        //GIFS
        GifImageView gif01 = ((GifImageView)findViewById(R.id.gif01));
        // Each of the eight blocks reads the whole asset into memory with Commons IO and hands the
        // bytes to the view before starting its animation. If the asset cannot be opened or read,
        // that view stays empty and onCreate goes on. Asset names match the text rows above and
        // the "gif" extras below, so all three must change together.
        try {
            gif01.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_2.gif")));
            gif01.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif02 = ((GifImageView)findViewById(R.id.gif02));
        try {
            gif02.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_3.gif")));
            gif02.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif03 = ((GifImageView)findViewById(R.id.gif03));
        try {
            gif03.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_8.gif")));
            gif03.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif04 = ((GifImageView)findViewById(R.id.gif04));
        try {
            gif04.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_5.gif")));
            gif04.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif05 = ((GifImageView)findViewById(R.id.gif05));
        try {
            gif05.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_4.gif")));
            gif05.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif06 = ((GifImageView)findViewById(R.id.gif06));
        try {
            gif06.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_1.gif")));
            gif06.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif07 = ((GifImageView)findViewById(R.id.gif07));
        try {
            gif07.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_10.gif")));
            gif07.startAnimation();
        } catch (IOException ex) {
        }
        GifImageView gif08 = ((GifImageView)findViewById(R.id.gif08));
        try {
            gif08.setBytes(org.apache.commons.io.IOUtils.toByteArray(getAssets().open("barra_m9_6.gif")));
            gif08.startAnimation();
        } catch (IOException ex) {
        }
        //ASIGNO EL DATO DE LAS SERIES
        ((TextView)findViewById(R.id.secs01)).setText("35");
        ((TextView)findViewById(R.id.secs02)).setText("35");
        ((TextView)findViewById(R.id.secs03)).setText("35");
        ((TextView)findViewById(R.id.secs04)).setText("35");
        ((TextView)findViewById(R.id.secs05)).setText("35");
        ((TextView)findViewById(R.id.secs06)).setText("35");
        ((TextView)findViewById(R.id.secs07)).setText("35");
        ((TextView)findViewById(R.id.secs08)).setText("35");
        //OPCIONES LAYOUT
        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);
        //DATOS
        String titu01 = getString(R.string.barra_m9_2); String des01 = getString(R.string.Desc_barra_m9_2);
        // Read once as effectively final locals, which lets the anonymous row listeners below
        // capture them. The pairing order matches the text and GIF order above.
        String titu02 = getString(R.string.barra_m9_3); String des02 = getString(R.string.Desc_barra_m9_3);
        String titu03 = getString(R.string.barra_m9_8); String des03 = getString(R.string.Desc_barra_m9_8);
        String titu04 = getString(R.string.barra_m9_5); String des04 = getString(R.string.Desc_barra_m9_5);
        String titu05 = getString(R.string.barra_m9_4); String des05 = getString(R.string.Desc_barra_m9_4);
        String titu06 = getString(R.string.barra_m9_1); String des06 = getString(R.string.Desc_barra_m9_1);
        String titu07 = getString(R.string.barra_m9_10); String des07 = getString(R.string.Desc_barra_m9_10);
        String titu08 = getString(R.string.barra_m9_6); String des08 = getString(R.string.Desc_barra_m9_6);
        //ESCUCHADORES DE CLICK
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes a running countdown cancel itself on its next tick
                // instead of continuing behind the detail screen. The user restarts it with the
                // continue button, which resumes from timeRemaining.
                isPaused = true;
                isCanceled = true;
                // The detail screen gets the title, the description, the GIF asset name and a
                // video identifier under the keys "titulo", "desc", "gif" and "video"; the keys
                // must stay the same in every row.
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu01);
                DetailActivityClases.putExtra("desc", des01);
                DetailActivityClases.putExtra("gif", "barra_m9_2.gif");
                DetailActivityClases.putExtra("video", "47O2YtExQQg");
                startActivity(DetailActivityClases);
            }
        });
        // Rows 2 to 8 repeat row 1, each with its own strings, asset name and video identifier.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu02);
                DetailActivityClases.putExtra("desc", des02);
                DetailActivityClases.putExtra("gif", "barra_m9_3.gif");
                DetailActivityClases.putExtra("video", "Hh1lqhK6txM");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu03);
                DetailActivityClases.putExtra("desc", des03);
                DetailActivityClases.putExtra("gif", "barra_m9_8.gif");
                DetailActivityClases.putExtra("video", "ZKWJK4TNk4k");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu04);
                DetailActivityClases.putExtra("desc", des04);
                DetailActivityClases.putExtra("gif", "barra_m9_5.gif");
                DetailActivityClases.putExtra("video", "pSS4m5o-L2o");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu05);
                DetailActivityClases.putExtra("desc", des05);
                DetailActivityClases.putExtra("gif", "barra_m9_4.gif");
                DetailActivityClases.putExtra("video", "qIvyeeHmMRQ");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu06);
                DetailActivityClases.putExtra("desc", des06);
                DetailActivityClases.putExtra("gif", "barra_m9_1.gif");
                DetailActivityClases.putExtra("video", "BcYNMC6P5To");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu07);
                DetailActivityClases.putExtra("desc", des07);
                DetailActivityClases.putExtra("gif", "barra_m9_10.gif");
                DetailActivityClases.putExtra("video", "ochDgxyniyw");
                startActivity(DetailActivityClases);
            }
        });
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent DetailActivityClases = new Intent(Clase6ActivityNivel_2.this, DetailActivityClases.class);
                DetailActivityClases.putExtra("titulo", titu08);
                DetailActivityClases.putExtra("desc", des08);
                DetailActivityClases.putExtra("gif", "barra_m9_6.gif");
                DetailActivityClases.putExtra("video", "r8hVOsK1aas");
                startActivity(DetailActivityClases);
            }
        });
        //ESTABLECE EL BANNER
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, since setUpBottomBanner loads the ad
        // into it right away.
        setUpBottomBanner();
        //VARIABLES PROGRESO
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips it, so it empties from the opposite end as onTick
        // lowers the progress value.
        progressBar.setRotation(180);
        //TEXTVIEW DEL PROGRESO
        textView = findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        // Until the first unpaused tick, textView2 shows the start prompt; onTick then sets it to
        // an empty string.
        textView2.setText(R.string.start);
        //VOZ
        ttsManager = new TTSManager();
        // Must run before any initQueue call from the pause button, start() or onFinish.
        ttsManager.init(Clase6ActivityNivel_2.this);
        //BUTTON CLOSE
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is marked canceled before finishing, so a timer still running
                // stops on its next tick instead of opening MainActivity1 after the user has left.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), RutinasActivity.class));
            }
        });
        //BUTTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isPaused is set, so the countdown stops while the chooser is open, and the
                // continue button resumes it from timeRemaining.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The store page address is shared as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //BUTTON MENU
        ImageView buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //INSTANCIO EL CUADRO DE DIALOGO
                new DialogMenu(Clase6ActivityNivel_2.this);
            }
        });
        //BUTTON EDITAR
        ImageView buttonEditar= findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference flags are read from sharedPref each time they are used, so
                // changes made on the settings screen apply to the next cue.
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        //LAS PREFERENCIAS
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Clase6ActivityNivel_2.this);
        //BUTTON CONTINUAR
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling this while a timer is already running cancels it first, so only one
                // timer ticks and reaches onFinish.
                start();
            }
        });
        //BUTTON PAUSA
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause cue is queued only when "voz" is true or unset, but the flag is set
                // either way, and the timer stops at its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });
        // Passes the launching intent to onNewIntent; this class declares no override, so the
        // inherited implementation handles it.
        onNewIntent(getIntent());
    }

    /**
     * Both flags are cleared first because onTick cancels as soon as either is true, so a flag
     * left set would stop the new timer on its first tick. For example, with 6,450 ms left after a
     * pause, the next tick shows 6 and sets the progress to 64. The start cue is queued after
     * timer.start(), and only when "voz" is true or unset.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(timeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds down to whole seconds: 9,950 ms shows 9, and any
                    // value under 1,000 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // One progress unit per 100 ms, so the bar goes from 100 at the full 10 s
                    // toward 0; onFinish sets 0 at the end.
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so after a cancel it holds the last value
                    // shown, and start() resumes from it.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both cues follow their preference flags, which are true when unset. The spoken
                // text is the first row's exercise name, barra_m9_2.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.barra_m9_2);
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // MainActivity1 opens with no transition animation. finishAffinity then closes
                // this activity and the activities below it in the task that share its affinity,
                // so Back from the next screen does not return here.
                Intent intent = new Intent(Clase6ActivityNivel_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        timer.start();
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.start2);
            ttsManager.initQueue(text);
        }
    }


    @Override
    public void onBackPressed() {
        // Same exit path as the close button: mark the countdown canceled, finish, then open
        // RutinasActivity instead of returning through the back stack.
        isCanceled = true;
        finish();
        startActivity(new Intent(this, RutinasActivity.class));
    }

    //**************************************************************CREO EL BANNER INFERIOR**************************************************************
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; loadAd is called before the listener
        // is attached.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
        // The null guards cover the case where findViewById found no banner view in the layout.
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
    //**************************************************************CREO EL MENU DE CUADRO DE DIALOGO**************************************************************
    //MENU DE CUADRO DE DIALOGO
    public class DialogMenu {
        /**
         * Builds, wires and shows the menu dialog in one step. As an inner class, its buttons call
         * the enclosing activity's startActivity.
         */
        DialogMenu(Context context) {
            //INICIALIZO EL DIALOGO
            final Dialog dialog = new Dialog(context);
            // The title bar is removed and the window background made transparent, so only the
            // layout's own background shows; setCancelable(true) lets the back key close the
            // dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            //DECLARO LOS ITEMS DEL DIALOGO
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            // These IDs must exist in cuadro_dialogo_menu. A missing one gives null, and the
            // setOnClickListener call on it below throws.
            Button buttonPro = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);
            //BUTTON CERRAR
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; the countdown flags are left as they are.
                    dialog.dismiss();
                }
            });
            //BUTTON OBTENER PRO
            buttonPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the pro edition's Google Play page through whatever app handles
                    // ACTION_VIEW for it. The dialog is not dismissed, so it is still there when
                    // the user comes back.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(i);
                }
            });
            //BUTTON OTRAS APLICACIONES
            buttonOtherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a second Google Play page the same way, again without dismissing the
                    // dialog.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    startActivity(i);
                }
            });
            //MUESTRO EL CUADRO DE DIALOGO
            dialog.show();
        }
    }

}
