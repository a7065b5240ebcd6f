/*
 * Sets up pause twenty-two as a PausaActivity subclass; its only code is one constructor call with
 * resources, the value 60 and two step classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // The exercise passed is barra_m3_12, the last entry (index 7) of the routine's arrays,
        // while the ninth argument names barra_m3_19, index 6, as Pause_20 does. The steps linked
        // are MainActivity21 and MainActivity22.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m3_12, R.string.Desc_barra_m3_12, "barra_m3_12.gif", "mIqi3sd2oDY", 60,
                R.string.barra_m3_19, MainActivity21.class, MainActivity22.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
