/*
 * Sets up exercise screen twelve of Entreno_3, the highest-numbered class here passing barra_m2_2
 * as its exercise before barra_m9_3 appears.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // The ninth argument, barra_m9_3, differs from its own barra_m2_2 and equals what
        // MainActivity13 passes fourth. In MainActivity4 through MainActivity11 the ninth value
        // likewise equals the next-numbered class's exercise, so reordering screens means updating
        // it.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m9_3, Pause_12.class, Pause_13.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
