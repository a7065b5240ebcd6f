/*
 * Configures the Entreno_6 pause between MainActivity3 and MainActivity4, with all of its settings
 * passed as literals to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The fourth argument, barra_m2_12, and the ninth, barra_m2_1, are adjacent entries 1 and
        // 0 in Clase12ActivityEntreno6's name array, so this is the pause where the resource moves
        // to the next item.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 60,
                R.string.barra_m2_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
