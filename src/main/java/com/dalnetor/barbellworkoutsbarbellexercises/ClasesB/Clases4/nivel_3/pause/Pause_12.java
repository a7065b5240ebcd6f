/*
 * Configures one level-three giant-set pause screen by forwarding resource ids, media names and
 * its two neighbouring exercise classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Content matches MainActivity12's barra_m7_10 arguments, and the extra barra_m7_4 is
        // MainActivity11's title. The classes follow the N-1, N rule for pause N, and ejer12
        // matches the class number, so renumbering the chain requires editing this call.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer12,
                R.string.barra_m7_10, R.string.Desc_barra_m7_10, "barra_m7_10.gif", "Ai2nNHpF-VI", 10,
                R.string.barra_m7_4, MainActivity11.class, MainActivity12.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
