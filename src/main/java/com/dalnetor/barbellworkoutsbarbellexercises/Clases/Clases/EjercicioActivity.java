package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * One timed exercise step of a workout set (workouts/MainActivityK), as the sets' step files do it:
 * the step's class hands over only its data. When the count ends, or on right, the rest before the
 * next step opens; left goes to the rest before this step (on the first step it asks to close).
 * The last step has no next rest: it hides right and ends the workout with R.string.end.
 */
public abstract class EjercicioActivity extends PasoActivity {

    private final int siguiente;
    private final Class<?> anterior;
    private final Class<?> proxima;

    /**
     * Set only when there is a next rest, so it stays null on the last step.
     */
    String ejercicioNext;

    /**
     * @param marca      the step's marker, R.id.ejerK
     * @param siguiente  the next step's exercise name, spoken before its rest (unused on the last step)
     * @param anterior   the rest before this step, Pause_K; null on the first step
     * @param proxima    the rest after this step, Pause_K+1; null on the last step
     * @param clase      the set's level screen, where closing the workout returns
     * @param dialogInfo the set's info dialog, built with the screen as its Context
     */
    protected EjercicioActivity(int layout, int imagen, int marca, int nombre, int descripcion, String gif,
                                String video, int segundos, int siguiente, Class<?> anterior,
                                Class<?> proxima, Class<?> clase, Class<?> dialogInfo) {
        super(layout, imagen, marca, nombre, descripcion, gif, video, segundos, clase, dialogInfo);
        this.siguiente = siguiente;
        this.anterior = anterior;
        this.proxima = proxima;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which starts the count and wires the arrows that speak this
        // name.
        if (proxima != null) {
            ejercicioNext = getResources().getString(siguiente);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    void marcar(ImageView marca) {
        marca.setImageResource(R.drawable.ic_tool_8);
    }

    @Override
    void flechas(ImageView left, ImageView right) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first step there is no rest before, so left asks to close the workout.
                // The count is stopped meanwhile.
                if (anterior == null) {
                    new DialogCerrarRutina(EjercicioActivity.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                    isCanceled = true;
                    return;
                }
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.pausa) + ejercicioName);
                }
                abrir(anterior);
            }
        });

        // The last step has no rest after it.
        if (proxima == null) {
            right.setVisibility(View.GONE);
        }
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.pausa) + ejercicioNext);
                }
                abrir(proxima);
            }
        });
    }

    @Override
    void onCountdownFinish() {
        progressBar.setProgress(0);
        // isFinished keeps continue from restarting the count once the workout has ended.
        if (proxima == null) {
            isFinished = true;
            textView.setText(R.string.end);
            gifImageView.stopAnimation();
        }

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // On the last step the screen stays open with the end text; nothing else opens.
        if (proxima == null) {
            if (sharedPref.getBoolean("voz", true)) {
                ttsManager.initQueue(getResources().getString(R.string.end));
            }
            return;
        }
        if (sharedPref.getBoolean("voz", true)) {
            ttsManager.initQueue(getResources().getString(R.string.pausa) + ejercicioNext);
        }
        abrir(proxima);
    }

    @Override
    void salir() {
        finish();
        startActivity(new Intent(getApplicationContext(), clase));
    }
}
