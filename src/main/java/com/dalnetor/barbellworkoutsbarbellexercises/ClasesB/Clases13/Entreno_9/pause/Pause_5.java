/*
 * Declares an Entreno_9 rest screen that starts the barra_m7_15 run of pauses, with PausaActivity
 * doing all the work.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Uses barra_m7_15 in every string slot, together with ejer5 and the pair MainActivity4
        // and MainActivity5. Those two exercise screens name Pause_5, as second and first class
        // argument respectively, so the links match in both directions.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer5,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 60,
                R.string.barra_m7_15, MainActivity4.class, MainActivity5.class,
                Clase13ActivityEntreno9.class, DialogInfoClase13Entreno9.class);
    }
}
