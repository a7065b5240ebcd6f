/*
 * Configures the pause between MainActivity3 and MainActivity4, the last pause whose resources are
 * all barra_m2_1. It holds no state or methods; the superclass receives everything through the
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // MainActivity4, named here as the successor, is the workout step whose later string slot
        // already switches to barra_m2_6, ahead of Pause_5.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer4,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 60,
                R.string.barra_m2_1, MainActivity3.class, MainActivity4.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
