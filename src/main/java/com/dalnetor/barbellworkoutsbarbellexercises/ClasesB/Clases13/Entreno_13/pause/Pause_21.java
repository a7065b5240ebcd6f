/*
 * Configures the rest screen between MainActivity20 and MainActivity21 by passing fixed arguments
 * to the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_21 extends PausaActivity {

    public Pause_21() {
        // Identical to Pause_20 except R.id.ejer21 and the activity pair, which shifts from
        // MainActivity19/MainActivity20 to MainActivity20/MainActivity21. Copying this for the
        // next pause means changing those three values.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer21,
                R.string.barra_m6_9, R.string.Desc_barra_m6_9, "barra_m6_9.gif", "GPAhm5A-am4", 60,
                R.string.barra_m6_9, MainActivity20.class, MainActivity21.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
