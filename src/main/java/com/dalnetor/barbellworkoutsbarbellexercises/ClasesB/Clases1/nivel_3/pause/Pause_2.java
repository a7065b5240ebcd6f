/*
 * Configures the pause screen placed between MainActivity1 and MainActivity2. It is the earliest
 * pause in the chain, since MainActivity1 passes null as its first linked class, and all its data
 * goes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // The barra_m1_7 resources match MainActivity2's, and barra_m1_1 is MainActivity1's title.
        // The same list, apart from the id and classes, reappears in Pause_5 and Pause_8.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer2,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 10,
                R.string.barra_m1_1, MainActivity1.class, MainActivity2.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
