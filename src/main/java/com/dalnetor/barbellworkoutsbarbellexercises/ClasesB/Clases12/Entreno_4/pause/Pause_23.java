/*
 * Sets up the Entreno_4 rest screen between MainActivity22 and MainActivity23 by passing fixed
 * values to PausaActivity. It holds no state or logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // The title and ninth argument are both barra_m6_8, matching MainActivity23's title, so no
        // exercise change happens here. Apart from ejer23 and the class pair, it passes the same
        // resources and the same 60 as Pause_22.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer23,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 60,
                R.string.barra_m6_8, MainActivity22.class, MainActivity23.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
