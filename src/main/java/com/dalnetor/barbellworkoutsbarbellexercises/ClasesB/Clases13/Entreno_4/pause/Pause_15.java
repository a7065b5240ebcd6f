/*
 * Sets up rest screen fifteen of Entreno_4, the third pause class in a row passing barra_m6_3 data
 * to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // It matches Pause_14 except for the ejer15 id and the MainActivity14, MainActivity15
        // pair. The value 60 is what every pause class here passes in that position.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 60,
                R.string.barra_m6_3, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno4.class, DialogInfoClase13Entreno4.class);
    }
}
