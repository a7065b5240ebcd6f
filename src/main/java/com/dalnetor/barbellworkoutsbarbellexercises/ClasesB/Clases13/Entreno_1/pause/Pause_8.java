/*
 * Sets up the pause screen between MainActivity7 and MainActivity8 by passing fixed resources to
 * PausaActivity. It adds no fields or methods.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // barra_m1_5, barra_m1_5.gif and hkuK253k2YA match MainActivity8's arguments. The ninth id
        // equals MainActivity7's name id. R.id.ejer8 is shared with MainActivity8, and 60 stands
        // where exercise screens pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 60,
                R.string.barra_m1_5, MainActivity7.class, MainActivity8.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
