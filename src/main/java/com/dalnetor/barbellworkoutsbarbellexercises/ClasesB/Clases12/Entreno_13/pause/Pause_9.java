/*
 * Configures the Entreno_13 pause screen between MainActivity8 and MainActivity9 by passing
 * constant resources and neighbouring classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds nothing beyond its constructor, so behaviour lives in PausaActivity.
 */
public class Pause_9 extends PausaActivity {

    /**
     * MainActivity8 and MainActivity9 both use barra_m3_5, so the content set and the later name
     * argument match. R.id.ejer9 matches MainActivity9, and the integer is 60 rather than 35.
     */
    public Pause_9() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer9,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 60,
                R.string.barra_m3_5, MainActivity8.class, MainActivity9.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
