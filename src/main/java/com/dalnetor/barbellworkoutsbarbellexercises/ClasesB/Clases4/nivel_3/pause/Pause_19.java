/*
 * Sets up one level-three giant-set pause screen purely by forwarding constructor arguments to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    public Pause_19() {
        // Shows barra_m7_16 with barra_m7_10 as its extra string and passes MainActivity18 and
        // MainActivity19 under the N-1, N rule. Its int is 90, the largest value any pause here
        // passes, against 10 in most and 70 in three.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer19,
                R.string.barra_m7_16, R.string.Desc_barra_m7_16, "barra_m7_16.gif", "_tMmqWRR9jo", 90,
                R.string.barra_m7_10, MainActivity18.class, MainActivity19.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
