/*
 * Pause_24 sets up PausaActivity through its constructor alone. It names MainActivity23 and then
 * MainActivity24, and MainActivity24 in turn names this class before passing null for anything
 * after it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // The barra_m1_11 name, description and gif match MainActivity24. That class passes 0 in
        // the trailing string slot, where this class passes barra_m1_10, and uses 35 where this
        // class uses 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer24,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 10,
                R.string.barra_m1_10, MainActivity23.class, MainActivity24.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
