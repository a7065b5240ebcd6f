/*
 * Pause screen in the workout sequence. Everything it sets up is the argument list given to
 * PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    /**
     * barra_m3_25 fills both name slots, matching MainActivity23, the next class, which uses the
     * same name. MainActivity22 goes in the previous slot.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 60,
                R.string.barra_m3_25, MainActivity22.class, MainActivity23.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
