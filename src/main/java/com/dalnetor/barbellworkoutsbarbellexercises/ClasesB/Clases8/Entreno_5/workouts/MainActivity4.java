/*
 * Defines the fourth exercise step of workout five, the last to show barra_m9_1 before Pause_5
 * changes the exercise. It gives EjercicioActivity fixed values.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // Shows barra_m9_1 data but passes barra_m9_4, the exercise of the following Pause_5, as
        // its final string id. Pause_5 in turn passes barra_m9_1, so the pair must be changed
        // together.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer4,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 35,
                R.string.barra_m9_4, Pause_4.class, Pause_5.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
