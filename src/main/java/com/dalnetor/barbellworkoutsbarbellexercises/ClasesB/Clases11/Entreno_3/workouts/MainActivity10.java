/*
 * Exercise step of Entreno_3, configured only by constructor arguments to EjercicioActivity and
 * placed between Pause_10 and Pause_11 in the chain of alternating exercise and pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The ninth argument repeats this class's own exercise, barra_m2_4, because MainActivity11
        // passes barra_m2_4 as well. By contrast, MainActivity11's ninth argument is barra_m2_5,
        // which matches MainActivity12.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer10,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 35,
                R.string.barra_m2_4, Pause_10.class, Pause_11.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
