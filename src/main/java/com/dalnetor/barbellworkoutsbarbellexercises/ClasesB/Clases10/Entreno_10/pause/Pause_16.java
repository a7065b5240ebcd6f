/*
 * Rest screen 16 of Entreno_10, built solely from PausaActivity constructor arguments. Its class
 * references are MainActivity15 and MainActivity16, alongside the routine class and its dialog
 * class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    public Pause_16() {
        // The displayed exercise moves to barra_m8_14, the sixth entry in
        // DialogInfoClase10Entreno10's list, while the ninth argument stays on barra_m8_1. Because
        // these two strings differ, the ninth string is not just a copy of the fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer16,
                R.string.barra_m8_14, R.string.Desc_barra_m8_14, "barra_m8_14.gif", "bvY1J1KyBLQ", 60,
                R.string.barra_m8_1, MainActivity15.class, MainActivity16.class,
                Clase10ActivityEntreno10.class, DialogInfoClase10Entreno10.class);
    }
}
