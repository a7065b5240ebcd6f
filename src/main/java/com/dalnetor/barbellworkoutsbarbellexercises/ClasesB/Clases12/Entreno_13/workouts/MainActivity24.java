/*
 * Configures the closing Entreno_13 exercise screen, passing EjercicioActivity barra_m3_12
 * resources with Pause_24 as its only linked pause.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no members beyond its constructor, so behaviour lives in EjercicioActivity.
 */
public class MainActivity24 extends EjercicioActivity {

    /**
     * The second class slot is null and the later name argument is 0, where other screens pass a
     * string resource.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m3_12, R.string.Desc_barra_m3_12, "barra_m3_12.gif", "mIqi3sd2oDY", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
