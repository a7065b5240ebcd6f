/*
 * Sets up the Entreno_4 pause between MainActivity3 and MainActivity4 by forwarding fixed values
 * to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Last of the barra_m9_1 pauses with 60. Pause_5, which follows MainActivity4, switches
        // its first string to barra_m9_4 and passes 90 while keeping barra_m9_1 in the ninth slot.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer4,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m9_1, MainActivity3.class, MainActivity4.class,
                Clase11ActivityEntreno4.class, DialogInfoClases11Entreno4.class);
    }
}
