/*
 * Pause screen for the Entreno_12 set, between its MainActivity19 and MainActivity20, configured
 * only through PausaActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // barra_m3_10 is both the first and the ninth text, so the exercise continues unchanged
        // across this pause. Id ejer20 and the 60 follow the same pattern as every other pause in
        // this set.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer20,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 60,
                R.string.barra_m3_10, MainActivity19.class, MainActivity20.class,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
