/*
 * Configures the Entreno_8 pause between MainActivity16 and MainActivity17 via PausaActivity. It
 * uses barra_m6_7, the sixth entry in Clase12ActivityEntreno8's exercise arrays, in both string
 * slots.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds nothing to PausaActivity.
 */
public class Pause_17 extends PausaActivity {

    /**
     * Its short string equals the one paired with barra_m6_7 in the routine's arrays. Changing one
     * of the two therefore calls for changing the other to keep them consistent.
     */
    public Pause_17() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer17,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 60,
                R.string.barra_m6_7, MainActivity16.class, MainActivity17.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
