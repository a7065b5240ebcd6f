/*
 * Runs one timed step of a workout: it shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds on a number and a progress bar, then optionally whistles and
 * speaks the next exercise and hands over to Pause_16. The pause and continue controls share
 * isPaused, isCanceled and timeRemaining. A running timer writes the time left on each tick and
 * cancels itself once either flag is set, and continue starts a fresh timer from the saved time.
 * Left and right leave early for Pause_15 or Pause_16. Close and back open an exit dialog, and a
 * bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

	private SharedPreferences sharedPref; 
	private TTSManager ttsManager = null;
    /**
     * Set by pause, both info views, share, close, back, left and right; only continue clears it.
     * Ticks read it to stop whichever timer is running.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the dialog's exit button, and cleared again by
     * continue.
     */
    private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last live tick. Continue restarts from it, and it stays 0 until
	 * a first tick has run.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
    String ejercicioName; 
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    /**
     * Spoken after the pause word when the countdown ends or right is pressed.
     */
    String ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also scales the progress bar, as duration * 10 milliseconds
     * per percent.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the orientation locked, turning the device does not recreate the activity, which
		// would run onCreate again and start another countdown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

      // -- Info ejercicio
      ejercicioName = getResources().getString(R.string.barra_m6_3);
      ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
      ejercicioGif = "barra_m6_3.gif";
      // Passed unchanged to the detail screen together with the title, description and GIF name.
      ejercicioVideo = "oqsJHWUQLtI";
      ejercicioNext = getResources().getString(R.string.barra_m6_7);


      ImageView bImg = (ImageView) findViewById(R.id.image);
      bImg.setImageResource(R.drawable.clases_b_10);
      TextView bTit = (TextView) findViewById(R.id.titulo);
      bTit.setText(ejercicioName);

      gifImageView = (GifImageView) findViewById(R.id.gifImageView);
      // -- Load GIF
      try{
         // Reads the whole asset into memory. If opening or reading fails, the view stays blank
         // and setup carries on.
         InputStream streamInput = getAssets().open(ejercicioGif);
         byte[] bytes = IOUtils.toByteArray(streamInput);
         gifImageView.setBytes(bytes); gifImageView.startAnimation();
      } catch (IOException ex){}
      // -- Reproducir imagen ejercicio
      final String title = ejercicioName;
      final String desc = ejercicioDesc;
      final String gif = ejercicioGif;
      final String video = ejercicioVideo;

      ImageView bImage = (ImageView) findViewById(R.id.ejer15);
      bImage.setImageResource(R.drawable.ic_tool_8);
      LinearLayout info = (LinearLayout) findViewById(R.id.info);
      info.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Sets the pause flag so the countdown stops on its next tick while the detail screen
            // is open; only continue restarts it.
            gifImageView.stopAnimation(); isPaused = true;
            final Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
            intent.putExtra("titulo", title);
            intent.putExtra("desc", desc);
            intent.putExtra("gif", gif);
            intent.putExtra("video", video);
            MainActivity15.this.startActivity(intent);
         }
      });

      // Holds the "voz" (speech) and "pito" (whistle) switches, and every lookup treats a missing
      // key as on.
      sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


      // -- obtenemos tiempo cuenta atras
      duration = Integer.parseInt("35");


      // -- Info ejercicio
      final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
      buttonInfoClases.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // -- click en ver info ejercicio
            gifImageView.stopAnimation(); isPaused = true;
            DialogInfoClase10Entreno4 dialog = new DialogInfoClase10Entreno4(MainActivity15.this);
         }
      });

      // -- ADMOB - Init
      mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner); setUpBottomBanner();
      // -- Botón continuar ejercicios
      final ImageView buttonGo = (ImageView) findViewById(R.id.continuar);
      buttonGo.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;

            // -- continuamos el tiempo.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Starts again from the saved time with 100 ms ticks. For example, a pause at 20400 ms
            // resumes at 20400 ms, and the display shows 20.
            countDownTimer = new CountDownTimer(timeRemaining, 100) {
               @Override
               public void onTick(long millisUntilFinished) {
                  // Pausing never stops the old timer directly; it notices the flags on its next
                  // tick and cancels itself. Each press of continue cancels the old timer and
                  // starts a fresh one.
                  if (!isPaused && !isCanceled) {
                     textView.setText(String.valueOf(millisUntilFinished / 1000));

                     // Same scale as the first timer: 20400 / 350 gives 58 percent.
                     final int progress = (int) (millisUntilFinished / (duration * 10));
                     progressBar.setProgress(progress);

                     timeRemaining = millisUntilFinished;

                  } else {
                     cancel();
                  }
               }

               @Override
               public void onFinish() {
                  onCountdownFinish();
               }
            }.start();
            if (sharedPref.getBoolean("voz", true)) {
               String text1 = getResources().getString(R.string.sn_weiter);
               // ttsManager is only created at the end of onCreate, but clicks can only arrive
               // after onCreate returns, so it is set by then.
               ttsManager.initQueue(text1);
            }
         }
      });

      // -- PAUSE
         final ImageView pause = (ImageView) findViewById(R.id.pausa);
         pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // -- parar gif
                    gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true)) {
                       String text1 = getResources().getString(R.string.sn_pause);
                       ttsManager.initQueue(text1);
                    }
                    // The timer is not cancelled here. It cancels itself on its next tick, and
                    // timeRemaining keeps the last value it wrote.
                    isPaused = true;
                }
        });

      // --RIGHT
      final ImageView right = (ImageView) findViewById(R.id.right);
      right.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // -- click en ir al ejercicio siguiente
            // -- parar contador y empezar con siguiente
            isPaused = true;isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
               String text1 = getResources().getString(R.string.pausa);
               String text2 = ejercicioNext;
               String totalTxt = text1 + text2;
               ttsManager.initQueue(totalTxt);
            }
            final Intent nextActivity = new Intent(MainActivity15.this, Pause_16.class);
            startActivity(nextActivity);
            // Zero animations make the switch to the rest screen instant.
            overridePendingTransition(0, 0);
            // Finishing stops this step from staying on the back stack under the pause screen.
            finish();
         }
      });

      // --LEFT
      final ImageView left = (ImageView) findViewById(R.id.left);
      left.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // -- click en ir al ejercicio anterior
            // -- parar contador y empezar con anterior
            isPaused = true;isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
               String text1 = getResources().getString(R.string.pausa);
               // Unlike right, this announces the current exercise's own name rather than the next
               // one.
               String text2 = ejercicioName;
               String totalTxt = text1 + text2;
               ttsManager.initQueue(totalTxt);
            }
            // Goes to Pause_15 instead of Pause_16, the screen that right and a finished countdown
            // open.
            final Intent nextActivity = new Intent(MainActivity15.this, Pause_15.class);
            startActivity(nextActivity);
            overridePendingTransition(0, 0);
            finish();
         }
      });

      // -- Close dialog
      final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
      buttonClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The dialog shows itself from its constructor, so the unused local is enough.
            DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
            gifImageView.stopAnimation(); isPaused = true;
         }
      });


      // -- Share button
      final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
      buttonShare.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            gifImageView.stopAnimation(); isPaused = true;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares a fixed app link as plain text through the system chooser.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
         }
      });


        // -- barra de progreso y contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // With the bar rotated, it drains from the other end as progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

		// -- inicio voz
		ttsManager = new TTSManager();
		// Initialised here, after every listener that speaks has been registered but before any of
		// them can run.
		ttsManager.init(this);

       // -- Iniciar cuenda atrás
       countDownTimer = new CountDownTimer(duration * 1000, 100) {
           @Override
           public void onTick(long millisUntilFinished) {
               if (!isPaused && !isCanceled) {
                   textView.setText(String.valueOf(millisUntilFinished / 1000));

                   // -- barra de progreso
                   final int progress = (int) (millisUntilFinished / (duration * 10));
                   progressBar.setProgress(progress);

                   // Saved only while running, so a later continue resumes from here.
                   timeRemaining = millisUntilFinished;

               } else {
                   cancel();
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
      // Only the animation restarts here. A countdown paused by leaving the screen stays paused
      // until continue is pressed.
      gifImageView.startAnimation();
   }

   @Override
   protected void onStop() {
      super.onStop();
      gifImageView.stopAnimation();
   }

   @Override
   public void onBackPressed()
   {
      // Back opens the exit dialog instead of leaving, and pauses the countdown while the dialog
      // is open.
      DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity15.this);
      gifImageView.stopAnimation(); isPaused = true;
   }

   // -- Dialog cerrar rutina

   private class DialogCerrarRutina {

      /**
       * The dialog shows itself as soon as it is built, so callers keep no reference. Exit sets
       * isCanceled to stop the timer and opens the routine screen.
       */
      private DialogCerrarRutina(final Context context) {
         final Dialog dialog = new Dialog(context);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         // Tapping outside or pressing back closes the dialog without touching the flags, so the
         // countdown stays paused.
         dialog.setCancelable(true);
         // A transparent window background lets the layout's own shape show instead of the default
         // dialog frame.
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

         ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
         Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
         Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

         btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
         });

         btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // isPaused is already true from whoever opened the dialog. Also setting
                  // isCanceled keeps the timer stopped while the routine screen opens.
                  isCanceled = true;
                  Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno4.class);
                  startActivity(intent);
                  dialog.dismiss();
                  finish();
            }
         });

         // Continue only closes the dialog. The countdown stays paused until the main continue
         // control is pressed.
         btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
         });

         dialog.show();

      }
   }
   // --------------------------------------------------------
   private void onCountdownFinish() {
      // Progress is cleared because the last tick can leave a small value on the bar.
      progressBar.setProgress(0);
      if (sharedPref.getBoolean("pito", true)) {
         // The whistle plays before the speech is queued, and either can be switched off on its
         // own in preferences.
         SoundPool.playWhistle(getApplicationContext());
      }
      if (sharedPref.getBoolean("voz", true)) {
         String text1 = getResources().getString(R.string.pausa);
         String text2 = ejercicioNext;
         String totalTxt = text1 + text2;
         ttsManager.initQueue(totalTxt);}
      // Same destination as the right control, so a finished countdown and a skip both lead to the
      // next rest screen.
      final Intent intent = new Intent(MainActivity15.this, Pause_16.class);
      startActivity(intent);
      overridePendingTransition(0, 0);
      finish();
   }

   /**
    * Device id registered with the ad request so that device receives test ads.
    */
   public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

   /**
    * Builds the request, loads the banner and then attaches a listener whose callbacks do nothing.
    */
   private void setUpBottomBanner() {
      // Step 1 - Create AdRequest instance with
      //device IDs of all devices, where you want
      //to receive test ads.
      AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(DEVICE_ID)
            .build();

      // Step 2 - Load Adview with the ad request.
      mBottomBanner.loadAd(adRequest);

      // Step 3 - Set the AdListener for the AdView.
      mBottomBanner.setAdListener(new AdListener() {
         // Nothing happens on load or close. The listener only exists as a place for such
         // handling.
         @Override
         public void onAdLoaded() {
         }

         @Override
         public void onAdClosed() {
         }
      });
   }

   // LifeCycle interceptions to ensure that the banner ads are performing
   // normally.
   @Override
   public void onResume() {
      super.onResume();
      // The null check covers lifecycle calls that could arrive before onCreate has found the
      // banner view.
      if (mBottomBanner != null) {
         mBottomBanner.resume();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      if (mBottomBanner != null) {
         // Pausing the banner here is separate from the workout pause flag, so the countdown is
         // not stopped by it.
         mBottomBanner.pause();
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (mBottomBanner != null) {
         // Releases the banner's resources when the activity is destroyed, after every exit route
         // has finished it.
         mBottomBanner.destroy();
      }
   }
}
