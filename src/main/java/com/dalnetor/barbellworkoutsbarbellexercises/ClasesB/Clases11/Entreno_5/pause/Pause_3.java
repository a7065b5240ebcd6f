/*
 * Configures rest step 3 of Entreno_5 through PausaActivity with barra_m7_1, the first entry of
 * the Clase11ActivityEntreno5 arrays.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // Links MainActivity2 and MainActivity3 by the N-1, N order; its gif and the string
        // mpffm4_mJKE match MainActivity1, both string slots hold barra_m7_1, and the integer is
        // 60 against 35 there.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_11, R.id.ejer3,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity2.class, MainActivity3.class,
                Clase11ActivityEntreno5.class, DialogInfoClase11Entreno5.class);
    }
}
