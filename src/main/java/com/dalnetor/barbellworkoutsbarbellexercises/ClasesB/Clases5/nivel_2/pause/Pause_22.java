/*
 * Sets up the pause screen between MainActivity21 and MainActivity22 in the level-2 superset
 * chain, solely through PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    /**
     * Matches MainActivity22 (ejer22, barra_m8_16) and passes 10. The trailing barra_m8_10 equals
     * MainActivity22's trailing value and is also MainActivity23's exercise.
     */
    public Pause_22() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer22,
                R.string.barra_m8_16, R.string.Desc_barra_m8_16, "barra_m8_16.gif", "oa1nVvMlWwk", 10,
                R.string.barra_m8_10, MainActivity21.class, MainActivity22.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
