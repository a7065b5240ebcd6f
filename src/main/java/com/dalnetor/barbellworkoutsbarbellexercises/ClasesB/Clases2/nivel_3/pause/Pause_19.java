/*
 * Supplies fixed giant-set layout, image, text, animation-file and class arguments to
 * PausaActivity, so this subclass only selects one entry of the third-level routine and inherits
 * all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    public Pause_19() {
        // MainActivity18 and MainActivity19 are passed as the neighbouring classes; this entry
        // shows barra_m2_6, passes barra_m2_5 in the later name slot, and uses 90, the same
        // integer as Pause_10.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_02, R.id.ejer19,
                R.string.barra_m2_6, R.string.Desc_barra_m2_6, "barra_m2_6.gif", "5HB0bc4sGpQ", 90,
                R.string.barra_m2_5, MainActivity18.class, MainActivity19.class,
                Clase2ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
