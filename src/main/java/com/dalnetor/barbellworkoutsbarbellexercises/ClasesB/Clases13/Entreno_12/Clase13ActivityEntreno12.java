/*
 * Builds a workout screen from fixed resources: a header, eight exercise rows (each with a title,
 * an animated gif read from assets and a fixed "35" label) and a 10-second countdown before the
 * workout starts. The start button calls start(), which runs a timer over timeRemaining, ticking
 * every 100 ms to update the seconds text and progress bar. The flags isPaused and isCanceled are
 * shared between the click handlers and the tick callback: any handler that sets either one stops
 * the countdown on its next tick, and the last stored remaining time lets a later start() resume.
 * When the countdown ends, it optionally whistles and speaks, then opens MainActivity1 and
 * finishes this task's activities. A bottom ad banner follows the activity's resume, pause and
 * destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import org.apache.commons.io.IOUtils;

/**
 * Only the start button starts the countdown, so no timer runs until the user presses it, and
 * preference checks read sharedPref at the moment each event fires.
 */
public class Clase13ActivityEntreno12 extends AppCompatActivity {

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner().
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TextView textView2;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Set by the pause, share and exercise-row handlers and cleared only in start(); the tick
     * callback checks it to stop the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the close, back and exercise-row handlers and cleared only in start(); it stops the
     * timer the same way isPaused does.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Countdown length in milliseconds, 10 seconds at first; each tick overwrites it with the time
     * left, so it holds the resume point after a pause.
     */
    private long timeRemaining = 10000;
    /**
     * Kept so start() can cancel the previous timer before creating a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so no rotation recreates the activity mid-countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // The header image, title, description and two muscle labels are filled from fixed
        // resources into a layout shared with other screens.
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas13);
        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia19);

        TextView musculo_1 = findViewById(R.id.musculo_1);
        musculo_1.setText(R.string.musculo_7);
        TextView musculo_2 = findViewById(R.id.musculo_2);
        musculo_2.setText(R.string.musculo_6);
        
		// Each row's title comes from the same string resource that the matching click listener
		// below passes to the detail screen.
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
		
        // Each gif is read whole into a byte array from assets and handed to its view; if an asset
        // cannot be opened, the exception is caught, that view shows no animation and the rest of
        // the screen still builds.
        GifImageView gif01 = findViewById(R.id.gif01);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_1.gif"));
    		gif01.setBytes(bytes);
    		gif01.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif02 = findViewById(R.id.gif02);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_15.gif"));
    		gif02.setBytes(bytes);
    		gif02.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif03 = findViewById(R.id.gif03);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_5.gif"));
    		gif03.setBytes(bytes);
    		gif03.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif04 = findViewById(R.id.gif04);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_8.gif"));
    		gif04.setBytes(bytes);
    		gif04.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif05 = findViewById(R.id.gif05);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_3.gif"));
    		gif05.setBytes(bytes);
    		gif05.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif06 = findViewById(R.id.gif06);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_7.gif"));
    		gif06.setBytes(bytes);
    		gif06.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif07 = findViewById(R.id.gif07);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_10.gif"));
    		gif07.setBytes(bytes);
    		gif07.startAnimation();
		} catch (java.io.IOException e) {}
		GifImageView gif08 = findViewById(R.id.gif08);
		try {
    		byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m3_14.gif"));
    		gif08.setBytes(bytes);
    		gif08.startAnimation();
		} catch (java.io.IOException e) {}
		// Every row shows the same fixed "35" label; it is plain text and does not feed the
		// countdown.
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

        // Row containers act as click targets that open the detail screen for their exercise.
        LinearLayout layoutEjer01 =  findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 =  findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 =  findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 =  findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 =  findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 =  findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 =  findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 =  findViewById(R.id.layoutEjer08);
        
        // Resolved once here and captured by the anonymous listeners below, which is why they are
        // declared final.
        final String titu01 = getString(R.string.barra_m3_1);
		final String des01 = getString(R.string.Desc_barra_m3_1);
		final String titu02 = getString(R.string.barra_m3_15);
		final String des02 = getString(R.string.Desc_barra_m3_15);
		final String titu03 = getString(R.string.barra_m3_5);
		final String des03 = getString(R.string.Desc_barra_m3_5);
		final String titu04 = getString(R.string.barra_m3_8);
		final String des04 = getString(R.string.Desc_barra_m3_8);
		final String titu05 = getString(R.string.barra_m3_3);
		final String des05 = getString(R.string.Desc_barra_m3_3);
		final String titu06 = getString(R.string.barra_m3_7);
		final String des06 = getString(R.string.Desc_barra_m3_7);
		final String titu07 = getString(R.string.barra_m3_10);
		final String des07 = getString(R.string.Desc_barra_m3_10);
		final String titu08 = getString(R.string.barra_m3_14);
		final String des08 = getString(R.string.Desc_barra_m3_14);

        // Each row listener follows the same pattern: it stops the countdown by setting both
        // flags, then opens DetailActivityClases with the row's title, description, gif asset name
        // and a video id string as extras.
        layoutEjer01.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Both flags are set, so the next tick, within about 100 ms, cancels the timer
                // before the detail screen covers this one.
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu01);
                intent.putExtra("desc", des01);
				intent.putExtra("gif", "barra_m3_1.gif");
				intent.putExtra("video", "UXKtMxFOe6M");
                startActivity(intent);
            }
        });

		layoutEjer02.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu02);
                intent.putExtra("desc", des02);
				intent.putExtra("gif", "barra_m3_15.gif");
				intent.putExtra("video", "2kt9o2PNYZ0");
                startActivity(intent);
            }
        });

		layoutEjer03.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu03);
                intent.putExtra("desc", des03);
				intent.putExtra("gif", "barra_m3_5.gif");
				intent.putExtra("video", "_aokq5sk1fw");
                startActivity(intent);
            }
        });

		layoutEjer04.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu04);
                intent.putExtra("desc", des04);
				intent.putExtra("gif", "barra_m3_8.gif");
				intent.putExtra("video", "s9szaaMkMdY");
                startActivity(intent);
            }
        });

		layoutEjer05.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu05);
                intent.putExtra("desc", des05);
				intent.putExtra("gif", "barra_m3_3.gif");
				intent.putExtra("video", "p7xAbiCStyE");
                startActivity(intent);
            }
        });

		layoutEjer06.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu06);
                intent.putExtra("desc", des06);
				intent.putExtra("gif", "barra_m3_7.gif");
				intent.putExtra("video", "0DKT1f5h0wM");
                startActivity(intent);
            }
        });

		layoutEjer07.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu07);
                intent.putExtra("desc", des07);
				intent.putExtra("gif", "barra_m3_10.gif");
				intent.putExtra("video", "E3_Kr-3FZwE");
                startActivity(intent);
            }
        });

		layoutEjer08.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                Intent intent = new Intent(Clase13ActivityEntreno12.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu08);
                intent.putExtra("desc", des08);
				intent.putExtra("gif", "barra_m3_14.gif");
				intent.putExtra("video", "c1yUntywnEM");
                startActivity(intent);
            }
        });

        // The banner must be looked up before setUpBottomBanner() runs, because that method loads
        // the ad straight into this field.
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        progressBar =  findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees reverses the direction in which it fills and drains.
        progressBar.setRotation(180);

        textView =  findViewById(R.id.timer);
        textView2 = findViewById(R.id.timer2);
        textView2.setText(R.string.start);

        // The speech engine is created once per activity, and every voice prompt below is queued
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Closing marks the countdown canceled, finishes this screen and opens ClaseB_13Activity,
        // the same route onBackPressed() takes.
        ImageView buttonClose =  findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), ClaseB_13Activity.class));
            }
        });

        ImageView buttonShare =  findViewById(R.id.buttonShare);
        // Sharing sets only isPaused, so the countdown stops at its next tick and can be resumed
        // with start().
        buttonShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String msg = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonMenu =  findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                // The constructor builds and shows the dialog itself, so the instance does not
                // need to be kept.
                DialogMenu cuadro = new DialogMenu(Clase13ActivityEntreno12.this);
            }
        });

        // Neither pause flag is set here, so opening settings does not stop a running countdown.
        ImageView buttonEditar =  findViewById(R.id.buttonEditar);
        buttonEditar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });
        // Assigned before any button can be tapped, so the start and pause handlers and the timer
        // callbacks always find it set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        ImageView buttonStart =  findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                start();
            }
        });

        ImageView buttonPause =  findViewById(R.id.pausa);
        // Pausing speaks the pause prompt first when the "voz" preference is on (default true),
        // then sets the flag that stops the timer on its next tick.
        buttonPause.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View view){
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                isPaused = true;

            }
        });

        // This class does not override onNewIntent, so the call runs the inherited handler with
        // the launching intent.
        onNewIntent(getIntent());
    }

    /**
     * Clears both flags first; if they were set after creating the timer instead, its first tick
     * would cancel it at once.
     */
    private void start(){
        isPaused = false;
        isCanceled = false;

        // Resume the countdown from where it was paused
        long timeRemaining1 = timeRemaining;
        // Without this cancel, pressing start twice would leave two timers updating the same views
        // and both reaching onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A 100 ms interval makes progress move in hundredths of 10 seconds; for example, 7450 ms
        // left shows "7" and progress 74, because both divisions truncate.
        countDownTimer = new CountDownTimer(timeRemaining1, 100) {
            public void onTick(long millisUntilFinished) {
                // The flag check happens only here, so a pause takes effect on the next tick and
                // that tick does not update timeRemaining; the resume point is the last value
                // stored.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
					// From the initial 10000 ms the value starts near 100 and falls toward 0, so
					// the bar's maximum must match this scale.
					int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
					// Stored on every shown tick so that start() can resume from it after a pause.
					timeRemaining = millisUntilFinished;
                }
            }

            // The isPaused and isCanceled flags are not checked here; the flow relies on the tick
            // callback having already cancelled the timer.
            public void onFinish() {
                    // The whistle and the announcement of the first row's title are each
                    // controlled by their own preference, both on by default.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(Clase13ActivityEntreno12.this.getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String message = getResources().getString(R.string.barra_m3_1);
                        ttsManager.initQueue(message);
                    }
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno12.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // After launching MainActivity1 with no transition animation, this finishes this
                // activity and those below it in the task with the same affinity, so back does not
                // return to the countdown.
                finishAffinity();
            }
        }.start();

        // The start prompt is queued after the timer is created, so speech and countdown begin
        // together; it is skipped when "voz" is off.
        if (sharedPref.getBoolean("voz", true)) {
            String message = getResources().getString(R.string.start2);
            ttsManager.initQueue(message);
        }
    }

    /**
     * Back behaves like the close button: it cancels the countdown and navigates to
     * ClaseB_13Activity instead of just popping this screen.
     */
    @Override
    public void onBackPressed(){
        isCanceled = true;
        finish();
        Intent startActivity = new Intent(Clase13ActivityEntreno12.this, ClaseB_13Activity.class);
        startActivity(startActivity);
    }
    private void setUpBottomBanner(){
        // Builds the request with DEVICE_ID marked as a test device and loads it into the banner
        // looked up in onCreate().
        AdRequest adRequest=new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){

            }

            @Override
            public void onAdClosed(){

            }
        });
    }
    /**
     * The null checks cover lifecycle calls that might arrive before onCreate() has assigned the
     * banner.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner!=null) {
            mBottomBanner.resume();
        }
    }
    /**
     * Pausing the banner here pairs with the resume() call in onResume().
     */
    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner!=null) {
            mBottomBanner.pause();
        }
    }
    /**
     * Destroying the banner after super.onDestroy() releases its resources when the activity goes
     * away.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner!=null) {
            mBottomBanner.destroy();
        }
    }
    /**
     * As an inner class, its listeners call the enclosing activity's startActivity(); the dialog
     * exists only for as long as it is showing.
     */
    public class DialogMenu{
        DialogMenu(Context context) {
            final Dialog dialog = new Dialog(context);
            // The title bar is removed and the window background made transparent, so only the
            // custom layout's own shapes are drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means the back key dismisses the dialog as well as the close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_menu);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonPRO = dialog.findViewById(R.id.buttonPro);
            Button buttonOtherApps = dialog.findViewById(R.id.buttonOtherApps);

            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    dialog.dismiss();
                }
            });
            // Both store buttons open an external listing through ACTION_VIEW and leave the dialog
            // open behind the launched screen.
            buttonPRO.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);
                }
            });
            buttonOtherApps.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(intent);
                }
            });
            // Show is called last, after every button has its listener, so no tap can reach an
            // unwired button.
            dialog.show();
        }
    }

}
