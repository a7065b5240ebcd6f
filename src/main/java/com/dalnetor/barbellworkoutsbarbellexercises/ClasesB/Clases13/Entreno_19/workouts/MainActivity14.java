/*
 * Sets up workout step 14 of the Entreno_19 routine, which repeats step 13's barra_m1_3 exercise
 * data with view id ejer14. All behaviour comes from EjercicioActivity. The constructor only
 * chooses which resources and neighbouring pause classes that superclass receives.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Pause_14 and Pause_15 follow the MainActivityN to Pause_N, Pause_(N+1) rule. The integer
        // 35 matches every other step in this routine, so changing it here alone would make this
        // step differ from the rest.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 35,
                R.string.barra_m1_3, Pause_14.class, Pause_15.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
