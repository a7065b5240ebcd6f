/*
 * Configures the nivel_3 pause between MainActivity12 and MainActivity13 entirely through the
 * PausaActivity constructor, adding no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Previews barra_m9_8, which MainActivity13 shows, and carries barra_m9_10 from
        // MainActivity12 as the second title. It passes 70 instead of 10: like Pause_4 and
        // Pause_7, it leads into the exercise that restarts a three-exercise group, here 8, 4, 10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer13,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 70,
                R.string.barra_m9_10, MainActivity12.class, MainActivity13.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
