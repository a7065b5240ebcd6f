/*
 * Declares the fourteenth exercise screen by handing constants to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Names Pause_14 and Pause_15; Pause_15 names MainActivity14 as its first class.
 */
public class MainActivity14 extends EjercicioActivity {

    /**
     * barra_m3_4 with its gif and literal equals Pause_14's; barra_m3_10 is MainActivity15's
     * exercise. The same as MainActivity11 except the id and the pauses.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer14,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 35,
                R.string.barra_m3_10, Pause_14.class, Pause_15.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
