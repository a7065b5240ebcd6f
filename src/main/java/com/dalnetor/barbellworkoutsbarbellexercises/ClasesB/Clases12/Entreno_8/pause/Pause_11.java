/*
 * Configures an Entreno_8 pause screen by passing resources and its two surrounding exercise
 * classes to PausaActivity. Pause_11 sits between MainActivity10 and MainActivity11, both
 * barra_m7_17 screens, so both of its string slots carry barra_m7_17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Has no members of its own; PausaActivity supplies all behaviour.
 */
public class Pause_11 extends PausaActivity {

    /**
     * Passes 60 in the slot where the exercise screens pass 35. R.id.ejer11 matches the number of
     * the following exercise screen, MainActivity11.
     */
    public Pause_11() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 60,
                R.string.barra_m7_17, MainActivity10.class, MainActivity11.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
