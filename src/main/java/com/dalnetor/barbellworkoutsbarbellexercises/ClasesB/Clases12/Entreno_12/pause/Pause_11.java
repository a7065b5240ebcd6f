/*
 * Hands PausaActivity fixed arguments for the Entreno_12 step tied to ejer11, with MainActivity10
 * and MainActivity11 as its two screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    /**
     * Both title slots hold barra_m7_8, so only the view id and the screen pair separate it from
     * Pause_12. The description, gif and identifier follow that same exercise.
     */
    public Pause_11() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m7_8, R.string.Desc_barra_m7_8, "barra_m7_8.gif", "I4uDAyk25nw", 60,
                R.string.barra_m7_8, MainActivity10.class, MainActivity11.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
