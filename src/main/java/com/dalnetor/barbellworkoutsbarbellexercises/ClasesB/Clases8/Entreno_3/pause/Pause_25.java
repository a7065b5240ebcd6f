/*
 * Supplies PausaActivity the fixed data for the pause that MainActivity24 names.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * MainActivity24 names Pause_25 as its second class, and Pause_25 names MainActivity24 then
 * MainActivity25, so the two agree.
 */
public class Pause_25 extends PausaActivity {

    /**
     * barra_m3_16 is the same string MainActivity24 passes after its integer, and barra_m3_5 is
     * MainActivity24's own exercise, following the rule that Pause_N's trailing string is
     * MainActivity(N-1)'s main string; the integer is 70.
     */
    public Pause_25() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer25,
                R.string.barra_m3_16, R.string.Desc_barra_m3_16, "barra_m3_16.gif", "2uAObACxP5A", 70,
                R.string.barra_m3_5, MainActivity24.class, MainActivity25.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
