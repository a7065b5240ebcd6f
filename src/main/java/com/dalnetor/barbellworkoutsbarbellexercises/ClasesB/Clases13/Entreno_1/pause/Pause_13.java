/*
 * Configures the pause step between MainActivity12 and MainActivity13 through PausaActivity's
 * constructor, using the routine class and dialog shared by every pause here.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The leading barra_m8_3 is index 4 of Clase13ActivityEntreno1's exercise list and the
        // trailing barra_m1_8 is index 3. This is the point where the list passes from the m1
        // entries to the m8 entries.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m8_3, R.string.Desc_barra_m8_3, "barra_m8_3.gif", "TuJr1qIi23A", 60,
                R.string.barra_m1_8, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
