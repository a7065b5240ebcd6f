/*
 * A rest screen between two superset exercises: it shows the next exercise's name and looping GIF,
 * counts down 70 seconds, and then opens MainActivity11. The countdown and the buttons share three
 * fields. Pause, info, share and close set isPaused. Left, right and the exit dialog also set
 * isCanceled. Each timer tick checks both flags before it updates the views and stores
 * timeRemaining. The continue button reads timeRemaining to start a fresh timer from that point.
 * Left and right skip the wait and open the previous or next workout screen, and the banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_11 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * marked as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets the timer length and is also the divisor that turns
     * remaining milliseconds into the progress value.
     */
    private int duration;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the rest. Only the continue button clears it again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Written on each unpaused tick and read by the continue button. It stays 0 until the first
     * tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button resumes the countdown.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the exercise before this rest, spoken when the left button goes back to
     * MainActivity10.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_15);
        ejercicioName = getResources().getString(R.string.barra_m3_24);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_24);
        ejercicioGif = "barra_m3_24.gif";
        ejercicioVideo = "sUpiTq2D8og";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array. On an IOException the view is
        // simply left without an image and the screen carries on.
        try {
            final InputStream inputStream = getAssets().open(ejercicioGif);
            final byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException ex) {
        }

        ImageView img = findViewById(R.id.ejer11);
        img.setImageResource(R.drawable.ic_ejercicios);
        img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);

        // These final locals capture the exercise values at this point for the info listener
        // below.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the flag is set here. The countdown stops on its next tick, and returning
                // from the detail screen does not clear the flag.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_11.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This always yields 70, so millisInFuture below is 1000 * 70 = 70000 ms.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // The 180° rotation mirrors the bar, so it drains in the opposite visual direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The multiplication is done in int and then widened, which is fine for 70 seconds.
        final long millisInFuture = 1000 * duration;

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the superset info dialog pauses the rest the same way the pause button
                // does, without the spoken cue.
                new DialogInfoSuperSet(Pause_11.this);
            }
        });

        // The timer ticks every 100 ms, so a pause takes effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Once a flag is set, the tick calls cancel() and skips the updates. timeRemaining
                // therefore keeps the value from the last unpaused tick.
                if (isPaused || isCanceled) {
                    cancel();
                }else {

                    // Integer division truncates, for example 69950 ms shows "69".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // The divisor is duration * 10 = 700, so 70000 ms gives 100, 35000 gives 50,
                    // and the value falls toward 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both "pito" and "voz" default to true when the preference has never been stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicioName;
                    ttsManager.initQueue(exerciseName);
                }

                progressBar.setProgress(0);
                // finishAffinity finishes this activity and those below it with the same affinity,
                // so backing out of MainActivity11 does not land on this rest screen.
                Intent intent = new Intent(Pause_11.this, MainActivity11.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing asks for confirmation and pauses the countdown while the dialog is up.
                new DialogCerrarRutina(Pause_11.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shar = findViewById(R.id.buttonShare);
        shar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        gifImageView.stopAnimation();
                                        isPaused = true;

                                        // The share chooser pauses the rest as well. The user must
                                        // press continue afterwards to resume it.
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                        startActivity(Intent.createChooser(sharingIntent, "Share with"));
                                    }
                                });

        ImageView cont = findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Resuming announces the spoken cue first, then restarts
                                        // the animation and clears both flags before a new timer
                                        // is built.
                                        if (sharedPref.getBoolean("voz", true)) {
                                            String wei = getResources().getString(R.string.sn_weiter);
                                            ttsManager.initQueue(wei);
                                        }

                                        gifImageView.startAnimation();
                                        isPaused = false;
                                        isCanceled = false;

                                        // resume the countdown from where it was paused
                                        long millisInFuture = timeRemaining;

                                        // The previous timer is cancelled so it cannot also tick
                                        // into the shared views or fire its own finish. If
                                        // continue is pressed before any tick has run,
                                        // timeRemaining is 0 and the new timer starts with 0 ms.
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        // The new timer uses the same 100 ms interval and the same
                                        // flag checks as the first one.
                                        countDownTimer = new CountDownTimer(millisInFuture, 100) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                                if (isPaused || isCanceled) {
                                                    cancel();
                                                }else {

                                                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                                                    // The divisor still uses the full duration, so the
                                                    // bar continues from the same fraction. For example,
                                                    // 35000 ms remaining still gives 50.
                                                    int progress = (int) (millisUntilFinished / (duration * 10));
                                                    progressBar.setProgress(progress);

                                                    timeRemaining = millisUntilFinished;
                                                }
                                            }

                                            @Override
                                            public void onFinish() {

                                                // Unlike the first timer's finish, this path checks
                                                // only the voice setting and plays no whistle.
                                                if (sharedPref.getBoolean("voz", true)) {
                                                    String exerciseName = ejercicioName;
                                                    ttsManager.initQueue(exerciseName);
                                                }
                                                progressBar.setProgress(0);
                                                // Either timer finishing leads to the same screen
                                                // and clears the back stack the same way.
                                                Intent intent = new Intent(Pause_11.this, MainActivity11.class);
                                                startActivity(intent);
                                                overridePendingTransition(0,0);
                                                finishAffinity();
                                            }
                                        }.start();
                                    }
                                });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pausing keeps timeRemaining intact so that continue can pick up from it.
                gifImageView.stopAnimation();
                isPaused = true;

                // The spoken pause cue is gated by the same "voz" preference as every other
                // announcement.
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pau);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes any pending tick cancel, so the old timer cannot open
                // MainActivity11 after this screen navigates away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseNamepre = ejercicio0Name;
                    ttsManager.initQueue(exerciseNamepre);
                }
                Intent intent = new Intent(Pause_11.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only finish() is used here, unlike the timer's finishAffinity, so earlier
                // activities stay on the stack.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping ahead stops the countdown the same way as going back, then announces
                // and opens the next exercise immediately.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String exerciseName = ejercicioName;
                    ttsManager.initQueue(exerciseName);
                }
                Intent intent = new Intent(Pause_11.this, MainActivity11.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts on every start even if isPaused is still true. The countdown itself
        // stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the confirm dialog and pauses, just like the
        // close button.
        new DialogCerrarRutina(Pause_11.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * The constructor builds and shows the dialog itself. Callers discard the instance, so it
     * exists only for this side effect.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or an outside touch dismisses it without
            // changing isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnno = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing through either close control leaves the rest paused. Only the continue
            // button restarts the countdown.
            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isCanceled is set before finishing, so a pending tick cancels instead of
                    // later reaching onFinish and opening MainActivity11.
                    isCanceled = true;
                    Pause_11.this.finish();
                    Intent intent = new Intent(getApplicationContext(), Clase3ActivityNivel_2.class);
                    startActivity(intent);
                }
            });

            btncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * The request is built with the test device id, and both listener callbacks are empty. The
     * banner is therefore only loaded, not otherwise handled.
     */
    private void setUpBottomBanner() {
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
        // The banner is paused, resumed and destroyed along with the activity. The null checks
        // guard against the view being absent.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
