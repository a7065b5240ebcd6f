/*
 * Sets up one pause screen of the Entreno_6 routine through PausaActivity's constructor alone,
 * adding no members.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * This class is configuration only, naming MainActivity20 and MainActivity21 as its linked workout
 * classes.
 */
public class Pause_21 extends PausaActivity {

    public Pause_21() {
        // The arguments equal Pause_20's except the ejer21 id and the two workout classes, and the
        // ninth, barra_m8_10, matches Pause_20's fourth argument, as the pattern elsewhere in this
        // routine does.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 60,
                R.string.barra_m8_10, MainActivity20.class, MainActivity21.class,
                Clase10ActivityEntreno6.class, DialogInfoClase10Entreno6.class);
    }
}
