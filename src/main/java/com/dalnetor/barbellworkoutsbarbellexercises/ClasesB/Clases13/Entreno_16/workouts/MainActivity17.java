/*
 * Declares an exercise step of Entreno_16 for barra_m9_7 as an EjercicioActivity subclass whose
 * constructor only forwards constants. It is linked to Pause_17 and Pause_18, following the same
 * pattern as MainActivity13, which pairs with Pause_13 and Pause_14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // The gif name and the ID string "SMvzBHcu_UI" belong to barra_m9_7 and differ from the
        // barra_m9_6 steps. The name, description and second string ID all use barra_m9_7, with
        // view ID ejer17.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer17,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 35,
                R.string.barra_m9_7, Pause_17.class, Pause_18.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
