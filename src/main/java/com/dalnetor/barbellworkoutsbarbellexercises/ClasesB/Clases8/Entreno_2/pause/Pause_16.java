/*
 * Configures the last pause of the Entreno_2 chain, placed before MainActivity16, which passes
 * null as its own successor. All resources are the barra_m2_12 set shared with MainActivity13 to
 * MainActivity16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // Constants only. A change to ejer16 or to the MainActivity15/MainActivity16 pair must be
        // mirrored in those two classes, which name this class as their neighbour.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer16,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 60,
                R.string.barra_m2_12, MainActivity15.class, MainActivity16.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
