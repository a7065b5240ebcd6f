/*
 * One exercise step of the Entreno_8 routine, an EjercicioActivity subclass with all of its setup
 * in one superclass constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // Begins the barra_m7_12 run, passing that id fourth and ninth with the gif name built
        // from the same id; MainActivity6 already names barra_m7_12 in its ninth slot, and the
        // pauses here are Pause_7 and Pause_8.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m7_12, R.string.Desc_barra_m7_12, "barra_m7_12.gif", "5pr-9FUZFX0", 35,
                R.string.barra_m7_12, Pause_7.class, Pause_8.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
