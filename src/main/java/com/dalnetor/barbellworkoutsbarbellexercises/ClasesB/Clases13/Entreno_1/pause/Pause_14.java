/*
 * Configures the pause step linking MainActivity13 and MainActivity14, with all its data passed to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Both exercise strings are barra_m8_3, paired with barra_m8_3.gif and the id string at
        // index 4 of the routine's arrays. R.id.ejer14 matches the number in Pause_14, as each
        // pause's view id matches its own number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m8_3, R.string.Desc_barra_m8_3, "barra_m8_3.gif", "TuJr1qIi23A", 60,
                R.string.barra_m8_3, MainActivity13.class, MainActivity14.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
