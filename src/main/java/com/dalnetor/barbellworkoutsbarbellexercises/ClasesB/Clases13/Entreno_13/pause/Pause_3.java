/*
 * Configures the rest screen between MainActivity2 and MainActivity3 by passing fixed arguments to
 * the PausaActivity constructor. Every Pause_N here follows this pattern, with MainActivity(N-1)
 * and MainActivityN in its class slots.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // The exercise strings, gif and literal are the barra_m7_1 set that MainActivity1 and
        // MainActivity2 pass, and 60 replaces the 35 those exercise screens use.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer3,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity2.class, MainActivity3.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
