/*
 * Configures the Entreno_3 pause numbered 5 by passing fixed resources and two neighbouring
 * exercise classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Sits between MainActivity4 and MainActivity5, which both pass barra_m3_15, so the fourth
        // and ninth slots agree. The view id ejer5 is also the one MainActivity5 uses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 60,
                R.string.barra_m3_15, MainActivity4.class, MainActivity5.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
