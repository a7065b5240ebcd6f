/*
 * Configures exercise step 9 of Entreno_4 through EjercicioActivity, the first with barra_m8_1
 * resources.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // Pause_9 and Pause_10 follow the N, N+1 order, and MainActivity10 passes the same
        // barra_m8_1 data with Pause_10 first, so Pause_10 is the class these two steps share.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer9,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 35,
                R.string.barra_m8_1, Pause_9.class, Pause_10.class,
                Clase11ActivityEntreno4.class, DialogInfoClases11Entreno4.class);
    }
}
