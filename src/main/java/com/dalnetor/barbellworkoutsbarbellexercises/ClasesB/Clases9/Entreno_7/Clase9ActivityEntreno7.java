/*
 * Shows one workout day of eight barbell exercises and a ten-second countdown that leads into the
 * workout screen. onCreate fills the fixed titles, descriptions and GIF animations, and wires
 * every tap target. The isPaused and isCanceled flags are shared between those tap handlers and
 * the timer built in start(): setting either one makes the next onTick cancel the timer, and
 * timeRemaining keeps the last tick so a later start() resumes from there. When the countdown ends
 * it moves to MainActivity1 and closes this task's stack. The bottom banner ad is loaded once and
 * follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.ClaseB_9Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase9ActivityEntreno7 extends AppCompatActivity {

	/**
	 * Default shared preferences, read by the pause handler and by the timer for the "voz" and
	 * "pito" switches; assigned in onCreate before any of those handlers can run.
	 */
	private SharedPreferences sharedPref;

	private AdView mBottomBanner;

	/**
	 * Countdown views; textView shows whole seconds left, and textView2 shows the start prompt
	 * until the first tick clears it.
	 */
	private ProgressBar progressBar;
	private TextView textView, textView2;
	/**
	 * Created and initialised in onCreate; every spoken prompt on this screen is passed to its
	 * initQueue.
	 */
	private TTSManager ttsManager = null;

	/**
	 * Builds the whole screen in one pass: layout and texts, the eight GIFs, the 35-second labels,
	 * the detail links, the ad, the countdown views and the toolbar buttons.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced, so a rotation never rebuilds the activity and resets the countdown
		// state.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_weider_dos_musculos);

		ImageView image = findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_09);

		TextView titulo = findViewById(R.id.titulo);
		titulo.setText(R.string.rutinas7);

		TextView desc = findViewById(R.id.desc);
		desc.setText(R.string.dia9);

		TextView musculo01 = findViewById(R.id.musculo_1);
		musculo01.setText(R.string.musculo_3);
		TextView musculo02 = findViewById(R.id.musculo_2);
		musculo02.setText(R.string.musculo_4);

		TextView text01 = findViewById(R.id.text01);
		text01.setText(R.string.barra_m3_1);
		TextView text02 = findViewById(R.id.text02);
		text02.setText(R.string.barra_m3_15);
		TextView text03 = findViewById(R.id.text03);
		text03.setText(R.string.barra_m3_5);
		TextView text04 = findViewById(R.id.text04);
		text04.setText(R.string.barra_m3_8);
		TextView text05 = findViewById(R.id.text05);
		text05.setText(R.string.barra_m3_3);
		TextView text06 = findViewById(R.id.text06);
		text06.setText(R.string.barra_m3_7);
		TextView text07 = findViewById(R.id.text07);
		text07.setText(R.string.barra_m3_10);
		TextView text08 = findViewById(R.id.text08);
		text08.setText(R.string.barra_m3_14);

		GifImageView gif01 = findViewById(R.id.gif01);
		try {
			// Each GIF is read whole from assets into a byte array and handed to the view. If the
			// asset can't be opened or read, the IOException is dropped and that view shows no
			// animation; the other seven still load.
			InputStream inputStream = getAssets().open("barra_m3_1.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif01.setBytes(bytes);
			gif01.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gif02 = findViewById(R.id.gif02);
		try {
			InputStream inputStream = getAssets().open("barra_m3_15.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif02.setBytes(bytes);
			gif02.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif03 = findViewById(R.id.gif03);
		try {
			InputStream inputStream = getAssets().open("barra_m3_5.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif03.setBytes(bytes);
			gif03.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif04 = findViewById(R.id.gif04);
		try {
			InputStream inputStream = getAssets().open("barra_m3_8.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif04.setBytes(bytes);
			gif04.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif05 = findViewById(R.id.gif05);
		try {
			InputStream inputStream = getAssets().open("barra_m3_3.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif05.setBytes(bytes);
			gif05.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif06 = findViewById(R.id.gif06);
		try {
			InputStream inputStream = getAssets().open("barra_m3_7.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif06.setBytes(bytes);
			gif06.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif07 = findViewById(R.id.gif07);
		try {
			InputStream inputStream = getAssets().open("barra_m3_10.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif07.setBytes(bytes);
			gif07.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif08 = findViewById(R.id.gif08);
		try {
			InputStream inputStream = getAssets().open("barra_m3_14.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gif08.setBytes(bytes);
			gif08.startAnimation();
		} catch (IOException ignored) {
		}

		// Every exercise label gets the same literal "35" rather than a string resource.
		TextView secs01 = findViewById(R.id.secs01);
		secs01.setText("35");
		TextView secs02 = findViewById(R.id.secs02);
		secs02.setText("35");
		TextView secs03 = findViewById(R.id.secs03);
		secs03.setText("35");
		TextView secs04 = findViewById(R.id.secs04);
		secs04.setText("35");
		TextView secs05 = findViewById(R.id.secs05);
		secs05.setText("35");
		TextView secs06 = findViewById(R.id.secs06);
		secs06.setText("35");
		TextView secs07 = findViewById(R.id.secs07);
		secs07.setText("35");
		TextView secs08 = findViewById(R.id.secs08);
		secs08.setText("35");

		LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
		LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
		LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
		LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
		LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
		LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
		LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
		LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

		// Read once here and kept final so the anonymous click listeners below can capture them.
		final String titu01 = this.getString(R.string.barra_m3_1);
		final String des01 = this.getString(R.string.Desc_barra_m3_1);
		final String titu02 = this.getString(R.string.barra_m3_15);
		final String des02 = this.getString(R.string.Desc_barra_m3_15);
		final String titu03 = this.getString(R.string.barra_m3_5);
		final String des03 = this.getString(R.string.Desc_barra_m3_5);
		final String titu04 = this.getString(R.string.barra_m3_8);
		final String des04 = this.getString(R.string.Desc_barra_m3_8);
		final String titu05 = this.getString(R.string.barra_m3_3);
		final String des05 = this.getString(R.string.Desc_barra_m3_3);
		final String titu06 = this.getString(R.string.barra_m3_7);
		final String des06 = this.getString(R.string.Desc_barra_m3_7);
		final String titu07 = this.getString(R.string.barra_m3_10);
		final String des07 = this.getString(R.string.Desc_barra_m3_10);
		final String titu08 = this.getString(R.string.barra_m3_14);
		final String des08 = this.getString(R.string.Desc_barra_m3_14);

		// Each of the eight rows opens DetailActivityClases with the same four extras ("titulo",
		// "desc", "gif", "video"); only the values differ. Both flags are set first, so a running
		// countdown cancels itself on its next tick instead of carrying on behind the detail
		// screen.
		layoutEjer01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu01);
				intent.putExtra("desc", des01);
				intent.putExtra("gif", "barra_m3_1.gif");
				intent.putExtra("video", "UXKtMxFOe6M");
				startActivity(intent);
			}
		});
		layoutEjer02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu02);
				intent.putExtra("desc", des02);
				intent.putExtra("gif", "barra_m3_15.gif");
				intent.putExtra("video", "2kt9o2PNYZ0");
				startActivity(intent);
			}
		});
		layoutEjer03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu03);
				intent.putExtra("desc", des03);
				intent.putExtra("gif", "barra_m3_5.gif");
				intent.putExtra("video", "_aokq5sk1fw");
				startActivity(intent);
			}
		});
		layoutEjer04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu04);
				intent.putExtra("desc", des04);
				intent.putExtra("gif", "barra_m3_8.gif");
				intent.putExtra("video", "s9szaaMkMdY");
				startActivity(intent);
			}
		});
		layoutEjer05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu05);
				intent.putExtra("desc", des05);
				intent.putExtra("gif", "barra_m3_3.gif");
				intent.putExtra("video", "p7xAbiCStyE");
				startActivity(intent);
			}
		});
		layoutEjer06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu06);
				intent.putExtra("desc", des06);
				intent.putExtra("gif", "barra_m3_7.gif");
				intent.putExtra("video", "0DKT1f5h0wM");
				startActivity(intent);
			}
		});
		layoutEjer07.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu07);
				intent.putExtra("desc", des07);
				intent.putExtra("gif", "barra_m3_10.gif");
				intent.putExtra("video", "E3_Kr-3FZwE");
				startActivity(intent);
			}
		});
		layoutEjer08.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				Intent intent = new Intent(Clase9ActivityEntreno7.this, DetailActivityClases.class);
				intent.putExtra("titulo", titu08);
				intent.putExtra("desc", des08);
				intent.putExtra("gif", "barra_m3_14.gif");
				intent.putExtra("video", "c1yUntywnEM");
				startActivity(intent);
			}
		});

		// The banner must be found before setUpBottomBanner, which calls loadAd on it.
		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		progressBar = findViewById(R.id.progressBar);
		// Turning the bar by 180 degrees makes it drain from the other end as progress falls.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);
		textView2 = findViewById(R.id.timer2);
		textView2.setText(R.string.start);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		ImageView buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting isCanceled stops a running timer on its next tick, so its onFinish can't
				// open the workout screen after the user has left.
				isCanceled = true;
				finish();
				Intent close = new Intent(getApplicationContext(), ClaseB_9Activity.class);
				startActivity(close);
			}
		});

		ImageView buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only isPaused is set here, so the countdown stops while the share chooser is
				// open. It resumes from timeRemaining when the play button is pressed again.
				isPaused = true;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String share = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				intent.putExtra(Intent.EXTRA_TEXT, share);
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		ImageView buttonMenu = findViewById(R.id.buttonMenu);
		buttonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The DialogMenu constructor builds and shows the dialog itself, so the new
				// instance needn't be kept.
				new DialogMenu(Clase9ActivityEntreno7.this);
			}
		});

		ImageView buttonEditar = findViewById(R.id.buttonEditar);
		buttonEditar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (getApplication(), UserSettingsActivity.class);
				startActivity(intent);

			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		final ImageView continuar = findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press starts a fresh timer from the saved timeRemaining, so after a pause
				// it continues rather than restarting from ten seconds.
				start();
			}
		});

		ImageView pausa = findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "voz" preference defaults to true, so the pause prompt is spoken unless the
				// user has turned voice off.
				if (sharedPref.getBoolean("voz", true)) {
					String textPausa = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(textPausa);
				}
				isPaused = true;
			}
		});

		// Passes the launching intent to onNewIntent; this class doesn't override it.
		onNewIntent(getIntent());
	}

	/**
	 * Read by the timer's onTick and written by the tap handlers; once either is true the next
	 * tick cancels the timer.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left in the countdown, 10000 at first. Each tick overwrites it, and it is kept
	 * when the timer is cancelled so the next start() picks up there.
	 */
	private long timeRemaining = 10000;
	private CountDownTimer countDownTimer;


	/**
	 * Clears both flags, replaces any earlier timer and starts a new one from timeRemaining with a
	 * 100 ms interval argument, then speaks the start prompt.
	 */
	private void start() {
		isPaused = false;
		isCanceled = false;

		// Without this cancel, pressing play twice would leave two timers updating the same views
		// and both calling onFinish.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(timeRemaining, 100) {

			@Override
			public void onTick(final long millisUntilFinished) {

				if (!isPaused && !isCanceled) {
					// Whole seconds by integer division, e.g. 9876 ms shows as 9.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					textView2.setText("");
					// Progress is counted in tenths of a second: 10000 ms gives 100, and 3500 ms
					// gives 35.
					final int progress = (int) (millisUntilFinished / 100);
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;

				} else {
					// Cancelling from inside onTick is how pause and leave take effect. The last
					// saved timeRemaining is whatever the previous tick stored, so up to one
					// interval may be counted twice.
					cancel();
				}
			}
			@Override
			public void onFinish() {
				// Both the whistle ("pito") and the spoken cue ("voz") default to on when the
				// preference was never set.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
					// The spoken cue is the title of the first exercise listed on this screen.
					String go = getResources().getString(R.string.barra_m3_1);
					ttsManager.initQueue(go);
				}
				progressBar.setProgress(0);
				Intent i = new Intent(Clase9ActivityEntreno7.this, MainActivity1.class);
				startActivity(i);
				// Passing 0 and 0 switches to the workout screen with no transition animation.
				overridePendingTransition(0, 0);
				// finishAffinity closes this activity and those below it in the task, so back from
				// MainActivity1 doesn't return to this countdown.
				finishAffinity();
			}

		}.start();

		// This runs after the timer is started, so the prompt is queued while the countdown is
		// already running.
		if (sharedPref.getBoolean("voz", true)) {
			String ready = getResources().getString(R.string.start2);
			ttsManager.initQueue(ready);
		}
	}


	@Override
	public void onBackPressed() {
		// Same exit as the close button: the flag stops a running timer, then the day's list
		// screen is opened explicitly instead of relying on the back stack.
		isCanceled = true;
		finish();
		Intent i = new Intent(Clase9ActivityEntreno7.this, ClaseB_9Activity.class);
		startActivity(i);
	}

	/**
	 * An inner (non-static) class, so the startActivity calls in its listeners run on the
	 * enclosing activity.
	 */
	public class DialogMenu {

		/**
		 * Builds the menu dialog with no title bar and a transparent window background, so only
		 * the layout's own drawing shows. It can be dismissed with back or by touching outside, as
		 * well as by the close icon.
		 */
		DialogMenu(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_menu);
			ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
			Button buttonPro = dialog.findViewById(R.id.buttonPro);
			Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Both store buttons open a web link with ACTION_VIEW; the dialog stays open behind
			// the launched screen.
			buttonPro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
					startActivity(intent);
				}
			});
			buttonOtherApps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=6714107968326890021"));
					startActivity(intent);
				}
			});

			dialog.show();
		}

	}

	/*ADMOBS*/
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	/**
	 * Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
	 * banner. The listener is attached after loadAd, and its closed and loaded callbacks do
	 * nothing.
	 */
	private void setUpBottomBanner() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLoaded() {
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a layout without the banner view; it passes the resume on to the
		// AdView.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes the pause on to the banner. The countdown itself isn't stopped here.
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the banner's resources when the activity is destroyed.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}
}
