/*
 * Sets up rest screen six of Entreno_3 by passing constant resources and linked classes straight
 * to the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // Every argument equals Pause_5's except ejer6 and the class pair MainActivity5,
        // MainActivity6. An edit to the barra_m2_12 data has to be repeated in both files and in
        // the matching exercise classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer6,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 60,
                R.string.barra_m2_12, MainActivity5.class, MainActivity6.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
