/*
 * Configures exercise screen ejer21 of Entreno_14 through EjercicioActivity, linking Pause_21
 * first and Pause_22 second; the last two arguments are the Entreno_14 group activity and its info
 * dialog class, shared by all the exercise screens of this group.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    public MainActivity21() {
        // The ninth argument, barra_m1_8, differs from the name barra_m1_10 and equals the name
        // string MainActivity24 passes, so this slot carries the exercise of that later screen
        // rather than this one.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer21,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_8, Pause_21.class, Pause_22.class,
                Clase9ActivityEntreno14.class, DialogInfoClase9Entreno14.class);
    }
}
