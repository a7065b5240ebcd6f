/*
 * Configures exercise step 7 of Entreno_4 through EjercicioActivity with barra_m9_4 resources and
 * R.id.ejer7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // Passes Pause_7 and Pause_8, and Pause_8 passes MainActivity7 and MainActivity8 back, so
        // the two classes refer to each other; renaming either one means updating the reference on
        // both sides or the code will not compile.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer7,
                R.string.barra_m9_4, R.string.Desc_barra_m9_4, "barra_m9_4.gif", "qIvyeeHmMRQ", 35,
                R.string.barra_m9_4, Pause_7.class, Pause_8.class,
                Clase11ActivityEntreno4.class, DialogInfoClases11Entreno4.class);
    }
}
