/*
 * Supplies only constructor arguments to EjercicioActivity for the workout step at R.id.ejer14.
 * The step is linked to Pause_14 before it and Pause_15 after it, so changing the order means
 * editing those classes as well.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Passes barra_m1_4 as both its own exercise and the trailing name, since MainActivity15
        // uses that same exercise too. The int of 35 matches the other workout classes.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer14,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 35,
                R.string.barra_m1_4, Pause_14.class, Pause_15.class,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
