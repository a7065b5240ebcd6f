/*
 * Configures one level-three giant-set pause screen entirely through its PausaActivity constructor
 * call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Reuses MainActivity1's barra_m7_1 title, description, gif and token, with barra_m7_22 as
        // the extra string. The int 70 matches Pause_13 and Pause_16 rather than the 10 most
        // pauses pass, and MainActivity3 and MainActivity4 follow the N-1, N rule.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer4,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 70,
                R.string.barra_m7_22, MainActivity3.class, MainActivity4.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
