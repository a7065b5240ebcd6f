/*
 * One exercise step of the Entreno_8 routine, configured only through the argument list of its
 * EjercicioActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // Passes barra_m7_22 fourth but barra_m7_12 ninth, the id that MainActivity7 passes
        // fourth, so this is the one step in the barra_m7_22 run whose two string slots differ; it
        // links Pause_6 and Pause_7.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer6,
                R.string.barra_m7_22, R.string.Desc_barra_m7_22, "barra_m7_22.gif", "G82bd1oOk1E", 35,
                R.string.barra_m7_12, Pause_6.class, Pause_7.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
