/*
 * Runs one timed exercise screen in a barbell workout sequence: it shows the exercise's title, GIF
 * and info links, then counts down a 35-second timer that drives a progress bar and a seconds
 * label. The isPaused, isCanceled and timeRemaining fields are shared by every button handler and
 * by whichever CountDownTimer is running, so pausing only sets a flag and the timer cancels itself
 * on its next tick. Continue builds a fresh timer from the saved remaining time. When the count
 * ends, or the user skips forward or back, the screen optionally whistles and speaks, opens a
 * pause screen and finishes itself. Exiting goes through a confirmation dialog that also shows an
 * interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    /**
     * Current timer; Continue replaces it, so only one timer should be ticking at a time.
     */
    private CountDownTimer countDownTimer;

// Configuracion de GIF ==========================================
private GifImageView gifImageView;
// Configuracion de Descripción
String ejercicioName;
String ejercicioDesc;
String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
// Configuracion de audio -pitido- entre rutinas =================
private SharedPreferences sharedPref;
// Configuracion de Ejercicio y Time =============================
private int duration;
private ProgressBar progressBar;
private TTSManager ttsManager = null;
   private TextView textView;
/**
 * Set by pause, info, share and close actions; the running timer reads it on each tick and cancels
 * itself.
 */
private boolean isPaused = false;
/**
 * Set when the screen is being left, so that a pending tick stops the timer rather than updating
 * views of a finishing activity.
 */
private boolean isCanceled = false;
/**
 * Milliseconds left as of the last tick that was not paused; Continue restarts from this value.
 */
private long timeRemaining = 0;
// Ads
private AdView mBottomBanner;
private InterstitialAd mInterstitialAd;

/**
 * Registered as a test device on every banner and interstitial request.
 */
public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

ejercicioName = getResources().getString(R.string.barra_m3_1);
ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
ejercicioGif = "barra_m3_1.gif";
ejercicioVideo = "UXKtMxFOe6M";
ejercicioNext = getResources().getString(R.string.barra_m3_15);


// Configuracion de vistas =======================================
//Imagenes
ImageView imagen = (ImageView) findViewById(R.id.image);
imagen.setImageResource(R.drawable.clases_b_13);
//Titulo
TextView TextoTitulo = (TextView) findViewById(R.id.titulo);
TextoTitulo.setText(ejercicioName);
//Configuracion de GIF
gifImageView = (GifImageView) findViewById(R.id.gifImageView);
//Ejercicio - INFO
final String titu = ejercicioName;
final String des = ejercicioDesc;
final String g = ejercicioGif;
final String v = ejercicioVideo;

// The GIF is read from the assets as raw bytes; if it cannot be read, the exception is ignored and
// the screen runs without an animation.
try {
byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
gifImageView.setBytes(bytes);
gifImageView.startAnimation();
} catch (IOException e) {}

ImageView herramientas = (ImageView) findViewById(R.id.ejer3);
herramientas.setImageResource(R.drawable.ic_tool_8);
LinearLayout InfoEjercicios = (LinearLayout) findViewById(R.id.info);
// Opening the detail screen pauses the countdown and passes title, description, GIF and video
// through intent extras.
InfoEjercicios.setOnClickListener(new View.OnClickListener() {
@Override public void onClick(View view) {
gifImageView.stopAnimation();
isPaused = true;
Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
intent.putExtra("titulo", titu);
intent.putExtra("desc", des);
intent.putExtra("gif", g);
intent.putExtra("video", v);
startActivity(intent); }});
sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
// Configuracion de TimeR
String durationString = "35";
// The duration is in seconds; it scales both the timer length and the progress calculation.
duration = Integer.parseInt(durationString);

//InfoIcon
ImageView infoB = (ImageView) findViewById(R.id.buttonInfoClases);
infoB.setOnClickListener(new View.OnClickListener() { @Override
public void onClick(View v) { gifImageView.stopAnimation();
isPaused = true;
// The dialog only shows information; after it closes, the countdown stays paused until Continue is
// pressed.
new DialogInfoClase13Entreno8(MainActivity3.this); } });

