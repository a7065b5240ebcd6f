/*
 * Configures rest step 24 of Entreno_5 through PausaActivity with barra_m6_8, the eighth and last
 * entry of the Clase11ActivityEntreno5 arrays.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Both string slots hold barra_m6_8, and it links MainActivity23 and MainActivity24 by the
        // N-1, N order; the gif name and w8tq3-9aLWc equal the last entries of the
        // Clase11ActivityEntreno5 arrays.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_11, R.id.ejer24,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 60,
                R.string.barra_m6_8, MainActivity23.class, MainActivity24.class,
                Clase11ActivityEntreno5.class, DialogInfoClase11Entreno5.class);
    }
}
