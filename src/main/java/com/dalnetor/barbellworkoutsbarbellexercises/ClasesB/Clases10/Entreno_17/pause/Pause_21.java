/*
 * Sets up a pause screen of Entreno_17 purely through the PausaActivity constructor, so any change
 * in behaviour belongs in that base class; this subclass only chooses the arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_21 extends PausaActivity {

    /**
     * The fourth and ninth arguments are both R.string.barra_m6_10, and the gif name repeats that
     * resource's key. The class pair is MainActivity20 followed by MainActivity21.
     */
    public Pause_21() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 60,
                R.string.barra_m6_10, MainActivity20.class, MainActivity21.class,
                Clase10ActivityEntreno17.class, DialogInfoClase10Entreno17.class);
    }
}
