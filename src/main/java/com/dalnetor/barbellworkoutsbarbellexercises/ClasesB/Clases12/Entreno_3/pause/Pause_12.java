/*
 * Configures the Entreno_3 rest screen numbered 12 entirely through its PausaActivity constructor,
 * ending with Clase12ActivityEntreno3 and DialogInfoClase12Entreno3 like every screen of this set.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Lists MainActivity11 first and MainActivity12 second. Both pass barra_m3_8 as their
        // exercise, so this pause repeats it in the fourth and ninth slots.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 60,
                R.string.barra_m3_8, MainActivity11.class, MainActivity12.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
