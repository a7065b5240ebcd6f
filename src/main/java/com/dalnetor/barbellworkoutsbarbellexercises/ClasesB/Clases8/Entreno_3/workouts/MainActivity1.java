/*
 * Sets up the first exercise screen of Entreno_3 by passing constant resources and classes to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Opens the chain: null fills the slot where later screens pass their own Pause_N, and Pause_2
 * fills the second slot.
 */
public class MainActivity1 extends EjercicioActivity {

    /**
     * barra_m3_1 with its gif and literal, and the integer 35, match MainActivity4 and
     * MainActivity7; barra_m3_7 is MainActivity2's exercise.
     */
    public MainActivity1() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer1,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_7, null, Pause_2.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
