/*
 * Configures exercise slot 8 of Entreno_5 through the EjercicioActivity constructor alone, passing
 * ejer8 with the Pause_8 and Pause_9 classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // Unlike slots 5 and 6, the ninth argument differs from the fourth. It is
        // R.string.barra_m8_1, the same resource MainActivity9 passes fourth, so changing that
        // resource means editing both classes.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer8,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 35,
                R.string.barra_m8_1, Pause_8.class, Pause_9.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
