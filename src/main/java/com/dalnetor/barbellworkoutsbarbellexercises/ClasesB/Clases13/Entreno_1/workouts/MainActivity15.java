/*
 * Configures exercise screen 15 of this workout by passing fixed resources to EjercicioActivity,
 * between Pause_15 and Pause_16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // This screen shows barra_m8_3, but its ninth id is barra_m8_7. That follows the pattern
        // in which an exercise screen's ninth slot holds the name of the next exercise, so the two
        // ids here are not a copy slip to align.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m8_3, R.string.Desc_barra_m8_3, "barra_m8_3.gif", "TuJr1qIi23A", 35,
                R.string.barra_m8_7, Pause_15.class, Pause_16.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
