/*
 * Sets up a pause screen for workout 10 between that workout's MainActivity11 and MainActivity12,
 * with no state or logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // All ids again refer to barra_m1_11, so this pause and Pause_11 differ only in slot id
        // and neighbours. The GIF name and key string must stay paired as they are in
        // Clase13ActivityEntreno10's fourth entry.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer12,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 60,
                R.string.barra_m1_11, MainActivity11.class, MainActivity12.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
