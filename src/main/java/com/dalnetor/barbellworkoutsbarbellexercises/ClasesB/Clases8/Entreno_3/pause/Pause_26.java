/*
 * Configures the twenty-sixth pause screen with constant arguments handed to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Refers to MainActivity25 and MainActivity26 in the order every Pause_N uses.
 */
public class Pause_26 extends PausaActivity {

    /**
     * barra_m3_21 with its gif and literal is the same exercise MainActivity22 passes after its
     * integer; the trailing barra_m3_16 matches the main string of Pause_25, and the integer is
     * 10.
     */
    public Pause_26() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer26,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 10,
                R.string.barra_m3_16, MainActivity25.class, MainActivity26.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
