/*
 * Shows one barbell workout day: a header, eight exercises with an animated GIF, a title and a
 * fixed seconds label each, and a countdown that hands off to the first workout screen when it
 * ends. Everything is wired up in onCreate, and every click listener shares the isPaused,
 * isCanceled and timeRemaining fields with start(). start() builds a new timer from timeRemaining,
 * and each tick checks the two flags so it can stop itself. Any control that pauses or leaves the
 * screen only sets a flag, and the running timer acts on it at its next tick. Countdown end, the
 * closing buttons and back navigation all replace this screen with another activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Clase9ActivityEntreno2 extends AppCompatActivity {

	/**
	 * Passed to the ad request builder as a test device, so requests from that one device are
	 * marked as test traffic.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	private ProgressBar progressBar;                           // Variable ProgressBar para la cuenta descendente.
	private TextView textView, textView2;                      // Variable TextView para la cuenta descendente (cantidad segundos y texto)

	/**
	 * Set by the pause button, the share button and the exercise rows, and cleared only by
	 * start(); a running timer reads it on every tick and cancels itself when it is true.
	 */
	private boolean isPaused = false;                          // Pausar
	/**
	 * Set by the exercise rows, the close button and back navigation, and cleared only by start();
	 * it has the same effect on the tick as isPaused.
	 */
	private boolean isCanceled = false;                        // Parar
	/**
	 * Milliseconds left in the countdown. It starts at 10000, is overwritten on each tick that is
	 * not stopped, and is read by start(), so resuming continues from the last recorded tick.
	 */
	private long timeRemaining = 10000;                        // Cantidad segundos
	/**
	 * Holds the most recent timer so start() can cancel it before creating another one; it stays
	 * null until the first start.
	 */
	private CountDownTimer countDownTimer;

	private AdView mBottomBanner;

	/**
	 * Created and initialised in onCreate before any button can call start(), so every speech call
	 * below has a manager to use.
	 */
	private TTSManager ttsManager = null;                      // Habla

	private SharedPreferences sharedPref;                      // Shared Preferences

    @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 setContentView(R.layout.activity_clase_weider_dos_musculos);

		// The header image, title, description and the two muscle labels are fixed resources for
		// this day; nothing in this file changes them later.
		ImageView imageView = findViewById(R.id.image);
		imageView.setImageResource(R.drawable.clases_b_09);

		TextView textView_titulo = findViewById(R.id.titulo);
		textView_titulo.setText(R.string.rutinas2);

		TextView textView_desc = findViewById(R.id.desc);
		textView_desc.setText(R.string.dia2);

		TextView t_musculo_1 = findViewById(R.id.musculo_1);
		t_musculo_1.setText(R.string.musculo_2);

		TextView t_musculo_2 = findViewById(R.id.musculo_2);
		t_musculo_2.setText(R.string.musculo_9);

		// Titulos
		TextView t_text01 = findViewById(R.id.text01);
		// The eight titles run in the same order as the GIF assets, the layoutEjer rows and the
		// strings passed to the detail screen, so all four lists must be kept aligned when an
		// exercise is swapped.
		t_text01.setText(R.string.barra_m2_1);

		TextView t_text02 = findViewById(R.id.text02);
		t_text02.setText(R.string.barra_m2_3);

		TextView t_text03 = findViewById(R.id.text03);
		t_text03.setText(R.string.barra_m2_5);

		TextView t_text04 = findViewById(R.id.text04);
		t_text04.setText(R.string.barra_m2_8);

		TextView t_text05 = findViewById(R.id.text05);
		t_text05.setText(R.string.barra_m9_3);

		TextView t_text06 = findViewById(R.id.text06);
		t_text06.setText(R.string.barra_m9_7);

		TextView t_text07 = findViewById(R.id.text07);
		t_text07.setText(R.string.barra_m9_10);

		TextView t_text08 = findViewById(R.id.text08);
		t_text08.setText(R.string.barra_m9_8);

		// GifImageView
		GifImageView gifImageView01 = findViewById(R.id.gif01);
		InputStream inputStream01;
		// Reads the whole asset into memory and gives the bytes to the GIF view before starting
		// its animation; if the asset cannot be opened or read, the catch leaves this view without
		// an animation and setup goes on with the next one.
		try {
			inputStream01 = getAssets().open("barra_m2_1.gif");
			byte[] bytes01 = IOUtils.toByteArray(inputStream01);
			gifImageView01.setBytes(bytes01);
			gifImageView01.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView02 = findViewById(R.id.gif02);
		InputStream inputStream02;
		try {
			inputStream02 = getAssets().open("barra_m2_3.gif");
			byte[] bytes02 = IOUtils.toByteArray(inputStream02);
			gifImageView02.setBytes(bytes02);
			gifImageView02.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView03 = findViewById(R.id.gif03);
		InputStream inputStream03;
		try {
			inputStream03 = getAssets().open("barra_m2_5.gif");
			byte[] bytes03 = IOUtils.toByteArray(inputStream03);
			gifImageView03.setBytes(bytes03);
			gifImageView03.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView04 = findViewById(R.id.gif04);
		InputStream inputStream04;
		try {
			inputStream04 = getAssets().open("barra_m2_8.gif");
			byte[] bytes04 = IOUtils.toByteArray(inputStream04);
			gifImageView04.setBytes(bytes04);
			gifImageView04.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView05 = findViewById(R.id.gif05);
		InputStream inputStream05;
		try {
			inputStream05 = getAssets().open("barra_m9_3.gif");
			byte[] bytes05 = IOUtils.toByteArray(inputStream05);
			gifImageView05.setBytes(bytes05);
			gifImageView05.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView06 = findViewById(R.id.gif06);
		InputStream inputStream06;
		try {
			inputStream06 = getAssets().open("barra_m9_7.gif");
			byte[] bytes06 = IOUtils.toByteArray(inputStream06);
			gifImageView06.setBytes(bytes06);
			gifImageView06.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView07 = findViewById(R.id.gif07);
		InputStream inputStream07;
		try {
			inputStream07 = getAssets().open("barra_m9_10.gif");
			byte[] bytes07 = IOUtils.toByteArray(inputStream07);
			gifImageView07.setBytes(bytes07);
			gifImageView07.startAnimation();
		} catch (IOException ex) {
		}

		GifImageView gifImageView08 = findViewById(R.id.gif08);
		InputStream inputStream08;
		try {
			inputStream08 = getAssets().open("barra_m9_8.gif");
			byte[] bytes08 = IOUtils.toByteArray(inputStream08);
			gifImageView08.setBytes(bytes08);
			gifImageView08.startAnimation();
		} catch (IOException ex) {
		}

		// Textview Sec
		TextView t_secs01 = findViewById(R.id.secs01);
		// These labels are static text and are not tied to timeRemaining or the countdown in
		// start().
		t_secs01.setText("35");

		TextView t_secs02 = findViewById(R.id.secs02);
		t_secs02.setText("35");

		TextView t_secs03 = findViewById(R.id.secs03);
		t_secs03.setText("35");

		TextView t_secs04 = findViewById(R.id.secs04);
		t_secs04.setText("35");

		TextView t_secs05 = findViewById(R.id.secs05);
		t_secs05.setText("35");

		TextView t_secs06 = findViewById(R.id.secs06);
		t_secs06.setText("35");

		TextView t_secs07 = findViewById(R.id.secs07);
		t_secs07.setText("35");

		TextView t_secs08 = findViewById(R.id.secs08);
		t_secs08.setText("35");

		 // LinearLayout para el onClick
		 LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
		 LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
		 LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
		 LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
		 LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
		 LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
		 LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
		 LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

		 // Ejecutar las variables en el OnClickListener
		 final String titu01 = getString(R.string.barra_m2_1);
		 final String des01 = getString(R.string.Desc_barra_m2_1);

		 final String titu02 = getString(R.string.barra_m2_3);
		 final String des02 = getString(R.string.Desc_barra_m2_3);

		 final String titu03 = getString(R.string.barra_m2_5);
		 final String des03 = getString(R.string.Desc_barra_m2_5);

		 final String titu04 = getString(R.string.barra_m2_8);
		 final String des04 = getString(R.string.Desc_barra_m2_8);

		 final String titu05 = getString(R.string.barra_m9_3);
		 final String des05 = getString(R.string.Desc_barra_m9_3);

		 final String titu06 = getString(R.string.barra_m9_7);
		 final String des06 = getString(R.string.Desc_barra_m9_7);

		 final String titu07 = getString(R.string.barra_m9_10);
		 final String des07 = getString(R.string.Desc_barra_m9_10);

		 final String titu08 = getString(R.string.barra_m9_8);
		 final String des08 = getString(R.string.Desc_barra_m9_8);

		 // Onclick listeners ejer01
		 layoutEjer01.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Setting both flags stops a running countdown at its next tick before the detail
				 // screen opens; timeRemaining keeps its last value, so the continue button
				 // resumes from there.
				 isPaused = true;
				 isCanceled = true;
				 // The detail screen receives four extras: the title and description strings, the
				 // GIF asset file name shown above, and a video identifier; the key names must
				 // match what that screen reads.
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu01);
				 intent.putExtra("desc", des01);
				 intent.putExtra("gif", "barra_m2_1.gif");
				 intent.putExtra("video", "yrEfR4WEiRk");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer02
		 layoutEjer02.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu02);
				 intent.putExtra("desc", des02);
				 intent.putExtra("gif", "barra_m2_3.gif");
				 intent.putExtra("video", "HTWaWHZBueY");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer03
		 layoutEjer03.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu03);
				 intent.putExtra("desc", des03);
				 intent.putExtra("gif", "barra_m2_5.gif");
				 intent.putExtra("video", "2e77cHGVTAk");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer04
		 layoutEjer04.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu04);
				 intent.putExtra("desc", des04);
				 intent.putExtra("gif", "barra_m2_8.gif");
				 intent.putExtra("video", "4O2HCJJOR-8");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer05
		 layoutEjer05.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu05);
				 intent.putExtra("desc", des05);
				 intent.putExtra("gif", "barra_m9_3.gif");
				 intent.putExtra("video", "Hh1lqhK6txM");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer06
		 layoutEjer06.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu06);
				 intent.putExtra("desc", des06);
				 intent.putExtra("gif", "barra_m9_7.gif");
				 intent.putExtra("video", "SMvzBHcu_UI");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer07
		 layoutEjer07.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu07);
				 intent.putExtra("desc", des07);
				 intent.putExtra("gif", "barra_m9_10.gif");
				 intent.putExtra("video", "ochDgxyniyw");
				 startActivity(intent);
			 }
		 });

		 // Onclick listeners ejer08
		 layoutEjer08.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 isPaused = true;
				 isCanceled = true;
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, DetailActivityClases.class);
				 intent.putExtra("titulo", titu08);
				 intent.putExtra("desc", des08);
				 intent.putExtra("gif", "barra_m9_8.gif");
				 intent.putExtra("video", "ZKWJK4TNk4k");
				 startActivity(intent);
			 }
		 });

		 // Banner
		 mBottomBanner = findViewById(R.id.av_bottom_banner);
		 // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
		 // into it directly.
		 setUpBottomBanner();

		 // Progressbar (cuenta atras)
		 progressBar = findViewById(R.id.progressBar);
		 // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
		 // value falls during the countdown.
		 progressBar.setRotation(180); // Progressbar reverse

		 // Textview (cuenta atras)
		 textView = findViewById(R.id.timer);
		 textView2 = findViewById(R.id.timer2);
		 // Shows the start prompt until the first tick replaces the seconds text and clears this
		 // line.
		 textView2.setText(R.string.start);

		 // TextToSpeech
		 ttsManager = new TTSManager();
		 ttsManager.init(this);

		 // Cerrar actividad.
		 ImageView buttonClose = findViewById(R.id.buttonClose);
		 buttonClose.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 // Setting isCanceled lets a running timer stop at its next tick, because finish()
				 // alone does not cancel it.
				 isCanceled = true;
				 finish();
				 startActivity(new Intent(getApplicationContext(), ClaseB_9Activity.class));
			 }
		 });

		 // Compartir
		 ImageView buttonShare = findViewById(R.id.buttonShare);
		 buttonShare.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 // Only isPaused is set, so the countdown stops at its next tick while the chooser
				 // is open and resumes only when continue is pressed.
				 isPaused = true;
				 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				 sharingIntent.setType("text/plain");
				 String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				 sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				 startActivity(Intent.createChooser(sharingIntent, "Share with"));
			 }
		 });

		 // Menu Barbellworkoutspro.
		 ImageView buttonMenu = findViewById(R.id.buttonMenu);
		 buttonMenu.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {

				 // The DialogMenu constructor builds and shows the dialog itself, so the new
				 // object does not need to be kept.
				 new DialogMenu(Clase9ActivityEntreno2.this);
			 }
		 });

		 // Editar configuracion
		 ImageView buttonEditar = findViewById(R.id.buttonEditar);
		 buttonEditar.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 // Unlike the other buttons that open a screen, this one leaves both flags
				 // unchanged, so a running countdown keeps ticking.
				 startActivity(new Intent(getApplication(), UserSettingsActivity.class));
			 }
		 });

		 // Llamada SharedPreferences
		 sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		 // Buttons Continuar y Pausa
		 ImageView continuar = findViewById(R.id.continuar);
		 continuar.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 // Every press calls start(), which cancels the previous timer and starts a new
				 // one from timeRemaining, so repeated presses do not stack timers.
				 start();
			 }
		 });
		 ImageView pausa = findViewById(R.id.pausa);
		 pausa.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {

				 // TextToSpeech
				 if ((sharedPref.getBoolean("voz", true))) {
					 String text = getResources().getString(R.string.sn_pause);
					 ttsManager.initQueue(text);
				 }

				 // The timer is not cancelled here; the flag makes the next tick cancel it,
				 // leaving timeRemaining at the last shown value.
				 isPaused = true;
			 }
		 });

		 // Passes the launching intent through onNewIntent; this class does not override that
		 // method, so the inherited behaviour applies.
		 onNewIntent(getIntent());
	 }

	 /**
	  * Starts a new countdown from timeRemaining, so after a pause it resumes from the last
	  * recorded tick instead of the full 10000 ms. Clearing both flags first is required: a timer
	  * still running from an earlier start would otherwise stop itself on its next tick. The
	  * earlier timer is cancelled first, so only one runs.
	  */
	 private void start() {

		 isPaused = false;
		 isCanceled = false;
		 long millisInFuture = timeRemaining;
		 long countDownInterval = 100;

		 if (countDownTimer != null) {
		 	countDownTimer.cancel();
		 }
		 countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

			 public void onTick(long millisUntilFinished) {
				 // A tick that finds either flag set cancels this timer without updating
				 // timeRemaining, which is what lets start() resume later.
				 if (isPaused || isCanceled) {
					 cancel();
				 } else {
					 // Integer division gives whole seconds, for example 7350 ms left shows as 7.
					 textView.setText("" + millisUntilFinished / 1000);
					 textView2.setText("");

					 // Progress counts remaining 100 ms steps, for example 7350 / 100 = 73, so it
					 // falls from 100 at the 10000 ms start toward 0.
					 int progress = (int) (millisUntilFinished / countDownInterval);
					 progressBar.setProgress(progress);

					 timeRemaining = millisUntilFinished;
				 }
			 }

			 public void onFinish() {

				 // Llamada SharedPreferences
				 if ((sharedPref.getBoolean("pito", true))) {
					 SoundPool.playWhistle(getApplicationContext());
				 }

				 // TextToSpeech
				 if ((sharedPref.getBoolean("voz", true))) {
					 String newPause = getResources().getString(R.string.barra_m2_1);
					 ttsManager.initQueue(newPause);
				 }

				 // Zeroes the bar explicitly, since the last tick may have left a small value
				 // before onFinish runs.
				 progressBar.setProgress(0);
				 Intent intent = new Intent(Clase9ActivityEntreno2.this, MainActivity1.class);
				 startActivity(intent);
				 // Passing 0 for both animations makes the switch to the next screen instant.
				 overridePendingTransition(0, 0);
				 // Closes this activity together with the activities below it in the task that
				 // share its affinity, so going back from the new screen does not return here.
				 finishAffinity();
			 }
		 }.start();

		 // TextToSpeech
		 if (sharedPref.getBoolean("voz", true)) {
			 String text = getResources().getString(R.string.start2);
			 ttsManager.initQueue(text);
		 }
	 }

	 @Override
	 public void onBackPressed() {
		 // Sets isCanceled so a running timer stops itself, then finishes this screen and opens
		 // ClaseB_9Activity in its place instead of using the default back behaviour.
		 isCanceled = true;
		 finish();
		 startActivity(new Intent(this, ClaseB_9Activity.class));
	 }

	 //-------------------------------------------------------
	 // AdMob
	 //-------------------------------------------------------

	 private void setUpBottomBanner() {
		 // Builds the banner request, marking DEVICE_ID as a test device, and loads it into the
		 // bottom banner.
		 AdRequest adRequest = new AdRequest.Builder()
				 .addTestDevice(DEVICE_ID)
				 .build();

		 mBottomBanner.loadAd(adRequest);
		 // Both callbacks are empty, so the banner shows whatever loads, and closing an ad has no
		 // effect on this screen.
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
		 // Resumes the banner along with the activity; the null check skips the call if the banner
		 // field was never assigned.
		 super.onResume();
		 if (mBottomBanner != null) {
			 mBottomBanner.resume();
		 }
	 }

	 @Override
	 public void onPause() {
		 // Pauses the banner when the activity leaves the foreground; the countdown is not touched
		 // here.
		 super.onPause();
		 if (mBottomBanner != null) {
			 mBottomBanner.pause();
		 }
	 }

	 @Override
	 public void onDestroy() {
		 // Destroys the banner when the activity is destroyed.
		 super.onDestroy();

		 if (mBottomBanner != null) {
			 mBottomBanner.destroy();
		 }
	 }

	 /**
	  * A non-static inner class, so its button listeners can call startActivity on the enclosing
	  * activity.
	  */
	 public class DialogMenu {

		 /**
		  * Builds, wires and shows the dialog in one step; the context passed in is the activity
		  * that hosts it.
		  */
		 DialogMenu(Context context) {
			 final Dialog dialog = new Dialog(context);
			 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 dialog.setCancelable(true);
			 // A transparent window background leaves only the dialog layout's own drawing
			 // visible.
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			 dialog.setContentView(R.layout.cuadro_dialogo_menu);
			 final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
			 final Button buttonPro = dialog.findViewById(R.id.buttonPro);
			 final Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

			 buttonCerrar.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // Closes only the dialog; the activity and the countdown state stay as they
					 // were.
					 dialog.dismiss();
				 }
			 });
			 buttonPro.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // Both store buttons open a web address with ACTION_VIEW and leave the dialog
					 // open behind the new screen.
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
					 startActivity(intent);
				 }
			 });
			 buttonOtherApps.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
					 startActivity(intent);
				 }
			 });
			 // Shown last, after every listener is attached, so no button can be pressed before it
			 // is wired.
			 dialog.show();
		 }
	 }
}
