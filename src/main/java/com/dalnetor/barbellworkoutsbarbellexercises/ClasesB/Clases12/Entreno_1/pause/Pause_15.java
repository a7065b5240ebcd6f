/*
 * Configures pause 15 of Entreno_1 through the PausaActivity constructor alone, reusing the
 * barra_m8_3 data of pauses 13 and 14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // View id ejer15 and the workout classes MainActivity14 and MainActivity15 follow the
        // numbering in which pause N passes MainActivity N-1 and N. Renumbering a pause needs all
        // three changed together.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m8_3, R.string.Desc_barra_m8_3, "barra_m8_3.gif", "TuJr1qIi23A", 60,
                R.string.barra_m8_3, MainActivity14.class, MainActivity15.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
