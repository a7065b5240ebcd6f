/*
 * Hands PausaActivity fixed arguments for the Entreno_12 step tied to ejer3, with MainActivity2
 * and MainActivity3 as its screen classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    /**
     * Both title slots hold barra_m7_1, index 0 of Clase12ActivityEntreno12, whose gif name and
     * identifier also match that class's first array entries.
     */
    public Pause_3() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity2.class, MainActivity3.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
