/*
 * Sets up exercise screen six of Entreno_10 by handing resources and two pause classes to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // Last barra_m3_15 screen. Its second title slot moves on to barra_m3_5, which is
        // MainActivity7's title. It links Pause_6 and Pause_7.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer6,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 35,
                R.string.barra_m3_5, Pause_6.class, Pause_7.class,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
