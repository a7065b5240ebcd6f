/*
 * Extends EjercicioActivity with a fixed constructor that names Pause_20 before it and Pause_21
 * after it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // The title barra_m8_10 and the literal after the gif name are the same as in Pause_19.
        // Pause_22 passes barra_m8_10 as its ninth argument, so renaming this title also touches
        // that pause.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer20,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 35,
                R.string.barra_m8_10, Pause_20.class, Pause_21.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
