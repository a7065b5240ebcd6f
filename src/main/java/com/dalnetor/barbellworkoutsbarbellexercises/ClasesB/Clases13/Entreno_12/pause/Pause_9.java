/*
 * Sets up the rest step between MainActivity8 and MainActivity9 of Entreno_12 by passing fixed
 * resources to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    /**
     * MainActivity8 names Pause_9 in its second class slot and MainActivity9 names it in its
     * first. The title and gif match MainActivity9, although MainActivity9's own ninth argument
     * already points at R.string.barra_m3_8.
     */
    public Pause_9() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 60,
                R.string.barra_m3_5, MainActivity8.class, MainActivity9.class,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
