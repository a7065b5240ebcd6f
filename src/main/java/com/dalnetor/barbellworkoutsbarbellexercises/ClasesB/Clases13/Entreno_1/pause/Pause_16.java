/*
 * Configures the pause step joining MainActivity15 and MainActivity16 through PausaActivity's
 * constructor, with the shared routine and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // The leading barra_m8_7 is index 5 of the routine's list and the trailing barra_m8_3 is
        // index 4. This is the same one-position shift Pause_13 shows from index 3 to 4, and the
        // gif and id string follow the leading entry.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer16,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 60,
                R.string.barra_m8_3, MainActivity15.class, MainActivity16.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