// Banner inferior
mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
setUpBottomBanner();
// Boton continuar ===============================================
ImageView BotonContinuar = (ImageView) findViewById(R.id.continuar);
BotonContinuar.setOnClickListener(new View.OnClickListener() { @Override
public void onClick(View v) {
gifImageView.startAnimation();
isPaused = false;
isCanceled = false;
long countDownInterval = 100;
// Any previous timer is cancelled first so that two timers never update the same views.
if (countDownTimer != null) {
    countDownTimer.cancel();
}
countDownTimer = new CountDownTimer(timeRemaining, countDownInterval) {

    @Override
    public void onTick(long millisUntilFinished) {

        if (isPaused || isCanceled) {
            cancel();
        } else {
            textView.setText("" + millisUntilFinished / 1000);

            // Example with duration 35: the divisor is 350, so 35000 ms gives 100, 17500 ms gives
            // 50, and the bar reaches 0 at the end.
            int progress = (int) (millisUntilFinished / (duration * 10));
            progressBar.setProgress(progress);

            // Saved only on unpaused ticks, so a later Continue resumes from the last shown value.
            timeRemaining = millisUntilFinished;
        }
    }

    @Override
    public void onFinish() {
        onCountdownFinish();
    }
}.start();

// Comprubeo que la voz esta activa
if (sharedPref.getBoolean("voz", true)) {
    // Voz que indica Continuar
    Resources res = getResources();
    String textToSay = res.getString(R.string.sn_weiter);
    // ttsManager is created in onCreate before any click can fire, so it is ready here.
    ttsManager.initQueue(textToSay);  }}});
ImageView BotonPausa = (ImageView) findViewById(R.id.pausa);
BotonPausa.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
gifImageView.stopAnimation();

if (sharedPref.getBoolean("voz", true)) {
    // Voz que indica Pausa
    Resources res = getResources();
    String textToSay = res.getString(R.string.sn_pause);
    ttsManager.initQueue(textToSay);
}
// Only the flag is set; the timer stops on its next tick, at most one 100 ms interval later.
isPaused = true;
}});
// Boton Retroceso ===============================================
ImageView BotonRetroceso = (ImageView) findViewById(R.id.left);
BotonRetroceso.setOnClickListener(new View.OnClickListener() {
@Override public void onClick(View v) {
isPaused = true;
// Both flags are set so that the running timer cancels itself and cannot reach onFinish after this
// screen hands off to Pause_3.
isCanceled = true;
if (sharedPref.getBoolean("voz", true)) {
Resources res = getResources();
String textToSay = res.getString(R.string.pausa);
textToSay += ejercicioName;
ttsManager.initQueue(textToSay);
}
Intent intent = new Intent(MainActivity3.this, Pause_3.class);
startActivity(intent);
// Passing 0 for both animations makes the switch to the pause screen instant.
overridePendingTransition(0, 0);
finish(); }});
ImageView BotonAdelante = (ImageView) findViewById(R.id.right);
BotonAdelante.setOnClickListener(new View.OnClickListener() {
@Override public void onClick(View v) {
isPaused = true;
isCanceled = true;
if (sharedPref.getBoolean("voz", true)) {
Resources res = getResources();
String textToSay = res.getString(R.string.pausa);
textToSay += ejercicioNext;
ttsManager.initQueue(textToSay);
}
// Skipping forward goes to the same pause screen that a finished countdown opens, and it announces
// the next exercise.
Intent intent = new Intent(MainActivity3.this, Pause_4.class);
startActivity(intent);
overridePendingTransition(0, 0);
finish(); }});

// Boton Cerrar Entrenamiento ====================================
ImageView cerentreno = (ImageView) findViewById(R.id.buttonClose);
cerentreno.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {new DialogCerrarRutina(MainActivity3.this);
gifImageView.stopAnimation();
isPaused = true;}});


//Share
ImageView Share = (ImageView) findViewById(R.id.buttonShare);
Share.setOnClickListener(new View.OnClickListener() {
@Override public void onClick(View v) {
gifImageView.stopAnimation();
isPaused = true;
Intent intent = new Intent(Intent.ACTION_SEND);
intent.setType("text/plain");
String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
intent.putExtra(Intent.EXTRA_TEXT, shareBody);
startActivity(Intent.createChooser(intent, "Share with")); }});
// Configuración TimeR ===========================================
progressBar = (ProgressBar) findViewById(R.id.progressBar);
    // The bar is rotated half a turn, so as progress falls it empties from the opposite edge.
    progressBar.setRotation(180);
