/*
 * Configures the seventh pause screen using only constructor arguments forwarded to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Sits between MainActivity6 and MainActivity7; MainActivity7 names Pause_7 as its first class.
 */
public class Pause_7 extends PausaActivity {

    /**
     * barra_m3_1 with its gif and literal mirrors MainActivity7, and the integer 70 repeats
     * Pause_4's value; the trailing barra_m3_22 equals the main string of Pause_6, which also
     * names MainActivity6.
     */
    public Pause_7() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer7,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 70,
                R.string.barra_m3_22, MainActivity6.class, MainActivity7.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
