/*
 * Configures one level-three giant-set pause screen through PausaActivity constructor arguments
 * only.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // Shows barra_m7_21, and its extra barra_m7_16 is the title Pause_19 shows. MainActivity19
        // and MainActivity20 follow the N-1, N rule, ejer20 matches the class number, and 10 is
        // the int most pauses here pass.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer20,
                R.string.barra_m7_21, R.string.Desc_barra_m7_21, "barra_m7_21.gif", "-0gfNtSHQhA", 10,
                R.string.barra_m7_16, MainActivity19.class, MainActivity20.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
