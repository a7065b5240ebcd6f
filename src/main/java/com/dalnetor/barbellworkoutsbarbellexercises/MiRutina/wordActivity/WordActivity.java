package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * An exercise of my routine: what the lists stored in "spWords" (word, pos, gif, texto, video) and
 * the user's notes, reps, sets and weight, kept in "spWords" under the keys stored as notas, reps,
 * series and peso.
 */
public class WordActivity extends AppCompatActivity {

    private SharedPreferences mSharedPreferences;
    private GifImageView gifImageView;
    private EditText notas, reps, series, peso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_mirutina);
        // "word", "pos" and "texto" hold string resource ids and "gif" and "video" hold strings,
        // written by the screen that opened this one.
        mSharedPreferences = getSharedPreferences("spWords", MODE_PRIVATE);

        ((TextView) findViewById(R.id.txtView_Word)).setText(mSharedPreferences.getInt("word", 0));
        ((TextView) findViewById(R.id.txtView_PartOfSpeech)).setText(mSharedPreferences.getInt("pos", 0));
        ((TextView) findViewById(R.id.texto)).setText(mSharedPreferences.getInt("texto", 0));

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be opened, the screen shows without the animation.
        try {
            gifImageView.setBytes(IOUtils.toByteArray(getAssets().open(mSharedPreferences.getString("gif", ""))));
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // mostrar must run for all four fields before onPause, which reads the key from each
        // field's tag.
        notas = mostrar(R.id.notas, "notas");
        reps = mostrar(R.id.reps, "reps");
        series = mostrar(R.id.series, "series");
        peso = mostrar(R.id.peso, "peso");

        findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + mSharedPreferences.getString("video", ""))));
            }
        });
    }

    /**
     * Shows in the field what the user kept under the exercise's own key (stored at clave), and
     * tags the field with that key for onPause.
     */
    private EditText mostrar(int id, String clave) {
        // Two lookups: the value stored under clave is itself a key. For example "notas" may hold
        // "D1_M1_Notas_3", and the user's text is stored under that key.
        EditText campo = findViewById(id);
        campo.setTag(mSharedPreferences.getString(clave, ""));
        campo.setText(mSharedPreferences.getString((String) campo.getTag(), ""));
        return campo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Each field goes back under the key in its tag. apply updates the in-memory values at
        // once, so a screen reopened right away reads the new text.
        for (EditText campo : new EditText[]{notas, reps, series, peso}) {
            editor.putString((String) campo.getTag(), campo.getText().toString());
        }
        editor.apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation that onStop stopped; onCreate has already started it the first
        // time.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
}
