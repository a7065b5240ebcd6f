/*
 * Pause screen of Entreno_14 linking MainActivity7 and MainActivity8. It repeats the m2_5 exercise
 * resources and the ejer8 id that MainActivity8 passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    /**
     * The ninth argument m2_5 matches the title MainActivity8 carries. MainActivity7 names Pause_8
     * second and MainActivity8 names it first, so both sides must change together. 60 replaces the
     * exercise screens' 35.
     */
    public Pause_8() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 60,
                R.string.barra_m2_5, MainActivity7.class, MainActivity8.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