textView = (TextView) findViewById(R.id.timer);
// The TTS engine is set up after the buttons are wired but before the first timer starts, so the
// voice steps in onCountdownFinish can use it.
ttsManager = new TTSManager();
ttsManager.init(this);

// 35 seconds becomes 35000 ms, counted down with a tick every 100 ms.
long milliseconds = duration * 1000;
long countDownInterval = 100;

countDownTimer = new CountDownTimer(milliseconds, countDownInterval) {

@Override
public void onTick(long millisUntilFinished) {

    if (isPaused || isCanceled) {
        cancel();
    } else {
        textView.setText("" + millisUntilFinished / 1000);

        int progress = (int) (millisUntilFinished / (duration * 10));
        progressBar.setProgress(progress);

        // The first timer records progress the same way as the Continue timer, so a pause at any
        // point can be resumed.
        timeRemaining = millisUntilFinished;
    }
}

@Override
public void onFinish() {
    onCountdownFinish();
}
}.start();

// Anuncio interstitial - Ads
mInterstitialAd = new InterstitialAd(getApplicationContext());
mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
mInterstitialAd.isLoaded();
// Once an interstitial is closed, another is requested so an ad is ready for the next exit.
mInterstitialAd.setAdListener(new AdListener() {
@Override
public void onAdClosed() {
requestNewInterstitial();
}});
requestNewInterstitial();
}

@Override
protected void onStart() {
super.onStart();
// The GIF animation follows visibility: it starts when the activity becomes visible and stops when
// it leaves the screen.
gifImageView.startAnimation();
}

@Override
protected void onStop() {
super.onStop();
gifImageView.stopAnimation();
}

@Override
public void onBackPressed() {
// Back does not leave directly; it pauses and asks through the same dialog as the close button.
new DialogCerrarRutina(MainActivity3.this);
gifImageView.stopAnimation();
isPaused = true;
}

/**
 * Reached only when a timer runs to zero without seeing a paused or cancelled flag on a tick.
 */
private void onCountdownFinish() {

// aqui indico que el progreso es 0
progressBar.setProgress(0);

// Compruebo si el Pitido esta activo y si es el caso lo reproduzco
if (sharedPref.getBoolean("pito", true)) {
SoundPool.playWhistle(getApplicationContext());
}
// Voz con el nombre del siguiente ejercicio
if (sharedPref.getBoolean("voz", true)) {
    Resources res = getResources();
    String textToSay = res.getString(R.string.pausa);
    textToSay += ejercicioNext;
    // The spoken text is the pause phrase followed by the next exercise's name.
    ttsManager.initQueue(textToSay); }
// Paso a la siguiente actividad
Intent intent = new Intent(this, Pause_4.class);
startActivity(intent);
overridePendingTransition(0, 0);
// The activity finishes so that Back from the pause screen does not return to a finished
// countdown.
finish(); }

//======================= Ads =======================
private void setUpBottomBanner() {
    // The banner is loaded once; onResume, onPause and onDestroy pass the activity lifecycle on to
    // it.
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
    mBottomBanner.loadAd(adRequest);

    mBottomBanner.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClosed() {

        }});
}

@Override
public void onResume() {
    super.onResume();
    // The null check covers lifecycle calls that arrive when the banner view was not found.
    if (mBottomBanner != null) {
        mBottomBanner.resume();
    }}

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
/**
 * Used for the first load in onCreate and again after each ad is closed.
 */
private void requestNewInterstitial() {
    AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(DEVICE_ID)
            .build();

    mInterstitialAd.loadAd(adRequest);
}


//=========================================================
// Ventana de Dialogo al cerrar el entrenamiento ========
private class DialogCerrarRutina {
    /**
     * Builds and shows the dialog at construction time; callers just create an instance and
     * discard it.
     */
    private DialogCerrarRutina(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the rounded layout show without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button exit_w = (Button) dialog.findViewById(R.id.buttonSalir);
        Button resume = (Button) dialog.findViewById(R.id.buttonContinuar);
        // The close icon and the Continue button both just dismiss; neither restarts the
        // countdown.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }});
        exit_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting returns to the workout list screen for this program before finishing
                // this exercise screen.
                Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno8.class);
                startActivity(i);
                // Anuncio interstitial
                mInterstitialAd.show();
                // Marks the timer as cancelled so a tick before finish completes does not start
                // the pause screen.
                isCanceled = true;
                dialog.dismiss();
                finish();
            }});
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }});
        dialog.show();
    }
}
}
