/*
 * Sets up exercise screen sixteen of Entreno_3 for the barra_m9_7 exercise by passing constant
 * resources and classes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // All barra_m9_7 references, the ejer16 id and the Pause_16, Pause_17 pair must stay in
        // step. The layout, drawable, host and dialog classes are the fixed set the Entreno_3
        // classes here pass, and 35 matches the other exercise classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer16,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 35,
                R.string.barra_m9_7, Pause_16.class, Pause_17.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
