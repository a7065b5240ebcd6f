/*
 * Shows one barbell workout day: a list of eight exercises, each with a title, an animated GIF
 * read from the app's assets and a label, plus a single countdown that runs in steps of 100 ms.
 * The start, pause, share and per-exercise buttons all steer that countdown through two shared
 * flags, isPaused and isCanceled, which the timer reads on each tick. The remaining time is kept
 * in timeRemaining, so a later start() resumes from where the last tick left it. Spoken cues and a
 * whistle depend on the "voz" and "pito" preferences. When the countdown ends it opens the next
 * workout screen and closes this task's activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for this workout day; all of its state is held in the fields below and shared between
 * UI listeners and the timer callbacks.
 */
public class Clase13ActivityEntreno13 extends AppCompatActivity {

    /**
     * Banner view; it is loaded once in onCreate and then follows the activity lifecycle through
     * onResume, onPause and onDestroy.
     */
    private AdView mBottomBanner;
    public static final String DEVICE_ID  = "90F7571BD35A8779DEA586669D495918";
    private TextView textView;
    private TextView textView2;
    private ProgressBar progressBar;
    /**
     * Set by the pause and share buttons and by the exercise rows; a running timer cancels itself
     * on its next tick once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set by close, back and the exercise rows; it has the same effect on the timer as isPaused,
     * and start() clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left on the countdown, starting at 10000. Only non-paused ticks update it, so
     * pausing at 6.3 s and pressing continue builds a new timer for about 6300 ms.
     */
    private long timeRemaining = 10000;
    /**
     * Current timer. It stays null until start() is first called, and start() replaces it on each
     * call.
     */
    private CountDownTimer countDownTimer;
    /**
     * Speech helper. It is created and initialised in onCreate before any listener can queue text
     * on it.
     */
    private TTSManager ttsManager = null;
    /**
     * Default preferences. They are read in click listeners and timer callbacks, which only run
     * after onCreate has assigned this field.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed to portrait, so turning the device does not recreate the
        // activity and reset timeRemaining to 10000.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_weider_dos_musculos);

        // Header image, title, day description and the two muscle-group labels come from fixed
        // resources for this day.
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(R.string.rutinas13);

        TextView desc = findViewById(R.id.desc);
        desc.setText(R.string.dia20);

        TextView musculo1 = findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_7);

        TextView musculo2 = findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_6);

        // Row titles use the same string resources as the titles later sent to the detail screen,
        // so each row matches the page it opens.
        TextView text01 = findViewById(R.id.text01);
        text01.setText(R.string.barra_m7_1);

        TextView text02 = findViewById(R.id.text02);
        text02.setText(R.string.barra_m7_22);

        TextView text03 = findViewById(R.id.text03);
        text03.setText(R.string.barra_m7_12);

        TextView text04 = findViewById(R.id.text04);
        text04.setText(R.string.barra_m7_17);

        TextView text05 = findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_1);

        TextView text06 = findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_7);

        TextView text07 = findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_9);

        TextView text08 = findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_10);

        // Each GIF is read fully into memory from the assets folder and then animated. If opening
        // or reading throws IOException, that view stays empty and the remaining rows still load.
        GifImageView image01 = findViewById(R.id.gif01);
        String uri1 = "barra_m7_1.gif";
        try {
            InputStream inputStream1 = getAssets().open(uri1);
            byte[] bytes1 = IOUtils.toByteArray(inputStream1);
            image01.setBytes(bytes1);
            image01.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image02 = findViewById(R.id.gif02);
        String uri2 = "barra_m7_22.gif";
        try {
            InputStream inputStream2 = getAssets().open(uri2);
            byte[] bytes2 = IOUtils.toByteArray(inputStream2);
            image02.setBytes(bytes2);
            image02.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image03 = findViewById(R.id.gif03);
        String uri3 = "barra_m7_12.gif";
        try {
            InputStream inputStream3 = getAssets().open(uri3);
            byte[] bytes3 = IOUtils.toByteArray(inputStream3);
            image03.setBytes(bytes3);
            image03.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image04 = findViewById(R.id.gif04);
        String uri4 = "barra_m7_17.gif";
        try {
            InputStream inputStream4 = getAssets().open(uri4);
            byte[] bytes4 = IOUtils.toByteArray(inputStream4);
            image04.setBytes(bytes4);
            image04.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image05 = findViewById(R.id.gif05);
        String uri5 = "barra_m6_1.gif";
        try {
            InputStream inputStream5 = getAssets().open(uri5);
            byte[] bytes5 = IOUtils.toByteArray(inputStream5);
            image05.setBytes(bytes5);
            image05.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image06 = findViewById(R.id.gif06);
        String uri6 = "barra_m6_7.gif";
        try {
            InputStream inputStream6 = getAssets().open(uri6);
            byte[] bytes6 = IOUtils.toByteArray(inputStream6);
            image06.setBytes(bytes6);
            image06.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image07 = findViewById(R.id.gif07);
        String uri7 = "barra_m6_9.gif";
        try {
            InputStream inputStream7 = getAssets().open(uri7);
            byte[] bytes7 = IOUtils.toByteArray(inputStream7);
            image07.setBytes(bytes7);
            image07.startAnimation();
        }
        catch (IOException e) {
        }

        GifImageView image08 = findViewById(R.id.gif08);
        String uri8 = "barra_m6_10.gif";
        try {
            InputStream inputStream8 = getAssets().open(uri8);
            byte[] bytes8 = IOUtils.toByteArray(inputStream8);
            image08.setBytes(bytes8);
            image08.startAnimation();
        }
        catch (IOException e) {
        }

        // These labels get fixed literal text; they are not derived from timeRemaining or from the
        // timer.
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


        // Each layout row is a tap target for one exercise, in the same order as the texts and
        // GIFs above.
        LinearLayout layoutEjer01 = findViewById(R.id.layoutEjer01);
        LinearLayout layoutEjer02 = findViewById(R.id.layoutEjer02);
        LinearLayout layoutEjer03 = findViewById(R.id.layoutEjer03);
        LinearLayout layoutEjer04 = findViewById(R.id.layoutEjer04);
        LinearLayout layoutEjer05 = findViewById(R.id.layoutEjer05);
        LinearLayout layoutEjer06 = findViewById(R.id.layoutEjer06);
        LinearLayout layoutEjer07 = findViewById(R.id.layoutEjer07);
        LinearLayout layoutEjer08 = findViewById(R.id.layoutEjer08);

        // Titles and descriptions are resolved once here, as final locals, so the anonymous click
        // listeners below can capture them.
        final String titu01 = getString(R.string.barra_m7_1);
        final String des01 = getString(R.string.Desc_barra_m7_1);

        final String titu02 = getString(R.string.barra_m7_22);
        final String des02 = getString(R.string.Desc_barra_m7_22);

        final String titu03 = getString(R.string.barra_m7_12);
        final String des03 = getString(R.string.Desc_barra_m7_12);

        final String titu04 = getString(R.string.barra_m7_17);
        final String des04 = getString(R.string.Desc_barra_m7_17);

        final String titu05 = getString(R.string.barra_m6_1);
        final String des05 = getString(R.string.Desc_barra_m6_1);

        final String titu06 = getString(R.string.barra_m6_7);
        final String des06 = getString(R.string.Desc_barra_m6_7);

        final String titu07 = getString(R.string.barra_m6_9);
        final String des07 = getString(R.string.Desc_barra_m6_9);

        final String titu08 = getString(R.string.barra_m6_10);
        final String des08 = getString(R.string.Desc_barra_m6_10);


        // Each row listener sets both flags so a running countdown stops on its next tick before
        // the detail screen opens. timeRemaining is kept, so continue resumes from it later.
        layoutEjer01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // The detail screen receives the keys "titulo", "desc", "gif" and "video"; the gif
                // value is the same asset name that was loaded for this row.
                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu01);
                Ejer.putExtra("desc", des01);
                Ejer.putExtra("gif", "barra_m7_1.gif");
                Ejer.putExtra("video", "mpffm4_mJKE");
                startActivity(Ejer);
            }
        });


        // Same pattern as the first row, with the second exercise's strings, asset and video id.
        layoutEjer02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu02);
                Ejer.putExtra("desc", des02);
                Ejer.putExtra("gif", "barra_m7_22.gif");
                Ejer.putExtra("video", "G82bd1oOk1E");
                startActivity(Ejer);
            }
        });

        // Same pattern for the third exercise.
        layoutEjer03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu03);
                Ejer.putExtra("desc", des03);
                Ejer.putExtra("gif", "barra_m7_12.gif");
                Ejer.putExtra("video", "5pr-9FUZFX0");
                startActivity(Ejer);
            }
        });

        // Same pattern for the fourth exercise.
        layoutEjer04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu04);
                Ejer.putExtra("desc", des04);
                Ejer.putExtra("gif", "barra_m7_17.gif");
                Ejer.putExtra("video", "2U73BepNO-I");
                startActivity(Ejer);
            }
        });

        // Same pattern for the fifth exercise, the first one of the second muscle group.
        layoutEjer05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu05);
                Ejer.putExtra("desc", des05);
                Ejer.putExtra("gif", "barra_m6_1.gif");
                Ejer.putExtra("video", "sZkBV9rtU_k");
                startActivity(Ejer);
            }
        });

        // Same pattern for the sixth exercise.
        layoutEjer06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu06);
                Ejer.putExtra("desc", des06);
                Ejer.putExtra("gif", "barra_m6_7.gif");
                Ejer.putExtra("video", "6ziWZDfg4no");
                startActivity(Ejer);
            }
        });

        // Same pattern for the seventh exercise.
        layoutEjer07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu07);
                Ejer.putExtra("desc", des07);
                Ejer.putExtra("gif", "barra_m6_9.gif");
                Ejer.putExtra("video", "GPAhm5A-am4");
                startActivity(Ejer);
            }
        });

        // Same pattern for the eighth and last exercise.
        layoutEjer08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                Intent Ejer = new Intent(Clase13ActivityEntreno13.this, DetailActivityClases.class);
                Ejer.putExtra("titulo", titu08);
                Ejer.putExtra("desc", des08);
                Ejer.putExtra("gif", "barra_m6_10.gif");
                Ejer.putExtra("video", "2UcTzFrPGJ0");
                startActivity(Ejer);
            }
        });





        // The banner must be found before setUpBottomBanner runs, because that method uses
        // mBottomBanner right away.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();





        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so as progress falls it empties from the other side.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);
        textView2 = (TextView) findViewById(R.id.timer2);
        // Until the first tick, the second timer view shows the start text; each tick then clears
        // it.
        textView2.setText(R.string.start);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Close sets isCanceled so the timer stops, finishes this screen and opens the day list
        // screen, the same as the back key.
        ImageView close = (ImageView) findViewById(R.id. buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isCanceled = true;
                finish();
                Intent intent = new Intent(getApplicationContext(), ClaseB_13Activity.class);
                startActivity(intent);
            }
        });

        //BOTON SHARE
        ImageView compartir = (ImageView) findViewById(R.id. buttonShare);
        // Share pauses the countdown but does not cancel it, then offers the app's store link as
        // plain text through the system chooser.
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //BOTON MENU
        ImageView menu = (ImageView) findViewById(R.id. buttonMenu);
        // The DialogMenu constructor builds and shows the dialog itself, so the new instance does
        // not need to be kept.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogMenu dialogMenu = new DialogMenu(Clase13ActivityEntreno13.this);
            }
        });

        //BOTON EDITAR
        ImageView editar = (ImageView) findViewById(R.id. buttonEditar);
        // Settings open without pausing the timer, so a running countdown keeps ticking in the
        // background.
        editar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), UserSettingsActivity.class));
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Continue calls start(), which works both for a first start and for resuming after pause
        // or cancel.
        ImageView continuar = (ImageView) findViewById(R.id. continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id. pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When "voz" is on (the default is true), the pause message is queued on the
                // speech helper; the timer itself stops on its next tick.
                if(sharedPref.getBoolean("voz",true)){
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                isPaused = true;

            }
        });


        // Passes the intent that launched this activity to onNewIntent once setup is done.
        onNewIntent(getIntent());
    }


    /**
     * Starts or resumes the countdown from timeRemaining with a 100 ms tick, and announces the
     * start when voice is enabled.
     */
    private void start() {
        isPaused = false;
        isCanceled = false;
        // timeRemaining is copied here because the tick callback rewrites the field while the
        // timer runs.
        long timePassed = timeRemaining;
        // Each call makes a new timer and first cancels the earlier one, so only one runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timePassed, 100) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Pausing and cancelling work only through these flags, which are checked on the
                // next tick, up to 100 ms later.
                if(isPaused||isCanceled){
                    cancel();
                } else {
                    // Updates the timer view
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    textView2.setText("");
                    // Updates the progress bar
                    int progress = (int) (millisUntilFinished / 100);
                    progressBar.setProgress(progress);
                    // This stores the point that a later start() resumes from; a paused tick
                    // returns before reaching this line.
                    timeRemaining = millisUntilFinished;
                }
            }


