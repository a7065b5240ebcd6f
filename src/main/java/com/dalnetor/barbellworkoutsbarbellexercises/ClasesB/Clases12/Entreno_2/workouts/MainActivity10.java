/*
 * Sets up exercise step 10 by passing resources and its two adjacent pause screens to the
 * EjercicioActivity constructor, with no other code. Pause_10 comes before it and Pause_11 after,
 * and Pause_11 lists MainActivity10 as the screen before itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The ninth argument, barra_m2_8, is the title that both Pause_11 and MainActivity11 show,
        // equal here to this step's own exercise; 35 replaces the 60 used by pause screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer10,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                R.string.barra_m2_8, Pause_10.class, Pause_11.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
