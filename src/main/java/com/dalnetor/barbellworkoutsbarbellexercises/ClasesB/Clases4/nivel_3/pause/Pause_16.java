/*
 * Configures one level-three giant-set pause screen entirely through its PausaActivity constructor
 * call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // Mirrors Pause_13 apart from ejer16 and the classes, including the int 70. The
        // barra_m7_20 content matches MainActivity16, and the extra barra_m7_10 is
        // MainActivity15's title. MainActivity15 and MainActivity16 follow the N-1, N rule.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer16,
                R.string.barra_m7_20, R.string.Desc_barra_m7_20, "barra_m7_20.gif", "xLpn1wjk_OI", 70,
                R.string.barra_m7_10, MainActivity15.class, MainActivity16.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
