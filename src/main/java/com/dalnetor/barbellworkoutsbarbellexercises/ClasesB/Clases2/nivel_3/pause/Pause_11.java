/*
 * Supplies fixed giant-set layout, image, text, animation-file and class arguments to
 * PausaActivity, so this subclass only selects one entry of the third-level routine and inherits
 * all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // MainActivity10 and MainActivity11 are passed as the neighbouring classes, following the
        // same numbering as Pause_10 and Pause_12; barra_m2_4 appears both as this entry's name
        // and in the later name slot.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_02, R.id.ejer11,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 10,
                R.string.barra_m2_4, MainActivity10.class, MainActivity11.class,
                Clase2ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
