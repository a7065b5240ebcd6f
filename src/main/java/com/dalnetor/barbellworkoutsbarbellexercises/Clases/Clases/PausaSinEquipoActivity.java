package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.os.Bundle;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * The rest before a step of a class without equipment or a stretching class: it shows its set's
 * markers only, like EjercicioSinEquipoActivity.
 */
public abstract class PausaSinEquipoActivity extends PausaActivity {

    private final int pasos;
    private final boolean conInfo;

    /**
     * @param pasos the set's number of steps, the markers it shows
     */
    protected PausaSinEquipoActivity(int pasos, int imagen, int marca, int nombre, int descripcion, String gif,
                                     String video, int segundos, int anteriorNombre, Class<?> anterior,
                                     Class<?> proximo, Class<?> clase, Class<?> dialogInfo) {
        // Every such rest uses the exercise screen's layout. Only the data handed over by the
        // step's class changes.
        super(R.layout.activity_clase_ejercicio, imagen, marca, nombre, descripcion, gif, video, segundos,
                anteriorNombre, anterior, proximo, clase, dialogInfo);
        this.pasos = pasos;
        // A null dialogInfo means the set has no info dialog, and ocultar is told so.
        this.conInfo = dialogInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout exists when ocultar looks up the markers.
        EjercicioSinEquipoActivity.ocultar(this, pasos, conInfo);
    }
}
