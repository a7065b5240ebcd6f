/*
 * Exercise screen linking two pause screens. It passes fixed resources and neighbour classes to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // barra_m3_7 fills both name slots. Pause_17 goes in the previous slot and Pause_18 in the
        // next, and R.id.ejer17 matches the class number, as in the other screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer17,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 35,
                R.string.barra_m3_7, Pause_17.class, Pause_18.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
