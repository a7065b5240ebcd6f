/*
 * Configures one level-three giant-set pause screen whose behaviour comes entirely from
 * PausaActivity, given fixed constructor arguments here.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Shows the barra_m7_20 content MainActivity13 also passes, with MainActivity12's title
        // barra_m7_10 as the extra string. The int here is 70, as in Pause_4 and Pause_16, while
        // most pauses in these files pass 10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer13,
                R.string.barra_m7_20, R.string.Desc_barra_m7_20, "barra_m7_20.gif", "xLpn1wjk_OI", 70,
                R.string.barra_m7_10, MainActivity12.class, MainActivity13.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
