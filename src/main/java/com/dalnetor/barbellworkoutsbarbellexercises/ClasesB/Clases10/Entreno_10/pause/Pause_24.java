/*
 * Rest screen 24 of Entreno_10, a PausaActivity configured through its constructor with
 * MainActivity23 and MainActivity24 as its two screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Uses barra_m8_2, the eighth and last exercise in DialogInfoClase10Entreno10's list, for
        // both the displayed exercise and the ninth string. MainActivity24, named here, is the
        // screen that passes 0 and null instead of a following string and pause class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 60,
                R.string.barra_m8_2, MainActivity23.class, MainActivity24.class,
                Clase10ActivityEntreno10.class, DialogInfoClase10Entreno10.class);
    }
}
