/*
 * Extends EjercicioActivity with a constant-only constructor that names Pause_22 and Pause_23 as
 * its neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    public MainActivity22() {
        // The barra_m8_8 set matches Pause_22, which names this class as its later one while this
        // class names Pause_22 as its earlier one. The ninth barra_m8_8 repeats the title, as the
        // exercise classes do before a step that keeps it.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer22,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 35,
                R.string.barra_m8_8, Pause_22.class, Pause_23.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
