/*
 * Holds no logic of its own: it only fixes the arguments PausaActivity receives for one pause
 * step. It sits between MainActivity4 and MainActivity5 in the chain, and both of those classes
 * name Pause_5 in turn.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // The exercise values match MainActivity5's: ejer5, barra_m1_4, its description, its gif
        // and its token. The int here is 90 where MainActivity5 passes 35, and the trailing
        // barra_m1_1 is the name that MainActivity4 passes.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer5,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 90,
                R.string.barra_m1_1, MainActivity4.class, MainActivity5.class,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
