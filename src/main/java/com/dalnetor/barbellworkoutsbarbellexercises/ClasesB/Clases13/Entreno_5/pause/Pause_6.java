/*
 * Sets up a PausaActivity subclass purely through its constructor, placing it between
 * MainActivity5 and MainActivity6 of the Entreno_5 chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // Shares view id R.id.ejer6 with MainActivity6; the text, description and gif still name
        // barra_m3_15 because MainActivity6 repeats that exercise, while the value 60 here
        // contrasts with 35 in every exercise class of this workout.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer6,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 60,
                R.string.barra_m3_15, MainActivity5.class, MainActivity6.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
