/*
 * Sets up the rest screen between exercise classes 2 and 3 by passing PausaActivity fixed
 * resources and those two classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    /**
     * Android needs this public no-argument constructor to create the activity, so the whole
     * configuration lives in the super call.
     */
    public Pause_3() {
        // The ninth argument, barra_m1_4, equals the first string of MainActivity2, the class
        // passed just before MainActivity3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer3,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 60,
                R.string.barra_m1_4, MainActivity2.class, MainActivity3.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
