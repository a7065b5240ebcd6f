/*
 * Hands PausaActivity fixed arguments for the Entreno_11 step tied to ejer9, with MainActivity8
 * and MainActivity9 as its screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    /**
     * Matches Pause_8 except for the view id and the two screen classes, because MainActivity8 and
     * MainActivity9 show the same barra_m8_5 exercise.
     */
    public Pause_9() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer9,
                R.string.barra_m8_5, R.string.Desc_barra_m8_5, "barra_m8_5.gif", "1mcKbZd7SlA", 60,
                R.string.barra_m8_5, MainActivity8.class, MainActivity9.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
