/*
 * Entreno_16 pause 22, wired to MainActivity21 and MainActivity22 and configured solely by
 * PausaActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // It shows barra_m9_12, the eighth and last entry of the routine arrays, and passes
        // barra_m9_10 as its ninth, the exercise Pause_19 shows; 60 and the routine and dialog
        // classes match the other pauses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer22,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 60,
                R.string.barra_m9_10, MainActivity21.class, MainActivity22.class,
                Clase10ActivityEntreno16.class, DialogInfoClase10Entreno16.class);
    }
}
