/*
 * Supplies PausaActivity with fixed constants for a level-2 rest screen between MainActivity16 and
 * MainActivity17, using the superset layout, Clase3ActivityNivel_2 and DialogInfoSuperSet; it adds
 * no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_17 extends PausaActivity {

    public Pause_17() {
        // Has the same arguments as Pause_15 apart from R.id.ejer17 and the neighbouring workouts.
        // The barra_m3_4 exercise, the trailing barra_m3_1 and the value 70 are therefore repeated
        // unchanged.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer17,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 70,
                R.string.barra_m3_1, MainActivity16.class, MainActivity17.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
