/*
 * Sets up the final exercise step of Entreno_4 by passing constant arguments to EjercicioActivity.
 * Pause_24 is its only neighbour class, which closes the chain that MainActivity1 opens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // The second neighbour is null because no screen follows this step. The ninth argument is
        // 0, a value Android never assigns as a resource id, in place of the string every other
        // step passes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
