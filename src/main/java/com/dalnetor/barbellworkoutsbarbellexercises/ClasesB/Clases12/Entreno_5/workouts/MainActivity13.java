/*
 * Declares exercise step 13 of Entreno_5, between Pause_13 and Pause_14, passing its whole
 * configuration to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // barra_m8_1, the fifth exercise in the dialog's list, fills the fourth and ninth slots.
        // It comes with the gif barra_m8_1.gif and the same 11-character string that Pause_13 to
        // Pause_15 pass.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                R.string.barra_m8_1, Pause_13.class, Pause_14.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
