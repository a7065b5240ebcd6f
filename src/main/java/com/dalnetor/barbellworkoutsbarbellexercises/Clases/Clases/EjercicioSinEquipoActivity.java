package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * An exercise step of a class without equipment or a stretching class, as their step files do it:
 * their layout, activity_clase_ejercicio, holds fifteen markers and a step shows only its set's
 * (ejer1..ejerN, N the number of steps). A set without an info dialog (null) leaves its info button
 * idle. These sets end on MainActivity15, whatever their number of steps.
 */
public abstract class EjercicioSinEquipoActivity extends EjercicioActivity {

    /**
     * activity_clase_ejercicio holds these fifteen markers. pasos should lie between 0 and 15;
     * above 15, nothing is hidden.
     */
    private static final int[] MARCAS = {R.id.ejer1, R.id.ejer2, R.id.ejer3, R.id.ejer4, R.id.ejer5, R.id.ejer6,
            R.id.ejer7, R.id.ejer8, R.id.ejer9, R.id.ejer10, R.id.ejer11, R.id.ejer12, R.id.ejer13, R.id.ejer14,
            R.id.ejer15};

    private final int pasos;
    private final boolean conInfo;

    /**
     * @param pasos the set's number of steps, the markers it shows
     */
    protected EjercicioSinEquipoActivity(int pasos, int imagen, int marca, int nombre, int descripcion, String gif,
                                         String video, int segundos, int siguiente, Class<?> anterior,
                                         Class<?> proxima, Class<?> clase, Class<?> dialogInfo) {
        super(R.layout.activity_clase_ejercicio, imagen, marca, nombre, descripcion, gif, video, segundos, siguiente,
                anterior, proxima, clase, dialogInfo);
        this.pasos = pasos;
        // A null dialog class means the set has no info dialog.
        this.conInfo = dialogInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the views exist and the info listener set there can be
        // replaced.
        ocultar(this, pasos, conInfo);
    }

    /** Hides the markers after the set's last step and, without an info dialog, idles its button. */
    static void ocultar(Activity activity, int pasos, boolean conInfo) {
        for (int i = pasos; i < MARCAS.length; i++) {
            activity.findViewById(MARCAS[i]).setVisibility(View.GONE);
        }
        if (!conInfo) {
            // Without this, a tap would pass a null class to DialogInfo.mostrar.
            activity.findViewById(R.id.buttonInfoClases).setOnClickListener(null);
        }
    }
}
