/*
 * Builds the detail screen from values read out of the "spWords" preferences, then ties the gif's
 * animation to visibility: onCreate starts it, onStop stops it and onStart restarts it. The video
 * button captures the stored id once, at creation, so later preference changes do not reach it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * A routine exercise's detail: what the routine screen stored in "spWords" before opening it
 * (titulo, texto, gif, cantidad and series with their values), and a button that opens the
 * video's id on YouTube.
 */
public class DetailRutinasActivity extends AppCompatActivity {

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_rutinas);

        // The int keys are read as string resource ids, so the caller must have stored valid ids;
        // the 0 default is not one. Each count line joins the label from its id with the stored
        // text, e.g. label "Reps" and cantidad_a "12" give "Reps: 12".
        SharedPreferences sp = getSharedPreferences("spWords", MODE_PRIVATE);
        ((TextView) findViewById(R.id.titulo)).setText(sp.getInt("titulo", 0));
        ((TextView) findViewById(R.id.texto)).setText(sp.getInt("texto", 0));
        ((TextView) findViewById(R.id.cantidad)).setText(getString(sp.getInt("cantidad", 0)) + ": " + sp.getString("cantidad_a", ""));
        ((TextView) findViewById(R.id.series)).setText(getString(sp.getInt("series", 0)) + ": " + sp.getString("series_a", ""));

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // An IOException here is ignored, leaving the gif empty while the texts set above
            // still show.
            gifImageView.setBytes(IOUtils.toByteArray(getAssets().open(sp.getString("gif", ""))));
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        final String video = sp.getString("video", "");
        Button videoButton = findViewById(R.id.video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video)));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also runs after onCreate on the first show, so the first start happens twice; afterwards
        // it restarts what onStop halted.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
}
