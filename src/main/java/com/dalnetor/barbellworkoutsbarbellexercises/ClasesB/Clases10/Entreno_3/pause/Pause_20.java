/*
 * Builds the Entreno_3 pause that sits between MainActivity19 and MainActivity20, with all
 * behaviour coming from PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // The main exercise values, barra_m9_1 with its gif and media id, match MainActivity20,
        // the step after this pause. The ninth argument keeps the same string for the step before.
        // R.id.ejer20 shares its number with MainActivity20.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer20,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m9_1, MainActivity19.class, MainActivity20.class,
                Clase10ActivityEntreno3.class, DialogInfoClase10Entreno3.class);
    }
}