            @Override
            public void onFinish() {
                // The whistle and the spoken cue each follow their own preference, and both
                // default to on.
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String mensaje = getResources().getString(R.string.barra_m7_1);
                    ttsManager.initQueue(mensaje);
                }
                // The bar is reset to zero here because the tick before the end may have left a
                // small value.
                progressBar.setProgress(0);
                Intent intent = new Intent(Clase13ActivityEntreno13.this, MainActivity1.class);
                Clase13ActivityEntreno13.this.startActivity(intent);

                // The next workout screen opens with no transition animation, and finishAffinity()
                // then closes this activity and those below it in the same task.
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();

        // The start announcement is queued after the timer has started, so a resume also speaks
        // it.
        if(sharedPref.getBoolean("voz",true)){
            String mensaje = getResources().getString(R.string.start2);
            ttsManager.initQueue(mensaje);
        }

    }

    /**
     * Back behaves the same as the close button: it cancels the timer, finishes this screen and
     * opens the day list screen.
     */
    @Override
    public void onBackPressed() {
        // no call for super(), so complete control over back button

        isCanceled = true;
        finish();

        Intent menu = new Intent(Clase13ActivityEntreno13.this, ClaseB_13Activity.class);
        startActivity(menu);

    }

    /**
     * Builds an ad request that marks one device as a test device, loads it into the banner and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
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
     * Banner work is resumed with the activity; the null check covers the case where onCreate did
     * not reach the findViewById call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Banner work is paused while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * The banner is destroyed along with the activity so it holds no resources after the screen
     * ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Menu dialog with a close button, a button that opens the paid version's store page and a
     * button that opens the developer's store page.
     */
    public class DialogMenu {
        DialogMenu(Context context) {
            // The dialog uses the given context; the no-title feature is requested before
            // setContentView, which Dialog requires.
            Dialog dialog = new Dialog(context);
            // requesting no tittle
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            // making dialog cancelable
            dialog.setCancelable(true);
            // transparent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // setting content view to screen
            dialog.setContentView(R.layout.cuadro_dialogo_menu);
            // initializing close button with entire image view
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // initializing pro version button
            Button comp = (Button) dialog.findViewById(R.id.buttonPro);

            // All three views are looked up on the dialog's own content view, not on the activity
            // layout.
            Button otherApps = (Button) dialog.findViewById(R.id.buttonOtherApps);
            // setting on click listener to close button
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog and leaves the timer state unchanged.
                    dialog.dismiss();
                }
            });

            comp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A view intent on the store URL lets the system choose which app handles the
                    // page.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercisespro"));
                    startActivity(intent);

                }
            });

            otherApps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //******************Pantalla de Desarrolador (en play store) *************************
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same view-intent pattern, here pointing at a developer page.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(intent);

                }
            });

            // The dialog is shown at the end of the constructor, after all of its listeners are
            // attached.
            dialog.show();
        }
    }

}
