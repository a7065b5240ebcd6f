package com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.wordActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The page of the exercise that the library's grid stored in "spWords" (word, pos, gif, texto,
 * video). The user's notes, reps, sets and weight are kept in the same file under the keys that
 * the exercise carries (notas, reps, series, peso), so each exercise keeps its own.
 */
public class WordActivity extends AppCompatActivity {

    private SharedPreferences mSharedPreferences;
    private GifImageView gifImageView;
    private EditText notas, reps, series, peso;
    private String keyNotas, keyReps, keySeries, keyPeso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_ejercicio);

        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txtView_Word)).setText(mSharedPreferences.getInt("word", 0));
        ((TextView) findViewById(R.id.txtView_PartOfSpeech)).setText(mSharedPreferences.getInt("pos", 0));
        ((TextView) findViewById(R.id.texto)).setText(mSharedPreferences.getInt("texto", 0));

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            gifImageView.setBytes(IOUtils.toByteArray(getAssets().open(mSharedPreferences.getString("gif", ""))));
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        notas = (EditText) findViewById(R.id.notas);
        reps = (EditText) findViewById(R.id.reps);
        series = (EditText) findViewById(R.id.series);
        peso = (EditText) findViewById(R.id.peso);
        keyNotas = mSharedPreferences.getString("notas", "");
        keyReps = mSharedPreferences.getString("reps", "");
        keySeries = mSharedPreferences.getString("series", "");
        keyPeso = mSharedPreferences.getString("peso", "");
        notas.setText(mSharedPreferences.getString(keyNotas, ""));
        reps.setText(mSharedPreferences.getString(keyReps, ""));
        series.setText(mSharedPreferences.getString(keySeries, ""));
        peso.setText(mSharedPreferences.getString(keyPeso, ""));

        final String video = mSharedPreferences.getString("video", "");
        Button btnVideo = (Button) findViewById(R.id.video);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video)));
            }
        });
    }

    /** Keeps what the user wrote under this exercise's own keys. */
    @Override
    protected void onPause() {
        super.onPause();
        mSharedPreferences.edit()
                .putString(keyNotas, notas.getText().toString())
                .putString(keyReps, reps.getText().toString())
                .putString(keySeries, series.getText().toString())
                .putString(keyPeso, peso.getText().toString())
                .commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
}
