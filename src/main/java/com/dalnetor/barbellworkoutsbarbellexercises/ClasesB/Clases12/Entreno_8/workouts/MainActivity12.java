/*
 * Configures Entreno_8 exercise screen 12, the last one that shows barra_m7_17, by passing fixed
 * arguments to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds nothing beyond the superclass.
 */
public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // The ninth slot already holds barra_m6_1, which is the first string of MainActivity13 and
        // of Pause_13. Pause_13 in turn carries barra_m7_17 from this screen in its own ninth
        // slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 35,
                R.string.barra_m6_1, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
