/*
 * Builds a PausaActivity step for Entreno_1 from fixed arguments alone, linked to MainActivity8
 * and MainActivity9. Both MainActivity8 and MainActivity9 name this class in their own
 * constructors.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // Apart from the ejer9 id and the MainActivity8/MainActivity9 pair, every argument equals
        // Pause_8's, so a change to the barra_m1_5 exercise data touches both files.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer9,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 60,
                R.string.barra_m1_5, MainActivity8.class, MainActivity9.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
