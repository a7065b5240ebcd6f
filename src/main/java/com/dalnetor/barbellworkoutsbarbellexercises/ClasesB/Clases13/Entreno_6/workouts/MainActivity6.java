/*
 * Extends EjercicioActivity with a fixed constructor that names Pause_6 before it and Pause_7
 * after it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // The title is barra_m1_7 and the ninth slot holds barra_m1_5, the title MainActivity7
        // passes, which marks the switch of exercise after this step. Pause_7 repeats the switch
        // by showing barra_m1_5 as its title and barra_m1_7 in its ninth slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer6,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 35,
                R.string.barra_m1_5, Pause_6.class, Pause_7.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
