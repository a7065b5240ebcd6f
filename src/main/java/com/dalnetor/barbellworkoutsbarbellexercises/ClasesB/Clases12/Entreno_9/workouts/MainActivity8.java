/*
 * Configures the middle barra_m1_5 step solely through constructor arguments to EjercicioActivity,
 * linked to Pause_8 and Pause_9.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // Differs from MainActivity7 only in R.id.ejer8 and the pause pair, so those are the only
        // places where the two steps diverge. Edits to the shared barra_m1_5 data must be made in
        // each step separately.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 35,
                R.string.barra_m1_5, Pause_8.class, Pause_9.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
