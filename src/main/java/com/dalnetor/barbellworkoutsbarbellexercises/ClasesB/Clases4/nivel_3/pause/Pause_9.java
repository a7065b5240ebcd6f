/*
 * Configures one level-three giant-set pause screen purely through PausaActivity constructor
 * arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // Third copy of the barra_m7_22 pause after Pause_3 and Pause_6, with only ejer9 and the
        // classes MainActivity8 and MainActivity9 changed. Changing that exercise's gif or token
        // means updating all three copies as well as Clase4ActivityNivel_3's arrays.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer9,
                R.string.barra_m7_22, R.string.Desc_barra_m7_22, "barra_m7_22.gif", "G82bd1oOk1E", 10,
                R.string.barra_m7_7, MainActivity8.class, MainActivity9.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
