/*
 * Declares the eleventh exercise screen as a data-only EjercicioActivity subclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Takes Pause_11 and Pause_12, and both of those name MainActivity11 in turn.
 */
public class MainActivity11 extends EjercicioActivity {

    /**
     * barra_m3_4 and its resources duplicate Pause_11's; the barra_m3_10 after the integer is
     * MainActivity12's exercise. Every MainActivityN shown passes the integer 35.
     */
    public MainActivity11() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer11,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 35,
                R.string.barra_m3_10, Pause_11.class, Pause_12.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
