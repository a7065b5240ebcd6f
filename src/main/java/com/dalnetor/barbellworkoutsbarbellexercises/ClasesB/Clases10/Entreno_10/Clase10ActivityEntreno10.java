/*
 * Shows one fixed workout day of eight barbell exercises, then runs a single countdown before
 * moving on to the next screen. Each exercise row has a title, a looping GIF read from assets, a
 * fixed seconds label and a tap target that opens a detail screen. onCreate wires every view and
 * listener, and the play button calls start(), which builds a CountDownTimer from the shared
 * timeRemaining field. The isPaused and isCanceled flags are the shared state: other buttons and
 * taps set them, and the timer's tick callback checks them to stop itself while keeping the time
 * left. When the countdown ends, an optional whistle and speech play, MainActivity1 opens and
 * activities in this task are closed.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.ClaseB_10Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Clase10ActivityEntreno10 extends AppCompatActivity {
	/**
	 * Created and initialised in onCreate; speech is queued through it only when the "voz"
	 * preference is on, which it is when unset.
	 */
	private TTSManager ttsManager = null;

	private SharedPreferences sharedPref;
	private ProgressBar progressBar;
	private TextView textView;
	private TextView textView2;

	/**
	 * Set when the user pauses, shares or opens an exercise; the running timer checks it on every
	 * tick.
	 */
	private boolean isPaused = false;
	/**
	 * Set by close, back and exercise taps; like isPaused, it makes the next tick cancel the
	 * timer, and start() clears both.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left in the countdown, starting at 10000 (ten seconds); updated on each tick
	 * that is not paused or canceled, so a later start() resumes from the last value shown rather
	 * than from ten seconds.
	 */
	private long timeRemaining = 10000;
	private AdView mBottomBanner;
	/**
	 * Kept so start() can cancel a previous timer before building a new one.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Registered with the banner request as a test device in setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locked to portrait, so rotation does not recreate the activity and reset the countdown
		// state held in fields.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_weider_dos_musculos);

		((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
		
		((TextView)findViewById(R.id.titulo)).setText(R.string.rutinas10);
		((TextView)findViewById(R.id.desc)).setText(R.string.dia15);
		
		((TextView)findViewById(R.id.musculo_1)).setText(R.string.musculo_1);
		((TextView)findViewById(R.id.musculo_2)).setText(R.string.musculo_8);
		
		((TextView)findViewById(R.id.text01)).setText(R.string.barra_m1_4);
		((TextView)findViewById(R.id.text02)).setText(R.string.barra_m1_7);
		((TextView)findViewById(R.id.text03)).setText(R.string.barra_m1_10);
		((TextView)findViewById(R.id.text04)).setText(R.string.barra_m1_11);
		((TextView)findViewById(R.id.text05)).setText(R.string.barra_m8_1);
		((TextView)findViewById(R.id.text06)).setText(R.string.barra_m8_14);
		((TextView)findViewById(R.id.text07)).setText(R.string.barra_m8_5);
		((TextView)findViewById(R.id.text08)).setText(R.string.barra_m8_2);
		
	    // Each GIF block reads the whole asset into a byte array with IOUtils.toByteArray and
	    // hands it to the view before starting its animation. An IOException is caught and
	    // ignored, leaving that view without an animation while the following blocks still run.
	    // The asset names match the gif extras passed by the row listeners below.
	    GifImageView gif01 = (GifImageView)findViewById(R.id.gif01);
	    try {
	    	gif01.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_4.gif")));
		    gif01.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif02 = (GifImageView)findViewById(R.id.gif02);
	    try {
	    	gif02.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_7.gif")));
		    gif02.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif03 = (GifImageView)findViewById(R.id.gif03);
	    try {
	    	gif03.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_10.gif")));
		    gif03.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif04 = (GifImageView)findViewById(R.id.gif04);
	    try {
	    	gif04.setBytes(IOUtils.toByteArray(getAssets().open("barra_m1_11.gif")));
		    gif04.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif05 = (GifImageView)findViewById(R.id.gif05);
	    try {
	    	gif05.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_1.gif")));
		    gif05.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif06 = (GifImageView)findViewById(R.id.gif06);
	    try {
	    	gif06.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_14.gif")));
		    gif06.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif07 = (GifImageView)findViewById(R.id.gif07);
	    try {
	    	gif07.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_5.gif")));
		    gif07.startAnimation();
		} catch (IOException e) {}
	    
	    GifImageView gif08 = (GifImageView)findViewById(R.id.gif08);
	    try {
	    	gif08.setBytes(IOUtils.toByteArray(getAssets().open("barra_m8_2.gif")));
		    gif08.startAnimation();
		} catch (IOException e) {}
		
		((TextView)findViewById(R.id.secs01)).setText("35");
		((TextView)findViewById(R.id.secs02)).setText("35");
		((TextView)findViewById(R.id.secs03)).setText("35");
		((TextView)findViewById(R.id.secs04)).setText("35");
		((TextView)findViewById(R.id.secs05)).setText("35");
		((TextView)findViewById(R.id.secs06)).setText("35");
		((TextView)findViewById(R.id.secs07)).setText("35");
		((TextView)findViewById(R.id.secs08)).setText("35");
		
		// Eight row containers, each wired below to open the detail screen for the exercise shown
		// in it.
		LinearLayout layoutEjer01 = (LinearLayout) findViewById(R.id.layoutEjer01);
		LinearLayout layoutEjer02 = (LinearLayout) findViewById(R.id.layoutEjer02);
		LinearLayout layoutEjer03 = (LinearLayout) findViewById(R.id.layoutEjer03);
		LinearLayout layoutEjer04 = (LinearLayout) findViewById(R.id.layoutEjer04);
		LinearLayout layoutEjer05 = (LinearLayout) findViewById(R.id.layoutEjer05);
		LinearLayout layoutEjer06 = (LinearLayout) findViewById(R.id.layoutEjer06);

		LinearLayout layoutEjer07 = (LinearLayout) findViewById(R.id.layoutEjer07);
		LinearLayout layoutEjer08 = (LinearLayout) findViewById(R.id.layoutEjer08);

		// Titles and descriptions are read into final locals so the anonymous click listeners can
		// capture them; each title matches the string set on that row's text view above.
		final String titu01 = getString(R.string.barra_m1_4);
	    final String des01 = getString(R.string.Desc_barra_m1_4);
	    
	    final String titu02 = getString(R.string.barra_m1_7);
	    final String des02 = getString(R.string.Desc_barra_m1_7);
	    
	    final String titu03 = getString(R.string.barra_m1_10);
	    final String des03 = getString(R.string.Desc_barra_m1_10);
	    
	    final String titu04 = getString(R.string.barra_m1_11);
	    final String des04 = getString(R.string.Desc_barra_m1_11);
	    
	    final String titu05 = getString(R.string.barra_m8_1);
	    final String des05 = getString(R.string.Desc_barra_m8_1);
	    
	    final String titu06 = getString(R.string.barra_m8_14);
	    final String des06 = getString(R.string.Desc_barra_m8_14);
	    
	    final String titu07 = getString(R.string.barra_m8_5);
	    final String des07 = getString(R.string.Desc_barra_m8_5);
	    
	    final String titu08 = getString(R.string.barra_m8_2);
	    final String des08 = getString(R.string.Desc_barra_m8_2);
	    
		// Sets both flags before leaving so a running countdown cancels itself at its next tick
		// rather than running on to onFinish while the detail screen is open. The intent carries
		// the title, description, GIF asset name and a video identifier under the keys titulo,
		// desc, gif and video.
		layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu01);
    			intent.putExtra("desc", des01);
    			intent.putExtra("gif", "barra_m1_4.gif");
    			intent.putExtra("video","8MSIKTs9b24");

    			startActivity(intent);
            }
         });
		
		// Same pattern as the first row, for the second exercise; rows three to eight differ only
		// in their strings, asset name and video identifier.
		layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu02);
    			intent.putExtra("desc", des02);
    			intent.putExtra("gif", "barra_m1_7.gif");
    			intent.putExtra("video","ECw9noQZVXE");

    			startActivity(intent);
            }
         });
		
		layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu03);
    			intent.putExtra("desc", des03);
    			intent.putExtra("gif", "barra_m1_10.gif");
    			intent.putExtra("video","yeTtpNDL0k8");

    			startActivity(intent);
            }
         });
		
		layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu04);
    			intent.putExtra("desc", des04);
    			intent.putExtra("gif", "barra_m1_11.gif");
    			intent.putExtra("video","QUvr8_RHHno");

    			startActivity(intent);
            }
         });
		
		layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu05);
    			intent.putExtra("desc", des05);
    			intent.putExtra("gif", "barra_m8_1.gif");
    			intent.putExtra("video","EM6dZSEsgFk");

    			startActivity(intent);
            }
         });
		
		layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu06);
    			intent.putExtra("desc", des06);
    			intent.putExtra("gif", "barra_m8_14.gif");
    			intent.putExtra("video","bvY1J1KyBLQ");

    			startActivity(intent);
            }
         });
		
		layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu07);
    			intent.putExtra("desc", des07);
    			intent.putExtra("gif", "barra_m8_5.gif");
    			intent.putExtra("video","1mcKbZd7SlA");

    			startActivity(intent);
            }
         });
		
		// Last row; its gif extra is the same asset loaded into gif08 above.
		layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	isPaused = true;
                isCanceled = true;

    			Intent intent = new Intent(Clase10ActivityEntreno10.this, DetailActivityClases.class);
    			intent.putExtra("titulo", titu08);
    			intent.putExtra("desc", des08);
    			intent.putExtra("gif", "barra_m8_2.gif");
    			intent.putExtra("video","ePEQpEVbALU");

    			startActivity(intent);
            }
         });
		
		
		// Must be assigned before setUpBottomBanner runs, since that method loads the ad into this
		// field.
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		setUpBottomBanner();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotated 180 degrees so the bar is drawn mirrored; as onTick lowers the progress, the
		// filled part shrinks toward the opposite end.
		progressBar.setRotation(180);
		
		textView = (TextView) findViewById(R.id.timer);
		textView2 = (TextView) findViewById(R.id.timer2);
		// Shows the start prompt until the first tick clears it.
		textView2.setText(R.string.start);
		
		// Initialised with this activity as context; every speech call below relies on init having
		// run first.
		ttsManager = new TTSManager();
        ttsManager.init(this);		
		
		ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// isCanceled stops any running timer at its next tick; the activity finishes and
            	// ClaseB_10Activity is started in its place.
            	isCanceled = true;
			    finish();
			    startActivity(new Intent(getApplicationContext(), ClaseB_10Activity.class));
            }
         });
        
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Only isPaused is set here, which still cancels the timer at its next tick;
            	// pressing play afterwards resumes from timeRemaining.
            	isPaused = true;
            	
            	Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(intent, "Share with"));
            }
         });
        
        ImageView buttonMenu = (ImageView)findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The DialogMenu constructor builds and shows the dialog itself, so no reference
            	// to it needs to be kept.
            	new Clase10ActivityEntreno10.DialogMenu(Clase10ActivityEntreno10.this);
            }
         });
        
        ImageView buttonEditar = (ImageView)findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Opens UserSettingsActivity; preference values in this class are read at each use
            	// rather than cached, so a change saved to the default preferences applies on the
            	// next read.
            	startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
         });
        
        // Assigned after the listeners above are set but before any of them can run, since clicks
        // and timer callbacks only fire after onCreate returns.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        
        ImageView playButton = (ImageView)findViewById(R.id.continuar);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	start();
            }
         });
        
        ImageView pauseButton = (ImageView)findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
    			// Speaks the pause prompt when "voz" is on or unset, then sets isPaused so the
    			// timer cancels at its next tick; timeRemaining keeps the last ticked value.
    			if(sharedPref.getBoolean("voz", true)){
				    final String speech = getResources().getString(R.string.sn_pause);
				    ttsManager.initQueue(speech);
        		}
                isPaused = true;
               
            }
         });
        
        // Passes the launching intent to onNewIntent; this class does not override it, so only the
        // inherited handling runs.
        onNewIntent(getIntent());
	}

	//handle timeRemaining
	private void start() {
		// Clearing both flags first lets the new timer's ticks update the views; a press after a
		// pause resumes from timeRemaining.
		isPaused = false;
		isCanceled = false;

		final long startTime = timeRemaining;
		// Cancelling the old timer keeps two timers from ticking at once and both reaching
		// onFinish when play is pressed twice.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Ticks every 100 ms, starting from the time left.
		countDownTimer = new CountDownTimer(startTime, 100) {
			//implementing tick method
			@Override
			public void onTick(final long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					// With 7350 ms left this shows "7" through integer division and sets progress
					// to 73; at the 10000 ms start, progress would be 100.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					textView2.setText("");
					final int progress = (int) ((millisUntilFinished) / 100);
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				} else {
					// Either flag stops this timer from inside its own callback, so pausing needs
					// no reference to it; the last timeRemaining stays as the resume point.
					cancel();
				}
			}
			//implementing finish method
			@Override
			public void onFinish() {
				// "pito" and "voz" are read with a default of true, so both cues play until a
				// preference turns them off.
				if(sharedPref.getBoolean("pito", true))
					SoundPool.playWhistle(getApplicationContext());

				if(sharedPref.getBoolean("voz", true)){
					final String speech = getResources().getString(R.string.barra_m1_4);
					ttsManager.initQueue(speech);
				}

				progressBar.setProgress(0);
				// Opens MainActivity1 with no transition animation, then finishAffinity closes
				// this activity and those below it in the task that share its affinity, so back
				// does not return here.
				Intent intent = new Intent(Clase10ActivityEntreno10.this,MainActivity1.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finishAffinity();
            }
		};
		countDownTimer.start();

		// The start prompt is queued right after the timer starts, when "voz" is on or unset.
		if(sharedPref.getBoolean("voz", true)){
			final String speech = getResources().getString(R.string.start2);
			ttsManager.initQueue(speech);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not call super; it cancels the timer as the close button does, finishes, and
		// starts ClaseB_10Activity.
		isCanceled = true;
	    finish();
	    startActivity(new Intent(this, ClaseB_10Activity.class));
	}
	
	// methods to load our banner ads
	private void setUpBottomBanner() {
		// The request is built with the test device added and loaded into the banner, which then
		// gets a listener whose callbacks do nothing.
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

	// Menu dialog with links to the pro version and other apps
	public class DialogMenu {

		@SuppressWarnings("deprecation")
		DialogMenu(Context context) {
			// A dialog without a title bar and with a transparent window background, so only the
			// layout's own drawing shows; being cancelable lets back dismiss it.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_menu);

			ImageView dialogCloseButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			
			Button buttonProversion = (Button) dialog.findViewById(R.id.buttonPro);
			
			Button buttonOtherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);

			dialogCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			// Both buttons start an ACTION_VIEW intent for a web address and leave the dialog
			// open.
			buttonProversion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
					startActivity(intent);
				}
			});

			buttonOtherApps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
					startActivity(intent);
				}
			});

			dialog.show();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume, pause and destroy are forwarded to the ad view so it follows the activity's
		// lifecycle, each guarded by a null check on the banner field.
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
