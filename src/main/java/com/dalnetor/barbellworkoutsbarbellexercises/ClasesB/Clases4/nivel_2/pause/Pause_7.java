/*
 * Sets up Pause_7 through PausaActivity's constructor, with no logic of its own. MainActivity6
 * comes before it and MainActivity7 after it. Here the second title is still barra_m7_3, but the
 * shown exercise moves on to barra_m7_18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // It passes 95 instead of the 70 used by pauses showing barra_m7_18 within one pair, such
        // as Pause_9 and Pause_11. Pause_13 also uses 95, and both pauses sit where the exercise
        // pair switches.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer7,
                R.string.barra_m7_18, R.string.Desc_barra_m7_18, "barra_m7_18.gif", "HM6dOVRtag4", 95,
                R.string.barra_m7_3, MainActivity6.class, MainActivity7.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
