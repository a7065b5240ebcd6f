/*
 * One exercise step of the Entreno_8 routine: an EjercicioActivity subclass with no members beyond
 * a constructor that hands fixed values to the superclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // R.id.ejer16 matches the class number, and the neighbouring classes are Pause_16 and
        // Pause_17, the pauses numbered the same and one higher; the string id passed fourth and
        // the one passed ninth are both barra_m6_7.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer16,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 35,
                R.string.barra_m6_7, Pause_16.class, Pause_17.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
