/*
 * Hands PausaActivity the giant-set layout, image, view id ejer4, exercise strings and linked
 * classes for this pause screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    /**
     * The first string barra_m8_1 matches MainActivity4, and barra_m8_13 after the number is also
     * Pause_3's first string. The value 70 differs from the 10 that Pause_3 and Pause_5 pass.
     */
    public Pause_4() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer4,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 70,
                R.string.barra_m8_13, MainActivity3.class, MainActivity4.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
