/*
 * Declares a second-level pause screen referencing MainActivity4 and MainActivity5, configured
 * solely through PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Takes MainActivity4's title, barra_m9_3, as the ninth argument and repeats Pause_3's
        // barra_m9_2 exercise, gif, id string and integer 70. MainActivity4 in turn passes
        // barra_m9_2 as its own ninth argument.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer5,
                R.string.barra_m9_2, R.string.Desc_barra_m9_2, "barra_m9_2.gif", "47O2YtExQQg", 70,
                R.string.barra_m9_3, MainActivity4.class, MainActivity5.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
