/*
 * Configures one pause screen in the Entreno_17 sequence. The class only feeds fixed resource ids,
 * file names and linked classes to PausaActivity, which holds all the behaviour, and it declares
 * no fields or methods of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    /**
     * The numeric argument is 60, where the exercise screens pass 35. The class slots take
     * MainActivity17 then MainActivity18, lower number first, as every pause class here does, and
     * barra_m6_7 fills both string slots.
     */
    public Pause_18() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer18,
                R.string.barra_m6_7, R.string.Desc_barra_m6_7, "barra_m6_7.gif", "6ziWZDfg4no", 60,
                R.string.barra_m6_7, MainActivity17.class, MainActivity18.class,
                Clase10ActivityEntreno17.class, DialogInfoClase10Entreno17.class);
    }
}
