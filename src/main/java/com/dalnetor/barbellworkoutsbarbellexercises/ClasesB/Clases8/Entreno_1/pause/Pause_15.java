/*
 * Pause_15 only forwards constants to the PausaActivity constructor. It links MainActivity14 and
 * MainActivity15 and shares the superset layout, the clases_b_08 drawable and the
 * Clase8ActivityEntreno1 class with the rest of Entreno_1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // These arguments equal those of Pause_17 apart from ejer15 and the MainActivity pair.
        // They are barra_m1_4 with its description and gif, then 70, then barra_m1_1 in the
        // trailing string slot.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer15,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 70,
                R.string.barra_m1_1, MainActivity14.class, MainActivity15.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
