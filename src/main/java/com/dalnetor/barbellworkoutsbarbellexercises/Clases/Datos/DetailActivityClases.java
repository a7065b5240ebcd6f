/*
 * Fills the layout from the launching intent in onCreate, then ties the gif animation to
 * visibility. onStart starts the animation and onStop stops it, and both use the gifImageView
 * field, which onCreate must assign first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * An exercise's detail: the name, description and gif that the workout screens pass as the extras
 * titulo, desc and gif, and a button that opens the extra video's id on YouTube.
 */
public class DetailActivityClases extends AppCompatActivity {

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_clases);

        // Declared final so that the click listener below can read the video extra when the button
        // is tapped.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.titulo)).setText(intent.getStringExtra("titulo"));
        ((TextView) findViewById(R.id.desc)).setText(intent.getStringExtra("desc"));

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The gif extra names a file in the app's assets, and IOUtils reads the whole stream
            // into memory for GifImageView. On IOException the empty catch lets the texts and the
            // button still show, without animation.
            gifImageView.setBytes(IOUtils.toByteArray(getAssets().open(intent.getStringExtra("gif"))));
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        Button video = findViewById(R.id.video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the video extra to the YouTube watch address and lets whichever app
                // handles ACTION_VIEW open it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + intent.getStringExtra("video"))));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs right after onCreate on first display, and again whenever the screen returns after
        // onStop has halted the animation.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
}
