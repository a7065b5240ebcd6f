/*
 * Exercise screen nineteen of Entreno_14, built from the m1_10 name, description, gif and string,
 * with the ejer19 id and 35. It sits between Pause_19 and Pause_20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    /**
     * Its ninth argument repeats its own m1_10 title. The two pause links must name this class
     * back, as lower and higher neighbour, in the same order the other screens of the workout use.
     */
    public MainActivity19() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer19,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_10, Pause_19.class, Pause_20.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
