/*
 * Sets up a rest screen of the Entreno_11 chain by handing fixed values to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // Sits between MainActivity21 and MainActivity22. The first title is barra_m9_12, which is
        // index 7, the last entry of Clase12ActivityEntreno11's arrays, with UpeQDYAVK2s. The
        // second is barra_m9_10 at index 6, in the same order Pause_10 and Pause_13 use.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 60,
                R.string.barra_m9_10, MainActivity21.class, MainActivity22.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
