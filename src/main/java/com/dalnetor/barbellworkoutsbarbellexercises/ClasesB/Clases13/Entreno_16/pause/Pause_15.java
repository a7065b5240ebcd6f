/*
 * Configures Pause_15 only through its superclass constructor. It names MainActivity14 and
 * MainActivity15 alongside Clase13ActivityEntreno16 and DialogInfoClase13Entreno16, and it adds no
 * fields or methods.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * Every barra argument here is barra_m9_6, and the ninth repeats Pause_14's fourth argument.
     * ejer15 follows the class number, and the integer 60 matches the other Pause classes.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 60,
                R.string.barra_m9_6, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
