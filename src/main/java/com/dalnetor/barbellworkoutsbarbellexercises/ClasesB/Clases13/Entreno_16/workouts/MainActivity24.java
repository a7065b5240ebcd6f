/*
 * Declares an exercise step of Entreno_16 for barra_m9_12 with view ID ejer24. Unlike its
 * neighbours, it names only one pause class and imports only Pause_24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // The ninth argument is 0 instead of a string resource ID, and null takes the place of the
        // higher-numbered pause class that other steps pass. Pause_24 still fills the
        // lower-numbered slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 35,
                0, Pause_24.class, null,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
