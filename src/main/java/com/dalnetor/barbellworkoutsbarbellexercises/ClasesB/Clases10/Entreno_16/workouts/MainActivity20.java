/*
 * Exercise screen of Entreno_16, set up wholly through the EjercicioActivity constructor and
 * linked to Pause_20 and Pause_21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // It uses barra_m9_10 for the title, description and gif name, along with its own
        // identifier string, view id ejer20 and 35. The trailing id is also barra_m9_10, and the
        // two class literals follow the Pause_N, Pause_N+1 pattern of the other exercise screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer20,
                R.string.barra_m9_10, R.string.Desc_barra_m9_10, "barra_m9_10.gif", "ochDgxyniyw", 35,
                R.string.barra_m9_10, Pause_20.class, Pause_21.class,
                Clase10ActivityEntreno16.class, DialogInfoClase10Entreno16.class);
    }
}
