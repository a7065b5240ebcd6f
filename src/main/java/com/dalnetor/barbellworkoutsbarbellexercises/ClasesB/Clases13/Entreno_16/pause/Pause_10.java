/*
 * Configures Pause_10 only through the PausaActivity constructor. It names MainActivity9 and
 * MainActivity10, together with Clase13ActivityEntreno16 and DialogInfoClase13Entreno16, as part
 * of the Entreno_16 chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    /**
     * Arguments four to seven refer to barra_m8_8. The ninth, barra_m8_5, equals Pause_9's fourth
     * argument. The integer is 60, where the MainActivity classes pass 35, and ejer10 follows the
     * class number.
     */
    public Pause_10() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 60,
                R.string.barra_m8_5, MainActivity9.class, MainActivity10.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
