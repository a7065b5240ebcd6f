/*
 * Configures Pause_3 only through its superclass constructor. It names MainActivity2 and
 * MainActivity3 and the Entreno_16 parent and dialog classes, making it the lowest-numbered Pause
 * class here.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    /**
     * The fourth and ninth arguments both use barra_m8_1, which matches index 0 of
     * Clase13ActivityEntreno16's lists, literal included. The integer is 60, and ejer3 follows the
     * class number.
     */
    public Pause_3() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer3,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity2.class, MainActivity3.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
