/*
 * Configures pause 5, linked to MainActivity4 and MainActivity5, via PausaActivity's constructor
 * and this level's weider layout.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // At the first block boundary the exercise arguments switch to barra_m8_6 to match
        // MainActivity5, while the trailing string keeps MainActivity4's barra_m8_1. Here 90
        // replaces the usual 60, as it also does at Pause_9 and Pause_13.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_05, R.id.ejer5,
                R.string.barra_m8_6, R.string.Desc_barra_m8_6, "barra_m8_6.gif", "3x9CD2-sm40", 90,
                R.string.barra_m8_1, MainActivity4.class, MainActivity5.class,
                Clase5ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
