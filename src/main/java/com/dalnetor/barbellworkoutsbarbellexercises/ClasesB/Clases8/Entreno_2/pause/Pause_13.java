/*
 * Configures the pause that follows MainActivity12 and precedes MainActivity13, with no logic
 * beyond its constructor. Here the chain's exercise resources switch from barra_m2_7 to
 * barra_m2_12: the title, description and gif name already name barra_m2_12, while the later
 * string slot still names barra_m2_7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Passes 90 where most pauses pass 60. Pause_5 and Pause_9, the other two pauses where the
        // exercise changes, also pass 90.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer13,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 90,
                R.string.barra_m2_7, MainActivity12.class, MainActivity13.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
