/*
 * Configures an Entreno_9 exercise screen through fixed EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // The ninth argument, barra_m6_10, differs from the fourth, barra_m6_7. The same kind of
        // split appears in MainActivity3, MainActivity6 and MainActivity12 of this group.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 35,
                R.string.barra_m6_10, Pause_18.class, Pause_19.class,
                Clase13ActivityEntreno9.class, DialogInfoClase13Entreno9.class);
    }
}
