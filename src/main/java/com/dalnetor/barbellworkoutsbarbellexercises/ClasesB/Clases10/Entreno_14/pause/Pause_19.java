/*
 * Configures one Entreno_14 pause screen through the arguments given to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Links MainActivity18 and MainActivity19, keeping the rule that Pause_N takes MainActivity N-1
 * and MainActivity N.
 */
public class Pause_19 extends PausaActivity {

    public Pause_19() {
        // The fourth argument, barra_m2_10, is the dialog's index 6 entry. The ninth, barra_m2_7,
        // is the exercise at the previous index, so it points back to the preceding exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer19,
                R.string.barra_m2_10, R.string.Desc_barra_m2_10, "barra_m2_10.gif", "E_YTRdNN9Z8", 60,
                R.string.barra_m2_7, MainActivity18.class, MainActivity19.class,
                Clase10ActivityEntreno14.class, DialogInfoClase10Entreno14.class);
    }
}
