/*
 * Pause_14 subclasses PausaActivity with constructor arguments only. It names MainActivity13 and
 * MainActivity14 in that order and passes the ejer14 id with the superset layout and dialog class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // barra_m1_1 is the string MainActivity13 passes in its ninth position. Every value here
        // except ejer14 and the two MainActivity classes is repeated verbatim in Pause_18, so an
        // edit to one is not picked up by the other.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer14,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 10,
                R.string.barra_m1_4, MainActivity13.class, MainActivity14.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
