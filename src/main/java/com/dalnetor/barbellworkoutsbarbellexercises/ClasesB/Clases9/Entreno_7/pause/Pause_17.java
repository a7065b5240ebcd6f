/*
 * Rest screen of Entreno_7 between MainActivity16 and MainActivity17, showing barra_m3_7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_17 extends PausaActivity {

    /**
     * Both string slots hold barra_m3_7 because the exercise stays the same. The gif name is again
     * the title resource's name plus ".gif".
     */
    public Pause_17() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer17,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 60,
                R.string.barra_m3_7, MainActivity16.class, MainActivity17.class,
                Clase9ActivityEntreno7.class, DialogInfoClase9Entreno7.class);
    }
}
