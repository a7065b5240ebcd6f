/*
 * Rest step of the Clase11ActivityEntreno1 routine linking MainActivity11 and MainActivity12. Like
 * the other pauses of this routine, it passes Clase11ActivityEntreno1 and DialogInfoWeider last.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    /**
     * Keeps barra_m1_1 in both name slots with 60 and view id ejer12. Pause_13, which comes next,
     * has barra_m1_4 fourth but keeps barra_m1_1 ninth.
     */
    public Pause_12() {
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer12,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 60,
                R.string.barra_m1_1, MainActivity11.class, MainActivity12.class,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
