/*
 * Defines exercise step 7 as an EjercicioActivity subclass whose only code is the constructor
 * call. Pause_7 precedes it and Pause_8 follows, and both name MainActivity7 in the matching
 * position.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // The ninth argument, barra_m2_5, equals the exercise resources Pause_8 shows and this
        // step's own title; 35 stands where pause screens pass 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 35,
                R.string.barra_m2_5, Pause_7.class, Pause_8.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
