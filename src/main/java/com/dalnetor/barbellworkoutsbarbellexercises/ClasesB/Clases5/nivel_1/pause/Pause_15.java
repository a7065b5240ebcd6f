/*
 * Supplies PausaActivity with pause 15's resources, with MainActivity14 and MainActivity15 as its
 * linked classes and Clase5ActivityNivel_1 as its level.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Identical to Pause_14 apart from the id ejer15 and the linked pair shifted by one. A
        // copied pause therefore needs the id and both class arguments renumbered together, or it
        // would point at the wrong screens.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_05, R.id.ejer15,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity14.class, MainActivity15.class,
                Clase5ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
