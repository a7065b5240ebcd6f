/*
 * Configures pause slot 15 of Entreno_6 by passing fixed values to PausaActivity, with no logic of
 * its own. It mirrors Pause_14 except for R.id.ejer15 and the Class pair.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Both string arguments stay barra_m3_21 even though MainActivity15, named second here,
        // passes barra_m3_19 as its ninth argument. These values are set per class, not derived
        // from the neighbouring classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer15,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 60,
                R.string.barra_m3_21, MainActivity14.class, MainActivity15.class,
                Clase8ActivityEntreno6.class, DialogInfoClase8Entreno6.class);
    }
}
