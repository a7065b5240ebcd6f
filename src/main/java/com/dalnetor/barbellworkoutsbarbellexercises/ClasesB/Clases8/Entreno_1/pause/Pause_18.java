/*
 * Pause_18 passes fixed values to the PausaActivity constructor and adds nothing else. It names
 * MainActivity17 and MainActivity18 and carries the ejer18 id.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Apart from ejer18 and its MainActivity pair, this call is identical to Pause_14's. It
        // passes barra_m1_1 with its description and gif, the number 10 and barra_m1_4 as the
        // trailing string.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer18,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 10,
                R.string.barra_m1_4, MainActivity17.class, MainActivity18.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
