/*
 * Sets up Pause_16 through PausaActivity's constructor, with no logic of its own. MainActivity15
 * and MainActivity16 are the screens on either side of it in the chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // Apart from ejer16 and the neighbour pair, every argument equals Pause_14's: it shows
        // barra_m7_1, passes barra_m7_4 as the second title, and uses 10. A change to that
        // exercise pair should touch both classes.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer16,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 10,
                R.string.barra_m7_4, MainActivity15.class, MainActivity16.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
