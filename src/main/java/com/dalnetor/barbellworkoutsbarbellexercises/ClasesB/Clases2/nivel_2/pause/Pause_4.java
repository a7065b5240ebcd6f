/*
 * Supplies fixed layout, image, text, animation-file and class arguments to PausaActivity, so any
 * behaviour comes from the superclass and this subclass only picks one entry of the superset
 * routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // MainActivity3 and MainActivity4 are passed as the neighbouring classes, and
        // MainActivity4 names Pause_4 back; R.id.ejer4 and the barra_m2_3 values repeat what
        // MainActivity4 passes, so editing only one leaves them out of step.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer4,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 10,
                R.string.barra_m2_2, MainActivity3.class, MainActivity4.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
