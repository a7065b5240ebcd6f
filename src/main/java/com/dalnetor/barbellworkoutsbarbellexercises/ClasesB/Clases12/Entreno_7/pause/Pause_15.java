/*
 * Configures one Entreno_7 pause screen; behaviour is inherited from PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Named as the second pause class by MainActivity14, whose exercise it repeats in both name slots.
 */
public class Pause_15 extends PausaActivity {

    /**
     * The name, description, gif file and string match entry 4 of Clase12ActivityEntreno7's
     * arrays; 60 is passed where exercise screens pass 35.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer15,
                R.string.barra_m3_3, R.string.Desc_barra_m3_3, "barra_m3_3.gif", "p7xAbiCStyE", 60,
                R.string.barra_m3_3, MainActivity14.class, MainActivity15.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
