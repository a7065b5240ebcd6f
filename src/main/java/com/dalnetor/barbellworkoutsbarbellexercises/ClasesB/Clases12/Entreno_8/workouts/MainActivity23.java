/*
 * One exercise step of the Entreno_8 routine, defined solely by the fixed arguments its
 * constructor passes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity23 extends EjercicioActivity {

    public MainActivity23() {
        // Neighbours here are Pause_23 and Pause_24, the pauses with this number and the next,
        // with id R.id.ejer23; barra_m6_10 fills both the fourth and ninth string slots, and its
        // gif name repeats that id name.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer23,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_10, Pause_23.class, Pause_24.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
