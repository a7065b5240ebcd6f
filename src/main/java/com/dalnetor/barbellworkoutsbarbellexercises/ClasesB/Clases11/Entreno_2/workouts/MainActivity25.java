/*
 * Configures the exercise screen of the second workout that Pause_25 leads into and Pause_26 leads
 * away from, via EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity25 extends EjercicioActivity {

    public MainActivity25() {
        // barra_m3_16 is passed as this screen's exercise, and barra_m3_21 is the exercise
        // Pause_26 passes as its own, with its gif and id literal; Pause_26 in turn passes
        // barra_m3_16 back as its preceding title.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer25,
                R.string.barra_m3_16, R.string.Desc_barra_m3_16, "barra_m3_16.gif", "2uAObACxP5A", 35,
                R.string.barra_m3_21, Pause_25.class, Pause_26.class,
                Clase11ActivityEntreno2.class, DialogInfoGiantSet.class);
    }
}
