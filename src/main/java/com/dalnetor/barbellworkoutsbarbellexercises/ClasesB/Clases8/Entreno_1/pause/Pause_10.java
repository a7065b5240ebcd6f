/*
 * Sets up the pause screen with view id ejer10 for workout 1 of class group 8. It uses the
 * superset layout and DialogInfoSuperSet from the Clases1.nivel_2 package, and PausaActivity does
 * the work.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // Its neighbours are MainActivity9 and MainActivity10 of Entreno_1. Its string barra_m1_7
        // and trailing barra_m1_4 appear in the reverse order in Pause_11, and the number here is
        // 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer10,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 10,
                R.string.barra_m1_4, MainActivity9.class, MainActivity10.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
