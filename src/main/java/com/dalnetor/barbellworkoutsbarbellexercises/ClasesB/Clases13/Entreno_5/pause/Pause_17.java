/*
 * Sets up the Entreno_5 pause screen linked to MainActivity16 and MainActivity17. Like every pause
 * class here, it names the exercise class numbered one lower first and its own number second.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_17 extends PausaActivity {

    public Pause_17() {
        // barra_m3_18 still fills both string slots at this step, the same as in Pause_14 and
        // Pause_15. R.id.ejer17 follows the class number. The last two arguments tie it to the
        // Entreno_5 routine and dialog.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer17,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 60,
                R.string.barra_m3_18, MainActivity16.class, MainActivity17.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
