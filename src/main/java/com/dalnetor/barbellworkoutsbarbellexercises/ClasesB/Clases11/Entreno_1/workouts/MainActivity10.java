/*
 * Builds the workout step for R.id.ejer10 purely from the constructor arguments given to
 * EjercicioActivity. It sits between Pause_10 and Pause_11 of the same pause package, so
 * reordering steps means changing those classes together.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Passes barra_m1_1 with an int of 35, the same values that MainActivity9 passes. The
        // trailing barra_m1_1 matches MainActivity11's exercise name, the step that Pause_11 leads
        // towards.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer10,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 35,
                R.string.barra_m1_1, Pause_10.class, Pause_11.class,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
