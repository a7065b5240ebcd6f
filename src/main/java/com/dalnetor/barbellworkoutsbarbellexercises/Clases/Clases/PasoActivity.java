/*
 * Runs one timed step of a workout set from constructor data and leaves four hooks to subclasses.
 * marcar styles the step's marker, flechas wires left and right, onCountdownFinish decides what
 * the end of the count does, and salir leaves the workout. onCreate fills the screen, calls marcar
 * and flechas, then starts the count at duration seconds. Pause, info, detail, share, close and
 * back set isPaused, and the next tick then cancels the count while timeRemaining keeps its value,
 * so continue starts a fresh count from there. abrir replaces this step with another.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * What a workout set's exercise and rest screens share: the exercise with its gif, detail and info
 * dialog, the count with pause and continue, share, and close or back asking to leave.
 */
abstract class PasoActivity extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private final int layout;
    private final int imagen;
    private final int marca;
    private final int nombre;
    private final int descripcion;
    /**
     * Package-visible so a subclass's salir can return to it; EjercicioActivity finishes and then
     * starts this class.
     */
    final Class<?> clase;
    /**
     * DialogInfo.mostrar builds this class by reflection through getConstructor(Context.class), so
     * the class needs a public constructor that takes a Context.
     */
    private final Class<?> dialogInfo;

    /**
     * These package-visible fields are shared with subclasses: EjercicioActivity's arrows and
     * finish hook read and set the flags, views, preferences and TTS manager.
     */
    TTSManager ttsManager = null;
    boolean isPaused = false;
    boolean isCanceled = false;
    TextView textView;
    ProgressBar progressBar;
    /**
     * Step length in seconds. The count starts at duration * 1000 ms, and onTick divides by
     * duration * 10 to get the percentage.
     */
    private int duration;
    /**
     * The last millisecond value a tick showed; continue restarts the count from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set by a subclass when the set has ended, after which continue does nothing.
     */
    boolean isFinished = false;
    SharedPreferences sharedPref;
    private AdView mBottomBanner;
    GifImageView gifImageView;

    /**
     * Filled from the resource ids in onCreate and sent as extras to the detail screen. The gif
     * value is also an asset path.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    PasoActivity(int layout, int imagen, int marca, int nombre, int descripcion, String gif, String video,
                 int segundos, Class<?> clase, Class<?> dialogInfo) {
        this.layout = layout;
        this.imagen = imagen;
        this.marca = marca;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.ejercicioGif = gif;
        this.ejercicioVideo = video;
        this.duration = segundos;
        this.clase = clase;
        this.dialogInfo = dialogInfo;
    }

    /** Shows the step's marker, R.id.ejerK, as this kind of step. */
    abstract void marcar(ImageView marca);

    /** Sets up left and right. */
    abstract void flechas(ImageView left, ImageView right);

    /** What the end of the count does. */
    abstract void onCountdownFinish();

    /** Leaving the workout from the close dialog. */
    abstract void salir();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(layout);

        // Resolved before marcar and flechas run, so subclass listeners can speak ejercicioName.
        ejercicioName = getResources().getString(nombre);
        ejercicioDesc = getResources().getString(descripcion);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(imagen);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the asset file named by ejercicioGif into bytes. If the file can't be read,
            // the view stays empty and the step still runs.
            gifImageView.setBytes(IOUtils.toByteArray(getAssets().open(ejercicioGif)));
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Called from inside onCreate, so the hook can use constructor fields and the views
        // already set up, but nothing a subclass assigns after super.onCreate returns.
        marcar((ImageView) findViewById(marca));

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the count and opens DetailActivityClases with the step's texts, gif path
                // and video.
                Intent intent = new Intent(PasoActivity.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejercicioName);
                intent.putExtra("desc", ejercicioDesc);
                intent.putExtra("gif", ejercicioGif);
                intent.putExtra("video", ejercicioVideo);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView imgInfoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        imgInfoDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // A null dialogInfo would fail inside mostrar, so a subclass without a dialog must
                // replace this listener, as EjercicioSinEquipoActivity.ocultar does.
                DialogInfo.mostrar(dialogInfo, PasoActivity.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imgContinuar = (ImageView) findViewById(R.id.continuar);
        imgContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once the last step has ended, the count isn't restarted.
                if (isFinished) {
                    return;
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.sn_weiter));
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from timeRemaining even if a count is still running, because iniciar
                // cancels the old count first.
                iniciar(timeRemaining);
            }
        });

        ImageView imgPausa = (ImageView) findViewById(R.id.pausa);
        imgPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.sn_pause));
                }
                // The next tick sees the flag and cancels the count.
                isPaused = true;
            }
        });

        // The subclass wires the arrows here. The arrows use ttsManager only when clicked, so it
        // can be created further down.
        flechas((ImageView) findViewById(R.id.left), (ImageView) findViewById(R.id.right));

        ImageView imgClose = (ImageView) findViewById(R.id.buttonClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself. The count stays paused behind it, and only the screen's
                // continue button restarts it.
                new DialogCerrarRutina(PasoActivity.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imgShare = (ImageView) findViewById(R.id.buttonShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String caption = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, caption);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // onTick writes to these views, so they must be found before iniciar runs.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Started only after every view and the TTS manager exist; a 30 second step starts at
        // 30000 ms.
        iniciar(duration * 1000);
    }

    /**
     * Counts down from the given milliseconds, cancelling any count still running; a pause or cancel
     * stops it on its next tick, leaving timeRemaining at the last value shown, from which continue
     * starts a new count.
     */
    private void iniciar(long millis) {
        // Without this cancel, the old and new counts would both tick and both reach
        // onCountdownFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Percentage of the step left, computed as millis / (duration * 10); for a 30
                    // second step, 12000 ms gives 12000 / 300 = 40.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancels from inside the tick, leaving timeRemaining at the last value shown.
                    cancel();
                }
            }

            public void onFinish() {
                // The subclass decides what happens next; EjercicioActivity either opens the next
                // rest or ends the set.
                onCountdownFinish();
            }
        }.start();
    }

    /** Opens the given step in this one's place. */
    void abrir(Class<?> paso) {
        // Starts the other step with no animation, then finishes this one so back can't return to
        // it.
        startActivity(new Intent(this, paso));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif plays again whenever the screen becomes visible and stops in onStop while
        // hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close dialog and pauses the step instead of leaving.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /** Shows the close dialog; "leave" goes back to the set's level screen. */
    class DialogCerrarRutina {

        /**
         * A non-static inner class, so its buttons reach the enclosing step's isCanceled and
         * salir.
         */
        DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the next tick cancel the count before salir leaves the
                    // workout; EjercicioActivity's salir finishes and opens clase.
                    isCanceled = true;
                    salir();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only dismisses the dialog; the count stays paused until the
                    // screen's own continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with the test-device request; the listener's callbacks do nothing.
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

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Forwards the activity's resume to the AdView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner's ad activity together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the AdView when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
