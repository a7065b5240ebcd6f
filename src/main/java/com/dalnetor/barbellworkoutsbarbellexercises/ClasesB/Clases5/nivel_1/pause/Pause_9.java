/*
 * Provides pause 9's resources and its linked classes MainActivity8 and MainActivity9 to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // Both names stay barra_m8_6, since Clase5ActivityNivel_1 lists barra_m8_6 as both its
        // second and third entries. Even so, 90 is passed, as at Pause_5 and Pause_13, and the
        // three 90s fall at 5, 9 and 13, where each block of four screens begins.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_05, R.id.ejer9,
                R.string.barra_m8_6, R.string.Desc_barra_m8_6, "barra_m8_6.gif", "3x9CD2-sm40", 90,
                R.string.barra_m8_6, MainActivity8.class, MainActivity9.class,
                Clase5ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
