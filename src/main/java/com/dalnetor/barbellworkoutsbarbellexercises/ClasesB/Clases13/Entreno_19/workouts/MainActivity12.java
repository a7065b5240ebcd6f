/*
 * Defines workout step 12 of the Entreno_19 routine as a constructor that only forwards fixed
 * resources to EjercicioActivity. Its own exercise is barra_m2_1, with the matching barra_m2_1.gif
 * file name, and it is linked to Pause_12 and Pause_13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // Unlike earlier steps, the two exercise strings differ here: barra_m2_1 comes first,
        // while the slot after 35 holds barra_m1_3, the exercise string MainActivity13 passes
        // first. Changing step 13's exercise therefore also means editing this argument.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m1_3, Pause_12.class, Pause_13.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
