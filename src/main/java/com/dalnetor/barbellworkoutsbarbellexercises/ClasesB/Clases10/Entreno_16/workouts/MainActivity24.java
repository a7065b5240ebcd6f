/*
 * Exercise screen of Entreno_16 that ends the chain of class literals, set up only through
 * EjercicioActivity constructor constants.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // It passes 0 in the trailing id slot and null in the second class slot, the mirror of
        // MainActivity1, which passes null in the first slot. Only Pause_24 is imported, and it is
        // named first, as in the other exercise screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 35,
                0, Pause_24.class, null,
                Clase10ActivityEntreno16.class, DialogInfoClase10Entreno16.class);
    }
}
