/*
 * Configures the pause between MainActivity13 and MainActivity14 by passing constants to
 * PausaActivity. Both neighbours use barra_m2_12, so both string slots here name barra_m2_12 too.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Differs from Pause_13 in four ways: the id is ejer14, the integer is 60 instead of 90,
        // the later string slot is barra_m2_12, and the neighbour pair sits one step further
        // along.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer14,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 60,
                R.string.barra_m2_12, MainActivity13.class, MainActivity14.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
