/*
 * Defines the pause step of workout five that links MainActivity5 to MainActivity6. It gives
 * PausaActivity fixed barra_m9_4 values and shares view id ejer6 with MainActivity6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // Returns to the value 60, and the final string id now matches its own exercise,
        // barra_m9_4. The identifier string equals index 1 of the arrays in
        // Clase8ActivityEntreno5.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer6,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 60,
                R.string.barra_m9_4, MainActivity5.class, MainActivity6.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
