/*
 * Configures the Entreno_3 exercise screen numbered 14, with no code beyond its EjercicioActivity
 * constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Sits between Pause_14 and Pause_15 with barra_m3_21 in both string slots and the view id
        // ejer14.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 35,
                R.string.barra_m3_21, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
