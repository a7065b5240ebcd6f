/*
 * Configures exercise step 12 through the EjercicioActivity constructor only, with no overrides.
 * Its neighbours are Pause_12 and Pause_13, each of which lists MainActivity12, so moving this
 * step means editing three classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Worked case of the look-ahead slot: this step shows barra_m2_8, but the ninth argument
        // is barra_m9_3, the exercise that Pause_13 and MainActivity13 display next, so the two
        // must differ.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                R.string.barra_m9_3, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
