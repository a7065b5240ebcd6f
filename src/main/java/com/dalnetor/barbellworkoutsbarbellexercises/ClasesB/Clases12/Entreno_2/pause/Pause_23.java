/*
 * Builds pause step 23 only by forwarding constants to the PausaActivity constructor; the class
 * holds no state. It is placed between MainActivity22 and MainActivity23, both of which list
 * Pause_23 among their own class arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // The barra_m9_8 exercise resources equal MainActivity23's, and the ninth argument equals
        // MainActivity22's title; in this case both are barra_m9_8, so they only look redundant.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer23,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 60,
                R.string.barra_m9_8, MainActivity22.class, MainActivity23.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
