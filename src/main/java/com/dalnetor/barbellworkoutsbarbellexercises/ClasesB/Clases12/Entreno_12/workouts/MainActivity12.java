/*
 * Configures step twelve as an EjercicioActivity subclass; its only code is the constructor call
 * below, which passes resource ids, media names and linked classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity12 extends EjercicioActivity {

    public MainActivity12() {
        // The ninth argument, barra_m6_3, differs from this step's own title barra_m7_8 and equals
        // the title MainActivity13 passes. The pause pair is Pause_12 and Pause_13, this step's
        // number and the next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer12,
                R.string.barra_m7_8, R.string.Desc_barra_m7_8, "barra_m7_8.gif", "I4uDAyk25nw", 35,
                R.string.barra_m6_3, Pause_12.class, Pause_13.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
