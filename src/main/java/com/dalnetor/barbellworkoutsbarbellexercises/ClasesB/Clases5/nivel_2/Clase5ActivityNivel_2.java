/*
 * Runs one level-2 barbell workout screen. onCreate fills eight exercise rows with names, animated
 * GIFs from assets and fixed "35" labels, and makes each row open a detail screen. The continue
 * button starts a ten-second lead-in countdown whose ticks update the timer text and progress bar
 * and store the time left in timeRemaining, so a paused countdown resumes from that value when
 * start() runs again. The isPaused and isCanceled flags are shared between the click handlers and
 * the running timer, which reads them on each tick and cancels itself. When the countdown ends it
 * whistles and speaks according to the user's preferences, then moves on to MainActivity1 and
 * closes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase5ActivityNivel_2 extends AppCompatActivity {


    /**
     * Created and initialised in onCreate. The pause button, start() and onFinish all queue their
     * spoken prompts through this one manager.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by the pause button, the share button and every exercise row, and cleared only by
     * start(). The timer reads it on its next tick and cancels, which leaves timeRemaining at the
     * last stored value.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen through the close button, the back key or an exercise
     * row. It stops a running timer the same way isPaused does, and start() clears it.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    /**
     * Countdown length in milliseconds, so 10000 is ten seconds. Each tick overwrites it with the
     * time left. After a pause at 6300 ms, pressing continue builds a new timer for 6300 ms
     * instead of restarting from ten seconds.
     */
    private long timeRemaining = 10000;
    /**
     * Holds the one live countdown. start() cancels any previous timer before replacing it, so no
     * two timers write timeRemaining at once.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default preferences. The "voz" key gates the spoken prompts and "pito" gates the whistle,
     * and both count as on when the key is absent.
     */
    private SharedPreferences sharedPref;

    // Banner de admob
    private AdView mBottomBanner;

    // Id del dispositivo de prueba de AdMob
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotating the device cannot recreate the activity while
        // the countdown is held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_superset);

        final ImageView imageView = (ImageView) this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_05);

        final TextView textTitulo = (TextView) this.findViewById(R.id.titulo);
        textTitulo.setText(R.string.TipoRutina2);
        final TextView textoDesc = (TextView) this.findViewById(R.id.desc);
        textoDesc.setText(R.string.Desc_TipoRutina2);
        // The row labels, the GIF asset names and the titles passed to the detail screen all
        // follow the same exercise order. Keep the three lists aligned so that each row's text,
        // animation and detail match.
        final TextView text01 = (TextView) this.findViewById(R.id.text01);
        text01.setText(R.string.barra_m8_2);
        final TextView text02 = (TextView) this.findViewById(R.id.text02);
        text02.setText(R.string.barra_m8_3);
        final TextView text03 = (TextView) this.findViewById(R.id.text03);
        text03.setText(R.string.barra_m8_9);
        final TextView text04 = (TextView) this.findViewById(R.id.text04);
        text04.setText(R.string.barra_m8_15);
        final TextView text05 = (TextView) this.findViewById(R.id.text05);
        text05.setText(R.string.barra_m8_4);
        final TextView text06 = (TextView) this.findViewById(R.id.text06);
        text06.setText(R.string.barra_m8_1);
        final TextView text07 = (TextView) this.findViewById(R.id.text07);
        text07.setText(R.string.barra_m8_10);
        final TextView text08 = (TextView) this.findViewById(R.id.text08);
        text08.setText(R.string.barra_m8_16);
        /**GIF**/
        GifImageView pGifView01 = (GifImageView) this.findViewById(R.id.gif01);
        // Each block reads one asset fully into memory, gives the bytes to its GIF view and starts
        // the animation. An IOException, such as a missing asset, is swallowed, so that view stays
        // blank and the other rows still load.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_2.gif"));
            pGifView01.setBytes(bytes);
            pGifView01.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView02 = (GifImageView) this.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_3.gif"));
            pGifView02.setBytes(bytes);
            pGifView02.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView03 = (GifImageView) this.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_9.gif"));
            pGifView03.setBytes(bytes);
            pGifView03.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView04 = (GifImageView) this.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_15.gif"));
            pGifView04.setBytes(bytes);
            pGifView04.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView05 = (GifImageView) this.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_4.gif"));
            pGifView05.setBytes(bytes);
            pGifView05.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView06 = (GifImageView) this.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_1.gif"));
            pGifView06.setBytes(bytes);
            pGifView06.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView07 = (GifImageView) this.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_10.gif"));
            pGifView07.setBytes(bytes);
            pGifView07.startAnimation();
        } catch (IOException e) {
        }
        GifImageView pGifView08 = (GifImageView) this.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m8_16.gif"));
            pGifView08.setBytes(bytes);
            pGifView08.startAnimation();
        } catch (IOException e) {
        }
        /* timer*/
        TextView timer01 = (TextView) this.findViewById(R.id.secs01);
        // These "35" labels are fixed text, and nothing in this class counts them down.
        timer01.setText("35");
        TextView timer02 = (TextView) this.findViewById(R.id.secs02);
        timer02.setText("35");
        TextView timer03 = (TextView) this.findViewById(R.id.secs03);
        timer03.setText("35");
        TextView timer04 = (TextView) this.findViewById(R.id.secs04);
        timer04.setText("35");
        TextView timer05 = (TextView) this.findViewById(R.id.secs05);
        timer05.setText("35");
        TextView timer06 = (TextView) this.findViewById(R.id.secs06);
        timer06.setText("35");
        TextView timer07 = (TextView) this.findViewById(R.id.secs07);
        timer07.setText("35");
        TextView timer08 = (TextView) this.findViewById(R.id.secs08);
        timer08.setText("35");

        LinearLayout button01 = (LinearLayout) this.findViewById(R.id.layoutEjer01);
        LinearLayout button02 = (LinearLayout) this.findViewById(R.id.layoutEjer02);
        LinearLayout button03 = (LinearLayout) this.findViewById(R.id.layoutEjer03);
        LinearLayout button04 = (LinearLayout) this.findViewById(R.id.layoutEjer04);
        LinearLayout button05 = (LinearLayout) this.findViewById(R.id.layoutEjer05);
        LinearLayout button06 = (LinearLayout) this.findViewById(R.id.layoutEjer06);
        LinearLayout button07 = (LinearLayout) this.findViewById(R.id.layoutEjer07);
        LinearLayout button08 = (LinearLayout) this.findViewById(R.id.layoutEjer08);

        // The strings are resolved once here and kept final so the anonymous click listeners below
        // can capture them.
        final String title01 = getString(R.string.barra_m8_2);
        final String description01 = getString(R.string.Desc_barra_m8_2);
        final String title02 = getString(R.string.barra_m8_3);
        final String description02 = getString(R.string.Desc_barra_m8_3);
        final String title03 = getString(R.string.barra_m8_9);
        final String description03 = getString(R.string.Desc_barra_m8_9);
        final String title04 = getString(R.string.barra_m8_15);
        final String description04 = getString(R.string.Desc_barra_m8_15);
        final String title05 = getString(R.string.barra_m8_4);
        final String description05 = getString(R.string.Desc_barra_m8_4);
        final String title06 = getString(R.string.barra_m8_1);
        final String description06 = getString(R.string.Desc_barra_m8_1);
        final String title07 = getString(R.string.barra_m8_10);
        final String description07 = getString(R.string.Desc_barra_m8_10);
        final String title08 = getString(R.string.barra_m8_16);
        final String description08 = getString(R.string.Desc_barra_m8_16);
        button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes a running countdown cancel on its next tick, so it
                // cannot finish and jump to MainActivity1 while the detail screen is open. The
                // flags stay set afterwards, so the user must press continue to resume.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title01);
                intent.putExtra("desc", description01);
                // The extras use the keys "titulo", "desc", "gif" and "video", which the receiving
                // screen must look up by the same names. The gif value is an asset file name, the
                // same one this row animates.
                intent.putExtra("gif","barra_m8_2.gif");
                intent.putExtra("video", "ePEQpEVbALU");
                startActivity(intent);
            }
        });
        button02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // The same pattern as the first row, with the second exercise's strings, asset and
                // video id.
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title02);
                intent.putExtra("desc", description02);
                intent.putExtra("gif","barra_m8_3.gif");
                intent.putExtra("video", "TuJr1qIi23A");
                startActivity(intent);
            }
        });
        button03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title03);
                intent.putExtra("desc", description03);
                intent.putExtra("gif","barra_m8_9.gif");
                intent.putExtra("video", "psuFzZ1UwhE");
                startActivity(intent);
            }
        });
        button04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title04);
                intent.putExtra("desc", description04);
                intent.putExtra("gif","barra_m8_15.gif");
                intent.putExtra("video", "rQ8Frwc9Yb8");
                startActivity(intent);
            }
        });
        button05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title05);
                intent.putExtra("desc", description05);
                intent.putExtra("gif","barra_m8_4.gif");
                intent.putExtra("video", "MN_4wRthxnE");
                startActivity(intent);
            }
        });
        button06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // The sixth row repeats the pattern. Only the captured strings, the asset name and
                // the video id differ between rows.
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title06);
                intent.putExtra("desc", description06);
                intent.putExtra("gif","barra_m8_1.gif");
                intent.putExtra("video", "EM6dZSEsgFk");
                startActivity(intent);
            }
        });
        button07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title07);
                intent.putExtra("desc", description07);
                intent.putExtra("gif","barra_m8_10.gif");
                intent.putExtra("video", "rfYorR_LMs4");
                startActivity(intent);
            }
        });
        button08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase5ActivityNivel_2.this,DetailActivityClases.class);
                intent.putExtra("titulo",title08);
                intent.putExtra("desc", description08);
                intent.putExtra("gif","barra_m8_16.gif");
                intent.putExtra("video", "oa1nVvMlWwk");
                startActivity(intent);
            }
        });

        // Banner de Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // This runs after mBottomBanner is looked up, because setUpBottomBanner dereferences it
        // straight away.
        setUpBottomBanner();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar half a turn mirrors it, so as progress falls toward zero it empties
        // from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // textView2 shows the start prompt until the first tick clears it.
        textView2.setText(R.string.start);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        /**Botón Atrás **/
        final ImageView button = (ImageView) this.findViewById(R.id.buttonClose);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only isCanceled is needed here, because the timer cancels on its next tick
                // either way. finish() only marks the activity to close, so the startActivity call
                // after it still opens the routine list.
                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), RutinasActivity.class);
                startActivity(intent);
            }
        });
        /**Botón Compartir **/
        final ImageView button2 = (ImageView) this.findViewById(R.id.buttonShare);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing stops the countdown on its next tick, and continue resumes it from
                // timeRemaining. The chooser then lets the user pick the app that receives the
                // plain-text store link.
                isPaused = true;
                Intent sendIntent = new Intent();
                String content = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        /**Botón Menu **/
        final ImageView button3 = (ImageView) this.findViewById(R.id.buttonMenu);
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the returned object is
                // not used further.
                DialogMenu dialogMenu = new Clase5ActivityNivel_2.DialogMenu(Clase5ActivityNivel_2.this);
            }
        });
        /**Botón editar **/
        final ImageView button4 = (ImageView) this.findViewById(R.id.buttonEditar);
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This opens the settings screen without touching either flag, so a running
                // countdown keeps going in the background.
                Intent intent = new Intent(getApplication(), UserSettingsActivity.class);
                startActivity(intent);
            }
        });
        // This must be assigned before the continue and pause listeners below can fire, because
        // both read it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        /**Botón Continuar **/
        final ImageView iniciar = (ImageView) this.findViewById(R.id.continuar);
        iniciar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                start();
            }
        });
        /* Pause **/
        final ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pause prompt is spoken only when "voz" is on or unset. The flag is set
                // either way, so pausing still works with speech turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String speakText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakText);
                }
                isPaused = true;
            }
        });
        // Hands the launch intent to onNewIntent, which this class does not override.
        onNewIntent(getIntent());
    }

    /**
     * Starts or resumes the countdown from timeRemaining. Both flags are cleared first so the new
     * timer's ticks are not cancelled at once, and any old timer is cancelled so that only one
     * updates the views.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer gets the time left and a step of 100 ms. The tick argument shadows the field
        // of the same name, which is why onTick assigns through Clase5ActivityNivel_2.this.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {
            public void onTick(long timeRemaining) {
                // Pausing works by letting the next tick see the flag and cancel the timer; the
                // display may show one more stale tick after pause is pressed.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds are rounded down, so 6300 ms shows "6".
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    textView2.setText("");
                    // This value is in tenths of a second: 6300 / 100 gives 63, and a fresh
                    // ten-second run starts the bar near 100.
                    int secondsLeft = (int) (timeRemaining / 100);
                    progressBar.setProgress(secondsLeft);
                    // Stored so that a later pause followed by start() resumes from this point.
                    Clase5ActivityNivel_2.this.timeRemaining = timeRemaining;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays when "pito" is on or unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces barra_m8_2, the same string as the first row's title.
                    String speakText = getResources().getString(R.string.barra_m8_2);
                    ttsManager.initQueue(speakText);
                }
                progressBar.setProgress(0);
                /**Intent**/
                Intent intent = new Intent(Clase5ActivityNivel_2.this, MainActivity1.class);
                startActivity(intent);
                // Passing 0 for both animations removes the transition, so the next screen appears
                // in place.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so pressing back from MainActivity1 does not land here.
                finishAffinity();
            }
        }.start();
        // The start prompt is queued right after the timer starts, so the speech and the countdown
        // begin together.
        if (sharedPref.getBoolean("voz", true)) {
            String speakText = getResources().getString(R.string.start2);
            ttsManager.initQueue(speakText);
        }
    }

    /* onBack */
    @Override
    public void onBackPressed() {
        // This matches the close button. The flag stops a running timer on its next tick, and the
        // routine list is started explicitly rather than returned to through the back stack.
        isCanceled = true;
        finish();
        Intent intent = new Intent(Clase5ActivityNivel_2.this, RutinasActivity.class);
        startActivity(intent);
    }


    //Clase interna donde se controla el dialogo del menu.
    public class DialogMenu {
        /**
         * DialogMenu is a non-static inner class so its listeners can call the activity's
         * startActivity. The dialog is a local variable, and once shown it is reachable only
         * through its own listeners.
         */
        DialogMenu(Context context) {
            // crearemos un dialogo basico
            final Dialog dialog = new Dialog(context);
            //Le decimos que no muestre el titulo por defecto
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //El dialogo puede cancelarse (para que se cancele al pulsar fuera)
            dialog.setCancelable(true);
            //Transparencia
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            //Le asignamos el layout para el dialogo
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            // definimos los widgets que intervengan
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // Both buttons open store pages through ACTION_VIEW without dismissing the dialog, so
            // it is still showing when the user comes back.
            Button btn_pro = (Button) dialog.findViewById(R.id.buttonPro);
            Button btn_apps = (Button) dialog.findViewById(R.id.buttonOtherApps);

            // damos listener al boton cerrar
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); // y cerramos el dialogo
                }
            });
            btn_pro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(browse);
                }
            });
            btn_apps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    startActivity(browse);
                }
            });
            // mostramos el dialogo
            dialog.show();
        }
    }

    /*
    * Baner de admob inferior funcion
    * */
    private void setUpBottomBanner() {
        // addTestDevice marks the device with DEVICE_ID as a test device so it receives test ads.
        // Requests from other devices are built the same way.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);

        // Both overridden callbacks are empty, so loading and closing ads trigger nothing here.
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
        // The null check covers the case where the layout lacks the banner view. Forwarding
        // resume, pause and destroy lets the banner stop refreshing while hidden and release its
        // resources with the activity.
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
}
