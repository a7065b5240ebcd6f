/*
 * Sets up the pause screen between MainActivity2 and MainActivity3 of the level-2 superset chain,
 * using only the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    /**
     * Shows barra_m8_2 with 70, the same values Pause_5 passes apart from its id. The trailing
     * barra_m8_3 is the exercise of MainActivity2, the screen before this pause.
     */
    public Pause_3() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer3,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 70,
                R.string.barra_m8_3, MainActivity2.class, MainActivity3.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
