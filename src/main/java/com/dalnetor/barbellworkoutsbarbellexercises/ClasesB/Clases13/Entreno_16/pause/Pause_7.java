/*
 * Configures Pause_7 only through its superclass constructor. It names MainActivity6 and
 * MainActivity7 and the shared Entreno_16 parent and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    /**
     * The fourth argument moves to barra_m8_5, which is index 2 in Clase13ActivityEntreno16's
     * lists. The ninth stays barra_m8_15, equal to Pause_6's fourth.
     */
    public Pause_7() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer7,
                R.string.barra_m8_5, R.string.Desc_barra_m8_5, "barra_m8_5.gif", "1mcKbZd7SlA", 60,
                R.string.barra_m8_15, MainActivity6.class, MainActivity7.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
