/*
 * Configures the rest screen between MainActivity8 and MainActivity9 by passing fixed arguments to
 * the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // The values are the same as Pause_8 apart from R.id.ejer9 and the activity pair.
        // MainActivity9 then sets its ninth argument to barra_m7_17, the set MainActivity10 uses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m7_12, R.string.Desc_barra_m7_12, "barra_m7_12.gif", "5pr-9FUZFX0", 60,
                R.string.barra_m7_12, MainActivity8.class, MainActivity9.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
