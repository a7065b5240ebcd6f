package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    // Countdown timer variable
    private TextView textView;
    // Progress bar
    private ProgressBar progressBar;
    // Duration of wait
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //region Variables contenido
        ejercicio0Name = getResources().getString(R.string.barra_m9_12);
        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";

        //region Titulo
        // Hooks to TextView
        TextView textViewTiture = ( TextView )findViewById( R.id.titulo );
        // Set exercise name
        textViewTiture.setText( ejercicioName);
        //endregion

        //region Loading GifImage
        gifImageView = ( GifImageView ) findViewById( R.id.gifImageView );
        // A missing or unreadable GIF asset leaves the view empty. The countdown still runs.
        try {
            // Get File
            InputStream is = getAssets().open(ejercicioGif);
            // Bytes read buffer
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}
        //endregion

        //region Icono
        ImageView imageView23 = ( ImageView ) findViewById( R.id.ejer23 );
        imageView23.setImageResource(R.drawable.ic_ejercicios);
        imageView23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //endregion

        //region Cover Clase10Entreno16
        ImageView imageViewLogo = ( ImageView ) findViewById( R.id.image );
        imageViewLogo.setImageResource(R.drawable.clases_b_10);
        //endregion

        //region Datos para DetailActivityClases
        final String  titulo  =  ejercicioName;
        final String  desc  =  ejercicioDesc;
        final String  gif  =  ejercicioGif;
        final String  video  =  ejercicioVideo;

        //region Info DetailActivityClases
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown is paused while the detail screen is open. Nothing resumes it on
                // return, so the user has to tap continuar.
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                Pause_23.this.startActivity(intent);
            }
        });
        //endregion
        //endregion

        // Set up bottom banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //region Preparate Pause_0
        //Preparate Pause_0
        TextView fase = ( TextView )findViewById( R.id.textPausa );
        fase.setText( R.string.preparate);
        // Hooks to PreferenceManager
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Get Interval duration
        duration = Integer.parseInt( "60");
        // Hooks to ProgressBar
        progressBar = ( ProgressBar ) findViewById( R.id.progressBar );
        // Rotating by 180 degrees flips the bar so it drains in the opposite direction as progress
        // falls.
        progressBar.setRotation(180);
        // Hooks to TextView
        textView = ( TextView ) findViewById( R.id.timer );
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Multiply duration x 1000 to get milliseconds
        long interval = duration * 1000;

        // Countdown with total time and tick interval
        countDownTimer = new CountDownTimer( interval, 100 ) {
            // When timer counts down
            public void onTick( long millisUntilFinished ) {
                // Pause and cancel never stop the timer from outside; they only set flags.
                // The next tick, about 100 ms later, sees a flag and cancels this timer.
                // timeRemaining then keeps the last value written before the flag was set.
                if (!isPaused && !isCanceled) {
                    // Set text to textView
                    // Number of seconds remaining = (millisUntilFinished/1000)
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Remaining time as a percentage of the duration
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    // Update progress bar
                    progressBar.setProgress(progress);

                    // Set countdown timer remaining time to the updated value
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling here means onFinish never runs for a paused or abandoned
                    // countdown. Otherwise the activity would move on to MainActivity23 while the
                    // user is in a dialog or on another screen.
                    cancel();
                }
            }

            // When time out
            public void onFinish() {
                // Both preferences default to true, so whistle and voice are on until the user
                // turns them off.
                if( sharedPref.getBoolean( "pito",true) ) {
                    // Fire whistle
                    SoundPool.playWhistle( getApplicationContext() );
                }

                if( sharedPref.getBoolean( "voz", true ) ) {
                    // Voz
                    String myString  =  ejercicioName;
                    // Speak exercise name
                    ttsManager.initQueue(myString);
                }
                // Reset for the next task
                progressBar.setProgress( 0 );

                //region Movimiento2
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and every activity below it in the same
                // task. Back navigation from MainActivity23 therefore cannot return to this pause
                // screen.
                finishAffinity();
                //endregion
            }
        }.start();
        //endregion

        //region Cerrar rutina
        // Hooks to Buttons
        ImageView buttonCerrar = ( ImageView ) findViewById( R.id.buttonClose );
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only shows itself. Pausing here stops the countdown under it.
                // Dismissing the dialog with cerrar or continuar does not clear isPaused, so the
                // countdown stays paused until continuar on the main screen is tapped.
                new DialogCerrarRutina(Pause_23.this);
                // Pausa de gifImageView
                gifImageView.stopAnimation();
                // Pausa de dialogo
                isPaused = true;
            }
        });
        //endregion

        //region buttonShare
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Pausa de gifImageView
                gifImageView.stopAnimation();
                // Pausa de dialogo
                isPaused = true;
                // Share intent
                Intent share = new Intent(Intent.ACTION_SEND);

                // Enter the type of data
                share.setType("text/plain");

                // Add data to the intent
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                // Start activity
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        //endregion

        //region Continuar
        // Hooks to ImageView
        ImageView continuar = ( ImageView )findViewById( R.id.continuar );
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Voz
                    String myString = getResources().getString(R.string.sn_weiter);
                    // Create queue
                    ttsManager.initQueue(myString);
                }
                // Reanudar gifImageView
                gifImageView.startAnimation();
                // Reanudar cuenta atras
                isPaused = false;
                // Both flags must be cleared before the new timer starts. Its first tick checks
                // them, and if either were still set the new timer would cancel itself at once.
                isCanceled = false;

                // Retrieve the remaining time
                long remainingTime = timeRemaining;

                // Start a new countdown timer from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick( long millisUntilFinished ) {
                        if (!isPaused && !isCanceled) {
                            // Set text to textView
                            // Number of seconds remaining = (millisUntilFinished/1000)
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Remaining time as a percentage of the duration
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            // Update progress bar
                            progressBar.setProgress(progress);

                            // Set countdown timer remaining time to the updated value
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        String myString  =  ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(myString);
                        }

                        // Reset for the next task
                        progressBar.setProgress( 0 );

                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //endregion

        //region Pause
        // Hooks to ImageView
        ImageView pausa  =  ( ImageView )findViewById( R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Pausa de gifImageView
                gifImageView.stopAnimation();
                // Pausa de dialogo
                isPaused = true;

                if( sharedPref.getBoolean( "voz",true  ) ) {
                    // Voz
                    String myString  =  getResources().getString(R.string.sn_pause );
                    // Create queue
                    ttsManager.initQueue( myString);
                }
            }
        });
        //endregion

        //region DialogInfoClase10Entreno16
        // Hooks to ImageView
        ImageView buttonInfoClases  =  ( ImageView )findViewById( R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Pausa de gifImageView
                gifImageView.stopAnimation();
                // Pausa de dialogo
                isPaused = true;
                new DialogInfoClase10Entreno16(Pause_23.this);
            }
        });
        //endregion

        //region Left
        // Hooks to ImageView
        ImageView left = ( ImageView )findViewById( R.id.left );
        // Left button action
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Both flags are set so the running timer cancels itself on its next tick. Without
                // that, it could still fire onFinish and open MainActivity23 after this screen has
                // been left.
                isPaused = true;
                isCanceled = true;
                if( sharedPref.getBoolean( "voz", true ) ) {
                    // Voz
                    String myString = ejercicio0Name;
                    // Speak exercise name
                    ttsManager.initQueue(myString);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, not the whole task as when the countdown
                // ends. The previous screens stay on the back stack.
                finish();
            }
        });
        //endregion

        //region Right
        // Hooks to ImageView
        ImageView right = ( ImageView )findViewById( R.id.right );
        // Right button action
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Same as for the left button. Cancelling the countdown keeps onFinish from
                // starting a second copy of MainActivity23 on top of the one opened here.
                isPaused = true;
                isCanceled = true;
                if( sharedPref.getBoolean( "voz", true ) ) {
                    // Voz
                    String myString = ejercicioName;
                    // Speak exercise name
                    ttsManager.initQueue(myString);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //endregion
    }

    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again. isPaused is not touched,
        // so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen. It opens the close-routine dialog and pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina( Pause_23.this);
        // Pausa de gifImageView
        gifImageView.stopAnimation();
        // Pausa de dialogo
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog immediately. The instance itself is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina( Context context ) {
            // Custom Alert Dialog
            // Initialize dialog
            final Dialog dialog = new Dialog( context );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            // Cancelling with back or a tap outside just dismisses the dialog, the same as cerrar
            // and continuar.
            dialog.setCancelable( true );
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ));
            // Set content view
            dialog.setContentView( R.layout.cuadro_dialogo_cerrar_rutina );
            // Hooks to ImagenButton
            ImageView buttonCerrar = ( ImageView ) dialog.findViewById( R.id.buttonCerrar );
            // Hooks to Buttons
            Button buttonSalir = ( Button ) dialog.findViewById( R.id.buttonSalir );
            Button buttonContinuar = ( Button ) dialog.findViewById( R.id.buttonContinuar );
            // Perform action on click Cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( android.view.View view ) {
                    dialog.dismiss();
                }
            });
            // Perform action on click Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( android.view.View view ) {
                    // Stop the countdown
                    isCanceled = true;
                    finish();
                    // A new Clase10ActivityEntreno16 is started after this activity finishes,
                    // instead of returning to whatever lay below it on the back stack.
                    startActivity( new Intent( getApplicationContext(), Clase10ActivityEntreno16.class ));
                }
            });
            // Perform action on click Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( android.view.View view ) {
                    dialog.dismiss();
                }
            });
            // Display dialog
            dialog.show();
        }
    }

    //region Bottom Banner
    private void setUpBottomBanner() {
        // Requests from the device id in DEVICE_ID receive test ads.
        final AdRequest adRequest = new AdRequest.Builder()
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
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls in case the banner view was not found in the
        // layout.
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
    //endregion
}
