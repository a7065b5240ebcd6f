/*
 * Sets up the Entreno_4 rest screen between MainActivity13 and MainActivity14 through fixed
 * PausaActivity arguments. Both of those exercise steps use the same barra_m6_3 resources as this
 * screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // The title and ninth argument are both barra_m6_3, matching the titles of MainActivity13
        // and MainActivity14. Only ejer14 and the class pair set it apart from Pause_15, and 60 is
        // the integer shared by every pause screen.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m6_3, MainActivity13.class, MainActivity14.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
