/*
 * Shows one routine's list of ten exercises: it fills a shared detail layout, opens a separate
 * screen for each exercise row, and stores a done mark for each exercise in the "spWords"
 * preferences file under keys "R1M8Rutina1" to "R1M8Rutina10". onCreate builds the whole screen
 * and wires every listener, and ends by reading the stored marks so each check box starts in its
 * saved state. Interstitial ads run alongside: prepareAd loads one into the mInterstitialAd field,
 * a background scheduler tries to show it every 180 seconds and then reloads, and clicks on
 * exercise rows also call show on that same field. onDestroy stops the scheduler so timer ticks
 * end with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.uniquestudio.library.CircleCheckBox;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R10M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R1M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R2M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R3M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R4M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R5M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R6M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R7M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R8M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R9M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener, so all ten exercise rows go through the single onClick
 * method below, which tells them apart by view id.
 */
public class Rutina1ActivityMusculo8 extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolBar;
    /**
     * Each check box is a done mark for one exercise and is bound to the preference key ending in
     * the same number, with checkBox, which has no number, paired with key "R1M8Rutina1".
     */
    CircleCheckBox checkBox,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7,checkBox8,checkBox9,checkBox10;

    /**
     * Clickable rows, one per exercise, each opening the exercise screen with the same number in
     * onClick.
     */
    LinearLayout Button1,Button2,Button3,Button4,Button5,Button6,Button7,Button8,Button9,Button10;
    TextView t_musculo,t_nEjercicios,t_Titulo;

    /**
     * Replaced by a fresh instance on every prepareAd call, and read both by the timer task and by
     * onClick, all on the main thread.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Single background thread that only posts ad work back to the UI thread; it is created in
     * onCreate and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler;


    /**
     * Setup order matters: the layout must be set before any findViewById call, and prepareAd runs
     * before the scheduler is created so mInterstitialAd is already assigned when the first tick
     * or any click reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with other routine screens, so the title, exercise count and images
        // below are filled in here by code.
        setContentView(R.layout.activity_rutinas_1_detalle);

        prepareAd();
        //intersticial cada 3 min.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate with both the first delay and the period at 180 seconds, so the first attempt
        // comes three minutes after onCreate and the next ones follow every three minutes until
        // shutdownNow is called.
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {

                Log.i("hello", "world");
                // Ad calls must run on the main thread, so the scheduler thread only posts this
                // block back to the UI thread and does nothing else with the ad.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    // An ad that has not finished loading is skipped rather than waited for, so
                    // that tick simply logs and the next chance comes one period later.
                    if (mInterstitialAd.isLoaded()) {
                           mInterstitialAd.show();
                       } else {
                            Log.d("TAG", " Interstitial not loaded");
                        }
        // Reloads whether or not an ad was shown, so every tick leaves a newly created ad in
        // mInterstitialAd for the next tick or click.
        prepareAd();
                    }
                });
            }
        }, 180, 180, TimeUnit.SECONDS);

        mToolBar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null only because setSupportActionBar was called on the line
        // before; the up arrow this enables is handled as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.musculo_9);

        t_musculo= (TextView) findViewById(R.id.t_musculo);
        t_musculo.setText(R.string.musculo_9);

        t_nEjercicios= (TextView) findViewById(R.id.t_nEjercicios);
        // Fixed count that matches the ten rows and ten check boxes wired below; if exercises are
        // added or removed, this text and the wiring must change together.
        t_nEjercicios.setText("10");

        t_Titulo= (TextView) findViewById(R.id.t_Titulo);
        t_Titulo.setText(R.string.musculo_9);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.rutina_2);

        ImageView imageMusculo = (ImageView) findViewById(R.id.imageMusculo);
        imageMusculo.setImageResource(R.drawable.musculo9);

        //Botones:
        //Botón 1
        Button1=(LinearLayout)findViewById(R.id.Button1);
        // Every row registers the activity itself, so adding a row needs both a listener line here
        // and a matching case in onClick.
        Button1.setOnClickListener(this);
        //Botón 2
        Button2=(LinearLayout)findViewById(R.id.Button2);
        Button2.setOnClickListener(this);
        //Botón 3
        Button3=(LinearLayout)findViewById(R.id.Button3);
        Button3.setOnClickListener(this);
        //Botón 4
        Button4=(LinearLayout)findViewById(R.id.Button4);
        Button4.setOnClickListener(this);
        //Botón 5
        Button5=(LinearLayout)findViewById(R.id.Button5);
        Button5.setOnClickListener(this);
        //Botón 6
        Button6=(LinearLayout)findViewById(R.id.Button6);
        Button6.setOnClickListener(this);
        //Botón 7
        Button7=(LinearLayout)findViewById(R.id.Button7);
        Button7.setOnClickListener(this);
        //Botón 8
        Button8=(LinearLayout)findViewById(R.id.Button8);
        Button8.setOnClickListener(this);
        //Botón 9
        Button9=(LinearLayout)findViewById(R.id.Button9);
        Button9.setOnClickListener(this);
        //Botón 10
        Button10=(LinearLayout)findViewById(R.id.Button10);
        Button10.setOnClickListener(this);

        //Parte de la rutina:
        //rutina 1
        checkBox = (CircleCheckBox) findViewById(R.id.circle_check_box);

        // All ten blocks open the same "spWords" file, so the ten done marks live side by side in
        // it and differ only by key suffix.
        final SharedPreferences prefsRutina1 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina1 = prefsRutina1.edit();

        // A missing key and a stored false both lead to the unchecked branch, because getBoolean
        // falls back to false when the key is absent.
        if (prefsRutina1.contains("R1M8Rutina1") && prefsRutina1.getBoolean("R1M8Rutina1", false)) {

                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
        // The listener is attached after setChecked, so restoring the saved state above does not
        // trigger a write back to the same value through this listener.
        checkBox.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                // The state is read from the check box itself instead of the callback's isChecked
                // argument, and the matching true or false is written; apply saves in the
                // background, so nothing here waits for the write to finish.
                if (checkBox.isChecked()){
                    editorRutina1.putBoolean("R1M8Rutina1", true);
                    editorRutina1.apply();
                } else {
                    editorRutina1.putBoolean("R1M8Rutina1", false);
                    editorRutina1.apply();
                }
            }
        });
        //Rutina 2
        checkBox2 = (CircleCheckBox) findViewById(R.id.circle_check_box_2);
        // Same pattern as the first block; each block keeps its own editor, but all of them write
        // into the one shared file, with distinct keys so none overwrites another.
        final SharedPreferences prefsRutina2 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina2 = prefsRutina2.edit();
        if (prefsRutina2.contains("R1M8Rutina2") && prefsRutina2.getBoolean("R1M8Rutina2", false)) {

                checkBox2.setChecked(true);
            }else{
                checkBox2.setChecked(false);
            }
        checkBox2.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox2.isChecked()){
                    editorRutina2.putBoolean("R1M8Rutina2", true);
                    editorRutina2.apply();
                } else {
                    editorRutina2.putBoolean("R1M8Rutina2", false);
                    editorRutina2.apply();
                }
            }
        });

        //Rutina 3
        checkBox3 = (CircleCheckBox) findViewById(R.id.circle_check_box_3);
        final SharedPreferences prefsRutina3 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina3 = prefsRutina3.edit();
        if (prefsRutina3.contains("R1M8Rutina3") && prefsRutina3.getBoolean("R1M8Rutina3", false)) {

                checkBox3.setChecked(true);
            }else{
                checkBox3.setChecked(false);
            }
        checkBox3.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox3.isChecked()){
                    editorRutina3.putBoolean("R1M8Rutina3", true);
                    editorRutina3.apply();
                } else {
                    editorRutina3.putBoolean("R1M8Rutina3", false);
                    editorRutina3.apply();
                }
            }
        });

        //Rutina 4
        checkBox4 = (CircleCheckBox) findViewById(R.id.circle_check_box_4);
        final SharedPreferences prefsRutina4 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina4 = prefsRutina4.edit();
        if (prefsRutina4.contains("R1M8Rutina4") && prefsRutina4.getBoolean("R1M8Rutina4", false)) {

                checkBox4.setChecked(true);
            }else{
                checkBox4.setChecked(false);
            }
        checkBox4.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox4.isChecked()){
                    editorRutina4.putBoolean("R1M8Rutina4", true);
                    editorRutina4.apply();
                } else {
                    editorRutina4.putBoolean("R1M8Rutina4", false);
                    editorRutina4.apply();
                }
            }
        });
        //Rutina 5
        checkBox5 = (CircleCheckBox) findViewById(R.id.circle_check_box_5);
        final SharedPreferences prefsRutina5 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina5 = prefsRutina5.edit();
        if (prefsRutina5.contains("R1M8Rutina5") && prefsRutina5.getBoolean("R1M8Rutina5", false)) {

                checkBox5.setChecked(true);
            }else{
                checkBox5.setChecked(false);
            }
        checkBox5.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox5.isChecked()){
                    editorRutina5.putBoolean("R1M8Rutina5", true);
                    editorRutina5.apply();
                } else {
                    editorRutina5.putBoolean("R1M8Rutina5", false);
                    editorRutina5.apply();
                }
            }
        });
        //Rutina 6
        checkBox6 = (CircleCheckBox) findViewById(R.id.circle_check_box_6);
        final SharedPreferences prefsRutina6 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina6 = prefsRutina6.edit();
        if (prefsRutina6.contains("R1M8Rutina6") && prefsRutina6.getBoolean("R1M8Rutina6", false)) {

                checkBox6.setChecked(true);
            }else{
                checkBox6.setChecked(false);
            }
        checkBox6.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox6.isChecked()){
                    editorRutina6.putBoolean("R1M8Rutina6", true);
                    editorRutina6.apply();
                } else {
                    editorRutina6.putBoolean("R1M8Rutina6", false);
                    editorRutina6.apply();
                }
            }
        });
        //Rutina 7
        checkBox7 = (CircleCheckBox) findViewById(R.id.circle_check_box_7);
        final SharedPreferences prefsRutina7 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina7 = prefsRutina7.edit();
        if (prefsRutina7.contains("R1M8Rutina7") && prefsRutina7.getBoolean("R1M8Rutina7", false)) {

                checkBox7.setChecked(true);
            }else{
                checkBox7.setChecked(false);
            }
        checkBox7.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox7.isChecked()){
                    editorRutina7.putBoolean("R1M8Rutina7", true);
                    editorRutina7.apply();
                } else {
                    editorRutina7.putBoolean("R1M8Rutina7", false);
                    editorRutina7.apply();
                }
            }
        });
        //Rutina 8
        checkBox8 = (CircleCheckBox) findViewById(R.id.circle_check_box_8);
        final SharedPreferences prefsRutina8 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina8 = prefsRutina8.edit();
        if (prefsRutina8.contains("R1M8Rutina8") && prefsRutina8.getBoolean("R1M8Rutina8", false)) {

                checkBox8.setChecked(true);
            }else{
                checkBox8.setChecked(false);
            }
        checkBox8.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox8.isChecked()){
                    editorRutina8.putBoolean("R1M8Rutina8", true);
                    editorRutina8.apply();
                } else {
                    editorRutina8.putBoolean("R1M8Rutina8", false);
                    editorRutina8.apply();
                }
            }
        });
        //Rutina 9
        checkBox9 = (CircleCheckBox) findViewById(R.id.circle_check_box_9);
        final SharedPreferences prefsRutina9 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina9 = prefsRutina9.edit();
        if (prefsRutina9.contains("R1M8Rutina9") && prefsRutina9.getBoolean("R1M8Rutina9", false)) {

                checkBox9.setChecked(true);
            }else{
                checkBox9.setChecked(false);
            }
        checkBox9.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox9.isChecked()){
                    editorRutina9.putBoolean("R1M8Rutina9", true);
                    editorRutina9.apply();
                } else {
                    editorRutina9.putBoolean("R1M8Rutina9", false);
                    editorRutina9.apply();
                }
            }
        });
        //Rutina 10
        checkBox10 = (CircleCheckBox) findViewById(R.id.circle_check_box_10);
        final SharedPreferences prefsRutina10 = getSharedPreferences("spWords", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorRutina10 = prefsRutina10.edit();
        if (prefsRutina10.contains("R1M8Rutina10") && prefsRutina10.getBoolean("R1M8Rutina10", false)) {

                checkBox10.setChecked(true);
            }else{
                checkBox10.setChecked(false);
            }
        checkBox10.setListener(new CircleCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(boolean isChecked) {

                if (checkBox10.isChecked()){
                    editorRutina10.putBoolean("R1M8Rutina10", true);
                    editorRutina10.apply();
                } else {
                    editorRutina10.putBoolean("R1M8Rutina10", false);
                    editorRutina10.apply();
                }
            }
        });

        //fin de la parte de la rutina:
    }

    /**
     * shutdownNow stops future ticks so no task posts ad work after the activity is gone; the null
     * check covers a destroy that happens before the scheduler was created.
     */
    @Override
    protected void onDestroy() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    //creo los item del menu:
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share, upgrade and other-apps entries that onOptionsItemSelected handles;
        // returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    //menu:
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is compared against each action in turn; the share and home branches return
        // early, while the two store links fall through to the later checks.
        final int id = item.getItemId();
        if ( id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The store link is sent as plain text through a chooser, so the user picks the
            // receiving app each time.
            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.fitnessapp");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,"Share with"));
            return true;
        }
        // This branch and the next open a store page with ACTION_VIEW and have no return, so after
        // starting the activity control keeps going until the final call to the superclass.
        if (id == R.id.action_versiongold) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fitnessapppro"));
            startActivity(sendIntent);
        }
        if (id == R.id.otrasapps) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(sendIntent);
        }
        // The up arrow enabled in onCreate arrives here under android.R.id.home; finish closes
        // this screen and returns to the one that started it.
        if (item.getItemId() == android.R.id.home){
            Log.i("ActionBar", "Atrás!");
            finish();
            return true;
        }
        // Ids not handled above, including the two store-link items once their page has been
        // opened, are passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //onClick de la parte de los ejercicios:
    @Override
    public void onClick(View v) {
        // Shows the currently held ad on every row click before the target screen starts; this
        // uses the same field the timer task reads and reloads.
        mInterstitialAd.show();
        switch (v.getId()){
            //Botón 1
            case R.id.Button1:
                // Every case follows the same shape: build an explicit intent for the exercise
                // screen whose number matches the row, start it, then call show on the ad again.
                Intent a=new Intent(this, R1M8Activity  .class);
                startActivity(a);
                mInterstitialAd.show();
                break;
            //Botón 2
            case R.id.Button2:
                Intent c=new Intent(this, R2M8Activity.class);
                startActivity(c);
                mInterstitialAd.show();
                break;
            //Botón 3
            case R.id.Button3:
                Intent d =new Intent(this, R3M8Activity.class);
                startActivity(d);
                mInterstitialAd.show();
                break;
            //Botón 4
            case R.id.Button4:
                Intent e=new Intent(this, R4M8Activity.class);
                startActivity(e);
                mInterstitialAd.show();
                break;
            //Botón 5
            case R.id.Button5:
                Intent f=new Intent(this, R5M8Activity.class);
                startActivity(f);
                mInterstitialAd.show();
                break;
            //Botón 6
            case R.id.Button6:
                Intent g=new Intent(this, R6M8Activity.class);
                startActivity(g);
                mInterstitialAd.show();
                break;
            //Botón 7
            case R.id.Button7:
                // Unlike most other cases, this one and the Button10 case start their screen
                // without a second show call after startActivity.
                Intent h=new Intent(this, R7M8Activity.class);
                startActivity(h);
                break;
            //Botón 8
            case R.id.Button8:
                Intent i=new Intent(this, R8M8Activity.class);
                startActivity(i);
                mInterstitialAd.show();
                break;
            //Botón 9
            case R.id.Button9:
                Intent j=new Intent(this, R9M8Activity.class);
                startActivity(j);
                mInterstitialAd.show();
                break;
            //Botón 10
            case R.id.Button10:
                Intent k=new Intent(this, R10M8Activity.class);
                startActivity(k);
                break;
        }
    }
    //intersticial:
    public void  prepareAd(){
        // A new ad object is created on every call, so whatever instance was held before is
        // dropped and only this one is shown later by the timer and by clicks.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // A second load request is issued right after the first, this one built by
        // requestNewInterstitial with the test device id added.
        requestNewInterstitial();
    }
    /**
     * Public constant passed to addTestDevice in requestNewInterstitial; it is the only extra
     * setting that separates that request from the plain one in prepareAd.
     */
    public static final String DEVICE_ID = "946BFE33D8DB70B5DC913567BC2473F3";

    /**
     * Loads into whatever ad instance mInterstitialAd holds at the moment, so prepareAd has to
     * create and configure that instance before calling this.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
