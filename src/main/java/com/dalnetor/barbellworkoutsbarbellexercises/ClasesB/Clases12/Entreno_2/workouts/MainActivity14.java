/*
 * Sets up exercise step 14 by forwarding fixed values to the EjercicioActivity constructor and
 * nothing else. It is linked to Pause_14 before it and Pause_15 after it, and both list
 * MainActivity14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // The ninth argument, barra_m9_3, matches the exercise resources Pause_15 displays; it
        // also equals this step's own title, so changing the next exercise means updating this
        // value.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 35,
                R.string.barra_m9_3, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
