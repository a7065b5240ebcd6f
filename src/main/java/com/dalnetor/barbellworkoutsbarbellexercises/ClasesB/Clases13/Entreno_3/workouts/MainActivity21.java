/*
 * Runs one timed exercise step: it loads an exercise GIF from the assets, counts down 35 seconds
 * with a progress bar and a seconds label, and speaks cues through TTSManager when the "voz"
 * preference is on. When the count ends, or on the right arrow, it opens Pause_22. The left arrow
 * opens Pause_21. The timer callbacks and the buttons share isPaused, isCanceled and
 * timeRemaining. The buttons only set the flags, each running timer cancels itself on its next
 * tick, and continue starts a new timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity
{
	private ProgressBar progressBar;
	private TextView textView;
	private GifImageView gifImageView;
	/**
	 * Exercise length in seconds, parsed from "35" in onCreate. It drives both the starting
	 * countdown and the progress step divisor.
	 */
	private int duration;
	private TTSManager ttsManager = null;
	private SharedPreferences sharedPref;
	/**
	 * Set by every action that leaves or covers the screen. A running timer that sees it on a tick
	 * cancels itself, which freezes the countdown at the last recorded timeRemaining.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is being left for good, so a timer still running cancels itself instead
	 * of reaching onCountdownFinish and opening Pause_22.
	 */
	private boolean isCanceled = false;
	private AdView mBottomBanner;
	/**
	 * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
	 * tick, and continue uses it as the length of the new countdown.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Locking portrait keeps a rotation from recreating the activity, which would run onCreate
		// again and start a fresh full-length countdown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m9_1);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
		ejercicioGif = "barra_m9_1.gif";
		ejercicioVideo = "BcYNMC6P5To";
		// The next exercise name is spoken by the skip-forward button and when the countdown ends.
		ejercicioNext = getResources().getString(R.string.barra_m9_5);

		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageResource(R.drawable.clases_b_13);

		TextView textviewTitle = (TextView) findViewById(R.id.titulo);
		textviewTitle.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		InputStream gifStream = null;

		try
		{
			gifStream = getAssets().open(ejercicioGif);
			byte[] gifByteArray = IOUtils.toByteArray(gifStream);
			gifImageView.setBytes(gifByteArray);
			gifImageView.startAnimation();
		}
		catch (IOException e)
		{
			// The GIF stays empty if the asset cannot be read
		}

		// These final copies let the anonymous click listener below hand exactly these four values
		// to the detail screen.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		ImageView imageViewAV = (ImageView) this.findViewById(R.id.ejer21);
		imageViewAV.setImageResource(R.drawable.ic_tool_8);

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.info);
		layout.setOnClickListener(new View.OnClickListener()
        {
        		@Override
            public void onClick(View v)
            {
                // Opening the details pauses the workout. The timer stops on its next tick, and
                // the user resumes with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

    	String t = "35";
    	duration = Integer.parseInt(t);

		ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
		info.setOnClickListener(new View.OnClickListener()
        {
        		@Override
            public void onClick(View v)
            {
            		gifImageView.stopAnimation();
            		isPaused = true;
                // The dialog is built and shown by its constructor, so the instance is not kept.
                // The timer stays paused after it closes until continue is pressed.
                DialogInfoClase13Entreno3 dialogNotitle = new DialogInfoClase13Entreno3(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener()
        {
        		@Override
			public void onClick(View view)
            {
				gifImageView.startAnimation();
				isPaused = false;
                		isCanceled = false;

                		// This resumes from the last tick recorded before the pause. The
                		// previous timer is cancelled first, so only one runs.
                		long timeToCountDown = timeRemaining;

				// Pausing only makes the old timer cancel itself on a tick. Cancelling it here as
				// well means it can never race the new one, even if continue comes before that
				// tick.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(timeToCountDown, 100)
				{
        				public void onTick(long millisUntilFinished)
                				{
					        if (!isPaused && !isCanceled)
					        {
						        textView.setText("" + millisUntilFinished / 1000);
									// The step is milliseconds divided by duration*10, so it runs
									// from 100 down toward 0. With duration 35, 35000 ms gives
									// 35000/350 = 100, and 17500 ms gives 50.
									int step = (int) (millisUntilFinished / (duration * 10));
						        progressBar.setProgress(step);
						        timeRemaining = millisUntilFinished;
					        }
					        else
					        {
						        cancel();
					        }
				        }

				        public void onFinish()
				        {
					        onCountdownFinish();
				        }
				}.start();

				if (sharedPref.getBoolean("voz", true))
				{
					String vozTriggerMessage = getResources().getString(R.string.sn_weiter);
					// ttsManager is assigned later in onCreate, but click handlers only run after
					// onCreate returns, so it is set by the time this runs.
					ttsManager.initQueue(vozTriggerMessage);
				}
			}
		});

		ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener()
        {
        		@Override
        		public void onClick(View view)
            {
                gifImageView.stopAnimation();
            		if (sharedPref.getBoolean("voz", true)) {
				    	String vozTriggerMessage = getResources().getString(R.string.sn_pause);
				    	ttsManager.initQueue(vozTriggerMessage);
				    }
				    // The countdown is not cancelled here directly. The next 100 ms tick sees
				    // isPaused and cancels itself, leaving timeRemaining at the last shown value.
				    isPaused = true;
        		}
		    });


        ImageView left = (ImageView) this.findViewById(R.id.left);
		    left.setOnClickListener(new View.OnClickListener()
		    {
            @Override
            public void onClick(View view)
            {

					isPaused = true;
					// isCanceled stops the running timer even if a tick arrives before finish()
					// completes, so it cannot also trigger onCountdownFinish and a second pause
					// screen.
					isCanceled = true;
					if (sharedPref.getBoolean("voz", true))
					{
						// The spoken text is the "pausa" string joined to the current exercise
						// name, because the left arrow goes to the pause that comes before this
						// exercise.
						String ejercicioNameNext = getResources().getString(R.string.pausa) + ejercicioName;
						ttsManager.initQueue(ejercicioNameNext);
					}

					Intent intent = new Intent(MainActivity21.this, Pause_21.class);
					startActivity(intent);
					// Passing 0,0 turns off the transition animation between the two screens, and
					// finish() removes this screen from the back stack.
					overridePendingTransition(0,0);
					finish();
			    }
		    });


        ImageView right = (ImageView) this.findViewById(R.id.right);
		    right.setOnClickListener(new View.OnClickListener()
		    {
				    @Override
				    public void onClick(View view)
				    {
					    isPaused = true;
					    isCanceled = true;
					    if (sharedPref.getBoolean("voz", true))
					    {
						    // The right arrow skips ahead, so it announces the next exercise, the
						    // same as a finished countdown does.
						    String ejercicioNameNext = getResources().getString(R.string.pausa) + ejercicioNext;
						    ttsManager.initQueue(ejercicioNameNext);
					    }

					    Intent intent = new Intent(MainActivity21.this, Pause_22.class);
					    startActivity(intent);
					    overridePendingTransition(0,0);
					    finish();
				    }
			});

		ImageView close = (ImageView) this.findViewById(R.id.buttonClose);
		close.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View view)
            {
                DialogCerrarRutina dialogSimple = new DialogCerrarRutina(MainActivity21.this);
            		gifImageView.stopAnimation();
            		isPaused = true;
				}
		});

		ImageView share = (ImageView) this.findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener()
        {
        		@Override
        		public void onClick(View view)
            {
                gifImageView.stopAnimation();
                // Sharing pauses the workout like the other covering actions, and continue resumes
                // it afterwards.
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
        		}
        });

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees draws it reversed, so a falling progress value shrinks
		// it from the opposite side.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first countdown covers the full duration. With duration 35 it runs for 35000 ms and
		// ticks every 100 ms.
		int timeToCountdown = duration*1000;

		countDownTimer = new CountDownTimer(timeToCountdown, 100)
		{
		       	public void onTick(long millisUntilFinished)
			        {
		            if (!isPaused && !isCanceled)
		            {
		                // Integer division drops the fraction, so 34999 ms shows "34" and anything
		                // under 1000 ms shows "0".
		                textView.setText("" + millisUntilFinished / 1000);
		                int step = (int) (millisUntilFinished / (duration * 10));
		                progressBar.setProgress(step);
					timeRemaining = millisUntilFinished;
		            }
			        	else
			        	{
	            			cancel();
		            }
		       }

		       public void onFinish()
		       {
			        onCountdownFinish();
		       }
		 }.start();
	}

    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, for example on return from
        // the detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
		public void onBackPressed()
    {
        // Back does not leave at once. It pauses the workout and asks for confirmation through the
        // same dialog as the close button.
        DialogCerrarRutina dialogSimple = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

	/**
	 * Runs only from a timer's onFinish, which is reached only if no tick saw isPaused or
	 * isCanceled. Ticks that see a flag cancel the timer first.
	 */
	private void onCountdownFinish()
	{
		// The last tick can come before zero, so the bar is cleared explicitly.
		progressBar.setProgress(0);

		if (sharedPref.getBoolean("pito", true))
		{
			// The whistle and the voice cue each have their own preference, and both default to on
			// when the key has never been saved.
			SoundPool.playWhistle(getApplicationContext());
		}

		if (sharedPref.getBoolean("voz", true))
		{
            String ejercicioNameNext = getResources().getString(R.string.pausa) + ejercicioNext;
			ttsManager.initQueue(ejercicioNameNext);
		}

		Intent intent = new Intent(MainActivity21.this, Pause_22.class);
		startActivity(intent);
		overridePendingTransition(0,0);
		finish();
	}

    /**
     * Builds and shows the quit-confirmation dialog in its constructor, so callers only create it
     * and never hold it.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout supply the dialog's whole
            // look.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                	// Closing or continuing only dismisses the dialog. The workout stays paused
                	// until the continue button on the screen is pressed.
                	dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Exit stops the countdown for good so it cannot move on to the pause screen.
                    isCanceled = true;
				    // Exiting opens Clase13ActivityEntreno3 before this screen finishes.
				    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno3.class));
				    dialog.dismiss();
				    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                		dialog.dismiss();
                }
            });

            dialog.show();
        }
	}

	private void setUpBottomBanner()
	{
		// The request marks DEVICE_ID as a test device before the banner loads it. The listener
		// callbacks below do nothing.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed() {}
			@Override
			public void onAdLoaded() {}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The banner forwarding below checks for null so these lifecycle hooks do nothing if no
		// banner was assigned.
		if (mBottomBanner != null)
		{
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mBottomBanner != null)
		{
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mBottomBanner != null)
		{
			// destroy releases the banner's resources when the activity is torn down. The
			// countdown flags are not touched here.
			mBottomBanner.destroy();
		}
	}
}
