/*
 * Declares the Entreno_17 pause between MainActivity12 and MainActivity13, following the same
 * structure as the other pause classes. It shows the barra_m6_3 exercise, the same one
 * MainActivity13 passes, under view ID ejer13. It is the first pause in this package that uses
 * barra_m6_3 data.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // The name, description, gif and ID string "oqsJHWUQLtI" are for barra_m6_3, but the ninth
        // argument is R.string.barra_m7_8. MainActivity12 pairs them the other way, passing
        // barra_m7_8 data with barra_m6_3 as its ninth argument.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m7_8, MainActivity12.class, MainActivity13.class,
                Clase13ActivityEntreno17.class, DialogInfoClase13Entreno17.class);
    }
}
