/*
 * Supplies PausaActivity with fixed constants for a level-2 rest screen between MainActivity9 and
 * MainActivity10, using the superset layout, Clase3ActivityNivel_2 and DialogInfoSuperSet; it adds
 * no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // Shows barra_m3_15 and trails barra_m3_24, which are adjacent entries in
        // DialogInfoSuperSet's list. Pause_12 passes the same exercise, the same pair and the
        // value 10, differing only in its id and its neighbouring workouts.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer10,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 10,
                R.string.barra_m3_24, MainActivity9.class, MainActivity10.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
