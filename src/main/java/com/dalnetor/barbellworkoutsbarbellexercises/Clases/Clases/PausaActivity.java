package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * The rest before a step of a workout set (pause/Pause_K), as the sets' rest files do it: the
 * step's class hands over only its data. It shows the exercise that comes next; when the count ends,
 * or on right, that exercise (MainActivityK) opens; left goes back to the exercise before the rest.
 */
public abstract class PausaActivity extends PasoActivity {

    private final int anteriorNombre;
    private final Class<?> anterior;
    private final Class<?> proximo;

    String ejercicio0Name;

    /**
     * @param marca          the step's marker, R.id.ejerK
     * @param anteriorNombre the exercise before the rest, spoken on left
     * @param anterior       the exercise before the rest, MainActivityK-1
     * @param proximo        the exercise after the rest, MainActivityK
     * @param clase          the set's level screen, where closing the workout returns
     * @param dialogInfo     the set's info dialog, built with the screen as its Context
     */
    protected PausaActivity(int layout, int imagen, int marca, int nombre, int descripcion, String gif,
                            String video, int segundos, int anteriorNombre, Class<?> anterior,
                            Class<?> proximo, Class<?> clase, Class<?> dialogInfo) {
        super(layout, imagen, marca, nombre, descripcion, gif, video, segundos, clase, dialogInfo);
        this.anteriorNombre = anteriorNombre;
        this.anterior = anterior;
        this.proximo = proximo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the previous exercise's name is already set before
        // anything the base class does while the screen is created.
        ejercicio0Name = getResources().getString(anteriorNombre);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
    }

    @Override
    void marcar(ImageView marca) {
        marca.setImageResource(R.drawable.ic_ejercicios);
        marca.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
    }

    @Override
    void flechas(ImageView left, ImageView right) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the exercise being returned to. "voz" counts as on until it is saved
                    // as false.
                    ttsManager.initQueue(ejercicio0Name);
                }
                abrir(anterior);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Right announces the exercise about to open, the same cue the end of the
                    // count gives.
                    ttsManager.initQueue(ejercicioName);
                }
                abrir(proximo);
            }
        });
    }

    @Override
    void onCountdownFinish() {
        // The whistle and the voice each default to on when their setting has never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            ttsManager.initQueue(ejercicioName);
        }
        progressBar.setProgress(0);
        // The next exercise opens with no transition. finishAffinity then closes this rest and the
        // screens below it in the task.
        startActivity(new Intent(this, proximo));
        overridePendingTransition(0, 0);
        finishAffinity();
    }

    @Override
    void salir() {
        // Closes the rest and returns to the set's level screen, not to the step before.
        finish();
        startActivity(new Intent(getApplicationContext(), clase));
    }
}
