/*
 * Configures the nivel_3 pause between MainActivity3 and MainActivity4 entirely through the
 * PausaActivity constructor, adding no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Previews barra_m9_1, which MainActivity4 shows, with barra_m9_12 as the second title. It
        // passes 70 rather than 10 because it leads into the exercise that restarts the 1, 7, 12
        // group, as Pause_7 and Pause_13 do.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer4,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 70,
                R.string.barra_m9_12, MainActivity3.class, MainActivity4.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
