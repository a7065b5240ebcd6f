/*
 * Defines the pause step of workout four that links MainActivity3 to MainActivity4. MainActivity4
 * names this class as its only neighbour, so it is the last pause in this chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.Clase8ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Uses view id ejer4, the same as MainActivity4. The exercise data repeats barra_m7_1, its
        // gif name and its identifier string, as in every step of this workout. It passes 60 while
        // the exercise steps pass 35.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer4,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity3.class, MainActivity4.class,
                Clase8ActivityEntreno4.class, DialogInfoWeider.class);
    }
}
