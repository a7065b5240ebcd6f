/*
 * Configures the Entreno_8 pause between MainActivity8 and MainActivity9 as PausaActivity
 * arguments, using barra_m7_12 for both string slots.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Declares nothing beyond its constructor.
 */
public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // MainActivity9 is the later neighbour and also gives this pause its number. R.id.ejer9
        // follows the same number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer9,
                R.string.barra_m7_12, R.string.Desc_barra_m7_12, "barra_m7_12.gif", "5pr-9FUZFX0", 60,
                R.string.barra_m7_12, MainActivity8.class, MainActivity9.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
