/*
 * Configures rest step 6 of Entreno_5 through PausaActivity, repeating the barra_m7_15 data of
 * Pause_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // Only R.id.ejer6 and the linked MainActivity5 and MainActivity6 differ from Pause_5, so
        // MainActivity5 is named by both pauses; the integer stays 60 as in each pause of this
        // package.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_11, R.id.ejer6,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 60,
                R.string.barra_m7_15, MainActivity5.class, MainActivity6.class,
                Clase11ActivityEntreno5.class, DialogInfoClase11Entreno5.class);
    }
}
