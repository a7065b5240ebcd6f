/*
 * A PausaActivity subclass numbered 16 and set up only through its constructor. It names
 * MainActivity15 and MainActivity16, plus the Clase9ActivityEntreno8 and DialogInfoClase9Entreno8
 * classes that every Entreno_8 class here shares.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // It passes the barra_m6_7 string, Desc_ string and gif name, but its ninth argument is
        // barra_m6_1, as in Pause_15. In Pause_4, for comparison, that slot holds barra_m7_1, the
        // title of its first named exercise class, MainActivity3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer16,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 60,
                R.string.barra_m6_1, MainActivity15.class, MainActivity16.class,
                Clase9ActivityEntreno8.class, DialogInfoClase9Entreno8.class);
    }
}
