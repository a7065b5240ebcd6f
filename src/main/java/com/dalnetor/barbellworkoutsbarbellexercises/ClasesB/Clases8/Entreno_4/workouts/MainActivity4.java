/*
 * Defines the fourth and final exercise step of workout four. It is built from fixed values for
 * EjercicioActivity, and its one neighbour is Pause_4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.Clase8ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // Passes 0 where the other steps pass a string id, and null where they pass the following
        // pause class. The only link stays Pause_4, and Clase8ActivityEntreno4 and
        // DialogInfoWeider are still given as in the other steps.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer4,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 35,
                0, Pause_4.class, null,
                Clase8ActivityEntreno4.class, DialogInfoWeider.class);
    }
}
