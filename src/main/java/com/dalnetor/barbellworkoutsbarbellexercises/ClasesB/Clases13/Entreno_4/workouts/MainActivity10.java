/*
 * Sets up exercise screen ten of the Entreno_4 set by passing fixed values to EjercicioActivity.
 * Pause_10 and Pause_11 are linked on either side, following the rule that exercise N names
 * Pause_N and Pause_N+1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // R.id.ejer10 matches the class number, and the barra_m7_8 resources fill both string
        // slots because the next exercise, MainActivity11, uses the same one. The count of 35 is
        // shared by all exercise classes shown.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m7_8, R.string.Desc_barra_m7_8, "barra_m7_8.gif", "I4uDAyk25nw", 35,
                R.string.barra_m7_8, Pause_10.class, Pause_11.class,
                Clase13ActivityEntreno4.class, DialogInfoClase13Entreno4.class);
    }
}
