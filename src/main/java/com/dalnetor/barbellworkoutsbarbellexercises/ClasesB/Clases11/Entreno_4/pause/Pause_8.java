/*
 * Sets up one rest step of the Entreno_4 sequence solely by passing fixed resources and classes to
 * the PausaActivity constructor, with no fields or methods of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // Uses barra_m9_4 for name, description, gif and both string slots, plus R.id.ejer8, and
        // passes 60 where MainActivity7 and MainActivity8 pass 35; both of those classes name
        // Pause_8, so it links exactly that pair.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer8,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 60,
                R.string.barra_m9_4, MainActivity7.class, MainActivity8.class,
                Clase11ActivityEntreno4.class, DialogInfoClases11Entreno4.class);
    }
}
