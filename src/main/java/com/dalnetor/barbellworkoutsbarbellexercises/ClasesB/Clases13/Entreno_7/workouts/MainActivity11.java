/*
 * Defines exercise screen ejer11, linked backwards to Pause_11 and forwards to Pause_12, as a
 * constructor-only EjercicioActivity subclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // The own and later string slots are both barra_m2_8 because MainActivity12, the next
        // exercise, uses the same first string. Pause_11 copies these resources for its own
        // display.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer11,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                R.string.barra_m2_8, Pause_11.class, Pause_12.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
