/*
 * Configures the pause screen that links MainActivity4 and MainActivity5 through PausaActivity. It
 * reuses MainActivity5's view id ejer5, the barra_m6_2 pair, barra_m6_2.gif and its identifier
 * string, with barra_m6_3 as the ninth resource.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // MainActivity4 names Pause_5 in its second class slot and MainActivity5 in its first,
        // matching the order given here. The integer 70 sets this pause apart from Pause_4 and
        // Pause_6, which both pass 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer5,
                R.string.barra_m6_2, R.string.Desc_barra_m6_2, "barra_m6_2.gif", "NLAkcuUknEo", 70,
                R.string.barra_m6_3, MainActivity4.class, MainActivity5.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
