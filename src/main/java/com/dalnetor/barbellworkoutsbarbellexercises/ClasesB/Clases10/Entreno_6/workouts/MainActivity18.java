/*
 * Sets up EjercicioActivity for position 18 of Entreno_6 on the barra_m8_7 resources, with
 * R.id.ejer18 and the pause classes Pause_18 and Pause_19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    /**
     * The ninth argument, barra_m8_10, departs from the fourth and equals the fourth argument of
     * MainActivity20. MainActivity6, MainActivity9 and MainActivity12 follow the same pattern
     * where the fourth argument changes between classes.
     */
    public MainActivity18() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer18,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 35,
                R.string.barra_m8_10, Pause_18.class, Pause_19.class,
                Clase10ActivityEntreno6.class, DialogInfoClase10Entreno6.class);
    }
}
