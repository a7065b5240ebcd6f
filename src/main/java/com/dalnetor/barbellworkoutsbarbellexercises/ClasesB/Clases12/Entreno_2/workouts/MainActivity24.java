/*
 * Defines exercise step 24 through the EjercicioActivity constructor only. Pause_24 is its sole
 * neighbour, since this step passes null where every other shown exercise names a following pause.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Unlike every other exercise shown, the ninth argument is 0 instead of a string resource
        // and the following class is null, so nothing after this step is referenced.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
