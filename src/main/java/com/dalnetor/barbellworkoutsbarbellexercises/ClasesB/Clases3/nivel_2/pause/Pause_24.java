/*
 * Supplies PausaActivity with fixed constants for a level-2 rest screen between MainActivity23 and
 * MainActivity24, using the superset layout, Clase3ActivityNivel_2 and DialogInfoSuperSet; it adds
 * no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Reverses Pause_23's pair, showing barra_m3_20, the final entry of DialogInfoSuperSet's
        // list, with barra_m3_10 trailing. It passes 10, the value every shown pause uses when it
        // shows the second entry of a pair.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer24,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 10,
                R.string.barra_m3_10, MainActivity23.class, MainActivity24.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
