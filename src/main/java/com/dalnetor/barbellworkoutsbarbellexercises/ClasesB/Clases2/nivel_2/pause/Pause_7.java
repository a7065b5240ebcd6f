/*
 * Supplies fixed layout, image, text, animation-file and class arguments to PausaActivity, so any
 * behaviour comes from the superclass and this subclass only picks one entry of the superset
 * routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // MainActivity6 and MainActivity7 sit on either side of this class, and MainActivity7
        // names Pause_7 back; the integer here is 95, where Pause_4, Pause_6 and Pause_8 pass 10,
        // and the barra_m2_9 values match MainActivity7's.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer7,
                R.string.barra_m2_9, R.string.Desc_barra_m2_9, "barra_m2_9.gif", "hd8D9jtXcjM", 95,
                R.string.barra_m2_3, MainActivity6.class, MainActivity7.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
