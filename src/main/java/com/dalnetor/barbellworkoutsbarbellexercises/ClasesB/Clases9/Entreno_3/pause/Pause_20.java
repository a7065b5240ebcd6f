/*
 * Supplies PausaActivity with fixed arguments for the Entreno_3 step between MainActivity19 and
 * MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // Shows barra_m3_11, the seventh array entry, in both slots, so the exercise matches the
        // one before it. Its gif and paired string "zaeHcX6VDFU" sit at index 6 of
        // Clase9ActivityEntreno3's arrays.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer20,
                R.string.barra_m3_11, R.string.Desc_barra_m3_11, "barra_m3_11.gif", "zaeHcX6VDFU", 60,
                R.string.barra_m3_11, MainActivity19.class, MainActivity20.class,
                Clase9ActivityEntreno3.class, DialogInfoClase9Entreno3.class);
    }
}
