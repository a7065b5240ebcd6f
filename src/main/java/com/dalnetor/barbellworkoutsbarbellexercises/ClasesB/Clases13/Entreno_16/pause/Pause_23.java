/*
 * Configures Pause_23 only through its superclass constructor. It names MainActivity22 and
 * MainActivity23 and the shared Entreno_16 parent and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    /**
     * Every barra argument is barra_m9_12, which matches the last entry, index 7, of
     * Clase13ActivityEntreno16's lists together with its literal. ejer23 follows the class number.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 60,
                R.string.barra_m9_12, MainActivity22.class, MainActivity23.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
