/*
 * Configures the rest screen between MainActivity5 and MainActivity6 by passing fixed arguments to
 * the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // All entries are still barra_m7_22, although MainActivity6 sets its ninth argument to
        // barra_m7_12, the set that Pause_7 and MainActivity7 switch to.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer6,
                R.string.barra_m7_22, R.string.Desc_barra_m7_22, "barra_m7_22.gif", "G82bd1oOk1E", 60,
                R.string.barra_m7_22, MainActivity5.class, MainActivity6.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
