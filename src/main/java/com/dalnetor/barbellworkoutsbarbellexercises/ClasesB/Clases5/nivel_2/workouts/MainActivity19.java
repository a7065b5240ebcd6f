/*
 * Runs one timed superset exercise screen. It shows the exercise title, an animated GIF read from
 * assets and a 35-second countdown with a progress bar, and speaks cues through TTSManager unless
 * the "voz" preference is off. A CountDownTimer started in onCreate drives the display. The pause,
 * detail, info, close and back actions stop it only indirectly: they set the shared isPaused or
 * isCanceled flags, and the next tick reads them and cancels the timer. Continuing builds a fresh
 * timer from timeRemaining, the last value a running tick stored. When the countdown ends, or an
 * arrow is tapped, the screen opens a pause activity and finishes itself, while a bottom banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Countdown length in seconds, set once in onCreate; it also serves as the divisor that turns
     * remaining milliseconds into a progress value.
     */
    private int duration;
    /**
     * Read by every timer tick; when true, the running timer cancels itself on its next tick,
     * which is how all the pausing actions stop the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (either arrow or the Salir button); like isPaused it
     * makes the next tick cancel the timer, and the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the most recent tick that was not paused; the continue button starts
     * its new timer from this value instead of from duration.
     */
    private long timeRemaining = 0;
    /**
     * Keeps the currently running timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Assigned near the end of onCreate; every handler that speaks uses it, and those handlers can
     * only fire after onCreate has returned.
     */
    private TTSManager ttsManager = null;

    // admob lineas
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // gif
    private GifImageView gifImageView;

    // detalle ejercicio
    String ejercicioName;
    /**
     * Asset file name that is both loaded into the GIF view and forwarded to the detail screen.
     */
    String ejercicioGif;
    String ejercicioDesc;
    /**
     * Identifier forwarded to the detail screen as its "video" extra.
     */
    String ejercicioVideo;

    // pantalla preparate
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // detalle ejercicio
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        // pantalla preparate
        ejercicioNext = getResources().getString(R.string.barra_m8_16);

        // imagen clase
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_05);

        // titulo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // cargar gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array because setBytes takes the complete data. An
        // IOException is caught and ignored, so the view stays without an animation while the rest
        // of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // detalle ejercicio
        final String titulo1 = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // imagen herramienta
       final ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        // boton detalle ejercicio
        LinearLayout detail = (LinearLayout) findViewById(R.id.info);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // stop gif
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It stays paused after returning,
                // until continue is tapped.
                isPaused = true;

                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the fixed string, giving a duration of 35 seconds.
        duration = Integer.parseInt("35");

        // boton info clases
        final ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // stop gif
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is created only for the effect of its constructor; the reference is
                // not kept.
                DialogInfoSuperSet dia = new DialogInfoSuperSet(MainActivity19.this);
            }
        });

        // admob lineas
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner uses it directly.
        setUpBottomBanner();

        // boton continuar
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   // continua gif
                                                   gifImageView.startAnimation();
                                                   // The flags change before the timer is built,
                                                   // because the timer's first tick reads them. A
                                                   // second tap while running cancels the running timer
                                                   // first, so only one runs.
                                                   isPaused = false;
                                                   isCanceled = false;

                                                   // reanuda temporizador
                                                   if (countDownTimer != null) {
                                                       countDownTimer.cancel();
                                                   }
                                                   // Starts from timeRemaining rather than duration, so
                                                   // time already spent is not counted again. For
                                                   // example, if the last unpaused tick stored 21400,
                                                   // the new timer runs 21400 ms and first shows 21.
                                                   countDownTimer = new CountDownTimer(timeRemaining, 100) {
                                                       @Override
                                                       public void onTick(long l) {
                                                           if (isPaused || isCanceled) {
                                                               cancel();
                                                           } else {
                                                               // Integer division truncates to whole seconds: 21400
                                                               // ms shows as 21.
                                                               textView.setText(String.valueOf(l / 1000));
                                                               // With duration 35 the divisor is 350: l = 35000
                                                               // gives 100, l = 17500 gives 50, and anything under
                                                               // 350 gives 0.
                                                               int progress = (int) (l / (duration * 10));
                                                               progressBar.setProgress(progress);
                                                               timeRemaining = l;
                                                           }
                                                       }

                                                       @Override
                                                       public void onFinish() {
                                                           onCountdownFinish();
                                                       }
                                                   }.start();

                                                   // text to speech
                                                   if (sharedPref.getBoolean("voz", true)) {
                                                       String message = getResources().getString(R.string.sn_weiter);
                                                       ttsManager.initQueue(message);
                                                   }
                                               }
                                           }
        );

        // boton pausa
        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // stop gif
                                               gifImageView.stopAnimation();

                                               // text to speech
                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String message = getResources().getString(R.string.sn_pause);
                                                   ttsManager.initQueue(message);
                                               }

                                               isPaused = true;
                                           }
                                       }
        );

        // The left arrow opens Pause_19 and announces this exercise's own name. The right arrow
        // and the natural finish instead announce ejercicioNext and open Pause_20.
        final ImageView buttonAnterior = (ImageView) findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Both flags are set before leaving so the timer
                                                  // stops on its next tick and cannot reach onFinish
                                                  // to open a second pause screen.
                                                  isPaused = true;
                                                  isCanceled = true;

                                                  // text to speech
                                                  if (sharedPref.getBoolean("voz", true)) {
                                                      String srtPausa = getResources().getString(R.string.pausa);
                                                      String message = srtPausa + ejercicioName;
                                                      ttsManager.initQueue(message);
                                                  }

                                                  Intent intentoPausa = new Intent(MainActivity19.this,
                                                          Pause_19.class);
                                                  startActivity(intentoPausa);
                                                  // Passing zero for both animations shows the switch
                                                  // with no transition animation.
                                                  overridePendingTransition(0, 0);
                                                  finish();
                                              }
                                          }
        );

        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Same flag handling as the left arrow, for the same
                                               // reason.
                                               isPaused = true;
                                               isCanceled = true;

                                               // text to speech
                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String srtPausa = getResources().getString(R.string.pausa);
                                                   String message = srtPausa + ejercicioNext;
                                                   ttsManager.initQueue(message);
                                               }

                                               Intent intentoPausa = new Intent(MainActivity19.this,
                                                       Pause_20.class);
                                               startActivity(intentoPausa);
                                               overridePendingTransition(0, 0); // animacion activy
                                               finish();
                                           }
                                       }
        );

        // boton cerrar rutina
        final ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Opening the close dialog also pauses the
                                                      // countdown. Dismissing the dialog leaves it paused
                                                      // until continue is tapped.
                                                      DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);

                                                      // stop gif
                                                      gifImageView.stopAnimation();
                                                      isPaused = true;
                                                  }
                                              }
        );

        // boton compartir
        final ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // stop gif
                                                   gifImageView.stopAnimation();
                                                   isPaused = true;

                                                   // Shares a plain-text message through the system
                                                   // chooser, after pausing the GIF and the countdown.
                                                   Intent sendIntent = new Intent();
                                                   sendIntent.setAction(Intent.ACTION_SEND);

                                                   String message2 = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                                                   sendIntent.putExtra(Intent.EXTRA_TEXT, message2);
                                                   sendIntent.setType("text/plain");
                                                   startActivity(Intent.createChooser(sendIntent, "Share with"));
                                               }
                                           }
        );


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored and the filled part shrinks from the
        // opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Must exist before any handler calls initQueue. Handlers run only after onCreate returns,
        // so creating it here at the end is enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // contador
        long durationInMillis = duration * 1000;
        // The first timer, ticking every 100 ms. The continue button later replaces it with one
        // built the same way.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long l) {
                // Same tick body as the continue button's timer: cancel when flagged, otherwise
                // update the seconds text and the progress, then store the remaining time.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();

       // Restarts the GIF each time the activity becomes visible, including on return from the
       // detail screen, regardless of isPaused.
       gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible; onStart resumes it.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; like the close button, it shows the close dialog and
        // pauses.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Reached only through a timer's onFinish. Progress is forced to 0 because the last tick may
     * have left a small nonzero value.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // sound pool
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        // text to speech
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String message = pause + ejercicioNext;
            ttsManager.initQueue(message);
        }

        // The natural end goes on to Pause_20, the same target as the right arrow.
        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the dialog entirely in its constructor; callers create an instance and
     * discard it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses the dialog without changing anything.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continuar both only dismiss. The countdown remains paused from
            // when the dialog opened.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is marked cancelled before leaving, so it cannot start a pause
                    // screen behind the class screen.
                    isCanceled = true;
                    // Leaves for the class screen and finishes this activity, ending the workout
                    // run.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading.
        AdRequest bottomRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(bottomRequest);

        // Both listener callbacks are empty, so ad events cause no reaction on this screen.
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
        // The banner is paused and resumed with the activity; the null checks guard the lifecycle
        // calls in case the banner was never assigned.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
