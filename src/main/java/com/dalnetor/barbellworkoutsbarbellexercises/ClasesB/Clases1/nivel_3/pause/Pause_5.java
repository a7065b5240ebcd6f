/*
 * Configures the pause screen linking MainActivity4 to MainActivity5. MainActivity4 lists
 * Pause_5.class second and MainActivity5 lists it first, so renaming or renumbering any of the
 * three means updating all three constructors.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Matches Pause_2 except for R.id.ejer5 and the neighbour classes: barra_m1_7 is
        // MainActivity5's exercise and barra_m1_1 is MainActivity4's.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer5,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 10,
                R.string.barra_m1_1, MainActivity4.class, MainActivity5.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
