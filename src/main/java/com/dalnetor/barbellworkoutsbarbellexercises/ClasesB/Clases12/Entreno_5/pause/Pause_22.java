/*
 * Configures the Entreno_5 rest step between MainActivity21 and MainActivity22, leaving all
 * behavior to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // The fourth argument, barra_m8_2, is the last exercise in the dialog's list, while the
        // ninth, barra_m8_5, is what MainActivity20 passes fourth. This pause therefore sits where
        // the sequence moves from barra_m8_5 to barra_m8_2.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 60,
                R.string.barra_m8_5, MainActivity21.class, MainActivity22.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
