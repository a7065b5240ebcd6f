/*
 * Configures exercise screen 13 of this workout through fixed arguments to EjercicioActivity,
 * between Pause_13 and Pause_14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // Every resource refers to barra_m8_3, and the ninth id matches the name MainActivity14
        // shows. If the exercise after this one changes, that ninth id changes with it, as
        // MainActivity12 shows with barra_m8_3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m8_3, R.string.Desc_barra_m8_3, "barra_m8_3.gif", "TuJr1qIi23A", 35,
                R.string.barra_m8_3, Pause_13.class, Pause_14.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
