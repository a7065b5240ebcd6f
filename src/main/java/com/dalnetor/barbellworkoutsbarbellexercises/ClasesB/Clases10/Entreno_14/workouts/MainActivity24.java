/*
 * Configures exercise screen 24 of Entreno_14, the one shown screen given a single pause class,
 * Pause_24, with nothing in the second pause slot.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // 0 sits in the ninth slot and null in the eleventh, where the sibling screens pass a
        // string resource and a second pause class. The superclass therefore receives a zero
        // resource and a null class here.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                0, Pause_24.class, null,
                Clase10ActivityEntreno14.class, DialogInfoClase10Entreno14.class);
    }
}
