/*
 * Configures a PausaActivity step of Entreno_10 by constructor arguments alone, naming
 * MainActivity13 and MainActivity14 as neighbours and sharing the owning classes of the other
 * Entreno_10 pauses.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Uses barra_m3_4 for both the exercise and the ninth argument, matching Pause_13's
        // exercise resource. The remaining arguments equal Pause_15's apart from the id and the
        // neighbour classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 60,
                R.string.barra_m3_4, MainActivity13.class, MainActivity14.class,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
