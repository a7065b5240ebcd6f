/*
 * Defines the Entreno_14 workout screen numbered 13 solely through its EjercicioActivity
 * constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // Passes barra_m2_3 in both string slots because MainActivity14 uses it too. The linked
        // classes Pause_13 and Pause_14 carry view ids ejer13 and ejer14, matching their numbers.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer13,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_3, Pause_13.class, Pause_14.class,
                Clase13ActivityEntreno14.class, DialogInfoClase13Entreno14.class);
    }
}
