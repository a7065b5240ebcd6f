/*
 * Defines the eighth pause screen as a data-only PausaActivity subclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * References MainActivity7 and MainActivity8, each of which lists Pause_8 in the opposite slot.
 */
public class Pause_8 extends PausaActivity {

    /**
     * barra_m3_7 matches MainActivity8 and the string MainActivity7 passes after its integer;
     * barra_m3_1 is MainActivity7's exercise.
     */
    public Pause_8() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer8,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 10,
                R.string.barra_m3_1, MainActivity7.class, MainActivity8.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
