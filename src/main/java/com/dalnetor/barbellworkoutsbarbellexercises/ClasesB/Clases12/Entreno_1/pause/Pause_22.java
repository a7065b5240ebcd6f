/*
 * Configures pause 22 through PausaActivity with the barra_m8_8 resources, the last exercise in
 * DialogInfoClase12Entreno1's list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // The ninth argument is barra_m8_10, the exercise placed just before barra_m8_8 in that
        // dialog list. The workout pair is MainActivity21 and MainActivity22, following the N-1, N
        // numbering.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 60,
                R.string.barra_m8_10, MainActivity21.class, MainActivity22.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
