/*
 * Configures the pause screen between MainActivity7 and MainActivity8 for PausaActivity. It passes
 * MainActivity8's view id ejer8, the barra_m6_5 pair, barra_m6_5.gif and the same identifier
 * string, with barra_m6_8 as the ninth resource.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // The class slots follow the earlier-then-later order, so MainActivity7's second slot and
        // MainActivity8's first slot both name Pause_8. The integer 10 here matches Pause_12,
        // which carries the same barra_m6_5 resources.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer8,
                R.string.barra_m6_5, R.string.Desc_barra_m6_5, "barra_m6_5.gif", "m0ehlaZL1TM", 10,
                R.string.barra_m6_8, MainActivity7.class, MainActivity8.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
