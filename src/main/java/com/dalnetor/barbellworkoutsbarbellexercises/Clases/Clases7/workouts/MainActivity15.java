/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from the assets, counts down 40 seconds with a text readout and a progress bar, and loads a
 * bottom banner and an interstitial ad. The pause, continue, info, share and close actions share
 * the isPaused, isCanceled and timeRemaining fields. Setting a flag makes the running timer cancel
 * itself on its next tick, and continue starts a new timer from the last recorded remaining time.
 * When the countdown ends, isFinished blocks any further resume, and a whistle and a spoken cue
 * play, each gated by a stored preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Stays null until late in onCreate, after the click listeners that call it are registered;
     * this works because clicks are only dispatched once onCreate has returned.
     */
    private TTSManager ttsManager = null;
    // кол-во секунд, на которые дается упражнение
    // number of seconds given for the exercise
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Every action that covers or leaves the timer sets this flag. The timer reads it on each tick
     * and cancels itself, so a pause takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen. Continue clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled, and the starting value
     * continue uses for a new timer. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only in onCountdownFinish and never cleared, so after the countdown ends the continue
     * button does nothing.
     */
    private boolean isFinished = false;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Passed to addTestDevice in both ad requests below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    ImageView ejer11,ejer12,ejer13,ejer14,ejer15,ejer10,ejer8,ejer9;

    String ejercicioDesc,ejercicioName,ejercicioGif,ejercicioVideo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio);


        // The name, description, GIF asset name and video id set here feed the title, the GIF
        // loader and the extras sent to the detail screen.
        ejercicioName =  getResources().getString(R.string.z50);
        ejercicioDesc =  getResources().getString(R.string.Desc_z50);


        ejercicioGif = "z50.gif";
        ejercicioVideo ="ZCYXlIwMCVw";

      // Of the exercise image views, ejer11 through ejer15 are hidden on this screen and ejer10
      // gets an icon further down.
      ejer11 = (ImageView)findViewById(R.id.ejer11);
        ejer11.setVisibility(View.GONE);

        ejer12 = (ImageView)findViewById(R.id.ejer12);
        ejer12.setVisibility(View.GONE);

        ejer13 = (ImageView)findViewById(R.id.ejer13);
        ejer13.setVisibility(View.GONE);

        ejer14 = (ImageView)findViewById(R.id.ejer14);
        ejer14.setVisibility(View.GONE);

        ejer15 = (ImageView)findViewById(R.id.ejer15);
        ejer15.setVisibility(View.GONE);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView imagenEjer = (ImageView) findViewById(R.id.image);
        imagenEjer.setImageResource(R.drawable.clases_07);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory. On an IOException the view is left empty and
            // no animation is started here, although onStart still calls startAnimation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        //reenvia a la otra activity, enviando datos
        final String title = ejercicioName;
        // These final copies, together with title above, let the anonymous listener below capture
        // the values.
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        // Opens the detail screen with the extras "titulo", "desc", "gif" and "video". Setting
        // isPaused stops the timer at its next tick, and only the continue button starts it again
        // after returning.
        LinearLayout eq_info = (LinearLayout) findViewById(R.id.info);
        eq_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity15.this);
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                startActivity(intent);
            }
        });

        ImageView ejer10 = (ImageView) findViewById(R.id.ejer10);
        ejer10.setImageResource(R.drawable.ic_tool_8);



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 40 seconds. It sets both the initial countdown length and the progress divisor
        // in onTick.
        duration = Integer.parseInt("40");

        //Abre o recupera la informacion
        ImageView button_infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the class info dialog and pauses the workout while it is open.
        button_infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClases7NoEquip(MainActivity15.this);
            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes the countdown from timeRemaining by creating a new timer, because a cancelled
        // timer is not restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once the countdown has finished there is nothing left to resume, so the GIF and
                // the flags are left as they are.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer first, so pressing continue twice never leaves two
                // timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts the remaining time to a percentage of duration. With
                            // duration 40 the divisor is 400: 40000 ms gives 100, 20000 ms gives
                            // 50, and 399 ms gives 0.
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speech is on unless the "voz" preference is stored as false. The same check
                // guards every spoken cue.
                if (sharedPref.getBoolean("voz", true)) {
                    String spokenText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(spokenText);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only raises the flag. The timer cancels on its next tick, and timeRemaining keeps the
        // value from the tick before, ready for continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // остановим анимацию GIF
                // stop animating the GIF
                gifImageView.stopAnimation();



                if (sharedPref.getBoolean("voz", true)) {
                    String spokenText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(spokenText);
                }
                isPaused = true;

            }

        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            // Sets both flags so the timer stops, speaks the pause text followed directly by the
            // exercise name, then opens Pause_15 with no transition animation and finishes this
            // screen.
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String spokenText = getResources().getString(R.string.pausa);
                    String selected_exercises = ejercicioName;
                    ttsManager.initQueue(spokenText + selected_exercises);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next_button = (ImageView) findViewById(R.id.right);
        // The forward button is hidden, so this screen leaves only through the left button, the
        // close dialog or the end of the countdown.
        next_button.setVisibility(View.GONE);

        // закрываем тренировку
        ImageView button_close = (ImageView) findViewById(R.id.buttonClose);
        // Building DialogCerrarRutina shows the confirmation dialog, and the workout stays paused
        // while it is open.
        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialogo1 = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // поделиться ссылкой на приложение
        ImageView share_button = (ImageView) findViewById(R.id.buttonShare);
        share_button.setOnClickListener(new View.OnClickListener() {
            // Pauses the workout and offers a plain-text share of the app link through the system
            // chooser.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so as progress falls from 100 to 0 it drains from
        // the opposite end.
        progressBar.setRotation(180);
        // The progress bar and textView must be assigned before the first timer starts below,
        // because its onTick writes to both.
        textView = (TextView) findViewById(R.id.timer);

        // инициализация движка для преобразования текста в речь
        // engine initialization for text-to-speech
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // прогресс бар, отображающий прошедшее время
        // progress bar, reflects elapsed time
        long millisInFuture = duration * 1000;
        // The first timer starts as soon as the screen is created, with no need to press continue.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed, the next one is requested at once so that a later show
        // has an ad to display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        // Loads the first interstitial so one can be ready by the time the user leaves through the
        // close dialog.
        requestNewInterstitial();

    }

    // запуск анимации GIF
    // start animating the GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whatever the state of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    // если нажали кнопку, возвращающую назад в истории для закрытия тренировки
    // if clicked button returns to the back in the history for closing the workout
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; it shows the
        // close confirmation and pauses instead.
        DialogCerrarRutina dialogo1 = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // если countdown завершился
    // if countdown is finished
    private void onCountdownFinish() {
        // Set first so that continue is blocked from this point on, even while the end cues are
        // playing.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The whistle plays unless the "pito" preference is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //Check the speech preferences
        if (sharedPref.getBoolean("voz", true)) {
            String spokenText = getResources().getString(R.string.end);
            ttsManager.initQueue(spokenText);
        }
    }


    // загрузка межстраничного баннера
    // Load the interstitial banner
    private void requestNewInterstitial() {
        // Builds the request with the test device id and starts loading it into the shared
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Загрузка нижнего баннера
    // Load bottom banner
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so banner load and close events cause no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    // Диалоговое окно запроса - на самом деле закрыть тренировку
    // Dialog request - actually close the workouts
    private class DialogCerrarRutina{

        /**
         * The constructor builds and shows the dialog itself, so callers simply create an instance
         * and discard it.
         */
        private DialogCerrarRutina(final Context context){
            final Dialog settingsDialog = new Dialog(context);
            settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing with the back key, like the close and continue buttons, leaves isPaused
            // set, so the timer stays stopped until continue is pressed.
            settingsDialog.setCancelable(true);
            settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            settingsDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) settingsDialog.findViewById(R.id.buttonCerrar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    settingsDialog.dismiss();
                }
            });

            Button buttonSalir=(Button) settingsDialog.findViewById(R.id.buttonSalir);
            // Leaves the workout for the class screen and finishes this activity, so the user does
            // not come back to it.
            buttonSalir.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Opens the class screen and shows the interstitial; isCanceled stops its timer
                    // on the next tick.
                    startActivity(new Intent(getApplicationContext(), Clase7Activity.class));

                    mInterstitialAd.show();
                    isCanceled = true;
                    settingsDialog.dismiss();
                    finish();
                }
            });

            Button buttonContinuar=(Button) settingsDialog.findViewById(R.id.buttonContinuar);
            // Only closes the dialog. Resuming the countdown still requires the continue button.
            buttonContinuar.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    settingsDialog.dismiss();
                }
            });

            settingsDialog.show();
        }
    }

    // Методы для передачи состояния Activity
    // Methods for transferring Activity status
    @Override
    public void onResume() {
        // Forwards the activity lifecycle to the banner. The null checks cover any call that
        // arrives before the banner is found in onCreate.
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
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    }
