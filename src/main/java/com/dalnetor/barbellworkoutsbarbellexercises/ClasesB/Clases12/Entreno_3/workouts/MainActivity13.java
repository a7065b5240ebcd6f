/*
 * Sets up the Entreno_3 exercise screen numbered 13 by forwarding constants and linked classes to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // Lists Pause_13 then Pause_14. barra_m3_21 fills both string slots, and its gif name and
        // code string match those in Pause_13 and Pause_14.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 35,
                R.string.barra_m3_21, Pause_13.class, Pause_14.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
