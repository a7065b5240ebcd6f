/*
 * Sets up Pause_15 through PausaActivity's constructor, with no logic of its own. MainActivity14
 * comes before it, and MainActivity14 also names Pause_15 as its later neighbour; MainActivity15
 * is the screen that follows it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // It shows barra_m7_4, which MainActivity14 already passes as its second title, and passes
        // barra_m7_1, MainActivity14's own exercise, as its second title. Its number is 70.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer15,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 70,
                R.string.barra_m7_1, MainActivity14.class, MainActivity15.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
