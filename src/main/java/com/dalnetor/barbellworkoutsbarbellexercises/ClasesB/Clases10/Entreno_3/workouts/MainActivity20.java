/*
 * Exercise step of Entreno_3 between Pause_20 and Pause_21, built only from fixed
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // barra_m9_1, barra_m9_1.gif and BcYNMC6P5To correspond to index 6 of
        // Clase10ActivityEntreno3's arrays and to the main values of Pause_20. The ninth argument
        // keeps barra_m9_1 for the step that follows.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer20,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 35,
                R.string.barra_m9_1, Pause_20.class, Pause_21.class,
                Clase10ActivityEntreno3.class, DialogInfoClase10Entreno3.class);
    }
}
