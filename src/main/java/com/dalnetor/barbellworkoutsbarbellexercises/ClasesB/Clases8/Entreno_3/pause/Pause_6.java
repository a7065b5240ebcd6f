/*
 * Gives PausaActivity the constant data for the sixth pause screen in the Entreno_3 chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Takes MainActivity5 and MainActivity6; MainActivity5 lists Pause_6 as its second class.
 */
public class Pause_6 extends PausaActivity {

    /**
     * barra_m3_22 is the string MainActivity5 passes after its integer, and barra_m3_7 is
     * MainActivity5's exercise, so renaming either screen's exercise means editing here too.
     */
    public Pause_6() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer6,
                R.string.barra_m3_22, R.string.Desc_barra_m3_22, "barra_m3_22.gif", "KAyAw02knWM", 10,
                R.string.barra_m3_7, MainActivity5.class, MainActivity6.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
