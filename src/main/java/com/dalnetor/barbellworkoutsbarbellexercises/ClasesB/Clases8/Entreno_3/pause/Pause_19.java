/*
 * Declares the nineteenth pause screen entirely through the PausaActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Stands between MainActivity18 and MainActivity19, using the same ordering as every other
 * Pause_N.
 */
public class Pause_19 extends PausaActivity {

    /**
     * Uses barra_m3_16 with the description, gif and literal also found in MainActivity22, and
     * passes 90, which among these pauses only Pause_10 also does; barra_m3_10 follows it.
     */
    public Pause_19() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer19,
                R.string.barra_m3_16, R.string.Desc_barra_m3_16, "barra_m3_16.gif", "2uAObACxP5A", 90,
                R.string.barra_m3_10, MainActivity18.class, MainActivity19.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
