/*
 * Entreno_3 exercise step between Pause_14 and Pause_15; the class only forwards constant
 * arguments to the EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // These arguments are identical to MainActivity11 apart from ejer14 and the pause pair, so
        // both pass barra_m2_4 and name barra_m2_5 next. An edit to that exercise set has to be
        // repeated in each copy to keep them alike.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer14,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 35,
                R.string.barra_m2_5, Pause_14.class, Pause_15.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
