/*
 * Configures MainActivity12 only through its superclass constructor. It names Pause_12 and
 * Pause_13 and the shared Entreno_16 parent and dialog classes, and it adds no state.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    /**
     * Arguments four to seven use barra_m8_8, but the ninth is barra_m9_6. Pause_13 passes these
     * same two strings in swapped positions, so changing one class's pair affects how the two
     * classes line up.
     */
    public MainActivity12() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 35,
                R.string.barra_m9_6, Pause_12.class, Pause_13.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
